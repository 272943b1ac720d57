package com.samsung.android.support.senl.addons.base.model.canvas.view

import android.view.MotionEvent

/**
 * The event parameter is nullable, so implementations must handle null.
 */
interface ITouchListener {
    /**
     * Allow user to do action when pen touch Event triggered
     *
     * @param ev event about the action Pen hovering, moving or touching screen
     */
    fun onTouch(ev: MotionEvent?): Boolean
}
