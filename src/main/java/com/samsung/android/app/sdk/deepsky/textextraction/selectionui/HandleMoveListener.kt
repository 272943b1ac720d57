package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

/**
 * onHandleMoving fires for every move while a handle moves. onHandleStop fires on up or cancel.
 */
internal interface HandleMoveListener {
    /**
     * Call when the handle is stopped moving
     */
    fun onHandleStop()

    /**
     * Call when the handle is moving
     */
    fun onHandleMoving()
}
