package com.samsung.android.support.senl.addons.brush.model.color

import android.graphics.Color
import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel

/**
 * This is a base model of color, related to Color recent picked, Palette model
 */
open class ColorPaletteModel : AbsBaseModel, IColorPaletteModel {
    /**
     * Routes every slot's selection back into onSelected, so each slot reports with its own
     * position.
     */
    private val mColorSelectionListener = MenuColorModel.OnSelectionListener { position, iColor -> onSelected(position, iColor) }
    private var mSelectionListener: OnSelectedListener? = null
    var mColorTableSet: MutableList<MenuColorModel> = ArrayList()
    private var mPage = 0
    var mSelectedIndex = -1

    /**
     * construct
     *
     * @param page : color model type
     * @param colorSets : color set (max of [.getColorSize])
     * @param nameSets : color name set (max of [.getColorSize])
     * @param mode : palette id stored in the upper bits of each color position
     * @param selectPage : group id stored in the middle bits of each color position
     */
    constructor(
        page: Int, colorSets: IntArray?, nameSets: Array<String?>?,
        mode: Int, selectPage: Int
    ) {
        mPage = page
        val colorSize = colorSets?.size ?: 0
        val nameSize = nameSets?.size ?: 0
        // Position layout: palette id in bits 20 and up, group in bits 8-19, slot index in bits
        // 0-7. Example: mode 2, selectPage 3, slot 5 gives 0x200305.
        val basePosition = ((mode shl 20) and 0xFFFFF.inv()) or ((selectPage shl 8) and 0xFFF00)

        // Slots beyond colorSets stay in the table, disabled with color 0. Colors past
        // getColorSize() are ignored.
        for (index in 0 until getColorSize()) {
            var isEnable = true
            val color = if (index < colorSize) {
                colorSets!![index]
            } else {
                isEnable = false
                0
            }
            val name = if (index < nameSize) {
                nameSets!![index]
            } else {
                null
            }
            val colorModel: MenuColorModel = MenuColorModel(color, name, basePosition or (index and 0xFF))
            colorModel.isEnabled = isEnable
            colorModel.setSelectionListener(mColorSelectionListener)
            mColorTableSet.add(colorModel)
        }
    }

    /**
     * construct
     *
     * @param page : color model type
     * @param colorSets : color set (max of [.getColorSize])
     * @param hsvColorSets : hsv color set (max of [.getColorSize])
     * @param nameSets : color name set (max of [.getColorSize])
     * @param positionSets : color position set (max of [.getColorSize])
     */
    constructor(
        page: Int, colorSets: IntArray?, hsvColorSets: Array<FloatArray?>?,
        nameSets: Array<String?>?, positionSets: IntArray?
    ) {
        mPage = page
        val colorSize = colorSets?.size ?: 0
        val nameSize = nameSets?.size ?: 0
        val positionSize = positionSets?.size ?: 0
        // one hsv buffer is handed to every color model
        val hsv = FloatArray(3)

        for (index in 0 until getColorSize()) {
            var isEnable = true
            val color: Int
            if (index < colorSize) {
                color = colorSets!![index]
                hsv[0] = hsvColorSets?.get(index)?.get(0) ?: 0f
                hsv[1] = hsvColorSets?.get(index)?.get(1) ?: 0f
                hsv[2] = hsvColorSets?.get(index)?.get(2) ?: 0f
            } else {
                hsv[0] = 0f
                hsv[1] = 0f
                hsv[2] = 0f
                isEnable = false
                color = Color.TRANSPARENT
            }

            val name: String? = if (index < nameSize) {
                nameSets!![index]
            } else {
                null
            }
            // keeps group and index bits of the given position under palette id 1
            val position = if (index < positionSize) {
                val sourcePosition = positionSets!![index]
                (sourcePosition and 0xFF) or (0x100000 or (sourcePosition and 0xFFF00))
            } else {
                0x1FFFFF
            }
            val colorModel: MenuColorModel = MenuColorModel(color, hsv, name, position)
            colorModel.isEnabled = isEnable
            colorModel.setSelectionListener(mColorSelectionListener)
            mColorTableSet.add(colorModel)
        }
    }

