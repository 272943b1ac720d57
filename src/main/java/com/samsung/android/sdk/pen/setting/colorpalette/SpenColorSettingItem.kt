/*
 * Holds one palette entry: private copies of its color values, its optional names and its visible
 * colors, plus a used flag that starts false and that toggle flips and returns.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

class SpenColorSettingItem(index: Int, values: IntArray, names: Array<String>?, visibleColor: IntArray) {
    lateinit var names: Array<String>
    var isUsed: Boolean
    val index: Int = index
    val colors: IntArray
    val visibleColors: IntArray

    init {
        colors = IntArray(values.size)
        values.copyInto(destination = colors)
        if (names != null) {
            this.names = Array(names.size) { "" }
            names.copyInto(destination = this.names)
        }
        // Sized by the color values, not by the visible colors
        visibleColors = IntArray(values.size)
        // visibleColor must not be longer than values, or copyInto throws; a shorter array leaves
        // trailing zeros.
        visibleColor.copyInto(destination = visibleColors)
        isUsed = false
    }

    fun toggle(): Boolean {
        isUsed = !isUsed
        return isUsed
    }
}
