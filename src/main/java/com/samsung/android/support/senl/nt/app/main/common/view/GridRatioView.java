/*
 * Measures a frame whose height is its given width times a ratio, which is 1.41 unless changed.
 * While the adapter contract reports a running animator, measuring registers one global layout
 * listener. That listener requests a fresh layout after each layout pass. Once the animation
 * stops, it removes itself and clears its flag, so a later animation can register again. Measure
 * failures of two exception types are reported to the listener and then rethrown.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.main.common.adapter.AdapterContract;

public class GridRatioView extends FrameLayout {
    private float mRatio = 1.41f;
    private AdapterContract mAdapterContract;
    private Listener mListener;
    private boolean mHasGlobalLayoutListener;

    public interface Listener {
        void onError(String message);
    }

    public GridRatioView(Context context) {
        super(context);
    }

    public GridRatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setGlobalLayoutListener() {
        // The flag keeps repeated measures during one animation from stacking listeners.
        if (mHasGlobalLayoutListener) {
            return;
        }
        mHasGlobalLayoutListener = true;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!getAdapterContract(GridRatioView.this).isRunningAnimator()) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    clearGlobalLayoutListenerFlag(GridRatioView.this);
                }

                // Relayout is also requested on the pass that removes the listener, so the size is
                // settled after the animator ends.
                requestLayout();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdapterContract != null && mAdapterContract.isRunningAnimator()) {
            setGlobalLayoutListener();
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 200 px at the default ratio gives an exact height of 282 px, whatever height
        // the parent offered.
        int width = (int) (widthSize * mRatio);
        int fixedHeight = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        // Set outline clipToOutline
        this.setClipToOutline(true);

        try {
            super.onMeasure(widthMeasureSpec, fixedHeight);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            if (mListener != null) {
                mListener.onError(e.getMessage());
            }
            // Rethrown after reporting, so the caller still sees the original failure.
            throw e;
        }
    }

    public void setAdapterContract(AdapterContract adapterContract) {
        mAdapterContract = adapterContract;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Used by the global layout listener. */
    public static AdapterContract getAdapterContract(GridRatioView view) {
        return view.mAdapterContract;
    }

    /** Used by the global layout listener. */
    public static void clearGlobalLayoutListenerFlag(GridRatioView view) {
        view.mHasGlobalLayoutListener = false;
    }
}
