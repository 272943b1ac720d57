/*
 * Keeps a favorite pen list in a data manager and mirrors it into a mini layout that getView
 * creates. getView wires two internal listeners into that layout, and they write layout changes
 * back into the data manager and forward them to the caller's listeners. In mode 2, clicks queue
 * deletions and set a user-changed flag, and leaving mode 2 replays the stored list and delete
 * list into the layout through applyFavoriteToView. saveViewState snapshots the layout's list and
 * selection while in mode 2. restoreViewState pushes that snapshot, or otherwise the main data,
 * back into the layout.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.View
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfigHelper

/**
 * maxCount is passed to each layout that getView creates and is returned by getMaxCount.
 */
class SpenMiniFavoriteControl(context: Context, private val maxCount: Int) :
    SpenFavoriteMiniViewInterface, SpenFavoriteData {

    companion object {
        private const val TAG = "SpenMiniFavoriteControl"
    }
    /**
     * Null until getView creates it, and null again after clearView or close; methods that need a
     * view return early while it is null.
     */
    private var mFavoriteLayout: SpenFavoritePenMiniLayoutV2? = null
    private var mFavoriteDataManager: SpenFavoriteDataManager = SpenFavoriteDataManager() // MainData
    /**
     * Set only by saveViewState in mode 2; restoreViewState uses it, closes it and clears it.
     */
    private var mBackupEditFavorite: SpenFavoriteDataManager? = null // Backup Edit Data
    private var mDataChangedListener: SpenFavoriteDataChangedListener? = null
    private var mAddButtonClickListener: View.OnClickListener? = null
    private var mViewItemClickListener: SpenFavoriteViewItemClickListener? = null
    private var mViewDragListener: OnFavoritePenMiniViewDragListener? = null
    /**
     * Changed only through setMode, which ignores a value equal to the current one.
     */
    private var mode = 1 // 1: view mode, 2: edit mode

    /**
     * Supplies the orientation used when getView builds the layout; setViewOrientation updates it
     * but does not touch a layout that already exists.
     */
    private var mLayoutConfigHelper: SpenLayoutConfigHelper = SpenLayoutConfigHelper(context, Configuration.ORIENTATION_PORTRAIT)
    private var mColorTheme = 0
    /**
     * Set when an item is deleted in mode 2 and cleared by every effective setMode call; it
     * decides whether leaving mode 2 reapplies the stored data to the layout.
     */
    private var mIsDataChangedByUser = false

    /**
     * Reads from the data manager rather than from the layout.
     */
    val favoriteList: List<SpenSettingUIPenInfo>?
        get() {
            if (isNotReady(false)) return ArrayList()
            return mFavoriteDataManager.getFavoriteList()}

    val favoriteCount: Int
        get() {
            if (isNotReady(false)) return 0
            return mFavoriteDataManager.getFavoriteCount()}

    val selectedItem: Int
        get() {
            Log.i(TAG, "getSelectedItem()")
            if (isNotReady(false)) return -1
            return mFavoriteDataManager.getSelectedIndex()
        }

    /**
     * Compares both lists element by element, in order, using equals. A null argument matches only
     * an empty current list: null against [] gives true, and null against [a] gives false.
     */
    fun isSameFavoriteList(arrayList: List<SpenSettingUIPenInfo>?): Boolean {
        val currentList = favoriteList
        var result: Boolean = false
        if (currentList == null) return false
        if (arrayList != null) {
            result = arrayList.toTypedArray().contentEquals(currentList.toTypedArray())
        } else if (currentList.isEmpty()) {
            result = true
        }
        return result
    }

    /**
     * Replaces the list in the data manager and in any existing layout, then drops pending
     * deletions so a later mode-2 exit does not replay them.
     */
    override fun setFavoriteList(list: List<SpenSettingUIPenInfo>?) {
        if (isNotReady(false)) return
        Log.i(TAG, "setFavoriteList() size=" + if (list != null) list.size else 0)
        mFavoriteDataManager.setFavoriteList(list)
        if (hasView()) {
            mFavoriteLayout?.setFavoriteList(list)
        }
        mFavoriteDataManager.clearDeleteList()
    }

    override fun updateFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean {
        if (isNotReady(true)) return false
        Log.i(TAG, "updateFavorite() index=$index")

        // Allowed only in mode 1, with an existing layout and non-null info. The layout applies
        // the change first, then the data manager copies the layout's list and selection so the
        // two stay in step.
        if (mFavoriteLayout != null && mode == 1 && info != null) {
            if (!mFavoriteLayout!!.updateFavorite(index, info)) return false
            mFavoriteDataManager.setFavoriteList(mFavoriteLayout!!.getFavoriteList())
            mFavoriteDataManager.setSelectedIndex(mFavoriteLayout!!.getSelectedItem())
        } else {
            Log.i(TAG, "updateFavorite is possible in ViewMode.")
            return false
        }
        return true
    }

    /**
     * The selection is stored in the data manager even when no layout exists, so a later
     * restoreViewState can apply it.
     */
    fun setSelectedItem(position: Int, focused: Boolean, needAnimation: Boolean) {
        if (isNotReady(false)) return
        if (hasView()) {
            mFavoriteLayout?.setSelectedItem(position, focused, needAnimation)
        }
        mFavoriteDataManager.setSelectedIndex(position)
    }

    /**
     * Closes and drops only the layout; the data, mode and listeners are kept for the next
     * getView.
     */
    override fun clearView() {
        if (!hasView()) return
        mFavoriteLayout?.close()
        mFavoriteLayout = null
    }

    /**
     * Pushes the stored list, delete list and selection into the layout. The delete list is
     * cleared only after the layout accepts the restore, so a false return leaves pending
     * deletions in place.
     */
    private fun applyFavoriteToView(): Boolean {
        if (isNotReady(true)) return false
        Log.i(TAG, "applyFavoriteToView() mode= $mode")
        if (mFavoriteLayout != null) {
            if (!mFavoriteLayout!!.restoreFavoriteList(
                    mFavoriteDataManager.getFavoriteList(),
                    mFavoriteDataManager.getDeleteList(),
                    mFavoriteDataManager.getSelectedIndex()
                )
            ) return false
        }
        mFavoriteDataManager.clearDeleteList()
        return true
    }

    /**
     * Takes a snapshot only in mode 2, copying the layout's current list and selection into a new
     * data manager.
     */
    override fun saveViewState() {
        if (isNotReady(true)) return
        Log.i(TAG, "saveViewState() mode= $mode")
        if (mode != 2) return

        mBackupEditFavorite = SpenFavoriteDataManager()
        mFavoriteLayout?.let {
            mBackupEditFavorite!!.setFavoriteList(it.getFavoriteList())
            mBackupEditFavorite!!.setSelectedIndex(it.getSelectedItem())
        }
    }

    /**
     * Prefers the mode-2 backup when one exists and otherwise reapplies the main data. In both
     * cases the backup is closed and cleared, and the saved drag listener is attached again.
     */
    override fun restoreViewState() {
        if (isNotReady(true)) return
        mFavoriteLayout?.let {
            val selectedIndex: Int
            val favoriteData = mBackupEditFavorite
            if (mode == 2 && favoriteData != null) {
                it.setFavoriteList(favoriteData.getFavoriteList())
                selectedIndex = favoriteData.getSelectedIndex()
            } else {
                it.setFavoriteList(mFavoriteDataManager.getFavoriteList())
                selectedIndex = mFavoriteDataManager.getSelectedIndex()
            }
            // The selection is applied as focused and without animation.
            it.setSelectedItem(selectedIndex, true, false)
            mBackupEditFavorite?.close()
            mBackupEditFavorite = null

            // Returns early when no drag listener was registered, which leaves the layout's
            // listener unchanged.
            val temp = mViewDragListener ?: return
            it.setOnPenMiniDragListener(temp)
        }
    }
    /**
     * Returns false and changes nothing when the mode is the same. Leaving mode 2 after user
     * deletions first replays the stored data: deleting one item in mode 2 and then calling
     * setMode(1, true) runs applyFavoriteToView before the layout switches mode.
     */
    fun setMode(mode: Int, needAnimation: Boolean): Boolean {
        Log.i(TAG, "setMode() mode=[${this.mode}->$mode] needAnimation=$needAnimation")
        if (this.mode == mode) return false

        if (this.mode == 2 && mIsDataChangedByUser) {
            applyFavoriteToView()
        }
        mIsDataChangedByUser = false
        this.mode = mode
        if (hasView()) {
            mFavoriteLayout?.setMode(mode, needAnimation)
        }
        return true
    }

    fun setAddButtonClickListener(listener: View.OnClickListener?) {
        mAddButtonClickListener = listener
    }

    fun setViewItemClickListener(listener: SpenFavoriteViewItemClickListener?) {
        mViewItemClickListener = listener
    }

    /**
     * The listener is stored even without a layout so that restoreViewState can attach it later.
     */
    fun setOnPenMiniDragListener(listener: OnFavoritePenMiniViewDragListener?) {
        mViewDragListener = listener
        if (!hasView()) return

        mFavoriteLayout?.setOnPenMiniDragListener(listener)
    }

    fun getMaxCount(): Int {
      return  maxCount}

    fun getMode(): Int {
        return  mode
    }


    /**
     * Releases the data manager, the backup and the layout, and drops every caller listener.
     */
    fun close() {
        if (isNotReady(false)) return
        mFavoriteDataManager.close()
        mBackupEditFavorite?.close()
        mBackupEditFavorite = null
        mFavoriteLayout?.close()
        mFavoriteLayout = null
        mDataChangedListener = null
        mAddButtonClickListener = null
        mViewItemClickListener = null
        mViewDragListener = null
    }

    /**
     * Receives list changes from the layout and copies the list and the layout's selection into
     * the data manager, then forwards the list to the caller's listener.
     */
    private val mOnDataChangedListener: SpenFavoriteDataChangedListener =
        SpenFavoriteDataChangedListener { favoriteList ->
            if (isNotReady(true)) return@SpenFavoriteDataChangedListener
            mFavoriteDataManager.setFavoriteList(favoriteList)
            mFavoriteDataManager.setSelectedIndex(
                if (mFavoriteLayout != null) mFavoriteLayout!!.getSelectedItem() else 0
            )
            Log.i(TAG, "onFavoriteDataChanged() size=" + if (favoriteList != null) favoriteList.size else null)

            mDataChangedListener?.onFavoriteDataChanged(favoriteList)
        }

    private val mOnItemEventListener: SpenFavoritePenMiniLayoutV2.ItemEventListener =
        object : SpenFavoritePenMiniLayoutV2.ItemEventListener {
            // In mode 2, a click records the pen for deletion, flags the data as user-changed and
            // removes the item from the layout. In other modes, it records the selection and
            // reports the pen to the item click listener.
            override fun onItemClick(clickedItemMode: Int, position: Int, info: SpenSettingUIPenInfo) {
                if (isNotReady(false)) return
                if (mode == 2) {
                    mFavoriteDataManager.addDeleteFavoritePen(info)
                    mIsDataChangedByUser = true
                    if (!hasView()) return
                    mFavoriteLayout?.deleteFavorite(position)
                } else {
                    mFavoriteDataManager.setSelectedIndex(position)
                    mViewItemClickListener?.onViewItemClick(info)
                }
            }

            override fun onAddItemClick() {
                Log.i(TAG, "AddButtonClick() ")
                // The caller's listener receives a null View.
                mAddButtonClickListener?.onClick(null)
            }
        }
    /**
     * True only when a view is required and no layout exists; with false as the argument it always
     * returns false.
     */
    private fun isNotReady(containView: Boolean): Boolean {
        return containView && !hasView()
    }

    override fun setViewOrientation(orientation: Int) {
        if (isNotReady(false)) return
        Log.i(TAG, "setViewOrientation=" + orientation + " hasView=" + hasView())
        mLayoutConfigHelper.setOrientation(orientation)
    }

    /**
     * Returns the existing layout if there is one. Otherwise it builds a layout with the stored
     * orientation, the current mode (without animation) and the color theme, and wires both
     * internal listeners. No list is set here; calls such as setFavoriteList or restoreViewState
     * supply it.
     */
    override fun getView(context: Context): View? {
        if (isNotReady(false)) return null
        Log.i(TAG, "getView() orientation=" + mLayoutConfigHelper.getOrientation())
        if (hasView()) return mFavoriteLayout
        mFavoriteLayout = SpenFavoritePenMiniLayoutV2(context, maxCount, mLayoutConfigHelper.getOrientation())
        mFavoriteLayout?.let {
            it.setMode(mode, false)
            it.setColorTheme(mColorTheme)
            it.setFavoriteDataChangedListener(mOnDataChangedListener)
            it.setItemEventListener(mOnItemEventListener)
        }
        return mFavoriteLayout
    }

    override fun getContainerView(): View? {
        return if (hasView()) mFavoriteLayout?.getFavoriteContainer() else null
    }

    override fun hasView(): Boolean {
        return mFavoriteLayout != null
    }

    /**
     * When the layout does not need scrolling, the data manager adds the pen first and the whole
     * list is pushed to the layout. When it does, the layout adds the pen first, the data manager
     * follows, and then it takes the layout's selection. A false from any step returns false, and
     * a null layout returns false through the elvis.
     */
    override fun addFavorite(info: SpenSettingUIPenInfo?): Boolean {
        if (isNotReady(true)) return false
        Log.i(TAG, "addFavorite()")

        mFavoriteLayout?.run {
            if (!this.needScroll()) {
                Log.i(TAG, "==== Don't need scroll ===")
                if (!mFavoriteDataManager.addFavorite(info)) return false

                this.setFavoriteList(mFavoriteDataManager.getFavoriteList())
            } else {
                Log.i(TAG,"==== Has scroll ===")
                if (!this.addFavorite(info, true)) return false
                if (!mFavoriteDataManager.addFavorite(info)) return false
                mFavoriteDataManager.setSelectedIndex(this.getSelectedItem())
            }
        }  ?: return false
        return true
    }

    /**
     * Copies the layout's list and selection into the data manager and clears pending deletions.
     * It returns false without changing anything when the two lists already match.
     */
    fun applyFavoriteFromView(): Boolean {
        Log.i(TAG, "applyFavoriteInView()")
        if (isNotReady(true)) return false

        if (isSameFavoriteList(
                if (mFavoriteLayout != null) mFavoriteLayout!!.getFavoriteList() else null
            )
        ) {
            Log.i(TAG, "Is Same FavoriteList.")
            return false
        }

        mFavoriteDataManager.setFavoriteList(
            if (mFavoriteLayout != null) mFavoriteLayout!!.getFavoriteList() else null
        )
        mFavoriteDataManager.setSelectedIndex(
            if (mFavoriteLayout != null) mFavoriteLayout!!.getSelectedItem() else 0
        )
        mFavoriteDataManager.clearDeleteList()
        return true
    }

    override fun setFavoriteDataChangedListener(listener: SpenFavoriteDataChangedListener?) {
        mDataChangedListener = listener
    }

    /**
     * The theme is stored even without a layout so that getView can apply it; a theme equal to the
     * current one is ignored.
     */
    fun setColorTheme(theme: Int) {
        Log.i(TAG, "setColorTheme() [$mColorTheme->$theme")
        if (mColorTheme == theme) return
        mColorTheme = theme

        if (!hasView()) return
        mFavoriteLayout?.setColorTheme(theme)
    }

}
