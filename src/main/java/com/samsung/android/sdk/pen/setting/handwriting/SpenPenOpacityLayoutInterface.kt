/*
 * Contract for an opacity layout: it takes a color, closes, and reports alpha changes.
 */
package com.samsung.android.sdk.pen.setting.handwriting

interface SpenPenOpacityLayoutInterface {
    fun close()
    fun setColor(color: Int)
    fun setDataChangedListener(listener: OnDataChangedListener?)

    interface OnDataChangedListener {
        fun onAlphaChanged(alpha: Int)
    }
}
