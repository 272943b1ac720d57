package com.samsung.android.sdk.pen.setting

/**
 * interface about Palette has been action onPageChanged
 */
interface SpenPaletteActionListener {
    /**
     * Receives the id of the palette involved in a page change.
     */
    fun onPageChanged(paletteID: Int)
}
