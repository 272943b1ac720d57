/*
 * Holds the long-press multi-selection listener for a PenRecyclerView. On each touch event it
 * passes move coordinates to that listener before the base model handles the event.
 */
package com.samsung.android.support.senl.nt.app.common.penrecyclerview;

import android.content.Context;
import android.view.MotionEvent;

import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.BasePenRecyclerViewModel;

class PenRecyclerViewModel extends BasePenRecyclerViewModel {
    private OnLongPressMultiSelectionListener mOnLongPressMultiSelectionListener = null;
    private final PenRecyclerViewContract.PenRecyclerView mView;

    public PenRecyclerViewModel(PenRecyclerViewContract.PenRecyclerView view) {
        super(view);
        mView = view;
    }

    @Override
    public void processTouchEvent(Context context, MotionEvent event, boolean isMultiSelectionMode) {
        // The listener sees the event before base processing, and its return value is ignored.
        processTouchEvent(event);

        super.processTouchEvent(context, event, isMultiSelectionMode);

    }

    private void processTouchEvent(MotionEvent event) {
        if (mOnLongPressMultiSelectionListener == null) {
            return;
        }

        final int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();

        // Moves reach the listener only while a listener is set and the view reports a long press,
        // which startLongPressMultiSelection turns on.
        if (mView.isLongPressed()) {
            if (action == MotionEvent.ACTION_MOVE) {
                mOnLongPressMultiSelectionListener.onTouchEvent(x, y);
            }
        }
    }

    public OnLongPressMultiSelectionListener getOnLongPressMultiSelectionListener() {
        return mOnLongPressMultiSelectionListener;
    }

    public void removeOnLongPressMultiSelectionListener() {
        // After removal, touch events go straight to base handling.
        mOnLongPressMultiSelectionListener = null;
    }

    public void setOnLongPressMultiSelectionListener(OnLongPressMultiSelectionListener listener) {
        mOnLongPressMultiSelectionListener = listener;
    }
}
