/*
 * Shows a searchable list of recordings with a time filter panel and a recent-search history
 * panel, swapping between result list, history and a no-result message as the query changes. Typed
 * text is debounced through a main-looper Handler, then pushed into the CursorProvider, which
 * reloads and calls back onCursorChanged to fill AudioPickerListViewAdapter. A FilterInfo object
 * holds the shared state: the chosen time filter (0, 1, 2, or -1 for none) and whether the filter
 * and history panels are expanded. That state, the query and the sort choice are saved in a Bundle
 * and replayed in onCreateView. The contract, cursor provider and presenter must be set through
 * the setters before onCreateView runs, because it dereferences them with !!.
 */
package com.samsung.android.support.senl.nt.stt.picker.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat
import com.samsung.android.support.senl.nt.stt.R
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.model.FilterInfo
import com.samsung.android.support.senl.nt.stt.picker.model.RecentSearchInfoManage
import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem
import com.samsung.android.support.senl.nt.stt.picker.presenter.AudioPickerSearchPresenter
import com.samsung.android.support.senl.nt.stt.picker.presenter.CursorProvider

/**
 * Acts as the presenter's view contract, the history adapter's click listener and the cursor
 * provider's change listener, so the presenter, history chips and loader all drive this fragment's
 * visibility state.
 */
