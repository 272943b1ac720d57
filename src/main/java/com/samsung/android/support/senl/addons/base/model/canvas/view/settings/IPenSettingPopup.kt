/*
 * Popup view for pen settings that exposes its SpenSettingPenInfo, or null.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

import com.samsung.android.sdk.pen.SpenSettingPenInfo

interface IPenSettingPopup : ISettingPopupView {
    fun getInfo(): SpenSettingPenInfo?
}
