/*
 * Shows a scrollable row or column of favorite pens inside a RelativeLayout, with selection, modes
 * and drag-to-reorder. Construction creates the layout helper, the recycler view, the adapter and
 * the decoration in that order, then sets mInitComplete. Many public methods do nothing, or return
 * a default, before that point and after close(). Item clicks from the adapter reach the external
 * ItemEventListener together with the pen info. Drags go to the ItemTouchHelper, and each drop
 * sends a copy of the adapter's list to the data-changed listener. If a focused selection cannot
 * be scrolled to before layout, a one-shot global layout listener tries again.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.widget.SpenRecyclerView
import com.samsung.android.spen.R

@SuppressLint("LongLogTag")
class SpenFavoritePenMiniLayoutV2(context: Context, maxCount: Int, orientation: Int) : RelativeLayout(context) {

    companion object {
        private const val TAG = "SpenFavoritePenMiniLayoutV2"
    }

    /**
     * Becomes true only at the end of construct and false again in close(). The callbacks and
     * guarded methods check it so they never reach the adapter or listeners outside that window.
     */
    private var mInitComplete = false

    private lateinit var mAdapter: SpenFavoritePenMiniAdapter

    private lateinit var mLayoutHelper: SpenFavoritePenMiniLayoutHelper
    private lateinit var mLayoutManager: LinearLayoutManager

    /* Drag and Drop*/
    private lateinit var mFavoriteItemDragHelper: SpenFavoriteItemDragHelper
    private lateinit var mItemTouchHelper: ItemTouchHelper

    private var mDataChangedListener: SpenFavoriteDataChangedListener? = null
    private var mItemEventListener: ItemEventListener? = null

    /* View */
    private lateinit var mFavoriteView: SpenRecyclerView
    /**
     * Tool type of the first pointer seen by onInterceptTouchEvent. It stays finger until a touch
     * arrives and is handed to the drag helper when a drag starts.
     */
    private var mToolType = MotionEvent.TOOL_TYPE_FINGER

    /**
     * The tool type is set on the drag helper before startDrag, so the drag runs with the tool
     * that began it.
     */
    private val mFavoriteDragListener = object : SpenFavoritePenMiniAdapter.OnItemDragStartListener {
        override fun onItemDragStart(holder: RecyclerView.ViewHolder) {
            Log.i(TAG, "onItemDragStart()")
            mFavoriteItemDragHelper.setToolType(mToolType)
            mItemTouchHelper.startDrag(holder)
        }
    }

    private val mOnItemDropListener = object : SpenFavoriteItemDragHelper.OnItemDropListener {
        override fun OnItemDrop(viewHolder: RecyclerView.ViewHolder?) {
            if (!mInitComplete) return
            // The listener gets a new ArrayList copy, so later edits to the adapter's list do not
            // change what it received.
            mDataChangedListener?.onFavoriteDataChanged(ArrayList(mAdapter.getFavoriteList()))
        }
    }

    private val mOnItemEventListener = object : SpenFavoritePenMiniAdapter.OnItemEventListener {
        override fun onItemClick(mode: Int, position: Int) {
            if (!mInitComplete) return
            Log.i(TAG, "onItemClick() mode=$mode position=$position")
            // Nothing is reported when the adapter has no pen info for the clicked position.
            mAdapter.getPenInfo(position)?.let {
                mItemEventListener?.onItemClick(mode, position, it)
            }
        }

        override fun onAddItemClick() {
            mItemEventListener?.onAddItemClick()
        }

    }

    /**
     * Removes itself first, so each registration runs once. By then layout has placed items, and
     * moveToPosition can measure which ones are visible.
     */
    private val mRecyclerViewListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            mFavoriteView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val selected: Int = getSelectedItem()
            if (selected != -1) moveToPosition(selected, true)
        }
    }

    init {
        construct(context, maxCount, orientation)
    }

    /**
     * Order matters: initView and initAdapter use mLayoutHelper, and initAdapter attaches the
     * layout manager and adapter to the mFavoriteView that initView creates.
     */
    private fun construct(context: Context, maxCount: Int, orientation: Int) {
        mLayoutHelper = SpenFavoritePenMiniLayoutHelper(context, orientation)
        initView(context)
        initAdapter(context, maxCount)
        initDecorator()
        mInitComplete = true
    }

    /**
     * Horizontal orientation uses the landscape item layout; any other value uses the default one.
     */
    private fun getItemId(orientation: Int): Int {
        return if (orientation == LinearLayoutManager.HORIZONTAL) R.layout.setting_mini_favorite_item_land_view
        else R.layout.setting_mini_favorite_item_view
    }

    private fun initAdapter(context: Context, maxCount: Int) {
        // The orientation comes from the layout helper, which got the constructor's value.
        val orientation: Int = mLayoutHelper.getLayoutOrientation()
        mAdapter = SpenFavoritePenMiniAdapter(context, maxCount, null, getItemId(orientation))
        mAdapter.setOnItemEventListener(mOnItemEventListener)
        mAdapter.setOnItemDragStartListener(mFavoriteDragListener)

        mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = orientation

        mFavoriteItemDragHelper = SpenFavoriteItemDragHelper(context, mAdapter)
        mFavoriteItemDragHelper.setOrientation(orientation)
        mFavoriteItemDragHelper.setOnItemDropListener(mOnItemDropListener)
        // The drag helper is the ItemTouchHelper's callback. It is attached only after the layout
        // manager and adapter are set on the view.
        mItemTouchHelper = ItemTouchHelper(mFavoriteItemDragHelper)

        mFavoriteView.layoutManager = mLayoutManager
        mFavoriteView.adapter = mAdapter

        mItemTouchHelper.attachToRecyclerView(mFavoriteView)
    }

    /* Add decoration to favorite recycler view */
    private fun initDecorator() {
        // The helper may provide no decoration, and then none is added.
        val itemDecoration = mLayoutHelper.getItemDecoration() ?: return
        mFavoriteView.addItemDecoration(itemDecoration)
    }

    private fun initView(context: Context) {
        mFavoriteView = SpenRecyclerView(context).apply {
            isFocusable = false
            setHasFixedSize(true)
            clipChildren = false
        }

        mLayoutHelper.apply {
            setFavoriteView(mFavoriteView)
            // The adapter does not exist yet, so null is passed. Later calls in setFavoriteList
            // and setMode pass mAdapter.
            updateFavoriteMinSize(this@SpenFavoritePenMiniLayoutV2, null)
            setRadius(1)
            addView(mFavoriteView, getFavoriteParams())
        }

    }

    /**
     * Returns false only when animation is requested and no item is completely visible yet, for
     * example before the first layout. Example: items 2..5 fully visible, position 4 gives true
     * with no scroll; position 7 smooth-scrolls and gives true.
     */
    private fun moveToPosition(position: Int, needAnimation: Boolean): Boolean {
        if (!needAnimation) {
            mFavoriteView.scrollToPosition(position)
            return true
        }

        val firstItemPos = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastItemPos = mLayoutManager.findLastCompletelyVisibleItemPosition()

        if (firstItemPos == -1 || lastItemPos == -1) return false
        if (firstItemPos <= position && position <= lastItemPos) return true
        else mFavoriteView.smoothScrollToPosition(position)

        return true
    }

    private fun setScrollToPosition(position: Int, needAnimation: Boolean) {
        Log.i(TAG, "setScrollToPosition() [$position, $needAnimation")
        // Negative positions are ignored.
        if (position < 0) return

        if (needAnimation) mFavoriteView.smoothScrollToPosition(position)
        else mFavoriteView.scrollToPosition(position)
    }

    fun addFavorite(info: SpenSettingUIPenInfo?, needScroll: Boolean): Boolean {
        Log.i(TAG, "addFavorite()")
        if (!mInitComplete || info == null) return false
        // Appends the pen after the last existing pen and stops if the adapter refuses it.
        if (!mAdapter.addPen(mAdapter.getPenCount(), info)) return false
        if (!needScroll) return true
        val curCount = mAdapter.getPenCount()
        // Example: with a max of 10, a count of 10 after adding scrolls to 9, and a count of 4
        // scrolls to position 4, one past the last pen index.
        val scrollPos = if (curCount == mAdapter.getMaxCount()) (curCount - 1) else curCount
        setScrollToPosition(scrollPos, false)
        return true
    }

    fun close() {
        if (!mInitComplete) return

        // Releases the drag helper, the adapter, any pending layout listener and the layout
        // helper, then drops both listeners. getMode and getSelectedItem still call the adapter
        // after this.
        mFavoriteItemDragHelper.close()
        mAdapter.close()
        mFavoriteView.viewTreeObserver.removeOnGlobalLayoutListener(mRecyclerViewListener)

        mLayoutHelper.close()
        mDataChangedListener = null
        mItemEventListener = null
        mInitComplete = false
    }

    fun deleteFavorite(index: Int) {
        Log.i(TAG, "deleteFavorite()")
        if (!mInitComplete) return
        mAdapter.deletePen(index)
    }

    fun getFavoriteContainer(): View = mFavoriteView

    /**
     * Returns 0 before init and after close.
     */
    fun getFavoriteCount() =
        if (!mInitComplete) 0
        else mAdapter.getPenCount()

    fun getFavoriteList(): List<SpenSettingUIPenInfo>? =
        if (!mInitComplete) ArrayList() else mAdapter.getFavoriteList()

    fun getMode() = mAdapter.getMode()

    fun getSelectedItem(): Int {
        Log.i(TAG, "getSelectedItem()")
        return mAdapter.getSelectedPosition()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only records the tool type; interception is left to the default behaviour.
        if (ev.pointerCount > 0) mToolType = ev.getToolType(0)
        return super.onInterceptTouchEvent(ev)
    }

    fun needScroll(): Boolean {
        if (!mInitComplete) return false
        val firstVisibleP: Int = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleP: Int = mLayoutManager.findLastCompletelyVisibleItemPosition()
        val lastItemP: Int = mAdapter.getPenCount()
        Log.i(TAG, "FirstVisible=$firstVisibleP LastVisible=$lastVisibleP lastItemPos=$lastItemP")
        // False when nothing is fully visible, or when position 0 and position getPenCount() are
        // both fully visible. Example: 5 pens with 0..5 visible gives false; with 0..3 visible it
        // gives true.
        return !(firstVisibleP == -1 || lastVisibleP == -1 || (firstVisibleP == 0 && lastVisibleP == lastItemP))
    }

    fun restoreFavoriteList(
        totalList: List<SpenSettingUIPenInfo>?,
        insertIndexList: List<Int>?,
        selectedIndex: Int
    ): Boolean {
        if (!mInitComplete) return false
        Log.i(TAG, "restoreFavoriteList() mode= ${getMode()}")
        // Unlike setFavoriteList, this does not update the minimum size or rebind everything. It
        // sends an insert notice for each listed index, skipping -1, then stores the selection
        // without a change notice.
        mAdapter.setFavoriteList(totalList)
        insertIndexList?.forEach { insertIndex ->
            if (insertIndex != -1) mAdapter.notifyItemInserted(insertIndex)
        }
        mAdapter.setSelectedPosition(selectedIndex)
        return true
    }

    fun setColorTheme(theme: Int) {
        if (!mInitComplete) return
        mAdapter.setColorTheme(theme)
        // Full rebind so every visible item draws with the new theme.
        mAdapter.notifyDataSetChanged()
    }

    fun setFavoriteDataChangedListener(listener: SpenFavoriteDataChangedListener?) {
        mDataChangedListener = listener
    }

    fun setFavoriteList(list: List<SpenSettingUIPenInfo>?) {
        if (!mInitComplete) return
        Log.i(TAG, "setFavoriteList() size=${list?.size ?: 0}")
        mAdapter.setFavoriteList(list)
        mLayoutHelper.updateFavoriteMinSize(this, mAdapter)
        // Detaches the current child views before the full change notice, so every item is laid
        // out again for the new list.
        mLayoutManager.removeAllViews()
        mAdapter.notifyDataSetChanged()
    }

    fun setItemEventListener(listener: ItemEventListener?) {
        mItemEventListener = listener
    }

    fun setMode(mode: Int, needAnimation: Boolean) {
        Log.i(TAG, "setMode() mode=$mode animation=$needAnimation")
        if (!mInitComplete) return
        // An unchanged mode returns early, skipping animation, radius and size updates.
        if (mAdapter.getMode() == mode) return
        mAdapter.setMode(mode)
        mAdapter.setItemAnimation(needAnimation)
        mLayoutHelper.setRadius(mode)
        // Rebinds every adapter item with payload 2, then recomputes the minimum size for the new
        // mode.
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount, 2)
        mLayoutHelper.updateFavoriteMinSize(this@SpenFavoritePenMiniLayoutV2, mAdapter)
    }

    fun setOnPenMiniDragListener(listener: OnFavoritePenMiniViewDragListener?) {
        mFavoriteItemDragHelper.setOnPenMiniDragListener(listener)
    }

    fun setSelectedItem(position: Int, focused: Boolean, needAnimation: Boolean) {
        if (!mInitComplete) return
        Log.i(TAG, "setSelectedItem() position=$position focused=$focused animation=$needAnimation")
        val lastPosition = mAdapter.getSelectedPosition()
        if (lastPosition != position) {
            mAdapter.setSelectedPosition(position)
            // In mode 2 the new position is only stored. The return leaves the whole method, so
            // nothing is rebound and no scroll happens, even when focused.
            if (getMode() == 2) return
            mAdapter.setItemAnimation(needAnimation)
            if (lastPosition != -1) mAdapter.notifyItemChanged(lastPosition)
            if (position != -1) mAdapter.notifyItemChanged(position)
        }
        // When moveToPosition cannot measure visible items yet, the layout listener retries after
        // the next layout, using whatever getSelectedItem returns at that time.
        if (focused && position != -1 && !moveToPosition(position, needAnimation)) {
            mFavoriteView.viewTreeObserver.addOnGlobalLayoutListener(mRecyclerViewListener)
        }
    }

    fun updateFavorite(index: Int, info: SpenSettingUIPenInfo): Boolean {
        Log.i(TAG, "updateFavorite()")
        // Returns false before init or after close; otherwise it returns the adapter's result.
        return if (!mInitComplete) false
        else mAdapter.updatePen(index, info)
    }

    /**
     * onItemClick is only called after init and with non-null pen info. onAddItemClick is
     * forwarded without checking mInitComplete.
     */
    interface ItemEventListener {
        fun onItemClick(mode: Int, position: Int, info: SpenSettingUIPenInfo)
        fun onAddItemClick()
    }
}