    /**
     * Called from the constructors, before subclass fields are initialized, so an override must
     * not read instance state.
     */
    open fun getColorSize(): Int {
        return PALETTE_LENGTH
    }

    /**
     * highlight selected color on - color selected
     *
     * @param palettePosition : position of the selected color
     * @param iColor : selected color
     */
    private fun onSelected(palettePosition: Int, iColor: IExtendedColor) {
        val selectedIndex: Int
        // For the recent palette (id 1), position bits do not follow slot order after push(), so
        // the slot is found by rgb. It is -1 when nothing matches.
        if ((palettePosition and 0xFFFFF.inv()) == 0x100000) {
            // Recent palette
            selectedIndex = getColorIndex(iColor)
            if (mSelectedIndex != selectedIndex) {
                // Deselects the old slot before the new index replaces it.
                releaseSelectedColor()
                mSelectedIndex = selectedIndex
            }
        } else {
            selectedIndex = palettePosition and 0xFF
            if (mSelectedIndex != selectedIndex) {
                releaseSelectedColor()
                mSelectedIndex = selectedIndex
            }
        }

        // Reported even when the index did not change.
        mSelectionListener?.onSelected(mPage, palettePosition, iColor)
    }

    open fun getColorModel(index: Int): IMenuColorModel? {
        // Throws for an index outside the table, despite the nullable return type.
        return mColorTableSet[index]
    }

    /**
     * get index of an enabled color with the same rgb
     *
     * @return index of the matching color, or -1
     */
    fun getColorIndex(color: IExtendedColor): Int {
        for (index in mColorTableSet.indices) {
            val colorModel = mColorTableSet[index]
            if (colorModel.isEnabled && colorModel.isRgbSame(color)) {
                return index
            }
        }
        return -1
    }

    fun getColorPosition(color: Int): Int {
        for (colorModel in mColorTableSet) {
            if (colorModel.isEnabled) {
                // Alpha is forced opaque on both sides, so only rgb is compared. Disabled slots
                // are skipped because they report a fixed gray.
                if (colorModel.color.or(0xFF000000.toInt()) ==
                    color.or(0xFF000000.toInt())) {
                    return colorModel.position
                }
            }
        }
        // invalid color position
        return 0x400000
    }

    /**
     * reset selected color & Delete index information
     */
    fun releaseSelectedColor() {
        // Makes -1 or an out-of-range index a no-op.
        if (mSelectedIndex in 0 until mColorTableSet.size) {
            mColorTableSet[mSelectedIndex].select(false)
        }
        mSelectedIndex = -1
    }

    fun selectColorPosition(color: IExtendedColor, position: Int, isSkip: Boolean): Boolean {
        if ((position and 0xFFFFF.inv()) == 0x400000) {
            return false // undefined palette type
        }

        for (index in mColorTableSet.indices) {
            val colorModel = mColorTableSet[index]
            if (colorModel.isEnabled && colorModel.isRgbSame(color)) {
                // With isSkip, the first enabled slot of the same rgb wins whatever its position.
                // Otherwise the position must match exactly.
                if (isSkip || colorModel.position == position) {
                    colorModel.select(true)
                    // select(true) already went through onSelected, which may have stored an
                    // earlier slot of the same rgb. This pins the index to this slot.
                    updateSelectedIndex(index)
                    return true
                }
            }
        }
        return false
    }

    fun setSelectionListener(listener: OnSelectedListener?) {
        mSelectionListener = listener
    }

    fun updateSelectedIndex(index: Int) {
        mSelectedIndex = index
    }

    fun interface OnSelectedListener {
        fun onSelected(page: Int, position: Int, color: IExtendedColor?)
    }

    companion object {
        const val PALETTE_LENGTH = 8
    }
}
