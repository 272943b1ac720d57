/*
 * Brush editing model that ties a pen model manager, its BrushFacade canvas and a BrushSaveModel
 * to the host lifecycle. The constructor builds the pen manager first, because the save model is
 * created from the manager's facade. Lifecycle callbacks then drive saving: pause saves
 * synchronously, back saves asynchronously, and destroy or state saving calls joinSave. Two shared
 * flags coordinate these paths. mIsOnFinish makes the finish request happen once and stops pause
 * saves afterwards. mIsSkipSaveNow defers the pause save of a recreated view until the document
 * has loaded. Ctrl key shortcuts drive undo, redo, wheel zoom and the pen settings toggle.
 */
package com.samsung.android.support.senl.addons.brush.model

import android.content.res.Configuration
import android.os.Bundle
import android.util.Size
import android.view.KeyEvent

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.model.IDataHandler
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushFacade
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushSaveModel
import com.samsung.android.support.senl.addons.brush.model.color.ColorModelsManager
import com.samsung.android.support.senl.addons.brush.model.color.IColorModelInjector
import com.samsung.android.support.senl.addons.brush.model.menu.IMenuSizeInjector
import com.samsung.android.support.senl.addons.brush.model.pen.PenModelList
import com.samsung.android.support.senl.addons.brush.model.pen.PenPluginManager
import com.samsung.android.support.senl.addons.brush.util.BrushToastHandler

open class BrushModel(handler: IDataHandler?, injector: IColorModelInjector?, restored: Boolean) : InstanceModel(handler), BrushSaveModel.IOnProcessListener {
    private var mSaveModel: BrushSaveModel? = null
    private var mPenModelsManager: BrushPenModelManager? = null
    /**
     * Set to true once the lifecycle controller has been asked to finish. It is never reset, so
     * later finish requests and pause saves are skipped.
     */
    private var mIsOnFinish = false
    /**
     * Set by pendingSaveForRecreatedView. While it is set, onPause updates the document without
     * saving, setWindowSize skips the menu type switch, and onDocumentLoaded runs the deferred
     * saveSync.
     */
    private var mIsSkipSaveNow = false
    private var mFacade: BrushFacade? = null
    /**
     * Minimum menu width taken from the menu size injector. It stays 0 until setMenuSizeInjector
     * supplies a value.
     */
    private var mMinSize = 0

    init {
        Logger.d(TAG, "BrushModel : construct")
        mPenModelsManager = BrushPenModelManager(this, mSettingsModel, injector)
        // The facade must exist before createSaveModel, because the save model is built around it.
        mFacade = mPenModelsManager!!.mFacade
        createSaveModel(restored)
        if (mPenModelsManager != null) {
            mPenModelsManager!!.setBrushModelListener(object : BrushPenModelManager.BrushModelZoomListener {
                override fun notifyPenSelectionChange() {
                    notifyChanged(301)
                }
            })
        }
    }

    override fun setContentScreenSize(size: Size): Boolean {
        val isScreenSizeChanged = super.setContentScreenSize(size)
        // A zero width or height is ignored, so pen and eraser info is refreshed only for a real
        // content size.
        if (mPenModelsManager != null && size.width != 0 && size.height != 0) {
            mPenModelsManager!!.setPenEraserInfo()
        }
        return isScreenSizeChanged
    }

    override fun setWindowSize(size: Size): Boolean {
        // Switching uses a margin of 10 around the menu minimum width. For example, with mMinSize
        // 600 a tablet UI switches to phone when the shorter side drops below 590. A phone UI
        // switches to tablet above 610, and between 590 and 610 nothing changes.
        if (TabletUtil.isTabletMode() && !mIsSkipSaveNow) {
            if (windowSize == size) {
                return super.setWindowSize(size)
            }
            val dimension = size.width.coerceAtMost(size.height)
            if (TabletUtil.isTabletUi()) {
                if (dimension < mMinSize - 10) {
                    Logger.d(TAG, "UI is must changed to Phone UI")
                    changMenuType()
                }
            } else if (dimension > mMinSize + 10) {
                Logger.d(TAG, "UI is must changed to Tablet UI")
                changMenuType()
            }
        }
        return super.setWindowSize(size)
    }

    override fun setDataHandler(handler: IDataHandler?) {
        super.setDataHandler(handler)
        // The old save model's listener is detached before it is replaced, so only the new
        // instance reports back to this model.
        mSaveModel?.setProcessListener(null)
        createSaveModel(false)
    }

    override fun setMenuSizeInjector(injector: IMenuSizeInjector) {
        super.setMenuSizeInjector(injector)
        val menuSize = getMenuSizeInjector()
        // If getMenuSizeInjector returns null, the previous minimum width is kept.
        mMinSize = menuSize?.minWidth ?: mMinSize
    }

    override fun onCompleteAllProcess(isSave: Boolean) {
        SepVersionLogger.logBooleanValue("onCompleteAllProcess ", isSave, TAG)
        // When saving completes, the model requests close and finishes, passing isSave on as the
        // saved flag.
        requestFinish(false, isSave)
    }

