/*
 * Wraps one ColorPaletteModel as an array of ColorViewModel, one per color the model reports, and
 * tracks which of them is selected. The array is filled in init and released in
 * closeSubViewModels, after which getColorViewModel, selectPaletteColor and setSettingModel throw
 * on their !!.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorPaletteModel

open class ColorPaletteViewModel(model: ColorPaletteModel?, screenModel: IScreenModel?) :
    AbsBaseViewModel() {

    var mModel: ColorPaletteModel? = null
    var mColorVMSet: Array<ColorViewModel?>? = null

    init {
        mModel = model
        // If model is null the array stays null and the loop below throws; getColorModel must
        // return non-null for every index.
        mModel?.getColorSize()?.let { mColorVMSet = arrayOfNulls<ColorViewModel>(it) }
        for (i in 0 until mColorVMSet!!.size) {
            mColorVMSet!![i] = ColorViewModel(mModel!!.getColorModel(i)!!, screenModel)
        }
    }

    open fun getColorViewModel(index: Int): ColorViewModel? {
        return mColorVMSet!![index]
    }

    open fun selectPaletteColor(color: Int, position: Int) {
        // A button is selected only if its color matches and position, with its low 20 bits
        // cleared, equals 0x00200000. For example, 0x00200007 masks to 0x00200000 and can match,
        // while 0x00100007 deselects every button.
        mColorVMSet!!.forEach { viewModel ->
            viewModel!!.setSelected(viewModel.getColor() == color && (position and 0x000FFFFF.inv()) == 0x00200000)
        }
    }

    /**
     * Returns the first selected index, or -1 when nothing is selected or the array is gone.
     */
    open fun getSelectedIndex() : Int {
        mColorVMSet?.let {
            for (i in it.indices) {
                if (it[i]!!.isSelected()) {
                    return i
                }
            }
        }
        return - 1
    }

    open fun setSettingModel(settingModel: SettingsModel?) {
        // Loops over the model's color count rather than the array length, relying on both being
        // equal as set in init.
        val colorSize: Int = mModel!!.getColorSize()
        for (colorIndex in 0 until colorSize) {
            mColorVMSet!![colorIndex]!!.setSettingModel(settingModel)
        }
    }

    override fun closeCallbacks() {}

    override fun clearModels() {
        mModel = null
    }

    override fun closeSubViewModels() {
        if (mColorVMSet != null) {
            for (i in mColorVMSet!!.indices) {
                // Each child is closed and its slot cleared before the whole array is dropped.
                mColorVMSet!![i]!!.close()
                mColorVMSet!![i] = null
            }
            mColorVMSet = null
        }
    }

}
