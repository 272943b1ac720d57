/*
 * Keeps a caller-owned map of recording lists, keyed 0 to 2, in step with two sources: audio rows
 * in the external MediaStore table and voice files stored inside notes. Each sync first builds a
 * set of the keys it already holds, either media ids or internal paths. It then walks the source,
 * removing each key it sees and turning unseen rows into new RecordingItems. Keys left in the set
 * are treated as vanished and removed, with each removal reported to the LoadVoiceListener, and
 * new items go in chunks to UpdateCallable tasks on a fixed thread pool. setItemInfo must run
 * before either sync, since the lists are read with a non-null assertion.
 */
package com.samsung.android.support.senl.nt.stt.picker.presenter

import android.database.Cursor
import android.provider.MediaStore
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils
import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.model.LoadVoiceListener
import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem
import com.samsung.android.support.senl.nt.stt.picker.model.UpdateCallable
import java.io.File
import java.util.TreeSet
import java.util.concurrent.Executors

class VoiceDataUpdater {
    /**
     * Only keys 0, 1 and 2 are ever read, and internal note paths are looked up in key 0 alone;
     * the map and its lists come from setItemInfo and are changed in place.
     */
    private var mRecordingItemList: MutableMap<Int, ArrayList<RecordingItem>>? = null
    private var mListener: LoadVoiceListener? = null

    /**
     * Drops the listener and the shared instance, so the next instance access builds a fresh
     * updater; this object still refers to the lists set by setItemInfo.
     */
    fun clear() {
        mListener = null
        mInstance = null
    }

    /**
     * For each vanished media id, scans lists 0, 1 and 2 in order and removes only the first
     * match, reporting its list key and former index through onRemove. Breaking right after
     * removeAt stops the index loop from running past the shortened list.
     */
    private fun deleteRecordingItem(m4aMediaProviderIdList: ArrayList<Long?>) {
        var deleteFlag: Boolean
        for (i in m4aMediaProviderIdList.indices) {
            deleteFlag = false
            for (j in 0 until 3) {
                val recordingItems = mRecordingItemList!![j]
                if (recordingItems.isNullOrEmpty()) {
                    continue
                }
                for (k in recordingItems.indices) {
                    if (recordingItems[k].mediaId == m4aMediaProviderIdList[i]) {
                        recordingItems.removeAt(k)
                        mListener?.onRemove(j, k)
                        deleteFlag = true
                        break
                    }

                }
                // Stops at the first list holding the id, so an id held in two lists loses only
                // one entry per pass.
                if(deleteFlag){
                    break
                }
            }
        }
    }

    /**
     * Same removal for vanished internal paths, but only list 0 is searched. onUpdate fires
     * whenever the leftover path list is non-empty, whether or not any match was removed.
     */
    private fun deleteRecordingPathItem(m4aMediaProviderPathList: ArrayList<String?>) {
        val recordingItems = mRecordingItemList!![0]
        if(recordingItems != null){
            for (i in m4aMediaProviderPathList.indices) {
                for (recordingItem in recordingItems.indices) {
                    if (recordingItems[recordingItem].path == m4aMediaProviderPathList[i]) {
                        recordingItems.removeAt(recordingItem)
                        mListener?.onRemove(0, recordingItem)
                        break
                    }
                }
            }
        }

        if (m4aMediaProviderPathList.isNotEmpty()) {
            mListener?.onUpdate()
        }
    }

    /**
     * Gathers media ids of non-internal items across lists 0 to 2 as the known set that
     * syncToVoice checks cursor rows against.
     */
    private fun getAllID(): List<Long?> {
        val ids = ArrayList<Long?>()
        for (i in 0 until 3) {
            val recordingItems = mRecordingItemList!![i]
            if (recordingItems.isNullOrEmpty()) {
                continue
            }
            for (j in recordingItems.indices) {
                if(!recordingItems[j].isInternalPath()) {
                    ids += recordingItems[j].mediaId
                }
            }
        }

        return ids
    }

    /**
     * Gathers paths of internal-path items, from list 0 only, as the known set for the note sync.
     */
    private fun getAllPath(): List<String?> {
        val paths = ArrayList<String?>()
        val recordingItems = mRecordingItemList!![0]
        if(recordingItems != null) {
            for (j in recordingItems.indices) {
                if (recordingItems[j].isInternalPath()) {
                    paths += recordingItems[j].path
                }
            }
        }
        return paths
    }

    /**
     * Supplies the lists and listener that both syncs read and pass on to every UpdateCallable.
     */
    fun setItemInfo(
        recordingItemList: MutableMap<Int, ArrayList<RecordingItem>>?,
        listener: LoadVoiceListener?
    ) {
        mRecordingItemList = recordingItemList
        mListener = listener
    }

