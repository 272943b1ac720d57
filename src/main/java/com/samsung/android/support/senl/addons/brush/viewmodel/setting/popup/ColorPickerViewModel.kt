/*
 * Watches the brush facade, the color models manager and the settings model with one shared
 * observer, and turns their updates into color picker binding notifications. It also gives the
 * picker view an action listener and an opaque picker color. clearModels must run before
 * closeCallbacks, because it unregisters the observer through mCallback!!, which closeCallbacks
 * sets to null.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.AbsModelControlViewModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushFacade
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.listeners.IColorPickerActionListener

class ColorPickerViewModel(facade: BrushFacade?, model: SettingsModel?, manager: ColorModelsManager?) : AbsModelControlViewModel(facade) {
    private var mCallback: IBaseModel.Observer?
    private var mSettingsModel: SettingsModel? = null
    private var mColorModelsManager: ColorModelsManager? = null
    val colorPickerActionListener : IColorPickerActionListener

    init {
        Logger.d(TAG, "ColorPickerViewModel construct ")
        mCallback = object : IBaseModel.Observer() {
            // Updates from all three sources arrive here and are told apart only by id. Ids 203
            // and 11303 act only while the picker is visible. Id 505 notifies
            // "color_picker_color_change" when the picker is visible and
            // "color_picker_color_update" when it is not. A null info throws at the !!.
            override fun onUpdate(info: IBaseModel.Info?) {
                val id = info?.id!!
                when(id) {
                    203 ->{
                        if (mSettingsModel!!.getColorPickerVisibility()) {
                            notifyChanged("color_picker_color_change")
                        }
                    }
                    505 -> {
                        if (mSettingsModel!!.getColorPickerVisibility()) {
                            notifyChanged("color_picker_color_change")
                        } else {
                            notifyChanged("color_picker_color_update")
                        }
                    }
                    11303 -> {
                        if (mSettingsModel!!.getColorPickerVisibility()) {
                            SystemLogManager.onTouchByEyedropper();
                        }
                    }
                }
            }
        }
        mSettingsModel = model
        mColorModelsManager = manager

        // Each source is observed only if it was supplied, so a null argument just means one
        // source fewer.
        if(mFacade != null) {
            mFacade!!.addObserver(mCallback!!)
        }

        if(mColorModelsManager != null) {
            mColorModelsManager!!.addObserver(mCallback!!)
        }

        if(mSettingsModel != null ) {
            mSettingsModel!!.addObserver(mCallback!!)
        }

        colorPickerActionListener = object : IColorPickerActionListener {
            override fun onHandlerTapped() {
                SystemLogManager.onEyeDropperHandlerTapped()
            }

            // Closing from the view goes through onClickClose, which needs a non-null settings
            // model.
            override fun onSpoidClosed() {
                Logger.d(TAG, "onSpoidClosed.")
                onClickClose()
            }
        }
    }

    private fun onClickClose() {
        mSettingsModel!!.setColorPickerVisibility(false)
        SystemLogManager.onEyeDropperClosed()
    }

    /**
     * Sets the top byte to 0xFF so the returned ARGB color is fully opaque. For example,
     * 0x00336699 becomes 0xFF336699. The manager and its picker color must both be non-null.
     */
    fun getPickerColor() : Int {
        return  mColorModelsManager!!.colorPickerColor!!.color or (0xFF shl 24)
    }

    /**
     * The observer is removed from each source that is still set, and super.clearModels runs last.
     */
    override fun clearModels() {
        if( mColorModelsManager != null ){
            mColorModelsManager!!.removeObserver(mCallback!!)
        }
        mColorModelsManager = null

        if(mFacade != null) {
            mFacade!!.removeObserver(mCallback!!)
        }

        if(mSettingsModel != null){
            mSettingsModel!!.removeObserver(mCallback!!)
        }
        mSettingsModel = null

        super.clearModels()
    }

    override fun closeSubViewModels() {
        // do nothing
    }

    override fun closeCallbacks() {
        mCallback = null
        super.closeCallbacks()
    }

    companion object {
        private val TAG = Logger.createBrushTag("ColorPickerViewModel")
    }
}
