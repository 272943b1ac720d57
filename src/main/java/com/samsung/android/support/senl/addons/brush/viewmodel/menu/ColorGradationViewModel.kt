/*
 * Backs a color gradation popup. It forwards picked colors, view-mode changes and close clicks to
 * a ColorModelsManager and a SettingsModel, and exposes the manager's current color, view mode and
 * recent colors. The SettingsModel only arrives through setSettingModel, so before that call, and
 * after clearModels, the click and close handlers return without doing anything. The listener's
 * handlers check for a null manager, but viewMode, currentColor, the recent-color getters and
 * setColorGradationColor use it with !!, so they must run only while a manager is set.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.support.senl.addons.base.model.color.ColorModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.listeners.IGradationActionListener
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat

open class ColorGradationViewModel(manager: ColorModelsManager?) : AbsBaseViewModel() {
    private var mColorModelsManager: ColorModelsManager? = manager
    private var mSettingsModel: SettingsModel? = null
    private val mCloseGradationListener: IGradationActionListener = object : IGradationActionListener {
        override fun onColorChanged(color: Int, hsvColor: FloatArray) {
            if (mColorModelsManager == null) {
                return
            }
            // The new color keeps the manager's current gradation position, so that same position
            // goes both into the ColorModel and to the update as its target.
            val position: Int = mColorModelsManager!!.colorGradationPosition
            val model = ColorModel(color, hsvColor, position)
            mColorModelsManager!!.updateColorAndPosition(model, position)
        }

        override fun onCloseButtonClick() {
            Logger.d(TAG, "onCloseButtonClick")
            if (mSettingsModel == null) {
                return
            }
            SystemLogManager.onColorGradationClose()
            mSettingsModel!!.setColorGradationVisibility(false)
        }

        override fun onViewModeChanged(mode: Int) {
            if (mColorModelsManager == null) {
                return
            }
            mColorModelsManager!!.setColorPickerViewMode(mode)
            SystemLogManager.onColorGradationViewModeChange(mode)
        }
    }

    override fun clearModels() {
        mSettingsModel = null
        mColorModelsManager = null
    }

    override fun closeSubViewModels() {}
    override fun closeCallbacks() {}

    val viewMode: Int
        get() = mColorModelsManager!!.colorPickerViewMode

    val actionListener: IGradationActionListener
        get() = mCloseGradationListener

    fun onColorGradationClick() {
        Logger.d(TAG, "onColorGradationClick.")
        if (mSettingsModel == null) {
            return
        }
        // Visibility is read before clearAllPopupVisibility runs, and the gradation is reopened
        // only if it was not visible at that point. A click on an open gradation therefore closes
        // it, and a click on a closed one opens it.
        val isMenuCurrentlyVisible = mSettingsModel!!.getColorGradationVisibility()
        mSettingsModel!!.clearAllPopupVisibility()
        SystemLogManager.onColorPickerSelected()
        if (!isMenuCurrentlyVisible) {
            mSettingsModel!!.setColorGradationVisibility(true)
        }
    }

    fun setColorGradationColor(hsvColor: FloatArray?) {
        val position: Int = mColorModelsManager!!.colorGradationPosition
        val model = ColorModel(ColorCompat.HSVToColor(hsvColor), hsvColor, position)
        mColorModelsManager!!.updateColorAndPosition(model, position)
        // The color update above runs even when hsvColor is null, but the recent-color list is
        // saved only for a non-null HSV array.
        if (hsvColor != null) {
            mColorModelsManager!!.saveColorPickerRecentColor(hsvColor)
        }
        notifyChanged("color_gradation_color_select")
    }

    fun setSettingModel(settingsModel: SettingsModel?) {
        mSettingsModel = settingsModel
    }

    val currentColor: FloatArray
        get() = mColorModelsManager!!.getHSVColor()

    val recentColorsNum: Int
        get() = mColorModelsManager!!.colorPickerRecentNum

    val recentColors: FloatArray?
        get() = mColorModelsManager!!.colorPickerRecent

    companion object {
        private val TAG: String = Logger.createBrushTag("ColorGradationViewModel")
    }
}
