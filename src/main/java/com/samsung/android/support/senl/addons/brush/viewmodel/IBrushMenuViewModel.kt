/*
 * String keys that BrushMainViewModel passes to notifyChanged for BLE single, second single and
 * double presses.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel

interface IBrushMenuViewModel {
    companion object {
        const val OBSV_VIEW_BLE_SINGLE_PRESS = "ble_single_press"
        const val OBSV_VIEW_BLE_SINGLE_PRESS_TYPE2 = "ble_single_press_type_2"
        const val OBSV_VIEW_BLE_DOUBLE_PRESS = "ble_double_press"
    }
}
