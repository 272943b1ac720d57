/*
 * Writes one layout value at a time into the view's current layout params and assigns them back,
 * which makes the view request a new layout. Margin setters share updateMargins, width and height
 * take any params, weight needs LinearLayout params, and padding goes straight to the view.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Layout values bound to a view, in pixels. A view whose layout params can't hold the value is
 * left as it is.
 */
object BAViewLayout {
    fun setViewMarginTop(view: View, margin: Int) {
        updateMargins(view) { it.topMargin = margin }
    }

    fun setViewMarginBottom(view: View, margin: Int) {
        updateMargins(view) { it.bottomMargin = margin }
    }

    fun setViewMarginStart(view: View, margin: Int) {
        updateMargins(view) { it.marginStart = margin }
    }

    fun setViewMarginEnd(view: View, margin: Int) {
        updateMargins(view) { it.marginEnd = margin }
    }

    fun setViewMarginBottomResId(view: View, resId: Int) {
        setViewMarginBottom(view, view.resources.getDimensionPixelSize(resId))
    }

    /**
     * gravity may be relative (START/END), so it follows the view's layout direction.
     */
    fun setViewGravityByDirection(view: View, gravity: Int) {
        // Only these two params types carry a gravity field; for any other the view is left
        // untouched and no layout is requested.
        when (val params = view.layoutParams) {
            is FrameLayout.LayoutParams -> params.gravity = gravity
            is LinearLayout.LayoutParams -> params.gravity = gravity
            else -> return
        }
        // Setting gravity on the params in place does not relayout by itself, so a layout is
        // requested here.
        view.requestLayout()
    }

    fun setViewWidth(view: View, width: Int) {
        // A view with no layout params yet is skipped; assigning them back below requests the new
        // layout.
        val params = view.layoutParams ?: return
        params.width = width
        view.layoutParams = params
    }

    fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }

    fun setViewPaddingEnd(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, view.paddingTop, padding, view.paddingBottom)
    }

    fun setViewWeight(view: View, weight: Float) {
        val params = view.layoutParams as? LinearLayout.LayoutParams ?: return
        params.weight = weight
        view.layoutParams = params
    }

    private fun updateMargins(view: View, update: (ViewGroup.MarginLayoutParams) -> Unit) {
        // A view whose params aren't MarginLayoutParams returns before update runs, so a margin
        // setter never fails on a cast.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        update(params)
        view.layoutParams = params
    }
}
