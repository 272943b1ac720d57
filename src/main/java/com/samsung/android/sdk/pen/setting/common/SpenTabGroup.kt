package com.samsung.android.sdk.pen.setting.common

import android.util.Log
import android.view.View
import android.widget.TextView
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilText

class SpenTabGroup {

    companion object {
        private const val TAG = "TabGroup"

        /**
         * Handles a click on a tab: selects it and notifies the listener.
         */
        @JvmStatic
        fun onChildClick(group: SpenTabGroup, v: View?) {
            // Passes true so clicks, unlike select(id), notify the listener, including
            // onTabReselected for the current tab.
            group.select(v, true)
        }
    }

    private var mSelectedListener: OnTabSelectedListener? = null

    private val mSelectedFontName: SpenSettingUtilText.FontName = SpenSettingUtilText.FontName.MEDIUM
    private val mUnSelectedFontName: SpenSettingUtilText.FontName = SpenSettingUtilText.FontName.REGULAR

    private var mTabs: MutableList<View> = ArrayList()

    private var mSelectView: View? = null

    /**
     * One listener is shared by every tab and routes the clicked view back through select.
     */
    private val mChildClickListener = View.OnClickListener { v -> onChildClick(this, v) }

    /**
     * Add child views
     * @param child child objects of [SpenTabGroup]
     */
    fun addTab(child: View?) {
        if (child != null) {
            addTab(child, false)
        }
    }

    /**
     * Select a child view
     * @param id Id of child be selected
     */
    fun select(id: Int) {
        getChild(id)?.let { child ->
            select(child, false)
        }
    }

    /**
     * byChild is true only for clicks. Programmatic selection updates state and font without
     * listener callbacks.
     */
    private fun select(child: View?, byChild: Boolean) {
        if (child == null) {
            return
        }
        if (mSelectView != null) {
            // Selecting the current tab again changes nothing, and a click on it only reports
            // onTabReselected.
            if (mSelectView == child) {
                Log.i(TAG, "Already Selected")
                if (byChild) {
                    mSelectedListener?.onTabReselected(mSelectView)
                }
                return
            }

            // The previous tab is unmarked and reported before the new tab is marked, so listeners
            // see onTabUnselected, then onTabSelected.
            mSelectView?.isSelected = false
            applyFont(mSelectView, false)
            if (byChild) {
                mSelectedListener?.onTabUnselected(mSelectView)
            }
        }
        child.isSelected = true
        applyFont(child, true)
        // This is assigned before onTabSelected, so selectId read inside that callback
        // returns the new tab's id.
        mSelectView = child
        if (byChild) {
            mSelectedListener?.onTabSelected(child)
        }
    }

    /**
     * Add a child view into a position
     * @param child child object of [SpenTabGroup]
     * @param position Position of child view in UI layout
     */
    fun addTab(child: View?, position: Int) {
        addTab(child, position, false)
    }


    /**
     * Add a child view
     * @param child child object of [SpenTabGroup],
     * @param select Flag for auto select a child just added
     */
    fun addTab(child: View?, select: Boolean) {
        addTab(child = child, index = mTabs.size, select = select)
    }

    private fun addTab(child: View?, index: Int, select: Boolean) {
        if (child != null) {
            // index must be within 0..mTabs.size, or ArrayList.add throws
            // IndexOutOfBoundsException.
            mTabs.add(index, child)
            if (select) {
                if (mSelectView != null) {
                    mSelectView!!.isSelected = false
                    applyFont(mSelectView, false)
                }
                mSelectView = child
            }
            child.isSelected = select
            applyFont(child, select)
            child.setOnClickListener(mChildClickListener)
        }
    }

    private fun applyFont(child: View?, isSelected: Boolean) {
        if (child is TextView) {
            val textView = child as TextView
            SpenSettingUtilText.setTypeFace(textView.context, if (isSelected) mSelectedFontName else mUnSelectedFontName, textView)
        }
    }

    private fun getChild(id: Int): View? {
        // When several tabs share an id, the earliest added one wins.
        return mTabs.firstOrNull { it.id == id }
    }

    /**
     * Release internal storage
     */
    fun close() {
        mTabs.clear()
        mSelectView = null
        mSelectedListener = null
    }

    /**
     * Get the id of the currently selected tab
     *
     * @return Id of the selected view, 0 if none is selected
     */
    val selectId: Int
        get() {
            // A selected view whose id is 0 reads the same as no selection.
            return mSelectView?.id ?: 0
        }

    /**
     * Set onSelectedListener object
     * @param listener Receiver of onSelected event
     */
    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        mSelectedListener = listener
    }

    /**
     * Interface definition for a callback to be invoked when a selected status is changed
     */
    interface OnTabSelectedListener {
        /**
         * Triggered by select a view
         *
         * @param tab Selected view
         */
        fun onTabSelected(tab: View?)

        /**
         * Triggered by deselect a view
         *
         * @param tab Unselected view
         */
        fun onTabUnselected(tab: View?)

        /**
         * Triggered by click a selected view
         *
         * @param tab Clicked view
         */
        fun onTabReselected(tab: View?)
    }
}
