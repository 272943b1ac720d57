/*
 * Keeps a nine-slot list of recently picked colors on top of the palette model, with the newest at
 * slot 0. push moves the slot holding the picked color, or else the last slot, to the front. It
 * re-tags that slot's position under palette id 1, asks the injector for its name, notifies
 * observers and saves the whole list. getColorModel maps display indices onto slots, and the
 * injector passed at construction is needed by every push that moves a slot.
 */
package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor

/**
 * Model for color recently palette
 */
open class ColorRecentModel : ColorPaletteModel {
    private var mColorModelInjector: IColorModelInjector? = null

    constructor(
        page: Int, colorSets: IntArray?, hsvColorSets: Array<FloatArray?>?,
        nameSets: Array<String?>?, positionSets: IntArray?, injector: IColorModelInjector
    ) : super(page, colorSets, hsvColorSets, nameSets, positionSets) {
        mColorModelInjector = injector
    }

    /**
     * Display index 8 shows slot 4, indices 4 to 7 show slots 5 to 8, and 0 to 3 map directly; for
     * example, index 5 reads slot 6.
     */
    override fun getColorModel(index: Int): IMenuColorModel? {
        return super.getColorModel(
            // index 8 maps to slot 4, the indices after 3 shift by one
            when {
                index == 8 -> 4
                index > 3 -> index + 1
                else -> index
            }
        )
    }

    /**
     * The superclass constructor calls this, so it returns a constant rather than an instance
     * field, which is not yet set at that point.
     */
    override fun getColorSize(): Int {
        return RECENT_LENGTH
    }

    /**
     * define new info of picked color - insert recent color data into index 0
     */
    fun push(color: IExtendedColor) {
        var pickerPosition = -1
        var pickerInfo: MenuColorModel? = null
        val nDepth = getColorSize()

        // Every slot is deselected, and if the color appears twice, the later slot wins because
        // the loop does not stop.
        for (index in 0 until nDepth) {
            val info = mColorTableSet[index]
            info.select(false)
            if (info.isRgbSame(color)) {
                pickerPosition = index
                pickerInfo = info
            }
        }
        // With no match, the oldest slot, 8, is reused for the new color.
        if (pickerInfo == null) {
            pickerPosition = nDepth - 1
            pickerInfo = mColorTableSet[pickerPosition]
        }

        // The color is already newest, so the order is left as it is and nothing is saved.
        if (pickerPosition == 0) return

        mColorTableSet.remove(pickerInfo)
        pickerInfo.setColor(color.color.or(0xFF000000.toInt()), color.HSV)
        // An invalid palette id becomes 0x1FFFFF; otherwise the group and index bits are kept
        // under palette id 1, for example 0x203405 becomes 0x103405.
        var newPosition: Int = if ((color.position and 0xFFFFF.inv()) == 0x400000) {
            0x1FFFFF
        } else {
            (color.position and 0xFF) or ((color.position and 0xFFF00) or 0x100000)
        }
        pickerInfo.setPosition(newPosition)
        pickerInfo.isEnabled = true
        // For 0x103405, the injector gets page 0x34 and index 5.
        val newIdx = mColorModelInjector!!.getColorName(
            pickerInfo.color,
            (newPosition and 0xFFF00) shr 8 and 0xFFF,
            newPosition and 0xFF
        )
        pickerInfo.setName(newIdx.toString())

        mColorTableSet.add(0, pickerInfo) // change newColor orders
        notifyChanged(OBSV_PROPERTY_RECENT_PUSHED)

        ColorInfoManager.instance.saveRecentColor(mColorTableSet)
    }

    fun updateSelectPosition(color: IExtendedColor) {
        val index = getColorIndex(color)
        if (index in 0 until mColorTableSet.size) {
            val previous = mSelectedIndex
            if (previous != index && previous in 0 until mColorTableSet.size) {
                mColorTableSet[previous].select(false)
            }
            // Resetting to -1 means the listener's releaseSelectedColor, reached through
            // select(true), deselects nothing before it records the new index.
            mSelectedIndex = -1
            mColorTableSet[index].select(true)
        }
    }

    companion object {
        const val OBSV_PROPERTY_RECENT_PUSHED = 20100
        private const val RECENT_LENGTH = 9
    }
}
