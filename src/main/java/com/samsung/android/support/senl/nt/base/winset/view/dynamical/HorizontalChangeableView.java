/*
 * Changeable view that resizes itself by rewriting its layout width. update stops early when the
 * width already equals the requested size. Otherwise it either animates the width from its current
 * value to the target with the base class's slide animator, re-laying out each frame, or sets the
 * width at once and requests a layout.
 */
package com.samsung.android.support.senl.nt.base.winset.view.dynamical;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HorizontalChangeableView extends ChangeableView {
    private static final String TAG = "HorizontalChangeableView";

    public HorizontalChangeableView(Context context) {
        super(context);
    }

    public HorizontalChangeableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalChangeableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalChangeableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void update(@NonNull View targetView, int newSize) {
        final ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // The early return also skips requestLayout, so asking for the current width again causes
        // no layout pass.
        if (params.width == newSize) {
            return;
        }

        if (isSupportAnimation()) {
            ValueAnimator valueAnimator = getSlideAnimator();
            valueAnimator.setIntValues(params.width, newSize);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the interpolated width into the same params object and
                    // requests a new layout.
                    params.width = (int) animation.getAnimatedValue();
                    targetView.requestLayout();
                }
            });
            valueAnimator.start();
        } else {
            params.width = newSize;
            targetView.requestLayout();
        }
    }
}
