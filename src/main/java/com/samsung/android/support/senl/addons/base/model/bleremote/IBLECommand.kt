/*
 * Integer codes for BLE remote events, with BLE_NONE at -1 apart from the press codes.
 */
package com.samsung.android.support.senl.addons.base.model.bleremote

interface IBLECommand {
    companion object {
        const val BLE_NONE: Int = -1
        const val BLE_SINGLE_PRESS: Int = 0
        const val BLE_SINGLE_PRESS_TYPE2: Int = 1
        const val BLE_DOUBLE_PRESS: Int = 100
    }
}
