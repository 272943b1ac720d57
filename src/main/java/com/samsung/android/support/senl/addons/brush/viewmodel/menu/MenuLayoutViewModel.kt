/*
 * Creates and owns the brush menu's child view models (color menu, sub menu layout, brush canvas
 * and color gradation) and hands them out through getters until closeSubViewModels closes and
 * drops each one. It also holds the pen-mode flag and works out penPopupAlign from the pen count
 * and the selected position. The settings model is optional and arrives later through
 * setSettingModel.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.model.menu.IMenuSizeInjector
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import com.samsung.android.support.senl.addons.brush.viewmodel.canvas.BrushCanvasViewModel

class MenuLayoutViewModel(
    screenModel: IScreenModel?,
    injector: IMenuSizeInjector?,
    manager: ColorModelsManager?
) : AbsBaseViewModel() {
    companion object {
        private val TAG = Logger.createBrushTag("MenuLayoutViewModel")

        /**
         * To be used with setPenPopupAlign function
         */
        private const val PEN_SETTING_POPUP_ALIGN_CENTER = 0
        private const val PEN_SETTING_POPUP_ALIGN_END = 1
        private const val PEN_SETTING_POPUP_ALIGN_START = -1
    }

    private var mPenModeOpen = false
    /**
     * Stays null until setSettingModel is called, and becomes null again after clearModels; while
     * it is null, the penViewMode setter clears no popups.
     */
    private var mSettingsModel: SettingsModel? = null
    private var mColorMenuViewModel: ColorMenuViewModel? = null
    private var mSubMenuLayoutViewModel: SubMenuLayoutViewModel? = null
    private var mBrushCanvasViewModel: BrushCanvasViewModel? = null
    private var mColorGradationViewModel: ColorGradationViewModel? = null
    private var mScreenModel: IScreenModel? = null
    private var mColorManager : ColorModelsManager? = null


    // one of the PEN_SETTING_POPUP_ALIGN_* values
    var penPopupAlign: Int = PEN_SETTING_POPUP_ALIGN_START

    init {
        // The constructor arguments are nullable but are dereferenced with !!, so a null manager,
        // screenModel or injector throws NullPointerException here. The !! also smart-casts
        // screenModel, which lets the next line pass it without another check.
        mColorMenuViewModel = ColorMenuViewModel(manager!!, screenModel!!)
        mSubMenuLayoutViewModel = SubMenuLayoutViewModel(injector!!, screenModel)
        mBrushCanvasViewModel = BrushCanvasViewModel()
        mColorGradationViewModel = ColorGradationViewModel(manager)
        mScreenModel = screenModel
        mColorManager = manager
    }

    fun setSettingModel(settingModel: SettingsModel?) {
        this.mSettingsModel = settingModel
    }

    /**
     * Each write logs the new state and asks the settings model, if present, to clear its popups,
     * even when the value is unchanged.
     */
    var penViewMode: Boolean
        get() = mPenModeOpen
        set(open) {
            mPenModeOpen = open
            SystemLogManager.onShowHideBrushesClicked(mPenModeOpen)
            mSettingsModel?.clearAllPopupVisibility()
        }

    /**
     * When penCount is a multiple of 3, the alignment is the row of three minus one. With 9 pens,
     * positions 0-2 give -1 (START), 3-5 give 0 (CENTER) and 6-8 give 1 (END). For other counts,
     * positions below 3 are START, 3 and 4 are CENTER, and 5 or more are END.
     */
    fun setPenPopupAlign(penCount: Int, selectedPosition: Int) {
        if (penCount % 3 == 0) {
            penPopupAlign = selectedPosition / 3 - 1
        } else {
            penPopupAlign = PEN_SETTING_POPUP_ALIGN_CENTER
            if (selectedPosition < 3) {
                penPopupAlign = PEN_SETTING_POPUP_ALIGN_START
            } else if (selectedPosition >= 5) {
                penPopupAlign = PEN_SETTING_POPUP_ALIGN_END
            }
        }
        // The name is used only for the log line, and any value outside -1..1 logs an empty name.
        val align: String = when (penPopupAlign) {
            PEN_SETTING_POPUP_ALIGN_START -> "START"
            PEN_SETTING_POPUP_ALIGN_CENTER -> "CENTER"
            PEN_SETTING_POPUP_ALIGN_END -> "END"
            else -> ""
        }
        Logger.d(TAG,
                "penPopupAlign. $penPopupAlign, $align / $penCount , $selectedPosition"
        )
    }

    /**
     * Drops only the models supplied from outside; the child view models are closed in
     * closeSubViewModels.
     */
    override fun clearModels() {
        mScreenModel = null
        mSettingsModel = null
        mColorManager = null
    }

    override fun closeCallbacks() {}

    /**
     * Each child is closed once and set to null, so the getters below return null afterwards and a
     * second call does nothing.
     */
    override fun closeSubViewModels() {
        if (mSubMenuLayoutViewModel != null) {
            mSubMenuLayoutViewModel?.close()
            mSubMenuLayoutViewModel = null
        }

        if (mColorMenuViewModel != null) {
            mColorMenuViewModel?.close()
            mColorMenuViewModel = null
        }

        if (mBrushCanvasViewModel != null) {
            mBrushCanvasViewModel?.close()
            mBrushCanvasViewModel = null
        }

        if (mColorGradationViewModel != null) {
            mColorGradationViewModel?.close()
            mColorGradationViewModel = null
        }
    }

    fun getBrushCanvasViewModel(): BrushCanvasViewModel? {
        return mBrushCanvasViewModel
    }
    fun getColorGradationViewModel(): ColorGradationViewModel? {
        return mColorGradationViewModel
    }
    fun getColorMenuViewModel(): ColorMenuViewModel? {
        return mColorMenuViewModel
    }

    fun getSubMenuLayoutViewModel(): SubMenuLayoutViewModel? {
        return mSubMenuLayoutViewModel
    }


}
