/*
 * Holds default pen settings as parallel arrays indexed by pen position, with the eraser last at
 * index 9. It also converts pen sizes between a 0 to 100 percent scale and pixels.
 * BrushSettingViewInforManager builds its default record from the names, colors and sizes here.
 * getPenInfoSize maps a pixel size to a percent using the screen's shorter side, and
 * getPenPixelSize maps a percent to pixels using dp bounds and a dpi.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import android.graphics.Color
import com.samsung.android.support.senl.addons.base.utils.Logger
import kotlin.math.roundToInt

object PenDefaultInfo {
    val TAG = Logger.createBrushTag("PenDefaultInfo")
    private const val VERSION_MARKER = 2

    private const val VERSION_CRAYON = 2

    private val DF_WATER_BRUSH = Color.parseColor("#ff3396ff")

    private val DF_OIL_BRUSH = Color.parseColor("#2b61fb")

    private val DF_BRUSH_PEN = Color.parseColor("#b3c871")

    private val DF_PENCIL = Color.parseColor("#795548")

    private val DF_COLORED_PENCIL = Color.parseColor("#252525")

    private val DF_SMUDGE = Color.parseColor("#ff767676")

    /**
     * Eight-digit values put alpha first, so this color and DF_MARKER are half transparent;
     * six-digit values are opaque.
     */
    private val DF_AIR_BRUSH_PEN = Color.parseColor("#80252525")

    private val DF_MARKER = Color.parseColor("#808b7bc9")

    private val DF_CRAYON = Color.parseColor("#9ad2c9")

    private val DF_ERASE = Color.parseColor("#ffffff")

    val INFO_PEN_NAMES = arrayOf(
            "com.samsung.android.sdk.pen.pen.preload.WaterColorBrush",
            "com.samsung.android.sdk.pen.pen.preload.OilBrush3",
            "com.samsung.android.sdk.pen.pen.preload.BrushPen",
            "com.samsung.android.sdk.pen.pen.preload.Pencil3",
            "com.samsung.android.sdk.pen.pen.preload.ColoredPencil",
            "com.samsung.android.sdk.pen.pen.preload.Smudge",
            "com.samsung.android.sdk.pen.pen.preload.AirBrushPen",
            "com.samsung.android.sdk.pen.pen.preload.Marker2",
            "com.samsung.android.sdk.pen.pen.preload.Crayon2",
            "com.samsung.android.sdk.pen.pen.preload.Eraser")

    /**
     * Older 8-entry pen order; a saved index from it is remapped to the matching position in
     * INFO_PEN_NAMES.
     */
    val INFO_PREV_PEN_NAMES = arrayOf(
            "com.samsung.android.sdk.pen.pen.preload.WaterColorBrush",
            "com.samsung.android.sdk.pen.pen.preload.OilBrush3",
            "com.samsung.android.sdk.pen.pen.preload.BrushPen",
            "com.samsung.android.sdk.pen.pen.preload.Pencil3",
            "com.samsung.android.sdk.pen.pen.preload.Crayon2",
            "com.samsung.android.sdk.pen.pen.preload.AirBrushPen",
            "com.samsung.android.sdk.pen.pen.preload.Marker2",
            "com.samsung.android.sdk.pen.pen.preload.Eraser")

    /**
     * Per-pen size bounds in INFO_PEN_NAMES order, which getPenInfoSize scales by the shorter
     * screen side over 360.
     */
    private val INFO_MIN_SETTING_VALUES = floatArrayOf(
            7f, 6.5f, 6f, 1f, 1f, 10f, 10f, 1f, 3f, 1f)
    private val INFO_MAX_SETTING_VALUES = floatArrayOf(
            60f, 58.499996f, 20f, 2.5f, 2.5f, 60f, 50f, 30f, 15f, 30f)

    val INFO_PEN_SIZES = floatArrayOf(
            40f, 40f, 60f, 50f, 50f, 20f, 20f, 20f, 50f, 10f)

    const val INFO_PEN_SELECTED_INDEX: Int = 0

    const val INFO_PEN_LIST_SIZE = 10

    /**
     * dp size bounds in INFO_PEN_NAMES order, scaled by dpi/160 in getPenPixelSize.
     */
    private val INFO_PEN_DP_MIN_SIZE = floatArrayOf(
            7.428f, 6.857f, 6.571f, 1.142f, 1.142f, 10.857f, 10.857f, 1.142f, 3.428f, 1.142f)
    private val INFO_PEN_DP_MAX_SIZE = floatArrayOf(
            67.428f, 65.714f, 22f, 2.857f, 2.857f, 67.428f, 56.285f, 33.714f, 16.857f, 33.714f)

    val INFO_PEN_COLORS = intArrayOf(
            DF_WATER_BRUSH,
            DF_OIL_BRUSH,
            DF_BRUSH_PEN,
            DF_PENCIL,
            DF_COLORED_PENCIL,
            DF_SMUDGE,
            DF_AIR_BRUSH_PEN,
            DF_MARKER,
            DF_CRAYON,
            DF_ERASE)

    const val INFO_PEN_IS_CURVABLE = true

    const val INFO_PEN_ENABLED_ERASER = false

    const val INFO_PEN_ADV_SETTING = ""

    /**
     * Needs an exact full name and maps m/360 to 0 and M/360 to 100. E.g. WaterColorBrush on
     * 1080x2220 gives bounds 21 and 180, so size 100.5 becomes (100.5 − 21) / 1.59 = 50. Returns
     * -1 when no name matches.
     */
    fun getPenInfoSize(
            name: String,
            widthPixel: Int,
            heightPixel: Int,
            size: Float
    ): Int {
        Logger.d(TAG, "getPenInfoSize(name = $name, widthPixel = $widthPixel, heightPixel = $heightPixel, size = $size )")
        val length = INFO_PEN_NAMES.size
        var densityDpi = widthPixel
        if (densityDpi > heightPixel) {
            densityDpi = heightPixel
        }
        var i = 0
        while (i < length) {
            if (INFO_PEN_NAMES[i].compareTo(name) == 0) {
                val m = INFO_MIN_SETTING_VALUES[i] * densityDpi
                val M = INFO_MAX_SETTING_VALUES[i] * densityDpi
                return (((size - m / 360f) / (((M / 360f) - (m / 360f)) / 100f))).roundToInt()
            }

            i++
        }
        return -1
    }

    /**
     * Uses the first full name containing name, so 'Pencil' hits Pencil3 at index 3 before
     * ColoredPencil. E.g. Pencil3 at 50 percent and 320 dpi has bounds 2.284 and 5.714, giving
     * 2.284 + 0.0343 × 50 = 3.999. Returns -1f when nothing matches.
     */
    fun getPenPixelSize(
            name: String,
            percent: Int,
            dpi: Float
    ): Float {
        Logger.d(TAG, "getPenPixelSize(name = $name, percent = $percent, dpi = $dpi)")
        val length = INFO_PEN_NAMES.size
        var i = 0
        while (i < length) {
            if (INFO_PEN_NAMES[i].contains(name)) {
                val m = INFO_PEN_DP_MIN_SIZE[i] * (dpi / 160f)
                val M = INFO_PEN_DP_MAX_SIZE[i] * (dpi / 160f)
                return (((M - m) / 100f) * percent + m)
            }

            i++
        }
        return -1f
    }
}
