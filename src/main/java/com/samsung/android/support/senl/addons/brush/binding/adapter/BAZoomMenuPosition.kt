/*
 * Moves two views, a zoom menu button and a zoom percentage text, out of the way of the pen and
 * color menus by changing their end and top margins. Both methods read the pen and color
 * rectangles from IBrushMenuInfo and predict where the view would sit with its default margins. If
 * that predicted rectangle intersects either menu, they shift the view by the shorter side of the
 * color rectangle. Changes are written to the view's MarginLayoutParams and followed by
 * requestLayout. The casts expect MarginLayoutParams and a View parent, and fail otherwise.
 */
package com.samsung.android.support.senl.addons.brush.binding.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

object BAZoomMenuPosition {
    private val TAG = Logger.createBrushTag("BAZoomMenuPosition")

    /**
     * On a non-tablet UI this only restores the default end margin. On a tablet it places the
     * predicted rectangle at the parent's right edge, inset by the default margin, at the view's
     * current y. If that rectangle overlaps, for example with a default of 16 and a 60x400 color
     * rect, marginEnd becomes 16 + 60 = 76.
     */
    fun setZoomMenuPosition(view: View, info: IBrushMenuInfo?) {
        info ?: return
        val penRect = info.getPenRect()
        val colorRect = info.getColorRect()

        // An empty pen or color rectangle gives no usable menu bounds, so the current margins are
        // kept.
        if (penRect.width() == 0 || penRect.height() == 0 || colorRect.width() == 0 || colorRect.height() == 0) {
            return
        }

        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        val defaultMargin = view.resources.getDimensionPixelSize(R.dimen.brush_toolbar_zoom_btn_menu_margin)
        val marginStartEnd = defaultMargin

        if (!TabletUtil.isTabletUi()) {
            // Layout is requested only when the value actually changes, which avoids extra layout
            // passes on repeated calls.
            if (lp.marginEnd != marginStartEnd) {
                lp.marginEnd = marginStartEnd
                view.requestLayout()
            }
            return
        }

        // The predicted rectangle is always measured from the parent's right edge, whatever the
        // layout direction, and it uses the view's current width and height.
        val viewTop = view.y.toInt()
        val parent = view.parent as View
        val parentWidth = parent.width
        val containerRight = parentWidth - defaultMargin
        val containerRect = Rect(containerRight - view.width, viewTop, containerRight, viewTop + view.height)

        val overlappedByPen = penRect.intersects(containerRect.left, containerRect.top, containerRect.right, containerRect.bottom)
        val overlappedByColor = colorRect.intersects(containerRect.left, containerRect.top, containerRect.right, containerRect.bottom)
        val isOverlapped = overlappedByPen || overlappedByColor

        // This is the smaller of width and height, so a 80x300 color rect gives 80.
        val colorRectShortSide = if (colorRect.width() > colorRect.height()) colorRect.height() else colorRect.width()

        if (isOverlapped) {
            Logger.d(TAG, "updateZoomMenuPosition. Overlapped menu.")
            lp.marginEnd = marginStartEnd + colorRectShortSide
        } else {
            // When there is no overlap and the margin is already the default, it returns without
            // any layout request.
            if (lp.marginEnd == marginStartEnd) {
                return
            }
            lp.marginEnd = marginStartEnd
        }
        view.requestLayout()
    }

