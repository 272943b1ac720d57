/*
 * Main view model of the brush screen. At construction it builds five sub view models (penup,
 * panning bar, save, sub menu and preview image) from the BrushModel and its facade, and exposes
 * them through accessors that assert non-null. It maps BLE button events and the undo and redo
 * option ids to notifications or sub menu calls. It also answers binding ids for itself, the
 * inflate callback and the setting popup listener. Teardown nulls the model in clearModels and
 * closes each sub view model in closeSubViewModels; after that the accessors throw because they
 * use !!.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.SimpleChangeListener
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.AbsLifeCycleObserver
import com.samsung.android.support.senl.addons.brush.model.BrushModel
import com.samsung.android.support.senl.addons.brush.viewmodel.canvas.PreviewImageViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.panningbar.PanningBarViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.penup.PenupViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.submenu.SubMenuViewModel

open class BrushMainViewModel(model: BrushModel) : AbsLifeCycleObserver(model, model.spenFacade) {

    /**
     * Nullable so clearModels can drop it. The BLE double press path dereferences it with !!, so
     * that path throws after clearModels.
     */
    private var mModel: BrushModel? = null
    private var mPenupVM: PenupViewModel? = null
    private var mPanningVM: PanningBarViewModel? = null
    private var mSaveVM: BrushSaveViewModel? = null
    private var mSubmenuVM: SubMenuViewModel? = null
    private var mPreviewVM: PreviewImageViewModel? = null

    init {
        Logger.d(TAG, "construct")
        mModel = model
        mPenupVM = PenupViewModel(mFacade)
        mPanningVM = PanningBarViewModel(mFacade, null)
        mSaveVM = BrushSaveViewModel(model.saveModel)
        mSubmenuVM = SubMenuViewModel(model.spenFacade)
        mPreviewVM = PreviewImageViewModel(model.spenFacade)
    }

    /**
     * This accessor and the ones below throw NullPointerException once closeSubViewModels has
     * nulled the backing field.
     */
    val penupViewModel: PenupViewModel
        get() = mPenupVM!!

    fun getPanningViewModel(): PanningBarViewModel {
        return mPanningVM!!
    }

    val saveViewModel: BrushSaveViewModel
        get() = mSaveVM!!

    val subMenuViewModel: SubMenuViewModel
        get() = mSubmenuVM!!

    fun getPreviewImageViewModel(): PreviewImageViewModel {
        return mPreviewVM!!
    }

    /**
     * Ids 0 and 1 are two single-press variants that are forwarded as observable notifications,
     * and 100 is a double press. Every other id goes to the base class.
     */
    override fun onBLEEvent(eventId: Int) {
        when (eventId) {
            0 -> {
                Logger.d(TAG, "BLE_SINGLE_PRESS")
                notifyChanged(IBrushMenuViewModel.OBSV_VIEW_BLE_SINGLE_PRESS)
            }
            1 -> {
                Logger.d(TAG, "BLE_SINGLE_PRESS(SECOND)")
                notifyChanged(IBrushMenuViewModel.OBSV_VIEW_BLE_SINGLE_PRESS_TYPE2)
            }
            100 -> {
                Logger.d(TAG, "BLE_DOUBLE_PRESS. mode=" + mModel!!.settingsModel!!.currentMode)
                // in mode 4 switch back to mode 2, otherwise toggle the eraser if it is available
                if (mModel!!.settingsModel!!.currentMode == 4) {
                    // Example: in mode 4 a double press sets mode 2 and sends
                    // OBSV_VIEW_BLE_DOUBLE_PRESS. In any other mode no notification is sent, and
                    // the eraser is toggled only when the sub menu reports it enabled.
                    mModel!!.settingsModel!!.setMode(2)
                    notifyChanged(IBrushMenuViewModel.OBSV_VIEW_BLE_DOUBLE_PRESS)
                } else if (mSubmenuVM != null && mSubmenuVM!!.getEraserEnabled()) {
                    mSubmenuVM!!.onEraserClick()
                }
            }
            else -> super.onBLEEvent(eventId)
        }
    }

    /**
     * The own model reference is dropped before the base class clears its models.
     */
    override fun clearModels() {
        mModel = null
        super.clearModels()
    }

    /**
     * Each sub view model is closed and then nulled. The safe calls make a repeated call a no-op.
     */
    override fun closeSubViewModels() {
        mPenupVM?.close()
        mPenupVM = null
        mPanningVM?.close()
        mPanningVM = null
        mSaveVM?.close()
        mSaveVM = null
        mSubmenuVM?.close()
        mSubmenuVM = null
        mPreviewVM?.close()
        mPreviewVM = null
    }

    /**
     * Assignments are ignored, while reads still return the base class value.
     */
    override var orientation: Int get() = super.orientation; set(orientation) {}

    /**
     * The base class handles the id first. Then 3002 triggers undo and 3003 triggers redo on the
     * sub menu, and either throws after closeSubViewModels.
     */
    override fun onOptionItemSelected(id: Int) {
        super.onOptionItemSelected(id)
        when (id) {
            3002 -> mSubmenuVM!!.onUndoClicked()
            3003 -> mSubmenuVM!!.onRedoClicked()
        }
    }

    /**
     * Open, so a subclass can return another listener. Each call creates a new instance, so every
     * getData("settingPopupListener") gets a fresh listener.
     */
    open fun popupChangeListener(): ISettingView.IChangeListener? {
        return SettingViewChangeListener()
    }

    /**
     * Maps "inflated" to the inherited inflate callback, "mainViewModel" to this object and
     * "settingPopupListener" to a new listener. Other ids go to the base class.
     */
    override fun getData(id: String?): Any? {
        if (BINDING_ID_INFLATED == id) {
            return inflateCallback
        }
        return if (BINDING_ID_MAIN_VIEW_MODEL == id) {
            this
        } else if (BINDING_ID_SETTING_POPUP_LISTENER == id) {
            popupChangeListener()
        } else super.getData(id)
    }

    /**
     * Inner, so it uses the enclosing view model's facade, model and notifyChanged. Color picks
     * and spuit visibility changes are only logged.
     */
    inner class SettingViewChangeListener : SimpleChangeListener() {
        override fun onColorPicked(color: Int, x: Float, y: Float) {
            Logger.d(TAG, "onColorPicked. " + Integer.toHexString(color) + ", " + x + "x" + y)
        }

        override fun onSpuitVisibilityChanged(visible: Boolean) {
            Logger.d(TAG, "onSpuitVisibilityChanged. " + visible)
        }

        /**
         * Clears the canvas, returns to mode 2 and notifies "erase_all_button_click". The
         * null-safe calls skip any step whose target is already gone, but the notification is
         * always sent.
         */
        override fun onClearAll() {
            Logger.d(TAG, "onClearAll")
            mFacade?.clearAll()
            mModel?.settingsModel?.setMode(2)
            notifyChanged("erase_all_button_click")
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushMainViewModel")

        private const val BINDING_ID_MAIN_VIEW_MODEL = "mainViewModel"
        private const val BINDING_ID_INFLATED = "inflated"
        private const val BINDING_ID_SETTING_POPUP_LISTENER = "settingPopupListener"
    }
}
