package com.samsung.android.sdk.pen.view;

import android.animation.ValueAnimator;

/**
 * Drives the engine's animations (zoom, scroll, fling ...) from the platform's frame clock: the
 * engine asks for frames (onRequestStart, onRequestStop) and is told of each one (Native_update).
 */
public class SpenAnimatorUpdateManager {
    private long mNativeHandle;
    private ValueAnimator mAnimator;

    public SpenAnimatorUpdateManager() {
        mNativeHandle = Native_init(this);
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    /** Called by the engine when an animation starts. */
    private void onRequestStart() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(animation -> {
                if (mNativeHandle != 0) {
                    Native_update(mNativeHandle, animation.getCurrentPlayTime());
                }
            });
        }
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    /** Called by the engine when its animations have ended. */
    private void onRequestStop() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public void onViewDetachedFromWindow() {
        onRequestStop();
    }

    public void close() {
        onRequestStop();
        mAnimator = null;
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    private static native long Native_init(SpenAnimatorUpdateManager manager);

    private static native void Native_update(long handle, long playTime);

    private static native void Native_finalize(long handle);
}
