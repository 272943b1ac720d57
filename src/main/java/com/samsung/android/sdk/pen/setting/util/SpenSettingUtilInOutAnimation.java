/*
 * Fades the registered views between alpha 0 and 1 with one AnimatorSet that plays an
 * ObjectAnimator for each view together. Each new fade first cancels the running one through
 * close, so only one set runs at a time. The fades leave visibility as it is; setObjectVisibility
 * sets it for every registered view.
 */
package com.samsung.android.sdk.pen.setting.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades a set of views out or in together, and tells its listener when the fade has ended.
 */
public class SpenSettingUtilInOutAnimation {
    public interface AnimationEndListener {
        void onHideAnimationEnd();

        void onShowAnimationEnd();
    }

    private final List<View> mViews = new ArrayList<>();
    /**
     * In milliseconds, as AnimatorSet.setDuration takes it; kept until setAlphaValue changes it.
     */
    private long mDuration = 200;
    private int mInterpolatorType;
    private AnimatorSet mAnimator;
    private AnimationEndListener mListener;

    public void setAlphaValue(long duration, int interpolatorType) {
        mDuration = duration;
        mInterpolatorType = interpolatorType;
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    /** The views the next fade moves (the ones of the fade before are dropped). */
    public void registerViewForAni(View[] views) {
        // Null entries are skipped, so no fade ever animates a null view.
        mViews.clear();
        for (View view : views) {
            if (view != null) {
                mViews.add(view);
            }
        }
    }

    public void setObjectVisibility(int visibility) {
        for (View view : mViews) {
            view.setVisibility(visibility);
        }
    }

    public void showAnimation() {
        start(0f, 1f, true);
    }

    public void hideAnimation() {
        start(1f, 0f, false);
    }

    private void start(float from, float to, boolean isShow) {
        // The running fade is canceled first, so its end is not reported and only the newest set's
        // end reaches the listener.
        close();
        AnimatorSet set = new AnimatorSet();
        List<Animator> fades = new ArrayList<>();
        for (View view : mViews) {
            fades.add(ObjectAnimator.ofFloat(view, "alpha", from, to));
        }
        set.playTogether(fades);
        set.setDuration(mDuration);
        set.setInterpolator(SpenSettingUtilAnimation.getInterpolator(mInterpolatorType));
        set.addListener(new AnimatorListenerAdapter() {
            // Belongs to this one set; a canceled set still gets onAnimationEnd afterwards, and
            // this flag keeps that end from being reported.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only while it still holds this set, so that a newer set started in the
                // meantime stays in place.
                if (mAnimator == set) {
                    mAnimator = null;
                }
                if (mCanceled || mListener == null) {
                    return;
                }
                if (isShow) {
                    mListener.onShowAnimationEnd();
                } else {
                    mListener.onHideAnimationEnd();
                }
            }
        });
        mAnimator = set;
        set.start();
    }

    /** Stops a fade that is running (its end is not reported). */
    public void close() {
        if (mAnimator != null) {
            AnimatorSet animator = mAnimator;
            // Cleared before cancel, so mAnimator is already null when this set's cancel and end
            // callbacks run.
            mAnimator = null;
            animator.cancel();
        }
    }
}
