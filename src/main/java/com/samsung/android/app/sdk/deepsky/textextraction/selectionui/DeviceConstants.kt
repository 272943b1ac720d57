/*
 * Category strings returned by DeviceConfig.getDeviceConfig for each device class.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

object DeviceConstants {
    val TABLET = "tablet"
    val PHONE = "phone"
    val FOLDABLE = "fold"
}
