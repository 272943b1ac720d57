package com.samsung.android.sdk.pen.setting.drawing

import android.content.Context

/** What the brush setting panel offers: its pens, by class name, in the order shown. */
object SpenBrushUIPolicy {
    private const val PRELOAD = "com.samsung.android.sdk.pen.pen.preload."
    private val PEN_NAMES = listOf(
        "WaterColorBrush", "OilBrush3", "BrushPen", "Pencil3", "ColoredPencil",
        "Smudge", "AirBrushPen", "Marker2", "Crayon2", "Eraser"
    )

    @JvmStatic
    fun getPenNameList(context: Context): List<String> = PEN_NAMES.map { PRELOAD + it }
}
