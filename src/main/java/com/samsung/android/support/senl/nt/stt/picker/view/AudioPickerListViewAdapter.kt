/*
 * Feeds a RecyclerView with a sort bar at position 0, followed by one row per RecordingItem of the
 * current recording mode. Recordings arrive as a map from mode to item list, and setRecordingMode
 * chooses which list is shown. Each refresh goes through sortItem, which reorders that list in
 * place, so row positions follow the map's current order. Selection lives in each item's
 * isSelected flag plus mPrevItemSelect, and clicks and selections are reported through
 * AudioPickerListViewAdapterContract. Titles get search highlighting, and dates and sizes are
 * formatted for the device locale and its 12- or 24-hour setting.
 */
package com.samsung.android.support.senl.nt.stt.picker.view

import android.content.Context
import android.icu.util.Calendar
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils
import com.samsung.android.support.senl.cm.base.framework.text.TextUtilsCompat
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat
import com.samsung.android.support.senl.nt.stt.R
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.model.LoadVoiceListener
import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem
import com.samsung.android.support.senl.nt.stt.picker.utils.InitialKoreanUtil

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

import kotlin.math.log10
import kotlin.math.pow

/**
 * mContext may be null; selection colours, dates and time-format detection then fall back or
 * return early. The lists inside mAudioFileMap are reordered in place by sortItem, so the caller's
 * lists change too.
 */
