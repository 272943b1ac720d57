package com.samsung.android.app.sdk.deepsky.donation

import android.content.ComponentName

/**
 * Class of widget contribution, a value object for passing information of widget:
 * componentName, score, duration, startTime, willProvideReason.
 */
data class WidgetContribution(
    val componentName: ComponentName,
    val score: Int,
    val duration: Long,
    val startTime: Long,
    val willProvideReason: Boolean
)
