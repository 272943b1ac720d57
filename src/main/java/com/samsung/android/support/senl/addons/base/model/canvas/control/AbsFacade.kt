/*
 * Connects a mode model, a document model and a canvas container's views, and passes edits and
 * tool settings between them. Construction subscribes to the mode and stores listener mask 31.
 * setCanvasContainer then takes the controller, view and setting view from the container, wires
 * the listeners and applies tool-type actions. Canvas events arrive through the inner
 * CanvasActionListener, which forwards them to overridable hooks. Changes are reported to
 * observers through notifyChanged ids, and while lockForSave is in effect clearAll and every
 * undo/redo call do nothing until unlockForSave.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.control

import android.graphics.PointF
import android.view.MotionEvent

import com.samsung.android.support.senl.addons.base.model.canvas.document.IDocModel
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasControl
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPreTouchListener
import com.samsung.android.support.senl.addons.base.model.canvas.view.IView
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.base.model.color.ColorModel
import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.mode.IMode
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.cm.base.common.util.SpenUtils
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat

/**
 * mView : canvas View
 * mColor : color in current object state
 */
abstract class AbsFacade(mode: IMode?) : AbsBaseModel(), IFacade {
    /**
     * Set by init and nulled only by close; toolTypeAction dereferences it with !!, so tool types
     * must not be recomputed after close.
     */
    private var mMode: IMode?
    var mColor: ColorModel?
    private var mCallback: IBaseModel.Observer?
    private var mCanvasContainer: ICanvasContainer? = null
    private var mCanvasController: ICanvasControl? = null
    /**
     * Cached so that a controller obtained later in setCanvasContainer receives the same mask set
     * earlier by enableCanvasListener.
     */
    private var mCanvasListenerEnableMask = 0
    private var mDocModel: IDocModel<*>? = null
    /**
     * While true, clearAll, undo, undoAll, redo and redoAll return without changing the document.
     */
    private var mIsLockForSaving = false
    var mPreTouchListener: IPreTouchListener? = null
    private var mSettingView: ISettingView<*>? = null
    private var mView: IView<*>? = null
    /**
     * Lazily allocated two-element buffer reused by getViewPositionInWindow.
     */
    private var mWindowPosition: IntArray? = null
    /**
     * Also passes the view to any current controller so both refer to the same canvas; a null view
     * is passed on as well.
     */
    override fun setView(view: IView<*>?) {
        Logger.d(TAG, "setView : " + Integer.toHexString(view?.hashCode() ?: 0))
        mView = view
        mCanvasController?.setCanvas(view)
    }

    open fun setZoom(scale: Float, centerX: Float, centerY: Float) {
        Logger.d(TAG, "setZoom $centerX, $centerY : $scale")
        mView?.setZoomScale(scale, centerX, centerY)
    }

    // canvas action type for the current mode
    private val toolTypeAction: Int
        get() {
            // Modes with no branch keep 0, for example mode 3 gives 0 and mode 5 gives 9; mode 4
            // takes getEraserActionType, which is 8 unless overridden.
            var actionType = 0
            when (mMode!!.currentMode) {
                2 -> actionType = 2
                4 -> actionType = getEraserActionType()
                5 -> actionType = 9
                6 -> actionType = 10
                8 -> actionType = 12
                9 -> actionType = 13
                10 -> actionType = 14
                11 -> actionType = 11
            }
            return actionType
        }

    /**
     * Tool types for the current mode are set first, then the eraser action for tool types 4 and
     * 6, then tool type 5 gets action 1.
     */
    private fun initToolType() {
        setTooltype()
        setEraserToolTypeAction()
        mView?.setToolTypeAction(5, 1)
    }

    /**
     * Returns silently while locked; otherwise the document is cleared, then the view is cleared
     * and redrawn, and 11008 is sent even if both are null.
     */
    override fun clearAll() {
        if (mIsLockForSaving) {
            return
        }
        mDocModel?.let { docModel ->
            docModel.clearAll()
            Logger.i(TAG, "clear all")
        }
        mView?.let { mView ->
            mView.clearAll()
            mView.update()
        }
        notifyChanged(11008)
    }

