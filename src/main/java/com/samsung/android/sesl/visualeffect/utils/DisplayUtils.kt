/*
 * Converts density-independent and scale-independent sizes to pixels using the context's display
 * metrics; the dp result is rounded to nearest, while the sp result is truncated toward zero.
 */
package com.samsung.android.sesl.visualeffect.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.Dimension
import kotlin.math.roundToInt

object DisplayUtils {

    fun dpToPx(context: Context, @Dimension(unit = Dimension.DP) dp: Float): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()

    fun spToPx(context: Context, @Dimension(unit = Dimension.SP) sp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics
    ).toInt()
}
