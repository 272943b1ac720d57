/*
 * Manages the file paths of a brush painting document and drives saving it through BrushFacade and
 * a BrushSaveExecutor. setPathInfo stores the input paths, fills in any missing output paths under
 * the internal path, then has the executor take the output paths, the facade create the document
 * and the listener hear that loading is done. Save requests commit the pending stroke and check
 * storage, changes and emptiness before the executor writes anything. An empty drawing is marked
 * for discard and its output files are deleted instead. The executor reports back through
 * mSaveFileCallback, and the paths survive recreation through a Bundle.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import android.os.Bundle
import android.text.TextUtils
import com.samsung.android.sdk.pen.document.SpenPaintingDoc
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.ISDocSaveModel
import com.samsung.android.support.senl.addons.base.model.common.ISavableModel
import com.samsung.android.support.senl.addons.base.model.save.AbsSaveModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.addons.base.utils.ToolsToastHandler
import com.samsung.android.support.senl.addons.brush.util.BrushToastHandler
import java.io.File

open class BrushSaveModel(facade: BrushFacade?, restored: Boolean) : AbsSaveModel<Boolean?>(), ISavableModel {
    companion object {
        private val TAG: String = Logger.createBrushTag("BrushSaveModel")
    }

    private var mBrushFacade: BrushFacade? = null
    private var mExecutor: BrushSaveExecutor? = null
    private var mProcessListener: IOnProcessListener? = null

    private var mInputPaintingDocPath: String? = null
    private var mInputThumbnailPath: String? = null
    private var mOutputPaintingDocPath: String? = null
    private var mOutputThumbnailPath: String? = null
    private var mInternalPath: String? = null

    private val mSaveFileCallback: BrushSaveExecutor.OnSaveFileCallback =
        object : BrushSaveExecutor.OnSaveFileCallback {
            // The executor reads the output paths through these getters each time, so it sees the
            // values that setPathInfo or restored state put in place after construction.
            override val newDocPath: String? get() {
                return mOutputPaintingDocPath
            }

            override val newThumbnailPath: String? get() {
                return mOutputThumbnailPath
            }

            override fun onSaveFinished(isSuccess: Boolean) {
                // Order on completion: the facade observers are told first, then the base process
                // listener, and last the local listener is cleared, so onStartSave is not called
                // for later saves until setProcessListener is called again.
                mBrushFacade!!.notifyChanged(IBrushCanvasModel.OBSV_PROPERTY_SHOW_PREVIEW_IMAGES_FOR_SAVING)
                onCompleteAllProcess(isSuccess)
                mProcessListener = null
            }
        }

    init {
        mBrushFacade = facade
        // The executor is built on the same facade and wired to the callback before any save can
        // run, since every completion path of an executor save goes through mSaveFileCallback.
        mExecutor = BrushSaveExecutor(facade)
        mExecutor!!.setSaveFileCallback(mSaveFileCallback)
        if (!restored && !TextUtils.isEmpty(mOutputPaintingDocPath)
            && !TextUtils.isEmpty(mOutputThumbnailPath)
        ) {
            if (mExecutor != null) {
                mExecutor!!.setFilePath(mOutputPaintingDocPath, mOutputThumbnailPath)
            }
            mBrushFacade!!.createDocument(mInputPaintingDocPath)
        }
    }

    override fun close() {
        if (mBrushFacade != null) {
            // The discard flag is set by saveAsync when it finds an empty drawing, so only that
            // document is dropped here, before the base class closes.
            if (mBrushFacade!!.isDiscardDoc()) {
                mBrushFacade!!.discardDoc()
            }
        }
        super.close()
    }

    open fun setPathInfo(
        inPaintingDocPath: String?,
        inThumbnailPath: String?,
        outPaintingDocPath: String?,
        outThumbnailPath: String?,
        internalPath: String?
    ) {
        this.mInputPaintingDocPath = inPaintingDocPath
        this.mInputThumbnailPath = inThumbnailPath
        this.mInternalPath = internalPath
        this.mOutputPaintingDocPath = outPaintingDocPath
        this.mOutputThumbnailPath = outThumbnailPath
        // An empty or null output path is replaced by a time-based file name in the internal
        // directory, for example internal dir + separator + generated name + brush extension;
        // thumbnails get the thumbnail extension the same way.
        if (TextUtils.isEmpty(outPaintingDocPath)) {
            this.mOutputPaintingDocPath = mInternalPath + File.separator + PlatformUtil.getFileNameByTime("", PlatformUtil.getBrushFileExtension()!!)
        }
        if (TextUtils.isEmpty(outThumbnailPath)) {
            this.mOutputThumbnailPath = mInternalPath + File.separator + PlatformUtil.getFileNameByTime("", PlatformUtil.getThumbnailExtension())
        }

        Logger.d(TAG, "setPathInfo. input doc:  + "
                + Logger.getEncode(mInputPaintingDocPath)
                + " + , thumbnail:  + " + Logger.getEncode(mInputThumbnailPath) + " + , save:  + "
                + Logger.getEncode(mInternalPath))
        Logger.d(TAG, "setPathInfo. output doc:  + "
                + Logger.getEncode(mOutputPaintingDocPath)
                + " + , thumbnail:  + " + Logger.getEncode(mOutputThumbnailPath))
        // Loading depends on these fields, so it must come after all of them are assigned; with a
        // null internal path it ends the process as failed.
        onLoadFinished()
    }

    fun getInputPaintingDocPath(): String? {
        return mInputPaintingDocPath
    }

    fun getInputThumbnailPath(): String? {
        return mInputThumbnailPath
    }

    fun getOutputPaintingDocPath(): String? {
        return mOutputPaintingDocPath
    }

    fun getOutputThumbnailPath(): String? {
        return mOutputThumbnailPath
    }

    /**
     * Returns false when there is no facade or no painting doc, so a missing document counts as
     * unchanged and no save is started.
     */
    open fun isPaintingDocChanged(): Boolean {
        var isChanged = false
        if (mBrushFacade != null) {
            val paintingDoc: SpenPaintingDoc? = mBrushFacade!!.paintingDoc
            val isDocChanged: Boolean? = paintingDoc?.isChanged
            Logger.d(TAG, "isPaintingDocChanged : $isDocChanged")
            isChanged = isDocChanged == true
        }
        return isChanged
    }

    /**
     * Runs only once the document is loaded; callers must pass at least one non-null value,
     * because the first one is read as withSaveTemp.
     */
    override fun saveSync(vararg params: Boolean?) {
        if (mBrushFacade!!.isDocLoaded) {
            val withSaveTemp: Boolean = params[0]!!
            saveSync(withSaveTemp)
        }
    }

    /**
     * The arguments are ignored here. onStartSave fires before the load check, so even an unloaded
     * document gets a start followed by a failed completion.
     */
    override fun saveAsync(vararg params: Boolean?) {
        if (mProcessListener != null) {
            mProcessListener!!.onStartSave()
        }
        if (mBrushFacade!!.isDocLoaded) {
            saveAsync()
        } else {
            finishSave(false)
        }
    }

    open fun joinSave() {
        if (mExecutor != null) {
            // If joining does not report a finished save, the running save is cancelled and redone
            // synchronously without a temporary save.
            val isSaved = mExecutor!!.joinSave()
            if (!isSaved) {
                Logger.d(TAG, "join save, restart save on main thread")
                quitSave()
                saveSync(false)
            }
        }
        Logger.d(TAG, "join save, completed")
    }

    /**
     * Restoring only fills the fields under the same keys that onSaveInstanceState writes; unlike
     * setPathInfo, it does not pass paths to the executor or create the document.
     */
    override fun onLoadFromInstanceState(inState: Bundle) {
        mInputPaintingDocPath = inState.getString("brush_input_painting_doc_path")
        mInputThumbnailPath = inState.getString("brush_input_thumbnail_path")
        mOutputPaintingDocPath = inState.getString("brush_output_painting_doc_path")
        mOutputThumbnailPath = inState.getString("brush_output_thumbnail_path")
        mInternalPath = inState.getString("internal_path")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("brush_input_painting_doc_path", mInputPaintingDocPath)
        outState.putString("brush_input_thumbnail_path", mInputThumbnailPath)
        outState.putString("brush_output_painting_doc_path", mOutputPaintingDocPath)
        outState.putString("brush_output_thumbnail_path", mOutputThumbnailPath)
        outState.putString("internal_path", mInternalPath)
    }

    open fun quitSave() {
        if (mExecutor != null) {
            mExecutor!!.quitSave()
        }
    }

    fun setProcessListener(listener: IOnProcessListener?) {
        // Kept both in the base class, which receives completion, and locally, where it gets
        // onStartSave and onDocumentLoaded.
        super.setOnProcessListener(listener)
        mProcessListener = listener
    }

    fun setThumbnailMargin(horizontal: Int, vertical: Int) {
        mBrushFacade!!.setThumbnailMargin(horizontal, vertical)
    }

    fun updateDocumentWithoutSaving(): Boolean {
        // True means the facade reported changes and the foreground image was refreshed without
        // writing files; it is still true when there is no executor.
        if (mBrushFacade != null && mBrushFacade!!.isChanged()) {
            if (mExecutor != null) {
                mExecutor!!.setPaintDocForegroundImage()
            }
            return true
        }
        return false
    }

    private fun finishSave(isSaved: Boolean) {
        onCompleteAllProcess(isSaved)
    }

    private fun saveAsync() {
        // A second request while the executor is saving returns with no completion of its own; the
        // save already running will report through the callback.
        Logger.i(TAG, "saveAsync : " + mExecutor?.isOnSaving())
        if (mExecutor != null && mExecutor!!.isOnSaving()) {
            Logger.d(TAG, "saveDrawingAsync - finish : already saving...")
            return
        }

        // The pending stroke is committed first so it counts in the change, emptiness and
        // object-count checks below.
        mBrushFacade!!.commitStroke()
        Logger.d(TAG, "saveDrawingAsync >> isChanged? = " + mBrushFacade!!.isChanged())
        Logger.d(TAG, "saveDrawingAsync >> object count = " + mBrushFacade!!.objectCount)

        if (!PlatformUtil.isAvailableMemoryForNewDocument()) {
            Logger.d(TAG, "saveDrawingAsync >> Not enough storage" + mBrushFacade!!.isChanged())
            BrushToastHandler.showLong(R.string.base_string_not_enough_space_in_device_storage_desc)
            finishSave(false)
            return
        }

        if (!isPaintingDocChanged()) {
            Logger.d(TAG, "saveDrawingAsync >> not changed")
            finishSave(false)
            return
        }

        // An empty drawing counts as a successful save: the user is told it was not saved, the
        // document is marked for discard in close, and earlier output files are deleted.
        if (mBrushFacade!!.isEmpty()) {
            ToolsToastHandler.showLong(R.string.brush_string_no_save)
            mBrushFacade!!.setDiscardDoc(true)
            removeContent()
            finishSave(true)
            return
        }

        // The discard flag is cleared in case an earlier save set it while the drawing was empty.
        mBrushFacade!!.setDiscardDoc(false)
        if (mExecutor != null) {
            mExecutor!!.saveTaskExecutor(true)
        }
    }

    /**
     * Unlike saveAsync, this never calls finishSave and does not set the discard flag. It does
     * nothing when the document is unchanged or the executor is already busy.
     */
    private fun saveSync(withSaveTemp: Boolean) {
        Logger.i(TAG, "saveSync, withSaveTemp: $withSaveTemp")

        if (mBrushFacade == null) {
            return
        }
        mBrushFacade!!.commitStroke()
        if (isPaintingDocChanged() && mExecutor != null && !mExecutor!!.isOnSaving()) {
            if (!mBrushFacade!!.isEmpty()) {
                mExecutor!!.saveTaskExecutor(false, withSaveTemp)
                Logger.d(TAG, "saveDrawingSync, save current image: done")
            } else {
                removeContent()
            }
        }
    }

    private fun onLoadFinished() {
        // Without an internal directory nothing is loaded and the process ends as failed, so the
        // document is never created.
        if (mInternalPath == null) {
            Logger.e(TAG, "onLoadFinished : SDoc is null!!! or other process is loaded")
            finishSave(false)
            return
        }

        if (mExecutor != null) {
            // The executor gets the output paths before the document is created from the input
            // path; the listener is told last.
            mExecutor!!.setFilePath(mOutputPaintingDocPath, mOutputThumbnailPath)
        }
        if (mBrushFacade != null) {
            mBrushFacade!!.createDocument(mInputPaintingDocPath)
        }
        if (mProcessListener != null) {
            mProcessListener!!.onDocumentLoaded()
        }
    }

    private fun removeContent() {
        // The foreground image is reset before the thumbnail and document outputs are deleted.
        if (mExecutor != null) {
            mExecutor!!.setPaintDocForegroundImage()
        }
        removeLocalFiles(mOutputThumbnailPath)
        removeLocalFiles(mOutputPaintingDocPath)
    }

    /**
     * Null paths and missing files are skipped; a failed delete is only logged and the save flow
     * goes on.
     */
    private fun removeLocalFiles(path: String?) {
        if (path == null) {
            return
        }

        val file = File(path)
        if (!file.exists()) {
            return
        }
        val isDeleted = file.delete()
        Logger.i(TAG, "remove local temp file : " + Logger.getEncode(path) + ", isDeleted " + isDeleted)
    }

    /**
     * Adds two events: one after the paths are set and the document is created, and one at the
     * start of each async save request.
     */
    interface IOnProcessListener : ISDocSaveModel.OnProcessListener {
        fun onDocumentLoaded()
        fun onStartSave()
    }
}