    private fun insertRecordingItem(mediaUpdateItemList: ArrayList<RecordingItem>?) {
        if (mediaUpdateItemList == null) {
            return
        }

        var size = mediaUpdateItemList.size
        Logger.i(TAG, "insertRecordingItem - list updated m4a size = $size")

        var magnification = MAX_POOL_SIZE

        val service = Executors.newFixedThreadPool(magnification)
        val callableList = ArrayList<UpdateCallable<RecordingItem>>()
        try {
            // Fewer than 50 new items go to one task; larger batches are cut into about half as
            // many chunks as there are processors.
            if (size < 50) {
                callableList += UpdateCallable(mediaUpdateItemList, mRecordingItemList, mListener)
            } else {
                // With one processor the divisor stays 1, and with three it becomes 1 by integer
                // division, so the whole list becomes a single chunk.
                if (magnification != 1) {
                    magnification /= 2
                }

                // unitSize is the ceiling of size over magnification: with 8 processors and 130
                // items, magnification is 4 and unitSize is 33, giving chunks of 33, 33, 33 and
                // 31.
                var unitSize = size / magnification
                if (size % magnification != 0) {
                    unitSize++
                }

                // Chunks are subList views of mediaUpdateItemList, so that list must not change
                // structurally while the tasks run.
                for (numberList in SplitM4a<RecordingItem>().splitM4aList(mediaUpdateItemList, unitSize)) {
                    callableList += UpdateCallable(numberList!!, mRecordingItemList, mListener)
                }
            }

            // invokeAll blocks until every task finishes, so the caller keeps the updater's lock
            // through the whole insert. The pool is shut down in finally whether or not an
            // interrupt arrives.
            service.invokeAll(callableList)
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        } finally {
            service.shutdown()
        }
    }

    /**
     * Compares note voice files with list 0's internal-path items; each file's path is its
     * docPath, a media folder and its contentFilePath joined with the file separator.
     */
    private fun startSyncAllVoiceInternalNotes(notesVoiceDataList: List<ContentFileData?>?) {
        val service = Executors.newFixedThreadPool(MAX_POOL_SIZE)
        val ids = getAllPath()
        val set : TreeSet<String?> = TreeSet<String?>(ids)
        val callableList = ArrayList<UpdateCallable<RecordingItem>>()
        val tempList = ArrayList<RecordingItem>()
        // A null list adds and removes nothing; the pool is only shut down.
        if (notesVoiceDataList == null) {
            service.shutdown()
        } else {
            try {
                for (contentFileData in notesVoiceDataList) {
                    val path = contentFileData?.docPath + File.separator + "media" + File.separator + contentFileData?.contentFilePath
                    // A path already held is taken out of the set and skipped, so whatever remains
                    // afterwards has no matching note file.
                    if (set.remove(path)) {
                        continue
                    }

                    // Each entry and its createdAt must be non-null, as the assertion throws
                    // otherwise. New items get media id -1, an empty album and true as the final
                    // flag.
                    val modifiedDate = contentFileData?.createdAt!!
                    val displayName = contentFileData.displayName
                    val size = contentFileData.size.toInt()

                    tempList.add(RecordingItem(
                        -1,
                        path,
                        "",
                        modifiedDate,
                        displayName,
                        size,
                        true
                    ))
                }

                var size = tempList.size
                if (size < 50) {
                    callableList += UpdateCallable(tempList, mRecordingItemList, mListener)
                } else {
                    var magnification = MAX_POOL_SIZE
                    if (magnification != 1) {
                        magnification /= 2
                    }

                    var unitSize = size / magnification
                    if (size % magnification != 0) {
                        unitSize++
                    }
                    // Splits a copy, so the chunk views are not backed by tempList itself.
                    for (numberList in SplitM4a<RecordingItem>().splitM4aList(ArrayList(tempList), unitSize)) {
                        callableList += UpdateCallable(numberList!!, mRecordingItemList, mListener)
                    }
                }

                // Stale paths are removed before the tasks run, so the indices given to onRemove
                // describe list 0 before any insert of this pass.
                deleteRecordingPathItem(ArrayList(set))
                service.invokeAll(callableList)
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            } finally {
                service.shutdown()
            }
        }
    }

    private fun startSyncAllVoices() {
        Logger.i(TAG, "Start sync Voice with MediaProvider")
        // The query runs on its own thread, so the lock in syncVoiceProviderWithMediaProvider
        // covers only starting it; the thread takes the same lock while updating the lists.
        val nowThread = Thread { syncAllVoicesFromMediaProvider(this) }
        nowThread.start()
    }