class AudioPickerListViewAdapter(
    private var mContext: Context?,
    private var mAdapterContract: AudioPickerListViewAdapterContract,
    private var mAudioFileMap: Map<Int, ArrayList<RecordingItem>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LoadVoiceListener, View.OnClickListener {

    companion object {
        private const val TAG = "AudioPickerAdapter"
        /**
         * Position 0 gets this type and all other positions get the default type, so the two
         * holder kinds never mix.
         */
        private const val SORT_BAR_VIEW = 2
    }

    /**
     * The last applied sort settings are kept so that updateData can re-sort reloaded data the
     * same way.
     */
    private var mCurrentSortType = 0
    private var mCurrentSortOrder = 0
    /**
     * Holds the item whose flag is currently true, so the flag can be cleared when a different
     * item is chosen.
     */
    private var mPrevItemSelect: RecordingItem? = null
    /**
     * Null or empty means titles are shown without highlighting.
     */
    private var mHighlightText: String? = null
    /**
     * Key into mAudioFileMap; mode 3 also adds the collapsible internal-storage header to the sort
     * bar.
     */
    private var mRecordingMode = 0
    /**
     * Set to 24 or 12 by the init block, which is declared after this line so the value is not
     * overwritten. It stays 0 without a context, and 0 picks the 12-hour patterns.
     */
    private var mTimeFormat = 0
    /**
     * Read only in mode 3, where false collapses the list down to the sort bar.
     */
    private var isExpandSearchView = true
    /**
     * Read once at construction, so only getDateFormatWithHour uses this captured language; the
     * other formatters read the default locale on each call.
     */
    private var mCurrentLanguage = Locale.getDefault().language
    /**
     * A selection waiting to be restored after a full reload; onBindViewHolder consumes it on the
     * first row whose path matches.
     */
    private var mReInitSelectedItem: RecordingItem? = null
    private var mReInitSelectedMode = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SORT_BAR_VIEW) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.audio_picker_sort_bar_layout, parent, false)
            AudioPickerSortBarHolder(view, mAdapterContract)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.audio_picker_item_layout, parent, false)
            AudioPickerViewHolder(view)
        }
    }

    init {
        updateTimeFormat()
    }

    /**
     * One slot is for the sort bar, so a mode with 5 items gives 6, and a missing mode or
     * collapsed mode 3 gives 1.
     */
    override fun getItemCount(): Int {
        if (mRecordingMode == 3 && !isExpandSearchView) {
            return 1
        }
        return if (mAudioFileMap.containsKey(mRecordingMode)) {
            mAudioFileMap[mRecordingMode]!!.size + 1
        } else {
            1
        }
    }

    override fun onUpdate() {
        // Posting to the main looper runs the re-sort and the view updates on the main thread,
        // whatever thread calls onUpdate. A count of 1 means only the sort bar remains, which
        // turns on the no-result view.
        Handler(Looper.getMainLooper()).post {
            updateData()
            mAdapterContract.disableProgressBar()
            mAdapterContract.updateNoResultView(itemCount == 1)
        }
    }

    override fun onRemove(mode: Int, index: Int) {
    }

    class AudioPickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitle: TextView = itemView.findViewById(R.id.title)
        var mDate: TextView = itemView.findViewById(R.id.date)
        var mSize: TextView = itemView.findViewById(R.id.size)
        var mSelectButton: RadioButton = itemView.findViewById(R.id.select_button)
        var mItemContainer: LinearLayout = itemView.findViewById(R.id.record_item_container)
        var mDividerItem: View = itemView.findViewById(R.id.divider_item)
        var mPlayContainer: RelativeLayout = itemView.findViewById(R.id.play_container)
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> SORT_BAR_VIEW
            else -> super.getItemViewType(position)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AudioPickerSortBarHolder) {
            val sortBarHolder = holder
            sortBarHolder.initSortState(mCurrentSortType, mCurrentSortOrder)
            if (mRecordingMode == 3) {
                // getSearchResultCount() minus 1 is the plain list size, for example 4 items give
                // 5 - 1 = 4. This value ignores the collapsed state.
                sortBarHolder.initInternalStorage(getSearchResultCount() - 1)
                // The icon is redrawn only when the holder's state differs from the adapter's
                // flag.
                if (isExpandSearchView != sortBarHolder.isExpand) {
                    sortBarHolder.updateExpandIcon(isExpandSearchView)
                }
                // Both views route to this adapter's onClick, which toggles the expanded state.
                sortBarHolder.mInternalStorageLayout!!.setOnClickListener(this)
                sortBarHolder.mInternalExpand!!.setOnClickListener(this)
            }
        } else {
            val itemViewHolder = holder as AudioPickerViewHolder
            if (mAudioFileMap.containsKey(mRecordingMode)) {
                val itemArray = mAudioFileMap[mRecordingMode]
                // Row 0 is the sort bar, so item rows are offset by one.
                val item: RecordingItem? = itemArray?.get(position - 1)
                if (item != null) {
                    // When the total data is reloaded while displaying the list of AudioPicker items,
                    // the corresponding selection state of the item has to be initialized.
                    if ((mReInitSelectedItem != null) && (mRecordingMode == mReInitSelectedMode)) {
                        // The match is by path, so an equal item in a reloaded list is found.
                        // Clearing mReInitSelectedItem makes the restore happen once.
                        if (item.path == mReInitSelectedItem!!.path) {
                            mPrevItemSelect = item
                            item.isSelected = true
                            mReInitSelectedItem = null
                        }
                    }
                    val title = item.title
                    if (title != null) {
                        setTitleViewColor(itemViewHolder.mTitle, title)
                    }
                    itemViewHolder.mDate.text = getMediumDateFormat(item.date)
                    itemViewHolder.mSize.text = getSizeFormat(item.size)
                    updateItemLayout(itemViewHolder, item.isSelected)
                    // The container and the radio button share one handler, so either tap selects
                    // the item.
                    itemViewHolder.mItemContainer.setOnClickListener { selectItem(itemViewHolder, item) }
                    itemViewHolder.mSelectButton.setOnClickListener { selectItem(itemViewHolder, item) }
                    // Clicking the play button passes the item to the contract for playback.
                    itemViewHolder.mPlayContainer.setOnClickListener { mAdapterContract.onAudioPlay(item) }
                }

                // Hides the divider on the last row. For example, 3 items give itemCount 4, and
                // position 3 is the last row.
                val count = itemCount - 1
                val divider = itemViewHolder.mDividerItem
                if (position == count) {
                    divider.visibility = View.GONE
                } else {
                    divider.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.internal_expand_ic, R.id.internal_storage_infor_layout -> {
                // Toggling and then doing a full refresh makes getItemCount switch between 1 and
                // the full list.
                isExpandSearchView = !isExpandSearchView
                InputMethodCompat.getInstance().hideSoftInput(mContext, view)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Leaves early for an item that is already selected, so tapping it again has no effect. The
     * new row is repainted directly. The old item's flag is then cleared, and a full refresh
     * repaints its row before the contract hears of the new choice.
     */
    private fun selectItem(holder: AudioPickerViewHolder, recordingItem: RecordingItem) {
        if (recordingItem.isSelected) {
            return
        }
        recordingItem.isSelected = true
        updateItemLayout(holder, true)

        mPrevItemSelect?.let {
            it.isSelected = false
            notifyDataSetChanged()
        }
        mPrevItemSelect = recordingItem

        mAdapterContract.onAudioSelected(recordingItem)
    }

    /**
     * Only replaces the map without notifying; the list on screen changes at the next updateData
     * or setRecordingMode.
     */
    fun setData(audioFileMap: Map<Int, ArrayList<RecordingItem>>) {
        mAudioFileMap = audioFileMap
    }

    fun setRecordingMode(recordingMode: Int) {
        mRecordingMode = recordingMode
        updateData()
        // Outside mode 3 the no-result view follows the new count at once.
        if (mRecordingMode != 3) {
            mAdapterContract.updateNoResultView(itemCount == 1)
        }
    }

    /**
     * Splits the search text into words and highlights every case-insensitive match of each word
     * in the title. When TextUtilsCompat returns chars, their lowercase form is searched and its
     * length sets the span length. For example, title "Meeting notes" with search "note" finds
     * index 8 and colours characters 8 to 12.
     */
    private fun setTitleViewColor(view: TextView, title: String) {
        mHighlightText?.takeIf { it.isNotEmpty() }?.let { searchText ->
            val spannableString = SpannableStringBuilder(title)
            // Splits on runs of spaces; dropLastWhile removes a trailing empty piece.
            val searchStrArray = searchText.split(" +".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val idxs = mutableListOf<Int>()
            val fgColor = ForegroundColorSpan(mContext!!.resources.getColor(R.color.search_recent_clear_all_color, null))
            for (it in searchStrArray) {
                var strLength = it.length
                val paint = view.paint
                val cs: CharArray? = TextUtilsCompat.semGetPrefixCharForSpan(paint, title, it.toCharArray())
                // idxs is cleared for each word, so after the loop it holds only the last word's
                // matches.
                idxs.clear()
                if (cs != null) {
                    val prefixStr = String(cs).lowercase(Locale.getDefault())
                    strLength = prefixStr.length
                    var ix = title.lowercase(Locale.getDefault()).indexOf(prefixStr, 0)
                    // Searching again from ix + 1 also finds overlapping matches. The loop ends
                    // when indexOf returns -1.
                    while (ix in 0..title.length) {
                        idxs.add(ix)
                        ix = title.lowercase(Locale.getDefault()).indexOf(prefixStr, ix + 1)
                    }
                } else {
                    var index = title.lowercase(Locale.getDefault()).indexOf(it.lowercase(Locale.getDefault()), 0)
                    while (index in 0..title.length) {
                        idxs.add(index)
                        index = title.lowercase(Locale.getDefault()).indexOf(it.lowercase(Locale.getDefault()), index + 1)
                    }
                }

                for (i in idxs) {
                    // Spans are set only when the whole range fits inside the title.
                    if (i >= 0 && (i + strLength) <= title.length) {
                        // A new wrapper is made for each range because one span object can be
                        // attached at only one place in a Spannable.
                        val wrapFgColor = CharacterStyle.wrap(fgColor)
                        spannableString.setSpan(wrapFgColor, i, i + strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            if (Locale.getDefault() == Locale.KOREA) {
                // Since idxs holds only the last word's matches, this fallback runs when that last
                // word matched nothing.
                if (searchStrArray.isNotEmpty() && idxs.isEmpty()) {
                    // Korean initial sound search case
                    for (textChar in searchStrArray) {
                        if (InitialKoreanUtil.checkInitialCharacter(textChar)) {
                            if (InitialKoreanUtil.checkInitialTitle(textChar.toCharArray(), title, idxs)) {
                                // Each position left in idxs by checkInitialTitle is coloured as a
                                // single character.
                                for (idx in idxs) {
                                    if (idx >= 0 && (idx + 1).let { it <= title.length }) {
                                        val wrapFgColor = CharacterStyle.wrap(fgColor)
                                        spannableString.setSpan(wrapFgColor, idx, idx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            view.text = spannableString
        } ?: run {
            // With no highlight text the plain title is shown.
            view.text = title
        }
    }

    /**
     * Sorts a copy, then writes it back into the list the map holds, so onBindViewHolder sees the
     * new order. A missing or empty list still triggers a refresh.
     */
    fun sortItem(sortType: Int, sortOrder: Int) {
        mCurrentSortType = sortType
        mCurrentSortOrder = sortOrder
        val array = mAudioFileMap[mRecordingMode]
        if (array == null || array.size == 0) {
            notifyDataSetChanged()
        } else {
            val tempArrayList = ArrayList(array)
            Collections.sort(tempArrayList, object : Comparator<RecordingItem> {
                override fun compare(o1: RecordingItem, o2: RecordingItem): Int {
                    // sort type: 1 = date, 2 = title, 3 = size; sort order 4 = ascending
                    return when (sortType) {
                        1 ->
                            if (sortOrder == 4) {
                                o1.date.compareTo(o2.date)
                            } else {
                                o2.date.compareTo(o1.date)
                            }
                        2 ->
                            if (sortOrder == 4) {
                                o1.title!!.compareTo(o2.title!!)
                            } else {
                                o2.title!!.compareTo(o1.title!!)
                            }
                        3 ->
                            if (sortOrder == 4) {
                                o1.size.compareTo(o2.size)
                            } else {
                                o2.size.compareTo(o1.size)
                            }
                        else -> 0
                    }
                }
            })

            // Write the sorted items back into the same list instance held by the map.
            for (i in tempArrayList.indices) {
                array[i] = tempArrayList[i]
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Stores the settings without sorting or notifying; they apply at the next updateData.
     */
    fun setSortState(sortType: Int, sortOrder: Int) {
        mCurrentSortType = sortType
        mCurrentSortOrder = sortOrder
    }

    fun setHighlightText(highlightText: String) {
        this.mHighlightText = highlightText
        notifyDataSetChanged()
    }

    /**
     * The radio button is updated even without a context, but the background colour needs one.
     * Only a selected row requests focus.
     */
    private fun updateItemLayout(holder: AudioPickerViewHolder, isSelected: Boolean) {
        holder.mSelectButton.setChecked(isSelected)
        mContext ?: return
        if (isSelected) {
            holder.mItemContainer.requestFocus()
            holder.mItemContainer.setBackgroundColor(
                mContext!!.resources.getColor(R.color.audio_picker_bg_color_selected, mContext?.theme)
            )
        } else {
            holder.mItemContainer.setBackgroundColor(
                mContext!!.resources.getColor(R.color.audio_picker_bg_color, mContext?.theme)
            )
        }
    }

    /**
     * Picks the 1024-based unit from the logarithm. For example, 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so the result is 1536/1024 = "1.5 kB".
     * An Int size never goes past the GB unit.
     */
    private fun getSizeFormat(size: Int): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB", "PB", "EB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun getMediumDateFormat(date: Long): String {
        mContext ?: return ""

        // Today's date is read before the calendar is moved to the item's timestamp.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.timeInMillis = date
        val sdfYear = getDateFormatWithYear()
        val sdfMonth = getDateFormatWithMonth()
        val sdfHour = getDateFormatWithHour()
        val sb: StringBuilder

        sb = if ((calendar.get(Calendar.YEAR) == currentYear) && (calendar.get(Calendar.MONTH) == currentMonth)
            && (calendar.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            if (mContext!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                StringBuilder("\u200E").append(sdfHour.format(calendar.time))
            } else {
                StringBuilder(sdfHour.format(calendar.time))
            }
        } else if (calendar.get(Calendar.YEAR) < currentYear) {
            if (mContext!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                StringBuilder(sdfYear.format(calendar.time)).append(" \u200E").append(sdfHour.format(calendar.time))
            } else {
                StringBuilder(sdfYear.format(calendar.time)).append(" ").append(sdfHour.format(calendar.time))
            }
        } else {
            if (mContext!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                StringBuilder(sdfMonth.format(calendar.time)).append(" \u200E").append(sdfHour.format(calendar.time))
            } else {
                StringBuilder(sdfMonth.format(calendar.time)).append(" ").append(sdfHour.format(calendar.time))
            }
        }

        val languageCode = Locale.getDefault().language
        // For these languages the result is followed by a right-to-left mark and then a
        // left-to-right mark; other languages get nothing appended.
        if ((languageCode == "ar") || (languageCode == "fa") || (languageCode == "ur") || (languageCode == "iw")) {
            sb.append("\u200F\u200E")
        } else {
            sb.append("")
        }

        return sb.toString()
    }

    private fun getDateFormatWithHour(): SimpleDateFormat {
        // SimpleDateFormat built without a locale uses the default one. The Korean and Chinese
        // branch puts the AM/PM marker first, and the Japanese branch also uses K, an hour from 0
        // to 11.
        return if (mTimeFormat == 24) {
            SimpleDateFormat("HH:mm")
        } else {
            if ((Locale.KOREAN.language == mCurrentLanguage) || LocaleUtils.isChinaLanguage()) {
                SimpleDateFormat("a h:mm")
            } else if (Locale.JAPANESE.language == mCurrentLanguage) {
                SimpleDateFormat("a K:mm")
            } else {
                SimpleDateFormat("h:mm a")
            }
        }
    }

    private fun getDateFormatWithMonth(): SimpleDateFormat {
        // getBestDateTimePattern reorders the skeleton into the locale's usual month-day order.
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd")
        return SimpleDateFormat(pattern, Locale.getDefault())
    }

    private fun getDateFormatWithYear(): SimpleDateFormat {
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMdyyyy")
        return SimpleDateFormat(pattern, Locale.getDefault())
    }

    /**
     * Re-sorts the current mode with the stored settings, and that re-sort also refreshes the
     * list.
     */
    fun updateData() {
        sortItem(mCurrentSortType, mCurrentSortOrder)
    }

    private fun getSearchResultCount(): Int {
        // Same as getItemCount but without the collapse check, so it gives the list size plus one.
        return if (mAudioFileMap.containsKey(mRecordingMode)) {
            mAudioFileMap[mRecordingMode]!!.size + 1
        } else {
            1
        }
    }

    /**
     * Called only from the init block, so a later change to the system 12/24-hour setting is not
     * picked up.
     */
    private fun updateTimeFormat() {
        if (mContext == null) {
            Logger.i(TAG, "updateTimeFormat mContext is null!!")
            return
        }

        mTimeFormat = if (DateFormat.is24HourFormat(mContext)) {
            24
        } else {
            12
        }
        Logger.i(TAG, "updateTimeFormat mTimeFormat = " + mTimeFormat)
    }

    /**
     * The item is restored at bind time, when a row in selectMode with the same path is bound.
     */
    fun setReInitItemSelect(recordingItem: RecordingItem, selectMode: Int) {
        mReInitSelectedItem = recordingItem
        mReInitSelectedMode = selectMode
        // Refresh the entire list so that onBindViewHolder restores the selection state of the target item.
        notifyDataSetChanged()
    }

    /**
     * Forgets the previous item without clearing its isSelected flag.
     */
    fun resetPrevItemSelect() {
        mPrevItemSelect = null
    }
}
