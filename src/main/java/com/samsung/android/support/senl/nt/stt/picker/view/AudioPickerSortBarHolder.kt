/*
 * Runs the sort bar row of an audio picker list. It shows the current sort field and direction,
 * and lets the user change the field through a popup menu or flip the direction by tapping the
 * arrow. Each change is passed to the adapter contract as a (type, order) pair. The holder keeps
 * the sort state itself, and both values start at 0, which matches no companion constant, so
 * initSortState must run before the label and arrow show anything. The holder also shows the
 * internal storage item count and turns an expand icon whose state isExpand exposes.
 */
package com.samsung.android.support.senl.nt.stt.picker.view

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.support.senl.nt.stt.R
import com.samsung.android.support.senl.nt.stt.common.Logger

class AudioPickerSortBarHolder(
    private val mView: View,
    private val mAdapterContract: AudioPickerListViewAdapterContract?,
) : RecyclerView.ViewHolder(
    mView
), View.OnClickListener {
    private var mSortByLayout: LinearLayout? = null
    private var mSortArrowLayout: LinearLayout? = null
    private var mSortByText: TextView? = null
    private var mNumberItems: TextView? = null

    var mInternalStorageLayout: ConstraintLayout? = null
    var mInternalExpand: ImageView? = null

    /**
     * Holds one of the BY_* constants; while it is 0, decorateSortType leaves the label as it is.
     */
    private var mCurrentSortType = 0
    private var mCurrentSortOrder = 0
    var isExpand: Boolean = false
        private set

    init {
        mSortByLayout = mView.findViewById(R.id.sortby_layout)
        mSortArrowLayout = mView.findViewById(R.id.sort_arrow_layout)
        mSortByText = mView.findViewById(R.id.sort_message)
        mInternalStorageLayout = mView.findViewById(R.id.internal_storage_infor_layout)
        mNumberItems = mView.findViewById(R.id.search_item_number)
        mInternalExpand = mView.findViewById(R.id.internal_expand_ic)
        // The holder starts expanded, with the icon turned to 180 degrees.
        updateExpandIcon(true)
        mSortByLayout?.setOnClickListener(this)
        mSortArrowLayout?.setOnClickListener(this)
    }

    private fun decorateSortOrder() {
        // Ascending turns the arrow 180 degrees; descending and the unset 0 leave it at 0.
        mSortArrowLayout?.rotation = if (mCurrentSortOrder == BY_ASC) 180f else 0f
    }

    private fun decorateSortType() {
        if (mSortByText == null) {
            return
        }
        // An unknown type returns from the whole method before setText runs, so the old label
        // stays.
        mSortByText?.setText(
            when (mCurrentSortType) {
                BY_CREATED_TIME -> R.string.audio_picker_sort_by_create_date
                BY_NAME -> R.string.file_picker_sort_by_sort_name
                BY_SIZE -> R.string.file_picker_sort_by_sort_size
                else -> return
            }
        )
    }

    /**
     * Maps a menu item's order to a sort type: 0 is name, 1 is created time, and any other value,
     * negative included, is size, so it relies on the order values in the menu resource.
     */
    private fun getSortTypeFromSortTypePopupMenuOrder(itemOrder: Int): Int {
        return when (itemOrder) {
            0 -> BY_NAME
            1 -> BY_CREATED_TIME
            else -> BY_SIZE
        }
    }

    private fun showSortTypeDialog() {
        val sortTypePopupMenu = PopupMenu(
            mView.context,
            mView.findViewById(R.id.sortby_layout),
            Gravity.TOP
        )
        sortTypePopupMenu.menuInflater.inflate(R.menu.audio_picker_sort_by_menu, sortTypePopupMenu.menu)
        val menu = sortTypePopupMenu.menu
        when (mCurrentSortType) {
            BY_CREATED_TIME -> menu.findItem(R.id.sortby_time).isChecked = true
            BY_NAME -> menu.findItem(R.id.sortby_name).isChecked = true
            BY_SIZE -> menu.findItem(R.id.sortby_size).isChecked = true
            else -> Logger.e(TAG, "showSortTypeDialog# unexpected sortType: $mCurrentSortType")
        }
        // Tapping the item that is already checked only unchecks it and sends nothing; picking
        // another item updates the label and notifies the adapter, keeping the current order.
        sortTypePopupMenu.setOnMenuItemClickListener { item: MenuItem ->
            if (item.isChecked) {
                item.isChecked = false
            } else {
                item.isChecked = true
                mCurrentSortType = getSortTypeFromSortTypePopupMenuOrder(item.order)
                decorateSortType()
                mAdapterContract?.onUpdateSortItem(mCurrentSortType, mCurrentSortOrder)
            }
            // Returning false leaves the click unmarked as handled.
            false
        }
        sortTypePopupMenu.show()
    }

    @SuppressLint("SetTextI18n")
    fun initInternalStorage(number: Int) {
        mInternalStorageLayout!!.visibility = View.VISIBLE
        // For number 3 the text is the plural string for 3 inside parentheses; it throws if the
        // count view is missing from the layout.
        mNumberItems!!.text = "(" + mView.context.resources.getQuantityString(R.plurals.plurals_count_items, number, number) + ")"
    }

    fun initSortState(sortType: Int, sortOrder: Int) {
        mCurrentSortType = sortType
        mCurrentSortOrder = sortOrder
        decorateSortType()
        decorateSortOrder()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sort_arrow_layout -> {
                // Flips between the two orders; an unset 0 becomes descending on the first tap.
                mCurrentSortOrder = if (mCurrentSortOrder == BY_DESC) BY_ASC else BY_DESC
                decorateSortOrder()
                mAdapterContract?.onUpdateSortItem(mCurrentSortType, mCurrentSortOrder)
            }

            R.id.sortby_layout -> showSortTypeDialog()

            else -> Logger.d(TAG, "onClick# unexpectedView")
        }
    }

    fun updateExpandIcon(isExpand: Boolean) {
        // Without the icon view, isExpand is not updated either.
        if (mInternalExpand == null) return
        this.isExpand = isExpand
        // Turns to 180 degrees when expanded and 360 when collapsed, over 200 ms. The content
        // description and tooltip strings below are chosen by the same flag.
        mInternalExpand!!.animate()
            .rotation((if (isExpand) 180 else 360).toFloat())
            .setDuration(200)
        val desc = mView.context.resources.getString(if (isExpand) R.string.search_collapsed_filter_header else R.string.search_expanded_filter_header)
        mInternalExpand!!.contentDescription = desc
        TooltipCompat.setTooltipText(
            mInternalExpand!!,
            mView.context.resources.getString(if (isExpand) R.string.search_state_collapse_filter_header else R.string.search_state_expand_filter_header)
        )
    }

    companion object {
        private const val TAG = "AudioPickerSortBar"
        /**
         * Types and orders use separate numbers, so a type value never equals an order value.
         */
        const val BY_CREATED_TIME: Int = 1
        const val BY_NAME: Int = 2
        const val BY_SIZE: Int = 3
        const val BY_ASC: Int = 4
        const val BY_DESC: Int = 5
    }
}
