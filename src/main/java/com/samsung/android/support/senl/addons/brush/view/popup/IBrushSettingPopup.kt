/*
 * Shared alignment constants for pen setting popups: center 0, start -1, end 1.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

interface IBrushSettingPopup {
    companion object {
        const val PEN_SETTING_POPUP_ALIGN_CENTER = 0
        const val PEN_SETTING_POPUP_ALIGN_START = -1
        const val PEN_SETTING_POPUP_ALIGN_END = 1
    }
}
