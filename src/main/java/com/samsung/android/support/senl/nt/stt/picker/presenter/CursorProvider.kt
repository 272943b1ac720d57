/*
 * Builds MediaStore selections for .m4a recordings from the current search tag and time filter,
 * runs them through a LoaderManager loader, and passes each result list to the registered
 * listeners. load and reload turn the current state into a Bundle with getBundleArguments and hand
 * it to loader id 0, whose callbacks create a CursorLoaderTask and deliver its result to
 * onLoadFinished. Separately, registerObservers watches the external audio provider and a
 * note-content LiveData; each change posts a delayed message that asks VoiceDataUpdater to sync.
 * The item map and LoadVoiceListener given to the constructor are shared by the loader task and
 * the updater sync.
 */
package com.samsung.android.support.senl.nt.stt.picker.presenter

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.BaseColumns
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils
import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData
import com.samsung.android.support.senl.nt.model.utils.VoiceDataUtil
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.model.FilterInfo
import com.samsung.android.support.senl.nt.stt.picker.model.LoadVoiceListener
import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem
import com.samsung.android.support.senl.nt.stt.picker.utils.InitialKoreanUtil
import java.util.Calendar
import java.util.Locale

class CursorProvider {
    /**
     * Assigned in the constructor and handles two message codes, one for the media provider path
     * and one for the note-content path.
     */
    private lateinit var mMediaProviderChangedHandler: Handler

    /**
     * May be filled in later by registerObservers; onCreateLoader dereferences it with !!, so it
     * must be non-null by the time a loader is created.
     */
    private var mAppContext: Context?

    private var mLoaderCallback: LoaderManager.LoaderCallbacks<ArrayList<RecordingItem>>? = null

    /**
     * Passed by reference to CursorLoaderTask and to VoiceDataUpdater.setItemInfo; this class only
     * forwards it.
     */
    private val mRecordingItemList: MutableMap<Int, ArrayList<RecordingItem>>

    private val mListener: LoadVoiceListener

    /**
     * Holds the last list delivered to onLoadFinished; it is used only to compare sizes with the
     * next result.
     */
    private var mRecordingInfoList: MutableList<RecordingItem>? = null

    /**
     * An empty tag means no name search is applied.
     */
    private var mRecordingSearchTag: String

    /**
     * Starts as FilterInfo(-1); -1 is not one of the time cases (0, 1, 2) that
     * getSearchTimeFilterSelection handles.
     */
    private var mFilterInfo: FilterInfo? = null

    private val mCursorChangeListeners: MutableList<OnCursorChangeListener<ArrayList<RecordingItem>>> =
        ArrayList<OnCursorChangeListener<ArrayList<RecordingItem>>>()

    interface OnCursorChangeListener<T> {
        fun onCursorChanged(t: T?)
        fun notifyDataSetChanged()
        fun onCursorLoadFail()
    }

