/*
 * Base for one-shot Lottie starting animations that play over a container view and report start
 * and end to a listener. Call init first. It stores the container, its context, the Lottie view
 * and the listener, lets the subclass read display values, and then tints the animation. start
 * places the view through the subclass's initPosition, hooks the animator callbacks, and posts
 * playback to the main thread after the subclass's offset. On end or cancel the view removes
 * itself from its parent. stop and release cancel playback and drop the view, so start does
 * nothing until init runs again.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting;

import android.animation.Animator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public abstract class AbsStartingAnimation implements IStartingAnimation {
    private static final String TAG = SOLogger.createTag("AbsStartingAnimation");

    /**
     * Subclasses share these fields. stop nulls mAnimationView, and release nulls both
     * mAnimationView and mStartingAnimationListener.
     */
    protected Context mContext;
    /**
     * Set by start and cleared on animation end or by stop, so a repeated start cannot add a
     * second animator listener while one is pending.
     */
    protected boolean mIsAnimating;
    protected View mContainer;
    protected LottieAnimationView mAnimationView;
    protected IStartingAnimationListener mStartingAnimationListener;

    @Override
    public void init(View container, LottieAnimationView lottieAnimationView, int color, IStartingAnimationListener listener) {
        LoggerBase.d(TAG, "init#");
        mContainer = container;
        mContext = mContainer.getContext();
        mAnimationView = lottieAnimationView;
        mStartingAnimationListener = listener;
        // initSystemValues runs before any start, so the values a subclass reads here are ready
        // when initPosition uses them.
        initSystemValues();
        initAnimation(color);
    }


    public static String getTag() {
        return TAG;
    }

    public abstract void initPosition();

    public abstract void initSystemValues();

    @Override
    public boolean isAnimating() {
        return mIsAnimating;
    }

    @Override
    public boolean isValid() {
        // Only the view reference is checked. After stop or release this returns false, and start
        // returns without doing anything.
        return (mAnimationView != null);
    }

    @Override
    public void release() {
        LoggerBase.d(TAG, "release#");

        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
            mAnimationView.removeAllAnimatorListeners();
        }
        mAnimationView = null;
        mStartingAnimationListener = null;
    }

    @Override
    public void start() {
        LoggerBase.d(TAG, "start# isAnimating " + isAnimating());

        if (!isValid() || isAnimating()) {
            return;
        }

        // The flag is set before the delayed post, so any start call made during the start offset
        // returns early.
        mIsAnimating = true;
        initPosition();

        // set animation listener
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LoggerBase.d(TAG, "onAnimationStart#");
                mStartingAnimationListener.onStartingAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LoggerBase.d(TAG, "onAnimationEnd#");
                mIsAnimating = false;

                // remove animationView
                AbsStartingAnimation.this.mAnimationView.removeAllAnimatorListeners();
                if (AbsStartingAnimation.this.mAnimationView.getParent() != null) {
                    ((ViewGroup) AbsStartingAnimation.this.mAnimationView.getParent()).removeView(AbsStartingAnimation.this.mAnimationView);
                }
                mStartingAnimationListener.onStartingAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LoggerBase.d(TAG, "onAnimationCancel#");

                // remove animationView
                AbsStartingAnimation.this.mAnimationView.removeAllAnimatorListeners();
                if (AbsStartingAnimation.this.mAnimationView.getParent() != null) {
                    ((ViewGroup) AbsStartingAnimation.this.mAnimationView.getParent()).removeView(AbsStartingAnimation.this.mAnimationView);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LoggerBase.d(TAG, "onAnimationRepeat#");
            }
        });

        // Playback waits getStartOffset milliseconds on the main looper. The null check covers
        // stop or release running during that wait.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AbsStartingAnimation.this.mAnimationView != null) {
                    AbsStartingAnimation.this.mAnimationView.playAnimation();
                }
            }
        }, getStartOffset());
    }

    public abstract int getStartOffset();


    @Override
    public void stop() {
        LoggerBase.d(TAG, "stop#");

        // Unlike release, stop keeps the listener and still reports onStartingAnimationEnd to it.
        mIsAnimating = false;

        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
            mAnimationView.removeAllAnimatorListeners();
        }
        mAnimationView = null;

        if (mStartingAnimationListener != null) {
            mStartingAnimationListener.onStartingAnimationEnd();
        }
    }

    private void initAnimation(int color) {
        // The mask drops the alpha byte, so a color of 0xFF3366CC logs as #3366CC.
        LoggerBase.d(TAG, "initAnimation# color " + String.format("#%06X", (0xFFFFFF & color)));

        // The "**" key path matches every layer, so every frame of every layer is drawn with a
        // filter of the single color given to init.
        mAnimationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new SimpleColorFilter(color);
                    }
                }
        );
    }
}
