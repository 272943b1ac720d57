/*
 * Shows or hides a popup on a view that implements ISettingView, using the show flag, type and
 * data taken from an ISettingPopup.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.view.View
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopup
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView

object BASettingPopupControl {
    fun setSettingPopup(view: View, popup: ISettingPopup?) {
        // A null popup leaves any current popup as it is.
        if(popup == null) {
            return
        }
        setPopup(view, popup.isShow(), popup.getType(), popup.getData())
    }

    private fun setPopup(view: View, show: Boolean, mode: Int, data: Any?) {
        // Any other kind of view throws ClassCastException. hidePopup gets only the type, not the
        // data.
        val settingView = (view as? ISettingView<*>) ?: throw ClassCastException("View is not ISpenSettingView")
        if (show) {
            settingView.showPopup(mode, data)
        } else {
            settingView.hidePopup(mode)
        }
    }
}
