/*
 * Holds a view's rect and a run flag. animationType reports hide while the flag is set and show
 * otherwise.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.animation

import android.graphics.Rect

open class HideAnimationData(var layoutRect: Rect?, var runAnimation: Boolean) : IMenuHideAnimation {
    override val animationType: Int
        get() {
            return if(runAnimation) IMenuHideAnimation.TYPE_ANIMATION_HIDE else IMenuHideAnimation.TYPE_ANIMATION_SHOW
        }
}
