/*
 * Mutable ITouchEvent whose setters fill in the event and view. release drops both references, so
 * later getEvent and getView calls return null until the setters run again.
 */
package com.samsung.android.support.senl.addons.base.model.event

import android.view.MotionEvent
import android.view.View

class TouchEvent : ITouchEvent {

    private var mView: View? = null
    private var mMotionEvent: MotionEvent? = null

    override fun getEvent(): MotionEvent? {
        return mMotionEvent
    }

    override fun getView(): View? {
        return mView
    }

    fun release() {
        mView = null
        mMotionEvent = null
    }

    fun setEvent(motionEvent: MotionEvent) {
        mMotionEvent = motionEvent
    }

    fun setView(view: View) {
        mView = view
    }
}
