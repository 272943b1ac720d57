/*
 * Moves a view in and out by animating the start margin of its RelativeLayout params with a
 * ValueAnimator instead of a view animation. Hiding runs from the current start margin to minus
 * the list width from IContract. Showing runs from minus that width back to 0. A shared update
 * listener writes each animated value into the layout params, and on cancel the margin is set
 * straight to a fixed value. The listener hears when showing starts and ends and when hiding ends.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ListTabletAnimator implements IListAnimator {
    private final IAnimatorListener mListener;
    private int mAnimationDuration = 450;
    private final View mView;
    private int mInitialMargin = 0;
    /**
     * Supplies the list width, read when each animation starts.
     */
    public IContract mContract;
    private ValueAnimator mValueAnimator;

    private final ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator updateAnimation) {
            // ValueAnimator.ofInt yields Integer values, so this cast holds; the view's layout
            // params must be RelativeLayout.LayoutParams or the next cast throws.
            int animatedValue = (int) updateAnimation.getAnimatedValue();
            final RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) mView.getLayoutParams());
            lp.setMarginStart(animatedValue);
            // Setting the params again is what makes the changed margin take effect in the next
            // layout.
            mView.setLayoutParams(lp);
        }
    };

    public interface IContract {
        int getListWidth();
    }

    public ListTabletAnimator(View aniamtionView, IAnimatorListener listener, IContract listenre) {
        mContract = listenre;
        mView = aniamtionView;
        mListener = listener;
        // With duration 0 a ValueAnimator applies its end value at once, still calling the update
        // listener and the end callbacks.
        mAnimationDuration = 0;
    }

    private void setInitialStartMargin (int position) {
        final RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) mView.getLayoutParams());
        lp.setMarginStart(position);
        mView.setLayoutParams(lp);
    }

    @Override
    public void startHidingAnim() {
        // Starting from the current margin rather than 0 keeps the motion continuous when the view
        // is not at 0.
        mInitialMargin = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).getMarginStart();
        // Example: a list width of 300 runs the margin from the current value, say 0, to -300, one
        // full width past the view's start edge.
        final int animationMargin = -1 * mContract.getListWidth();
        mValueAnimator = ValueAnimator.ofInt(mInitialMargin, animationMargin);
        mValueAnimator.addUpdateListener(mUpdateListener);

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mListener.onHidingAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the margin jumps to the hidden value so the view is not left partway;
                // ValueAnimator also calls onAnimationEnd after a cancel, so the listener still
                // gets onHidingAnimationEnd.
                setInitialStartMargin(animationMargin);
            }
        });
        mValueAnimator.setDuration(mAnimationDuration).start();
    }

    @Override
    public void startShowingAnim() {
        mInitialMargin = 0;
        // Example: with a list width of 300 the margin runs from -300 to 0.
        mValueAnimator = ValueAnimator.ofInt(mContract.getListWidth() * -1, mInitialMargin);
        mValueAnimator.addUpdateListener(mUpdateListener);
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mListener.onShowingAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mListener.onShowingAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Reads the field when the cancel happens, so the margin is set to whatever
                // mInitialMargin holds at that moment.
                setInitialStartMargin(mInitialMargin);
            }
        });
        mValueAnimator.setDuration(mAnimationDuration).start();
    }

    /**
     * Nothing to clean up, since this animator has no background view.
     */
    @Override
    public void hideAnimationView() {

    }
}
