/*
 * Reports an info code, an HSV colour array and an integer opacity.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

interface OnColorChangedListener {
    fun onColorChanged(info: Int, hsvColor: FloatArray, opacity: Int)
}
