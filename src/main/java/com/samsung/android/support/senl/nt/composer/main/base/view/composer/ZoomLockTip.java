/*
 * Shows a tip view with a short scale-and-fade-in and fades it out again either three seconds
 * later or when hide() is called. Both animator sets are built on first use and then reused. Each
 * show and each hide removes the posted hide runnable, so at most one hide is ever pending. A
 * counter kept in the composer shared preferences records how often availability has been checked.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

class ZoomLockTip {

    private static final String SETTING_SHOW_COUNT_KEY = "zoom_lock_tip";

    private AnimatorSet mShowAnimatorSet;
    private AnimatorSet mHideAnimatorSet;
    private View mZoomTipView;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ZoomLockTip(View zoomTipView) {
        mZoomTipView = zoomTipView;
    }

    /**
     * Shrinks the view to 95% and fades it to transparent over 200 ms, then sets it GONE in the
     * end listener.
     */
    private AnimatorSet getHideAnimatorSet() {
        if (mHideAnimatorSet == null) {
            final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.33f, 0.00f, 0.67f, 1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mZoomTipView, "scaleX", 1.0f, 0.95f);
            scaleX.setDuration(200).setInterpolator(PATH_INTERPOLATOR);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mZoomTipView, "scaleY", 1.0f, 0.95f);
            scaleY.setDuration(200).setInterpolator(PATH_INTERPOLATOR);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mZoomTipView, "alpha", 1f, 0f);
            alpha.setDuration(200).setInterpolator(new LinearInterpolator());
            mHideAnimatorSet = new AnimatorSet();
            mHideAnimatorSet.playTogether(scaleX, scaleY, alpha);
            mHideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mZoomTipView.setVisibility(View.GONE);
                }
            });
        }
        return mHideAnimatorSet;
    }

    /**
     * Grows the view from 95% over 350 ms while its alpha reaches 1 in the first 100 ms. No end
     * listener is needed because the view is made visible before this starts.
     */
    private AnimatorSet getShowAnimatorSet() {
        if (mShowAnimatorSet == null) {
            final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.4f, 0.6f, 0.0f, 1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mZoomTipView, "scaleX", 0.95f, 1.0f);
            scaleX.setDuration(350).setInterpolator(PATH_INTERPOLATOR);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mZoomTipView, "scaleY", 0.95f, 1.0f);
            scaleY.setDuration(350).setInterpolator(PATH_INTERPOLATOR);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mZoomTipView, "alpha", 0f, 1f);
            alpha.setDuration(100).setInterpolator(new LinearInterpolator());
            mShowAnimatorSet = new AnimatorSet();
            mShowAnimatorSet.playTogether(scaleX, scaleY, alpha);
        }
        return mShowAnimatorSet;
    }

    /**
     * Reads and increments the count in one step. Stored counts 0, 1 and 2 return false and are
     * written back as 1, 2 and 3; from 3 on it returns true without writing.
     */
    private boolean isNotAvailableToShow() {
        SharedPreferencesCompat spCompat = SharedPreferencesCompat.getInstance("Composer");
        int showCount = spCompat.getInt(SETTING_SHOW_COUNT_KEY, 0);
        if (showCount < 3) {
            spCompat.putInt(SETTING_SHOW_COUNT_KEY, showCount + 1);
            return false;
        }
        return true;
    }

    public void hide() {
        // A view that is not visible is already hidden, or its hide animation has already ended,
        // so there is nothing to do.
        if (mZoomTipView.getVisibility() != View.VISIBLE) {
            return;
        }
        mZoomTipView.removeCallbacks(mHideRunnable);
        // Cancelling the show first keeps its animators from competing with the hide animators
        // over scale and alpha.
        if (getShowAnimatorSet().isRunning()) {
            getShowAnimatorSet().cancel();
        }
        getHideAnimatorSet().start();
    }

    public void show() {
        // A show that is already running is left alone, and the hide timer is not reposted.
        if (getShowAnimatorSet().isRunning()) {
            return;
        }
        // Cancelling an AnimatorSet also calls onAnimationEnd, which sets the view GONE, so the
        // view must be made visible after this cancel.
        if (getHideAnimatorSet().isRunning()) {
            getHideAnimatorSet().cancel();
        }
        mZoomTipView.setVisibility(View.VISIBLE);
        getShowAnimatorSet().start();
        // Every show replaces any pending hide with its own, and hide() returns early once the
        // tip is no longer visible.
        mZoomTipView.removeCallbacks(mHideRunnable);
        mZoomTipView.postDelayed(mHideRunnable, 3000L);
    }
}
