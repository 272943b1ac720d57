/*
 * Declares the two animation type codes and the type that an implementer reports.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.animation

interface IMenuHideAnimation {
    companion object {
        var TYPE_ANIMATION_HIDE = 1
        var TYPE_ANIMATION_SHOW = 2
    }
    val animationType: Int
}