class SearchFragment : Fragment(), View.OnClickListener, AudioPickerSearchPresenter.PresenterContract,
    LabelHistorySearchAdapter.ListenerItemSearchClick, CursorProvider.OnCursorChangeListener<ArrayList<RecordingItem>> {

    /**
     * Tells setDataList how to notify the history adapter: DELETE animates one removed row, while
     * DELETE_ALL and INSERT refresh the whole list.
     */
    enum class ActionType {
        DELETE, DELETE_ALL, INSERT
    }

    private var mCursorProvider: CursorProvider? = null
    private var mAdapter: AudioPickerListViewAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mRecentRecycleView: RecyclerView? = null
    private var mFilterHeader: TextView? = null
    private var mFilterExpand: ImageView? = null
    private var mClosedFilterLayout: LinearLayout? = null
    private var mFilterTime: TextView? = null
    /**
     * Time chip selected last, passed to changeViewVisibility so the old chip can be deselected
     * when another is tapped.
     */
    private var mOldFilterTime: TextView? = null
    private var mYesterday: TextView? = null
    private var mPast7Days: TextView? = null
    private var mPast30Days: TextView? = null
    private var mSearchFilterContainer: NestedScrollView? = null
    private var mNoResultLayout: NestedScrollView? = null
    private var mNoResultText: TextView? = null
    /**
     * Width of the animated container, captured in showHideViewWithAnimation and read by
     * hideShowClosedFilterLayout; it stays 0 until the first animated toggle.
     */
    private var mSearchFilterContainerWidth: Int = 0

    private var mContentListSearch: RelativeLayout? = null
    private var mSearchView: View? = null

    private var mHistorySearchInfoList: MutableList<String>? = null
    private var mLabelHistorySearchAdapter: LabelHistorySearchAdapter? = null
    private var mHistorySearchExpand: TextView? = null
    private var mHeaderListRecentSearch: TextView? = null
    private var mContentHistorySearch: LinearLayout? = null
    private var mRecentSearchContainerLayout: LinearLayout? = null
    private var mRecentSearchLayout: LinearLayout? = null
    private var mSearchFilterLayout: LinearLayout? = null
    /**
     * Heights recorded when a panel collapses and reused as the target height when it expands
     * again; both are 0 before the first collapse.
     */
    private var mExpandedRecentSearchHeight = 0
    private var mExpandedSearchFilterHeight = 0
    /**
     * Set by showHideViewWhenSearch and read by onCursorChanged, so an empty cursor counts as "no
     * result" only while a query or time filter is active.
     */
    private var mIsSearching = false

    /**
     * Raw, untrimmed query text from the last onQueryTextChange; null until that first call, which
     * replaces null with an empty string.
     */
    private var mNewText: String? = null

    /**
     * Sort type and order kept only so onSaveInstanceState can restore them; initRecyclerView
     * defaults them to 2 and 5.
     */
    private var mCurrentSortType = 0
    private var mCurrentSortOrder = 0
    private var mPresenter: AudioPickerSearchPresenter? = null

    private var mFilterInfo: FilterInfo? = null

    private var mAdapterContract: AudioPickerListViewAdapterContract? = null

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back during onCreateView.
     */
    companion object {
        const val TAG = "SearchFragment"
        private const val KEY_CURRENT_TEXT_SEARCH = "currentTextSearch"
        private const val KEY_TIME_FILTER = "timeFilter"
        private const val KEY_IS_SHOW_FILTER = "showFilter"
        private const val KEY_IS_SHOW_HISTORY_SEARCH = "showRecent"
        private const val KEY_SEARCH_SORT_BY = "searchSortBy"
        private const val KEY_SEARCH_SORT_ORDER = "searchSortOrder"
        /**
         * Delay in milliseconds before showHideViewWhenSearch reveals the result list.
         */
        private const val SHOW_VIEW_DELAY_TIME: Int = 50
    }

    /**
     * Debounce target for message 0, which onQueryTextChange posts 300 ms after a change. With an
     * empty trimmed query, results stay visible only if a time filter is set, and the filter panel
     * is expanded exactly when no time filter is set. With a non-empty query, an expanded panel is
     * collapsed. In both cases the trimmed text then becomes the search tag, the loader reloads,
     * matches are highlighted and the selection is reset. It relies on mNewText having been set
     * before the message was sent.
     */
    @SuppressLint("HandlerLeak")
    private val mTimer: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mFilterInfo != null) {
                showHideViewWhenSearch(
                    if (TextUtils.isEmpty(mNewText!!.trim { it <= ' ' })) {
                        mFilterInfo!!.hasTimeFilter()
                    } else {
                        true
                    })
                if (mFilterInfo!!.isShowFilter && !TextUtils.isEmpty(mNewText!!.trim { it <= ' ' })) {
                    mFilterInfo!!.setIsShowFilter(false)
                    updateFilterSearchVisibility(true)
                } else if (TextUtils.isEmpty(mNewText!!.trim { it <= ' ' })) {
                    mFilterInfo!!.setIsShowFilter(!mFilterInfo!!.hasTimeFilter())
                    updateFilterSearchVisibility(true)
                }
            }

            mCursorProvider!!.setSearchTag(mNewText!!.trim { it <= ' ' })
            mCursorProvider!!.reload(LoaderManager.getInstance(activity!!))
            mAdapter!!.setHighlightText(mNewText!!.trim { it <= ' ' })
            mPresenter!!.resetItemSelected()
        }
    }

    /**
     * Runs when a panel height animation ends and sets each container's visibility from
     * FilterInfo, so a collapsed panel ends GONE rather than at zero height.
     */
    private val mAnimationEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            mSearchFilterContainer!!.visibility = if (mFilterInfo!!.isShowFilter) View.VISIBLE else View.GONE
            mRecentSearchContainerLayout!!.visibility =
                if (!mFilterInfo!!.isShowHistorySearch) View.GONE else View.VISIBLE
            hideShowClosedFilterLayout()
        }
    }

    /**
     * Puts every item under key 3 and sets recording mode 3 before refreshing the adapter. The
     * no-result view is only touched when the list is non-empty, or empty while searching. For
     * example, 0 items with mIsSearching false leaves the history or no-recent view from
     * showHideViewWhenSearch in place.
     */
    override fun onCursorChanged(audioItems: ArrayList<RecordingItem>?) {
        val recordingItems: MutableMap<Int, ArrayList<RecordingItem>> = HashMap()
        recordingItems[3] = audioItems as ArrayList<RecordingItem>
        mAdapter!!.setRecordingMode(3)
        mAdapter!!.setData(recordingItems)
        mAdapter!!.updateData()
        val isEmpty = audioItems.size == 0 && mIsSearching
        if (isEmpty || audioItems.size > 0) {
            updateNoResultView(isEmpty)
        }
    }

    /**
     * A failed load leaves the current views unchanged.
     */
    override fun onCursorLoadFail() {
    }

    /**
     * Toggles the selected state of the time chips and returns whether a chip is selected
     * afterwards. Moving from one chip to another deselects the old one, selects the new one and
     * returns true. Tapping the already selected chip deselects it and returns false, which
     * onClick turns into time -1.
     */
    private fun changeViewVisibility(oldView: TextView?, newView: TextView?): Boolean {
        return if (oldView == null) {
            if (newView == null) {
                true
            } else {
                newView.isSelected = true
                true
            }
        } else {
            if (oldView != newView) {
                oldView.isSelected = false
                if (newView == null) {
                    true
                } else {
                    newView.isSelected = true
                    true
                }
            } else {
                if (newView!!.isSelected) {
                    newView.isSelected = false
                    false
                } else {
                    newView.isSelected = true
                    true
                }
            }
        }
    }

    /**
     * With a time filter, results are shown and the keyboard is hidden. With no filter and no
     * search tag, history is shown. With no filter but a tag, the views are left alone. In every
     * case the filter is pushed to the provider and a reload starts.
     */
    private fun doSearchWithTimeFilter() {
        if (mFilterInfo!!.hasTimeFilter()) {
            showHideViewWhenSearch(true)
            mPresenter!!.hideSoftInput(false)
        } else if (mPresenter!!.searchTag.isEmpty()) {
            showHideViewWhenSearch(false)
        }
        mCursorProvider!!.filterInfo = mFilterInfo
        mCursorProvider!!.reload(LoaderManager.getInstance(requireActivity()))
    }

    /**
     * Measures the pixel width of the text's bounding box at the given size with a new Paint, so
     * no typeface from the TextView is applied.
     */
    private fun getTextWidth(text: String?, textSize: Float): Float {
        val textPaint = Paint()
        textPaint.textSize = textSize
        val bound = Rect()
        textPaint.getTextBounds(text, 0, text!!.length, bound)
        return bound.width().toFloat()
    }

    /**
     * The collapsed summary row is visible only while a time filter is set and the panel is
     * collapsed. When it is shown, its orientation turns vertical if the label does not fit in the
     * container width minus two horizontal margins, two paddings and one bottom margin. Example:
     * 1000 − 600 − 48 − 32 − 8 = 312, which is not below 0, so it stays horizontal. While the
     * captured width is still 0, any label makes it vertical.
     */
    private fun hideShowClosedFilterLayout() {
        if (mFilterTime != null && mFilterInfo != null) {
            mFilterTime!!.visibility = if (mFilterInfo!!.hasTimeFilter()) View.VISIBLE else View.GONE
        }
        if (mClosedFilterLayout != null && mFilterInfo != null) {
            mClosedFilterLayout!!.visibility =
                if (mFilterInfo!!.hasTimeFilter() && !mFilterInfo!!.isShowFilter) View.VISIBLE else View.GONE
            if (mFilterTime != null && mClosedFilterLayout!!.isShown && mFilterInfo!!.hasTimeFilter()) {
                val textWidth = getTextWidth(mFilterTime!!.text.toString(), mFilterTime!!.textSize)
                if (mSearchFilterContainerWidth -
                    textWidth -
                    requireActivity().resources.getDimensionPixelOffset(R.dimen.search_margin_horizontal) * 2 -
                    requireActivity().resources.getDimensionPixelOffset(R.dimen.filter_closed_layout_padding) * 2 -
                    requireActivity().resources.getDimensionPixelOffset(R.dimen.search_filter_item_margin_bottom) < 0f
                ) {
                    mClosedFilterLayout!!.orientation = LinearLayout.VERTICAL
                } else {
                    mClosedFilterLayout!!.orientation = LinearLayout.HORIZONTAL
                }
            }
        }
    }

    /**
     * A fresh start means no time filter. A restore reads the saved time, defaulting to -1, and
     * the panel state, defaulting to expanded, then reselects the chip and reruns the filtered
     * search. The panel is then shown without animation.
     */
    private fun initFilterData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            mFilterInfo = FilterInfo(-1)
        } else {
            mFilterInfo =
                FilterInfo(savedInstanceState.getInt(KEY_TIME_FILTER, -1)).apply {
                    setIsShowFilter(savedInstanceState.getBoolean(KEY_IS_SHOW_FILTER, true))
                }
            updateClosedFilterView(false)
            doSearchWithTimeFilter()
        }
        updateFilterSearchVisibility(false)
    }

    private fun initFilterView(rootView: View) {
        mSearchFilterContainer = rootView.findViewById(R.id.search_filter_container)
        mSearchFilterLayout = rootView.findViewById(R.id.search_filter_layout)
        mFilterTime = rootView.findViewById(R.id.filter_time)
        mFilterHeader = rootView.findViewById(R.id.filter_header_tv)
        mFilterHeader?.let {
            it.setOnClickListener(this)
        }

        mHeaderListRecentSearch = rootView.findViewById(R.id.header_list_recent_search_text)
        // In right-to-left layouts the recent-search header text is aligned to the end edge.
        if (resources.configuration.layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mHeaderListRecentSearch?.let {
                it.gravity = Gravity.END
            }
        }

        mClosedFilterLayout = rootView.findViewById(R.id.filter_closed_layout)
        mFilterExpand = rootView.findViewById(R.id.filter_expand_ic)
        mFilterExpand?.let {
            it.setOnClickListener(this)
        }

        mYesterday = rootView.findViewById(R.id.filter_time_yesterday)
        mPast7Days = rootView.findViewById(R.id.filter_time_7days)
        mPast30Days = rootView.findViewById(R.id.filter_time_30days)
        mYesterday?.setText(getText(R.string.search_filter_time_yesterday))
        mPast7Days?.setText(getText(R.string.search_filter_time_7days))
        mPast30Days?.setText(getText(R.string.search_filter_time_30days))
        mYesterday?.setOnClickListener(this)
        mPast7Days?.setOnClickListener(this)
        mPast30Days?.setOnClickListener(this)
    }

    /**
     * Creates the list instance shared with LabelHistorySearchAdapter; setDataList refills this
     * same list in place, so the adapter only needs a notify. It must run after the presenter and
     * FilterInfo exist, because setDataList dereferences both.
     */
    private fun initListHistorySearch(savedInstanceState: Bundle?) {
        mHistorySearchInfoList = ArrayList()

        val mFlexboxLayoutManager = FlexboxLayoutManager(context)
        mRecentRecycleView?.let {
            it.layoutManager = mFlexboxLayoutManager
        }

        mLabelHistorySearchAdapter = LabelHistorySearchAdapter(context, mHistorySearchInfoList, this)
        mRecentRecycleView?.let {
            it.adapter = mLabelHistorySearchAdapter
        }

        mRecentRecycleView?.let {
            it.seslSetGoToTopEnabled(true)
        }

        mRecentRecycleView?.let {
            it.seslSetFillBottomEnabled(true)
        }

        // Initial fill of the history list; -1 is an unused position because a null action takes
        // the full-refresh path.
        setDataList(null, -1)

        if (savedInstanceState != null) {
            mFilterInfo?.let {
                it.setIsShowHistorySearch(savedInstanceState.getBoolean(KEY_IS_SHOW_HISTORY_SEARCH, true))
            }
        }

        updateRecentSearchVisibility(false)
    }

    /**
     * Needs mAdapterContract and mPresenter set beforehand. On restore, the sort values come from
     * the Bundle and fall back to 0 if a key is missing; otherwise they default to 2 and 5.
     */
    private fun initRecyclerView(rootView: View, savedInstanceState: Bundle?) {
        mRecyclerView = rootView.findViewById(R.id.list_search_result)

        val emptyMap: MutableMap<Int, ArrayList<RecordingItem>> = HashMap()
        mAdapter = AudioPickerListViewAdapter(context, mAdapterContract!!, emptyMap)

        val sortType: Int
        val sortOrder: Int
        if (savedInstanceState != null) {
            sortType = savedInstanceState.getInt(KEY_SEARCH_SORT_BY)
            sortOrder = savedInstanceState.getInt(KEY_SEARCH_SORT_ORDER)
        } else {
            sortType = 2
            sortOrder = 5
        }
        updateSortItem(sortType, sortOrder)

        val linearLayoutManager = LinearLayoutManager(context)
        mRecyclerView?.let {
            it.layoutManager = linearLayoutManager
            it.adapter = mAdapter
            it.seslSetGoToTopEnabled(true)

            // Removing before adding keeps a single scroll listener when the view is recreated.
            mPresenter!!.removeOnScrollListener(it)
            mPresenter!!.addOnScrollListener(it)
        }
    }

    private fun initView(view: View) {
        mHistorySearchExpand = view.findViewById(R.id.clear_search_history_text)
        mHistorySearchExpand?.let {
            it.setOnClickListener(this)
        }

        mRecentRecycleView = view.findViewById(R.id.recent_search_list)
        mRecentRecycleView?.let {
            it.isNestedScrollingEnabled = false
        }

        mContentHistorySearch = view.findViewById(R.id.content_recent_search)
        mContentListSearch = view.findViewById(R.id.list_layout)
        mRecentSearchContainerLayout = view.findViewById(R.id.recent_search_container_layout)
        mRecentSearchLayout = view.findViewById(R.id.recent_search_layout)

        mNoResultText = view.findViewById(R.id.no_result_text)
        mNoResultLayout = view.findViewById(R.id.no_result_layout)
        // Hands the no-result text view to the presenter.
        mPresenter?.setVerticalView(mNoResultText)

        // A touch on the no-result area with either accepted action code hides the soft keyboard;
        // returning false lets the scroll view still handle the touch.
        mNoResultLayout?.let {
            it.setOnTouchListener { _: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN ||
                    event.action == 0x000000d3
                ) {
                    mPresenter?.let {
                        it.hideSoftInput(false)
                    }
                }
                false
            }
        }
    }

    /**
     * Clears the shared list and reloads up to the stored number of recent searches, then notifies
     * the adapter according to actionType. Finally it re-decides between results and history based
     * on the presenter's tag and the time filter.
     */
    private fun setDataList(actionType: ActionType?, position: Int) {
        Logger.i(TAG, "setDataList")

        mHistorySearchInfoList?.clear()

        val recentSearchSize = RecentSearchInfoManage.getInstance().loadRecentSearchSize(requireContext())
        RecentSearchInfoManage.getInstance().loadRecentSearch(
            requireContext(), mHistorySearchInfoList, recentSearchSize
        )

        if (actionType == ActionType.DELETE) {
            mLabelHistorySearchAdapter!!.notifyItemRemoved(position)
        } else {
            mLabelHistorySearchAdapter!!.notifyDataSetChanged()
        }
        showHideViewWhenSearch(mPresenter!!.searchTag.isNotEmpty() || mFilterInfo!!.hasTimeFilter())
    }

    /**
     * Nothing to refresh here; history changes are pushed through setDataList.
     */
    override fun notifyDataSetChanged() {

    }

    /**
     * Out-of-range positions are ignored; otherwise the stored text becomes the provider's tag and
     * the presenter is asked to run the search with it.
     */
    override fun clickItem(position: Int) {
        mHistorySearchInfoList?.let {
            if (it.size > position) {
                val searchInfo = it[position]
                mCursorProvider!!.setSearchTag(searchInfo)
                mPresenter!!.requestSearch(searchInfo, true)
            }
        }
    }

    /**
     * Negative or out-of-range positions are ignored; otherwise the entry is removed from storage
     * and the list reloads with a single-row removal notify.
     */
    override fun clickDeleteItem(position: Int) {
        Logger.i(TAG, "clickDeleteItem - position: $position")
        if (position < 0) return

        mHistorySearchInfoList?.let {
            if (it.size > position) {
                RecentSearchInfoManage.getInstance()?.removeRecentSearch(requireContext(), position)
                setDataList(ActionType.DELETE, position)
            }
        }
    }

    override fun clickDeleteAll() {
        Logger.d(TAG, "clearAllHistorySearch")

        RecentSearchInfoManage.getInstance()?.removeAllRecentSearch(requireContext())
        setDataList(ActionType.DELETE_ALL, -1)
    }

    /**
     * While searching, the history panel hides at once, and after SHOW_VIEW_DELAY_TIME the result
     * list appears only if the adapter reports more than one item; the closed filter row is then
     * refreshed. When not searching, history is shown if any entries exist, otherwise the
     * no-recent-search message, and the result list is hidden.
     */
    private fun showHideViewWhenSearch(isSearching: Boolean) {
        Logger.i(TAG, "showHideViewWhenSearch - isSearching: $isSearching")

        mIsSearching = isSearching

        if (isSearching) {
            // Nothing is scheduled before onCreateView has stored the root view.
            if (mSearchView == null) {
                return
            }

            if (mContentHistorySearch != null && mContentHistorySearch!!.visibility != View.GONE) {
                mContentHistorySearch!!.visibility = View.GONE
            }
            // Show the result list after a short delay
            mSearchView!!.postDelayed({
                if (mAdapter != null && mAdapter!!.itemCount > 1) {
                    if (mContentListSearch != null && mContentListSearch!!.visibility != View.VISIBLE) {
                        mContentListSearch!!.visibility = View.VISIBLE
                    }
                    if (mNoResultLayout != null && mNoResultLayout!!.visibility != View.GONE) {
                        mNoResultLayout!!.visibility = View.GONE
                    }
                }
                hideShowClosedFilterLayout()
            }, SHOW_VIEW_DELAY_TIME.toLong())
        } else {
            if (mHistorySearchInfoList != null && !mHistorySearchInfoList!!.isEmpty()) {
                if (mContentHistorySearch != null && mContentHistorySearch!!.visibility != View.VISIBLE) {
                    mContentHistorySearch!!.visibility = View.VISIBLE
                }
                if (mNoResultLayout != null && mNoResultLayout!!.visibility != View.GONE) {
                    mNoResultLayout!!.visibility = View.GONE
                }
            } else {
                if (mContentHistorySearch != null && mContentHistorySearch!!.visibility != View.GONE) {
                    mContentHistorySearch!!.visibility = View.GONE
                }
                if (mNoResultLayout != null && mNoResultText != null) {
                    mNoResultLayout!!.visibility = View.VISIBLE
                    mNoResultText!!.text = getString(R.string.base_no_recent_search)
                }
            }
            if (mContentListSearch != null && mContentListSearch!!.visibility != View.GONE) {
                mContentListSearch!!.visibility = View.GONE
            }
        }
    }

    /**
     * Animates the container height and the inner layout alpha together. On expand, the target is
     * the height recorded at the last collapse. On collapse, the current height is recorded first,
     * and the filter panel shrinks to the closed-row height if a time filter exists, otherwise to
     * 0. The history panel always shrinks to 0.
     */
    private fun showHideViewWithAnimation(view: View?, subview: View?, needToShow: Boolean) {
        val currentHeight = view?.height ?: 0
        // Width is captured here for the fit check in hideShowClosedFilterLayout.
        mSearchFilterContainerWidth = view?.width ?: 0

        val isFilterView = subview != null && subview.id == R.id.search_filter_layout
        val newHeight: Int
        val endAlpha: Float
        if (needToShow) {
            newHeight = if (isFilterView) {
                mExpandedSearchFilterHeight
            } else {
                mExpandedRecentSearchHeight
            }
            view?.visibility = View.VISIBLE
            subview?.visibility = View.VISIBLE
            endAlpha = 1.0f

            // The closed summary row is hidden while the full filter panel opens.
            if (subview != null && subview.id == R.id.search_filter_layout) {
                mClosedFilterLayout!!.visibility = View.GONE
            }
        } else {
            if (isFilterView) {
                newHeight =
                    if (mFilterInfo!!.hasTimeFilter()) {
                        requireContext().resources.getDimensionPixelSize(R.dimen.filter_closed_layout_height)
                    } else {
                        0
                    }
                mExpandedSearchFilterHeight = currentHeight
            } else {
                newHeight = 0
                mExpandedRecentSearchHeight = currentHeight
            }
            endAlpha = 0.0f
        }

        viewAlphaAnimator(subview, subview?.alpha ?: 0f, endAlpha)
        viewValueAnimator(view, currentHeight, newHeight, mAnimationEndListener, isFilterView)
    }

    /**
     * Maps time 0, 1 and 2 to the summary label and matching chip; any other value hides the
     * summary. When click is true, onClick has already toggled the chips, so only the label is
     * updated. Otherwise, as on restore, the chip is selected through changeViewVisibility and
     * remembered as the old chip.
     */
    private fun updateClosedFilterView(click: Boolean) {
        val newView: TextView?
        when (mFilterInfo!!.time) {
            0 -> {
                mFilterTime!!.text = getText(R.string.search_filter_time_yesterday)
                if (click) {
                    return
                }
                mFilterTime!!.visibility =
                    if (!changeViewVisibility(mOldFilterTime, mYesterday)) View.GONE else View.VISIBLE
                newView = mYesterday
            }
            1 -> {
                mFilterTime!!.text = getText(R.string.search_filter_time_7days)
                if (click) {
                    return
                }
                mFilterTime!!.visibility =
                    if (!changeViewVisibility(mOldFilterTime, mPast7Days)) View.GONE else View.VISIBLE
                newView = mPast7Days
            }
            2 -> {
                mFilterTime!!.text = getText(R.string.search_filter_time_30days)
                if (click) {
                    return
                }
                mFilterTime!!.visibility =
                    if (!changeViewVisibility(mOldFilterTime, mPast30Days)) View.GONE else View.VISIBLE
                newView = mPast30Days
            }
            else -> {
                mFilterTime!!.visibility = View.GONE
                return
            }
        }
        mOldFilterTime = newView
    }

    /**
     * The expand icon rotates to 180° when the panel is open and back to 360° when closed, over
     * 200 ms. Its description and tooltip are updated to match the same state. Then the panel is
     * either animated or switched directly.
     */
    private fun updateFilterSearchVisibility(animation: Boolean) {
        mFilterExpand?.let {
            it.animate().rotation(if (mFilterInfo!!.isShowFilter) 180f else 360f).setDuration(200)
            it.contentDescription =
                requireContext().resources.getString(
                    if (!mFilterInfo!!.isShowFilter)
                        R.string.search_collapsed_filter_header
                    else
                        R.string.search_expanded_filter_header
                )
            TooltipCompat.setTooltipText(
                it,
                requireContext().resources.getString(
                    if (mFilterInfo!!.isShowFilter)
                        R.string.search_state_collapse_filter_header
                    else
                        R.string.search_state_expand_filter_header
                )
            )
        }

        mFilterHeader?.let {
            it.contentDescription =
                if (mFilterInfo!!.isShowFilter)
                    getString(R.string.search_expanded_filter_header)
                else
                    getString(R.string.search_collapsed_filter_header)
        }

        if (animation) {
            showHideViewWithAnimation(mSearchFilterContainer, mSearchFilterLayout, mFilterInfo!!.isShowFilter)
        } else {
            mSearchFilterLayout?.let {
                it.visibility = if (mFilterInfo!!.isShowFilter) View.VISIBLE else View.GONE
            }

            mSearchFilterContainer!!.visibility = if (mFilterInfo!!.isShowFilter) View.VISIBLE else View.GONE
            hideShowClosedFilterLayout()
        }
    }

    /**
     * Empty results hide the list and show the "no result found" text; otherwise the list is shown
     * and the message hidden.
     */
    private fun updateNoResultView(isEmpty: Boolean) {
        if (isEmpty) {
            if (mContentListSearch != null && mContentListSearch!!.visibility != View.GONE) {
                mContentListSearch!!.visibility = View.GONE
            }
            if (mNoResultLayout != null && mNoResultText != null) {
                mNoResultLayout!!.visibility = View.VISIBLE
                mNoResultText!!.text = getString(R.string.no_result_found)
            }
        } else {
            if (mContentListSearch != null && mContentListSearch!!.visibility != View.VISIBLE) {
                mContentListSearch!!.visibility = View.VISIBLE
            }
            if (mNoResultLayout != null) {
                mNoResultLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * A missing FilterInfo is treated as a collapsed history panel.
     */
    private fun updateRecentSearchVisibility(animation: Boolean) {
        mHeaderListRecentSearch?.let {
            it.contentDescription =
                if (mFilterInfo!!.isShowHistorySearch)
                    getString(R.string.search_expanded_filter_header)
                else
                    getString(R.string.search_collapsed_filter_header)
        }

        if (animation) {
            showHideViewWithAnimation(
                mRecentSearchContainerLayout,
                mRecentSearchLayout,
                mFilterInfo?.isShowHistorySearch ?: false
            )
        } else {
            mRecentSearchContainerLayout!!.visibility =
                if (mFilterInfo?.isShowHistorySearch ?: false) View.VISIBLE else View.GONE
        }
    }

    /**
     * The animation for the alpha value of subView after setVisible()
     *
     * @param view subView
     * @param startValue start value
     * @param endValue alpha parameters which will be animated to (0.0=transparent, 1.0=fully opaque)
     */
    private fun viewAlphaAnimator(view: View?, startValue: Float, endValue: Float) {
        // Runs for 100 ms with deceleration; a null subview gives a start alpha of 0.
        val animator = ObjectAnimator
            .ofFloat(view, View.ALPHA, startValue, endValue)
            .setDuration(100)
        val interpolator: TimeInterpolator = DecelerateInterpolator()
        animator.interpolator = interpolator
        animator.start()
    }

    /**
     * The animation for view size after setVisible()
     *
     * @param view subView
     * @param startValue start Value
     * @param endValue new Height
     */
    private fun viewValueAnimator(
        view: View?, startValue: Int, endValue: Int,
        viewAnimationListener:
        AnimatorListenerAdapter?, isFilterLayout: Boolean
    ) {
        // On the final frame the height is replaced with WRAP_CONTENT for the filter panel or
        // MATCH_PARENT for the history panel. This lets the view size itself again, and
        // mAnimationEndListener then settles its visibility. The height animation runs for 400 ms.
        val anim = ValueAnimator.ofInt(startValue, endValue)
        anim.addUpdateListener { valueAnimator: ValueAnimator ->
            var value = valueAnimator.animatedValue as Int
            val layoutParams = view?.layoutParams
            if (layoutParams != null) {
                if (value == endValue) {
                    value = if (isFilterLayout) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                layoutParams.height = value
            }

            view?.let {
                view.layoutParams = layoutParams
            }
        }

        viewAnimationListener?.let {
            anim.addListener(viewAnimationListener)
        }

        anim.duration = 400
        anim.start()
    }

    /**
     * The order matters: the listener is registered before anything can reload, the adapter exists
     * before filter data can trigger a search, and the presenter contract is set before history
     * loads. The early visibility calls are guarded against views that initView has not yet bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.fragment_search, container, false)

        mSearchView = rootView

        mCursorProvider!!.registerCursorChangeListener(this)

        initFilterView(rootView)

        initRecyclerView(rootView, savedInstanceState)

        initFilterData(savedInstanceState)

        initView(rootView)

        mPresenter!!.setPresenterContract(this)

        initListHistorySearch(savedInstanceState)

        // Clears the flag that the init steps may have set; a restored query below then runs
        // through the presenter again without being added to history.
        mIsSearching = false

        if (savedInstanceState != null) {
            mPresenter!!.requestSearch(savedInstanceState.getString(KEY_CURRENT_TEXT_SEARCH), false)
        }
        return rootView
    }

    /**
     * Drops any pending debounced search so the handler does not reload after destruction, then
     * stops loader callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()

        mTimer.removeMessages(0)
        mCursorProvider!!.unregisterCursorChangeListener(this)
    }

    /**
     * Compares trimmed old and new text. If only whitespace changed, for example "abc" to "abc ",
     * the tag is updated without a reload and true is returned. Otherwise any pending message is
     * replaced with one due in 300 ms, so only the last change in a burst runs.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (mNewText == null) mNewText = ""

        val newTextPre = mNewText!!.trim { it <= ' ' }.equals(newText.trim { it <= ' ' })

        mNewText = newText

        if (newTextPre) {
            mCursorProvider!!.setSearchTag(mNewText!!.trim { it <= ' ' })
            return true
        }
        mTimer.removeMessages(0)
        mTimer.sendEmptyMessageDelayed(0, 300)
        return false
    }

    /**
     * Stores the submitted query in history, refreshes the list and hides the keyboard.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        RecentSearchInfoManage.getInstance()?.addRecentSearch(requireContext(), query)
        setDataList(ActionType.INSERT, -1)
        mPresenter!!.hideSoftInput(false)
        return true
    }

    /**
     * A time chip sets the filter to 0, 1 or 2, or to -1 when the selected chip is tapped again.
     * The summary label is then updated, the search reruns and the tapped chip becomes the old
     * chip. The header and expand icon toggle the filter panel, and the clear-history text deletes
     * every entry.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (v is TextView && (v == mYesterday || v == mPast7Days || v == mPast30Days)) {
            if (id == R.id.filter_time_yesterday) {
                mFilterInfo!!.time =
                    if (changeViewVisibility(mOldFilterTime, v)) 0 else -1
            } else if (id == R.id.filter_time_7days) {
                mFilterInfo!!.time = if (changeViewVisibility(mOldFilterTime, v)) 1 else
                    -1
            } else if (id == R.id.filter_time_30days) {
                mFilterInfo!!.time =
                    if (changeViewVisibility(mOldFilterTime, v)) 2 else -1
            }
            updateClosedFilterView(true)
            doSearchWithTimeFilter()
            mOldFilterTime = v
        } else {
            if (id == R.id.filter_header_tv || id == R.id.filter_expand_ic) {
                mFilterInfo!!.setIsShowFilter(!mFilterInfo!!.isShowFilter)
                updateFilterSearchVisibility(true)
            } else if (id == R.id.clear_search_history_text) {
                clickDeleteAll()
            }
        }
    }

    /**
     * Saves the filter, panel states, current tag and sort choice for onCreateView to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_TIME_FILTER, mFilterInfo!!.time)
        outState.putBoolean(KEY_IS_SHOW_FILTER, mFilterInfo!!.isShowFilter)
        outState.putBoolean(KEY_IS_SHOW_HISTORY_SEARCH, mFilterInfo!!.isShowHistorySearch)
        outState.putString(KEY_CURRENT_TEXT_SEARCH, mPresenter!!.searchTag)
        outState.putInt(KEY_SEARCH_SORT_BY, mCurrentSortType)
        outState.putInt(KEY_SEARCH_SORT_ORDER, mCurrentSortOrder)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the window to resize for the soft keyboard.
        WindowManagerCompat.getInstance().setResizeFullscreenWindowOnSoftInput(activity)
    }

    /**
     * Same as a submit, but focus also moves to the result list.
     */
    override fun onSearchEnterClick(searchString: String) {
        RecentSearchInfoManage.getInstance()?.addRecentSearch(requireContext(), searchString)
        requestFocus()
        setDataList(ActionType.INSERT, -1)
        mPresenter!!.hideSoftInput(false)
    }

    fun requestFocus() {
        mRecyclerView!!.requestFocus()
    }

    /**
     * This and the next two setters must be called before onCreateView, which uses the values
     * without null checks.
     */
    fun setContract(adapterContract: AudioPickerListViewAdapterContract) {
        mAdapterContract = adapterContract
    }

    fun setCursorProvider(cursorProvider: CursorProvider) {
        mCursorProvider = cursorProvider
    }

    fun setPresenter(searchPresenter: AudioPickerSearchPresenter) {
        mPresenter = searchPresenter
    }

    /**
     * Remembers the sort so it survives recreation, then re-sorts the adapter, which must already
     * exist.
     */
    override fun updateSortItem(type: Int, order: Int) {
        mCurrentSortType = type
        mCurrentSortOrder = order
        mAdapter!!.sortItem(mCurrentSortType, mCurrentSortOrder)
    }
}
