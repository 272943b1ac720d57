/*
 * Extends PenRecyclerView with keyboard navigation, drag-and-drop auto-scrolling and scroll
 * helpers that branch on the current layout mode (linear, grid or staggered grid). During a drag,
 * getDragAndDropScrollPosition picks a target adapter position from the dragged item's index and
 * the visible range. That position is then passed to smoothScrollToPosition(int, View, DragEvent),
 * which on tablets scrolls only when the drag is near the top or bottom of the display, and then
 * runs a slowed LinearSmoothScroller. Layout-manager casts assume the manager matches the mode
 * that the NotesUtils checks report. The tablet flag and display height are read once at
 * construction.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

import java.util.Objects;

public class NotesPenRecyclerView extends PenRecyclerView {

    private static final String TAG = "NotesPenRecyclerView";
    /**
     * Display height in pixels, read once at construction; smoothScrollToPosition uses 20% and 80%
     * of it as the edge bands that allow drag scrolling on tablets.
     */
    private int mHeightPixels = 0;
    /**
     * When true, drag scrolling is limited to the top and bottom edge bands of the display.
     */
    private boolean mIsTabletLayout = false;
    /**
     * Nothing in this class clears it, so once set it stays true for the life of the view.
     */
    private boolean mIsNeedChecked = false; // set once long-press multi-selection starts

    public NotesPenRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public NotesPenRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotesPenRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors, so every instance enables the go-to-top button and caches
     * the tablet flag and display height.
     */
    private void init(Context context) {
        seslSetGoToTopEnabled(true);
        mIsTabletLayout = NotesUtils.isTabletLayout(context);
        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Handles page up/down and move home/end keys by scrolling and focusing the child at the edge.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only key-down events of the four navigation keys are consumed here; key-up events and
        // all other keys fall through to the parent.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int key = event.getKeyCode();
            if (key == KeyEvent.KEYCODE_PAGE_UP) {
                // Scrolls one full view height, then focuses the first attached child, which after
                // the scroll is the topmost one on screen; with no children the key is still
                // consumed.
                scrollBy(0, -getHeight());
                View child = getChildAt(0);
                if (child == null) {
                    return true;
                }
                child.requestFocus();
                return true;
            } else if (key == KeyEvent.KEYCODE_PAGE_DOWN) {
                // Mirror of page up: after scrolling down one height, the last attached child gets
                // focus.
                scrollBy(0, getHeight());

                int childCount = getChildCount();
                View child = getChildAt(childCount - 1);
                if (child == null) {
                    return true;
                }
                child.requestFocus();
                return true;
            } else if (key == KeyEvent.KEYCODE_MOVE_HOME) {
                // Jumps with the first item pinned to the top edge; focus is requested in a posted
                // runnable because the children for the new position exist only after the next
                // layout pass.
                scrollToPosition(0, true);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        View child = getChildAt(0);
                        if (child == null) {
                            return;
                        }
                        child.requestFocus();
                    }
                };
                post(runnable);
                return true;
            } else if (key == KeyEvent.KEYCODE_MOVE_END) {
                // Same as home, but for the last adapter position; the last attached child is
                // focused once laid out.
                scrollToPosition(getAdapter().getItemCount() - 1, true);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        View child = getChildAt(getChildCount() - 1);
                        if (child == null) {
                            return;
                        }
                        child.requestFocus();
                    }
                };
                post(runnable);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posts the runnable to this view's message queue to run after delay milliseconds.
     */
    public void executeRunnable(Runnable runnable, int delay) {
        postDelayed(runnable, delay);
    }

    /**
     * Returns the smallest entry, one per span as from findFirstVisibleItemPositions; a minimum of
     * -1 and an empty array both give 0. Example: {4, 3, 5} gives 3.
     */
    public int getFirstVisibleItem(int[] firstPositions) {
        int firstPosition = 0;
        for (int i = 0; i < firstPositions.length; i++) {
            if (i == 0 || firstPositions[i] < firstPosition) {
                firstPosition = firstPositions[i];
            }
        }
        return firstPosition != -1 ? firstPosition : 0;
    }

    /**
     * Returns the largest entry, one per span; an empty array gives 0, and -1 comes back only if
     * every entry is -1. Example: {10, 12, 11} gives 12.
     */
    public int getLastVisibleItem(int[] lastPositions) {
        int lastPosition = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0 || lastPositions[i] > lastPosition) {
                lastPosition = lastPositions[i];
            }
        }
        return lastPosition;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isLastItemNotDisplaying(int lastLocation) {
        if (NotesUtils.isStaggeredGridLayout(mLayoutMode)) {
            if (getAdapter().getItemCount() != 0) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
                Objects.requireNonNull(staggeredGridLayoutManager);
                int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                int lastVisibleItem = getLastVisibleItem(lastPositions);
                if ((lastVisibleItem != -1) && (lastVisibleItem < lastLocation)) {
                    return true;
                }
            }
        } else if (NotesUtils.isGridLayout(mLayoutMode)) {
            if (getAdapter().getItemCount() != 0) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
                Objects.requireNonNull(gridLayoutManager);
                int currentLastPosition = gridLayoutManager.findLastVisibleItemPosition();
                if ((currentLastPosition != -1) && (currentLastPosition < lastLocation)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With isAttach, the target is pinned to the top edge (offset 0) in linear and staggered
     * layouts. Any other layout scrolls to location without an offset.
     */
    public void scrollToPosition(int location, boolean isAttach) {
        // Stopping any running scroll first keeps an ongoing fling or smooth scroll from carrying
        // the list away from the jump target.
        stopScroll();
        if (!isAttach) {
            getLayoutManager().scrollToPosition(location);
        } else {
            if (NotesUtils.isLinearLayout(getLayoutMode())) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(location, 0);
            } else if (NotesUtils.isStaggeredGridLayout(getLayoutMode())) {
                ((StaggeredGridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(location, 0);
            } else {
                // This calls the one-argument RecyclerView overload, not this method, so there is
                // no recursion.
                scrollToPosition(location);
            }
        }
    }

    /**
     * Scroll to top
     */
    public void scrollToTop() {
        // An offset of 0 means the list is already at the top, so there is nothing to do.
        if (computeVerticalScrollOffset() <= 0) {
            return;
        }
        stopScroll();
        LayoutManager layoutManager = getLayoutManager();
        // Staggered grids jump straight to the first item without animation.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            Objects.requireNonNull(linearLayoutManager);
            int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            int childCount = getChildCount();

            // Far from the top, the list first jumps close to it so the posted smooth scroll
            // covers only a short distance. Example: 8 attached children with first visible
            // position 50 jump to position 8; in a 4-span grid with 3 children the jump goes to
            // position 4, at least one span count.
            if (childCount > 0 && childCount < firstVisiblePos) {
                int offsetCount = childCount;
                if (layoutManager instanceof GridLayoutManager) {
                    int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                    offsetCount = (childCount < spanCount) ? spanCount : childCount;
                }

                linearLayoutManager.scrollToPositionWithOffset(offsetCount, 0);
            }

            // Smooth scroll the rest of the way after the jump above has been applied.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToPosition(0);
                }
            });
        }
    }


    @Override
    public void startLongPressMultiSelection() {
        // Both the long-press flag and mIsNeedChecked are set before the platform multi-selection
        // starts.
        setLongPressed(true);
        this.mIsNeedChecked = true;
        super.seslStartLongPressMultiSelection();
    }

    public boolean isNeedChecked() {
        return mIsNeedChecked;
    }

    /**
     * Returns the adapter position to auto-scroll to while dragging, or -1 when no scroll is
     * needed or the adapter is null or empty. Checks toward the top run first and return on a
     * match; otherwise checks toward the bottom decide. colNum is the column count, and in grid
     * mode a dragEvent of 32 steps by colNum instead of by one item.
     */
    public int getDragAndDropScrollPosition(int dragEvent, int draggedListItemIndex, int colNum) {
        MainLogger.i(TAG, "getDragAndDropScrollPosition position : " + draggedListItemIndex);
        int result = -1;
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return result;
        }

        // If user moves the position at front, return the front position for scrolling.
        if (NotesUtils.isGridLayout(mLayoutMode)) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            Objects.requireNonNull(gridLayoutManager);
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            SepVersionLogger.logValue("getDragAndDropScrollPosition firstVisibleItem : ", firstVisibleItem, TAG);
            // Example with colNum 3, dragged index 5 and first visible 3: leftTop is 2, at or
            // above the first visible item, so 2 is returned; negative targets clamp to 0.
            if (dragEvent == 32) {
                int leftTop = draggedListItemIndex - colNum;
                if (leftTop <= firstVisibleItem) {
                    result = Math.max(leftTop, 0);
                    return result;
                }
            } else {
                // Only the item just before the dragged one is checked, e.g. index 4 with first
                // visible 3 returns 3. On a miss, grid mode goes on to the end checks.
                int front = draggedListItemIndex - 1;
                if (front <= firstVisibleItem) {

                    result = Math.max(front, 0);
                    return result;
                }
            }
        } else if (NotesUtils.isStaggeredGridLayout(mLayoutMode)) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            Objects.requireNonNull(staggeredGridLayoutManager);
            int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            int firstVisibleItem = getFirstVisibleItem(firstPositions);
            MainLogger.i(TAG, "getDragAndDropScrollPosition firstVisibleItem : " + firstVisibleItem);
            // Triggers when the dragged item is within colNum - 1 positions of the first visible
            // item, and targets one row up. Example: colNum 2, index 6, first visible 5 gives 6 -
            // 1 = 5, so 4 is returned.
            if (draggedListItemIndex - (colNum - 1) <= firstVisibleItem) {
                result = Math.max(draggedListItemIndex - colNum, 0);
                return result;
            } else if ((draggedListItemIndex - colNum == firstVisibleItem) && (isFirstItemNotCompletelyDisplaying(firstVisibleItem))) {
                result = Math.max(firstVisibleItem - 1, 0);
                return result;
            }
        } else if (NotesUtils.isLinearLayout(mLayoutMode)) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            Objects.requireNonNull(linearLayoutManager);
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            MainLogger.i(TAG, "getDragAndDropScrollPosition firstVisibleItem : " + firstVisibleItem);
            // Targets two items up once the previous item is the first visible one or above it,
            // e.g. index 4 with first visible 3 returns 2.
            if (draggedListItemIndex - 1 <= firstVisibleItem) {
                result = Math.max(draggedListItemIndex - 2, 0);
                return result;
            }
        }

        // If user moves the position at the end, return the end position for scrolling.
        if (NotesUtils.isGridLayout(mLayoutMode)) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            Objects.requireNonNull(gridLayoutManager);
            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            SepVersionLogger.logValue("getDragAndDropScrollPosition lastVisibleItem : ", lastVisibleItem, TAG);
            // The grid end checks do not return early, but nothing follows them, so their result
            // is final and stays -1 on a miss. The target is capped at the item count, e.g. index
            // 10, colNum 3, last visible 12 and 20 items gives 13.
            if (dragEvent == 32) {
                int rightBottom = draggedListItemIndex + colNum;
                if (rightBottom >= lastVisibleItem) {
                    result = Math.min(rightBottom, getAdapter().getItemCount());
                }
            } else {
                int next = draggedListItemIndex + 1;
                if (next >= lastVisibleItem) {
                    result = Math.min(next, getAdapter().getItemCount());
                }
            }
        } else if (NotesUtils.isStaggeredGridLayout(mLayoutMode)) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            Objects.requireNonNull(staggeredGridLayoutManager);
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            int lastVisibleItem = getLastVisibleItem(lastPositions);
            MainLogger.i(TAG, "getDragAndDropScrollPosition lastVisibleItem : " + lastVisibleItem);
            // Mirror of the staggered top check: within colNum - 1 positions of the last visible
            // item, the list scrolls one row down, capped at the item count.
            if (draggedListItemIndex + (colNum - 1) >= lastVisibleItem) {
                result = Math.min(draggedListItemIndex + colNum, getAdapter().getItemCount());
                return result;
            } else if ((draggedListItemIndex + colNum == lastVisibleItem) && (isLastItemNotCompletelyDisplaying(draggedListItemIndex + colNum))) {
                result = Math.min(draggedListItemIndex + colNum + 1, getAdapter().getItemCount());
                return result;
            }
        } else if (NotesUtils.isLinearLayout(mLayoutMode)) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            Objects.requireNonNull(linearLayoutManager);
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            MainLogger.i(TAG, "getDragAndDropScrollPosition lastVisibleItem : " + lastVisibleItem);
            // Targets two items down once the next item is the last visible one or beyond it, e.g.
            // index 8 with last visible 9 gives 10 in a list of 20.
            if (draggedListItemIndex + 1 >= lastVisibleItem) {
                result = Math.min(draggedListItemIndex + 2, getAdapter().getItemCount());
                return result;
            }
        }
        return result;
    }

    /**
     * Returns false when current is one of the per-span first completely visible positions, and
     * true otherwise, including for an empty adapter; the layout manager must be a
     * StaggeredGridLayoutManager.
     */
    private boolean isFirstItemNotCompletelyDisplaying(int current) {
        if (getAdapter().getItemCount() != 0) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            Objects.requireNonNull(staggeredGridLayoutManager);
            int[] currentPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            for (int currentPosition : currentPositions) {
                if (currentPosition == current) {
                    MainLogger.i(TAG, "getDragAndDropScrollPosition true : ");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same test as above against the per-span last completely visible positions.
     */
    private boolean isLastItemNotCompletelyDisplaying(int current) {
        if (getAdapter().getItemCount() != 0) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            Objects.requireNonNull(staggeredGridLayoutManager);
            int[] currentPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            for (int currentPosition : currentPositions) {
                if (currentPosition == current) {
                    MainLogger.i(TAG, "getDragAndDropScrollPosition true : ");
                    return false;
                }
            }
        }
        return true;
    }

    public void smoothScrollToPosition(int draggedListItemIndex, View view, DragEvent event) {
        // -1 is what getDragAndDropScrollPosition returns when no scroll is needed.
        if (draggedListItemIndex == -1) {
            return;
        }

        // calculate event position for tablet layout.
        if (mIsTabletLayout) {
            Point dragEventPosition = NotesUtils.getTouchPositionFromDragEvent(view, event);
            // On tablets only a drag near the display's top or bottom edge scrolls, e.g. with a
            // height of 2000 pixels the y must be below 400 or above 1600. The comparison is with
            // the display height, not this view's height.
            if ((dragEventPosition.y < mHeightPixels * 0.2)
                    || (dragEventPosition.y > mHeightPixels * 0.8)) {
                smoothScrollToPositionForDragAndDrop(draggedListItemIndex);
            } else {
                SepVersionLogger.appendValueAndLog(new StringBuilder("smoothScrollToPosition fail "), draggedListItemIndex, TAG);
                return;
            }
        } else {
            smoothScrollToPositionForDragAndDrop(draggedListItemIndex);
        }
        SepVersionLogger.appendValueAndLog(new StringBuilder("smoothScrollToPosition success "), draggedListItemIndex, TAG);
    }

    /*
     * Smooth scrolls to the given position at a slower speed while dragging.
     */
    public void smoothScrollToPositionForDragAndDrop(int position) {
        SepVersionLogger.logValue("smoothScrollToPositionForDragAndDrop position : ", position, TAG);
        // The plain smooth scroll starts first, and startSmoothScroll below stops any smooth
        // scroller already running, so the slower custom scroller takes over.
        super.smoothScrollToPosition(position);
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            private static final float SPEED = 300f; // scrolling speed in milliseconds per inch

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel are 300 ms per inch divided by dots per inch, e.g. 0.625
                // at 480 dpi, so one inch of travel takes 300 ms on any density.
                return SPEED / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    public interface IPresenter {

        void release();

        void onItemChecked();
    }
}
