/*
 * Extends the generic canvas view for painting documents, with history update info as its type
 * argument. Callers set a SpenPaintingDoc, are notified through OnDocumentLoadedListener, and
 * capture either a rectangle or a whole page as a Bitmap at a given ratio and option.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view

import android.graphics.Bitmap
import android.graphics.RectF
import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo
import com.samsung.android.sdk.pen.document.SpenPaintingDoc

interface IPaintingView : IView<SpenHistoryUpdateInfo> {
    fun getValidRect(lMargin: Int, tMargin: Int, rMargin: Int, bMargin: Int): RectF?
    fun setPaintingDoc(paintingDoc: SpenPaintingDoc?, isUpdate: Boolean): Boolean
    fun setOnLoadedDocumentListener(listener: OnDocumentLoadedListener?)
    fun setMouseWheelZoomEnabled(enabled: Boolean)
    fun captureRect(rect: RectF?): Bitmap?
    fun capturePage(ratio: Float, option: Int): Bitmap?

    interface OnDocumentLoadedListener {
        fun onLoaded(view: IPaintingView)
    }

    companion object {
        /**
         * CAPTURE_ALL contains every bit of CAPTURE_FOREGROUND_ALL (0x111), so CAPTURE_ALL and
         * CAPTURE_FOREGROUND_ALL gives CAPTURE_FOREGROUND_ALL.
         */
        const val CAPTURE_ALL: Int = 0x11100111
        const val CAPTURE_FOREGROUND_ALL: Int = 0x111
    }
}
