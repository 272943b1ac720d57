/*
 * Callback reporting a colour button's page index, colour index and selection state.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

fun interface OnColorButtonListener {
    fun onColorSelected(pageIndex: Int, colorIndex: Int, isSelected: Boolean)
}
