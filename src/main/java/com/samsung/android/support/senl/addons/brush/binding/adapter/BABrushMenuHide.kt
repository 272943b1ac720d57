/*
 * Finds the brush settings layout among the direct children of a container. It then runs the hide
 * animation on two parts of that layout, its color view and its pen view. Each runs only if the
 * SparseArray holds an entry under that part's view id, and the entry's animationType picks the
 * animation.
 */
package com.samsung.android.support.senl.addons.brush.binding.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.samsung.android.sdk.pen.setting.SpenSettingBrushLayout
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewHideAnimation
import com.samsung.android.support.senl.addons.base.viewmodel.animation.HideAnimationData

/**
 * Brush menu hide animation adapter
 */
object BABrushMenuHide {
    /**
     * run the hide animation on the child views of the SpenSettingBrushLayout
     * @param view container holding the SpenSettingBrushLayout
     * @param viewAnimation animation data keyed by view id
     */
    fun runMenuHideAnimation(view: View?, viewAnimation: SparseArray<HideAnimationData>?) {
        // Anything that is not a ViewGroup, or a null map, makes this a no-op.
        if (view is ViewGroup && viewAnimation != null) {
            var brushLayout: SpenSettingBrushLayout? = null
            val viewGroup = view as ViewGroup
            // Only direct children are searched, and the first matching layout wins. A layout
            // nested deeper is not found.
            for (i in 0 until viewGroup.childCount) {
                val childView: View = viewGroup.getChildAt(i)
                if (childView is SpenSettingBrushLayout) {
                    brushLayout = childView
                    break
                }
            }
            // With no brush layout among the children, nothing is animated.
            brushLayout ?: return
            val colorView = brushLayout.colorView
            // The pen view is cast to View, so it must be a View subclass or the cast throws.
            val sizeView = brushLayout.penView as View
            val colorViewId = colorView.id
            val sizeViewId = sizeView.id
            // A missing id in the map skips that view. So one part can animate while the other
            // stays as it is.
            viewAnimation[colorViewId]?.run { BAViewHideAnimation.runAnimation(colorView, animationType) }
            viewAnimation[sizeViewId]?.run { BAViewHideAnimation.runAnimation(sizeView, animationType) }
        }
    }
}
