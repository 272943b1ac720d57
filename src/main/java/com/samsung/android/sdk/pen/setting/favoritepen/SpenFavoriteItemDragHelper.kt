/*
 * Drives drag-to-reorder of favorite pen items in a RecyclerView as an ItemTouchHelper callback.
 * ItemTouchHelper calls onSelectedChanged when a drag starts or ends, onChildDraw on every frame,
 * onMove when items swap and clearView at the end, and each of these hands its work to the current
 * ReorderHelper. The plain ReorderHelper scales the item and clamps its movement inside the list,
 * while OutsideReorderHelper hides the item and reports its position to a mini-view drag listener.
 * The flag mIsRequestedStop is set when the drag state ends and is used up by the next
 * onChildDraw. setOnPenMiniDragListener swaps the helper and carries over its drop listener, tool
 * type and orientation.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfigHelper
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.spen.R

@SuppressLint("LongLogTag")
class SpenFavoriteItemDragHelper(private val mContext: Context, private var mItemMoveListener: OnItemMoveListener?) :
    ItemTouchHelper.Callback() {
    /**
     * Uses the larger display side, so the area searched around the dragged item for swap targets
     * spans any child the list can show.
     */
    private var mBoundingBoxMargin: Int
    /**
     * Set true by onSelectedChanged when the drag state ends, then read and cleared through
     * onChildDraw and setItemScaleAnimation.
     */
    private var mIsRequestedStop = false
    /**
     * Replaced as a whole by setOnPenMiniDragListener, so callers must not keep a reference to it.
     */
    private var mReorderHelper = ReorderHelper(mContext, null)

    init {
        // Bounding box margin is the larger side of the display
        mBoundingBoxMargin = mContext.resources.displayMetrics.run {
            if (widthPixels > heightPixels) widthPixels else heightPixels
        }
    }

    /**
     * After this, onMove still returns true for same-type items but no longer reports the move.
     */
    fun close() { mItemMoveListener = null }

    /**
     * Shared path for entering and leaving a drag; a null view holder, as given when a drag ends,
     * does nothing.
     */
    private fun setItemScaleAnimation(viewHolder: RecyclerView.ViewHolder?, isEntryDragItem: Boolean) {
        if (viewHolder == null) {
            return
        }

        // Passes the current stop request into the helper before it animates; OutsideReorderHelper
        // checks this flag to stop sending position updates.
        mReorderHelper.requestDragStop(mIsRequestedStop)
        if (isEntryDragItem) {
            mReorderHelper.startDrag(viewHolder.itemView)
        } else {
            // when release drag item, request stopping drag action
            mReorderHelper.endDrag(viewHolder.itemView)
            // Cleared right after the end animation so later onChildDraw calls during the settle
            // animation do not run endDrag again.
            mIsRequestedStop = false
        }
    }

    // for supporting boundingBoxMargin
    override fun getBoundingBoxMargin(): Int {
        return mBoundingBoxMargin
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Swipe flags are zero, so only drag directions chosen by the current helper are allowed.
        return makeMovementFlags(mReorderHelper.getDragFlags(), 0) // For Drag.
    }

    /**
     * Long press never starts a drag; the drag has to be started on the ItemTouchHelper directly.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onMove(recyclerView: RecyclerView, sourceView: RecyclerView.ViewHolder, targetView: RecyclerView.ViewHolder): Boolean {
        // Items of different view types never swap; returning false tells ItemTouchHelper no move
        // took place.
        if (sourceView.itemViewType != targetView.itemViewType) return false

        // Hover text is cleared while moving and put back from the item's tag in clearView.
        SpenSettingUtilHover.setHoverText(sourceView.itemView, null)
        // True is returned even when no listener is set or the listener returns false.
        mItemMoveListener?.onItemMove(sourceView.adapterPosition, targetView.adapterPosition)
        return true
    }

    /**
     * Left empty because the swipe flags are zero.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        Log.i(TAG, "clearView()")
        // A null tag turns into the text "null" through Kotlin's nullable toString.
        viewHolder.itemView.apply { SpenSettingUtilHover.setHoverText(this, tag.toString()) }
        mReorderHelper.clearView(viewHolder)
    }

    /**
     * ItemTouchHelper keeps calling this after release while the item settles, which is when a
     * pending stop request is handled.
     */
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Runs at most once per release, because setItemScaleAnimation clears the flag.
        if (mIsRequestedStop) {
            setItemScaleAnimation(viewHolder, false)
        }
        // The base helper clamps the offset inside the list; the outside helper reports the offset
        // and returns it unchanged.
        val positionPointF = mReorderHelper.updateChildDraw(viewHolder.itemView, recyclerView, dX, dY)
        super.onChildDraw(c, recyclerView, viewHolder, positionPointF.x , positionPointF.y, actionState, isCurrentlyActive)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Any other state, such as the idle state sent on release with a null holder, only
        // requests a stop.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mIsRequestedStop = false
            setItemScaleAnimation(viewHolder,true)
        } else {
            mIsRequestedStop = true
        }
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder,
                             target: RecyclerView.ViewHolder): Boolean {
        val available = super.canDropOver(recyclerView, current, target)
        // handle drag and drop if target pen is visible item
        val targetPosition = target.adapterPosition
        // Requires a LinearLayoutManager, otherwise the cast throws. With items 2 to 6 completely
        // visible, target 7 is rejected even if it overlaps.
        return if (targetPosition >= (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            && targetPosition <= (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()) {
            available
        } else {
            false
        }
    }

    override fun chooseDropTarget(selected: RecyclerView.ViewHolder, dropTargets: List<RecyclerView.ViewHolder>,
                                  curX: Int, curY: Int): RecyclerView.ViewHolder? {
        // The outside helper moves Y up by its offset, so the target is picked above the touch
        // point.
        val positionPointF = mReorderHelper.adjustCurrentPositionForDropTarget(curX, curY)
        return super.chooseDropTarget(selected, dropTargets, positionPointF.x, positionPointF.y)
    }

    fun setToolType(toolType: Int) {
        mReorderHelper.setToolType(toolType)
    }

    fun setOnItemDropListener(dropListener: OnItemDropListener?) {
        mReorderHelper.setItemDropListener(dropListener)
    }

    fun setOnPenMiniDragListener(listener: OnFavoritePenMiniViewDragListener?) {
        Log.i(TAG, "setOnPenMiniDragListener()")
        // A null listener gives a plain ReorderHelper; either way the old helper hands its state
        // to the new one.
        mReorderHelper = listener?.let {
            OutsideReorderHelper(mContext, it, mReorderHelper)
        } ?: ReorderHelper(mContext, mReorderHelper)
    }

    fun setOrientation(orientation: Int) {
        Log.i(TAG, "setOrientation($orientation)")
        mReorderHelper.setOrientation(orientation)
    }

    interface OnItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    }

    interface OnItemDropListener {
        fun OnItemDrop(viewHolder: RecyclerView.ViewHolder?)
    }

    /**
     * Base reorder strategy; orientation comes from the previous helper or defaults to portrait.
     */
    open inner class ReorderHelper(
        context: Context,
        helper: ReorderHelper?
    ): SpenLayoutConfigHelper(context, helper?.getOrientation() ?: Configuration.ORIENTATION_PORTRAIT) {
        /**
         * Read only through getItemOffsetValue, which OutsideReorderHelper uses.
         */
        private val itemOffsetValue: Int = context.resources
            .getDimensionPixelSize(R.dimen.mini_favorite_pen_view_reorder_outside_offset_y)
        private var itemDropperListener: OnItemDropListener? = null
        private var isDragStopped = false
        private var toolType = MotionEvent.TOOL_TYPE_FINGER

        private val mNormalOffsetY: Int
        private val mVerticalFirstItemOffsetY: Int

        init {
            context.resources.apply {
                // For magnifing effect, we need to add dummy offset to item
                val baseHeight = getDimensionPixelSize(R.dimen.mini_favorite_pen_view_height).toFloat()
                // Half the extra height from a 1.1 scale-up; a base of 100 px gives (110 - 100) /
                // 2 = 5 px of room at the leading edge.
                mNormalOffsetY = (baseHeight * 1.1F - baseHeight).toInt() / 2
                // The first item of a vertical list also needs the first-item margin on top of the
                // scale room.
                mVerticalFirstItemOffsetY = getDimensionPixelSize(R.dimen.mini_favorite_setting_first_item_margin) + mNormalOffsetY
            }

            // Copying the listener and tool type keeps these settings when the helper is replaced.
            if (helper != null) {
                setItemDropListener(helper.itemDropperListener)
                toolType = helper.getToolType()
            }
        }

        fun getItemDropperListener(): OnItemDropListener? { return itemDropperListener }

        fun getItemOffsetValue() = itemOffsetValue

        fun isDragStopped() = isDragStopped

        open fun getToolType() = toolType

        open fun adjustCurrentPositionForDropTarget(curX: Int, curY: Int): Point {
            return Point(curX, curY)
        }

        /**
         * Caps the displacement so the item's far edge stays within parentLength + maxOffset; with
         * parent 500, right 450, offset 0 and displacement 80, 530 > 500 gives 50.
         */
        fun adjustMaxDisplacement(displacement: Float, itemMaxPosition: Int, maxOffset: Int, parentLength: Int): Float {
            return if ((itemMaxPosition + displacement) > (parentLength + maxOffset)) {
                (parentLength - itemMaxPosition + maxOffset).toFloat()
            } else {
                displacement
            }
        }

        /**
         * Raises the displacement so the near edge stays at or past minOffset; with top 20,
         * minOffset 5 and displacement -40, -20 < 5 gives -15.
         */
        fun adjustMinDisplacement(displacement: Float, itemMinPosition: Int, minOffset: Int): Float {
            return if (itemMinPosition + displacement < minOffset) {
                (-itemMinPosition + minOffset).toFloat()
            } else {
                displacement
            }
        }

        /**
         * Only runs if a drop listener was set; the outside variant calls this after its own work.
         */
        open fun clearView(viewHolder: RecyclerView.ViewHolder) {
            getItemDropperListener()?.OnItemDrop(viewHolder)
        }

        /**
         * Undoes the scale and fade started by startDrag.
         */
        open fun endDrag(itemView: View) {
            itemView.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(SCALE_ANIMATION_DURATION.toLong())
                .setInterpolator(SpenSettingUtilAnimation.getInterpolator(4))
                .start()
        }

        open fun getDragFlags(): Int {
            // Drags stay on the list's axis: up and down when vertical, left and right otherwise.
            return if (isVertical()) ItemTouchHelper.UP or ItemTouchHelper.DOWN else ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        }

        fun requestDragStop(stopped: Boolean) {
            isDragStopped = stopped
        }

        fun setItemDropListener(listener: OnItemDropListener?) {
            itemDropperListener = listener
        }

        open fun setToolType(toolType: Int) { this.toolType = toolType }

        /**
         * Grows the item by 1.1 and fades it to 0.6 to show it is lifted.
         */
        open fun startDrag(itemView: View) {
            itemView.animate()
                .scaleX(SCALE_UP_RATIO)
                .scaleY(SCALE_UP_RATIO)
                .alpha(SCALE_UP_ALPHA)
                .setDuration(SCALE_ANIMATION_DURATION.toLong())
                .setInterpolator(SpenSettingUtilAnimation.getInterpolator(4))
                .start()
        }

        /**
         * Returns the displacement clamped so the scaled item stays inside the list on its axis
         * only.
         */
        open fun updateChildDraw(childView: View, parentView: RecyclerView, dX: Float, dY: Float): PointF {
            val index = parentView.getChildAdapterPosition(childView)
            val pointF = PointF(dX, dY)

            // If the item is located at the top or left boundary, add an offset to it.
            if (isVertical()) {
                // Index 0 gets the larger first-item offset, so the top item's scaled edge does
                // not leave the list.
                pointF.y = adjustMinDisplacement(pointF.y, childView.top,
                    if (index == 0) mVerticalFirstItemOffsetY else mNormalOffsetY)
                pointF.y = adjustMaxDisplacement(pointF.y, childView.bottom, 0, parentView.height)
            } else { // HORIZONTAL
                // The horizontal case reuses the Y-derived offset for the X start edge.
                pointF.x = adjustMinDisplacement(pointF.x, childView.left, mNormalOffsetY)
                pointF.x = adjustMaxDisplacement(pointF.x, childView.right, 0, parentView.width)
            }

            return pointF
        }
    }

    /**
     * Outside variant: the real item is hidden and a floating copy shown by the listener follows
     * the drag, which may leave the list.
     */
    inner class OutsideReorderHelper(context: Context,
        private val mPenMiniViewDragListener: OnFavoritePenMiniViewDragListener,
        prevHelper: ReorderHelper):
        ReorderHelper(context, prevHelper) {

        /**
         * Fingers get the dimension offset, any other tool zero; this value is also passed to
         * onStartDrag.
         */
        private var mReorderOutsideOffsetY = getOutsideReorderOffset(getToolType())

        private fun getOutsideReorderOffset(toolType: Int): Int {
            return when (toolType) {
                MotionEvent.TOOL_TYPE_FINGER -> getItemOffsetValue()
                else -> 0
            }
        }

        /**
         * Clamps the drag so the item may pass the list edges by set amounts, then reports its new
         * top-left corner.
         */
        private fun notifyUpdatePosition(itemView: View, recyclerView: View, dX: Float, dY: Float) {
            val isToolTypeFinger = (getToolType() == MotionEvent.TOOL_TYPE_FINGER)
            val itemOffset: Int = getItemOffsetValue()
            val startBoundaryX: Int
            val endBoundaryX: Int
            val startBoundaryY: Int
            val endBoundaryY: Int

            val position = PointF(dX, dY)

            if (isVertical()) {
                // Vertical finger with offset 30: 30 px beyond the top and 30 beyond the bottom;
                // other tools get 60 at the top and 0 at the bottom.
                startBoundaryY = if (isToolTypeFinger) itemOffset else (itemOffset * 2)
                endBoundaryY = if (isToolTypeFinger) itemOffset else 0
                // Across the list axis the item may stick out by half its own size on each side.
                startBoundaryX = itemView.width / 2
                endBoundaryX = startBoundaryX
            } else {
                if (isLTR()) {
                    startBoundaryX = if (isToolTypeFinger) itemOffset else (itemOffset * 2)
                    endBoundaryX = if (isToolTypeFinger) itemOffset else 0
                } else { // RTL
                    // RTL swaps the start and end amounts of the LTR case for non-finger tools.
                    startBoundaryX = if (isToolTypeFinger) itemOffset else 0
                    endBoundaryX = if (isToolTypeFinger) itemOffset else (itemOffset * 2)
                }
                startBoundaryY = itemView.height / 2
                endBoundaryY = startBoundaryY
            }

            // Limit boundary position of moving mini item
            position.x = adjustMinDisplacement(position.x, itemView.left, -startBoundaryX)
            // The start limits are negated, so the minimum lets the item go past the leading edge.
            position.x = adjustMaxDisplacement(position.x, itemView.right, endBoundaryX, recyclerView.width)
            position.y = adjustMinDisplacement(position.y, itemView.top, -startBoundaryY)
            position.y = adjustMaxDisplacement(position.y, itemView.bottom, endBoundaryY, recyclerView.height)

            mPenMiniViewDragListener.onUpdatePosition(itemView.left + position.x.toInt(), itemView.top + position.y.toInt())
        }

        override fun adjustCurrentPositionForDropTarget(curX: Int, curY: Int) =
            Point(curX, curY - mReorderOutsideOffsetY)

        /**
         * Alpha is restored and the listener told before the drop listener runs.
         */
        override fun clearView(viewHolder: RecyclerView.ViewHolder) {
            viewHolder.itemView.alpha = 1.0f
            mPenMiniViewDragListener.onDropped()
            super.clearView(viewHolder)
        }

        /**
         * No animation here; the listener is given the final resting corner.
         */
        override fun endDrag(itemView: View) {
            mPenMiniViewDragListener.onDropToPosition(itemView.left, itemView.top)
        }

        /**
         * Adds the cross-axis directions so the item can be pulled out of the list.
         */
        override fun getDragFlags(): Int = super.getDragFlags() or
                    (if (isVertical()) (ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) else (ItemTouchHelper.UP or ItemTouchHelper.DOWN))

        /**
         * The offset is only recomputed when the tool type really changes.
         */
        override fun setToolType(toolType: Int) {
            val toolTypeChanged = (getToolType() != toolType)
            super.setToolType(toolType)
            if (toolTypeChanged) {
                mReorderOutsideOffsetY = getOutsideReorderOffset(getToolType())
            }
        }

        override fun startDrag(itemView: View) {
            // Hides the real item and sends its corner first, so the floating copy starts where
            // the item was.
            itemView.alpha = 0.0f
            mPenMiniViewDragListener.onUpdatePosition(itemView.left, itemView.top)

            // The cast requires the view with this id to be a SpenFavoritePenMiniView.
            val penMiniView = itemView.findViewById<View>(R.id.favorite_pen_item) as SpenFavoritePenMiniView
            val penInfo = SpenSettingUIPenInfo().apply {
                name = penMiniView.getPenName()
                color = penMiniView.getPenColor()
                sizeLevel = penMiniView.getPenSizeLevel()
            }
            mPenMiniViewDragListener.onStartDrag(penInfo, mReorderOutsideOffsetY, penMiniView.isSelected)
        }

        /**
         * The displacement is returned unchanged; position updates stop once the helper's stop
         * flag is set.
         */
        override fun updateChildDraw(childView: View, parentView: RecyclerView, dX: Float, dY: Float): PointF {
            if (!isDragStopped()) {
                notifyUpdatePosition(childView, parentView, dX, dY)
            }

            return PointF(dX, dY)
        }
    }

    /**
     * The scale ratio here matches the 1.1 factor used for the magnify offsets.
     */
    companion object {
        private const val TAG = "SpenFavoriteItemDragHelper"
        private const val SCALE_UP_RATIO = 1.1F
        private const val SCALE_UP_ALPHA = 0.6F
        private const val SCALE_ANIMATION_DURATION = 200
    }
}
