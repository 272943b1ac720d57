/*
 * Read-only access to a motion event and its view, either possibly null.
 */
package com.samsung.android.support.senl.addons.base.model.event

import android.view.MotionEvent
import android.view.View

interface ITouchEvent {
    fun getEvent(): MotionEvent?
    fun getView(): View?
}