    /**
     * Each object is closed and nulled, so a second call does nothing; mCanvasContainer is kept,
     * so passing the same container to setCanvasContainer again still returns early.
     */
    override fun clearViews() {
        Logger.d(TAG, "clear Views")
        if (mCanvasController != null) {
            mCanvasController!!.close()
            mCanvasController = null
        }
        if (mView != null) {
            mView!!.close()
            mView = null
        }
        if (mSettingView != null) {
            mSettingView!!.close()
            mSettingView = null
        }
    }

    /**
     * The observer is removed before the mode is dropped, so the mode stops calling setTooltype on
     * this object; the controller and setting view are left for clearViews.
     */
    open fun close() {
        mMode?.let {
            if (mCallback != null) {
                it.removeObserver(mCallback)
            }
            mMode = null
        }
        mCallback = null
        mCanvasContainer = null
        mPreTouchListener = null
        mColor = null
        mDocModel = null
        mView = null
        mWindowPosition = null
    }

    open fun closeViewControl() {
        // Requires a view; the undo and redo methods only call this after checking mView.
        mView!!.closeControl()
    }

    /**
     * Called once per new container in setCanvasContainer; subclasses can return their own
     * listener.
     */
    open fun createCanvasActionListener(): ICanvasControl.ICanvasActionListener {
        return CanvasActionListener()
    }

    open fun enableCanvasListener(listenerMask: Int) {
        // Stored first so a controller attached later gets the same mask through
        // setCanvasContainer.
        mCanvasListenerEnableMask = listenerMask
        mCanvasController?.enableListener(listenerMask)
    }

    open fun enableFBR(enable: Boolean) {
        mView?.let { mView ->
            mView.setFrontBufferRenderingEnabled(enable)
            Logger.i(TAG, "enabled FBR : $enable")
        }
    }

    override fun getCanvasContainer(): ICanvasContainer {
        // Throws if no container has been set or after close.
        return mCanvasContainer!!
    }

    override val currentColor: IExtendedColor? get() {
        return mColor
    }

    override val docModel: IDocModel<*>? get() {
        return mDocModel
    }

    /**
     * Overriding this changes both the mode 4 action in toolTypeAction and the action
     * setEraserToolTypeAction installs.
     */
    open fun getEraserActionType(): Int {
        return 8
    }

    override val objectCount: Int? get() {
        return mDocModel?.objectCount
    }

    override fun getSettingView(): ISettingView<*>? {
        return mSettingView
    }

    override fun getView(): IView<*>? {
        return mView
    }

    /**
     * Refreshes the same array on each call, so earlier callers see new values; with no view it
     * returns the last position, or null if none was read yet.
     */
    override fun getViewPositionInWindow(): IntArray? {
        mView?.let { mView ->
            if (mWindowPosition == null) {
                mWindowPosition = IntArray(2)
            }
            mView.getLocationInWindow(mWindowPosition!!)
        }
        return mWindowPosition
    }

    override fun isRedoable(): Boolean {
            mDocModel?.let { docModel ->
                if (docModel.isRedoable()) {
                    return true
                }
            }
            return false
        }

    /**
     * True when there is no mode; false only when a mode exists and its spenOnlyMode flag is off.
     */
    val isSpenOnlyMode: Boolean
        get() {
            mMode?.let { mode ->
                if (!mode.spenOnlyMode) {
                    return false
                }
            }
            return true
        }

    override fun isUndoable(): Boolean {
            mDocModel?.let { docModel ->
                if (docModel.isUndoable()) {
                    return true
                }
            }
            return false
        }

    /**
     * The flag is set before the view is locked.
     */
    override fun lockForSave() {
        mIsLockForSaving = true
        mView?.lockForSave()
    }

    /**
     * Empty hook reached from CanvasActionListener.
     */
    fun onCanvasSizeChanged(left: Int, top: Int, right: Int, bottom: Int) {}
    /**
     * The color model is updated if present, but 11303 is sent either way.
     */
    fun onColorPicked(color: Int) {
        mColor?.setColor(color)
        notifyChanged(11303)
    }

