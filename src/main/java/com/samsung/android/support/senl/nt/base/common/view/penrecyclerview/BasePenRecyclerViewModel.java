/*
 * Tracks one pen drag at a time across the list's children and reports which adapter positions it
 * covered. processTouchEvent drives everything: pen-down decides whether a selection starts, the
 * first move fixes an anchor point and the item under it, each later move rebuilds a vertical band
 * from anchor to pen and marks the children that overlap it, and pen-up filters and sorts the
 * positions, hands them to the listener and resets all drag state. The anchor follows its item
 * while the list scrolls, and the view's gap strategy is held at 0 during the drag and restored
 * afterwards.
 */
package com.samsung.android.support.senl.nt.base.common.view.penrecyclerview;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BasePenRecyclerViewModel {
    private static final String TAG = "BasePenRecyclerViewModel";
    private static final int INVALID_POSITION = -1;

    /**
     * Last action seen by processTouchEvent; it holds 212 after a finished selection, so
     * isLongPressed reports false then.
     */
    private int mLastAction;

    private boolean mIsPenMultiSelectionOn = false;
    private boolean mIsPenMultiSelectionEnabled = true;
    /**
     * Set when selection is disabled while a drag is on, so pen-up still runs its cleanup and
     * reports the result.
     */
    private boolean mIsPenMultiSelectionDisabledDuringPenMultiSelectionOn = false;

    private boolean mIsDragMouseEnabled = false;
    private boolean mIsLongPressed = false;

    private OnPenMultiSelectionListener mOnPenMultiSelectionListener = null;

    /**
     * Anchor point of the drag, set at the first move; its Y part is moved when the list scrolls.
     */
    private int mTwDragStartX = 0;
    private int mTwDragStartY = 0;
    private int mTwDragEndX = 0;
    private int mTwDragEndY = 0;
    private boolean mIsfirstMoveEvent = true;
    /**
     * Adapter position of the child under the anchor, or INVALID_POSITION after a pen-up reset.
     */
    private int mMulSelStartItemPos = INVALID_POSITION;
    private int mMuSelCurrentItemPos = INVALID_POSITION;
    /**
     * Child top at the first move and the anchor's offset inside that child, used to move the
     * anchor along with its item.
     */
    private int mMulSelStartItemY = 0;
    private int mMulSelStartItemDeltaY = 0;
    private boolean mIsMulSelStartItemVisible = false;
    /**
     * Positions handed to the listener; the same list object is cleared and refilled at each
     * pen-up.
     */
    private ArrayList<Integer> mSelectedItemPositonArrayList;
    /**
     * Marked items in the order they were added; the map holds the same items keyed by adapter
     * position for lookup.
     */
    private ArrayList<SelectedItem> mSelectedItemArray;
    private HashMap<Integer, SelectedItem> mSelectedItemHashMap;
    /**
     * The drag band, with left not past right and top not below bottom, rebuilt on each move.
     */
    private int mPenDragLeft;
    private int mPenDragRight;
    private int mPenDragTop;
    private int mPenDragBottom;
    private int mOriginGapStrategy;
    private IBasePenRecyclerView mView;

    public BasePenRecyclerViewModel(IBasePenRecyclerView view) {
        mView = view;
        mSelectedItemPositonArrayList = new ArrayList<>();
        mSelectedItemArray = new ArrayList<>();
        mSelectedItemHashMap = new HashMap<>();
    }

    /**
     * A mouse drag is left running while a selection is on; only an idle model drops the
     * mouse-drag flag.
     */
    public void cancelDragMouseMultiSelection() {
        if (!mIsPenMultiSelectionOn) {
            mIsDragMouseEnabled = false;
        }
    }

    public boolean isLongPressed() {
        return mIsLongPressed && mLastAction != 212;
    }

    public boolean isPenMultiSelectionEnabled() {
        return mIsPenMultiSelectionEnabled;
    }

    /**
     * Pointer 0 must be a stylus, and either the primary stylus button is pressed or
     * isMouseDragEvent holds.
     */
    public boolean isPenMultiSelectionMode(MotionEvent ev) {
        return ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                && ((ev.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0 || isMouseDragEvent(ev));
    }

    public boolean isPenMultiSelectionOn() {
        return mIsPenMultiSelectionOn;
    }

    public void setLongPressed(boolean longPressed) {
        mIsLongPressed = longPressed;
    }

    public void processTouchEvent(Context context, MotionEvent ev, boolean isOutOfChildren) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();

        int action = ev.getAction();
        // 211, 212 and 213 are non-standard action codes handled like down, up and move
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case 211:
                // A qualifying down makes the drag live and saves the gap strategy, but a down
                // above the first child or during a platform text multi-selection turns it
                // straight back off.
                if (isPenMultiSelectionMode(ev)) {
                    mIsPenMultiSelectionOn = true;
                    mOriginGapStrategy = mView.getGapStrategy();
                    if (isOutOfChildren || MultiSelection.getIsMultiSelectingText()) {
                        mIsPenMultiSelectionOn = false;
                    }
                }
                break;

            case 213: {
                if (mIsPenMultiSelectionOn && isPenMultiSelectionMode(ev)) {
                    processPenMoveOnPenSelection(eventX, eventY, isOutOfChildren);
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Moves count only while a drag is live and the event still qualifies as pen
                // multi-selection.
                if (mIsPenMultiSelectionOn && isPenMultiSelectionMode(ev)) {
                    processPenMoveOnPenSelection(eventX, eventY, isOutOfChildren);
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case 212: {
                // Every up or cancel ends any mouse drag; a live selection is finished and
                // recorded as 212 so isLongPressed sees it.
                mIsDragMouseEnabled = false;
                if (mIsPenMultiSelectionOn) {
                    processPenUpOnPenSeletion(eventX, eventY);
                    action = 212;
                }
            }
            break;

            default:
                break;
        }
        mLastAction = action;
    }

    public void setOnPenMultiSelectionListener(OnPenMultiSelectionListener listener) {
        mOnPenMultiSelectionListener = listener;
    }

    public void setPenMultiSelectionEnabled(boolean penMultiSelectionEnabled) {
        // Repeating the current value does nothing, so the mid-drag flag is recomputed only on a
        // real change.
        if (mIsPenMultiSelectionEnabled == penMultiSelectionEnabled) {
            return;
        }
        Log.e(TAG, "setPenMultiSelectionEnabled:" + penMultiSelectionEnabled);
        mIsPenMultiSelectionEnabled = penMultiSelectionEnabled;
        // Example: a drag is on and false arrives, so the flag becomes true and
        // processPenUpOnPenSeletion passes its guard.
        mIsPenMultiSelectionDisabledDuringPenMultiSelectionOn = mIsPenMultiSelectionOn && !penMultiSelectionEnabled;
    }

    public void startDragMouseMultiSelection() {
        if (!mIsDragMouseEnabled) {
            mIsDragMouseEnabled = true;
        }
    }

    /**
     * Children that are null, not visible or wholly outside the view are left untouched, so any
     * earlier mark on them stays.
     */
    private void checkSelectionOfChildView(int i) {
        View view = mView.getChildAt(i);
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((view.getTop() + view.getHeight() < 0) || (view.getTop() > mView.getHeight())) {
            return;
        }

        int viewTop = view.getTop();
        int viewBottom = view.getBottom();

        boolean isChecked = false;
        // The child is marked when the band overlaps it, lying inside it or spanning its top or
        // its bottom; with a child from 100 to 200, a band from 150 to 300 matches the last test
        // and a band from 0 to 90 matches none.
        if ((mPenDragTop > viewTop) && (mPenDragBottom < viewBottom)) {
            isChecked = true;
        } else if ((mPenDragTop >= viewTop) && (mPenDragBottom <= viewBottom)) {
            isChecked = true;
        } else if ((mPenDragTop <= viewTop) && (mPenDragBottom > viewTop)) {
            isChecked = true;
        } else if ((mPenDragTop < viewBottom) && (mPenDragBottom >= viewBottom)) {
            isChecked = true;
        }

        // A new mark creates a SelectedItem holding the child's horizontal edges for the pen-up
        // check; an unmarked child loses any earlier mark in both collections.
        if (isChecked) {
            final int itemPosition = mView.getChildAdapterPosition(view);
            SelectedItem item = mSelectedItemHashMap.get(itemPosition);
            if (null == item) {
                item = new SelectedItem();
                item.setLeft(view.getLeft());
                item.setRight(view.getRight());
                item.setPosition(itemPosition);
                mSelectedItemHashMap.put(itemPosition, item);
                mSelectedItemArray.add(item);
                Log.d(TAG, "dispatchTouchEvent() add item : " + itemPosition);
            } else if (!mSelectedItemArray.contains(item)) {
                mSelectedItemArray.add(item);
                Log.d(TAG, "dispatchTouchEvent() add item : " + itemPosition);
            }
        } else {
            final int itemPosition = mView.getChildAdapterPosition(view);
            SelectedItem item = mSelectedItemHashMap.get(itemPosition);
            if (null != item) {
                Log.d(TAG, "dispatchTouchEvent() remove item : " + itemPosition);
                mSelectedItemHashMap.remove(itemPosition);
                mSelectedItemArray.remove(item);
            }
        }
    }

    /**
     * Runs once per drag at its first move: drops the previous results, sets gap strategy 0 and
     * takes the move point, not the down point, as anchor.
     */
    private void initPenMoveOnPenSeletion(int x, int y) {
        mSelectedItemPositonArrayList.clear();
        mSelectedItemArray.clear();
        mSelectedItemHashMap.clear();
        mView.setGapStrategy(0);

        mTwDragStartX = x;
        mTwDragStartY = y;

        mMulSelStartItemY = 0;
        mMulSelStartItemDeltaY = 0;
        mMuSelCurrentItemPos = INVALID_POSITION;
        mIsMulSelStartItemVisible = false;

        // Finds the child whose vertical span holds the anchor, or the last child when the anchor
        // is below all of them; a child at y 300 with height 100 and an anchor at y 340 gives
        // start y 300 and delta 40. With no match the start position keeps the value it had.
        for (int child = 0, childCount = mView.getChildCount(); child < childCount; child++) {
            View view = mView.getChildAt(child);
            if (mTwDragStartY >= view.getY() && mTwDragStartY <= view.getY() + view.getHeight()) {
                mMulSelStartItemPos = mView.getChildAdapterPosition(view);
                mMuSelCurrentItemPos = mMulSelStartItemPos;
                mMulSelStartItemY = (int) view.getY();
                mMulSelStartItemDeltaY = mTwDragStartY - (int) view.getY();
                break;
            } else if (child == mView.getChildCount() - 1 && mTwDragStartY >= view.getY() + view.getHeight()) {
                mMulSelStartItemPos = mView.getChildAdapterPosition(mView.getChildAt(child));
                mMuSelCurrentItemPos = mMulSelStartItemPos;
                mMulSelStartItemY = (int) view.getY();
                mMulSelStartItemDeltaY = mTwDragStartY - (int) view.getY();
                break;
            }
        }
    }

    private boolean isMouseDragEvent(MotionEvent ev) {
        return ev.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                && mIsDragMouseEnabled;
    }

    private void processPenMoveOnPenSelection(int eventX, int eventY, boolean isOutOfChildren) {
        // While disabled, moves are ignored and the first-move setup waits for a later enabled
        // move.
        if (!mIsPenMultiSelectionEnabled) {
            return;
        }

        mTwDragEndX = eventX;
        mTwDragEndY = eventY;

        if (mIsfirstMoveEvent) {
            mIsfirstMoveEvent = false;
            initPenMoveOnPenSeletion(eventX, eventY);
        }

        mIsMulSelStartItemVisible = false;
        // If the start item is still attached, the anchor moves with it: the item going from y 300
        // to 180 with delta 40 puts the anchor at 220.
        for (int child = 0, childCount = mView.getChildCount(); child < childCount; child++) {
            View view = mView.getChildAt(child);
            if (mMulSelStartItemPos == (mView.getChildAdapterPosition(view))) {
                if (mMulSelStartItemY != (int) view.getY()) {
                    mTwDragStartY = ((int) view.getY()) + mMulSelStartItemDeltaY;
                }
                mIsMulSelStartItemVisible = true;
                break;
            }
        }

        // Once the start item has left the view, the anchor jumps to the edge it left through: 0
        // when the item under the pen has a later position, the view height when earlier, and no
        // change when equal or when no position is known.
        if (!mIsMulSelStartItemVisible) {
            for (int child = 0, childCount = mView.getChildCount(); child < childCount; child++) {
                View view = mView.getChildAt(child);
                if (mTwDragEndY >= view.getY() && mTwDragEndY <= view.getY() + view.getHeight()) {
                    mMuSelCurrentItemPos = mView.getChildAdapterPosition(view);
                    break;
                }
            }

            if (mMulSelStartItemPos != INVALID_POSITION && mMuSelCurrentItemPos != INVALID_POSITION) {
                if (mMuSelCurrentItemPos > mMulSelStartItemPos) {
                    mTwDragStartY = 0;
                } else if (mMuSelCurrentItemPos < mMulSelStartItemPos) {
                    mTwDragStartY = mView.getHeight();
                }
            }
        }

        // Orders the corners so the band is the same whichever way the pen moved.
        if (mTwDragStartX < mTwDragEndX) {
            mPenDragLeft = mTwDragStartX;
            mPenDragRight = mTwDragEndX;
        } else {
            mPenDragLeft = mTwDragEndX;
            mPenDragRight = mTwDragStartX;
        }
        if (mTwDragStartY < mTwDragEndY) {
            mPenDragTop = mTwDragStartY;
            mPenDragBottom = mTwDragEndY;
        } else {
            mPenDragTop = mTwDragEndY;
            mPenDragBottom = mTwDragStartY;
        }

        // A pen above the first child clamps the band's top to that child's top.
        if (isOutOfChildren && mView.getChildCount() > 0) {
            mPenDragTop = (int) mView.getChildAt(0).getY();
        }

        for (int i = 0, count = mView.getChildCount(); i < count; ++i) {
            checkSelectionOfChildView(i);
        }

        // Redraws so the marks show during the drag.
        mView.invalidate();
    }

    private void processPenUpOnPenSeletion(int eventX, int eventY) {
        // Returns only when selection is off and was not turned off during this drag.
        if (!mIsPenMultiSelectionEnabled && !mIsPenMultiSelectionDisabledDuringPenMultiSelectionOn) {
            return;
        }

        mSelectedItemPositonArrayList.clear();

        // Items are kept only when SelectedItem.isOverlaid accepts the band's left and right; the
        // rest are dropped with a log line.
        for (int i = 0, count = mSelectedItemArray.size(); i < count; i++) {
            if (mSelectedItemArray.get(i).isOverlaid(mPenDragLeft, mPenDragRight)) {
                mSelectedItemPositonArrayList.add(mSelectedItemArray.get(i).getPosition());
            } else {
                Log.d(TAG, "dispatchTouchEvent() remove item : " + mSelectedItemArray.get(i).getPosition());
            }
        }

        if (!mSelectedItemPositonArrayList.isEmpty()) {
            // The listener gets positions in ascending order, not in the order the pen reached
            // them.
            Collections.sort(mSelectedItemPositonArrayList);

            if (null != mOnPenMultiSelectionListener) {
                mOnPenMultiSelectionListener.onSelectedItemPosition(mSelectedItemPositonArrayList,
                        mView.getWidth(), mPenDragLeft, mPenDragRight);
            }

            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, count = mSelectedItemPositonArrayList.size(); i < count; i++) {
                stringBuilder.append(mSelectedItemPositonArrayList.get(i)).append(", ");
            }
            Log.d(TAG, "dispatchTouchEvent() items cnt : " + mSelectedItemPositonArrayList.size());
            Log.d(TAG, "dispatchTouchEvent() items : " + stringBuilder);
        } else {

            // With nothing marked, the pen-up point acts as a tap: children strictly containing it
            // are collected, and the listener is called only when exactly one matched.
            for (int child = 0, childCount = mView.getChildCount(); child < childCount; child++) {
                View view = mView.getChildAt(child);

                if (view == null) {
                    continue;
                }

                if (view.getVisibility() != View.VISIBLE) {
                    continue;
                }

                if ((view.getTop() + view.getHeight() < 0) || (view.getTop() > mView.getHeight())) {
                    continue;
                }

                int viewTop = view.getTop();
                int viewBottom = view.getBottom();
                int viewLeft = view.getLeft();
                int viewRight = view.getRight();

                if ((viewTop < eventY) && (viewBottom > eventY)) {
                    if ((viewLeft < eventX) && (viewRight > eventX)) {
                        int itemPosition = mView.getChildAdapterPosition(view);
                        mSelectedItemPositonArrayList.add(itemPosition);
                    }
                }
            }

            if (mSelectedItemPositonArrayList.size() == 1 && null != mOnPenMultiSelectionListener) {
                mOnPenMultiSelectionListener.onSelectedItemPosition(mSelectedItemPositonArrayList,
                        mView.getWidth(), mPenDragLeft, mPenDragRight);
            }
        }

        // Clears all drag state so the next move starts a fresh drag through
        // initPenMoveOnPenSeletion, then puts back the gap strategy saved at pen-down.
        mMulSelStartItemPos = INVALID_POSITION;
        mMulSelStartItemY = 0;
        mMulSelStartItemDeltaY = 0;
        mMuSelCurrentItemPos = INVALID_POSITION;
        mIsMulSelStartItemVisible = false;
        mIsPenMultiSelectionOn = false;
        mIsPenMultiSelectionDisabledDuringPenMultiSelectionOn = false;
        mIsfirstMoveEvent = true;

        mTwDragStartX = 0;
        mTwDragStartY = 0;
        mTwDragEndX = 0;
        mTwDragEndY = 0;

        mPenDragLeft = 0;
        mPenDragRight = 0;
        mPenDragTop = 0;
        mPenDragBottom = 0;

        mView.setGapStrategy(mOriginGapStrategy);
        mView.invalidate();
    }
}
