/*
 * Fills a SpenPaletteViewV3 with the colors of a defined palette and sets up its recent-color row.
 * initTable must run first: it stores the view and recent control and takes the view's swipe child
 * index list, which setPaletteVisibleColor uses to map each palette entry to a child slot. Reverse
 * mode switches the source from values to themeValues. close drops the stored references, after
 * which the recent setup does nothing and color writes are skipped through the null-safe call.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

import android.content.Context
import android.graphics.Color
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData
import com.samsung.android.spen.R

class SpenExtendedPaletteConfig(context: Context?) : SpenPaletteConfig {

    private var mPaletteView: SpenPaletteViewInterface?
    private var mRecentControl: SpenPaletteRecentControl?
    private var mColorPalette: MutableList<Int>
    private var mIsReverseMode: Boolean = false

    init {
        mPaletteView = null
        mRecentControl = null
        mColorPalette = ArrayList()
    }

    override fun close() {
        mRecentControl = null
        mPaletteView = null
    }

    override fun getButtonType(pageIndex: Int, childAt: Int): SpenPaletteConfig.ButtonType {
        return SpenPaletteConfig.ButtonType.NONE
    }

    /**
     * Returns the live list taken from the view in initTable, not a copy.
     */
    override fun getColorIdxList(): MutableList<Int> {
        return mColorPalette
    }

    override fun getPickerButtonIdx(): Int {
        return -1
    }

    override fun getSettingButtonIdx(): Int {
        return -1
    }

    override fun hasPickerButton(pageIndex: Int): Boolean {
        return false
    }

    override fun initDefinedPalette(pageIndex: Int, paletteData: SpenColorPaletteData?) {
        setPaletteVisibleColor(pageIndex, paletteData)
    }

    override fun initRecentPalette(pageIndex: Int) {
        // Nothing happens until initTable has stored a view and a recent control, and a page index
        // of -1 is ignored.
        if (mPaletteView == null || mRecentControl == null || pageIndex == -1) {
            return
        }

        // Sets up seven recent slots, 0 to 6, using the eyedropper rect drawable.
        mRecentControl?.initPage(intArrayOf(0, 1, 2, 3, 4, 5, 6), R.drawable.note_handwriting_eyedropper_rect_drawable)
        mRecentControl?.updateColor()
    }

    override fun initTable(palette: SpenPaletteViewInterface, recentControl: SpenPaletteRecentControl?): Boolean {
        if (palette !is SpenPaletteViewV3) {
            return false
        }

        mPaletteView = palette
        mRecentControl = recentControl
        // Replaces the empty list from init, so slot mapping follows the view's own child order.
        mColorPalette = palette.getSwipeChildIndex()

        return true
    }

    override fun isPickerButton(pageIndex: Int, childAt: Int): Boolean {
        return false
    }

    override fun setPaletteVisibleColor(pageIndex: Int, paletteData: SpenColorPaletteData?) {
        val hsvColor = FloatArray(3)
        if (paletteData != null) {
            val size = paletteData.values.size

            for (i in 0 until size) {
                // For each index, reverse mode reads themeValues[i] instead of values[i]; names[i]
                // supplies the label in both modes.
                val color = if (!mIsReverseMode) {
                    paletteData.values[i]
                } else {
                    paletteData.themeValues[i]
                }
                Color.colorToHSV(color, hsvColor)
                val info = SpenPaletteColorInfo()
                info.setColor(hsvColor, Color.alpha(color), paletteData.names[i])
                // Entry i goes to child mColorPalette[i], so this list needs at least as many
                // entries as paletteData.values.
                mPaletteView?.setColor(pageIndex, mColorPalette[i], info)
            }
        }
    }

    override fun setRecentIndicatorSize(size: Int) {
    }

    override fun setReverseMode(enable: Boolean) {
        mIsReverseMode = enable
    }
}