    override fun setRotation(degree: Int): Boolean {
        BrushToastHandler.setRotation(degree)
        return super.setRotation(degree)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        changMenuType()
        updateToolType()
    }

    override fun onKeyDown(keycode: Int, withCtrl: Boolean, withShift: Boolean) {
        // Holding Ctrl enables mouse wheel zoom, and onKeyUp turns it off once a key is released
        // without Ctrl. Ctrl+Shift+Z and Ctrl+Y redo, and Ctrl+Z undoes. Ctrl+T switches to mode 2
        // if needed and then toggles pen settings visibility.
        if (withCtrl) {
            if (mFacade != null) {
                mFacade!!.setMouseWheelZoomEnabled(true)
            }

            // Ctrl + Shift state
            if (withShift) {
                when (keycode) {
                    KeyEvent.KEYCODE_Z -> redo()
                }
                // Ctrl state
            } else {
                when (keycode) {
                    KeyEvent.KEYCODE_T -> {
                        if (mSettingsModel != null) {
                            if (mSettingsModel!!.currentMode != 2) {
                                mSettingsModel!!.setMode(2)
                            }
                            mSettingsModel!!.setPenSettingVisibility(!mSettingsModel!!.getPenSettingVisibility())
                        }
                    }
                    KeyEvent.KEYCODE_Z -> {
                        undo()
                    }
                    KeyEvent.KEYCODE_Y -> redo()
                }
            }
        }
    }

    override fun onKeyUp(keycode: Int, withCtrl: Boolean, withShift: Boolean) {
        if (!withCtrl && mFacade != null) {
            mFacade!!.setMouseWheelZoomEnabled(false)
        }
    }

    override fun setWindowType(windowType: Int) {
        super.setWindowType(windowType)
        // FBR is enabled only for window type 0.
        mFacade!!.enableFBR(windowType == 0)
    }

    /**
     * Each listener is cleared before its owner is closed, so no callback reaches this model
     * during teardown. The shared PenPluginManager instance is closed last.
     */
    override fun close() {
        mFacade = null
        if (mPenModelsManager != null) {
            mPenModelsManager!!.setBrushModelListener(null)
            mPenModelsManager!!.close()
            mPenModelsManager = null
        }
        if (mSaveModel != null) {
            mSaveModel!!.setOnProcessListener(null)
            mSaveModel!!.close()
            mSaveModel = null
        }
        PenPluginManager.INSTANCE.close()
        Logger.d(TAG, "close")
        super.close()
    }

    override fun onDocumentLoaded() {
        // Releases the input block set by onStartSave, or by onResume while the document was not
        // yet loaded.
        if (mLifeCycleController != null) {
            mLifeCycleController!!.requestBlockUserInput(false)
        }
        if (mIsSkipSaveNow) {
            mIsSkipSaveNow = false
            Logger.d(TAG, "onDocumentLoaded : run skipped save")
            // Runs the save that onPause skipped for a recreated view.
            if (mSaveModel != null) mSaveModel!!.saveSync(true)
        }
        Logger.d(TAG, "onDocumentLoaded")
    }

    override fun onFinishDocumentByUser(save: Boolean) {
        super.onFinishDocumentByUser(save)
        Logger.d(TAG, "onFinishDocumentByUser, isOnFinish/save : $mIsOnFinish/$save")
        if (mIsOnFinish) {
            return
        }
        // The model waits on the save and reports it as saved only when the user chose to save and
        // the painting document changed. Otherwise it finishes as not saved.
        if (save && mSaveModel!!.isPaintingDocChanged()) {
            mSaveModel!!.joinSave()
            requestFinish(false, true)
        } else {
            requestFinish(false, false)
        }
    }

    override fun onStartSave() {
        if (mLifeCycleController != null) {
            mLifeCycleController!!.requestBlockUserInput(true)
        }
    }

    override fun onBack(): Boolean {
        Logger.d(TAG, "onBack")
        // If the base class consumed back, nothing is saved. Otherwise an async save starts and
        // false lets back handling continue.
        if (super.onBack()) {
            return true
        }
        if (mSaveModel != null) {
            mSaveModel!!.saveAsync(false)
        }
        return false
    }

    override fun onDestroyView() {
        Logger.d(TAG, "onDestroyView")
        // The pending save is joined before the canvas views are cleared, and pen info is stored
        // afterwards.
        if (mSaveModel != null) mSaveModel!!.joinSave()
        if (mFacade != null) mFacade!!.clearViews()
        if (mPenModelsManager != null) {
            mPenModelsManager!!.savePenInfo()
        }
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pen info and the save model state are written to the bundle before the pending save is
        // joined.
        mPenModelsManager!!.savePenInfo()
        if (mSaveModel != null) mSaveModel!!.onSaveInstanceState(outState)
        if (mSaveModel != null) mSaveModel!!.joinSave()
    }

    override fun onLoadFromInstanceState(inState: Bundle) {
        super.onLoadFromInstanceState(inState)
        if (mSaveModel != null) mSaveModel!!.onLoadFromInstanceState(inState)
    }

