/*
 * Colour set for a capsule; ToggleCapsuleLayout uses the plain pair when off and the pressed pair
 * when on.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.ui

import androidx.annotation.ColorInt

data class CapsuleColor(
    @ColorInt val backgroundColor: Int,
    @ColorInt val textColor: Int,
    @ColorInt val pressedBackgroundColor: Int,
    @ColorInt val pressedTextColor: Int,
    @ColorInt val rippleColor: Int,
)
