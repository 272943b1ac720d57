package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.animation;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import androidx.appcompat.widget.SeslSeekBar;

/**
 * Moves a seek bar's progress smoothly to where the user tapped, instead of jumping. Each step
 * sets the progress as a change not made by the user, so listeners see every value on the way. A
 * drag follows the finger without animation.
 */
public class SeekBarProgressAnimation {
    private static final long DURATION = 300L;

    private final SeslSeekBar mSeekBar;
    private ValueAnimator mAnimator;
    private int mStartProgress;
    private boolean mIsDragging;

    public SeekBarProgressAnimation(SeslSeekBar seekBar) {
        mSeekBar = seekBar;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    public void setStartProgress(int startProgress) {
        mStartProgress = startProgress;
    }

    public void setTarget(boolean fromUser, boolean isTracking, int targetProgress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!fromUser || isTracking || mStartProgress == targetProgress) {
            mSeekBar.setProgress(targetProgress);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mStartProgress, targetProgress);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> mSeekBar.setProgress((int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * A move between down and up makes the touch a drag.
     */
    public void setOnTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mIsDragging = true;
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
            default:
                break;
        }
    }
}