    constructor(
        mAppContext: Context?,
        mRecordingItemList: MutableMap<Int, ArrayList<RecordingItem>>,
        mListener: LoadVoiceListener
    ) {
        this.mAppContext = mAppContext
        this.mRecordingItemList = mRecordingItemList
        this.mListener = mListener
        mRecordingSearchTag = ""
        mFilterInfo = FilterInfo(-1)
        // Runs on the main looper, so the sync calls below happen on the main thread. The content
        // observer also runs on the main looper, so its changes only post messages here.
        mMediaProviderChangedHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_MEDIA_PROVIDER_CHANGED -> {
                        Logger.i(TAG, "Handle onChange from MP")
                        // If the updater instance is null, no sync runs, but the time window below
                        // is still cleared.
                        VoiceDataUpdater.Companion.instance?.let {
                            it.setItemInfo(this@CursorProvider.mRecordingItemList, this@CursorProvider.mListener)
                            it.syncVoiceProviderWithMediaProvider()
                        }
                        // Clearing the timestamp makes the next onChange start a new 10-second
                        // coalescing window.
                        mLastTimeOfMPChange = 0
                    }

                    MSG_MEDIA_INTERNAL_CHANGED -> {
                        Logger.d(TAG, "mListObserver#onChanged")
                        VoiceDataUpdater.Companion.instance?.setItemInfo(
                            this@CursorProvider.mRecordingItemList,
                            this@CursorProvider.mListener
                        )
                        // Passes the list most recently received by mListObserver.
                        VoiceDataUpdater.Companion.instance?.syncVoiceObserver(mContentFileData)
                        mLastTimeOfNotesChange = 0
                    }
                }
            }
        }
    }

    var filterInfo: FilterInfo?
        get() = mFilterInfo
        set(filterInfo) {
            mFilterInfo = filterInfo
        }

    val searchTag: String
        get() = if (mRecordingSearchTag.isNullOrEmpty()) "" else mRecordingSearchTag

    fun setSearchTag(tag: String) {
        mRecordingSearchTag = tag
    }

    /**
     * Packs the query state into the loader arguments: "selectionQuery" holds MediaStore column
     * clauses, "SQLQuery" holds clauses on the internal displayName and content.createdAt columns,
     * and "limit" is 100 or Int.MAX_VALUE. For example, the tag "meeting" with time filter 1
     * yields the base clauses, one name LIKE clause and a seven-day range in both strings.
     */
    private fun getBundleArguments(limit: Boolean): Bundle {
        val bundle = Bundle()
        val baseQuery: StringBuilder = getBaseQuery()
        val SQLSelection = StringBuilder()
        if (mRecordingSearchTag.isNullOrEmpty().not() || (mFilterInfo != null
            && mFilterInfo!!.hasTimeFilter())
        ) {
            if (mRecordingSearchTag.isNullOrEmpty().not()) {
                bundle.putString("searchTag", mRecordingSearchTag)
                val isChosung = checkInitialSelection(mRecordingSearchTag)
                // For initial-consonant searches no LIKE clause is added; the bundle carries only
                // the tag and the searchInitial flag.
                if (!isChosung) {
                    baseQuery.append(getSearchSelection())
                    SQLSelection.append(getSearchSQLSelection())
                } else {
                    bundle.putBoolean("searchInitial", true)
                }
            }
            if (mFilterInfo != null && mFilterInfo!!.hasTimeFilter()) {
                baseQuery.append(getSearchTimeFilterSelection(mFilterInfo!!, false))
                SQLSelection.append(getSearchTimeFilterSelection(mFilterInfo!!, true))
            }
        }
        bundle.putString("selectionQuery", baseQuery.toString())
        bundle.putInt("limit", if (limit) 100 else Int.MAX_VALUE)
        bundle.putString("SQLQuery", SQLSelection.toString())
        if (mFilterInfo != null) {
            // Put whenever the filter is non-null, including the -1 no-filter value.
            bundle.putInt("FilterInfo", mFilterInfo!!.time)
        }
        return bundle
    }

    private fun getBaseQuery(): StringBuilder {
        val baseQuery: StringBuilder =
            StringBuilder("(_data LIKE '%.m4a') and (_data NOT LIKE '%/.393857/%')")
        baseQuery.append(" and (mime_type LIKE 'audio/mp4')")
        baseQuery.append(" and (_size != '0')")
        return baseQuery
    }

    private fun getSearchSelection(): StringBuilder {
        val query = StringBuilder()
        // Lowercased and split on runs of spaces, with trailing empty pieces dropped; for example,
        // "Team_A 50%" gives the words "team_a" and "50%".
        val tags: Array<String> =
            mRecordingSearchTag.lowercase(Locale.getDefault())
                .split(" +".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()
        if (tags.size > 0) {
            query.append(" AND (")
            var i = 0
            val size = tags.size
            while (i < size) {
                val `val` = tags[i]
                val eachQuery: String =
                    `val`.replace("'".toRegex(), "''").replace("%", "\\%")
                        .replace("_", "\\_")
                // The substr drops the last four characters of the display name (the ".m4a"
                // extension), so search words are not matched against the extension.
                query.append("substr(LOWER(_display_name), 1, LENGTH(_display_name) - 4) LIKE '%")
                query.append(eachQuery)
                query.append("%' ESCAPE'\\'")
                // Words are joined with AND, so every word must occur somewhere in the name.
                if (i != size - 1) {
                    query.append(" AND ")
                }
                i++
            }
            query.append(")")
        }
        return query
    }

    private fun getSearchSQLSelection(): StringBuilder {
        val query = StringBuilder()
        val tags: Array<String> =
            mRecordingSearchTag.lowercase(Locale.getDefault())
                .split(" +".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()
        if (tags.size > 0) {
            query.append(" AND (")
            var i = 0
            val size = tags.size
            while (i < size) {
                val `val` = tags[i]
                val eachQuery: String =
                    `val`.replace("'".toRegex(), "''").replace("%", "\\%")
                        .replace("_", "\\_")
                // Uses the same escaping as getSearchSelection, but matches the whole internal
                // displayName without trimming the extension.
                query.append("displayName LIKE '%")
                query.append(eachQuery)
                query.append("%' ESCAPE'\\'")
                if (i != size - 1) {
                    query.append(" AND ")
                }
                i++
            }
            query.append(")")
        }
        return query
    }

    /**
     * isInternal selects the internal createdAt column instead of the MediaStore date columns;
     * both forms use the same millisecond range.
     */
    private fun getSearchTimeFilterSelection(filterInfo: FilterInfo, isInternal: Boolean): StringBuilder {
        val query = StringBuilder()
        val startTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()
        // Time 0 means yesterday only, 1 means the last 7 days and 2 means the last 30 days. Any
        // other value leaves the start at today, so the range runs from midnight today to now.
        // Example for 1 on a Wednesday at 15:00: from the previous Wednesday at 00:00:00 to now.
        when (filterInfo.time) {
            0 -> {
                // Yesterday only: end at 23:59:59 of the previous day
                endTime.add(Calendar.DATE, -1)
                endTime.set(Calendar.HOUR_OF_DAY, 23)
                endTime.set(Calendar.MINUTE, 59)
                endTime.set(Calendar.SECOND, 59)
                startTime.add(Calendar.DATE, -1)
            }

            1 -> startTime.add(Calendar.DATE, -7)

            2 -> startTime.add(Calendar.DATE, -30)
        }
        // Applied after every case, so every range begins at midnight of its start day.
        startTime.set(Calendar.HOUR_OF_DAY, 0)
        startTime.set(Calendar.MINUTE, 0)
        startTime.set(Calendar.SECOND, 0)
        val startMillis = startTime.timeInMillis
        val endMillis = endTime.timeInMillis
        if (!isInternal) {
            // datetaken is compared in milliseconds; .amr paths are also accepted by date_added,
            // which is in seconds.
            query.append(" and ((datetaken BETWEEN ")
            query.append(startMillis)
            query.append(" AND ")
            query.append(endMillis)
            // date_added is stored in seconds
            query.append(") OR ((_data LIKE '%.amr') and (date_added BETWEEN ")
            query.append(startMillis / 1000)
            query.append(" AND ")
            query.append(endMillis / 1000)
            query.append(")))")
        } else {
            // content.createdAt is compared in milliseconds.
            query.append(" AND (content.createdAt BETWEEN ")
            query.append(startMillis)
            query.append(" AND ")
            query.append(endMillis)
            query.append(")")
        }
        return query
    }

    fun load(manager: LoaderManager, limit: Boolean) {
        if (mLoaderCallback == null) {
            mLoaderCallback = object : LoaderManager.LoaderCallbacks<ArrayList<RecordingItem>> {
                override fun onCreateLoader(
                    loaderID: Int,
                    args: Bundle?
                ): Loader<ArrayList<RecordingItem>> {
                    Logger.i(TAG, "onCreateLoader mRecordingSearchTag : " + mRecordingSearchTag)
                    // args!! holds because both load and reload always pass a bundle; forceLoad
                    // starts the query at once instead of waiting for a start request.
                    val cursorLoaderTask = CursorLoaderTask(
                        mAppContext!!, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        itemSummaryProjection, args!!, mRecordingItemList
                    )
                    cursorLoaderTask.forceLoad()
                    return cursorLoaderTask
                }

                // This locks the anonymous callback object, not CursorProvider; the notify methods
                // it calls take the CursorProvider lock separately.
                @Synchronized
                override fun onLoadFinished(
                    loader: Loader<ArrayList<RecordingItem>>,
                    newRecordingInfoList: ArrayList<RecordingItem>?
                ) {
                    Logger.i(TAG, "onLoadFinished")
                    // A null list is treated as a failed load; the stored list is left unchanged.
                    if (newRecordingInfoList == null) {
                        Logger.e(TAG, "onLoadFinished - new list is NULL")
                        if (mCursorChangeListeners.isNotEmpty()) {
                            notifyCursorLoadFailObservers()
                        }
                        return
                    }
                    if (mCursorChangeListeners.isNotEmpty()) {
                        // A size change is reported only when an earlier list exists. For example,
                        // going from 12 to 10 items fires notifyDataSetChanged and then
                        // onCursorChanged; the first load fires onCursorChanged only.
                        if (mRecordingInfoList != null && mRecordingInfoList!!.size != newRecordingInfoList.size) {
                            notifyDataSetChangedObservers()
                        }
                        notifyCursorChangedObservers(newRecordingInfoList)
                    }
                    // Stored even when no listeners are registered, so the next size comparison
                    // still works.
                    mRecordingInfoList = newRecordingInfoList
                }

                override fun onLoaderReset(loader: Loader<ArrayList<RecordingItem>>) {
                    Logger.i(TAG, "onLoaderReset")
                }
            }
        }
        val args: Bundle? = getBundleArguments(limit)
        // initLoader reuses an existing loader with id 0 and keeps its original arguments, so new
        // search or filter state takes effect only through reload.
        manager.initLoader(0, args, mLoaderCallback!!)
    }

    /**
     * Before any load, this falls back to a load capped at 100 items; after that, it restarts the
     * loader with no cap.
     */
    fun reload(loaderManager: LoaderManager) {
        Logger.i(TAG, "reload")
        if (mLoaderCallback == null) {
            load(loaderManager, true)
        } else {
            val args: Bundle? = getBundleArguments(false)
            loaderManager.restartLoader(0, args, mLoaderCallback!!)
        }
    }

    @Synchronized
    fun registerCursorChangeListener(listener: OnCursorChangeListener<ArrayList<RecordingItem>>?) {
        // Null and already-registered listeners are ignored, so each listener receives each
        // callback once.
        if (listener != null && !containsListener(listener)) {
            mCursorChangeListeners.add(listener)
            return
        }
    }

    @Synchronized
    fun unregisterCursorChangeListener(listener: OnCursorChangeListener<*>?) {
        if (listener == null || !containsListener(listener)) {
            return
        }
        mCursorChangeListeners.remove(listener)
    }

    /**
     * Listeners are compared with ==, that is, with equals.
     */
    @Synchronized
    private fun containsListener(listener: OnCursorChangeListener<*>?): Boolean {
        if (listener == null) {
            return false
        }
        for (pastListener in mCursorChangeListeners) {
            if (listener == pastListener) {
                return true
            }
        }
        return false
    }

    @Synchronized
    private fun notifyCursorChangedObservers(newList: ArrayList<RecordingItem>?) {
        for (listener in mCursorChangeListeners) {
            listener.onCursorChanged(newList)
        }
    }

    @Synchronized
    private fun notifyDataSetChangedObservers() {
        for (listener in mCursorChangeListeners) {
            listener.notifyDataSetChanged()
        }
    }

    @Synchronized
    private fun notifyCursorLoadFailObservers() {
        for (listener in mCursorChangeListeners) {
            listener.onCursorLoadFail()
        }
    }

    /**
     * A null filter stays null; only a non-null filter is reset to -1.
     */
    fun resetFilterInfo() {
        if (mFilterInfo != null) {
            mFilterInfo = FilterInfo(-1)
        }
    }

    /**
     * The column set that onCreateLoader passes to CursorLoaderTask.
     */
    val itemSummaryProjection: Array<String>
        get() = arrayOf(
            BaseColumns._ID, MediaStore.MediaColumns.TITLE,
            OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Audio.Media.DURATION,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA,
            OpenableColumns.SIZE
        )

    /**
     * Zero means no coalescing window is open for media provider changes.
     */
    private var mLastTimeOfMPChange: Long = 0

    /**
     * Each change schedules a sync 200 ms later. Within 10 seconds of a window's first change, the
     * pending message is removed first, so a burst at 0, 100 and 250 ms produces one sync at about
     * 450 ms. After 10 seconds, earlier messages are no longer removed, so syncs keep running
     * during long bursts.
     */
    private val mListObserver =
        Observer<MutableList<ContentFileData?>?> { newList ->
            mContentFileData = newList
            if (mLastTimeOfNotesChange == 0L) {
                mLastTimeOfNotesChange = System.currentTimeMillis()
            }
            if (System.currentTimeMillis() - mLastTimeOfNotesChange < UPDATE_MP_TIME_MS) {
                mMediaProviderChangedHandler.removeMessages(MSG_MEDIA_INTERNAL_CHANGED)
            }
            mMediaProviderChangedHandler.sendEmptyMessageDelayed(
                MSG_MEDIA_INTERNAL_CHANGED,
                200L
            )
        }
    private var mContentFileData: MutableList<ContentFileData?>? = null
    private var mListLiveData: LiveData<MutableList<ContentFileData?>?>? = null
    private var mLastTimeOfNotesChange: Long = 0

    /**
     * Uses the same coalescing as mListObserver, with the media provider message and its own
     * timestamp.
     */
    private val mContentObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            if (mLastTimeOfMPChange == 0L) {
                mLastTimeOfMPChange = System.currentTimeMillis()
            }
            if (System.currentTimeMillis() - mLastTimeOfMPChange < UPDATE_MP_TIME_MS) {
                mMediaProviderChangedHandler.removeMessages(MSG_MEDIA_PROVIDER_CHANGED)
            }
            mMediaProviderChangedHandler.sendEmptyMessageDelayed(
                MSG_MEDIA_PROVIDER_CHANGED,
                200L
            )
            super.onChange(selfChange)
        }
    }

    /**
     * Falls back to the application context when none was given; the content observer also
     * receives changes on descendant URIs.
     */
    fun registerObservers() {
        if (mAppContext == null) {
            mAppContext = BaseUtils.getApplicationContext()
        }
        if (mAppContext != null) {
            val resolver: ContentResolver? = mAppContext!!.contentResolver
            if (resolver != null) {
                resolver.registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true, mContentObserver
                )
            }
            mListLiveData = VoiceDataUtil.getLiveContentFileData(mAppContext)
            if (mListLiveData != null) {
                mListLiveData!!.observeForever(mListObserver)
            }
        }
    }

    /**
     * The LiveData reference is kept after removal; registerObservers replaces it on its next
     * call.
     */
    fun unregisterObservers() {
        Logger.d(TAG, "unregisterObservers")
        if (mAppContext != null) {
            val resolver: ContentResolver? = mAppContext!!.contentResolver
            resolver?.unregisterContentObserver(mContentObserver)
        }
        if (mListLiveData != null) {
            mListLiveData!!.removeObserver(mListObserver)
        }
    }

    /**
     * Returns true only when the default locale equals Locale.KOREA and every space-separated word
     * passes checkInitialCharacter; an empty tag gives false.
     */
    private fun checkInitialSelection(pTag: String): Boolean {
        if (Locale.getDefault() != Locale.KOREA) {
            return false
        }
        var isChosung = false

        // Every space-separated word must consist of Korean initial consonants only
        val tags: Array<String> =
            pTag.lowercase(Locale.getDefault()).split(" +".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray<String>()
        if (tags.size > 0) {
            for (`val` in tags) {
                isChosung = InitialKoreanUtil.checkInitialCharacter(`val`)
                if (!isChosung) {
                    break
                }
            }
        }
        return isChosung
    }

    companion object {
        private const val TAG = "CursorProvider"

        /**
         * Length of the window in which repeated change messages replace each other instead of
         * adding up.
         */
        private const val UPDATE_MP_TIME_MS = 10 * 1000L // 10 secs

        private const val MSG_MEDIA_PROVIDER_CHANGED = 1

        private const val MSG_MEDIA_INTERNAL_CHANGED = 2
    }
}