    override fun onResume() {
        super.onResume()
        // After close the facade is null, so resume does nothing.
        if (mFacade == null) return
        // Input stays blocked until onDocumentLoaded releases it.
        if (!mFacade!!.isDocLoaded && mLifeCycleController != null) {
            mLifeCycleController!!.requestBlockUserInput(true)
        }
        mFacade!!.showCanvas()
        if (mSettingsModel!!.isMode(2)) {
            mPenModelsManager!!.updateCurrentPenInfo()
            Logger.i(TAG, "onResume : ${mPenModelsManager!!.mBrushPenModel}")
        }
    }

    override fun onPause() {
        Logger.i(TAG, "onPause : ${mPenModelsManager?.mBrushPenModel}")
        if (mIsSkipSaveNow) {
            // The skip flag stays true only if the update without saving succeeds.
            // onDocumentLoaded then performs the real save; otherwise the skip is dropped.
            mIsSkipSaveNow = mSaveModel != null && mSaveModel!!.updateDocumentWithoutSaving()
            SepVersionLogger.logBooleanValue("onPause : skip save - ", mIsSkipSaveNow, TAG)
        } else if (!mIsOnFinish) {
            // Outside the skip path, every pause saves synchronously unless finishing has already
            // started.
            mSaveModel!!.saveSync(true)
        }
        super.onPause()
    }

    private fun redo() {
        // Redo runs only when the facade reports it is possible, and any open settings popups are
        // closed first. undo follows the same pattern.
        if (mFacade != null && mFacade!!.isRedoable()) {
            if (mSettingsModel != null) {
                if (mSettingsModel!!.hasShown()) {
                    mSettingsModel!!.clearAllPopupVisibility()
                }
            }
            mFacade!!.redo()
        }
    }

    private fun undo() {
        if (mFacade != null && mFacade!!.isUndoable()) {
            if (mSettingsModel != null) {
                if (mSettingsModel!!.hasShown()) {
                    mSettingsModel!!.clearAllPopupVisibility()
                }
            }
            mFacade!!.undo()
        }
    }

    fun setInjector(injector: IBrushModelInjector) {
        if (mSaveModel != null) {
            // Passes the injector's thumbnail margins to the save model; this does nothing if no
            // save model exists.
            mSaveModel!!.setThumbnailMargin(injector.thumbnailMargin.horizontal, injector.thumbnailMargin.vertical)
        }
    }

    fun setPathInfo(inPaintingDocPath: String?, inThumbnailPath: String?, outPaintingDocPath: String?, outThumbnailPath: String?, internalPath: String?) {
        if (mSaveModel != null) {
            mSaveModel!!.setPathInfo(inPaintingDocPath, inThumbnailPath, outPaintingDocPath, outThumbnailPath, internalPath)
        }
    }

    open val saveModel: BrushSaveModel? get() = mSaveModel
    val colorModelsManager: ColorModelsManager? get() = if (mPenModelsManager != null) mPenModelsManager!!.mColorModelsManager else null
    val penModelList: PenModelList? get() = if (mPenModelsManager != null) mPenModelsManager!!.mPenModelList else null
    open val spenFacade: BrushFacade? get() = mFacade
    open val settingsModel: SettingsModel? get() = mSettingsModel

    override fun updateDisallowTouchDownArea(enable: Boolean, navigationBarHeight: Int) {
        // When disabled, a margin of 0 is sent instead of the navigation bar height.
        var updatedHeight = navigationBarHeight
        if (enable) {
            SepVersionLogger.logIntValue("setTouchMargin: ", navigationBarHeight, TAG)
        } else {
            Logger.d(TAG, "setTouchMargin: 0")
            updatedHeight = 0
        }
        if (mFacade != null) {
            mFacade!!.updateDisallowTouchDownArea(updatedHeight)
        }
    }

    private fun updateToolType() {
        val settingsModel = mSettingsModel
        settingsModel?.updateToolType()
    }

    // Switches between the phone and tablet menu layouts when the lifecycle controller allows it
    private fun changMenuType() {
        if (mLifeCycleController != null && mLifeCycleController!!.requestChangeView()) {
            // The settings UI is rebuilt before rotate applies the new layout.
            mSettingsModel!!.recreateSetting()
            rotate()
        }
    }

    private fun createSaveModel(restored: Boolean) {
        mSaveModel = BrushSaveModel(mFacade, restored)
        // This model becomes the save model's process listener and receives onStartSave and
        // onCompleteAllProcess.
        mSaveModel!!.setProcessListener(this)
    }

    private fun requestFinish(isRemainedProcess: Boolean) {
        requestFinish(isRemainedProcess, isRemainedProcess)
    }

    private fun requestFinish(isRemainedProcess: Boolean, isSaved: Boolean) {
        // Close is requested whenever no process remains. The controller's finish call is guarded
        // by mIsOnFinish, so it happens at most once.
        if (!isRemainedProcess) requestClose()
        if (mLifeCycleController != null && !mIsOnFinish) {
            mLifeCycleController!!.requestFinish(isSaved)
            mIsOnFinish = true
        }
    }

    override fun pendingSaveForRecreatedView() {
        // Only sets the flag; onPause and onDocumentLoaded act on it.
        mIsSkipSaveNow = true
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushModel")
    }
}
