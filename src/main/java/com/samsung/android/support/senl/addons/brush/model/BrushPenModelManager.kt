/*
 * Keeps one brush pen model current and pushes its settings to a BrushFacade, switching the
 * settings mode between 2 for a pen and 4 for the eraser as it goes. The constructor builds the
 * facade and a PenModelList, registers observers on the settings model, facade, pen list, eraser
 * model, current pen and ColorModelsManager, then applies the selected pen. Events from those
 * sources all lead into updatePenModel and updatePenInfo, which track the current and previous pen
 * and turn a pen model into SpenSettingUIPenInfo. A pen named "Smudge" is handled apart: the
 * previous non-smudge pen supplies the main color. close unregisters every observer and releases
 * the owned objects.
 */
package com.samsung.android.support.senl.addons.brush.model

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.support.senl.addons.base.model.color.ColorModel
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.pen.IPenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushFacade
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvasScreenModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.model.color.IColorModelInjector
import com.samsung.android.support.senl.addons.brush.model.pen.PenModelList
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager

/**
 * Creates and owns the facade, pen list and color models manager; injector and settingsModel must
 * be non-null, since the init block dereferences both with !!.
 */
class BrushPenModelManager(
    model: IBrushCanvasScreenModel?,
    settingsModel: SettingsModel?,
    injector: IColorModelInjector?
) {
    /**
     * Single listener told after each pen selection change; replaced by setBrushModelListener and
     * cleared by close.
     */
    private var mBrushModelListener: BrushModelZoomListener? = null
    private var mSettingsModel: SettingsModel? = settingsModel
    var mFacade: BrushFacade? = null
        private set
    var mPenModelList: PenModelList? = null
        private set
    var mColorModelsManager: ColorModelsManager? = null
        private set
    /**
     * Pen selected before the current one; written back to the pen list as the previous selection
     * and used as the color source or fallback pen when Smudge is active.
     */
    private var mBrushPrevPenModel: IPenModel? = null
    var mBrushPenModel: IPenModel? = null
        private set
    /**
     * Set when a pen is chosen and cleared at the next 11006 event in mode 2, so SystemLogManager
     * records the pen name once per change rather than on every event.
     */
    private var mIsPenChanged = false
    /**
     * Color and position captured from the current pen on event 11009, or on 505 while the picker
     * is hidden; addRecent later adds it to the recent colors.
     */
    private var mRecentModel: ColorModel? = null

    /**
     * All callbacks are created in init before any source is registered, so they are non-null
     * while registered; close sets them to null after unregistering.
     */
    private var mPenListCallback: IBaseModel.Observer?
    private var mEraserChangeCallback: IBaseModel.Observer?
    private var mColorChangeCallback: IBaseModel.Observer?
    private var mSettingsCallback: IBaseModel.Observer?
    private var mFacadeCallback: IBaseModel.Observer?

    private fun updatePenModel(penModel: IPenModel?) {
        // A null model leaves the current and previous pen untouched.
        if (penModel == null) {
            Logger.w(TAG, "updatePenModel - null")
            return
        }
        SepVersionLogger.logString("updatePenModel - ", penModel.penName, TAG)
        // Moves the color observer from the old pen to the new one, so only the current pen
        // reports to mColorChangeCallback; reselecting the same model leaves the previous pen as
        // it was.
        if (penModel != mBrushPenModel) {
            if (mBrushPenModel != null) {
                mBrushPenModel!!.removeObserver(mColorChangeCallback!!)
            }
            mBrushPrevPenModel = mBrushPenModel
            mBrushPenModel = penModel
            mBrushPenModel!!.addObserver(mColorChangeCallback!!)
        }
        // On the first call there is no previous pen, so it is read from the list's stored
        // previous selection; otherwise the list is told its name. Example: switching from pen A
        // to pen B makes A previous and stores "A".
        if (mBrushPrevPenModel == null) {
            mBrushPrevPenModel = mPenModelList!!.getPrevSelectedModel()
        } else {
            if (mPenModelList != null) {
                mPenModelList!!.setPrevSelectedPenName(mBrushPrevPenModel!!.penName)
            }
        }
        // A disabled pen, as set by the mode 4 branch of the settings callback, pushes nothing to
        // the facade.
        if (mBrushPenModel!!.isEnabled) {
            updatePenInfo(mBrushPenModel)
        }
    }


    init {
        mPenListCallback = object : IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                // Only used for the log line; stays 0 when the mode is neither 2 nor 4.
                var size = 0
                when (info?.id!!) {
                    301 -> {
                        Logger.d(TAG, "OBSV_PEN_MODEL_SELECTION_CHANGED - receive")
                        if (mPenModelList?.getSelectedModel() != null) {
                            updatePenModel(mPenModelList?.getSelectedModel())
                            // set current color
                            if (mColorModelsManager != null && mBrushPenModel is ColorModel) {
                                mColorModelsManager!!.setMainColorModel(mBrushPenModel as ColorModel)
                            }
                            if (mBrushModelListener != null) {
                                mBrushModelListener!!.notifyPenSelectionChange()
                            }
                            if (mColorModelsManager != null) {
                                // if selected pen model is Smudge, change main color
                                if (mBrushPenModel!!.penName.equals("Smudge", ignoreCase = true)) {
                                    // Assure mBrushPrevPenModel is not smudge
                                    if (mBrushPrevPenModel?.penName!!.equals(
                                            "Smudge",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // First pen
                                        mBrushPrevPenModel =
                                            mPenModelList?.getPenModel(0)
                                    }
                                    mColorModelsManager?.changeMainColorModel(mBrushPrevPenModel)
                                }
                            }
                            mIsPenChanged = true
                        }
                    }
                    // A size change is pushed for the pen in mode 2 or for the eraser in mode 4;
                    // in other modes nothing is pushed.
                    302 -> {
                        if (mSettingsModel != null && mSettingsModel?.currentMode == 2) {
                            size = mBrushPenModel!!.size
                            updatePenInfo(mBrushPenModel)
                        } else if (mSettingsModel != null && mSettingsModel?.currentMode == 4) {
                            size = mPenModelList!!.getEraserPenModel()!!.size
                            updatePenInfo(mPenModelList!!.getEraserPenModel())
                        }
                        SepVersionLogger.logInt("OBSV_PEN_MODEL_SIZE_CHANGED - ", size, TAG)
                    }
                }
            }
        }
        // Event 201 from the eraser model re-pushes eraser info, which through updatePenInfo also
        // sets mode 4 unless the color picker is shown.
        mEraserChangeCallback = object : IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                when (info?.id!!) {
                    201 -> {
                        updatePenInfo(mPenModelList?.getEraserPenModel())
                    }
                }
            }
        }
        // Receives events both from the current pen and from the ColorModelsManager.
        mColorChangeCallback = object : IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                when (info?.id!!) {
                    201 -> {
                        // Outside mode 4, a color change on a regular pen just re-pushes its info;
                        // on Smudge it switches back to the previous pen so the chosen color lands
                        // on a colorable pen, using pen 0 when previous and current are the same
                        // model.
                        if (!mSettingsModel?.isMode(4)!!) {
                            if (!mBrushPenModel!!.penName.equals("Smudge", ignoreCase = true)) {
                                updatePenInfo(mBrushPenModel)
                                return
                            } else if (mBrushPrevPenModel == null) {
                                return
                            } else {
                                // Deselects the smudge pen, makes the other pen current through
                                // updatePenModel, then selects that new current pen.
                                mBrushPenModel?.setSelected(false)
                                updatePenModel(
                                    if (mBrushPrevPenModel != mBrushPenModel) mBrushPrevPenModel else {
                                        Logger.w(
                                            TAG,
                                            "equal prev and current pen!"
                                        )
                                        mPenModelList?.getPenModel(0)
                                    }
                                )
                                mBrushPenModel?.setSelected(true)
                            }
                        } else {
                            // In mode 4 a color change first returns to mode 2; the pen swap then
                            // happens only when Smudge is current and a previous pen is known.
                            mSettingsModel?.setMode(2)
                            if (!mBrushPenModel?.penName!!.equals("Smudge", ignoreCase = true) || mBrushPrevPenModel == null) {
                                return
                            }
                            mBrushPenModel!!.setSelected(false)
                            updatePenModel(mBrushPrevPenModel)
                            mBrushPenModel!!.setSelected(true)
                        }
                        // Reached only when a pen swap happened, so the next 11006 event logs the
                        // new pen.
                        mIsPenChanged = true
                    }
                    // Event 202 only leaves eraser mode.
                    202 -> {
                        if (mSettingsModel?.isMode(4)!!) {
                            mSettingsModel!!.setMode(2)
                        }
                    }
                }
            }
        }
        mSettingsCallback = object : IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                when (info?.id!!) {
                    // Mode 2 selects, enables and pushes the current pen; mode 4 pushes eraser
                    // info and disables the pen so updatePenModel stops pushing it.
                    402 -> if (mSettingsModel != null && mSettingsModel?.currentMode == 2) {
                        if (mBrushPenModel != null) {
                            mBrushPenModel!!.setSelected(true)
                            mBrushPenModel!!.isEnabled = true
                            updatePenInfo(mBrushPenModel)
                        }
                    } else if (mSettingsModel != null && mSettingsModel?.currentMode == 4) {
                        if (mPenModelList != null) {
                            updatePenInfo(mPenModelList!!.getEraserPenModel())
                        }
                        if (mBrushPenModel != null) {
                            mBrushPenModel!!.isEnabled = false
                        }
                    }
                    // Handled only while the color picker is not visible: the current pen's color
                    // is recorded as recent and the selection moves to it.
                    505 -> {
                        if (mSettingsModel == null) return
                        if (!mSettingsModel!!.getColorPickerVisibility()) {
                            mRecentModel = ColorModel(
                                mBrushPenModel!!.color,
                                (if (mBrushPenModel != null) mBrushPenModel!!.position else null)!!
                            )
                            addRecent()
                            if (mRecentModel == null) return
                            if (mColorModelsManager != null) {
                                mColorModelsManager!!.updateSelectPosition(mRecentModel!!)
                            }
                        }
                    }
                }
            }
        }
        mFacadeCallback = object : IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                when (info?.id!!) {
                    // 11401 re-runs initialize: sizes, eraser info, then the selected pen.
                    11401 -> initialize()
                    // Facade color changes are ignored in mode 4, so the eraser never takes a
                    // color.
                    11303 -> {
                        if (mSettingsModel?.currentMode != 4) {
                            val colorChanged = mFacade?.currentColor
                            // Color change
                            val runSmudgeTool = mBrushPenModel?.hasAlpha()!!
                            // Alpha comes from the top byte of the ARGB int: 0x80FF0000 gives 0x80
                            // = 128, and 128 / 255 is about 0.502; the mask keeps the value
                            // positive after the signed shift.
                            if (runSmudgeTool) {
                                mBrushPenModel?.setAlpha((0xFF and (colorChanged!!.color shr 24)).toFloat() / 255.0f)
                            }
                            mBrushPenModel?.setColor(colorChanged!!)
                            Logger.d(
                                TAG,
                                "OBSV_PROPERTY_PEN_COLOR_CHANGED - " + colorChanged?.color + " /  " + mBrushPenModel?.color + ", " + mBrushPenModel?.getAlphaColor() + ", " + mBrushPenModel?.penName
                            )

                            // Save selected color
                            if (mSettingsModel!!.currentMode == 5) {
                                mColorModelsManager?.setColorPickerColor(colorChanged!!)
                            }
                        }
                    }
                    11009 -> {
                        // Snapshots the current pen's color and position; 11006 or 505 later
                        // commits it to recents.
                        mRecentModel = ColorModel(
                            mBrushPenModel!!.color, (if (mBrushPenModel != null) mBrushPenModel!!.position else null)!!
                        )
                    }
                    // In mode 2, 11006 commits the snapshot to recents and moves the selection,
                    // except for Smudge, then logs the pen name once after a pen change.
                    11006 -> if (mSettingsModel!!.isMode(2)) {
                        if (mBrushPenModel != null && !mBrushPenModel!!.penName.equals(
                                "Smudge",
                                ignoreCase = true
                            )
                        ) {
                            addRecent()
                            if (mColorModelsManager != null) {
                                mColorModelsManager!!.updateSelectPosition(mBrushPenModel!!)
                            }
                        }
                        if (mIsPenChanged) {
                            SystemLogManager.onObjectAdded(currentPenName)
                        }
                        mIsPenChanged = false
                    }
                }
            }
        }
        // The facade must exist before PenModelList, which is built from it.
        mFacade = BrushFacade(mSettingsModel, model)
        mPenModelList = PenModelList(mFacade, model)
        // add callback
        if (mSettingsModel != null) {
            mSettingsModel!!.addObserver(mSettingsCallback!!)
        }
        if (mFacade != null) {
            mFacade!!.addObserver(mFacadeCallback!!)
        }
        if (mPenModelList != null) {
            mPenModelList!!.addObserver(mPenListCallback!!)
        }
        // Requires the list to have an eraser model; !! throws otherwise.
        mPenModelList?.getEraserPenModel()!!.addObserver(mEraserChangeCallback!!)

        // Initiate data
        updatePenModel(mPenModelList?.getSelectedModel())
        // Built after the first pen is applied, so mBrushPenModel is available as the main color.
        mColorModelsManager = ColorModelsManager(injector!!, mSettingsModel!!)
        mColorModelsManager!!.setMainColorModel(mBrushPenModel)
        if (mColorModelsManager != null) {
            mColorModelsManager!!.addObserver(mColorChangeCallback!!)
        }
        // if current tool is Smudge, we set a main color as a prev color.
        if (mBrushPenModel?.penName!!.equals("Smudge", ignoreCase = true)) {
            // Assure mBrushPrevPenModel is not smudge
            if (mBrushPrevPenModel?.penName!!.equals(
                    "Smudge",
                    ignoreCase = true
                )
            ) {
                // First pen
                mBrushPrevPenModel = mPenModelList!!.getPenModel(0)
            }
            mColorModelsManager?.changeMainColorModel(mBrushPrevPenModel)
        }
        // Makes the first 11006 event after construction log the initial pen.
        mIsPenChanged = true
    }

    /**
     * Nothing is added until a snapshot exists; the manager must be non-null when one does.
     */
    private fun addRecent() {
        if (mRecentModel != null) {
            mColorModelsManager!!.addRecentColor(mRecentModel!!)
        }
    }

    /**
     * Order matters: sizes are refreshed before eraser info is built, and the selected pen is
     * applied last so it decides the final mode.
     */
    private fun initialize() {
        Logger.d(TAG, "initialize")
        if (mPenModelList != null) {
            mPenModelList!!.updateSize()
        }
        if (mFacade != null) {
            mFacade!!.setPenEraserInfo(makePenInfo(if (mPenModelList != null) mPenModelList!!.getEraserPenModel() else null))
        }
        updatePenModel(mPenModelList?.getSelectedModel())
    }


    /**
     * Returns null for a null model; otherwise color comes from getAlphaColor, size from
     * getPenSize and sizeLevel from size.
     */
    private fun makePenInfo(penModel: IPenModel?): SpenSettingUIPenInfo? {
        if (penModel == null) {
            return null
        }
        val info = SpenSettingUIPenInfo()
        info.name = penModel.penClassName
        info.color = penModel.getAlphaColor()
        info.hsv = penModel.HSV
        info.size = penModel.getPenSize()
        info.sizeLevel = penModel.size
        // The colored pencil takes its particle density from the size level
        if (info.name.equals("ColoredPencil", ignoreCase = true)) {
            info.particleDensity = penModel.size
        }
        return info
    }

    /**
     * A null pen, a missing facade or an unloaded document each stop before anything is pushed or
     * any mode changes.
     */
    private fun updatePenInfo(penModel: IPenModel?) {
        if (penModel == null) {
            Logger.w(TAG, "updatePenInfo : penModel is null.")
            return
        }
        if (mFacade == null) {
            Logger.w(TAG, "updatePenInfo : mFacade is null.")
            return
        }
        if (!mFacade!!.isDocLoaded) {
            Logger.w(TAG, "updatePenInfo : doc is not loaded.")
            return
        }
        val penInfo = makePenInfo(penModel)
        if (penInfo != null) {
            mFacade!!.setPenSettingInfo(penInfo)
        }

        // The mode is left unchanged while the color picker is shown
        if (mSettingsModel?.getColorPickerVisibility()!!) {
            return
        }

        // The mode follows the pen class name: "Eraser" gives mode 4, any other name gives mode 2.
        if (penInfo?.name!!.equals("Eraser", ignoreCase = true)) {
            Logger.d(TAG, "updatePenInfo ERASER ")
            mSettingsModel!!.setMode(4)
        } else {
            Logger.d(TAG, "updatePenInfo PEN ")
            mSettingsModel!!.setMode(2)
        }
    }

    /**
     * Does nothing without a facade; pushes eraser info first, then re-applies the selected pen so
     * the pen decides the final mode.
     */
    fun setPenEraserInfo() {
        if (mFacade != null) {
            mFacade!!.setPenEraserInfo(makePenInfo(mPenModelList!!.getEraserPenModel()))
            updatePenModel(mPenModelList!!.getSelectedModel())
        }
    }

    /**
     * Subject to the same guards as updatePenInfo, so it does nothing before the document loads.
     */
    fun updateCurrentPenInfo() {
        updatePenInfo(mBrushPenModel)
    }

    /**
     * Observers are removed from each source before that source is closed and nulled; the
     * callbacks themselves are nulled last.
     */
    fun close() {
        mBrushPrevPenModel = null
        mBrushPenModel?.removeObserver(mColorChangeCallback!!)
        mBrushPenModel = null
        if (mColorModelsManager != null) {
            mColorModelsManager!!.removeObserver(mColorChangeCallback!!)
            mColorModelsManager!!.close()
            mColorModelsManager = null
        }

        if (mSettingsModel != null) {
            mSettingsModel!!.removeObserver(mSettingsCallback!!)
            mSettingsModel = null
        }

        if (mPenModelList != null) {
            // The eraser observer is removed before the list is closed, since the eraser model is
            // reached through the list.
            mPenModelList!!.getEraserPenModel()!!.removeObserver(mEraserChangeCallback!!)
            mPenModelList!!.removeObserver(mPenListCallback!!)
            mPenModelList!!.close()
            mPenModelList = null
        }

        if (mFacade != null) {
            mFacade!!.removeObserver(mFacadeCallback!!)
            mFacade!!.close()
            mFacade = null
        }
        mPenListCallback = null
        mEraserChangeCallback = null
        mColorChangeCallback = null
        mSettingsCallback = null
        mFacadeCallback = null
        mBrushModelListener = null
    }


    /*******************************************
     *    getter/setter
     */
    val currentPenName: String
        get() = if (mBrushPenModel != null) {
            mBrushPenModel!!.penName
        } else ""


    /**
     * Does nothing once close has run, because the list is then null.
     */
    fun savePenInfo() {
        if (mPenModelList != null) {
            mPenModelList!!.savePenInfo()
        }
    }

    fun setBrushModelListener(brushModelListener: BrushModelZoomListener?) {
        mBrushModelListener = brushModelListener
    }

    /**
     * Its one method is called after each pen selection change, once the new pen and main color
     * are set.
     */
    interface BrushModelZoomListener {
        fun notifyPenSelectionChange()
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushPenModelManager")
    }
}
