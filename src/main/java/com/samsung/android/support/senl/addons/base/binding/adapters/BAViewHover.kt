/*
 * Installs a hover listener that sets the pointer icon to the default pen hover icon and consumes
 * every hover event.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.view.MotionEvent
import android.view.View
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat

object BAViewHover {
    private fun consumeHover(view: View, motionEvent: MotionEvent): Boolean{
        val spenIconRes = ViewCompat.getInstance().getHoveringSpenIconDefault()
        // Uses the tool type of pointer index 0. Returning true keeps the view's own hover
        // handling from running.
        ViewCompat.getInstance().setPointerIcon(view, motionEvent.getToolType(0), spenIconRes)
        return true
    }

    fun setHoverListenerForConsuming(view: View) {
        view.setOnHoverListener { hoveredView, motionEvent -> consumeHover(hoveredView, motionEvent) }
    }
}
