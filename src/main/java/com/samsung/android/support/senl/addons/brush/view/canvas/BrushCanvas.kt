/*
 * BrushCanvas is a painting view that builds the pen document for a BrushDocModel, adjusts scroll
 * rules on phones to leave room for the menu, and reports a loaded document. setPaintingDoc
 * registers a pre-draw listener that fires once; on that draw pass it removes itself and posts a
 * call to the listener stored by setOnLoadedDocumentListener 300 ms later. The surface callback
 * registered in initialize drives the preview view model: it shows the canvas when the surface is
 * created, and captures and shows a preview when the surface is destroyed. close unregisters the
 * surface callback and any pending pre-draw listener before the base close runs.
 */
package com.samsung.android.support.senl.addons.brush.view.canvas

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.ViewTreeObserver

import com.samsung.android.sdk.pen.document.SpenPaintingDoc
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.document.IDocModel
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPaintingView
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.base.view.spenview.AbsPaintingView
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushCanvas
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushDocModel
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvas
import com.samsung.android.support.senl.addons.brush.util.ResourceUtil
import com.samsung.android.support.senl.addons.brush.viewmodel.canvas.PreviewImageViewModel
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils

import java.io.IOException

open class BrushCanvas : AbsPaintingView, IBrushCanvas, BMBrushCanvas, SurfaceHolder.Callback {
    private var mOnPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    private var mOnDocumentLoadedListener: IPaintingView.OnDocumentLoadedListener? = null
    private var mPreviewImageViewModel: PreviewImageViewModel? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A model that is not a BrushDocModel fails the require with IllegalArgumentException instead
     * of returning false; false is returned only when creating the document throws IOException.
     */
    override fun initializeDocModel(docModel: IDocModel<*>): Boolean {
        require(docModel is BrushDocModel) { "not matched document model! ${docModel.javaClass.name}" }

        val width = docModel.width
        val height = docModel.height
        val path = docModel.documentFilePath
        // The file path is passed through Logger.getEncode before it reaches the log.
        Logger.d(TAG, "createPaintingDoc : " + width + "x" + height + " / " + Logger.getEncode(path))

        return try {
            val bgColor = ResourceUtils.getColor(context, R.color.brush_canvas_background_color);
            val paintingDoc = SpenPaintingDoc(context, width, height, path)
            // The background colour is set before the document is handed to the model.
            paintingDoc.setBackgroundColor(bgColor)
            docModel.setDocument(paintingDoc)
            true
        } catch (e: IOException) {
            Logger.e(TAG, "createPaintingDoc : " + e.message)
            false
        }
    }

    public override fun close() {
        holder.removeCallback(this)
        // Removing the listener here stops a pending load notification from being scheduled after
        // the view is closed.
        viewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener)

        super.close()
    }

    override fun getConfiguration(): Configuration? {
        return resources?.configuration
    }

    override fun initialize() {
        super.initialize()

        // context!! throws if the view has no context.
        super.setBlankColor(context!!.resources.getColor(R.color.brush_canvas_blank_color, null))
        holder.addCallback(this)
    }

    /**
     * On phones, the menu strip only counts in landscape (width >= height); in portrait ordinate
     * is 0, so menuHeight is 0 and the base rule decides. For example, with a 2000x1000 view and a
     * fraction of 0.1, menuHeight is 100; an 1800-wide canvas at zoom 1.0 gives 1800 > 1900, which
     * is false, and at zoom 1.1 gives 1980 > 1900, which is true.
     */
    override fun isHScrollable(): Boolean {
        if (!TabletUtil.isTabletUi()) { // phone case
            val ordinate = if (width < height) 0f else height.toFloat()
            val menuHeight = (ordinate * ResourceUtil.getFloatRes(
                resources, R.dimen.brush_menu_height_fraction
            )).toInt()
            if (menuHeight > 0) {
                val canvasWidth = canvasWidth.toFloat()
                val scaleWidth = canvasWidth * zoomScale
                return scaleWidth > (width - menuHeight)
            }
        }
        return super.isHScrollable()
    }

    /**
     * This mirrors isHScrollable, but the menu counts only in portrait. For example, with a
     * 1000x2000 view and a fraction of 0.1, menuHeight is 100; an 1800-high canvas at zoom 1.2
     * gives 2160 > 1900, so the canvas scrolls vertically.
     */
    override fun isVScrollable(): Boolean {
        if (!TabletUtil.isTabletUi()) { // phone case
            val abscissa = if (width < height) width.toFloat() else 0f
            val menuHeight = (abscissa * ResourceUtil.getFloatRes(
                resources, R.dimen.brush_menu_height_fraction
            )).toInt()
            if (menuHeight > 0) {
                val canvasHeight = canvasHeight.toFloat()
                val scaleHeight = canvasHeight * zoomScale
                return scaleHeight > (height - menuHeight)
            }
        }
        return super.isVScrollable()
    }

    override fun requestReadyForSave() {
        // do nothing
    }

    override fun setOnLoadedDocumentListener(listener: IPaintingView.OnDocumentLoadedListener?) {
        this.mOnDocumentLoadedListener = listener
    }

    @Synchronized
    override fun setPaintingDoc(paintingDoc: SpenPaintingDoc?, isUpdate: Boolean): Boolean {
        // The listener is created on a non-null document when none is pending. It removes itself
        // on its first pre-draw pass, so one load notification is posted per registration.
        if (paintingDoc != null && this.mOnPreDrawListener == null) {
            this.mOnPreDrawListener = ViewTreeObserver.OnPreDrawListener {
                viewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener)
                mOnPreDrawListener = null
                // The notification runs 300 ms after this pre-draw pass; returning true lets the
                // current draw go ahead.
                postDelayed({ notifyDocumentLoaded(this) }, 300)
                true
            }
            this.viewTreeObserver.addOnPreDrawListener(mOnPreDrawListener)
        }

        // The base call runs for every document, including null, whether or not a listener was
        // added.
        return super.setPaintingDoc(paintingDoc, isUpdate)
    }

    override fun setPreviewImageViewModel(previewImageViewModel: PreviewImageViewModel?) {
        this.mPreviewImageViewModel = previewImageViewModel
    }

    /**
     * Sets the touch margin.
     *
     * @param marginLeft Left margin value to set.
     * @param marginTop Top margin value to set.
     * @param marginRight Right margin value to set.
     * @param marginBottom Bottom margin value to set.
     */
    override fun setTouchMargin(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        super.setTouchMargin(marginLeft, marginTop, marginRight, marginBottom)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // do nothing
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Reveals the live canvas once the drawing surface exists; nothing happens if no view
        // model has been set.
        mPreviewImageViewModel?.showCanvas()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The preview is captured before it is shown, while the surface's content is still
        // available to the view model.
        mPreviewImageViewModel?.run {
            capturePreviewImage()
            showPreview()
        }
    }

    override fun clearAll() {
        // do nothing
    }

    companion object {
        private val TAG = Logger.createBrushTag(BrushCanvas::class.java.simpleName)

        /**
         * Checks for a listener only when the delayed task runs, so a listener set or cleared
         * within those 300 ms is the one that decides.
         */
        private fun notifyDocumentLoaded(instance: BrushCanvas) {
            instance.mOnDocumentLoadedListener?.let {
                Logger.d(TAG, "onPreDraw @ DrawListener - $it")

                instance.run { it.onLoaded(this) }
            }
        }
    }
}
