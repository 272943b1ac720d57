/*
 * Saves the painting document and its JPG thumbnail, either as a coroutine under a replaceable job
 * on the Main dispatcher, or synchronously through SyncSaveThread. doInBackground runs the steps
 * in order: capture the foreground image, take new paths from the callback, write the thumbnail,
 * save the document. mIsOnSavingProcess gates every step, and quitSave clears it to stop the rest.
 * syncThread is shared between the caller and the save thread under the synchronize lock, and
 * joinSave waits on it. setFilePath should come before a save so the paths are set.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import android.graphics.Rect

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil

import java.io.IOException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

open class BrushSaveExecutor(brushFacade: BrushFacade?) : CoroutineScope {
    /*
     * Synchronization Object */
    private var synchronize = Any()
    /**
     * After quitSave the job is cancelled; the next asynchronous save replaces it with a new
     * one.
     */
    private var job: CompletableJob = Job()
    /**
     * Set before a sync run starts, and cleared by the run itself or by quitSave.
     */
    private var syncThread: Thread? = null
    private var thumbPath: String? = null
    var mDocPath: String? = null
    private var onSaveFileCallback: OnSaveFileCallback? = null
    /**
     * Set by saveTaskExecutor, and cleared when doInBackground ends or by quitSave.
     */
    var mIsOnSavingProcess = false
    private var brushFacade: BrushFacade? = brushFacade

    @Throws(IOException::class)
    private fun save(): Boolean {
        if (!mIsOnSavingProcess) {
            return false
        }
        if (brushFacade?.paintingDoc != null) {
            brushFacade?.paintingDoc?.save(mDocPath)
            SepVersionLogger.log(
                "saveTaskExecutor savePaintingDoc. ",
                Logger.getEncode(mDocPath),
                TAG
            )
        }
        return true
    }

    @JvmOverloads
    open fun saveTaskExecutor(isAsync: Boolean, withThread: Boolean = true) {
        Logger.d(
            TAG,
            "saveTaskExecutor, isAsync: $isAsync : withThread: $withThread ${hashCode()}"
        )
        mIsOnSavingProcess = true
        if (isAsync) {
            // A job cancelled by quitSave cannot start new children, so a fresh one is made.
            if (!job.isActive) {
                job = Job()
            }
            this.launch(job) {
                val savedResult = doInBackground()
                onPostExecute(savedResult)
            }
        } else {
            // A sync request that comes while a sync thread is alive is dropped.
            if (syncThread != null && syncThread!!.isAlive) {
                return
            }
            // Stored before running, so the thread can clear it when it finishes
            val thread = SyncSaveThread()
            syncThread = thread
            if (withThread) {
                thread.start()
            } else {
                // run executes on the caller's thread and blocks. The Runnable compares against
                // Thread.currentThread, which here is the caller, so it never clears the slot, and
                // the slot is cleared explicitly instead.
                thread.run()
                synchronized(synchronize) {
                    if (syncThread === thread) {
                        syncThread = null
                    }
                }
            }
        }
    }

    /**
     * A null argument keeps the path that was stored before.
     */
    fun setFilePath(docFilePath: String?, thumbFilePath: String?) {
        if (docFilePath != null) {
            SepVersionLogger.log("setFilePath : ", Logger.getEncode(docFilePath), TAG)
            this.mDocPath = docFilePath
        }
        if (thumbFilePath != null) {
            thumbPath = thumbFilePath
        }
    }

    private fun getDrawnRect(): Rect? {
        return brushFacade?.drawnRect
    }

    private fun makeThumbnail(): Boolean {
        if (!mIsOnSavingProcess) {
            return false
        }
        // The drawn area is captured and written as JPG. The result is only logged, so this
        // returns true whatever makeJpg returns.
        val result = PlatformUtil.makeJpg(
            brushFacade?.captureRect(getDrawnRect()),
            thumbPath,
            true
        )
        Logger.d(
            TAG,
            "saveTaskExecutor saveThumbnail. " + result + " , " + Logger.getEncode(
                thumbPath
            )
        )
        return true
    }

    private fun updateSavePath(): Boolean {
        if (!mIsOnSavingProcess) {
            return false
        }
        // Non-null paths from the callback replace the ones from setFilePath on every run.
        onSaveFileCallback?.newThumbnailPath?.let { thumbPath = it }
        onSaveFileCallback?.newDocPath?.let { mDocPath = it }

        return true
    }

    /**
     * Each step returns false once the flag is cleared, so a quitSave in the middle skips the
     * steps still to come.
     */
    fun doInBackground(): Boolean {
        if (!mIsOnSavingProcess) {
            return false
        }
        try {
            Logger.i(TAG, "saveTaskExecutor start.")
            setPaintDocForegroundImage()
            if (!updateSavePath()) {
                return false
            }
            if (!makeThumbnail()) {
                return false
            }
            return save()
        } catch (ex: Exception) {
            Logger.e(TAG, "save exception. " + ex.message)
        } finally {
            // Runs on success, on failure and on exception, so every run ends with the flag off.
            // Another run needs saveTaskExecutor again.
            mIsOnSavingProcess = false
            Logger.i(TAG, "saveTaskExecutor end.")
        }
        return false
    }

    /**
     * Coroutines launched here run on the main thread and are cancelled together with job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    open fun isOnSaving(): Boolean {
        return mIsOnSavingProcess
    }

    /**
     * Returns false only while a save is in progress with no sync thread, which is the async case.
     * Otherwise it returns true, after blocking until any live sync thread ends.
     */
    fun joinSave(): Boolean {
        val thread = syncThread
        if (!mIsOnSavingProcess) {
            Logger.d(TAG, "join save: not saving")
            return true
        } else if (thread == null) {
            Logger.d(TAG, "join save: not sync saving")
            return false
        } else if (!thread.isAlive) {
            Logger.d(TAG, "join save: not alive sync saving")
            return true
        } else {
            try {
                Logger.d(TAG, "joining save")
                thread.join()
            } catch (ex: InterruptedException) {
                Logger.e(TAG, "join : " + ex.message)
                // Restore the interrupted status
                Thread.currentThread().interrupt()
            }
            return true
        }
    }

    /**
     * Only the async path calls this, so sync saves give the callback no result.
     */
    fun onPostExecute(savedResult: Boolean) {
        onSaveFileCallback?.onSaveFinished(savedResult)
    }

    /**
     * The flag is cleared first, so a running save stops at its next step check. Clearing
     * syncThread lets a new sync save start at once.
     */
    @Synchronized
    open fun quitSave() {
        mIsOnSavingProcess = false
        job.cancel()
        synchronized(synchronize) {
            if (syncThread != null) {
                syncThread?.interrupt()
                syncThread = null
                Logger.d(TAG, "quit sync save : $mIsOnSavingProcess")
            }
        }
    }

    /**
     * A null capture or a failed setForegroundImage is logged and not rethrown, so the save goes
     * on without the new image.
     */
    open fun setPaintDocForegroundImage() {
        if (brushFacade != null && brushFacade?.paintingDoc != null) {
            val image = brushFacade?.captureForegroundPage()
            if (image == null) {
                Logger.w(TAG, "set foreground image : failed - null bitmap")
                return
            }
            try {
                brushFacade?.paintingDoc?.setForegroundImage(image)
            } catch (ex: Exception) {
                Logger.e(TAG, "set foreground image : failed - exception : " + ex.message)
            }
        }
    }

    fun setSaveFileCallback(onSaveFileCallback: OnSaveFileCallback) {
        this.onSaveFileCallback = onSaveFileCallback
    }

    /**
     * After saving, syncThread is cleared only if it still refers to this thread, so a newer
     * thread stored after quitSave is not wiped out. It runs at minimum priority.
     */
    inner class SyncSaveThread : Thread(Runnable {
        doInBackground()
        synchronized(synchronize) {
            if (syncThread === Thread.currentThread()) {
                syncThread = null
            }
        }
    }) {
        init {
            this.name = "BrushSyncSaveThread"
            this.priority = MIN_PRIORITY
        }
    }

    /**
     * newDocPath and newThumbnailPath are read on every run. When non-null, they replace the paths
     * set by setFilePath.
     */
    interface OnSaveFileCallback {
        fun onSaveFinished(isSuccess: Boolean)

        val newDocPath: String?

        val newThumbnailPath: String?
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushSaveExecutor")
    }
}
