package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfig
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteDataChangedListener
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteViewItemClickListener
import com.samsung.android.sdk.pen.setting.favoritepen.SpenMiniFavoriteControl
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.spen.R

/**
 * The setting view layout that provides the Favorite Pen feature.
 */
@SuppressLint("LongLogTag")
open class SpenSettingFavoritePenMiniLayout : SpenPopupMiniLayout,
            SpenFavoritePenSetting, SpenFavoritePenSettingUI, SpenFavoritePenSettingUIMode,
            SpenPenFavoriteSettingUI, SpenLayoutConfig {
    /** @hide */
    internal lateinit var mFavoriteControl: SpenMiniFavoriteControl
    /** @hide */
    internal lateinit var mLayoutControl: SpenFavoritePenMiniLayoutControl

    private var mButtonClickListener: SpenFavoriteButtonClickListener? = null
    private var mModeChangedListener: SpenFavoriteModeChangedListener? = null
    internal var mDataChangedListener: SpenFavoriteDataChangedListener? = null

    /** @hide */
    internal var mMoreButtonClickListener: View.OnClickListener? = null
    /** @hide */
    internal var mChangeViewModeButtonListener: View.OnClickListener? = null

    private var mOutsideReorder: SpenFavoritePenMiniOutsideReorder? = null
    /** @hide */
    internal var mDisallowMorePopup = false

    /** @hide */
    constructor(context: Context, mode: Int, maxCount: Int) :
            this(context, mode, maxCount, 1)

    /** @hide */
    constructor(context: Context, mode: Int, maxCount: Int, orientation: Int) :
            super(context) {
        Log.i(TAG, "mode=$mode maxCount=$maxCount orientation=$orientation")
        mDisallowMorePopup = false
        construct(context, mode, maxCount, orientation)
    }

    /**
     * Adds a favorite pen item with the specified `info`.
     *
     * You can add it if the current mode is View Mode,
     * otherwise it will be ignored.
     *
     * @param[info] The [SpenSettingUIPenInfo] object
     *
     * @return `true` if success, `false` otherwise.
     */
    override fun addFavorite(info: SpenSettingUIPenInfo?): Boolean {
        Log.i(TAG, "addFavorite()")
        // Adding works only in mode 1 (View Mode); in any other mode this returns false without
        // touching the list.
        if (getMode() != 1) {
            Log.i(TAG, "addFavorite is possible in ViewMode.")
            return false
        }
        // The delayed transition must begin before the list changes so ChangeBounds records the
        // old bounds and animates to the new size.
        setSizeChangeTransition()
        if (!mFavoriteControl.addFavorite(info)) {
            return false
        }
        // Only a successful add reaches here, so the menu is rechecked against the new count.
        checkMenu(mFavoriteControl.favoriteCount, true)
        return true
    }

    /**
     * Disconnects the Favorite Pen feature of this view.
     */
    override fun close() {
        // Listeners are dropped first so nothing set by the caller is reached once teardown
        // starts.
        mMoreButtonClickListener = null
        mChangeViewModeButtonListener = null

        mButtonClickListener = null
        mModeChangedListener = null
        mDataChangedListener = null
        mFavoriteControl.close()
        mLayoutControl.close()
        mOutsideReorder?.close(false)
        mOutsideReorder = null
        super.close()
    }

    /** @hide */
    fun setMode(mode: Int, needAnimation: Boolean) {
        Log.i(TAG, "setMode() mode=$mode animation=$needAnimation shown=$isShown")
        // Animation is only requested while the view is shown; a hidden view switches mode
        // instantly even if needAnimation is true.
        setMode(mode, isShown && needAnimation, false)
    }

    /**
     * Shared path for every mode switch: the item control and the surrounding layout are kept in
     * step, and only callers reacting to a user action pass notify = true so the listener hears
     * about it.
     */
    internal fun setMode(mode: Int, needAnimation: Boolean, notify: Boolean) {
        mFavoriteControl.setMode(mode, needAnimation)
        mLayoutControl.setViewMode(mode, needAnimation)
        if (notify) {
            mModeChangedListener?.onModeChanged(mode)
        }
    }

    /** @hide */
    fun getFavoriteContainer(): View? {
        return mFavoriteControl.getContainerView()
    }

    /** @hide */
    fun getSelectedItem(): Int {
        return mFavoriteControl.selectedItem
    }

    /** @hide */
    @Deprecated("use setSelectedItem(index: Int, needAnimation: Boolean) instead")
    fun setSelectedItem(index: Int) {
        Log.i(TAG, "setSelectedItem() index=$index")
        // Unlike the newer overload, this one passes isShown as the second argument and always
        // true as the third.
        mFavoriteControl.setSelectedItem(index, isShown, true)
    }

    /**
     * Selects a specific favorite pen item from the favorite list.
     *
     * @param index  The index of the list to select
     * @param needAnimation Whether to use the animation
     */
    fun setSelectedItem(index: Int, needAnimation: Boolean) {
        Log.i(TAG, "setSelectedItem() index=$index" + "needAnimation=$needAnimation")
        mFavoriteControl.setSelectedItem(index, true, needAnimation)
    }

    /** @hide */
    override fun setLayoutOrientation(orientation: Int) {
        Log.i(TAG, "setLayoutOrientation() orientation=$orientation")
        // Setting the same orientation again is skipped.
        if (mLayoutControl.orientation == orientation) {
            return
        }
        mLayoutControl.orientation = orientation
    }

    /**
     * Sets the Favorite Pen mode selected by the user.
     * The mode can be set to the Edit Mode or View Mode.
     *
     * In the Edit Mode, the user can delete or change the order of Favorite Pens.
     * In the View Mode, the user can select or add a Favorite Pen.
     *
     * @param mode The mode of the Favorite Pen UI
     * @see getMode
     */
    override fun setMode(mode: Int) {
        Log.i(TAG, "setMode() mode=$mode")
        setMode(mode, false, false)
    }

    /**
     * Returns the mode of the Favorite Pen UI.
     * In the Edit Mode, the user can delete or change the order of Favorite Pens.
     * In the View Mode, the user can select or add a Favorite Pen.
     *
     * @return The current mode of the Favorite Pen UI.
     * @see setMode
     */
    override fun getMode(): Int {
        return mFavoriteControl.getMode()
    }

    /**
     * Sets the [SpenFavoriteButtonClickListener] to receive button click events.
     *
     * @param listener The [SpenFavoriteButtonClickListener] to set
     */
    override fun setOnButtonClickListener(listener: SpenFavoriteButtonClickListener?) {
        mButtonClickListener = listener
    }

    /**
     * Sets the [SpenFavoriteViewItemClickListener]
     * that receives the click event of the favorite pen items.
     *
     * @param listener The [SpenFavoriteViewItemClickListener] to set
     */
    override fun setOnViewItemClickListener(listener: SpenFavoriteViewItemClickListener?) {
        mFavoriteControl.setViewItemClickListener(listener)
    }

    /**
     * Sets the [SpenFavoriteModeChangedListener]
     * that receives the mode change events of the Favorite Pen UI.
     *
     * @param listener The [SpenFavoriteModeChangedListener] to set
     */
    override fun setModeChangedListener(listener: SpenFavoriteModeChangedListener?) {
        mModeChangedListener = listener
    }

    /**
     * Sets the [SpenFavoriteDataChangedListener]
     * that receives the data change events of the Favorite Pen items.
     *
     * @param listener The [SpenFavoriteDataChangedListener] to set
     */
    override fun setFavoriteDataChangedListener(listener: SpenFavoriteDataChangedListener?) {
        mDataChangedListener = listener
    }

    /**
     * Sets the List for the Favorite Pen feature.
     *
     * @param list The list of the `SpenSettingUIPenInfo` objects to set
     */
    override fun setFavoriteList(list: List<@JvmSuppressWildcards SpenSettingUIPenInfo>?) {
        Log.i(TAG, "setFavoriteList()")
        if (getMode() != 1) {
            Log.i(TAG, "setFavoriteList is possible in ViewMode.")
            return
        }
        // An identical list is ignored so the items and menu are not rebuilt for no change.
        if (mFavoriteControl.isSameFavoriteList(list)) {
            Log.i(TAG, "Same Favorite List.")
            return
        }
        mFavoriteControl.setFavoriteList(list)
        checkMenu(mFavoriteControl.favoriteCount, true)
    }

    /**
     * Updates the specified index of Favorite Pen.
     *
     * @param[index] The index to change of Favorite Pen
     * @param[info] The `SpenSettingUIPenInfo` object
     * @return `true` if success, `false` otherwise.
     */
    override fun updateFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean {
        Log.i(TAG, "updateFavorite() index=$index")
        if (getMode() != 1) {
            Log.i(TAG, "updateFavorite is possible in ViewMode.")
            return false
        }
        return mFavoriteControl.updateFavorite(index, info)
    }

    /**
     * Checks from the given list to see if it is same to the current favorite pen list.
     *
     * @param[list] The list of the `SpenSettingUIPenInfo` objects to check
     * @return `true` if the given list is same to the current favorite pen list, `false` otherwise.
     */
    fun isSameFavoriteList(list: List<SpenSettingUIPenInfo>?): Boolean {
        // Outside View Mode this reports false, so callers see the list as different even if it
        // matches.
        if (getMode() != 1) {
            Log.i(TAG, "setFavoriteList is possible in ViewMode.")
            return false
        }
        return mFavoriteControl.isSameFavoriteList(list)
    }

    /**
     * Sets the specified theme color of the Favorite Pen UI.
     *
     * @param theme The color theme
     */
    fun setColorTheme(theme: Int) {
        mFavoriteControl.setColorTheme(theme)
    }

    /**
     * Sets whether the Favorite Pen can be dragged to the outside area.
     *
     * @param allowReorderOutside `true` to allow the dragging, `false` otherwise
     */
    fun setAllowReorderOutside(allowReorderOutside: Boolean) {
        // No-op when the requested state already holds, so a second enable never builds another
        // reorder object and a second disable never closes twice.
        if (allowReorderOutside && mOutsideReorder != null ||
                !allowReorderOutside && mOutsideReorder == null) {
            Log.i(TAG,
                    "setAllowReorderOutside($allowReorderOutside) -> same state. so return")
            return
        }

        if (allowReorderOutside) {
            val reorder = SpenFavoritePenMiniOutsideReorder()
            mOutsideReorder = reorder
            reorder.orientation = mLayoutControl.orientation

            val context: Context = context
            reorder.initFloatingView(context)
            reorder.setDragDropListener(object :
                    SpenFavoritePenMiniOutsideReorder.DragDropListener {
                override fun onStartDrag() {
                    // The drag callbacks can still arrive after outside reordering is turned off,
                    // so they do nothing once mOutsideReorder is cleared.
                    if (mOutsideReorder == null) {
                        return
                    }
                    // The orientation may have changed through setLayoutOrientation since
                    // enabling, and that path does not update the reorder object, so it is
                    // resynced at each drag start.
                    if (reorder.orientation != mLayoutControl.orientation) {
                        reorder.orientation = mLayoutControl.orientation
                    }
                    this@SpenSettingFavoritePenMiniLayout.setContentView(
                            reorder.floatingView,
                            FrameLayout.LayoutParams(
                                    resources.getDimensionPixelSize(
                                            R.dimen.mini_favorite_pen_view_width),
                                    resources.getDimensionPixelSize(
                                            R.dimen.mini_favorite_pen_view_height)))
                    // Clipping is turned off during the drag so the floating view can draw beyond
                    // its parents' bounds; onDropped turns it back on.
                    updateClipChildren(false)
                }

                override fun onDropped() {
                    if (mOutsideReorder == null) {
                        return
                    }
                    removeContentView(reorder.floatingView)
                    updateClipChildren(true)
                }
            })
            mFavoriteControl.setOnPenMiniDragListener(mOutsideReorder)

        } else {
            mFavoriteControl.setOnPenMiniDragListener(null)
            mOutsideReorder?.close(true)
            mOutsideReorder = null
        }
    }

    /**
     * mOnDataChangedListener and mButtonListener are read here; property initializers run before a
     * secondary constructor body in Kotlin, so both are already set.
     */
    private fun construct(context: Context, mode: Int, maxCount: Int, orientation: Int) {
        mFavoriteControl = SpenMiniFavoriteControl(context, maxCount)
        mFavoriteControl.setMode(mode, false)
        mFavoriteControl.setFavoriteDataChangedListener(mOnDataChangedListener)
        // The add button reports type 2 directly to the button listener.
        mFavoriteControl.setAddButtonClickListener(
                View.OnClickListener({ notifyButtonClick(2) }))

        // The item control is built and put into its mode before being given to the layout control
        // as content, and both start in the same mode.
        mLayoutControl = SpenFavoritePenMiniLayoutControl(context, this, orientation)
        mLayoutControl.setButtonClickListener(mButtonListener)
        mLayoutControl.setContent(mFavoriteControl)
        mLayoutControl.setViewMode(mode, false)
    }

    /** @hide */
    fun setMoreButtonClickListener(listener: View.OnClickListener?) {
        mMoreButtonClickListener = listener
    }

    /** @hide */
    override fun setChangeViewModeButtonListener(listener: View.OnClickListener?) {
        mChangeViewModeButtonListener = listener
    }

    /** @hide */
    internal fun notifyButtonClick(type: Int) {
        mButtonClickListener?.onButtonClick(type)
    }

    /** @hide */
    fun setDisallowMorePopup(disallowMorePopup: Boolean) {
        Log.i(TAG, "setDisallowMorePopup() $disallowMorePopup")
        mDisallowMorePopup = disallowMorePopup
    }

    /** @hide */
    fun playButtonAnimation(isClose: Boolean) {
        Log.i(TAG, "playCloseButtonAnimation() isClose=$isClose")
        mLayoutControl.playCloseAnimation(isClose)
    }

    /** @hide */
    internal fun setEditDone() {
        // A false result means the edited list matches the stored one, so the menu and data
        // listener are skipped but the layout still returns to View Mode.
        if (!mFavoriteControl.applyFavoriteFromView()) {
            Log.i(TAG, "setEditDone() but same favorite list.")
            setMode(1, true, true)
            return
        }

        // The menu is updated before switching back to View Mode, without reapplying the layout at
        // this point.
        checkMenu(mFavoriteControl.favoriteCount, false)
        setMode(1, true, true)
        val listener = mDataChangedListener
        listener?.onFavoriteDataChanged(mFavoriteControl.favoriteList)
    }

    private fun updateClipChildren(clipChildren: Boolean) {
        // Each ViewGroup from this layout down to the content area must stop clipping, or the
        // dragged item is cut off at the first one that still clips.
        setClipChildren(this, clipChildren)
        setClipChildren(findViewById<View>(R.id.root_layout) as ViewGroup, clipChildren)
        setClipChildren(findViewById<View>(R.id.total_layout) as ViewGroup, clipChildren)
        setClipChildren(findViewById<View>(R.id.content_area) as ViewGroup, clipChildren)
    }

    private fun setClipChildren(view: ViewGroup?, clipChildren: Boolean) {
        view?.setClipChildren(clipChildren)
    }

    private val mOnDataChangedListener = object : SpenFavoriteDataChangedListener {
        override fun onFavoriteDataChanged(list: List<SpenSettingUIPenInfo>?) {
            Log.i(TAG, "onFavoriteDataChanged() size=${list?.size}")
            // The outer listener is read on each event, so one set after construction still
            // receives changes.
            mDataChangedListener?.onFavoriteDataChanged(list)
        }
    }

    private fun checkMenu(favoriteCount: Int, applyLayout: Boolean) {
        // The first flag is on for any non-empty list; the second only while there is room left.
        // With maxCount 10: count 0 gives (false, false), 4 gives (true, true), 10 gives (true,
        // false).
        mLayoutControl.setMenuEnable(favoriteCount > 0, favoriteCount in 1..<
                mFavoriteControl.getMaxCount(), applyLayout)
    }

    private fun setSizeChangeTransition() {
        val changeBounds: Transition = ChangeBounds()
        changeBounds.setDuration(SIZE_CHANGE_DURATION
                        .toLong())
        changeBounds.setInterpolator(
                SpenSettingUtilAnimation.getInterpolator(11))
        TransitionManager.beginDelayedTransition(this, changeBounds)
    }

    private val mButtonListener = object : SpenFavoritePenMiniLayoutControl.ButtonClickListener {
        override fun onButtonClick(type: Int) {
            // Close and More are handed to their own View listeners instead of the button
            // listener; every other type, including unknown ones, is passed to notifyButtonClick.
            var isNotify = true
            when (type) {
                3 -> {
                    Log.i(TAG, "onButtonClick() - BUTTON_TYPE_DELETE")
                    setMode(2, true, true)
                }
                1 -> {
                    isNotify = false
                    Log.i(TAG, "onButtonClick() - BUTTON_TYPE_CLOSE")
                    mChangeViewModeButtonListener?.onClick(null)
                }
                4 ->
                    {
                        Log.i(TAG, "onButtonClick() - BUTTON_TYPE_EDIT_DONE")
                        setEditDone()
                    }
                5 -> {
                    Log.i(TAG, "onButtonClick() - BUTTON_TYPE_EDIT_CANCEL")
                    // Cancel returns to View Mode without calling applyFavoriteFromView.
                    setMode(1, true, true)
                }
                10 -> {
                    isNotify = false
                    Log.i(TAG, "onButtonClick() - BUTTON_TYPE_MORE")
                    if (!mDisallowMorePopup) {
                        val count = mFavoriteControl.favoriteCount
                        // These flags differ from checkMenu: with count 0 the second one is still
                        // true here, since 0 < maxCount.
                        mLayoutControl.showPopupMenu(count != 0,
                                count < mFavoriteControl.getMaxCount())
                    }
                    // The More listener is called even when the popup is disallowed.
                    mMoreButtonClickListener?.onClick(mLayoutControl.moreButton)
                }
            }
            if (isNotify) {
                notifyButtonClick(type)
            }
        }
    }

    companion object {
        /**
         * @hide
         */
        private const val TAG = "SpenSettingFavoritePenMiniLayout"
        /**
         * Milliseconds, used by setSizeChangeTransition for the ChangeBounds animation.
         */
        private const val SIZE_CHANGE_DURATION = 400
    }
}
