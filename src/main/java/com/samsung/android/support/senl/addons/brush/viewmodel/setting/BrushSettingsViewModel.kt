/*
 * Keeps a queue of setting popups for the brush screen's data binding and owns two child view
 * models, one for hiding popups and one for the color picker. The constructor registers an
 * observer on the settings model. Each matching update id builds a popup from the current
 * visibility flag, adds it to the queue and notifies the "popup" binding id. The binding then
 * calls getData("popup"), which takes one popup off the queue per call.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.setting

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopup
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.SettingPopupBuilder
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushFacade
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.ColorPickerViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.SettingPopupHiderViewModel

class BrushSettingsViewModel(facade: BrushFacade?, settingsModel: SettingsModel?, manager: ColorModelsManager?) : AbsBaseViewModel() {
    companion object {
        private val TAG = Logger.createBrushTag("BrushSettingsViewModel")
        private const val BINDING_ID_POPUP = "popup"
        private const val BINDING_ID_SETTING_VIEW_MODEL = "settingViewModel"
    }

    private var mSettingCallback: IBaseModel.Observer? = null
    /**
     * Filled at the tail by the observer and drained from the head by getPopup, so popups come out
     * in the order their updates arrived.
     */
    internal val mSettingPopups: MutableList<ISettingPopup> = ArrayList()
    var settingPopupHiderViewModel : SettingPopupHiderViewModel? = null
        private set

    var colorPickerViewModel : ColorPickerViewModel? = null
        private set

    var settingsModel: SettingsModel? = null
        private set

    init {
        mSettingCallback = object : IBaseModel.Observer() {
            // Inside this object, settingsModel is the captured constructor argument, not the
            // property, so nulling the property in clearModels does not change what these branches
            // read. Ids with no branch leave createdPopup null, and nothing is queued or notified.
            override fun onUpdate(info: IBaseModel.Info?) {
                val id = info?.id
                var createdPopup : ISettingPopup? = null
                when (id) {
                    501 -> {
                        createdPopup = SettingPopupBuilder.Factory.createPenPopup(settingsModel!!.getPenSettingVisibility())
                    }
                    502 -> {
                        createdPopup = SettingPopupBuilder.Factory.createErasePopup(settingsModel!!.getEraserSettingVisibility())
                    }
                    504 -> {
                        createdPopup = SettingPopupBuilder.Factory.createGradationPopup(settingsModel!!.getColorGradationVisibility(), null)
                    }
                    505 -> {
                        createdPopup = SettingPopupBuilder.Factory.createColorPickerPopup(settingsModel!!.getColorPickerVisibility())
                    }
                    506 -> {
                        createdPopup = SettingPopupBuilder.Factory.createColorPalletPopup(settingsModel!!.getPaletteSettingVisibility(), null)
                    }
                    509 -> {
                        Logger.d(TAG, "generate recreate popup")
                        createdPopup = SettingPopupBuilder.Factory.createRecreatePopup()
                    }
                }

                if(createdPopup != null) {
                    mSettingPopups.add(createdPopup)
                    notifyChanged(BINDING_ID_POPUP)
                }
            }
        }

        this.settingPopupHiderViewModel = SettingPopupHiderViewModel(settingsModel)
        this.colorPickerViewModel = ColorPickerViewModel(facade, settingsModel, manager)
        this.settingsModel = settingsModel
        // The argument must be non-null here, or the !! throws after both child view models have
        // already been built.
        this.settingsModel!!.addObserver(mSettingCallback!!)
    }

    override fun clearModels() {
        // A second call does nothing once the model is null. mSettingCallback is checked because
        // closeCallbacks sets it to null.
        if( this.settingsModel != null) {
            if( mSettingCallback != null){
                this.settingsModel!!.removeObserver(mSettingCallback!!)
            }
            this.settingsModel = null
        }
    }

    override fun closeSubViewModels() {
        if( settingPopupHiderViewModel != null) {
            settingPopupHiderViewModel!!.close()
            settingPopupHiderViewModel = null
        }

        if( colorPickerViewModel != null){
            colorPickerViewModel!!.close()
            colorPickerViewModel = null
        }
    }

    override fun closeCallbacks() {
        mSettingCallback = null
    }

    /**
     * Unknown ids, including null, go to the base class.
     */
    override fun getData(id: String?): Any? {
        return if (BINDING_ID_POPUP == id) {
            getPopup()
        } else if (BINDING_ID_SETTING_VIEW_MODEL == id) {
            this
        } else {
            super.getData(id)
        }
    }

    /**
     * When more popups remain after the head is removed, it notifies "popup" again so the binding
     * comes back for the next one. For example, with two queued, the first call returns the first
     * popup and notifies, and the second call returns the other without notifying. An empty queue
     * gives the none popup, never null.
     */
    fun getPopup(): ISettingPopup {
        if (mSettingPopups.isNotEmpty()) {
            val popup = mSettingPopups[0]
            mSettingPopups.removeAt(0)
            if (mSettingPopups.isNotEmpty()) {
                notifyChanged(BINDING_ID_POPUP)
            }
            return popup
        }
        return SettingPopupBuilder.Factory.createNonePopup()
    }

    fun onEraseAllClick() {
        Logger.d(TAG, "onEraseAllClick")
        if(this.settingsModel != null) {
            settingsModel!!.clearAllPopupVisibility()
            settingsModel!!.setMode(2)
            SystemLogManager.onEraseAllClicked()
        }
    }

    fun onPaletteSettingClick() {
        Logger.d(TAG, "onPaletteSettingClick")
        if ( settingsModel != null) {
            // The palette visibility is read before clearAllPopupVisibility runs and is then
            // inverted. So one click toggles the palette and closes every other popup.
            val currentVisibility: Boolean = settingsModel!!.getPaletteSettingVisibility()
            settingsModel!!.clearAllPopupVisibility()
            settingsModel!!.setPaletteSettingVisibility(!currentVisibility)
            SystemLogManager.onSelectColorSetsOpened()
        }
    }
}
