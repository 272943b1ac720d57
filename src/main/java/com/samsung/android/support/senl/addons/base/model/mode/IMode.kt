/*
 * Describes an editing mode as an integer, with its current and previous values and the MODE_
 * constants they are compared against, and adds the S Pen-only flag.
 */
package com.samsung.android.support.senl.addons.base.model.mode

interface IMode : ISpenOnlyMode {
    val currentMode: Int
    val prevMode: Int
    fun setMode(mode: Int)
    fun isMode(mode: Int): Boolean

    companion object {
        const val MODE_NONE = 0
        const val MODE_PEN = 2
        const val MODE_ERASER = 4
        const val MODE_COLOR_PICKER = 5
        const val MODE_SELECTION = 6
        const val MODE_RECOGNITION = 8
        const val MODE_CHANGESTYLE = 9
        const val MODE_RECOGNITION_PREVIEW = 10
        const val MODE_TEXT = 11
        /**
         * Observer property id, kept apart from 401 and 403 in ISpenOnlyMode.
         */
        const val OBSV_PROPERTY_MODE_CHANGED = 402
    }
}
