/*
 * Animates a list view with one XML view animation and an optional background view with a second,
 * each with its own sine interpolator. Each start method loads new Animation objects, so calls
 * never share one. When hiding, the list view's animation reports the end to the listener, and the
 * background animation's end calls hideAnimationView to clear and remove the background. When
 * showing, the list view's animation reports both start and end, and the background is made
 * visible when its own animation starts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut90;
import com.samsung.android.support.senl.nt.composer.R;

public class ListPhoneAnimator implements IListAnimator {
    private final View mView;
    private final View mBackgroundView;
    private final IAnimatorListener mListener;

    /**
     * backgroundView may be null, but listener must not be, since the list view's animation
     * callbacks call it without a check.
     */
    public ListPhoneAnimator(View animationView, View backgroundView, IAnimatorListener listener) {
        mView = animationView;
        mBackgroundView = backgroundView;
        mListener = listener;
    }

    @Override
    public void startHidingAnim() {
        Animation animHide = AnimationUtils.loadAnimation(mView.getContext(), R.anim.comp_list_slide_down_phone);
        animHide.setInterpolator(new SineInOut90());
        animHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mListener.onHidingAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation animDim = AnimationUtils.loadAnimation(mView.getContext(), R.anim.comp_list_dim_disable_phone);
        animDim.setInterpolator(new SineInOut33());
        animDim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Background cleanup is tied to the background animation's end, not the list
                // view's; with a null background this animation is never started, so this callback
                // never runs.
                hideAnimationView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mView.startAnimation(animHide);
        // With no background view only the list view animates, and the listener still gets
        // onHidingAnimationEnd.
        if (mBackgroundView != null) {
            mBackgroundView.startAnimation(animDim);
        }
    }

    @Override
    public void startShowingAnim() {
        Animation animShow = AnimationUtils.loadAnimation(mView.getContext(), R.anim.comp_list_slide_up_phone);
        animShow.setInterpolator(new SineInOut90());
        animShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mListener.onShowingAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mListener.onShowingAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation animDim = AnimationUtils.loadAnimation(mView.getContext(), R.anim.comp_list_dim_enable_phone);
        animDim.setInterpolator(new SineInOut33());
        animDim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // No null check is needed here, because this listener only runs if the animation
                // was started, and that happens only when mBackgroundView is non-null.
                mBackgroundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (mBackgroundView != null) {
            mBackgroundView.startAnimation(animDim);
        }
        mView.startAnimation(animShow);
    }

    @Override
    public void hideAnimationView() {
        // Returns early with no background view, since only the background is cleared and hidden
        // here.
        if (mBackgroundView == null) {
            return;
        }

        // clearAnimation detaches any background animation still attached before the view is set
        // to GONE.
        mBackgroundView.clearAnimation();
        mBackgroundView.setVisibility(View.GONE);
    }
}
