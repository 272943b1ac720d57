/*
 * Setting view parameterized by its pen popup type, which shows or hides popups by Int type,
 * exposes pen and remover popups and takes one change listener.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

import com.samsung.android.sdk.pen.setting.SpenSettingRemoverLayout
import com.samsung.android.support.senl.addons.base.model.setting.ISettingShow

interface ISettingView<T : IPenSettingPopup?> : ISettingShow {
    fun showPopup(type: Int, data: Any?)
    fun hidePopup(type: Int)
    fun close()

    fun getPenSettingPopup(): T

    fun getRemoverSettingPopup(): IRemoverSettingPopup?

    fun setChangeListener(listener: IChangeListener?)

    interface IChangeListener : SpenSettingRemoverLayout.EventListener
}
