/*
 * View flipper that turns a horizontal swipe into a page change. dispatchTouchEvent records the
 * down position and, on release, compares the travel on both axes with the system touch slop. A
 * qualifying swipe sets the slide animations and calls changeFlip. changeFlip inverts the
 * direction in right-to-left layouts, moves to the next or previous child and notifies the
 * optional listener with the final direction.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.spen.R;

public class SwipeViewFlipper extends ViewFlipper {
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Scaled touch slop in pixels; a swipe must travel farther than this horizontally to count.
     */
    private int mTouchSlope;


    public interface ViewFlipperActionListener{
        void onFlipped(boolean isNext);
    }

    private ViewFlipperActionListener mActionListener;

    public SwipeViewFlipper(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SwipeViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlope = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every event so that a scrolling parent cannot take the gesture away from this
        // view.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Positive offsets mean the finger moved left or up. For example, down at x=300
                // and up at x=100 gives 200; if that is larger than both the vertical travel and
                // the slop, it is a right swipe and, in a left-to-right layout, shows the next
                // child.
                float movedOffsetX = mDownX - ev.getX();
                float movedOffsetY = mDownY - ev.getY();
                if (Math.abs(movedOffsetX) > Math.abs(movedOffsetY)) {
                    if (Math.abs(movedOffsetX) > mTouchSlope) {
                        if (movedOffsetX > 0) {
                            onRightSwipe();
                        } else if (movedOffsetX < 0) {
                            onLeftSwipe();
                        }
                        // Once a swipe is handled, the up event is consumed here and never reaches
                        // the children.
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onLeftSwipe() {
        setInAnimation(getContext(), R.anim.brush_color_slide_in_left_to_right);
        setOutAnimation(getContext(), R.anim.brush_color_slide_out_left_to_right);
        changeFlip(false);
    }

    private void onRightSwipe() {
        setInAnimation(getContext(), R.anim.brush_color_slide_in_right_to_left);
        setOutAnimation(getContext(), R.anim.brush_color_slide_out_right_to_left);
        changeFlip(true);
    }

    private void changeFlip(boolean isNext) {
        // In right-to-left layouts the direction is inverted, and the listener receives the
        // inverted value.
        if (getContext().getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            isNext = !isNext;
        }

        if (isNext) {
            showNext();
        } else {
            showPrevious();
        }

        if (mActionListener != null) {
            mActionListener.onFlipped(isNext);
        }
    }

    public void setActionListener(ViewFlipperActionListener listener) {
        mActionListener = listener;
    }
}
