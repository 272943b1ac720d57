/*
 * Bundles blur settings for a capsule: radius, saturation, curve, x and y bounds, a colour and an
 * optional corner radius.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.ui

import androidx.annotation.ColorInt

data class CapsuleBlurInfo(
    val radius: Int,
    val saturation: Float,
    val curve: Float,
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
    @ColorInt val backgroundColor: Int,
    val backgroundCornerRadius: Float?
)
