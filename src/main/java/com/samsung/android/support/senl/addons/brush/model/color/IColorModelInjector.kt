/*
 * Supplies palette data and color names to the color models; ColorRecentModel.push asks it to name
 * a slot from its page and index bits.
 */
package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData

interface IColorModelInjector {
    val paletteDatum: List<SpenColorPaletteData?>?

    fun getColorName(color: Int, page: Int, index: Int): String?

    fun getColorTables(tables: MutableList<SpenColorPaletteData>?)

    companion object {
        const val SELECTABLE_COLOR_SET_MAX = 4

        const val COLOR_SET_TABLE_LIST_NUM_IN_PALETTE = 21
    }
}
