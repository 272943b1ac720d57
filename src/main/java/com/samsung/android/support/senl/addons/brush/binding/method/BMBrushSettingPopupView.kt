/*
 * Extends the menu view bindings for a settings popup with a change listener and a menu info
 * update; both accept null.
 */
package com.samsung.android.support.senl.addons.brush.binding.method

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

interface BMBrushSettingPopupView : BMBrushMenuView {
    fun setChangeListener(listener: ISettingView.IChangeListener?)

    fun updateMenuInfo(info: IBrushMenuInfo?)
}
