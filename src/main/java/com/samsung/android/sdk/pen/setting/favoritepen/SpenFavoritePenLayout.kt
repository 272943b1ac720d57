package com.samsung.android.sdk.pen.setting.favoritepen

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.spen.R

/**
 * The favourite pens of a panel: the favourite list in view mode (1), where a click chooses a pen,
 * or in edit mode (2), where a click deletes a pen and pens are reordered by dragging. In panel
 * mode the layout has its own done and cancel buttons: done applies the edit (the data changed
 * listener gets the list), cancel brings the list back as it was.
 */
class SpenFavoritePenLayout(context: Context, mode: Int, maxCount: Int) : LinearLayout(context), SpenFavoriteData {

    interface OnEventListener {
        fun onAddItemClick()

        fun onEditComplete(isDone: Boolean)
    }

    private val mFavoriteView = SpenFavoritePenMiniLayoutV2(context, maxCount, LinearLayoutManager.HORIZONTAL)
    private val mEditButtons = LinearLayout(context)
    private var mBeforeEdit: List<SpenSettingUIPenInfo> = ArrayList()
    private var mShowAnimation = false
    private var mEventListener: OnEventListener? = null
    private var mViewItemClickListener: SpenFavoriteViewItemClickListener? = null
    private var mDataChangedListener: SpenFavoriteDataChangedListener? = null

    /** Whether the list's own add item adds a pen (told to the event listener). */
    var isAddButtonEnabled = true

    /** Whether the done and cancel buttons of edit mode are the layout's own. */
    var isPanelModeEnabled = false
        set(value) {
            field = value
            updateButtons()
        }

    var mode: Int
        get() = mFavoriteView.getMode()
        set(value) {
            if (value == SpenFavoritePenMode.EDIT_MODE && mode != SpenFavoritePenMode.EDIT_MODE) {
                mBeforeEdit = ArrayList(mFavoriteView.getFavoriteList() ?: emptyList())
            }
            mFavoriteView.setMode(value, mShowAnimation)
            updateButtons()
        }

    init {
        orientation = VERTICAL
        mFavoriteView.setItemEventListener(object : SpenFavoritePenMiniLayoutV2.ItemEventListener {
            override fun onItemClick(mode: Int, position: Int, info: SpenSettingUIPenInfo) {
                if (mode == SpenFavoritePenMode.EDIT_MODE) {
                    mFavoriteView.deleteFavorite(position)
                } else {
                    mViewItemClickListener?.onViewItemClick(info)
                }
            }

            override fun onAddItemClick() {
                if (isAddButtonEnabled) {
                    mEventListener?.onAddItemClick()
                }
            }
        })
        mFavoriteView.setFavoriteDataChangedListener { list ->
            if (mode != SpenFavoritePenMode.EDIT_MODE) {
                mDataChangedListener?.onFavoriteDataChanged(list)
            }
        }
        addView(mFavoriteView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addEditButton(R.string.pen_string_cancel) {
            mFavoriteView.setFavoriteList(mBeforeEdit)
            mEventListener?.onEditComplete(false)
        }
        addEditButton(R.string.pen_string_done) {
            mDataChangedListener?.onFavoriteDataChanged(ArrayList(mFavoriteView.getFavoriteList() ?: emptyList()))
            mEventListener?.onEditComplete(true)
        }
        addView(mEditButtons)
        this.mode = mode
    }

    private fun addEditButton(textId: Int, onClick: () -> Unit) {
        val button = Button(context)
        button.setText(textId)
        button.setOnClickListener { onClick() }
        mEditButtons.addView(button)
    }

    private fun updateButtons() {
        mEditButtons.visibility =
            if (isPanelModeEnabled && mode == SpenFavoritePenMode.EDIT_MODE) View.VISIBLE else View.GONE
    }

    fun setShowAnimation(needAnimation: Boolean) {
        mShowAnimation = needAnimation
    }

    override fun setFavoriteList(list: List<@JvmSuppressWildcards SpenSettingUIPenInfo>?) {
        mFavoriteView.setFavoriteList(list)
    }

    override fun addFavorite(info: SpenSettingUIPenInfo?): Boolean = mFavoriteView.addFavorite(info, true)

    override fun updateFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean =
        info != null && mFavoriteView.updateFavorite(index, info)

    override fun setFavoriteDataChangedListener(listener: SpenFavoriteDataChangedListener?) {
        mDataChangedListener = listener
    }

    fun setOnEventListener(listener: OnEventListener?) {
        mEventListener = listener
    }

    fun setOnViewItemClickListener(listener: SpenFavoriteViewItemClickListener?) {
        mViewItemClickListener = listener
    }

    fun close() {
        mEventListener = null
        mViewItemClickListener = null
        mDataChangedListener = null
        mFavoriteView.close()
    }
}
