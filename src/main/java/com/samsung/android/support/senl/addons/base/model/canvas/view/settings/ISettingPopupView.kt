/*
 * Showable popup view with show, hide and close, where hide takes an IPopupResult whose value can
 * be read and replaced.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

import com.samsung.android.support.senl.addons.base.model.setting.ISettingShow

interface ISettingPopupView : ISettingShow {
    fun show()
    fun hide(result: IPopupResult?)
    fun close()

    interface IPopupResult {
        fun getResult(): Any?
        fun setResult(data: Any?)
    }
}