    /**
     * Margins come from dimension resources scaled by the ratio of the view context's densityDpi
     * to the application context's. For example, 480 over 420 scales a 28 px margin to about 31
     * px. The predicted text rectangle is then tested against the menus, and the text is moved
     * down, toward the start, or both.
     */
    fun setZoomTextPosition(view: View, info: IBrushMenuInfo?) {
        info ?: return
        val penRect = info.getPenRect()
        val colorRect = info.getColorRect()
        if (penRect.width() == 0 || penRect.height() == 0 || colorRect.width() == 0 || colorRect.height() == 0) {
            return
        }

        val metrics = view.context.resources.displayMetrics
        val metricsApplication = view.context.applicationContext.resources.displayMetrics
        val defaultDisplayDensity = metrics.densityDpi.toFloat() / metricsApplication.densityDpi

        var marginEnd = if (TabletUtil.isTabletUi()) (view.resources.getDimensionPixelSize(
            R.dimen.base_zoom_percentage_view_margin_end_tablet) * defaultDisplayDensity).toInt() else (view.resources.getDimensionPixelSize(R.dimen.base_zoom_percentage_view_margin_end) * defaultDisplayDensity).toInt()
        val marginTop = if (TabletUtil.isTabletUi()) (view.resources.getDimensionPixelSize(
            R.dimen.base_zoom_percentage_view_margin_top_tablet) * defaultDisplayDensity).toInt() else (view.resources.getDimensionPixelSize(R.dimen.base_zoom_percentage_view_margin_top) * defaultDisplayDensity).toInt()

        val parent = view.parent as View
        val parentWidth = parent.width
        var viewWidth = view.width
        var viewHeight = view.height

        // Before the first layout the size is zero, so measure(0, 0) asks for the unconstrained
        // size and uses the measured values instead.
        if (viewWidth == 0 || viewHeight == 0) {
            view.measure(0, 0)
            viewWidth = view.measuredWidth
            viewHeight = view.measuredHeight
        }

        val containerRect = Rect()
        var containerLeft: Int

        // In LTR the end side is the right, so the rectangle is anchored marginEnd from the
        // parent's right edge. In RTL it starts marginEnd from the left edge.
        if (view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            containerLeft = parentWidth - viewWidth - marginEnd
            containerRect.set(containerLeft, marginTop, parentWidth - marginEnd, marginTop + viewHeight)
        } else {
            containerLeft = marginEnd
            containerRect.set(containerLeft, marginTop, marginEnd + viewWidth, marginTop + viewHeight)
        }

        val overlappedByPen = penRect.intersects(containerRect.left, containerRect.top, containerRect.right, containerRect.bottom)
        val overlappedByColor = colorRect.intersects(containerRect.left, containerRect.top, containerRect.right, containerRect.bottom)
        val isOverlapped = overlappedByPen || overlappedByColor
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        val colorRectShortSide = if (colorRect.width() > colorRect.height()) colorRect.height() else colorRect.width()

        // First it tests the rectangle moved down by the short side. If that is clear, the text
        // only moves down (case 1). Otherwise it tests the original rectangle moved left by the
        // short side. If that still hits a menu, it moves both down and along the end (case 3); if
        // not, it moves only along the end (case 2).
        if (isOverlapped) {
            if (penRect.intersects(containerRect.left, containerRect.top + colorRectShortSide, containerRect.right, containerRect.bottom + colorRectShortSide) || colorRect.intersects(containerRect.left, containerRect.top + colorRectShortSide, containerRect.right, containerRect.bottom + colorRectShortSide)) {
                val isMirrorIntersects =
                    penRect.intersects(containerRect.left - colorRectShortSide, containerRect.top, containerRect.right - colorRectShortSide, containerRect.bottom) || colorRect.intersects(containerRect.left - colorRectShortSide, containerRect.top, containerRect.right - colorRectShortSide, containerRect.bottom)

                if (isMirrorIntersects) {
                    lp.topMargin = marginTop + colorRectShortSide
                    lp.marginEnd = marginEnd + colorRectShortSide
                    view.requestLayout()
                    Logger.d(TAG, "updateZoomTextPosition. Overlapped menu 3.")
                } else {
                    lp.topMargin = marginTop
                    lp.marginEnd = marginEnd + colorRectShortSide
                    view.requestLayout()
                    Logger.d(TAG, "updateZoomTextPosition. Overlapped menu 2.")
                }
            } else {
                lp.marginEnd = marginEnd
                lp.topMargin = marginTop + colorRectShortSide
                view.requestLayout()
                Logger.d(TAG, "updateZoomTextPosition. Overlapped menu 1.")
            }
        } else {
            Logger.d(TAG, "updateZoomTextPosition. Not overlapped menu.")
            // This tracks whether either margin changed, so a single requestLayout covers both and
            // none is issued when nothing differs.
            var isLayoutRequested = false
            if (lp.topMargin != marginTop) {
                lp.topMargin = marginTop
                isLayoutRequested = true
            }

            if (lp.marginEnd != marginEnd) {
                lp.marginEnd = marginEnd
                isLayoutRequested = true
            }

            if (isLayoutRequested) {
                view.requestLayout()
            }
        }
    }
}
