/*
 * Runs an image fling frame by frame. onFling starts the shared OverScroller from the origin
 * within the model's fling area and posts a FlingRunnable through the action presenter. Each frame
 * passes the scroller's current and previous positions to the fling action, refreshes the view and
 * reposts itself. When the scroller stops, a state of 3 is reset to 0.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.action;

import android.graphics.Rect;
import android.widget.OverScroller;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action.FlingAction;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.state.ActionStateModel;

public class FlingPresenter {
    private FlingAction mModel;
    private FlingRunnable mRunnable;
    private OverScroller mOverScroller;
    private ActionPresenter mActionPresenter;
    private ActionStateModel mStateModel;

    public FlingPresenter(FlingAction flingAction, ActionStateModel stateModel, ActionPresenter actionPresenter) {
        mModel = flingAction;
        mStateModel = stateModel;
        mActionPresenter = actionPresenter;
    }

    private void onFlingFinished() {
        if (mStateModel.isState(3)) {
            mStateModel.setState(0);
        }
        mActionPresenter.updateImageView();
    }

    private void onFlingScrolled(float currentX, float currentY, float prevX, float prevY) {
        mModel.onFling(currentX, currentY, prevX, prevY);
        mActionPresenter.updateImageView();
        mActionPresenter.postOnAnimation(mRunnable);
    }

    /**
     * forceFinished makes the next computeScrollOffset return false, so a runnable that is still
     * posted ends through onFlingFinished.
     */
    public void cancelFling() {
        if (mRunnable != null) {
            mRunnable.cancelFling();
        }
    }

    /**
     * A runnable still posted after this finds mOverScroller null and returns without touching the
     * cleared fields.
     */
    public void close() {
        cancelFling();

        mStateModel.setState(0);
        mStateModel = null;
        mRunnable = null;
        mOverScroller = null;
        mModel = null;
        mActionPresenter = null;
    }

    public void onFling(float velocityX, float velocityY) {
        cancelFling();
        mStateModel.setState(3);
        // Velocities are truncated to int, so 1234.9f becomes 1234.
        mRunnable = new FlingRunnable((int) velocityX, (int) velocityY, mModel.getFlingArea());
        mActionPresenter.postOnAnimation(mRunnable);
    }

    public void setOverScroller(OverScroller overScroller) {
        mOverScroller = overScroller;
    }

    public class FlingRunnable implements Runnable {
        private float mPrevX = 0.0f;
        private float mPrevY = 0.0f;

        public FlingRunnable(final int velocityX, final int velocityY, final Rect bound) {
            // The fling starts at (0, 0), which matches the initial previous position, so the
            // first frame's delta is the full offset.
            mOverScroller.fling(0, 0, velocityX, velocityY,
                    bound.left, bound.right, bound.top, bound.bottom);
        }

        public void cancelFling() {
            if (mOverScroller != null) {
                mOverScroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            if (mOverScroller == null) {
                return;
            }
            // If the scroller reports (30, -12) on the first frame, the fling action gets (30,
            // -12) with previous (0, 0), and (30, -12) becomes the previous position for the next
            // frame.
            if (mOverScroller.computeScrollOffset()) {
                final float newX = mOverScroller.getCurrX();
                final float newY = mOverScroller.getCurrY();
                onFlingScrolled(newX, newY, mPrevX, mPrevY);
                mPrevX = newX;
                mPrevY = newY;
            } else {
                onFlingFinished();
            }
        }
    }
}
