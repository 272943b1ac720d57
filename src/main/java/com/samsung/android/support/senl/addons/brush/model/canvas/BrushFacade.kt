/*
 * Connects a painting document model, a zoom model and a brush canvas view, and turns document,
 * history and touch events into numeric codes passed to notifyChanged. The document can be
 * requested before or after a view is attached: createDocument records the path and a readiness
 * flag, and whichever of createDocument or setView finds both a view and that flag creates the
 * BrushDocModel, binds it to the view and applies the stored pen and eraser settings. Undo and
 * redo first call closeViewControl, which commits the view's stroke, then apply history to the
 * model and hand the resulting update infos to the view. setZoomRatios sets zoom limits and sends
 * the show-preview notification once per attached view. close detaches the view, closes the model
 * and drops every held model.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.samsung.android.sdk.pen.SpenSettingPenInfo
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo
import com.samsung.android.sdk.pen.document.SpenObjectBase
import com.samsung.android.sdk.pen.document.SpenPaintingDoc
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo
import com.samsung.android.support.senl.addons.base.model.canvas.control.AbsFacade
import com.samsung.android.support.senl.addons.base.model.canvas.document.AbsPaintingDocModel
import com.samsung.android.support.senl.addons.base.model.canvas.document.IDocModel
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPaintingView
import com.samsung.android.support.senl.addons.base.model.canvas.view.IView
import com.samsung.android.support.senl.addons.base.model.mode.IMode
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import java.util.ArrayList

/**
 * The screen model is handed to each BrushDocModel this facade creates and is set to null by
 * close.
 */
