/*
 * Changeable view that resizes itself by rewriting its layout height. update stops early when the
 * height already equals the requested size. Otherwise it either animates the height from its
 * current value to the target with the base class's slide animator, re-laying out each frame, or
 * sets the height at once and requests a layout.
 */
package com.samsung.android.support.senl.nt.base.winset.view.dynamical;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalChangeableView extends ChangeableView {
    private static final String TAG = "VerticalChangeableView";

    public VerticalChangeableView(Context context) {
        super(context);
    }

    public VerticalChangeableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalChangeableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalChangeableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void update(@NonNull View targetView, int newSize) {
        final ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // The early return also skips requestLayout, so asking for the current height again causes
        // no layout pass.
        if (params.height == newSize) {
            return;
        }

        if (isSupportAnimation()) {
            ValueAnimator valueAnimator = getSlideAnimator();
            valueAnimator.setIntValues(params.height, newSize);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the interpolated height into the same params object and
                    // requests a new layout.
                    params.height = (int) animation.getAnimatedValue();
                    targetView.requestLayout();
                }
            });
            valueAnimator.start();
        } else {
            params.height = newSize;
            targetView.requestLayout();
        }
    }
}
