/*
 * Animates a list item's checkbox and its dim overlay. Showing scales the box from 0.5 to 1 and
 * fades it from 0 to 1, and hiding fades it from 1 to 0, both over 400 ms with SineInOut90. Each
 * direction cancels a running animator of the other, and every animator's end and cancel listeners
 * force a final state, so a reversal mid-way starts from a known state. Dimming animates the
 * overlay view's foreground alpha between 0 and 100 over 100 ms with a linear interpolator. The
 * interpolators are created once and shared by all later animations of this instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;

import com.samsung.android.view.animation.SineInOut90;

class CheckBoxShowHideAnimator {
    private static final float SHOW_SCALE_FROM = 0.5f;
    private static final float SHOW_SCALE_TO = 1f;
    private static final float SHOW_ALPHA_FROM = 0f;
    private static final float SHOW_ALPHA_TO = 1f;
    /**
     * Milliseconds, shared by the show and hide animations.
     */
    private static final int SHOW_HIDE_DURATION = 400;
    private static final String SCALE_PROPERTY_NAME = "SCALE";
    private static final String ALPHA_PROPERTY_NAME = "ALPHA";
    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;
    private SineInOut90 mSineInOut90;
    private static final int CHECKED_DURATION = 100;
    private static final int CHECKED_DIM_OPACITY_FROM = 0;
    /**
     * Foreground alpha uses the Drawable 0–255 range, so 100 is roughly 39% opacity.
     */
    public static final int CHECKED_DIM_OPACITY_TO = 100;
    private static final int UNCHECKED_DIM_OPACITY_FROM = 100;
    public static final int UNCHECKED_DIM_OPACITY_TO = 0;
    private ValueAnimator mDimAnimator;
    private LinearInterpolator mLinearInterpolator;

    private LinearInterpolator createLinearInterpolator() {
        if (mLinearInterpolator == null) {
            mLinearInterpolator = new LinearInterpolator();
        }
        return mLinearInterpolator;
    }

    private SineInOut90 createSineInOut90() {
        if (mSineInOut90 == null) {
            mSineInOut90 = new SineInOut90();
        }
        return mSineInOut90;
    }

    public void hideAnimation(final CheckBox checkBox) {
        // Cancelling runs the show listener's end state (scale 1, alpha 1), so the fade-out below
        // starts from a fully shown checkbox.
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            mShowAnimator.cancel();
        }
        // Kept visible for the fade; the listener sets it GONE only when the fade ends or is
        // cancelled.
        checkBox.setVisibility(View.VISIBLE);
        mHideAnimator = new ValueAnimator();
        mHideAnimator.setDuration(SHOW_HIDE_DURATION).setInterpolator(createSineInOut90());
        mHideAnimator.setValues(PropertyValuesHolder.ofFloat(ALPHA_PROPERTY_NAME, SHOW_ALPHA_TO,
                SHOW_ALPHA_FROM));
        mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue(ALPHA_PROPERTY_NAME);
                checkBox.setAlpha(alpha);
            }
        });
        mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setLastState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setLastState();
            }

            private void setLastState() {
                checkBox.setVisibility(View.GONE);
                // Alpha goes back to 1 so the hidden checkbox is not left transparent when it is
                // made visible again by other code.
                checkBox.setAlpha(SHOW_ALPHA_TO);
            }
        });
        mHideAnimator.start();
    }

    public void showAnimation(final CheckBox checkBox) {
        // Must happen before the start values are set below: cancelling runs the hide listener,
        // which sets GONE and alpha 1 and would overwrite them.
        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            mHideAnimator.cancel();
        }

        checkBox.setAlpha(SHOW_ALPHA_FROM);
        checkBox.setScaleX(SHOW_SCALE_FROM);
        checkBox.setScaleY(SHOW_SCALE_FROM);
        checkBox.setVisibility(View.VISIBLE);

        mShowAnimator = new ValueAnimator();
        mShowAnimator.setDuration(SHOW_HIDE_DURATION).setInterpolator(createSineInOut90());
        mShowAnimator.setValues(
                PropertyValuesHolder.ofFloat(SCALE_PROPERTY_NAME, SHOW_SCALE_FROM, SHOW_SCALE_TO),
                PropertyValuesHolder.ofFloat(ALPHA_PROPERTY_NAME, SHOW_ALPHA_FROM, SHOW_ALPHA_TO));
        mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue(SCALE_PROPERTY_NAME);
                float alpha = (float) valueAnimator.getAnimatedValue(ALPHA_PROPERTY_NAME);
                checkBox.setScaleX(scale);
                checkBox.setScaleY(scale);
                checkBox.setAlpha(alpha);
            }
        });
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setLastState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setLastState();
            }

            private void setLastState() {
                checkBox.setScaleX(SHOW_SCALE_TO);
                checkBox.setScaleY(SHOW_SCALE_TO);
                checkBox.setAlpha(SHOW_ALPHA_TO);
            }
        });
        mShowAnimator.start();
    }

    public void updateCheckBoxDim(boolean checked, CheckableRelativeLayout dimView, final CheckBox checkBox) {
        // Unchecked animates the foreground alpha from 0 to 100 and checked from 100 to 0; e.g.
        // checked=true gives 100 → 0.
        int start = CHECKED_DIM_OPACITY_FROM;
        int stop = CHECKED_DIM_OPACITY_TO;
        if (checked) {
            start = UNCHECKED_DIM_OPACITY_FROM;
            stop = UNCHECKED_DIM_OPACITY_TO;
        }

        if (mDimAnimator != null && mDimAnimator.isRunning()) {
            mDimAnimator.cancel();
        }

        // The layout is held in the checked drawable state for the whole animation, and only
        // afterwards set to match the checkbox.
        dimView.setChecked(true);

        mDimAnimator = ValueAnimator.ofInt(start, stop);
        mDimAnimator.setInterpolator(createLinearInterpolator());
        mDimAnimator.setDuration(CHECKED_DURATION);
        mDimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                dimView.getForeground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        mDimAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end listener syncs the state. A cancel still reaches onAnimationEnd in
                // ValueAnimator, so an interrupted dim also syncs before the next one starts.
                dimView.setChecked(checkBox.isChecked());
            }
        });
        mDimAnimator.start();
    }
}
