/*
 * Persists brush color picker state in one preference group: the view mode, the picker's recent
 * HSV colors, the recent color table and a palette list. Each save writes a count key, and the
 * matching load uses that count as its loop bound. Recent colors are saved from menu color models
 * and loaded into arrays the caller supplies, with names resolved through an injector.
 */
package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PreferenceUtils
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat

/**
 * Single shared instance reached through instance; the private constructor blocks other creation.
 */
class ColorInfoManager private constructor() {
    companion object {
        private val TAG = Logger.createBrushTag("ColorInfoManager")

        val instance: ColorInfoManager
            get() = ColorInfoManagerHolder.INSTANCE

        private const val BRUSH_V6 = "_brush_v6"

        private const val COLOR_PICKER_VIEW_MODE = "COLOR_PICKER_VIEW_MODE"
        private const val COLOR_PICKER_RECENT_COLOR_NUM = "COLOR_PICKER_RECENT_COLOR_NUM"
        private const val COLOR_PICKER_RECENT_COLOR = "COLOR_PICKER_RECENT_COLOR_"

        private const val RECENT_COLOR = "RECENT_COLOR_"
        private const val RECENT_COLOR_NUM = "RECENT_COLOR_NUM"
        private const val RECENT_POSITION = "RECENT_COLOR_POSITION_"

        private const val COLOR_SETTINGS = "COLOR_SETTINGS"

        /**
         * The holder object is initialized on first access to instance, so INSTANCE is built once.
         */
        object ColorInfoManagerHolder {
            val INSTANCE = ColorInfoManager()
        }
    }

    fun loadRecentColorSize(): Int {
        val size = PreferenceUtils.getInt(BRUSH_V6, RECENT_COLOR_NUM, 0)
        SepVersionLogger.logIfShipEng("load Recent color: ", size, TAG)
        return size
    }

    /**
     * Returns 1 when no view mode has been saved.
     */
    fun loadViewMode(): Int {
        val scroller = PreferenceUtils.getInt(BRUSH_V6, COLOR_PICKER_VIEW_MODE, 1)
        SepVersionLogger.logIfShipEng("load view mode: ", scroller, TAG)
        return scroller
    }

    /**
     * Each FloatArray needs at least three elements, read as H, S and V. The count is written
     * after the entries and bounds the later load.
     */
    fun saveColorPickerRecentColor(hsvColors : List<FloatArray>) {
        for (i in hsvColors.indices) {
            PreferenceUtils.putFloat(BRUSH_V6, "${COLOR_PICKER_RECENT_COLOR}H_$i", hsvColors[i][0])
            PreferenceUtils.putFloat(BRUSH_V6, "${COLOR_PICKER_RECENT_COLOR}S_$i", hsvColors[i][1])
            PreferenceUtils.putFloat(BRUSH_V6, "${COLOR_PICKER_RECENT_COLOR}V_$i", hsvColors[i][2])
        }
        PreferenceUtils.putInt(BRUSH_V6, COLOR_PICKER_RECENT_COLOR_NUM, hsvColors.size)
    }

    fun saveRecentColor(colorTableSet : List<MenuColorModel>) {
        var num = 0
        for (i in colorTableSet.indices) {
            // Only enabled entries are written, each under keys suffixed with its list index i.
            // num counts the entries written.
            if (colorTableSet[i].isEnabled) {
                num++
                PreferenceUtils.putInt(BRUSH_V6, RECENT_COLOR + i, colorTableSet[i].color)
                PreferenceUtils.putFloat(BRUSH_V6, "${RECENT_COLOR}H_$i", colorTableSet[i].HSV[0])
                PreferenceUtils.putFloat(BRUSH_V6, "${RECENT_COLOR}S_$i", colorTableSet[i].HSV[1])
                PreferenceUtils.putFloat(BRUSH_V6, "${RECENT_COLOR}V_$i", colorTableSet[i].HSV[2])
                PreferenceUtils.putInt(BRUSH_V6, RECENT_POSITION + i, colorTableSet[i].position)
            }
        }
        PreferenceUtils.putInt(BRUSH_V6, RECENT_COLOR_NUM, num)
        SepVersionLogger.logIfShipEng("save Recent Color: ", num, TAG)
    }

