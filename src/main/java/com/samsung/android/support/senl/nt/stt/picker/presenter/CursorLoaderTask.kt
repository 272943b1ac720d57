/*
 * Loads, off the main thread, the recordings that match a search. Note recordings come first,
 * found through an SQL query taken from the arguments. MediaStore rows follow, in cursor order,
 * from a content query. Before loading, the items in the first three lists of mRecordingItemList
 * are indexed by media id. A MediaStore row is returned only when its id is in that index, with
 * path, title, date and size copied from the cached item. Optional initial-letter matching on the
 * title and a row limit narrow only the MediaStore part.
 */
package com.samsung.android.support.senl.nt.stt.picker.presenter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.content.AsyncTaskLoader
import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData
import com.samsung.android.support.senl.nt.model.utils.VoiceDataUtil
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem
import com.samsung.android.support.senl.nt.stt.picker.utils.InitialKoreanUtil
import java.io.File
import java.util.Locale

/**
 * Arguments are read by key in loadInBackground; a missing int or boolean key reads as 0 or false,
 * so a missing "limit" lets no MediaStore row through.
 */
class CursorLoaderTask(context: Context,
                       private val uri: Uri,
                       private val projection: Array<String>?,
                       private val args: Bundle,
                       private val mRecordingItemList: Map<Int, ArrayList<RecordingItem>>) : AsyncTaskLoader<ArrayList<RecordingItem>>(context) {

    /**
     * Keyed by media id; filled on each load and never cleared, so entries from earlier loads
     * stay.
     */
    private var mCachedRecordingItemDataMaps: MutableMap<Long, RecordingItem> = HashMap()

    override fun loadInBackground(): ArrayList<RecordingItem> {

        val searchTag = args.getString("searchTag")
        val searchInitial = args.getBoolean("searchInitial")
        var countOfData = args.getInt("limit")
        val filter = args.getInt("FilterInfo")
        getCachedRecordingItemData()

        val res = ArrayList<RecordingItem>()
        // No tag and a FilterInfo of -1 mean nothing to search, so an empty list returns before
        // either source is queried.
        if ((searchTag.isNullOrEmpty() && filter == -1)) {
            return res
        }

        val searchQuery = args.getString("SQLQuery")
        val dataList: List<ContentFileData>? = VoiceDataUtil.getContentFileDataSearch(context, searchQuery)

        if (!dataList.isNullOrEmpty()) {
            for (mediaData in dataList) {
                // -1 is the id of internal storage recording item.
                val filePath = mediaData.docPath + File.separator + "media" + File.separator + mediaData.contentFilePath
                val recordingItem = RecordingItem(-1, filePath, "", mediaData.createdAt, mediaData.displayName, mediaData.size.toInt(), true)
                res.add(recordingItem)
            }
        }

        val selectionQuery = args.getString("selectionQuery")
        val query = context.contentResolver.query(uri, this.projection, selectionQuery, null, null)
        query?.use { cursor ->

            val idColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            val titleColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)
            val displayColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            val dateTakenColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)
            val dateModifiedColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
            val durationColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
            val mimeTypeColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val dataColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            val sizeColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)

            // A missing column ends only the MediaStore part; note recordings already added are
            // still returned.
            if ((idColumnIndex < 0 ||
                            titleColumnIndex < 0 ||
                            dateModifiedColumnIndex < 0 ||
                            durationColumnIndex < 0 ||
                            displayColumnIndex < 0 ||
                            dateTakenColumnIndex < 0 ||
                            mimeTypeColumnIndex < 0 ||
                            dataColumnIndex < 0 ||
                            sizeColumnIndex < 0)) {
                Logger.e(TAG, "can not get column index - return null")
                cursor.close()
                return@use
            }

            val count = cursor.count
            if (count <= 0 || cursor.isClosed) {
                return@use
            }

            if (cursor.moveToFirst()) {
                do {
                    if (cursor.isAfterLast || cursor.position == -1) {
                        break
                    }

                    // The limit counts only MediaStore rows actually added; note recordings are
                    // not counted.
                    if (countOfData <= 0) {
                        break
                    }

                    val mediaId = cursor.getLong(idColumnIndex)
                    val mediaTitle = cursor.getString(titleColumnIndex)
                    var searchRes = true

                    // Every space-separated word of the lowercased tag must match the title's
                    // initials, and one failing word rejects the row; for "ab  cd" the words are
                    // "ab" and "cd".
                    if (searchInitial) {
                        val title = removeFileType(mediaTitle)
                        // Without a search tag or any search word, initial search matches nothing
                        searchRes = false
                        if (searchTag != null) {
                            for (key in searchTag.lowercase(Locale.getDefault()).split(" +".toRegex()).dropLastWhile { it.isEmpty() }) {
                                searchRes = InitialKoreanUtil.checkInitialTitle(key.toCharArray(), title)
                                if (!searchRes) {
                                    break
                                }
                            }
                        }
                    }
                    if (searchRes) {
                        // A row whose id is not among the cached items is skipped even when its
                        // title matches.
                        val dataInfo = mCachedRecordingItemDataMaps[mediaId]
                        if (dataInfo != null) {
                            res.add(
                                    RecordingItem().also {
                                        it.setMediaId(mediaId)
                                        it.setPath(dataInfo.getPath())
                                        it.setTitle(dataInfo.getTitle())
                                        it.setDate(dataInfo.getDate())
                                        it.setSize(dataInfo.getSize())
                                    })
                            countOfData--
                        }
                    }
                } while (cursor.moveToNext())
            }
        }
        return res
    }

    private fun getCachedRecordingItemData() {
        // Only keys 0, 1 and 2 are read and absent keys are skipped; a media id found in more than
        // one list keeps the item from the later list.
        for (idx in 0..2) {
            mRecordingItemList[idx]?.let { items ->
                val itemCount = items.size
                for (index in 0 until itemCount) {
                    // Internal-path items are left out, so no cursor row can ever match them.
                    if (!items[index].isInternalPath) {
                        items[index].getMediaId().let {
                            mCachedRecordingItemDataMaps[it] = items[index]
                        }
                    }
                }
            }
        }
    }

    override fun onReset() {
        Logger.i(TAG, "onReset")
        // Reset only stops loading; the cached map is kept.
        onStopLoading()
    }

    private fun removeFileType(title: String): String {
        // Cuts at the last ".m4a": "song.m4a" becomes "song" and "a.m4a.m4a" becomes "a.m4a"; the
        // match is case-sensitive, so ".M4A" is kept.
        return if (title.contains(".m4a")) title.substring(0, title.lastIndexOf(".m4a")) else title
    }

    companion object {
        const val TAG = "CursorLoaderTask"
    }
}
