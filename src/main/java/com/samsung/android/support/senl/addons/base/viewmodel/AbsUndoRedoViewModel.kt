/*
 * Drives undo and redo buttons through a facade. perform routes click, long-click and touch
 * actions, first by action id and then by binding id, to undo, redo, undoAll or redoAll. Each of
 * these first closes any popup of the settings model. getData exposes enabled and selected states
 * built from the facade's undoable and redoable answers plus two long-press flags, and
 * onObjectChanged tells bindings which states to refresh. Facade calls use !!, so these methods
 * need the facade still set, that is, not after clearModels.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import android.view.MotionEvent

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.event.ITouchEvent
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

abstract class AbsUndoRedoViewModel(facade: IFacade?) : AbsModelControlViewModel(facade), IUndoRedoViewModel {

    /**
     * The click, long-click and touch ids are matched in perform. The selected and enabled ids are
     * answered in getData and refreshed by onObjectChanged.
     */
    companion object {
        private val TAG: String = Logger.createTag("AbsUndoRedoViewModel")
        private val BINDING_ID_REDO_CLICKED = "onRedoClicked"
        private val BINDING_ID_REDO_LONG_CLICKED = "onRedoLongClicked"
        private val BINDING_ID_REDO_SELECTED = "redoSelected"
        private val BINDING_ID_REDO_ENABLED = "redoEnabled"
        private val BINDING_ID_UNDO_CLICKED = "onUndoClicked"
        private val BINDING_ID_UNDO_LONG_CLICKED = "onUndoLongClicked"
        private val BINDING_ID_UNDO_SELECTED = "undoSelected"
        private val BINDING_ID_UNDO_ENABLED = "undoEnabled"
        private val BINDING_ID_UNDO_REDO_TOUCH = "undoRedoTouch"
    }

    /**
     * Set through the open setters and reset on touch release. Each flag gates only its matching
     * selected state, never the enabled state.
     */
    private var mIsRedoLongPressed: Boolean = false
    private var mIsUndoLongPressed: Boolean = false
    /**
     * Only stored and returned here, through setOnDoingRedoUndo and getOnDoingRedoUndo.
     */
    private var mOnDoingRedoUndo: Boolean = false

    /**
     * While this is null, hidePopups does nothing.
     */
    var mSettingsModel: SettingsModel? = null

    private fun hidePopups() {
        mSettingsModel?.hideShowingPopup()
    }

    private fun isReleaseAction(action: Int): Boolean {
        // CANCEL counts as a release, so an interrupted gesture also clears the selection and the
        // long-press flags.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
    }

    private fun isTouchAction(action: Int): Boolean {
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
    }

    /**
     * Both flags are cleared whichever button was touched.
     */
    private fun onTouchReleased() {
        setUndoLongPressed(false)
        setRedoLongPressed(false)
    }

    private fun performActionClick(action: IBaseViewModel.Action) {
        val bindId = action.bindId
        if (BINDING_ID_UNDO_CLICKED == bindId) {
            onUndoClicked()
        } else if (BINDING_ID_REDO_CLICKED == bindId) {
            onRedoClicked()
        }
    }

    private fun performActionLongClick(action: IBaseViewModel.Action) {
        val bindId = action.bindId
        if (BINDING_ID_UNDO_LONG_CLICKED == bindId) {
            onUndoLongClicked()
        } else if (BINDING_ID_REDO_LONG_CLICKED == bindId) {
            onRedoLongClicked()
        }
    }

    private fun performActionTouch(action: IBaseViewModel.Action) {
        val bindId = action.bindId
        if (BINDING_ID_UNDO_REDO_TOUCH == bindId) {
            // action.data must be an ITouchEvent, or the cast throws ClassCastException. The
            // handler's answer is written back into the action.
            action.result = touchUndoRedo(action.data as ITouchEvent)
        }
    }

    /**
     * Example: DOWN and MOVE mark the view selected, while UP or CANCEL unmark it and clear both
     * long-press flags. Any other action changes nothing. The result is false for every action.
     */
    private fun touchUndoRedo(event: ITouchEvent): Boolean {
        val view = event.getView()
        val action = event.getEvent()!!.action
        if (isTouchAction(action)) {
            view!!.setSelected(true)
        } else if (isReleaseAction(action)) {
            view!!.setSelected(false)
            onTouchReleased()
        }
        return false
    }

    override fun clearModels() {
        // The settings model is dropped before the parent unregisters the facade observer.
        mSettingsModel = null
        super.clearModels()
    }

    /**
     * Click, long-click and touch ids are not answered here, so they go to the parent.
     */
    override fun getData(id: String?): Any? {
        var data: Any? = null
        when {
            BINDING_ID_UNDO_SELECTED == id  -> data = getUndoSelected()
            BINDING_ID_UNDO_ENABLED == id   -> data = getUndoEnabled()
            BINDING_ID_REDO_SELECTED == id  -> data = getRedoSelected()
            BINDING_ID_REDO_ENABLED == id   -> data = getRedoEnabled()
            else                            -> data = super.getData(id)
        }
        return data
    }

    open fun getOnDoingRedoUndo(): Boolean {
        return mOnDoingRedoUndo
    }

    /**
     * Enabled depends only on the facade; the long-press flag is only logged.
     */
    override fun getRedoEnabled(): Boolean {
        val isRedoable = mFacade!!.isRedoable()
        Logger.d(TAG, "getRedoEnabled isRedoable/isRedoLongPressed : $isRedoable/$mIsRedoLongPressed")
        return isRedoable
    }

    open fun getRedoLongPressed(): Boolean {
        return mIsRedoLongPressed
    }

    override fun getRedoSelected(): Boolean {
        val isRedoable = mFacade!!.isRedoable()
        Logger.d(TAG, "getRedoSelected isRedoable/isRedoLongPressed : $isRedoable/$mIsRedoLongPressed")
        // Example: redoable true and long-pressed false gives false; both true gives true.
        val redoSelected = isRedoable && mIsRedoLongPressed
        return redoSelected
    }

    override fun getUndoEnabled(): Boolean {
        val isUndoable = mFacade!!.isUndoable()
        Logger.d(TAG, "getUndoEnabled isUndoable/isUndoLongPressed : $isUndoable/$mIsUndoLongPressed")
        return isUndoable
    }

    open fun getUndoLongPressed(): Boolean {
        return mIsUndoLongPressed
    }

    override fun getUndoSelected(): Boolean {
        val isUndoable = mFacade!!.isUndoable()
        Logger.d(TAG, "getUndoSelected isUndoable/isUndoLongPressed : $isUndoable/$mIsUndoLongPressed")
        val undoSelected = isUndoable && mIsUndoLongPressed
        return undoSelected
    }

    open fun isObjectChanged(propertyId: Int): Boolean {
        // An inclusive range, so the seven ids from 11001 to 11007 count as object changes.
        return propertyId >= 11001 && propertyId <= 11007
    }

    open fun onObjectChanged(propertyId: Int) {
        SepVersionLogger.logInt("onObjectChanged propertyId ", propertyId, TAG)
        // 11004 refreshes both undo states and 11005 both redo states. Any other id refreshes both
        // enabled states but neither selected state.
        when (propertyId) {
            11004 -> {
                notifyChanged(BINDING_ID_UNDO_SELECTED)
                notifyChanged(BINDING_ID_UNDO_ENABLED)
            }
            11005 -> {
                notifyChanged(BINDING_ID_REDO_SELECTED)
                notifyChanged(BINDING_ID_REDO_ENABLED)
            }
            else  -> {
                notifyChanged(BINDING_ID_UNDO_ENABLED)
                notifyChanged(BINDING_ID_REDO_ENABLED)
            }
        }
    }

    override fun onRedoClicked() {
        hidePopups()
        mFacade!!.redo()
    }

    /**
     * The long-click variants apply every pending step and report true for every call.
     */
    override fun onRedoLongClicked(): Boolean {
        hidePopups()
        mFacade!!.redoAll()
        return true
    }

    override fun onUndoClicked() {
        hidePopups()
        mFacade!!.undo()
    }

    override fun onUndoLongClicked(): Boolean {
        hidePopups()
        mFacade!!.undoAll()
        return true
    }

    /**
     * A null action gives a null id that matches no branch, and an unknown id is ignored too. The
     * !! cannot fail, because a matched id implies a non-null action.
     */
    override fun perform(action: IBaseViewModel.Action?) {
        val id: String? = action?.id
        when (id) {
            "action_click"      -> performActionClick(action!!)
            "action_long_click" -> performActionLongClick(action!!)
            "action_touch"      -> performActionTouch(action!!)
        }
    }

    open fun setOnDoingRedoUndo(onDoingRedoUndo: Boolean) {
        SepVersionLogger.logBoolean("setOnDoingRedoUndo(), onDoingRedoUndo = ", onDoingRedoUndo, TAG)
        mOnDoingRedoUndo = onDoingRedoUndo
    }

    /**
     * Logs the new value before storing it. onTouchReleased also calls this with false.
     */
    open fun setRedoLongPressed(isLongPressed: Boolean) {
        SepVersionLogger.logBoolean("setRedoLongPressed(), isLongPressed = ", isLongPressed, TAG)
        mIsRedoLongPressed = isLongPressed
    }

    /**
     * Supplying a model lets every undo and redo entry point close its showing popup first.
     */
    open fun setSettingsModel(model: SettingsModel) {
        mSettingsModel = model
    }

    open fun setUndoLongPressed(isLongPressed: Boolean) {
        SepVersionLogger.logBoolean("setUndoLongPressed(), isLongPressed = ", isLongPressed, TAG)
        mIsUndoLongPressed = isLongPressed
    }
}
