/*
 * Provides a pen-aware RecyclerView for folder lists that rounds the list's corners and draws row
 * dividers through an item decoration added in each constructor. Scroll requests are filtered by
 * inspecting the call stack: scrolls reached from touch handling are dropped, and those from frame
 * callbacks go through. Drawer navigation uses a custom smooth scroller whose speed is given in
 * milliseconds per inch. The decoration reads the inherited layout mode bits on every draw pass,
 * so which corners and dividers appear follows that mode.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderCommonHolder;

public class FolderPenRecyclerView extends PenRecyclerView {

    public FolderPenRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FolderPenRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FolderPenRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        addItemDecoration(new RoundedDecoration(context));
    }

    @Override
    public void scrollBy(int x, int y) {
        // check if onTouch and doCallbacks in scrollHistory Stack
        for (StackTraceElement scrollHistory : Thread.currentThread().getStackTrace()) {
            // Frames are walked innermost first, so the nearest onTouchEvent or doCallbacks frame
            // decides the outcome; a call with neither frame falls through to a normal scroll at
            // the end.
            if (scrollHistory.getMethodName().equals("onTouchEvent")) {
                return;
            }
            else if (scrollHistory.getMethodName().equals("doCallbacks")){
                super.scrollBy(x, y);
                return;
            }
        }
        super.scrollBy(x, y);
    }

    /**
     * Vertical-only form that bypasses this class's stack check by calling the parent's
     * two-argument version directly.
     */
    public void scrollBy(int y) {
        super.scrollBy(0, y);
    }

    public void scrollToBottom() {
        // Needs an adapter to be set; jumps without animation to the last position.
        scrollToPosition(getAdapter().getItemCount() - 1);
    }

    public void smoothScrollToPositionForDrawer(int position) {
        // At 500 ms per inch on a 480 dpi screen, each pixel takes about 1.04 ms, so a 960 px
        // distance takes about one second.
        smoothScrollToPositionForDrawer(position, 500f);
    }

    public void smoothScrollToPositionForDrawer(int position, final float MILLISECONDS_PER_INCH) {
        // Starting the custom scroller below on the layout manager replaces this plain smooth
        // scroll, so the final speed is the one computed here.
        super.smoothScrollToPosition(position);
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return;
        }
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics metrics) {
                return MILLISECONDS_PER_INCH / metrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        manager.startSmoothScroll(smoothScroller);
    }

    /**
     * Non-static so it can read the outer view's resources and layout mode; the divider drawable
     * may be null and is checked before use.
     */
    public class RoundedDecoration extends ItemDecoration {
        final SeslRoundedCorner mListRoundedCorner;
        final Drawable mDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.notes_simple_item_divider_bg, null);

        public RoundedDecoration(Context context) {
            mListRoundedCorner = new SeslRoundedCorner(context, false);
            // Rounds all four corners of the whole list area; per-row corners are chosen
            // separately in onDraw.
            mListRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT
                    | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT
                    | SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT
                    | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT);
            mListRoundedCorner.setRoundedCornerColor(SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT
                            | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT
                            | SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT
                            | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT,
                    getResources().getColor(R.color.round_corner_color, null));
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Neither row nor list corners are drawn while bit 8 or 0x20 of the layout mode is
            // set.
            if ((mLayoutMode & 8) > 0 || (mLayoutMode & 0x20) > 0) {
                return;
            }

            final int childCount = parent.getChildCount();
            // Set roundedCorner to each view
            for (int index = 0; index < childCount; index++) {
                View child = parent.getChildAt(index);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                // With three children, the first gets top corners, the middle gets none and the
                // last gets bottom corners; a single child gets all four.
                int roundedTypeForDex = 0x0;
                if (index == 0) {
                    roundedTypeForDex |= SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT;
                    if (childCount <= 1) {
                        roundedTypeForDex |= SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT;
                        roundedTypeForDex |= SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT;
                    }
                } else if (index == childCount -1) {
                    roundedTypeForDex |= SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT;
                }

                // Row corners reach the holder only when bit 0x10 is set, and then every child's
                // holder must be a FolderCommonHolder or the cast fails.
                if ((mLayoutMode & 0x10) > 0) {
                    ((FolderCommonHolder) holder).decorateRoundedCorner(16, roundedTypeForDex);
                }
            }

            if (childCount > 0) {
                mListRoundedCorner.drawRoundedCorner(canvas);
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
            // Dividers are suppressed whenever bit 0x10 is set, so row corners and dividers are
            // never drawn in the same pass.
            if ((mLayoutMode & 8) > 0
                    || (mLayoutMode & 0x20) > 0
                    || (mLayoutMode & 0x10) > 0) {
                return;
            }

            if (mDivider == null) {
                return;
            }

            int marginStartEnd = getContext().getResources().getDimensionPixelSize(
                    R.dimen.folder_list_item_divider_margin_start_end);
            int left = marginStartEnd;
            int right = parent.getWidth() - marginStartEnd;

            final int childCount = parent.getChildCount();
            // Stops one short of the last child, so four visible children give three dividers,
            // each at a child's bottom edge and inset by the margin on both sides.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom();
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
    }
}