    /**
     * Returns false when no pre-touch listener is set.
     */
    open fun onPreTouch(event: MotionEvent?): Boolean {
        return mPreTouchListener?.onPreTouch(event) ?: false
    }

    open fun onTouch(event: MotionEvent?): Boolean {
        return false
    }

    fun onZoom() {
        notifyChanged(11100)
    }

    /**
     * The view's control is closed before redoing; when nothing can be redone, 11005 is sent
     * instead, and while locked nothing happens at all.
     */
    override fun redo() {
        mView?.let {
            mDocModel?.let { docModel ->
                if (!mIsLockForSaving && mView != null && mDocModel != null) {
                    closeViewControl()
                    if (docModel.isRedoable()) {
                        mDocModel!!.redo()
                        Logger.i(TAG, "redo")
                    } else {
                        notifyChanged(11005)
                    }
                }
            }
        }
    }

    /**
     * Unlike redo, sends no notification when nothing can be redone.
     */
    override fun redoAll() {
        mView?.let { view ->
            mDocModel?.let { docModel ->
                if (!mIsLockForSaving && mView != null && mDocModel != null) {
                    closeViewControl()
                    if (docModel.isRedoable()) {
                        mDocModel!!.redoAll()
                        Logger.i(TAG, "redoAll")
                    }
                }
            }
        }
    }

    open fun resetViewState() {
        // PointF() is (0, 0), so the pan goes back to the origin.
        mView?.setPan(PointF())
    }

    override fun setCanvasContainer(layout: ICanvasContainer?) {
        Logger.d(TAG, "setCanvasContainer")
        // Uses equals, so the wiring below runs once per container.
        if (layout == mCanvasContainer) {
            Logger.d(TAG, "setCanvasContainer : call again")
            return
        }
        // A null layout leaves the controller, view and setting view null.
        mCanvasController = layout?.getCanvasControl()
        if (mCanvasController != null) {
            mCanvasController!!.enableListener(mCanvasListenerEnableMask)
        }
        val canvasActionListener = createCanvasActionListener()
        if (mCanvasController != null) {
            mCanvasController!!.setCanvasActionListener(canvasActionListener)
        }
        // The controller is set first so setView can pass the view to it; setting info and tool
        // types read mView and mSettingView, so they must follow these calls.
        setView(layout?.getView())
        setSettingView(layout?.getSettingView())
        setListeners()
        setSettingInfo(layout?.getView())
        initToolType()
        // Assigned only after wiring, and 11200 is sent afterwards.
        mCanvasContainer = layout
        notifyChanged(11200)
    }

    open fun setCurrentColor(color: IExtendedColor) {
        // Copies both the RGB value and the HSV form into the local color model.
        mColor?.setColor(color.color, color.HSV)
    }

    override fun setDoc(docModel: IDocModel<*>?) {
        // Replacing a document is allowed and only logged.
        if (mDocModel != null) {
            Logger.w(TAG, "already has doc, but change it")
        }
        mDocModel = docModel
    }

    /**
     * Tool types 4 and 6 get the same eraser action.
     */
    fun setEraserToolTypeAction() {
        val actionType = getEraserActionType()
        mView?.setToolTypeAction(4, actionType)
        mView?.setToolTypeAction(6, actionType)
    }

    fun setListeners() {
        mCanvasController?.setCanvasListeners()
    }

    override fun setPreTouchListener(listener: IPreTouchListener?) {
        mPreTouchListener = listener
    }

    /**
     * Passes the pen popup's info to the view; with no setting view, popup or view it only logs a
     * warning.
     */
    open fun setSettingInfo(view: IView<*>?) {
        val settingView = getSettingView()
        if (settingView == null) {
            Logger.w(TAG, "there is not general setting view")
            return
        }
        if (settingView.getPenSettingPopup() != null && view != null) {
            view.setPenSettingInfo(settingView.getPenSettingPopup()?.getInfo())
        } else {
            Logger.w(TAG, "not needed to set pen info")
        }
    }

    override fun setSettingView(settingView: ISettingView<*>?) {
        mSettingView = settingView
    }

