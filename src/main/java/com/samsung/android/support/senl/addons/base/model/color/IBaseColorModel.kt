/*
 * Declares the color and position that color models expose, plus shared constants: observer
 * notification codes and masks for the position int.
 */
package com.samsung.android.support.senl.addons.base.model.color

interface IBaseColorModel {

    val color: Int

    fun setColor(color: Int)

    val position: Int

    fun setPosition(position: Int)

    companion object {
        const val OBSV_BASECOLOR_MODEL_COLOR_CHANGED: Int = 201

        const val OBSV_BASECOLOR_MODEL_SELECTION_CHANGED: Int = 202
        const val OBSV_VM_COLOR_PICKER_COLOR_CHANGED: Int = 203
        // MODE_MASK covers bits 20 to 31, and UNKNOWN_MODE has the same value. PALETTE_PAGE_MASK
        // covers bits 8 to 19, and PALETTE_INDEX_MASK covers bits 0 to 7.
        const val MODE_MASK: Int = -0x100000
        const val MODE_SHIFT: Int = 20
        const val RECENT_COLOR_FROM_NOT_PALETTE: Int = 0x1fffff
        const val RECENT_MODE: Int = 1
        const val PALETTE_PAGE_MASK: Int = 0x0FFF00
        const val PALETTE_INDEX_MASK: Int = 0x0000FF
        const val PAGE_SHIFT: Int = 8
        const val PALETTE_MODE: Int = 2
        const val COLOR_PICKER_MODE: Int = 4
        const val UNKNOWN_MODE: Int = -0x100000
    }
}
