/*
 * Callback reporting a palette swipe as integer direction and id values.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

fun interface OnPaletteSwipeListener {
    fun onPaletteSwipe(direction: Int, id: Int)
}
