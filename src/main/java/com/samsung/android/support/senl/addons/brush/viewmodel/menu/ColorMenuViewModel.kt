/*
 * Drives the brush color menu by wrapping a ColorModelsManager, building one ColorRecentViewModel
 * plus one ColorPaletteViewModel per palette the manager reports, and forwarding color picks,
 * swipes and palette-setting actions back to the manager. setSettingModel must be called with a
 * non-null model before selectColorButton, the palette-setting listener or the observer run, since
 * each dereferences it with !!. That call also hands the model to every child view model and
 * registers the observer. When the settings model reports id 506 while the palette setting is
 * hidden, the manager reloads, the palette children are rebuilt and "palette_list_change" is
 * notified.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.util.BrushToastHandler
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.listeners.IPaletteSettingActionListener
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat

open class ColorMenuViewModel(manager: ColorModelsManager, screenModel: IScreenModel) :
    AbsBaseViewModel() {

    private var mColorManager: ColorModelsManager? = null
    private var mScreenModel: IScreenModel? = null
    private var mSettingsModel: SettingsModel? = null
    private var mRecent: ColorRecentViewModel? = null
    /**
     * Starts as an empty list so clearPalettes can run during init; it becomes null only in
     * closeSubViewModels, after which every !! use here would throw.
     */
    private var mPalettes: MutableList<ColorPaletteViewModel>? = ArrayList()
    private var mCallback: IBaseModel.Observer? = null

    private val mPaletteSettingActionListener: IPaletteSettingActionListener

    init {
        mColorManager = manager
        mScreenModel = screenModel
        // Runs before any settings model exists, so the children built here get none until
        // setSettingModel is called.
        setColorPalettes()

        mCallback = object : IBaseModel.Observer() { override fun onUpdate(info: IBaseModel.Info?) {
            // A null info throws here rather than being ignored.
            when (info?.id!!) {
                506 -> {
                    // do not update palettes when setting is visible
                    if (!mSettingsModel!!.getPaletteSettingVisibility()) {
                        updatePalettes()
                    }
                }
            }
        } }
        mPaletteSettingActionListener = object : IPaletteSettingActionListener {
            override fun onChangeSelected(list: MutableList<Int>) {
                val sb = StringBuilder()
                // Joins the indices with a trailing slash for the log, e.g. [0, 2] becomes "0/2/".
                list.forEach { sb.append(it).append('/') }
                Logger.d(TAG, "onChangeSelected. $sb")
                mColorManager!!.changeSelectedPalette(list)
            }

            override fun onCloseButtonClick() {
                mSettingsModel!!.setPaletteSettingVisibility(false)
            }

            override fun onNotifyToastText(text: String?) {
                BrushToastHandler.showShort(text)
            }
        }
    }

    fun getRecentVM(): ColorRecentViewModel? {
        return mRecent
    }

    fun getScreenModel(): IScreenModel? {
        return mScreenModel
    }

    val selectedColor: IExtendedColor?
        get() = mColorManager!!.selectedColor

    val maxPaletteIndices: MutableList<Int>?
        get() = mColorManager!!.maxPaletteIndices

    val selectedIndices: MutableList<Int>?
        get() = mColorManager!!.getSelectedIndices()

    val maxPaletteSelectable: Int
        get() = mColorManager!!.maxPaletteSelectable

    val selectedPalettes: List<Int>?
        get() = mColorManager!!.selectedPalettes

    val paletteSettingListener: IPaletteSettingActionListener?
        get() = mPaletteSettingActionListener

    /**
     * Converts the manager's page number to a zero-based index, e.g. activatedPage 1 gives 0; with
     * no manager it falls back to 0.
     */
    val currentPage: Int
        get() = if (mColorManager != null) {
            mColorManager!!.activatedPage - 1
        } else {
            0
        }

    /**
     * A null color is ignored. Otherwise the HSV value is converted to RGB so the recent and
     * palette buttons can compare it against their own colors, then the HSV form is stored in the
     * manager and the RGB form is logged.
     */
    fun setMainColorAndPosition(hsvColor: FloatArray?, position: Int) {
        if (hsvColor != null) {
            val rgb = ColorCompat.HSVToColor(hsvColor)
            mRecent!!.selectPaletteColor(rgb, position)
            mPalettes!!.forEach { item ->
                item.selectPaletteColor(rgb, position)
            }
            mColorManager!!.setSelectedColor(hsvColor, position, true)
            SystemLogManager.onColorSelected(rgb)
        }
    }

    /**
     * Each palette is closed before the list is emptied so its ColorViewModel children are
     * released too.
     */
    private fun clearPalettes() {
        mPalettes!!.let { palettes ->
            for (i in 0 until palettes.size) {
                palettes[i].close()
            }
            palettes.clear()
        }
    }

    private fun setColorPalettes() {
        clearPalettes()

        // The recent view model is built once and reused across palette reloads; only the palette
        // list is rebuilt.
        if (mRecent == null) {
            mRecent = ColorRecentViewModel(mColorManager!!.recent, mScreenModel)
        }

        for (i in 0 until mColorManager!!.colorPalletSize) {
            val model = mColorManager!!.getPalette(i)
            mPalettes!!.add(ColorPaletteViewModel(model, mScreenModel))
        }
    }

    private fun updatePalettes() {
        // The manager must reload first so setColorPalettes reads the new palette count and
        // models.
        mColorManager!!.updatePalette()
        setColorPalettes()
        notifyChanged("palette_list_change")
    }

    fun selectColorButton(pageIndex: Int, childIndex: Int, isSelected: Boolean) {
        // The indices and flag are only logged; the effect depends solely on the current mode,
        // where any mode but 5 switches to mode 2 and hides every popup.
        Logger.d(TAG, "selectColorButton. $pageIndex/$childIndex, $isSelected")
        if (mSettingsModel!!.currentMode != 5) {
            mSettingsModel!!.setMode(2)
            mSettingsModel!!.clearAllPopupVisibility()
        }
    }

    /**
     * Fields and children are updated before the observer is added, so a null settingModel throws
     * only at addObserver, after they are already cleared.
     */
    fun setSettingModel(settingModel: SettingsModel?) {
        mSettingsModel = settingModel
        if (mRecent != null) {
            mRecent!!.setSettingModel(mSettingsModel)
        }
        mPalettes!!.forEach { palette ->
            palette.setSettingModel(mSettingsModel)
        }
        mSettingsModel!!.addObserver(mCallback!!)
    }

    override fun closeCallbacks() {
        mCallback = null
    }

    override fun clearModels() {
        if (mSettingsModel != null) {
            mSettingsModel!!.removeObserver(mCallback!!)
            mSettingsModel = null
        }
        if (mScreenModel != null) {
            mScreenModel = null
        }
        if (mColorManager != null) {
            mColorManager = null
        }
    }

    /**
     * Closes every palette and the recent view model and nulls both references, so later calls
     * that dereference them throw.
     */
    override fun closeSubViewModels() {
        if (mPalettes != null) {
            for (i in 0 until mPalettes!!.size) {
                mPalettes!![i].close()
            }
            mPalettes!!.clear()
            mPalettes = null
        }
        if (mRecent != null) {
            mRecent!!.close()
            mRecent = null
        }
    }

    /**
     * A negative direction steps the manager back, a positive one steps it forward, and zero jumps
     * straight to page id.
     */
    fun swipePalettes(direction: Int, id: Int) {
        Logger.d(TAG, "swipePalettes. $direction/$id")
        if (direction < 0) {
            mColorManager!!.prev()
            SystemLogManager.onPaletteSwipeNext()
        } else if (direction > 0) {
            mColorManager!!.next()
            SystemLogManager.onPaletteSwipePrev()
        } else {
            mColorManager!!.setActivatedPage(id)
        }
    }

    companion object {
        private val TAG: String = Logger.createBrushTag("ColorMenuViewModel")
    }

}
