package com.samsung.android.support.senl.addons.base.model.canvas.view

import android.view.MotionEvent

/**
 * Counterpart of ITouchListener called before the touch; the event may be null.
 */
interface IPreTouchListener {
    /**
     * Allow user to do action before pen touch Event triggered
     *
     * @param event event about the action Pen hovering, moving or touching screen
     */
    fun onPreTouch(event: MotionEvent?): Boolean
}
