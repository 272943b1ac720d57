/*
 * Backs the sub menu's eraser, undo and redo controls. Two observers, one on the facade and one on
 * the settings model, turn model updates into binding notifications for eraser enablement and
 * selection. A click on the eraser either toggles its settings popup or switches into mode 4. The
 * facade observer is registered in init and the settings observer in setSettingsModel. clearModels
 * removes both observers and dereferences them, so it has to run before closeCallbacks sets them
 * to null.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.submenu

import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.AbsUndoRedoViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.IEraserViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager

class SubMenuViewModel(facade: IFacade?) : AbsUndoRedoViewModel(facade), IEraserViewModel, ISubMenuViewModel {
    companion object {
        private val TAG = Logger.createBrushTag("SubMenuViewModel")
        /**
         * perform matches eraserClick to call onEraserClick. getData answers the other two ids,
         * which are also the keys notified to bound views.
         */
        private const val BINDING_ID_ERASER_CLICK = "eraserClick"
        private const val BINDING_ID_ERASER_ENABLE = "eraserEnable"
        private const val BINDING_ID_ERASER_SELECTION = "eraserSelection"
    }

    /**
     * Attached in setSettingsModel. Every update id other than 402 is ignored.
     */
    private var mCallback: IBaseModel.Observer? = object : IBaseModel.Observer() {
        override fun onUpdate(info: IBaseModel.Info?) {
            val id: Int = info?.id!!
            // settings mode update
            if (id == 402) {
                notifyChanged(BINDING_ID_ERASER_SELECTION)
            }
        }
    }

    /**
     * Registered in init. Ids 11002 to 11005 go to onObjectChanged, and 11500 always refreshes the
     * eraser enable binding. Any other id refreshes that binding only when the inherited
     * isObjectChanged accepts it.
     */
    private var mFacadeCallback: IBaseModel.Observer? = object : IBaseModel.Observer() {
        override fun onUpdate(info: IBaseModel.Info?) {
            val id: Int = info?.id!!
            when (id) {
                11002, 11003,
                    11004, 11005 -> onObjectChanged(id)
                11500 -> notifyChanged(BINDING_ID_ERASER_ENABLE)
                else -> {
                    if (isObjectChanged(id)) {
                        notifyChanged(BINDING_ID_ERASER_ENABLE)
                    }
                }
            }
        }
    }

    init {
        // The facade must be non-null at construction, because it is dereferenced with !! here.
        mFacade!!.addObserver(mFacadeCallback!!)
    }

    override fun clearModels() {
        // The ?. calls tolerate a missing model or facade, but both observers are still
        // dereferenced with !!.
        mSettingsModel?.removeObserver(mCallback!!)
        mFacade?.removeObserver(mFacadeCallback!!)

        super.clearModels()
    }

    override fun closeCallbacks() {
        mCallback = null
        mFacadeCallback = null

        super.closeCallbacks()
    }

    override fun closeSubViewModels() {
        // intentionally empty
    }

    /**
     * Answers the two eraser binding ids here and passes every other id, including null, to the
     * superclass.
     */
    override fun getData(id: String?): Any? {
        return if (BINDING_ID_ERASER_ENABLE == id) {
            getEraserEnabled()
        } else if (BINDING_ID_ERASER_SELECTION == id) {
            getEraserSelection()
        } else super.getData(id)
    }

    /**
     * Returns true only when the facade exists and its objectCount is non-null and above zero; for
     * example, a count of 0 or null gives false. Reading the eraserEnable binding therefore runs
     * the mode switch below as a side effect.
     */
    override fun getEraserEnabled(): Boolean {
        var enable = false
        if (mFacade != null && mFacade!!.objectCount != null
            && mFacade!!.objectCount!! > 0
        ) {
            enable = true
        }

        // no objects left to erase: leave eraser mode (4) for brush mode (2)
        if (!enable && mSettingsModel!!.currentMode == 4) {
            mSettingsModel!!.setMode(2)
        }
        return enable
    }

    /**
     * Returns true only when a settings model is set and its current mode is 4. This feeds the
     * eraserSelection binding.
     */
    fun getEraserSelection(): Boolean {
        return mSettingsModel != null && mSettingsModel!!.currentMode == 4
    }

    /**
     * In mode 4, a click only toggles the eraser settings popup. Otherwise the pen and eraser
     * popup visibilities are read and logged before clearAllPopupVisibility is called, and only
     * then is the mode set to 4.
     */
    fun onEraserClick() {
        Logger.d(TAG, "onEraserClick")
        if (mSettingsModel != null && mSettingsModel!!.currentMode == 4) {
            mSettingsModel!!.setEraserSettingVisibility(!mSettingsModel!!.getEraserSettingVisibility())
        } else {
            if (mSettingsModel != null && mSettingsModel!!.getPenSettingVisibility()) {
                SystemLogManager.onBrushEraserSettingPopupClose(
                    2,
                    false
                )
            }
            if (mSettingsModel != null && mSettingsModel!!.getEraserSettingVisibility()) {
                SystemLogManager.onBrushEraserSettingPopupClose(
                    2,
                    true
                )
            }
            if (mSettingsModel != null) {
                mSettingsModel!!.clearAllPopupVisibility()
            }
            if (mSettingsModel != null) {
                mSettingsModel!!.setMode(4)
            }
        }
        // Runs after either branch, so it logs the eraser popup visibility as it stands after the
        // click. The click notification is sent in every case.
        SystemLogManager.onEraserClicked(
            mSettingsModel != null && mSettingsModel!!.getEraserSettingVisibility()
        )
        notifyChanged(ISubMenuViewModel.OBSV_VIEW_ERASER_BUTTON_CLICK)
    }

    /**
     * The click is handled by the superclass first and only then logged.
     */
    override fun onRedoClicked() {
        super.onRedoClicked()
        SystemLogManager.onRedoClicked()
    }

    override fun onUndoClicked() {
        super.onUndoClicked()
        SystemLogManager.onUndoClicked()
    }

    /**
     * The eraser click is handled here, and the action is still passed on, so the superclass sees
     * every action, eraserClick included.
     */
    override fun perform(action: IBaseViewModel.Action?) {
        if (BINDING_ID_ERASER_CLICK == action?.bindId) {
            onEraserClick()
        }
        super.perform(action)
    }

    /**
     * mSettingsModel is read after the superclass call, and the observer is attached only when it
     * is non-null.
     */
    override fun setSettingsModel(model: SettingsModel) {
        super.setSettingsModel(model)
        if (mSettingsModel != null) {
            mSettingsModel!!.addObserver(mCallback!!)
        }
    }
}
