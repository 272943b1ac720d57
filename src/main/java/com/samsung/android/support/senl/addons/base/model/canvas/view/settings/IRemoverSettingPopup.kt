/*
 * Popup view for remover settings that exposes its SpenSettingRemoverInfo, which may be null.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo

interface IRemoverSettingPopup : ISettingPopupView {
    fun getInfo(): SpenSettingRemoverInfo?
}
