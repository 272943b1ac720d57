package com.samsung.android.sdk.pen.setting

import android.view.View

/** The guides that show where the pen bar lands on each side (by alignment). */
class SpenBrushGuideControl(private val mPenGuides: Map<Int, View>) {
    fun getPenGuideView(alignment: Int): View? = mPenGuides[alignment]
}
