/*
 * Receives BLE remote events as integer codes through onBLEEvent.
 */
package com.samsung.android.support.senl.addons.base.model.bleremote

interface IBLEListener : IBLECommand {
    fun onBLEEvent(event: Int)
}
