/*
 * Wraps one SpenPaintingDoc and adapts it to IDocModel, returning undo and redo results as
 * SpenHistoryUpdateInfo arrays. setDocument supplies the document, resets its history and caps
 * undo depth. A single IDocModelListener is registered for both object and history events only
 * when a document and a listener are both present, so setDocModelListener must run after
 * setDocument for the listener to be attached. Most reads fall back to 0 or null when no document
 * is held, but isUndoable and isRedoable require one. close and discard deregister the listener
 * and drop the document, and close also forgets the listener.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.document

import android.graphics.RectF

import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo
import com.samsung.android.sdk.pen.document.SpenPaintingDoc
import com.samsung.android.support.senl.addons.base.utils.Logger

import java.io.IOException

abstract class AbsPaintingDocModel : IDocModel<SpenHistoryUpdateInfo> {
    /**
     * One instance is used for both registrations and is kept so that releaseListeners can
     * deregister that same instance.
     */
    private var listener: IDocModelListener? = null
    private var mPaintingDoc: SpenPaintingDoc? = null

    open val paintingDoc: SpenPaintingDoc?
        get() = mPaintingDoc

    /**
     * The sizes and the count read 0 when no document is held, so callers get a number rather than
     * null.
     */
    override val width: Int
        get() = mPaintingDoc?.width ?: 0

    override val height: Int
        get() = mPaintingDoc?.height ?: 0

    override val objectCount: Int
        get() = mPaintingDoc?.getObjectCount(true) ?: 0

    /**
     * Unlike objectCount, this returns null when there is no document, and it passes the caller's
     * flag through instead of a fixed true.
     */
    open fun getObjectCount(container: Boolean): Int? = mPaintingDoc?.getObjectCount(container)
    override fun isUndoable(): Boolean {
        // The non-null assertion throws NullPointerException if this is called before setDocument
        // or after close or discard.
        val canUndo = mPaintingDoc!!.isUndoable
        Logger.i(TAG, "can undo? $canUndo")
        return canUndo
    }

    override fun isRedoable(): Boolean {
        val canRedo = mPaintingDoc!!.isRedoable
        Logger.i(TAG, "can redo? $canRedo")
        return mPaintingDoc!!.isRedoable
    }

    override fun undoAll(): Array<SpenHistoryUpdateInfo>? = mPaintingDoc?.undoAll()

    override fun undo(): Array<SpenHistoryUpdateInfo>? = mPaintingDoc?.undo()

    override fun redo(): Array<SpenHistoryUpdateInfo>? = mPaintingDoc?.redo()

    override fun redoAll(): Array<SpenHistoryUpdateInfo>? = mPaintingDoc?.redoAll()

    override fun clearAll() {
        mPaintingDoc?.removeAllObject()
    }

    /**
     * This only detaches the listeners. The document stays held, and isValidDoc stays true until
     * close or discard.
     */
    override fun release() {
        releaseListeners()
    }

    private fun releaseListeners() {
        mPaintingDoc?.deregisterObjectListener(listener)
        mPaintingDoc?.deregisterHistoryListener(listener)
    }

    private fun setDocListener() {
        // Nothing is registered when either side is missing, so a listener set before any document
        // is not attached later by setDocument.
        if (mPaintingDoc != null && listener != null) {
            mPaintingDoc!!.registerObjectListener(listener)
            mPaintingDoc!!.registerHistoryListener(listener)
        }
    }

    /**
     * A painting document here has no file path, so this is always null.
     */
    override val documentFilePath: String?
        get() = null

    override fun isValidDoc(): Boolean {
        return mPaintingDoc != null
    }

    fun setDocModelListener(listener: IDocModelListener?) {
        this.listener = listener
        setDocListener()
    }

    fun setDocument(paintingDoc: SpenPaintingDoc?) {
        // A null argument is ignored, and any current document is kept.
        if (paintingDoc == null) {
            return
        }
        this.mPaintingDoc = paintingDoc
        // History is cleared so undo cannot step back past the point where this model took the
        // document. Undo depth is then capped at DOCUMENT_UNDO_SIZE, which is 50.
        this.mPaintingDoc!!.clearHistory()
        this.mPaintingDoc!!.setUndoLimit(IDocModel.DOCUMENT_UNDO_SIZE)
        Logger.d(
            TAG, "set document(PaintingDoc) : size " + this.mPaintingDoc!!.width + " x " + this.mPaintingDoc!!
                .height
        )
    }

    open fun close() {
        if (mPaintingDoc != null) {
            releaseListeners()
            // An IOException is only logged. The finally block still drops the reference, so the
            // model reports invalid either way.
            try {
                Logger.d(TAG, "closePaintingDoc - close : " + mPaintingDoc)
                mPaintingDoc!!.close(true)
            } catch (e: IOException) {
                Logger.e(TAG, "error @ closePaintingDoc : " + e.message)
            } finally {
                mPaintingDoc = null
            }
        }
        // This is cleared even when no document was held, so a later document needs a fresh
        // setDocModelListener call.
        listener = null
    }

    open fun discard() {
        if (mPaintingDoc == null) {
            return
        }
        // Unlike close, this keeps the listener field. It is attached to a later document only by
        // calling setDocModelListener again.
        try {
            Logger.d(TAG, "discard Painting Doc $mPaintingDoc")
            releaseListeners()
            mPaintingDoc!!.discard()
        } catch (e: IOException) {
            Logger.e(TAG, "error @ discarding Painting Doc : " + e.message)
        } finally {
            mPaintingDoc = null
        }
    }

    open fun getForegroundImagePath(): String? {
        return mPaintingDoc?.foregroundImagePath
    }

    open fun getDrawnRectOfAllObject(): RectF? {
        return mPaintingDoc?.drawnRectOfAllObject
    }

    /**
     * One object can serve both SpenPaintingDoc listener kinds, which lets setDocListener register
     * the same instance twice.
     */
    interface IDocModelListener : SpenPaintingDoc.ObjectListener, SpenPaintingDoc.HistoryListener

    companion object {
        private val TAG = Logger.createTag("AbsPaintingDocModel")
    }
}
