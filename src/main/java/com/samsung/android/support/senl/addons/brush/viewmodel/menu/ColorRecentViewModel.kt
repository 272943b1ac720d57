/*
 * Keeps nine recent-color item view models in step with a ColorRecentModel and handles palette
 * navigation over them. A model observer rebinds each item on a push event and notifies the view.
 * updateColorRecentViewModel writes an HSV list into the items, enabling the first list-size slots
 * and disabling the rest. Selection, next/previous and the recent list all scan enabled slots in
 * index order. clearModels must run before closeCallbacks, because detaching the observer
 * dereferences mCallback with !!.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.brush.model.color.ColorRecentModel
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager

/**
 * View model for the recent colors palette.
 */
open class ColorRecentViewModel(
    model: ColorRecentModel?,
    screenModel: IScreenModel?) : ColorPaletteViewModel(model, screenModel) {

    private var mIsShown = false
    private var mSettingsModel: SettingsModel? = null
    /**
     * Declared before the init block so it is already assigned when init registers it, since
     * Kotlin runs property initializers and init blocks in source order.
     */
    private var mCallback: IBaseModel.Observer? = object : IBaseModel.Observer() {
        override fun onUpdate(info: IBaseModel.Info?) {
            when (info?.id!!) {
                // recent palette pushed
                20100 -> {
                    Logger.d(TAG, "RECENT PUSHED")
                    // Rebinds each slot to the model's color entry at the same index, then tells
                    // observers that the recent items changed.
                    for (idx in 0 until mColorVMSet!!.size) {
                        mColorVMSet!![idx]!!.setModel(mModel!!.getColorModel(idx))
                    }
                    notifyChanged(IColorMenuViewModel.OBSV_VIEW_RECENT_PALETTE_ITEM_CHANGED)
                }
            }
        }
    }

    init {
        mModel!!.addObserver(mCallback!!)
    }

    override fun clearModels() {
        mModel?.removeObserver(mCallback!!)
        super.clearModels()
    }

    override fun closeCallbacks() {
        mCallback = null
        super.closeCallbacks()
    }

    override fun getData(id: String?): Any? {
        return if (BINDING_ID_VISIBILITY == id) getVisibility() else super.getData(id)
    }

    override fun getSelectedIndex(): Int {
        val viewModels = mColorVMSet
        if (viewModels != null) {
            // Returns the first slot that is both enabled and selected, or -1 when there is none
            // or the set is null.
            for (idx in 0 until RECENT_MAX_SIZE) {
                if (mColorVMSet!![idx]!!.getEnabled() && mColorVMSet!![idx]!!.isSelected()) {
                    SepVersionLogger.log("getSelectedIndex. ", idx, TAG)
                    return idx
                }
            }
        }
        return -1
    }

    override fun selectPaletteColor(color: Int, position: Int) {
        // A slot is selected only if it is enabled, holds exactly this color, and position with
        // its low 20 bits cleared equals 0x100000. For example, 0x100003 keeps matching slots
        // selected, while 0x200003 clears every slot.
        for (idx in 0 until RECENT_MAX_SIZE) {
            mColorVMSet!![idx]!!.setSelected(mColorVMSet!![idx]!!.getEnabled()
                    && mColorVMSet!![idx]!!.getColor() == color && (0xfffff.inv() and position) == 0x100000)
        }
    }

    fun getNextRecentColor(): FloatArray? {
        val nextIdx = getSelectedNextItem(getSelectedIndex())
        if (nextIdx in 0 until RECENT_MAX_SIZE) {
            Logger.d(TAG, "getNextRecentColor. $nextIdx")
            val hsv = getColorViewModel(nextIdx)!!.getHSV()
            return hsv
        }
        return null
    }

    fun getPrevRecentColor(): FloatArray? {
        val prevIdx = getSelectedPrevItem(getSelectedIndex())
        if (prevIdx in 0 until RECENT_MAX_SIZE) {
            Logger.d(TAG, "getPrevRecentColor. $prevIdx")
            val hsv = getColorViewModel(prevIdx)!!.getHSV()
            return hsv
        }
        return null
    }

    fun getRecentPaletteList(): List<SpenHSVColor> {
        val result = ArrayList<SpenHSVColor>()
        // Collects the HSV of enabled slots in index order, then writes them back, which packs
        // them to the front. For example, enabled slots 0, 2 and 5 become slots 0, 1 and 2, and
        // the rest are disabled.
        for (idx in 0 until RECENT_MAX_SIZE) {
            val viewModel = mColorVMSet!![idx]!!
            if (viewModel.isEnabled()) {
                result.add(SpenHSVColor(viewModel.getHSV()))
            }
        }
        updateColorRecentViewModel(result)

        return result
    }

    /**
     * Takes the slot after selectIdx if it is in range and enabled, otherwise wraps to slot 0 if
     * that is enabled, else returns -1. For example, selectIdx 8 gives 9, which is out of range,
     * so the result is 0; with nothing selected (-1) it gives 0.
     */
    fun getSelectedNextItem(selectIdx: Int): Int {
        if (selectIdx + 1 in 0 until RECENT_MAX_SIZE && mColorVMSet!![selectIdx + 1]!!.getEnabled()){
            return selectIdx + 1
        }
        if (mColorVMSet!![0]!!.getEnabled()) {
            return 0
        }
        return -1
    }

    /**
     * Takes the slot before selectIdx if it is enabled, otherwise wraps to the highest enabled
     * slot. For example, selectIdx 0 or -1 scans from 8 downward.
     */
    fun getSelectedPrevItem(selectIdx: Int): Int {
        if (selectIdx - 1 in 0 until RECENT_MAX_SIZE && mColorVMSet!![selectIdx - 1]!!.getEnabled()) {
            return selectIdx - 1
        }
        for (idx in (RECENT_MAX_SIZE - 1) downTo 0) {
            if (mColorVMSet!![idx]!!.getEnabled()) {
                return idx
            }
        }
        return -1
    }

    fun getVisibility(): Boolean = mIsShown

    fun onClickColorPicker() {
        Logger.d(TAG, "onClickColorPicker")
        // Does nothing without a settings model or when the picker is already showing; otherwise
        // switches mode 4 to mode 2 before showing the picker.
        mSettingsModel?.let {
            if (!it.getColorPickerVisibility()) {
                if (it.currentMode == 4) {
                    it.setMode(2)
                }
                SystemLogManager.onEyeDropperOpened();
                it.setColorPickerVisibility(true)
            }
        }
    }

    override fun setSettingModel(settingModel: SettingsModel?) {
        mSettingsModel = settingModel
    }

    /**
     * A null list is ignored, and entries past index 8 are dropped. Each color is read into one
     * shared hsv array, passed to setColor, and its resulting int color is logged in hex.
     */
    fun updateColorRecentViewModel(list: MutableList<SpenHSVColor>?) {
        if (list == null) {
            return
        }
        val hsv = FloatArray(3)
        val size = list.size
        val id = StringBuilder("recent color : ")
        for (idx in 0 until RECENT_MAX_SIZE) {
            if (idx < size) {
                mColorVMSet!![idx]!!.setEnabled(true)
                list[idx].getColor(hsv)
                mColorVMSet!![idx]!!.setColor(hsv)
                id.append(Integer.toHexString(mColorVMSet!![idx]!!.getColor()))
                id.append('|')
            } else {
                mColorVMSet!![idx]!!.setEnabled(false)
            }
        }
        Logger.i(TAG, id.toString())
    }

    companion object {
        private val TAG = Logger.createBrushTag("ColorRecentViewModel")
        private const val BINDING_ID_VISIBILITY = "visibility"
        /**
         * Every loop uses this count and indexes mColorVMSet with !!, so the set must hold at
         * least nine items.
         */
        private const val RECENT_MAX_SIZE = 9
    }
}
