/*
 * Sets up the container of the mini favorite-pen list according to orientation. The constructor
 * reads pixel sizes from resources and precomputes corner radii for view mode and edit mode, and
 * the radii are applied only to the SpenRecyclerView passed to setFavoriteView. Until that call,
 * both setRadius(mode) and updateFavoriteMinSize do nothing, and close detaches the view again.
 * Changing orientation recomputes the radii but does not push them to the view. The class also
 * supplies layout params, the list orientation and, for vertical layouts only, a top offset for
 * the first item.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfigHelper
import com.samsung.android.sdk.pen.setting.widget.SpenRecyclerView
import com.samsung.android.spen.R

internal class SpenFavoritePenMiniLayoutHelper(context: Context, orientation: Int) : SpenLayoutConfigHelper(context, orientation) {
    companion object {
        private const val RADIUS_VIEW_MODE_LEFT_TOP = 0
        private const val RADIUS_VIEW_MODE_RIGHT_TOP = 1
        private const val RADIUS_VIEW_MODE_RIGHT_BOTTOM = 2
        private const val RADIUS_VIEW_MODE_LEFT_BOTTOM = 3
        /**
         * Number of corners in each radius array, which the four index constants above address.
         */
        private const val MAX_RADIUS_LENGTH = 4
    }

    // view-mode pen container radius
    private val mViewRadius = FloatArray(MAX_RADIUS_LENGTH) { 0f }

    // edit-mode pen container radius
    private val mEditRadius = FloatArray(MAX_RADIUS_LENGTH) { 0f }

    /**
     * These pixel sizes are read once in init and are not reread when the orientation changes.
     */
    private val mViewModeLayoutMinHeight: Int
    private val mEditModeLayoutMinHeight: Int
    private val mEditModeLayoutMinWidth: Int
    private val mDefaultRadius: Int
    private val mVerticalFirstItemTopMargin: Int

    private var mFavoriteView: SpenRecyclerView? = null

    init {
        context.resources.let {
            mViewModeLayoutMinHeight = it.getDimensionPixelSize(R.dimen.mini_favorite_setting_list_min_height)
            mEditModeLayoutMinHeight = it.getDimensionPixelSize(R.dimen.mini_favorite_setting_edit_content_min_height)
            mEditModeLayoutMinWidth = it.getDimensionPixelSize(R.dimen.mini_favorite_setting_edit_content_min_width)
            mDefaultRadius = it.getDimensionPixelSize(R.dimen.mini_popup_radius)
            mVerticalFirstItemTopMargin = it.getDimensionPixelSize(R.dimen.mini_favorite_setting_first_item_margin)
        }

        // decide view-mode and edit-mode radius
        decideRadius()
    }

    /**
     * Writes the corners in the order left-top, right-top, right-bottom, left-bottom, the same
     * order applyRadius passes them on.
     */
    private fun setRadius(radius: FloatArray, lt: Float, rt: Float, rb: Float, lb: Float) {
        radius[RADIUS_VIEW_MODE_LEFT_TOP] = lt
        radius[RADIUS_VIEW_MODE_RIGHT_TOP] = rt
        radius[RADIUS_VIEW_MODE_RIGHT_BOTTOM] = rb
        radius[RADIUS_VIEW_MODE_LEFT_BOTTOM] = lb
    }

    /**
     * Mode values other than EDIT_MODE and VIEW_MODE are ignored, so the view keeps its current
     * radii.
     */
    fun setRadius(mode: Int) {
        when (mode) {
            SpenFavoritePenMode.EDIT_MODE -> applyRadius(mEditRadius)
            SpenFavoritePenMode.VIEW_MODE -> applyRadius(mViewRadius)
        }
    }

    @Deprecated("")
    fun updateFavoriteMinSize(adapter: SpenFavoritePenMiniAdapter?) {
        updateFavoriteMinSize(mFavoriteView, adapter)
    }

    /**
     * Returns early when no favorite view is attached, even if target is non-null. Edit mode uses
     * the edit height for vertical and the edit width otherwise. Every other case, including a
     * null adapter, uses mViewModeLayoutMinHeight on whichever axis matches the orientation.
     */
    fun updateFavoriteMinSize(target: View?, adapter: SpenFavoritePenMiniAdapter?) {
        if (mFavoriteView == null) {
            return
        }

        var minSize = mViewModeLayoutMinHeight
        if (adapter?.mode == SpenFavoritePenMode.EDIT_MODE) {
            minSize = if (isVertical()) mEditModeLayoutMinHeight else mEditModeLayoutMinWidth
        }

        target?.let {
            if (isVertical()) {
                it.minimumHeight = minSize
            } else {
                it.minimumWidth = minSize
            }
        }
    }

    private fun applyRadius(radius: FloatArray) {
        // Forwards the array by index, so it depends on the corner order setRadius(FloatArray,
        // ...) writes.
        mFavoriteView?.setRadius(radius[0], radius[1], radius[2], radius[3])
    }

    /**
     * In vertical view mode only the two top corners are rounded, and in horizontal view mode only
     * the two left corners. Edit mode is square on all corners in both orientations.
     */
    private fun decideRadius() {
        if (isVertical()) {
            setRadius(mViewRadius, mDefaultRadius.toFloat(), mDefaultRadius.toFloat(), 0f, 0f)
        } else {
            setRadius(mViewRadius, mDefaultRadius.toFloat(), 0f, 0f, mDefaultRadius.toFloat())
        }

        setRadius(mEditRadius, 0f, 0f, 0f, 0f)
    }

    fun close() {
        mFavoriteView = null
    }

    /**
     * Vertical lists fill the parent's width and centre horizontally. Horizontal lists fill the
     * height and centre vertically.
     */
    fun getFavoriteParams(): ViewGroup.LayoutParams {
        if (isVertical()) {
            return RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }

        return RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }

    /**
     * Returns null for horizontal layouts, so callers must handle the case where there is no
     * decoration.
     */
    fun getItemDecoration(): RecyclerView.ItemDecoration? {
        if (isHorizontal()) {
            return null
        }

        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the item at adapter position 0 gets the extra top offset. All other items
                // keep the offsets the superclass gives them.
                if (parent.getChildAdapterPosition(view) == 0) { // first item
                    outRect.top = mVerticalFirstItemTopMargin
                }
            }
        }
    }

    fun getLayoutOrientation(): Int {
        // helper orientation 0 lays the list out horizontally
        return if (orientation == 0) {
            RecyclerView.HORIZONTAL
        } else {
            RecyclerView.VERTICAL
        }
    }

    fun setFavoriteView(favoriteView: SpenRecyclerView?) {
        mFavoriteView = favoriteView
        // Attaching a view applies the view-mode radii at once, whatever the adapter's current
        // mode.
        setRadius(SpenFavoritePenMode.VIEW_MODE)
    }

    override fun setOrientation(orientation: Int) {
        super.setOrientation(orientation)
        // The radius arrays are recomputed here but not reapplied. A later setRadius(mode) call is
        // needed to update an attached view.
        decideRadius()
    }
}
