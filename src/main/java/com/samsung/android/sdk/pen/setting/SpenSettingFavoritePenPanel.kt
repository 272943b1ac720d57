/*
 * A FrameLayout panel that inflates a favorite-pen layout, places a SpenFavoritePenLayout inside
 * its list container, and forwards events between that inner layout and listeners registered from
 * outside. The integer mode in mCurrentMode gates editing: adding, replacing or updating favorites
 * is accepted only in mode 1. Mode changes go through the private three-argument setMode, which
 * pushes the mode and an animation flag into the inner layout, but only the public setMode reports
 * to the mode listener. The add and delete buttons report codes 2 and 3, and finishing an edit
 * returns the panel to mode 1 and reports code 4 or 5. close() releases the inner layout and drops
 * every listener.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteDataChangedListener
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoritePenLayout
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteViewItemClickListener
import com.samsung.android.spen.R

/**
 * A layout with functions to show favorite pen. This layout shows the data of favorite pen and
 * can be edited for the pen list.
 */
@SuppressLint("LongLogTag")
class SpenSettingFavoritePenPanel
    (context: Context, private var mCurrentMode: Int, private val mMaxCount: Int)
    : FrameLayout(context), SpenFavoritePenSetting, SpenFavoritePenSettingUI, SpenFavoritePenSettingUIMode {

    companion object {
        private const val TAG = "SpenSettingFavoritePenPanel"

        private fun handleAddButtonClick(panel: SpenSettingFavoritePenPanel, view: View) {
            // The add button leaves the mode unchanged and only reports code 2.
            panel.mButtonClickListener?.onButtonClick(2)
        }

        /**
         * Because the mode is switched through setMode here, the mode listener is called, and
         * getMode() already returns 2 when button 3 is reported.
         */
        private fun handleDeleteButtonClick(panel: SpenSettingFavoritePenPanel, view: View) {
            // Switches to mode 2, updating the layout as well
            panel.setMode(2)
            panel.mButtonClickListener?.onButtonClick(3)
        }
    }

    // These are assigned by construct() during init, so they are ready before any public method
    // can run.
    private lateinit var mFavoritePenLayout: SpenFavoritePenLayout
    private lateinit var mAddButton: View
    private lateinit var mDeleteButton: View

    private var mViewItemClickListener: SpenFavoriteViewItemClickListener? = null
    private var mButtonClickListener: SpenFavoriteButtonClickListener? = null
    private var mModeChangedListener: SpenFavoriteModeChangedListener? = null
    private var mDataChangedListener: SpenFavoriteDataChangedListener? = null

    private val mOnEventListener: SpenFavoritePenLayout.OnEventListener = object : SpenFavoritePenLayout.OnEventListener {
        override fun onAddItemClick() {
        }

        override fun onEditComplete(isDone: Boolean) {
            Log.i(TAG, "onEditComplete() isDone=$isDone")
            // Forces mode 1 back into the inner layout with animation, even when the panel is
            // already in mode 1. This uses the private overload, so the mode listener is not told.
            setMode(1, true, true)
            // A completed edit (isDone true) reports 4, and a cancelled edit reports 5.
            mButtonClickListener?.onButtonClick(if (isDone) 4 else 5)
        }

    }

    private val mFavoriteViewItemClickListener = object : SpenFavoriteViewItemClickListener {
        override fun onViewItemClick(info: SpenSettingUIPenInfo) {
            mViewItemClickListener?.onViewItemClick(info)
        }
    }

    private val mFavoriteDataChangedListener = object : SpenFavoriteDataChangedListener {
        override fun onFavoriteDataChanged(list: List<SpenSettingUIPenInfo>?) {
            Log.i(TAG, "onFavoriteDataChanged() size=${list?.size}")
            mDataChangedListener?.onFavoriteDataChanged(list)

            setMode(mCurrentMode, updateIfNotChanged = false, isNeedAnimation = false)
        }
    }

    // Kotlin runs initializers in declaration order, so the three listener objects above already
    // exist when initView registers them.
    init {
        construct(context)
    }

    /**
     * Adds a pen of the favorite list.
     *
     * @param info A pen information to be added.
     * @return {@code true} if this operation succeeds; {@code false} if this operation fails.
     */
    override fun addFavorite(info: SpenSettingUIPenInfo?): Boolean {
        Log.i(TAG, "addFavorite() mode=$mCurrentMode")

        if (mCurrentMode == 1) {
            if (mFavoritePenLayout.addFavorite(info)) {
                // Re-applies mode 1 with updateIfNotChanged so the inner layout refreshes after
                // the new item. The method still returns true when the inner add fails, because
                // only the mode is checked.
                setMode(mCurrentMode, updateIfNotChanged = true, isNeedAnimation = false)
            }
            return true
        }

        return false
    }

    /**
     * Sets a pen list of the favorite list.
     *
     * @param list A pen list to be set.
     */
    override fun setFavoriteList(list: List<SpenSettingUIPenInfo>?) {
        Log.i(TAG, "setFavoriteList() list=${list?.size ?: "NULL"} mode=$mCurrentMode")

        // In any other mode the list is ignored and nothing is reported.
        if (mCurrentMode == 1) {
            mFavoritePenLayout.setFavoriteList(list)
            setMode(mCurrentMode, updateIfNotChanged = true, isNeedAnimation = false)
        }
    }

    /**
     * Sets the current mode of the form of the view.
     *
     * @param mode A mode to be set.
     */
    override fun setMode(mode: Int) {
        Log.i(TAG, "setMode() mode=$mode current=$mCurrentMode")

        // For example, when the current mode is 1, setMode(2) notifies the listener with 2. A
        // second setMode(2) changes nothing and sends no callback.
        val isChanged = setMode(mode, updateIfNotChanged = false, isNeedAnimation = false)
        if (isChanged) {
            mModeChangedListener?.onModeChanged(mCurrentMode)
        }
    }

    // Returns the inner layout's result in mode 1, and false in any other mode without touching
    // the list.
    override fun updateFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean {
        Log.i(TAG, "updateFavorite() mode=$mCurrentMode")

        return if (mCurrentMode == 1) {
            mFavoritePenLayout.updateFavorite(index, info)
        } else {
            false
        }
    }

    // Applies the mode when it differs or when updateIfNotChanged asks for a refresh. It returns
    // only whether the mode differed, so a forced refresh with the same mode returns false.
    private fun setMode(mode: Int, updateIfNotChanged: Boolean, isNeedAnimation: Boolean): Boolean {
        Log.i(TAG, "setMode() mode=$mode current=$mCurrentMode updateIfNotChanged=$updateIfNotChanged isNeedAnimation= $isNeedAnimation")
        val isChanged = (mode != mCurrentMode)
        if (isChanged || updateIfNotChanged) {
            mCurrentMode = mode
            // The animation flag is set before the mode is assigned, so it is already in place
            // when the layout's mode property changes.
            mFavoritePenLayout.setShowAnimation(isNeedAnimation)
            mFavoritePenLayout.mode = mCurrentMode
        }
        return isChanged
    }

    private fun construct(context: Context) {
        // initView must run first, because initButtons looks up the buttons in the hierarchy that
        // initView inflates.
        initView(context, mMaxCount)
        initButtons()
    }

    private fun initButtons() {
        mAddButton = findViewById(R.id.add_icon)
        mAddButton.setOnClickListener {
            handleAddButtonClick(this, it)
        }

        mDeleteButton = findViewById(R.id.delete_icon)
        mDeleteButton.setOnClickListener {
            handleDeleteButtonClick(this, it)
        }
    }

    private fun initView(context: Context, maxCount: Int) {
        // Passing this as the root attaches the inflated views directly to the panel.
        View.inflate(context, R.layout.setting_favorite_panel, this)

        val menuContainer = findViewById<RelativeLayout>(R.id.favorite_pen_list)
        // The inner layout starts in the panel's initial mode and is given the maximum item count.
        mFavoritePenLayout = SpenFavoritePenLayout(context, mCurrentMode, maxCount)
        menuContainer.addView(mFavoritePenLayout, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT))

        // In panel mode the inner layout's own add button is disabled, and adding is reported
        // through this panel's add button instead.
        mFavoritePenLayout.isAddButtonEnabled = false
        mFavoritePenLayout.isPanelModeEnabled = true
        mFavoritePenLayout.setOnEventListener(mOnEventListener)
        mFavoritePenLayout.setOnViewItemClickListener(mFavoriteViewItemClickListener)
        mFavoritePenLayout.setFavoriteDataChangedListener(mFavoriteDataChangedListener)
    }

    // Clearing the listeners keeps later events from the inner layout from reaching callers.
    fun close() {
        mFavoritePenLayout.close()
        mButtonClickListener = null
        mViewItemClickListener = null
        mModeChangedListener = null
        mDataChangedListener = null
    }

    override fun getMode(): Int {
        return mCurrentMode
    }

    override fun setFavoriteDataChangedListener(listener: SpenFavoriteDataChangedListener?) {
        mDataChangedListener = listener
    }

    override fun setModeChangedListener(listener: SpenFavoriteModeChangedListener?) {
        mModeChangedListener = listener
    }

    override fun setOnButtonClickListener(listener: SpenFavoriteButtonClickListener?) {
        mButtonClickListener = listener
    }

    override fun setOnViewItemClickListener(listener: SpenFavoriteViewItemClickListener?) {
        mViewItemClickListener = listener
    }
}
