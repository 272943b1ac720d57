/*
 * Runs XML view animations that hide or show a toolbar view, keeping the last animation started so
 * callers can ask whether one is still running. Hiding sets the toolbar to GONE when its animation
 * ends. Showing makes it VISIBLE when its animation starts and hands the caller's margin back
 * through IListener when it ends. Both paths drop the stored animation in their end callback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.support.senl.nt.composer.R;

public class ToolbarAnimator {
    private IListener mListener;
    /**
     * Only one animation is tracked; hide or show replaces it, so isAnimating reflects the latest
     * call.
     */
    private Animation mLastAnimation;

    public interface IListener {
        void onShowingAnimationEnd(int margin);
    }

    public ToolbarAnimator(IListener listener) {
        mListener = listener;
    }

    public void hide(View toolbar) {
        mLastAnimation = AnimationUtils.loadAnimation(toolbar.getContext(), R.anim.comp_pagelist_toolbar_hide);
        mLastAnimation.setInterpolator(new SineInOut33());
        mLastAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbar.setVisibility(View.GONE);

                // Dropping the reference makes isAnimating return false once this animation has
                // ended.
                clearLastAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        toolbar.startAnimation(mLastAnimation);
    }

    public void show(View toolbar, int margin) {
        mLastAnimation = AnimationUtils.loadAnimation(toolbar.getContext(), R.anim.comp_pagelist_toolbar_show);
        mLastAnimation.setInterpolator(new SineInOut33());
        mLastAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The margin is not used here; it is only handed back to the listener once the
                // toolbar has finished showing.
                mListener.onShowingAnimationEnd(margin);

                clearLastAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        toolbar.startAnimation(mLastAnimation);
    }

    public boolean isAnimating() {
        // True only between the animation's start and end: false before the view first runs it and
        // after the end callback drops it.
        return null != mLastAnimation && mLastAnimation.hasStarted() && !mLastAnimation.hasEnded();
    }

    private void clearLastAnimation() {
        mLastAnimation = null;
    }
}
