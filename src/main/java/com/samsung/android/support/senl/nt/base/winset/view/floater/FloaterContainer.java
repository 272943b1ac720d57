/*
 * A ConstraintLayout that hosts movable floaters and sends its own touch stream to whichever
 * floater was pressed. Each addView path gives the child an id and the configured elevation.
 * dispatchTouchEvent feeds a GestureDetector before normal dispatch and records on ACTION_DOWN
 * which floater is under the finger in mTouchDownedFloaterIndex. The inner listener reads that
 * index to forward scroll, fling and long press. On ACTION_UP, or when a fling animation ends, a
 * floater that has left the visible area without docking enabled is told to drop.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.support.senl.nt.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FloaterContainer
 */
public class FloaterContainer extends ConstraintLayout {
    private float mElevation = 0.0f;

    /**
     * Newest floater first, because addFloater inserts at position 0, so findFloaterAt prefers the
     * most recently added floater where several overlap.
     */
    private List<IFloater> mFloaters = new ArrayList<>();
    private GestureDetector mGestureDetector;
    /**
     * A list position, so a later addFloater shifts which floater it names.
     */
    private int mTouchDownedFloaterIndex = -1; // -1 is empty index

    public FloaterContainer(Context context) {
        super(context);
        init(null, 0, 0);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyAttributes(child);
    }

    public FloaterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        applyAttributes(child);
    }

    public FloaterContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    /**
     * Both ints go unchanged to ViewGroup's two-int overload, which treats them as width and
     * height.
     */
    @Override
    public void addView(View child, int index, int width) {
        super.addView(child, index, width);
        applyAttributes(child);
    }

    public FloaterContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyAttributes(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyAttributes(child);
    }

    /**
     * Each addView overload ends here, so inflated and code-added children get the same treatment.
     */
    private void applyAttributes(View view) {
        giveIdIfNone(view);  // for ConstraintLayout
        applyElevationToChild(view);
    }

    private void applyElevationToChild(View view) {
        if (mElevation != 0.0f) {
            view.setElevation(mElevation);
        }
    }

    /**
     * A floater whose hit rect is not wholly inside the container's visible rect, for example one
     * hanging 10 px past the right edge, is dropped unless docking is enabled; null is ignored.
     */
    private void checkOutBounds(IFloater floater) {
        if (floater == null) {
            return;
        }

        // check Out bounds
        final Rect containerRect = new Rect();   // Out bounds with parent view
        FloaterContainer.this.getLocalVisibleRect(containerRect);
        Rect targetRect = new Rect();
        floater.getHitRect(targetRect);
        if (!containerRect.contains(targetRect) && !floater.getEnabledDocking()) {
            floater.dropAction();
        }
    }

    /**
     * A floater counts only if it both contains the point and reports itself pressed; the first
     * such one in list order wins.
     */
    private IFloater findFloaterAt(final float x, final float y) {
        PointF touchPoint = new PointF(x, y);
        for (IFloater floater : mFloaters) {
            if (floater.contains(touchPoint)) {
                if (floater.isPressed()) {
                    return floater;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the index is -1 or out of range, so callers need no index check.
     */
    private IFloater getFloater() {
        int count = mFloaters.size();
        int index = mTouchDownedFloaterIndex;
        if (0 <= index && index < count) {
            return mFloaters.get(index);
        }
        return null;
    }

    private void giveIdIfNone(View view) {
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }

    private void init(AttributeSet attrs, int defStyle, int defaultStyleRes) {
        mGestureDetector = new GestureDetector(getContext(), new FloaterGestureListener());

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloaterContainer, defStyle, defaultStyleRes);
        mElevation = a.getDimension(R.styleable.FloaterContainer_floaterElevation, 0);
        a.recycle();
    }

    public void addFloater(IFloater floater) {
        mFloaters.add(0, floater);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children and before the index update below, so
        // during ACTION_UP onFling still finds the pressed floater.
        if (mGestureDetector != null) {
            if (!mFloaters.isEmpty()) {
                mGestureDetector.onTouchEvent(ev);
            }
        }

        boolean result = super.dispatchTouchEvent(ev);
        if (!mFloaters.isEmpty()) {
            int floaterIndex = -1;
            final IFloater floater;

            // A DOWN over no pressed floater returns early and leaves the previous index
            // untouched.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                floater = findFloaterAt(ev.getX(), ev.getY());
                if (floater != null) {
                    floaterIndex = mFloaters.indexOf(floater);
                } else {
                    return result;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // According to the location, # 1
                checkOutBounds(getFloater());
            } else {
                return result;
            }
            // Reached only on a DOWN that hit a floater or on UP; for UP floaterIndex is still -1,
            // which ends the gesture. MOVE, CANCEL and other actions returned earlier.
            mTouchDownedFloaterIndex = floaterIndex;
        }
        return result;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Floaters hear about size changes only when the container's bounds actually changed.
        if (changed && !mFloaters.isEmpty()) {
            for (IFloater floater : mFloaters) {
                floater.onFieldSizeChanged();
            }
        }
    }

    public class FloaterGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final IFloater floater = getFloater();
            if (floater != null) {
                boolean flingResult = floater.onFling(velocityX, velocityY, new Runnable() {
                    @Override
                    public void run() {
                        // According to the location, # 3
                        checkOutBounds(floater);
                    }
                });

                // A fling the floater accepts clears the index, so the following ACTION_UP finds
                // no floater and the bounds check waits for the end action instead.
                if (flingResult) {
                    mTouchDownedFloaterIndex = -1;
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            final IFloater floater = getFloater();
            if (floater != null) {
                floater.onLongPress();
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final IFloater floater = getFloater();
            if (floater != null) {
                // Passes the total offset from the down event, e.g. down at x=100 and now at x=70
                // gives 30, not the per-event distanceX.
                floater.onScroll(e2, e1.getX() - e2.getX(), e1.getY() - e2.getY());
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
