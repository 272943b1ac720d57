package com.samsung.android.sdk.pen.setting.handwriting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.setting.common.SpenSlider;
import com.samsung.android.spen.R;

/**
 * The frame of the size and opacity sliders: one labelled slider (id seek_bar) and the animation
 * that slides it from the other slider's value to its own when it is shown.
 */
abstract class SpenPenSliderLayout extends FrameLayout {
    private static final long SHOW_DURATION = 200;

    protected final SpenUserLabelSlider mSlider;
    private ValueAnimator mShowAnimator;
    protected boolean mUpdating;

    SpenPenSliderLayout(Context context, int max) {
        super(context);
        mSlider = new SpenUserLabelSlider(context);
        mSlider.setId(R.id.seek_bar);
        mSlider.setMax(max);
        mSlider.setOnChangedListener((value, fromUser) -> {
            if (!mUpdating) {
                onSliderChanged(value);
            }
        });
        addView(mSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Told of each change of the slider that the code did not make. */
    protected abstract void onSliderChanged(int value);

    public SpenSlider getSliderView() {
        return mSlider;
    }

    protected void setSliderValue(int value) {
        mUpdating = true;
        mSlider.setValue(value);
        mUpdating = false;
    }

    /** Moves the slider's thumb from the other slider's place to its own value. */
    protected void showAnimation(int fromValue, int toValue) {
        cancelAnimation();
        mShowAnimator = ValueAnimator.ofInt(fromValue, toValue);
        mShowAnimator.setDuration(SHOW_DURATION);
        mShowAnimator.addUpdateListener(animation -> setSliderValue((Integer) animation.getAnimatedValue()));
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShowAnimator = null;
            }
        });
        mShowAnimator.start();
    }

    public boolean isRunningShowHideAnimation() {
        return mShowAnimator != null && mShowAnimator.isRunning();
    }

    private void cancelAnimation() {
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
            mShowAnimator = null;
        }
    }

    public void close() {
        cancelAnimation();
        mSlider.close();
    }
}
