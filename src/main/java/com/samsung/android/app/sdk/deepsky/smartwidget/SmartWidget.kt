/*
 * Contract for a widget that reports whether it is active and accepts contributions.
 */
package com.samsung.android.app.sdk.deepsky.smartwidget

import com.samsung.android.app.sdk.deepsky.donation.WidgetContribution

interface SmartWidget {
    fun isActive(): Boolean
    fun contribute(widgetContribution: WidgetContribution)
}
