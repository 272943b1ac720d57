package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

/**
 * Fires on touch down on a handle. The start handle wins when both are hit.
 */
internal interface HandleTouchListener {
    /**
     * Call when the handle is touched
     *
     * @param isStartHandleTouched Whether the start handle is touched
     */
    fun onHandleTouched(isStartHandleTouched: Boolean)
}
