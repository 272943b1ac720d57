/*
 * Sets the fold and unfold view modes, with fold as 1 and unfold as 2.
 */
package com.samsung.android.sdk.pen.setting.handwriting

interface SpenPenViewModeInterface {
    fun setViewMode(viewMode: Int, needAnimation: Boolean)
    val viewMode: Int

    companion object {
        const val VIEW_MODE_UNFOLD = 2
        const val VIEW_MODE_FOLD = 1
    }
}
