/*
 * Builds the scale-and-fade animation that an androidx Visibility transition runs when a view
 * appears or disappears. onAppear and onDisappear pass a fixed IN or OUT mode, while getAnimator
 * uses the mode set on the transition. All three go through createAnimator, which plays a scale
 * animator (250 ms) and an alpha animator (150 ms) together. When the set ends or is cancelled,
 * the view's scale and alpha are put back to 1.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HwInOutVI extends Visibility {

    public static final int IN = 1;
    public static final int OUT = 2;

    /**
     * Keys that name values inside the ValueAnimators; the update listeners read them back and
     * apply them to the view by hand, so they only need to differ from one another.
     */
    private static final String PROPNAME_SCALE_X = "android:inout:transitionScaleX";
    private static final String PROPNAME_SCALE_Y = "android:inout:transitionScaleY";
    private static final String PROPNAME_ALPHA = "android:inout:transitionAlpha";
    private static final long DEFAULT_SCALE_DURATION = 250;
    private static final long DEFAULT_ALPHA_DURATION = 150;
    private static final float DEFAULT_SCALE_IN_VALUE = 1.0f;
    private static final float DEFAULT_SCALE_OUT_VALUE = 0.95f;
    private static final float DEFAULT_ALPHA_IN_VALUE = 1.0f;
    private static final float DEFAULT_ALPHA_OUT_VALUE = 0.0f;

    public HwInOutVI() {
        // empty
    }

    /**
     * IN and OUT share the values 1 and 2 of Visibility's MODE_IN and MODE_OUT, so the mode given
     * here is what getAnimator later reads through getMode.
     */
    public HwInOutVI(@InOutMode int mode) {
        setMode(mode);
    }

    private void resetView(View view) {
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }

    /**
     * Lets code outside the class restore a view to scale 1 and alpha 1 through a given instance.
     */
    public static void resetViewForAnimator(HwInOutVI inOut, View view) {
        inOut.resetView(view);
    }

    /**
     * IN runs scale 0.95 to 1.0 and alpha 0 to 1, while OUT runs 1.0 to 0.95 and 1 to 0. Any other
     * mode, such as both flags combined (3), gives 1.0 at both ends, so the view does not visibly
     * change.
     */
    private float getStartScale(int mode) {
        return mode == IN ? DEFAULT_SCALE_OUT_VALUE : DEFAULT_SCALE_IN_VALUE;
    }

    private float getEndScale(int mode) {
        return mode == OUT ? DEFAULT_SCALE_OUT_VALUE : DEFAULT_SCALE_IN_VALUE;
    }

    private float getStartAlpha(int mode) {
        return mode == IN ? DEFAULT_ALPHA_OUT_VALUE : DEFAULT_ALPHA_IN_VALUE;
    }

    private float getEndAlpha(int mode) {
        return mode == OUT ? DEFAULT_ALPHA_OUT_VALUE : DEFAULT_ALPHA_IN_VALUE;
    }

    private PropertyValuesHolder getScaleX(int mode) {
        return PropertyValuesHolder.ofFloat(PROPNAME_SCALE_X, getStartScale(mode), getEndScale(mode));
    }

    private PropertyValuesHolder getScaleY(int mode) {
        return PropertyValuesHolder.ofFloat(PROPNAME_SCALE_Y, getStartScale(mode), getEndScale(mode));
    }

    private PropertyValuesHolder getAlpha(int mode) {
        return PropertyValuesHolder.ofFloat(PROPNAME_ALPHA, getStartAlpha(mode), getEndAlpha(mode));
    }

    public Animator getAnimator(View view) {
        return createAnimator(view, getMode());
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimator(view, IN);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimator(view, OUT);
    }

    /**
     * The listener is on the set, so it fires after the longer 250 ms scale animator rather than
     * when the fade ends. Resetting on end and on cancel means an OUT run does not leave the view
     * at 0.95 scale and alpha 0.
     */
    private Animator createAnimator(View view, int mode) {
        Animator animator1 = createScaleAnimator(view, mode);
        Animator animator2 = createAlphaAnimator(view, mode);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetView(view);
            }
        });

        return animatorSet;
    }

    private Animator createScaleAnimator(View view, int mode) {
        // One animator carries both the X and Y holders, so the two scales move in step from the
        // same fraction.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(getScaleX(mode), getScaleY(mode));
        animator.setDuration(DEFAULT_SCALE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((float) animation.getAnimatedValue(PROPNAME_SCALE_X));
                view.setScaleY((float) animation.getAnimatedValue(PROPNAME_SCALE_Y));
            }
        });
        return animator;
    }

    private Animator createAlphaAnimator(View view, int mode) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(getAlpha(mode));
        animator.setDuration(DEFAULT_ALPHA_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue(PROPNAME_ALPHA));
            }
        });
        return animator;
    }

    @IntDef({IN, OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InOutMode {
    }
}
