/*
 * Extends RecyclerView so every touch event goes first to a BasePenRecyclerViewModel, which turns
 * stylus drags over the list into a multi-item selection, and only then to normal dispatch. The
 * view adds Page Up and Page Down scrolling, has switches that gate hover and touch interception,
 * and suspends hover while the list scrolls. The model is created in init from every constructor
 * and reaches back into this view through IBasePenRecyclerView for children, adapter positions,
 * size and redraws.
 */
package com.samsung.android.support.senl.nt.base.common.view.penrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BasePenRecyclerView extends RecyclerView implements IBasePenRecyclerView {
    private static final String TAG = "BaseRecyclerView";

    private BasePenRecyclerViewModel mViewModel;

    private boolean mIsScrollEnabled = true;
    private boolean mIsHoverEnabled = true;

    public BasePenRecyclerView(Context context) {
        super(context);
        init();
    }

    public BasePenRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePenRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from init during construction, so an override runs before any subclass constructor
     * body and sees that subclass's fields unassigned.
     */
    public BasePenRecyclerViewModel createViewModel() {
        return new BasePenRecyclerViewModel(this);
    }

    public void cancelDragMouseMultiSelection() {
        mViewModel.cancelDragMouseMultiSelection();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return dispatchTouchEventInternal(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is consumed for the two page keys; their key-up, and every other key, fall
        // through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_PAGE_UP: {
                    // Scrolls up by one full view height and moves focus to the first attached
                    // child; page down mirrors this with the last child.
                    scrollBy(0, -getHeight());

                    View view = getChildAt(0);
                    if (view != null) {
                        view.requestFocus();
                    }

                    return true;
                }

                case KeyEvent.KEYCODE_PAGE_DOWN: {
                    scrollBy(0, getHeight());

                    View view = getChildAt(getChildCount() - 1);
                    if (view != null) {
                        view.requestFocus();
                    }

                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void enableHover(boolean enabled) {
        mIsHoverEnabled = enabled;
    }

    public void enableScroll(boolean enabled) {
        mIsScrollEnabled = enabled;
    }

    public boolean getIsMultiSelectingText() {
        return MultiSelection.getIsMultiSelectingText();
    }

    public boolean isPenMultiSelectionEnabled() {
        return mViewModel.isPenMultiSelectionEnabled();
    }

    public void setOnPenMultiSelectionListener(OnPenMultiSelectionListener listener) {
        mViewModel.setOnPenMultiSelectionListener(listener);
    }

    public void startDragMouseMultiSelection() {
        mViewModel.startDragMouseMultiSelection();
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Returning true while hover is off intercepts the hover stream, so children never see it.
        if (mIsHoverEnabled) {
            return super.onInterceptHoverEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With scrolling off this never intercepts, so a gesture that starts on a child stays with
        // that child.
        if (mIsScrollEnabled) {
            return super.onInterceptTouchEvent(e);
        } else {
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Any value set by enableHover is overwritten here: hover goes off when dragging or
        // settling begins and back on at idle.
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                // hover is suppressed while the list is scrolling
                mIsHoverEnabled = false;
                break;

            case RecyclerView.SCROLL_STATE_IDLE:
                mIsHoverEnabled = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void seslSetPenSelectionEnabled(boolean penSelectionEnabled) {
        // Keeps the model's enabled flag in step with the superclass switch.
        super.seslSetPenSelectionEnabled(penSelectionEnabled);
        mViewModel.setPenMultiSelectionEnabled(penSelectionEnabled);
    }

    private boolean dispatchTouchEventInternal(MotionEvent ev) {
        // The model sees every event before normal dispatch, so selection tracking runs whether or
        // not a child consumes the event.
        mViewModel.processTouchEvent(getContext(), ev, getBOutOfChildren(ev));

        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the touch is at or above the first child's top, or at or above zero with no
     * children; a first child at y 40 and a touch at y 30 gives true.
     */
    public boolean getBOutOfChildren(MotionEvent ev) {
        int top = 0;
        if (getChildCount() > 0) {
            top = (int) getChildAt(0).getY();
            if (top == 0) {
                top = 0;
            }
        }

        return ev.getY() <= top;
    }

    /**
     * The model saves this at pen-down, sets 0 during a drag and restores it at pen-up; here
     * reading always gives 0 and setGapStrategy ignores its argument.
     */
    @Override
    public int getGapStrategy() {
        return 0;
    }

    private void init() {
        mViewModel = createViewModel();
        setFocusableInTouchMode(false);
    }

    @Override
    public void setGapStrategy(int gapStrategy) {
    }
}