    fun setTooltype() {
        if (mView == null || mMode == null) {
            return
        }
        val mActionType = toolTypeAction
        Logger.d(TAG, "setTooltype actionType : $mActionType")
        // The finger gets the mode's action unless the display supports the pen, spen-only mode is
        // on and the action is non-zero; for example mode 2 then gives the finger 1 while the
        // others get 2.
        if (!SpenUtils.isSpenActivated()) {
            // Spen not activated
            mView?.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, mActionType)
        } else if (!DesktopModeCompat.getInstance()?.isNotDexModeOrStandAloneMode(mView!!.getContext())!!) {
            mView?.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, mActionType)
        } else if (SpenUtils.isSupportedSpenDisplay(mView!!.getConfiguration()) && isSpenOnlyMode && mActionType != 0) {
            // spenOnly mode on
            mView?.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, 1)
        } else {
            mView?.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, mActionType)
        }
        // In MotionEvent terms 0, 2 and 3 are unknown, stylus and mouse; these always get the
        // mode's action.
        mView?.setToolTypeAction(0, mActionType)
        mView?.setToolTypeAction(2, mActionType)
        mView?.setToolTypeAction(3, mActionType)
        mView?.setActionType(mActionType)
    }

    /**
     * The view's control is closed before undoing; when nothing can be undone, 11004 is sent
     * instead.
     */
    override fun undo() {
        mView?.let { view ->
            mDocModel?.let {
                if (!mIsLockForSaving && mView != null && mDocModel != null) {
                    closeViewControl()
                    if (it.isUndoable()) {
                        mDocModel!!.undo()
                        Logger.d(TAG, "undo")
                    } else {
                        notifyChanged(11004)
                    }
                }
            }
        }
    }

    /**
     * Unlike undo, sends no notification when nothing can be undone.
     */
    override fun undoAll() {
        mView?.let {
            mDocModel?.let { docModel ->
                if (!mIsLockForSaving && mView != null && mDocModel != null) {
                    closeViewControl()
                    if (docModel.isUndoable()) {
                        mDocModel!!.undoAll()
                        Logger.d(TAG, "undoAll")
                    }
                }
            }
        }
    }

    /**
     * Clears the flag, then unlocks the view.
     */
    open override fun unlockForSave() {
        mIsLockForSaving = false
        mView?.unlockForSave()
    }

    /**
     * Forwards controller events to the facade's hooks; the pick position and zoom values are
     * dropped after logging.
     */
    inner class CanvasActionListener : ICanvasControl.ICanvasActionListener {
        override fun onCanvasSizeChanged(left: Int, top: Int, right: Int, bottom: Int) {
            this@AbsFacade.onCanvasSizeChanged(left, top, right, bottom)
        }

        override fun onColorPicked(color: Int, x: Float, y: Float) {
            this@AbsFacade.onColorPicked(color)
        }

        override fun onPreTouch(event: MotionEvent?): Boolean {
            return this@AbsFacade.onPreTouch(event)
        }

        override fun onTouch(event: MotionEvent?): Boolean {
            return this@AbsFacade.onTouch(event)
        }

        override fun onZoom(tx: Float, ty: Float, scale: Float, pivotX: Float, pivotY: Float) {
            Logger.d(TAG, "onZoom x: $tx, y: $ty, zoom: $scale")
            this@AbsFacade.onZoom()
        }
    }

    companion object {
        private val TAG = Logger.createTag("AbsFacade")
    }

    /**
     * The mode must not be null, since addObserver is reached through !!; no controller exists
     * yet, so enableCanvasListener(31) only stores the mask.
     */
    init {
        mMode = mode
        mColor = ColorModel(0)
        // Mode updates with ids 401, 402 or 403 recompute the tool-type actions; all other ids are
        // ignored.
        mCallback = object : IBaseModel.Observer() { override fun onUpdate(info: IBaseModel.Info?) {
            when (info?.id) {
                402, 401, 403 -> setTooltype()
                else -> {}
            }
        } }
        mMode!!.addObserver(mCallback)
        enableCanvasListener(31)
    }
}
