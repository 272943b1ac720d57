/*
 * Extends the position-toggling selection listener with a flag that records whether any item was
 * selected during the current long-press drag. The flag is reset when a selection starts and when
 * it ends, and the touch handler accepts every move without using the coordinates.
 */
package com.samsung.android.support.senl.nt.app.common.penrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long press range selection callback listener
 */
public class LongPressRangeSelectionListener extends PenRecyclerView.LongPressMultiSelectionListener
        implements OnLongPressMultiSelectionListener {
    protected boolean mIsTouchMoved = false;

    public boolean isTouchMoved() {
        return mIsTouchMoved;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        // Set after the parent toggles the position, so it stays true until the next start or end
        // callback.
        mIsTouchMoved = true;
    }

    /**
     * It is called when long press multi selection is finished.
     */
    @Override
    public void onLongPressMultiSelectionEnded(int startPos, int endPos) {
        super.onLongPressMultiSelectionEnded(startPos, endPos);
        mIsTouchMoved = false;
    }

    @Override
    public void onLongPressMultiSelectionStarted(int startPos, int endPos) {
        super.onLongPressMultiSelectionStarted(startPos, endPos);
        mIsTouchMoved = false;
    }

    @Override
    public boolean onTouchEvent(float x, float y) {
        return true;
    }
}
