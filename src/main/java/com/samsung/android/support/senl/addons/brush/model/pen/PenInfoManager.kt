package com.samsung.android.support.senl.addons.brush.model.pen

import com.samsung.android.support.senl.addons.base.model.color.IBaseColorModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PreferenceUtils
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvasModel

/**
 * Stores each brush pen's color, size and color position, the selected pen's name and the
 * previously selected one, in the brush pen preferences. Settings kept in the older drawing
 * preferences (read by BrushSettingViewInforManager) are loaded once and then cleared.
 */
class PenInfoManager private constructor() {

    fun isExistPrevPreference(): Boolean {
        return PreferenceUtils.getPreference(PREV_PREFERENCE_NAME)?.contains(PREV_KEY_SETTING_PEN_INFO) == true
    }

    fun clearPrevPreference() {
        PreferenceUtils.clearPreference(PREV_PREFERENCE_NAME)
        BrushSettingViewInforManager.INSTANCE.close()
    }

    /**
     * Builds a pen from the older drawing preferences. index is the pen's place in
     * PenDefaultInfo.INFO_PEN_NAMES, the eraser last. The older size is kept as the previous
     * thickness, which PenModel.updateSize converts once the canvas size is known.
     */
    fun loadPenModel(
        index: Int,
        name: String,
        canvasSizeModel: IBrushCanvasModel?,
        screenModel: IScreenModel?
    ): PenModel {
        val info = BrushSettingViewInforManager.INSTANCE.loadData()?.values
            ?.firstOrNull { it.name == PenDefaultInfo.INFO_PEN_NAMES[index] }
        val color = info?.color ?: PenDefaultInfo.INFO_PEN_COLORS[index]
        val prevThickness = info?.size ?: PenDefaultInfo.INFO_PEN_SIZES[index]
        Logger.d(TAG, "loadPenModel from previous preference : $name, $color, $prevThickness")
        return PenModel(name, color, 0, prevThickness, IBaseColorModel.UNKNOWN_MODE, canvasSizeModel, screenModel)
    }

    /**
     * Builds a pen from its stored values. A pen never saved starts from the default color and
     * size of its place in PenDefaultInfo.
     */
    fun loadPenModel(
        name: String,
        index: Int,
        canvasSizeModel: IBrushCanvasModel?,
        screenModel: IScreenModel?
    ): PenModel {
        val size = PreferenceUtils.getInt(PREFERENCE_NAME, name + KEY_SIZE, -1)
        val color = PreferenceUtils.getInt(PREFERENCE_NAME, name + KEY_COLOR, PenDefaultInfo.INFO_PEN_COLORS[index])
        val position = PreferenceUtils.getInt(PREFERENCE_NAME, name + KEY_POSITION, IBaseColorModel.UNKNOWN_MODE)
        Logger.d(TAG, "loadPenModel : $name, $color, $size")
        return if (size < 0) {
            PenModel(name, color, 0, PenDefaultInfo.INFO_PEN_SIZES[index], position, canvasSizeModel, screenModel)
        } else {
            PenModel(name, color, size, position, canvasSizeModel, screenModel)
        }
    }

    fun savePenInfo(penModel: PenModel) {
        val name = penModel.penName
        PreferenceUtils.putInt(PREFERENCE_NAME, name + KEY_SIZE, penModel.size)
        PreferenceUtils.putInt(PREFERENCE_NAME, name + KEY_COLOR, penModel.color)
        PreferenceUtils.putInt(PREFERENCE_NAME, name + KEY_POSITION, penModel.position)
    }

    fun saveCurrentPenName(name: String) {
        PreferenceUtils.putString(PREFERENCE_NAME, KEY_SELECTED_PEN, name)
    }

    fun savePrevPenName(name: String) {
        PreferenceUtils.putString(PREFERENCE_NAME, KEY_PREV_SELECTED_PEN, name)
    }

    fun getSelectedPenName(): String? {
        return PreferenceUtils.getString(PREFERENCE_NAME, KEY_SELECTED_PEN, IPenModelList.PEN_NAMES[0])
    }

    fun getPrevSelectedPenName(): String? {
        return PreferenceUtils.getString(PREFERENCE_NAME, KEY_PREV_SELECTED_PEN, null)
    }

    companion object {
        private val TAG = Logger.createBrushTag("PenInfoManager")
        private const val PREFERENCE_NAME = "_brush_pen_info"
        private const val KEY_SIZE = "_size"
        private const val KEY_COLOR = "_color"
        private const val KEY_POSITION = "_position"
        private const val KEY_SELECTED_PEN = "selected_pen"
        private const val KEY_PREV_SELECTED_PEN = "prev_selected_pen"
        // the older drawing preferences that BrushSettingViewInforManager reads
        private const val PREV_PREFERENCE_NAME = "_spensettings_drawing_v5"
        private const val PREV_KEY_SETTING_PEN_INFO = "KEY_SETTING_PEN_INFO"

        private val INSTANCE = PenInfoManager()

        @JvmStatic
        fun getInstance(): PenInfoManager = INSTANCE
    }
}
