/*
 * Keeps the favorite pen entries in memory with a selected position and a list of positions marked
 * for deletion. Set, add and update store a new SpenSettingUIPenInfo built from each input, and
 * getFavoriteList returns a new list rather than mFavoriteList. Inserting at or before the
 * selected position moves the selection one place later. Deletion marks are found by an equality
 * search over the current list and come back sorted.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.annotation.SuppressLint
import android.util.Log
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

@SuppressLint("LongLogTag")
class SpenFavoriteDataManager {

    companion object {
        private const val TAG = "SpenSettingFavoritePenManager"
        private const val INDEX_NONE = -1
    }

    /**
     * Position of the selected entry in mFavoriteList, or INDEX_NONE (-1) when nothing is
     * selected.
     */
    private var mSelectedIndex = INDEX_NONE
    private val mFavoriteList = mutableListOf<SpenSettingUIPenInfo>()
    /**
     * Positions found by findSelectedIndex, so an entry that is not in the list is stored as -1.
     */
    private var mDeleteList = mutableListOf<Int>()

    fun setFavoriteList(list: List<SpenSettingUIPenInfo>?) {
        setFavoriteList(list, false)
    }

    private fun setFavoriteList(list: List<SpenSettingUIPenInfo>?, autoSelectedCheck: Boolean) {
        var selectedInfo: SpenSettingUIPenInfo? = null
        // Only the private overload with autoSelectedCheck true keeps the selection; the public
        // one always resets it to INDEX_NONE. The entry is read before clear() and then found
        // again by equality in the new list.
        if (autoSelectedCheck && mSelectedIndex != INDEX_NONE) {
            selectedInfo = mFavoriteList[mSelectedIndex]
        }
        mFavoriteList.clear()
        if (list == null) {
            mSelectedIndex = INDEX_NONE
            return
        }
        val size = list.size
        for (i in 0 until size) {
            mFavoriteList.add(SpenSettingUIPenInfo(list[i]))
        }
        mSelectedIndex = if (selectedInfo != null) {
            findSelectedIndex(selectedInfo)
        } else {
            INDEX_NONE
        }
        Log.d(TAG, "setFavoriteList() autoSelectedCheck=$autoSelectedCheck mSelectedIndex=$mSelectedIndex")
    }

    fun addFavorite(info: SpenSettingUIPenInfo?) = addFavorite(mFavoriteList.size, info)

    fun getSelectedIndex(): Int {
        return mSelectedIndex
    }

    fun setSelectedIndex(index: Int) {
        if (mSelectedIndex == index) {
            return
        }
        mSelectedIndex = index
        val size = mFavoriteList.size
        // Values at or past the end fall back to none: with 3 entries, index 3 becomes -1 while 2
        // is kept.
        if (index > INDEX_NONE && index >= size) {
            mSelectedIndex = INDEX_NONE
        }
        Log.d(TAG, "setSelectedIndex() index=$index")
    }

    private fun addFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean {
        if (index < 0 || index > mFavoriteList.size || info == null) {
            return false
        }
        val selectedIndex = getSelectedIndex()
        // With 5 entries and entry 2 selected, inserting at 1 moves the selection to 3, so it
        // still marks the same pen.
        if (selectedIndex != -1 && index <= selectedIndex) {
            setSelectedIndex(index + 1)
        }
        mFavoriteList.add(index, SpenSettingUIPenInfo(info))
        return true
    }

    fun updateFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean {
        return if (index < 0 || index >= mFavoriteList.size) {
            false
        } else {
            mFavoriteList[index] = SpenSettingUIPenInfo(info)
            true
        }
    }

    fun addDeleteFavoritePen(info: SpenSettingUIPenInfo?) {
        if (info == null) {
            return
        }
        mDeleteList.add(findSelectedIndex(info))
    }

    fun getDeleteList(): List<Int>? {
        if (mDeleteList.isEmpty()) {
            return null
        }
        // Sorts the stored list in place and returns a copy; an empty list yields null instead.
        mDeleteList.sort()
        return mDeleteList.toMutableList()
    }

    fun clearDeleteList() {
        mDeleteList.clear()
    }

    fun getFavoriteCount(): Int {
        return mFavoriteList.size
    }

    fun getFavoriteList(): List<SpenSettingUIPenInfo>? = mFavoriteList.toMutableList()

    private fun findSelectedIndex(info: SpenSettingUIPenInfo): Int {
        var index = INDEX_NONE
        val size = mFavoriteList.size
        for (i in 0 until size) {
            if (info == mFavoriteList[i]) {
                index = i
                break
            }
        }
        Log.d(TAG, "findSelectedIndex() index=$index")
        return index
    }

    /**
     * Leaves mSelectedIndex as it was.
     */
    fun close() {
        mFavoriteList.clear()
        mDeleteList.clear()
    }
}