open class BrushFacade(mode: IMode?, private var mScreenModel: IBrushCanvasScreenModel?)
    : AbsFacade(mode), AbsPaintingDocModel.IDocModelListener, IBrushCanvasModel {

    private var mSpenView: IBrushCanvas? = null
    private var mPaintingDocModel: BrushDocModel? = null
    private var mZoomModel: BrushZoomModel? = null
    private var mPenInfo: SpenSettingUIPenInfo? = null
    private var mEraserInfo: SpenSettingUIPenInfo? = null
    /**
     * Keeps only the first non-null path given to createDocument; later paths are ignored while
     * this is set.
     */
    private var mDocPath: String? = null
    private var mIsDocLoaded = false
    /**
     * Starts at 0, so drawnRect adds no margin and no minimum height until setThumbnailMargin
     * runs.
     */
    private var DEFAULT_THUMBNAIL_MARGIN = 0
    private var DEFAULT_THUMBNAIL_HEIGHT = 0
    /**
     * Set only after createDocument passes its checks; from then on setView builds the document
     * and shows the canvas, and further createDocument calls return early.
     */
    private var mIsReadySetDocument = false
    /**
     * Limits the show-preview notification in setZoomRatios to once per attached view; clearViews
     * resets it.
     */
    private var mIsNotifyShowPreview = false

    init {
        mZoomModel = BrushZoomModel()
    }

    /**
     * Does nothing without a view. A model is created only when none exists, so repeated calls
     * reuse it, and mScreenModel must then be non-null or the !! throws. Code 11401 is sent only
     * when a model exists, after the zoom model gets the document size and the loaded flag is set;
     * code 11500 is sent whenever a view exists.
     */
    private fun setDocument() {
        if (mSpenView != null) {
            Logger.d(TAG, "setDocument")
            if (mPaintingDocModel == null) {
                mPaintingDocModel = BrushDocModel(mScreenModel!!, mDocPath)
                // The view is initialized with the new model before it is registered with the base
                // class and before this facade starts listening to it.
                mSpenView!!.initializeDocModel(mPaintingDocModel!!)
                Logger.d(TAG, "create doc model : " + Logger.getEncode(mDocPath))
                setDoc(mPaintingDocModel)
                if (mPaintingDocModel != null) {
                    mPaintingDocModel!!.setDocModelListener(this)
                }
            }
            if (mPaintingDocModel != null) {
                mZoomModel!!.setDocSize(mPaintingDocModel!!.width, mPaintingDocModel!!.height)
                Logger.d(TAG, "set painting doc to " + Integer.toHexString(mSpenView?.hashCode() ?: 0))
                Logger.d(TAG, "doc Loaded /" + Integer.toHexString(hashCode()))
                mIsDocLoaded = true
                notifyChanged(11401)
            }
            notifyChanged(11500)
        }
    }

    fun createDocument(filePath: String?) {
        if (mIsReadySetDocument) {
            Logger.w(TAG, "createDocument : already created")
            return
        }
        // A memory failure leaves the readiness flag false, so a later call can try again.
        if (!PlatformUtil.isAvailableMinimumMemory()) {
            Logger.e(TAG, "createDocument fail not enough storage")
            return
        }
        Logger.d(TAG, "createDocument : " + Logger.getEncode(filePath))
        if (mDocPath == null && filePath != null) {
            mDocPath = filePath
        }
        // Without a view only the path and the flag are recorded; setView completes the setup
        // later and also shows the canvas.
        if (mSpenView != null) {
            setDocument()
            initSpenView()
            setEraserToolTypeAction()
        }
        mIsReadySetDocument = true
    }

    // Valid rect widened by the thumbnail margin and grown to the thumbnail height, limited to the document height
    open val drawnRect: Rect?
        get() {
            // The margins are passed to the view unchanged; any null or failed result from
            // getValidRect ends here with null.
            val validRect = getValidRect(-1, 0, -1, 0)
            if (validRect == null) {
                Logger.d(TAG, "validRect is null")
                return null
            }
            Logger.d(TAG, "height of validRect : " + validRect.height()
                    + " , t: " + validRect.top + " b: " + validRect.bottom)
            if (validRect.height() <= 0) {
                return null
            }

            // The margin widens only the top and bottom edges, and the top is clamped at 0.
            validRect.top = validRect.top - DEFAULT_THUMBNAIL_MARGIN
            if (validRect.top < 0) {
                validRect.top = 0
            }

            validRect.bottom = validRect.bottom + DEFAULT_THUMBNAIL_MARGIN
            var maxHeight: Int = validRect.height()

            if (paintingDoc != null) {
                maxHeight = paintingDoc!!.height
            }

            if (validRect.bottom > maxHeight) {
                validRect.bottom = maxHeight
            }

            // Example: margin 10, minimum height 200, doc height 1000 and valid top 50, bottom 100
            // give 40..110 after the margin (height 70). The remaining 130 is split into 65 per
            // side, giving -25..175, and shifting down by 25 gives 0..200.
            if (validRect.height() < DEFAULT_THUMBNAIL_HEIGHT) {
                val remainHeight: Float = (DEFAULT_THUMBNAIL_HEIGHT - validRect.height()).toFloat()
                var t: Int = validRect.top
                var b: Int = validRect.bottom

                // Integer truncation drops an odd remainder, so 131 remaining adds 65 per side and
                // the rect ends one pixel short of the minimum height.
                val calcHeight: Int = (remainHeight / 2f).toInt()

                t -= calcHeight
                b += calcHeight

                validRect.top = t
                validRect.bottom = b

                if (t < 0) {
                    b = b - t
                    t = 0

                    validRect.bottom = b
                    validRect.top = t
                }

                // Shifts the rect up by the overflow; top is not re-clamped afterwards, so it ends
                // below 0 when maxHeight is smaller than the minimum height.
                if (b > maxHeight) {
                    t = t - (b - maxHeight)
                    b = maxHeight

                    validRect.top = t
                    validRect.bottom = b
                }
            }

            return validRect
        }

    open fun getForegroundImagePath(): String? {
        Logger.d(TAG, "getForegroundImagePath")
        if (mPaintingDocModel == null) {
            return null
        }
        val foregroundImagePath: String? = mPaintingDocModel!!.getForegroundImagePath()
        Logger.d(TAG, "SpenPaintingDoc foregroundImagePath = " + Logger.getEncode(foregroundImagePath))
        return foregroundImagePath
    }

    open fun isChanged(): Boolean {
        val isChanged = mPaintingDocModel?.paintingDoc?.isChanged ?: false
        Logger.d(TAG, "isChanged : $isChanged")
        return isChanged
    }

    /**
     * Reads both rects even when the count alone decides, so both are always logged. A null
     * objectCount does not equal 0 and leaves the answer to the rect checks.
     */
    override fun isEmpty(): Boolean {
        val objectWholeBoarder: RectF? = drawnRectOfAllObject
        val drawnRect = this.drawnRect

        if (objectWholeBoarder != null) {
            Logger.d(
                TAG, "isPaintingEmpty >> getDrawnRectOfAllObject = [ " +
                    objectWholeBoarder.left +
                    " ][ " +
                    objectWholeBoarder.top +
                    " ][ " +
                    objectWholeBoarder.right +
                    " ][ " +
                    objectWholeBoarder.bottom +
                    " ]"
            )
        }

        if (drawnRect != null) {
            Logger.d(
                TAG, "isPaintingEmpty >> drawnRect = [ " +
                    drawnRect.left +
                    " ][ " +
                    drawnRect.top +
                    " ][ " +
                    drawnRect.right +
                    " ][ " +
                    drawnRect.bottom +
                    " ]"
            )
        }

        // Check object count first
        val isEmpty = objectCount == 0 || drawnRect == null || objectWholeBoarder == null || objectWholeBoarder.height() <= 0
        Logger.d(TAG, "isPaintingEmpty, isEmpty: $isEmpty")
        return isEmpty
    }

    /**
     * Commits need no notification here; history changes arrive through onUndoable and onRedoable.
     */
    override fun onCommit(spenPaintingDoc: SpenPaintingDoc) {
    }

    override fun onRedoable(spenPaintingDoc: SpenPaintingDoc, redoable: Boolean) {
        Logger.d(TAG, "onRedoable. $redoable")
        // Each flag state maps to its own code, so observers can enable or disable redo without
        // querying the model.
        notifyChanged(if (redoable) 11003 else 11005)
    }

    override fun onUndoable(spenPaintingDoc: SpenPaintingDoc, undoable: Boolean) {
        Logger.d(TAG, "onUndoable. $undoable")
        notifyChanged(if (undoable) 11002 else 11004)
    }

    /**
     * Only logs; changes to existing objects send no notification, unlike additions and removals.
     */
    override fun onObjectChanged(paintingDoc: SpenPaintingDoc?, objectChangedInfo: SpenObjectChangedInfo?, type: Int) {
        Logger.d(TAG, "onObjectChanged")
    }

    override fun onObjectAdded(spenPaintingDoc: SpenPaintingDoc?, arrayList: ArrayList<SpenObjectBase>?, i: Int) {
        Logger.d(TAG, "onObjectAdded")
        notifyChanged(11006)
    }

    override fun onObjectRemoved(spenPaintingDoc: SpenPaintingDoc?, arrayList: ArrayList<SpenObjectBase>?, i: Int) {
        Logger.d(TAG, "onObjectRemoved")
        notifyChanged(11007)
    }

    /**
     * The base handling runs first and its result is returned unchanged; code 11009 is added only
     * for a primary pointer going down.
     */
    override fun onPreTouch(event: MotionEvent?): Boolean {
        val result: Boolean = super.onPreTouch(event)
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> notifyChanged(11009)
            }
        }
        return result
    }

    /**
     * Always returns false, so the event is never consumed here. ACTION_UP is reported only when
     * the last pointer lifts.
     */
    override fun onTouch(event: MotionEvent?): Boolean {
        val isActionUp = (event != null) && (event.actionMasked == MotionEvent.ACTION_UP)
        if (isActionUp) {
            notifyChanged(11103)
        }
        return false
    }

    override fun redo() {
        if (mSpenView != null) {
            if (mPaintingDocModel != null) {
                // Commits the stroke in the view before history moves, so the stroke is not left
                // outside the redo step.
                closeViewControl()

                if (mPaintingDocModel!!.isRedoable()) {
                    val infos: Array<SpenHistoryUpdateInfo>? = mPaintingDocModel!!.redo()
                    mSpenView!!.updateRedo(infos)
                    // A null info array is logged as a count of 0 but is still passed to the view.
                    Logger.i(TAG, "redo #" + (infos?.size?.toString() ?: "0"))
                }
            }
        }
    }

    override fun redoAll() {
        if (mSpenView != null) {
            if (mPaintingDocModel != null) {
                closeViewControl()
                if (mPaintingDocModel!!.isRedoable()) {
                    val infos: Array<SpenHistoryUpdateInfo>? = mPaintingDocModel!!.redoAll()
                    mSpenView!!.updateRedo(infos)
                    Logger.i(TAG, "redo all #" + (infos?.size?.toString() ?: "0"))
                }
            }
        }
    }

    /**
     * Only name, color, size level and particle density are compared; settings that differ in any
     * other field count as equal, and setPenSetting skips them.
     */
    private fun compareInfo(info1: SpenSettingPenInfo, info2: SpenSettingPenInfo): Boolean {
        if (info1.name != info2.name) {
            return false
        }
        if (info1.color != info2.color) {
            return false
        }
        if (info1.sizeLevel != info2.sizeLevel) {
            return false
        }
        if (info1.particleDensity != info2.particleDensity) {
            return false
        }
        return true
    }

    private val drawnRectOfAllObject: RectF?
        get() {
            Logger.d(TAG, "getDrawnRectOfAllObject")

            if (mPaintingDocModel != null) {
                return mPaintingDocModel!!.getDrawnRectOfAllObject()
            }

            return null
        }

    private fun initSpenView() {
        if (mSpenView == null) {
            return
        }
        setListeners()
        // Applies whatever settings were stored earlier, including null if none were set yet.
        mSpenView?.setEraserSettingInfo(mEraserInfo)
        mSpenView?.setPenSettingInfo(mPenInfo)
    }

    /**
     * Returns true only when a view exists and its current pen differs in one of the fields
     * compareInfo checks.
     */
    private fun setPenSetting(info: SpenSettingUIPenInfo): Boolean {
        if (mSpenView != null) {
            if (!compareInfo(info, mSpenView!!.getPenSettingInfo())) {
                mSpenView!!.setPenSettingInfo(info)
                return true
            }
        }
        return false
    }

    open fun captureAllPage(): Bitmap? {
        Logger.d(TAG, "captureAllPage")
        // Captures at scale 1 with a different flag value than captureForegroundPage; returns null
        // when no view is attached.
        return mSpenView?.capturePage(1f, 286261521)
    }

    open fun captureForegroundPage(): Bitmap? {
        Logger.d(TAG, "captureForegroundPage")
        return mSpenView?.capturePage(1f, 273)
    }

    override fun capturePreviewImage() {
        // Runs only for a changed document, so an unchanged foreground image is kept.
        if (mPaintingDocModel != null && isChanged()) {
            if (captureForegroundPage() == null) {
                Logger.w(TAG, "set foreground image : failed - null bitmap")
                return
            }
            paintingDoc!!.foregroundImage = captureForegroundPage()
        }
    }

    open fun captureRect(rect: Rect?): Bitmap? {
        Logger.d(TAG, "captureAllPage")
        if (rect == null) {
            return null
        }

        if (mSpenView == null) {
            return null
        }

        // Converts the integer rect to float coordinates for the view's capture call.
        val sampleRect = RectF(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())
        return mSpenView!!.captureRect(sampleRect)
    }

    /**
     * Detaches the document from the view but keeps the model, so showCanvas can attach it again.
     */
    fun clearPaintingViewDoc() {
        if (mSpenView != null) {
            if (mPaintingDocModel != null) {
                Logger.d(TAG, "clearPaintingViewDoc - " + mPaintingDocModel!!.paintingDoc)
                mSpenView!!.setPaintingDoc(null, true)
            }
        }
    }

    override fun clearViews() {
        Logger.d(TAG, "clearViews")
        // Must run before mSpenView is cleared, since it needs the view to detach the document.
        clearPaintingViewDoc()
        super.clearViews()
        mSpenView = null
        // Resets the zoom state so the next view computes its own ratios, and clearing the flag
        // lets that view receive the show-preview notification.
        mZoomModel!!.initialize()
        mIsNotifyShowPreview = false
    }

    override fun close() {
        // Removes the listener while the view is still referenced, because clearViews sets it to
        // null.
        mSpenView?.setOnLoadedDocumentListener(null)
        clearViews()
        mScreenModel = null
        mZoomModel = null
        if (mPaintingDocModel != null) {
            mPaintingDocModel!!.close()
            mPaintingDocModel = null
        }
        mPenInfo = null
        mEraserInfo = null
        super.close()
        Logger.d(TAG, "close")
    }

    /**
     * Requires a view: the !! throws otherwise, so undo and redo call this only after checking
     * mSpenView.
     */
    override fun closeViewControl() {
        super.closeViewControl()
        mSpenView!!.commitStroke()
    }

    override fun commitStroke() {
        Logger.d(TAG, "commitStroke")
        mSpenView?.commitStroke()
    }

    open fun discardDoc() {
        mPaintingDocModel?.discard()
    }

    override val objectCount: Int?
        get() {
            Logger.d(TAG, "getObjectCount")
            if (mPaintingDocModel == null) {
                Logger.d(TAG, "getObjectCount : null model")
                return 0
            }
            // The model's count is returned as is and may be null; only a missing model yields 0.
            val objectCount: Int? = mPaintingDocModel!!.getObjectCount(false)
            Logger.d(TAG, "getObjectCount : $objectCount")
            return objectCount
        }

    override val docModel: IDocModel<*>?
        get() = mPaintingDocModel

    /**
     * Returns 0 without a model, so callers cannot tell an absent document from one with zero
     * height.
     */
    override val pageDocHeight: Int
        get() {
            if (mPaintingDocModel != null) {
                return mPaintingDocModel!!.height
            }
            return 0
        }

    override fun getEraserActionType(): Int = 7

    override val pageDocWidth: Int
        get() {
            if (mPaintingDocModel != null) {
                return mPaintingDocModel!!.width
            }
            return 0
        }

    open val paintingDoc: SpenPaintingDoc?
        get() = mPaintingDocModel?.paintingDoc


    /**
     * return previewBitmap of previewImage
     * if view is not available, then return null
     *
     * @return BrushPreviewBitmap
     */
    override val previewBitmap: BrushPreviewBitmap?
        get() {
            // Besides the view, this needs a loaded document and zoom ratios set by setZoomRatios;
            // the result bundles the foreground image, document size, current zoom scale and pan.
            if (mSpenView != null && mZoomModel != null) {
                if (mPaintingDocModel != null && mPaintingDocModel!!.paintingDoc != null && mZoomModel!!.isInitZoomRatios()) {
                    val docBitmap: Bitmap? = mPaintingDocModel!!.paintingDoc!!.foregroundImage
                    return BrushPreviewBitmap(docBitmap, mPaintingDocModel!!.paintingDoc!!.width, mPaintingDocModel!!.paintingDoc!!.height,
                            mSpenView!!.getZoomScale(), mSpenView!!.getPan())
                }
            }
            return null
        }

    open fun getValidRect(lMargin: Int, tMargin: Int, rMargin: Int, bMargin: Int): Rect? {
        Logger.d(TAG, "getValidRect")
        if (mSpenView == null) {
            Logger.e(TAG, "getValidRect : null SpenView")
            return null
        }
        var rect: Rect? = null
        try {
            // Fractional coordinates are truncated toward zero; an IllegalArgumentException from
            // the view is logged and yields null.
            val rectF: RectF = mSpenView!!.getValidRect(lMargin, tMargin, rMargin, bMargin)!!
            rect = Rect(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "getValidRect" + e.message)
        }
        return rect
    }

    override fun getView(): IView<*>? {
        return mSpenView
    }

    open fun isDiscardDoc(): Boolean {
        return mPaintingDocModel?.isDiscardDoc ?: false
    }

    override val isDocLoaded: Boolean
        get() {
            Logger.d(TAG, "isDocLoaded : $mIsDocLoaded / " + Integer.toHexString(hashCode()))
            return mIsDocLoaded
        }

    open fun setDiscardDoc(isDiscard: Boolean) {
        mPaintingDocModel?.isDiscardDoc = isDiscard
    }

    open fun setMouseWheelZoomEnabled(wheelZoomEnabled: Boolean) {
        mSpenView?.setMouseWheelZoomEnabled(wheelZoomEnabled)
    }

    /**
     * Stored even without a view so initSpenView can apply it once a view is attached.
     */
    fun setPenEraserInfo(info: SpenSettingUIPenInfo?) {
        mEraserInfo = info
        mSpenView?.setEraserSettingInfo(mEraserInfo)
    }

    /**
     * The info is kept for later views; code 11303 is sent only when the attached view's pen
     * actually changes.
     */
    fun setPenSettingInfo(info: SpenSettingUIPenInfo) {
        mPenInfo = info
        mColor?.setColor(info.color, info.hsv)
        if (setPenSetting(info)) {
            notifyChanged(11303)
        }
    }

    /**
     * The horizontal value is applied to the top and bottom of drawnRect, and the vertical value
     * sets its minimum height.
     */
    open fun setThumbnailMargin(horizontal: Int, vertical: Int) {
        DEFAULT_THUMBNAIL_MARGIN = horizontal
        DEFAULT_THUMBNAIL_HEIGHT = vertical
    }

    /**
     * A view of the wrong type throws before super.setView, so the base class never receives it.
     * Once the document is ready, the same setup as createDocument runs and the canvas is shown.
     */
    override fun setView(view: IView<*>?) {
        if (view is IBrushCanvas) {
            mSpenView = view as IBrushCanvas
        } else {
            throw IllegalArgumentException("IView is not SpenPaintingView!!")
        }
        super.setView(view)
        if (mIsReadySetDocument) {
            setDocument()
            initSpenView()
            showCanvas()
        }
    }

    open fun setZoomRatios(viewWidth: Int, viewHeight: Int) {
        if (mPaintingDocModel == null || mZoomModel == null || mSpenView == null) {
            Logger.e(TAG, "setZoomRatios. fail.")
            return
        }

        // The fit target is 90% of the view; for example, a 1080x1920 view gives 972x1728 and
        // portrait orientation, while a square view counts as landscape.
        val fticw = viewWidth.toFloat() * 0.9f
        val ftich = viewHeight.toFloat() * 0.9f
        val orientation = if (viewWidth < viewHeight) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        mZoomModel!!.setZoomRatios(viewWidth, viewHeight, fticw, ftich, orientation)

        val minZoomRatio: Float = mZoomModel!!.minZoomRatio
        val curZoomRatio: Float = mZoomModel!!.fitZoomRatio

        // The minimum is pushed to the view only when it changes, and the preview-update code is
        // sent only after show-preview has already been sent for this view.
        if (minZoomRatio > 0 && mSpenView!!.getMinZoomScale() != minZoomRatio) {
            Logger.d(TAG, "setMinZoomRatio. $minZoomRatio")
            mSpenView!!.setMinZoomScale(minZoomRatio)
            if (mIsNotifyShowPreview) {
                notifyChanged(IBrushCanvasModel.OBSV_PROPERTY_UPDATE_PREVIEW)
            }
        }

        // The fit zoom is applied only when the zoom model says it is needed, then marked as done;
        // zooming uses the origin as its point.
        if (curZoomRatio > 0 && mZoomModel!!.isNeedSetFitZoom(mSpenView!!.getZoomScale())) {
            Logger.d(TAG, "set fit zoom : $curZoomRatio")
            setZoom(curZoomRatio, 0f, 0f)
            mZoomModel!!.setFitZoomUpdated()
        }

        // Raises the current zoom to the new minimum when it has fallen below it.
        if (minZoomRatio > 0 && minZoomRatio > mSpenView!!.getZoomScale()) {
            setZoom(minZoomRatio, 0f, 0f)
        }

        // Code 11101 is sent on every call once ratios exist; show-preview also requires a loaded
        // document and is sent only once.
        if (mZoomModel!!.isInitZoomRatios()) {
            notifyChanged(11101)
            if (isDocLoaded && !mIsNotifyShowPreview) {
                notifyChanged(IBrushCanvasModel.OBSV_PROPERTY_SHOW_PREVIEW_IMAGES)
                mIsNotifyShowPreview = true
            }
        }
    }

    open fun showCanvas() {
        if (mSpenView != null && mPaintingDocModel != null) {
            mSpenView!!.setPaintingDoc(mPaintingDocModel!!.paintingDoc, true)

            // A one-shot listener: it ignores views that are no longer the current one and removes
            // itself after sending the show-canvas notification.
            mSpenView!!.setOnLoadedDocumentListener(object : IPaintingView.OnDocumentLoadedListener {
                override fun onLoaded(view: IPaintingView) {
                    if (view == mSpenView) {
                        notifyChanged(IBrushCanvasModel.OBSV_PROPERTY_SHOW_CANVAS)
                        view.setOnLoadedDocumentListener(null)
                    }
                }
            })
        }
    }

    override fun undo() {
        if (mSpenView != null) {
            if (mPaintingDocModel != null) {
                // Commits the stroke in the view first, so the stroke is recorded before history
                // moves back.
                closeViewControl()
                if (mPaintingDocModel!!.isUndoable()) {
                    val infos: Array<SpenHistoryUpdateInfo>? = mPaintingDocModel!!.undo()
                    mSpenView!!.updateUndo(infos)
                    Logger.i(TAG, "undo #" + (infos?.size?.toString() ?: "0"))
                }
            }
        }
    }

    override fun undoAll() {
        if (mSpenView != null) {
            if (mPaintingDocModel != null) {
                closeViewControl()
                if (mPaintingDocModel!!.isUndoable()) {
                    val infos: Array<SpenHistoryUpdateInfo>? = mPaintingDocModel!!.undoAll()
                    mSpenView!!.updateUndo(infos)
                    Logger.i(TAG, "undo all #" + (infos?.size?.toString() ?: "0"))
                }
            }
        }
    }

    /**
     * Blocks touches along the bottom edge for a quarter of the navigation bar height, using
     * integer division; for example, 130 gives a margin of 32.
     */
    fun updateDisallowTouchDownArea(navigationBarHeight: Int) {
        mSpenView?.setTouchMargin(0, 0, 0, navigationBarHeight / 4)
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushFacade")
    }
}
