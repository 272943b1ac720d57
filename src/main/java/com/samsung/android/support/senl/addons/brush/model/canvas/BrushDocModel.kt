/*
 * Works out a default canvas size with a 2:3 width-to-height ratio that fits the screen model's
 * content area, less the status bar. The document's own width and height take over once they are
 * non-zero. On close, the document is either discarded or closed normally, depending on
 * isDiscardDoc.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import android.graphics.Rect

import com.samsung.android.support.senl.addons.base.model.canvas.document.AbsPaintingDocModel
import com.samsung.android.support.senl.addons.base.utils.Logger

open class BrushDocModel(
    screenModel: IBrushCanvasScreenModel,
    private var filePath: String?
) : AbsPaintingDocModel() {

    private var canvasWidth = 0
    private var canvasHeight = 0

    open var isDiscardDoc: Boolean = false

    init {
        measurePaintingDoc(screenModel)
    }

    private fun measurePaintingDoc(screenModel: IBrushCanvasScreenModel?) {
        if (screenModel == null) {
            return
        }
        val rect = Rect()
        val contentScreenSize = screenModel.contentScreenSize
        val statusBarHeight = screenModel.statusBarHeight
        // Rect's set operator fills left, top, right and bottom, so the rect spans the content
        // width and height.
        rect[0, 0, contentScreenSize.width] = contentScreenSize.height

        Logger.d(TAG, "canvasSizeWH = ($statusBarHeight)")
        Logger.d(TAG, "canvasSizeWH = ( " + rect.right + " , " + rect.bottom + " )")

        // A landscape rect is swapped to portrait, so the height used below is always the longer
        // side.
        if(rect.height() < rect.width()) {
            rect[0, 0, rect.height()] = rect.width()
        }

        // Integer division truncates. For example, content 1080x2400 with status 100 gives height
        // 2300 and width 2300/3*2 = 1532. That exceeds 1080, so the size becomes 1080 x 540*3 =
        // 1620.
        canvasHeight = rect.height() - statusBarHeight
        canvasWidth = canvasHeight / 3 * 2

        if (canvasWidth > contentScreenSize.width) {
            canvasWidth = contentScreenSize.width
            canvasHeight = contentScreenSize.width / 2 * 3
        } else if (canvasWidth > contentScreenSize.height) {
            canvasWidth = contentScreenSize.height
            canvasHeight = canvasWidth / 2 * 3
        }

        Logger.d(TAG, "final canvasSizeWH = (" + canvasWidth + ", " + canvasHeight + ")")
    }

    override val documentFilePath: String? get() {
        return filePath
    }

    /**
     * A document that reports 0 falls back to the measured canvasHeight. width below does the
     * same.
     */
    override val height: Int get() {
        val docHeight = super.height
        return if(docHeight == 0) {
            canvasHeight
        } else {
            docHeight
        }
    }

    override val width: Int get() {
        val docWidth = super.width
        return if(docWidth == 0) {
            canvasWidth
        } else {
            docWidth
        }
    }

    /**
     * When isDiscardDoc is set, discard replaces the normal close.
     */
    override fun close() {
        if(isDiscardDoc) {
            discard()
        } else {
            super.close()
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushDocModel")
    }
}
