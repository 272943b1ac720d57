/*
 * Turns a favorite-pen list into RecyclerView rows of three kinds: pen rows (view type 1), an
 * add-button row (type 2), and an empty placeholder for any other type. Binding branches on the
 * base adapter's mode, where 1 is treated as view mode and 2 as edit mode. Pen rows get pen info,
 * selection state and delete or background visibility. The add row shows only in view mode while
 * penCount is below maxCount. Partial rebinds use integer payloads (1 redraws selection only, 2
 * refreshes the whole pen row), and clicks, long clicks and drag moves are forwarded to registered
 * listeners or to the base class's changePen.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.spen.R

/**
 * The context is passed on with !!, so a null context throws NullPointerException during
 * construction even though the parameter type allows null.
 */
@SuppressLint("LongLogTag")
class SpenFavoritePenMiniAdapter(
    context: Context?,
    maxCount: Int,
    list: List<SpenSettingUIPenInfo>?,
    private val mItemLayoutId: Int
) : SpenFavoritePenBaseAdapter(context!!, maxCount, list), SpenFavoriteItemDragHelper.OnItemMoveListener {
    /**
     * Animator durations are in milliseconds, so the add button fades over 100 ms while its row
     * bounds change over 400 ms.
     */
    private val ADD_BUTTON_ALPHA_ANIMATION_DURATION = 100
    private val ADD_BUTTON_HEIGHT_ANIMATION_DURATION = 400
    private var mDragStartListener: OnItemDragStartListener? = null
    /**
     * Both holder types read this during binding to decide whether visibility and selection
     * changes animate; setFavoriteList resets it to false, so callers must call
     * setItemAnimation(true) again before a change that should animate.
     */
    private var mIsNeedAnimation = false
    private var mOnItemEventListener: OnItemEventListener? = null

    interface OnItemDragStartListener {
        fun onItemDragStart(viewHolder: ViewHolder)
    }

    interface OnItemEventListener {
        fun onAddItemClick()
        fun onItemClick(mode: Int, position: Int)
    }

    /**
     * View type 1 inflates the caller-supplied item layout, type 2 the add layout, and every other
     * value falls through to the empty placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.i(TAG, "onCreateViewHolder() viewType=$viewType")
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(mItemLayoutId, parent, false)
                MiniFavoritePenViewHolder(
                    view,
                    R.id.favorite_pen_item,
                    R.id.delete_icon,
                    R.id.pen_rounded_bg
                )
            }
            2 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.setting_mini_favorite_add_view, parent, false)
                MiniAddViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.setting_mini_favorite_empty_view, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.i(TAG, "onBindViewHolder() position=$position")
        val isViewMode = mode == 1
        // For example, with penCount 3 and maxCount 5 the add row can appear; with 5 and 5 it
        // stays gone.
        val hasSpaceForAdd = penCount < maxCount
        if (holder.itemViewType == 2) {
            val miniAddViewHolder = holder as MiniAddViewHolder
            val visibility = if (isViewMode && hasSpaceForAdd) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Animation is requested only while there is room, so when the list is full the add
            // row changes without animating.
            miniAddViewHolder.setVisibility(visibility, mIsNeedAnimation && hasSpaceForAdd)
        } else {
            updatePenView(holder, position, isViewMode)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads[0] is Int && holder.getItemViewType() == 1) {
            when (payloads[0] as Int) {
                1 -> {
                    val miniViewHolder = holder as MiniFavoritePenViewHolder
                    val isSelected = mode == 1 && selectedPosition == position
                    // A selection-only payload always animates, whatever mIsNeedAnimation holds.
                    miniViewHolder.setSelected(isSelected, true)
                }
                2 -> {
                    val isViewMode = mode == 1
                    updatePenView(holder, position, isViewMode)
                }
                else -> Log.i(TAG, "Not support payload.")
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        private const val TAG = "SpenFavoritePenMiniAdapter"
    }

    inner class EmptyViewHolder(itemView: View) : ViewHolder(itemView)
    inner class MiniAddViewHolder(itemView: View) : ViewHolder(itemView) {
        var mAddButton: ImageView? = null
        /**
         * Start makes the button visible so a fade-out stays visible while it runs. End applies
         * the final visibility from the mode current at that moment and resets alpha to 1, so a
         * later non-animated show is not left transparent.
         */
        private val mAddButtonAniListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                mAddButton?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animator: Animator) {
                mAddButton?.visibility = if (mode == 1) View.VISIBLE else View.GONE
                mAddButton?.alpha = 1f
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }
        private val mAddViewEditModeHeight: Int
        private val mAddViewEditModeWidth: Int
        /**
         * Pixel sizes are read once per holder, and setVisibility picks between them when the mode
         * changes.
         */
        private val mAddViewViewModeHeight: Int

        init {
            mAddButton = itemView.findViewById(R.id.add_icon)
            if (mAddButton != null) {
                SpenSettingUtilHover.setHoverEffect(
                    mAddButton,
                    itemView.context.resources
                        .getDimensionPixelSize(R.dimen.mini_favorite_pen_view_round_bg_elevation_hover),
                    mAddButton!!.elevation
                )
                mAddButton!!.setOnClickListener { view -> onAddClick(this@SpenFavoritePenMiniAdapter, view) }
            }
            mAddViewViewModeHeight =
                itemView.context.resources.getDimensionPixelSize(R.dimen.mini_favorite_pen_view_height)
            mAddViewEditModeHeight =
                itemView.context.resources.getDimensionPixelSize(R.dimen.mini_favorite_pen_add_view_edit_mode_height)
            mAddViewEditModeWidth =
                itemView.context.resources.getDimensionPixelSize(R.dimen.mini_favorite_pen_add_view_edit_mode_width)
        }

        /**
         * ChangeBounds animates the row's size change, while the ObjectAnimator fades only the
         * button's alpha.
         */
        private fun animateVisibility(
            adapter: SpenFavoritePenMiniAdapter,
            holder: MiniAddViewHolder,
            isShow: Boolean
        ) {
            val transitionSet = TransitionSet()
            transitionSet.addTransition(ChangeBounds())
            transitionSet.setDuration(adapter.ADD_BUTTON_HEIGHT_ANIMATION_DURATION.toLong())
            transitionSet.setInterpolator(
                SpenSettingUtilAnimation.getInterpolator(
                    11
                )
            )
            val objectAnimator = ObjectAnimator.ofFloat(holder.mAddButton, "alpha", 0.0f, 1.0f)
            objectAnimator.setDuration(adapter.ADD_BUTTON_ALPHA_ANIMATION_DURATION.toLong())
            objectAnimator.setInterpolator(
                SpenSettingUtilAnimation.getInterpolator(
                    15
                )
            )
            objectAnimator.addListener(holder.mAddButtonAniListener)
            if (!isShow) {
                // The default range 0→1 fades in; hiding swaps it to 1→0.
                objectAnimator.setFloatValues(1.0f, 0.0f)
            }
            objectAnimator.start()
            // beginDelayedTransition records the current bounds so the next layout pass animates
            // toward the layout params already set in setVisibility.
            TransitionManager.beginDelayedTransition(
                holder.itemView as ViewGroup,
                transitionSet
            )
        }

        private fun onAddClick(adapter: SpenFavoritePenMiniAdapter, view: View?) {
            adapter.onAddItemEvent()
        }

        fun setVisibility(visibility: Int, isNeedAnimation: Boolean) {
            // Zero is View.VISIBLE, so every other value, including GONE, counts as hidden.
            val isVisible = visibility == 0
            mAddButton?.isEnabled = isVisible
            if (itemView.layoutParams != null) {
                val height = if (isVisible) mAddViewViewModeHeight else mAddViewEditModeHeight
                // In view mode the width is also set to the view-mode height.
                val width = if (isVisible) mAddViewViewModeHeight else mAddViewEditModeWidth
                // A full list forces height 0 in either mode, so the row takes no space even if
                // visibility says VISIBLE.
                val finalHeight = if (penCount >= maxCount) 0 else height
                itemView.layoutParams.height = finalHeight
                itemView.layoutParams.width = width
            }
            if (!isNeedAnimation) {
                mAddButton?.visibility = visibility
                return
            }
            // Posting delays the animation until after the current bind and layout have been
            // queued, so the transition sees the new layout params.
            itemView.post {
                animateVisibility(
                    this@SpenFavoritePenMiniAdapter,
                    this@MiniAddViewHolder, isVisible
                )
            }
        }
    }

    inner class MiniFavoritePenViewHolder(
        itemView: View,
        favoritePenViewViewId: Int,
        deleteButtonId: Int,
        roundBgViewId: Int
    ) : SpenFavoriteViewHolder(
        itemView, favoritePenViewViewId, deleteButtonId, roundBgViewId
    ), View.OnClickListener, View.OnLongClickListener {
        public override fun finalize() {
            super.finalize()
        }

        fun setViewMode(mode: Int) {
            // Only a SpenFavoritePenMiniView receives the mode; any other pen view leaves the call
            // without effect.
            if (mFavoritePenView != null && mFavoritePenView is SpenFavoritePenMiniView) {
                (mFavoritePenView as SpenFavoritePenMiniView).setMode(mode)
            }
        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            // -1 is RecyclerView.NO_POSITION, returned while the holder's position is pending, so
            // such clicks are dropped.
            if (adapterPosition == -1) {
                return
            }
            // In view mode a new selection rebinds both the new and the old row with payload 1.
            // For example, with row 2 selected, a click on row 4 redraws rows 4 and 2, selection
            // only.
            if (mode == 1 && selectedPosition != adapterPosition) {
                val oldSelectedPosition = selectedPosition
                setSelectedPosition(adapterPosition)
                notifyItemChanged(selectedPosition, 1)
                notifyItemChanged(oldSelectedPosition, 1)
            }
            // The listener is told in both modes with the current mode; in edit mode the container
            // has no click listener, so such clicks come from the delete button.
            onItemEvent(adapterPosition)
        }

        override fun setInfo(penInfo: SpenSettingUIPenInfo, penColor: Int, colorName: String?) {
            super.setInfo(penInfo, penColor, colorName)
            // View mode hides delete and background and makes the container selectable; edit mode
            // shows them and makes the container non-clickable.
            if (mode == 1) {
                setDeleteButtonVisibility(8, mIsNeedAnimation)
                setRoundBackgroundVisibility(8, mIsNeedAnimation)
                mContainer.setOnClickListener(this)
            } else if (mode == 2) {
                setDeleteButtonVisibility(0, mIsNeedAnimation)
                setRoundBackgroundVisibility(0, mIsNeedAnimation)
                mContainer.setOnClickListener(null)
                mContainer.isClickable = false
            }
        }

        override fun onLongClick(v: View): Boolean {
            // Dragging starts only in view mode with more than one pen. Returning false leaves the
            // long click unconsumed.
            if (mode == 1 && penCount > 1 && mDragStartListener != null) {
                mDragStartListener!!.onItemDragStart(this)
            }
            return false
        }

        init {
            // The delete button shares this holder's onClick handler with the container.
            if (mDeleteButton != null) {
                mDeleteButton!!.setOnClickListener(this)
            }
            itemView.setOnLongClickListener(this)
        }
    }

    override fun setMode(mode: Int) {
        super.setMode(mode)
    }

    override fun getMode(): Int {
        return super.getMode()
    }

    override fun setFavoriteList(favoriteList: List<SpenSettingUIPenInfo>?) {
        super.setFavoriteList(favoriteList)
        // Every new list turns animation off, so a full rebind after it draws without animating.
        setItemAnimation(false)
    }

    override fun getFavoriteList(): MutableList<SpenSettingUIPenInfo>? {
        return super.getFavoriteList()
    }

    fun setItemAnimation(isNeedAnimation: Boolean) {
        mIsNeedAnimation = isNeedAnimation
    }

    public override fun getItemOffset(): Int {
        return 1
    }

    fun setOnItemEventListener(listener: OnItemEventListener?) {
        mOnItemEventListener = listener
    }

    fun setOnItemDragStartListener(listener: OnItemDragStartListener?) {
        mDragStartListener = listener
    }

    /**
     * The drag helper gets changePen's result as the answer to whether the move happened.
     */
    override fun onItemMove(fromPos: Int, toPos: Int): Boolean {
        return changePen(fromPos, toPos)
    }

    private fun onAddItemEvent() {
        if (mOnItemEventListener != null) {
            mOnItemEventListener!!.onAddItemClick()
        }
    }

    /**
     * Returns true only when a listener received the event.
     */
    private fun onItemEvent(position: Int): Boolean {
        if (mOnItemEventListener != null) {
            mOnItemEventListener!!.onItemClick(mode, position)
        } else {
            return false
        }
        return true
    }

    private fun updatePenView(holder: ViewHolder, position: Int, isViewMode: Boolean) {
        // Selection animates only when animation is enabled and this row is the selected one, so
        // deselected rows never animate here.
        val isSelected = selectedPosition == position
        val miniViewHolder = holder as MiniFavoritePenViewHolder
        val penInfo = getPenInfo(position)
        // When getPenInfo gives null, the row keeps its previous info but still gets the mode and
        // selection.
        if (penInfo != null) {
            miniViewHolder.setInfo(penInfo, getVisiblePenColor(penInfo.color), getColorName(penInfo.hsv))
        }
        miniViewHolder.setViewMode(if (isViewMode) 1 else 2)
        miniViewHolder.setSelected(
            isViewMode && isSelected,
            mIsNeedAnimation && isSelected
        )
    }


    override fun close() {
        // The drag listener is cleared before the base adapter closes.
        mDragStartListener = null
        super.close()
    }
}
