/*
 * Callback delivering an info code and a colour as HSV floats.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

fun interface OnColorChangeListener {
    fun onColorChanged(info: Int, hsvColor: FloatArray)
}
