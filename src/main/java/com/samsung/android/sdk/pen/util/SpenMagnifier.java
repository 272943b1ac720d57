/*
 * Wraps a platform Magnifier so callers can show, move and hide it, gated by a visibility flag.
 * The constructor builds the magnifier, a Handler and a motion animator together only on API 28
 * and later; on older versions all three stay null and every call returns early.
 * Single-argument-pair show and dismiss go through MagnifierMotionAnimator, which slides the lens
 * to a new y position over 100 ms. The Handler turns delayed messages into setVisible calls, and
 * turning visibility off dismisses the lens at once.
 */
package com.samsung.android.sdk.pen.util;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Magnifier;

import com.samsung.android.sdk.pen.setting.util.AiNoticeCallback;

public class SpenMagnifier {

    private Magnifier mMagnifier;
    private boolean mVisible;
    private MagnifierHandler mHandler;
    private MagnifierMotionAnimator mMagnifierAnimator;
    /**
     * Chooses between the animated path and direct Magnifier calls in show(x, y) and dismiss(); it
     * starts true, so both take the animator path.
     */
    private boolean mEnableManifierAnimator = true;

    public SpenMagnifier(View view) {
        mMagnifier = null;
        // Visible by default, so show works until setVisible(false) or a delayed hide message
        // arrives.
        mVisible = true;
        mHandler = null;
        mMagnifierAnimator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AiNoticeCallback.ensureLoaded();
            mMagnifier = AiNoticeCallback.createMagnifier(view);
            mHandler = new MagnifierHandler(this);
            mMagnifierAnimator = new MagnifierMotionAnimator(mMagnifier, 0);
        }
    }

    public boolean isVisible() {
        return this.mVisible;
    }

    public void setVisible(boolean enable) {
        // Acts only on a real change; hiding dismisses the lens, while showing waits for the next
        // show call to draw it.
        if (this.mVisible != enable) {
            this.mVisible = enable;
            if (!enable) {
                dismiss();
            }
        }
    }

    public void setVisibleDelayed(boolean enable) {
        if (mMagnifier == null) {
            return;
        }
        // Message 1 means show and 0 means hide. Removing a pending message of the same kind
        // restarts its 500 ms delay, so repeated calls within the delay apply once; a pending
        // message of the opposite kind is left in place.
        mHandler.removeMessages(enable ? 1 : 0);
        mHandler.sendEmptyMessageDelayed(enable ? 1 : 0, 500L);
    }

    public void show(float x, float y) {
        if (mVisible) {
            if (!mEnableManifierAnimator) {
                if (mMagnifier == null) {
                    return;
                }
                mMagnifier.update();
                mMagnifier.show(x, y);
            } else {
                if (mMagnifierAnimator == null) {
                    return;
                }
                MagnifierMotionAnimator.updateMotion(mMagnifierAnimator);
                MagnifierMotionAnimator.showMotion(mMagnifierAnimator, x, y);
            }
        }
    }

    public void show(float sourceX, float sourceY, float magnifierPartY) {
        Magnifier magnifier = mMagnifier;
        if (magnifier != null && mVisible) {
            magnifier.update();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and later the lens is drawn at sourceX and centred half its height
                // above magnifierPartY, so its bottom edge sits on that line: with height 100 and
                // magnifierPartY 300 the centre is at 250. This path bypasses the animator.
                mMagnifier.show(sourceX, sourceY, sourceX, magnifierPartY - (mMagnifier.getHeight() / 2.0f));
            } else {
                mMagnifier.show(sourceX, sourceY);
            }
        }
    }

    public void dismiss() {
        if (!mEnableManifierAnimator) {
            if (mMagnifier == null) {
                return;
            }
            mMagnifier.dismiss();
        } else {
            if (mMagnifierAnimator == null) {
                return;
            }
            MagnifierMotionAnimator.dismissMotion(mMagnifierAnimator);
        }
    }

    public static class MagnifierHandler extends Handler {
        private SpenMagnifier mMagnifier;

        public MagnifierHandler(SpenMagnifier magnifier) {
            mMagnifier = magnifier;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            SpenMagnifier spenMagnifier = mMagnifier;
            boolean visible = true;
            // Any message other than 1 is treated as a hide request.
            if (msg.what != 1) {
                visible = false;
            }
            spenMagnifier.setVisible(visible);
            super.handleMessage(msg);
        }
    }

    public static class MagnifierMotionAnimator {
        private static final long DURATION = 100;
        private float mAnimationCurrentX;
        private float mAnimationCurrentY;
        private float mAnimationStartX;
        private float mAnimationStartY;
        private float mLastX;
        private float mLastY;
        private boolean mMagnifierIsShowing;
        private final Magnifier mMagnifier;
        /**
         * Runs 0 to 1 over DURATION; the fraction blends the start point toward mLastX/mLastY.
         */
        private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

        private MagnifierMotionAnimator(Magnifier magnifier) {
            mMagnifier = magnifier;
            mAnimator.setDuration(DURATION);
            mAnimator.setInterpolator(new LinearInterpolator());
            // Interpolates the magnifier position from the start point to the last requested point
            mAnimator.addUpdateListener(animation -> {
                mMagnifier.update();
                float startX = mAnimationStartX;
                // mLastX and mLastY are read on each frame, so a show call made during the
                // animation retargets it without restarting it.
                mAnimationCurrentX = ((mLastX - startX) * animation.getAnimatedFraction()) + startX;
                float startY = mAnimationStartY;
                mAnimationCurrentY = ((mLastY - startY) * animation.getAnimatedFraction()) + startY;
                mMagnifier.show(mAnimationCurrentX, mAnimationCurrentY);
            });
        }

        public MagnifierMotionAnimator(Magnifier magnifier, int i) {
            this(magnifier);
        }

        public static void dismissMotion(MagnifierMotionAnimator magnifierMotionAnimator) {
            magnifierMotionAnimator.dismiss();
        }

        public static void showMotion(MagnifierMotionAnimator magnifierMotionAnimator, float x, float y) {
            magnifierMotionAnimator.show(x, y);
        }

        public static void updateMotion(MagnifierMotionAnimator magnifierMotionAnimator) {
            magnifierMotionAnimator.update();
        }

        private void dismiss() {
            mMagnifier.dismiss();
            mAnimator.cancel();
            // Clearing this flag makes the next show jump straight to its point instead of
            // animating from a stale position.
            mMagnifierIsShowing = false;
        }

        private void show(float x, float y) {
            // Animates only a vertical change while already showing. A change in x alone is drawn
            // directly, or is picked up by the running animation through mLastX.
            boolean needAnimate = (mMagnifierIsShowing && y != mLastY);
            if (needAnimate) {
                if (mAnimator.isRunning()) {
                    mAnimator.cancel();
                    // Restarting from the current interpolated point avoids a jump. Example: from
                    // idle at (10,20), show(10,60) starts at (10,20) and is at (10,40) halfway
                    // through.
                    mAnimationStartX = mAnimationCurrentX;
                    mAnimationStartY = mAnimationCurrentY;
                } else {
                    mAnimationStartX = mLastX;
                    mAnimationStartY = mLastY;
                }
                mAnimator.start();
            } else if (!mAnimator.isRunning()) {
                mMagnifier.show(x, y);
            }
            mLastX = x;
            mLastY = y;
            mMagnifierIsShowing = true;
        }

        private void update() {
            mMagnifier.update();
        }
    }
}
