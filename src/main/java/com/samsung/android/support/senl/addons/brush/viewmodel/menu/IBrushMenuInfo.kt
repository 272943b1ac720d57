/*
 * Describes where the pen and color brush menus sit: each has a Rect and one of four ALIGN values,
 * and isEquals compares two descriptions.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import android.graphics.Rect

interface IBrushMenuInfo {
    companion object {
        const val ALIGN_BOTTOM = 0x0
        const val ALIGN_END = 0x1
        const val ALIGN_START = 0x2
        const val ALIGN_TOP = 0x3
        const val BRUSH_MENU_SMART_TIP = "BrushMenuSmartTip"
    }

    fun getColorAlign(): Int

    fun getColorRect(): Rect

    fun getPenAlign(): Int

    fun getPenRect(): Rect

    fun isEquals(info: IBrushMenuInfo?): Boolean
}
