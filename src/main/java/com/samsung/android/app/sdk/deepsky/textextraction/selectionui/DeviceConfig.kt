/*
 * Sorts the device into the tablet, foldable or phone category string from DeviceConstants.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.content.Context

object DeviceConfig {

    fun getDeviceConfig(context: Context): String {
        return when {
            // The tablet feature is checked first, so it wins whatever display type the
            // configuration reports.
            context.packageManager.hasSystemFeature("com.samsung.feature.device_category_tablet") -> DeviceConstants.TABLET
            // A display device type of 0 or 5 maps to foldable, and any other value maps to phone.
            context.resources.configuration.semDisplayDeviceType == 0 ||
                    context.resources.configuration.semDisplayDeviceType == 5 -> DeviceConstants.FOLDABLE
            else -> DeviceConstants.PHONE
        }
    }
}