    fun saveViewMode(viewMode: Int) {
        PreferenceUtils.putInt(BRUSH_V6, COLOR_PICKER_VIEW_MODE, viewMode)
        SepVersionLogger.logIfShipEng("save view mode: ", viewMode, TAG)
    }

    /**
     * Reads as many HSV triples as the saved count. A missing component comes back as -1f and is
     * not replaced.
     */
    fun loadColorPickerRecentColor() : MutableList<FloatArray> {
        val length = PreferenceUtils.getInt(BRUSH_V6, COLOR_PICKER_RECENT_COLOR_NUM, 0)
        val hsvArray: MutableList<FloatArray> = mutableListOf()

        for (i in 0 until length) {
            val hsv = floatArrayOf(
                PreferenceUtils.getFloat(BRUSH_V6, "${COLOR_PICKER_RECENT_COLOR}H_$i", -1f),
                PreferenceUtils.getFloat(BRUSH_V6, "${COLOR_PICKER_RECENT_COLOR}S_$i", -1f),
                PreferenceUtils.getFloat(BRUSH_V6, "${COLOR_PICKER_RECENT_COLOR}V_$i", -1f)
            )
            hsvArray.add(hsv)
        }

        return hsvArray
    }

    /**
     * Every output array must hold at least size entries, and each recentHsvColor row at least
     * three, or indexing throws.
     */
    fun loadRecentColor(injector: IColorModelInjector, size: Int, recentColor: IntArray,
                                recentPosition: IntArray, recentHsvColor: Array<FloatArray>, recentName: Array<String?>) {
        for (i in 0 until size) {
            recentColor[i] = PreferenceUtils.getInt(BRUSH_V6, RECENT_COLOR + i, 0xFFE6E6E6.toInt())
            recentHsvColor[i][0] = PreferenceUtils.getFloat(BRUSH_V6, "${RECENT_COLOR}H_$i", -1f)
            recentHsvColor[i][1] = PreferenceUtils.getFloat(BRUSH_V6, "${RECENT_COLOR}S_$i", -1f)
            recentHsvColor[i][2] = PreferenceUtils.getFloat(BRUSH_V6, "${RECENT_COLOR}V_$i", -1f)
            // A negative component means no stored HSV, so HSV is rebuilt from the int color,
            // which defaults to 0xFFE6E6E6.
            if (recentHsvColor[i][0] < 0 || recentHsvColor[i][1] < 0 || recentHsvColor[i][2] < 0) {
                ColorCompat.colorToHSV(recentColor[i], recentHsvColor[i])
            }
            // A missing position defaults to 0x1FFFFF, which unpacks below to 0xFFF and 0xFF.
            recentPosition[i] = PreferenceUtils.getInt(BRUSH_V6, RECENT_POSITION + i, 0x1FFFFF)
            // Passes bits 8 to 19 and bits 0 to 7 of the position; for example, 0x0305 gives 3 and
            // 5.
            recentName[i] = injector.getColorName(recentColor[i], ((recentPosition[i] and 0xfff00) shr 8) and 0xfff, recentPosition[i] and 0xff)
        }
    }

    /**
     * Stores the list as one string with each value followed by a colon, so [12, -5] becomes
     * "12:-5:".
     */
    fun saveColorPalettes(list: List<Int>) {
        val builder = StringBuilder()
        for (i in list.indices) {
            builder.append(list[i].toString())
            builder.append(':')
        }
        PreferenceUtils.putString(BRUSH_V6, COLOR_SETTINGS, builder.toString())
    }
}
