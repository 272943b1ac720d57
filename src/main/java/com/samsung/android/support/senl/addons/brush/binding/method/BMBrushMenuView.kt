/*
 * Declares the binding setters through which a brush menu view receives its view models: main,
 * layout, menu hide and settings. Each accepts null. BMBrushSettingPopupView extends this set, so
 * a settings popup is bound the same way as a menu.
 */
package com.samsung.android.support.senl.addons.brush.binding.method

import com.samsung.android.support.senl.addons.brush.viewmodel.BrushLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMainViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMenuHideViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.BrushSettingsViewModel

interface BMBrushMenuView {
    fun setMainViewModel(mainViewModel: BrushMainViewModel?)

    fun setLayoutViewModel(layoutViewModel: BrushLayoutViewModel?)

    fun setMenuHideViewModel(menuHideViewModel: BrushMenuHideViewModel?)

    fun setSettingsViewModel(settingsViewModel: BrushSettingsViewModel?)
}