    /**
     * Runs on the query thread under the updater's lock; removes ids the cursor no longer returns
     * before inserting rows not yet held.
     */
    private fun syncToVoice(mediaProviderCursor: Cursor) {
        val mediaUpdateItemList = ArrayList<RecordingItem>()
        val ids = getAllID()
        val set : TreeSet<Long?> = TreeSet<Long?>(ids)
        if(!mediaProviderCursor.isClosed && mediaProviderCursor.count >= 0) {
            val mediaIdIndex = mediaProviderCursor.getColumnIndex(MediaStore.Audio.Media._ID)
            val mediaPathIndex = mediaProviderCursor.getColumnIndex(MediaStore.Audio.Media.DATA)
            val mediaAlbumIndex = mediaProviderCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)
            val mediaModifiedDateIndex = mediaProviderCursor.getColumnIndex(MediaStore.Audio.Media.DATE_TAKEN)
            val mediaDisplayNameIndex = mediaProviderCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val mediaSizeIndex = mediaProviderCursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
            while (mediaProviderCursor.moveToNext()) {
                val mediaId = mediaProviderCursor.getLong(mediaIdIndex)
                // Held ids seen in the cursor leave the set, so after the loop it holds only ids
                // missing from the MediaStore.
                if (set.remove(mediaId)) {
                    continue
                }

                val path = mediaProviderCursor.getString(mediaPathIndex)
                val album = mediaProviderCursor.getString(mediaAlbumIndex)
                // DATE_TAKEN fills the item's date, TITLE its display name and SIZE is read as an
                // Int.
                val modifiedDate = mediaProviderCursor.getLong(mediaModifiedDateIndex)
                val displayName = mediaProviderCursor.getString(mediaDisplayNameIndex)
                val size = mediaProviderCursor.getInt(mediaSizeIndex)

                mediaUpdateItemList.add(RecordingItem(
                    mediaId,
                    path,
                    album,
                    modifiedDate,
                    displayName,
                    size,
                    false
                ))
            }

            deleteRecordingItem(ArrayList(set))
            insertRecordingItem(mediaUpdateItemList)
        }
    }

    /**
     * The whole note sync, including waiting for its tasks, holds this updater's monitor, so it
     * cannot overlap the MediaStore pass.
     */
    fun syncVoiceObserver(contentFileData : List<ContentFileData?>?) {
        synchronized(this) {
            startSyncAllVoiceInternalNotes(contentFileData)
        }
    }

    fun syncVoiceProviderWithMediaProvider() {
        synchronized(this) {
            startSyncAllVoices()
        }
    }

    class SplitM4a<T> {
        /**
         * Cuts the list into consecutive subList views of chunkSize items with a shorter last one:
         * 10 items with chunkSize 4 give [0,4), [4,8) and [8,10). An empty list gives no chunks,
         * and chunkSize must be positive or the loop never ends.
         */
        fun splitM4aList(
            mediaUpdateItemList: ArrayList<T>,
            chunkSize: Int
        ): ArrayList<MutableList<T>?> {
            val numberLists = ArrayList<MutableList<T>?>()
            var startIndex: Int
            var endIndex: Int
            var newSize: Int = mediaUpdateItemList.size

            startIndex = 0
            endIndex = chunkSize
            while (endIndex < mediaUpdateItemList.size) {
                numberLists.add(mediaUpdateItemList.subList(startIndex, endIndex))
                newSize -= chunkSize
                startIndex += chunkSize
                endIndex += chunkSize
            }

            // newSize counts items not yet placed; the loop always stops before the final chunk,
            // which this adds whether full or short, so 8 items with chunkSize 4 end with [4,8).
            if (newSize > 0) {
                numberLists.add(mediaUpdateItemList.subList(startIndex, newSize + startIndex))
            }

            return numberLists
        }
    }

    companion object {
        private const val TAG = "VoiceDataUpdater"
        private var mInstance: VoiceDataUpdater? = null
        /**
         * Read once when the companion is set up; it sizes each pool and, halved, the number of
         * chunks.
         */
        private val MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors()

        /**
         * Created lazily under the companion's lock; after clear() the next access builds a new
         * updater.
         */
        val instance: VoiceDataUpdater?
            @Synchronized get() {
            if (mInstance == null) {
                mInstance = VoiceDataUpdater()
            }
            return mInstance
        }

        /**
         * Queries every audio row of the external MediaStore table, with no selection, sorted by
         * title descending, then hands the cursor to syncToVoice while holding the updater's
         * monitor.
         */
        private fun syncAllVoicesFromMediaProvider(voiceDataUpdater: VoiceDataUpdater) {
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATE_TAKEN,
                MediaStore.Audio.Media.SIZE
            )

            val sortOrder = MediaStore.Audio.Media.TITLE + " DESC"
            val mCursor = BaseUtils.getApplicationContext().contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
            )
            // The cursor is closed on every path, including the early return
            mCursor.use { cursor ->
                if (cursor == null || cursor.isClosed) {
                    Logger.e(TAG, "Return here because mCursor is null or closed")
                    return
                }
                Logger.i(TAG, "syncVoiceProviderWithMediaProvider, cursor count = " + cursor.count)
                synchronized(voiceDataUpdater) {
                    voiceDataUpdater.syncToVoice(cursor)
                }
            }
        }
    }
}
