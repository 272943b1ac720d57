/*
 * Controls a floating go-to-top button that fades in on show, stays for two seconds and then fades
 * out by itself through mHideRunnable. Calling show while the button is fully visible only
 * restarts the two-second timer. init must run before show or hide, since it creates mHideRunnable
 * and wires the click listener. While setEnable(false) is in effect, every show and hide call
 * returns at once.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class GoToTop {
    private static final long SHOW_TIME = 2000;
    private static final int DURATION = 333;

    private final View mGoToTopView;
    private View.OnClickListener mClickListener;
    private boolean mIsHiding;
    private Runnable mHideRunnable;
    private boolean mDisabled;

    public GoToTop(View goToTopView) {
        mGoToTopView = goToTopView;
    }

    public void hide() {
        if (mDisabled) {
            return;
        }
        if (mGoToTopView.getVisibility() == View.VISIBLE && !mIsHiding) {
            // Drops the pending timed hide so it cannot start a second fade-out after this one.
            mGoToTopView.removeCallbacks(mHideRunnable);
            runHideAnimation();
        }
    }

    public void hideImmediately() {
        if (mDisabled) {
            return;
        }
        if (mGoToTopView.getVisibility() == View.VISIBLE) {
            mGoToTopView.setVisibility(View.INVISIBLE);
        }
    }

    private void runHideAnimation() {
        mGoToTopView.animate().alpha(0.f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mGoToTopView.setVisibility(View.INVISIBLE);
                mIsHiding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mGoToTopView.setVisibility(View.INVISIBLE);
                mIsHiding = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsHiding = true;
            }
        }).start();
    }

    public void init(View.OnClickListener listener) {
        mClickListener = listener;
        mGoToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClick(v);
            }
        });
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                runHideAnimation();
            }
        };
    }

    public void setEnable(boolean enabled) {
        this.mDisabled = !enabled;
    }

    public void show() {
        if (mDisabled) {
            return;
        }
        if (mGoToTopView.getVisibility() == View.VISIBLE) {
            // A show while visible first cancels the pending hide. If no fade-out is running, the
            // timer is simply rearmed. If one is running, it is cancelled, which sets INVISIBLE
            // through onAnimationCancel, and the button is then faded back in.
            mGoToTopView.removeCallbacks(mHideRunnable);
            // if it is hiding animation, target view need to cancel animation
            if (!mIsHiding) {
                mGoToTopView.postDelayed(mHideRunnable, SHOW_TIME);
                return;
            } else {
                mGoToTopView.animate().cancel();
            }
        }
        mGoToTopView.setVisibility(View.VISIBLE);
        runShowAnimation();
    }

    private void runShowAnimation() {
        mGoToTopView.animate().alpha(1.f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The two-second timer starts only after the fade-in ends, so the button stays
                // visible for about 2333 ms in total.
                mGoToTopView.postDelayed(mHideRunnable, SHOW_TIME);
            }
        }).start();
    }
}
