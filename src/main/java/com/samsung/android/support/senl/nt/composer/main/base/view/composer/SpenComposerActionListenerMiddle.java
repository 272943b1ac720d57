/*
 * Forwards composer action callbacks to a listener installed later with setListenerImpl, and drops
 * them while none is set. Pull-gesture animation updates bypass that listener and go to the
 * AnimationViewManager given at construction, if it is not null. Calling setListenerImpl again, or
 * with null, redirects or silences every later forwarded callback without touching the animation
 * path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.view.MotionEvent;

import com.samsung.android.sdk.composer.listener.SpenComposerActionListener;
import com.samsung.android.sdk.composer.search.SearchData;

/**
 * SpenComposerActionListener implement class which redirect action methods to mSpenComposerActionListenerImpl
 */

class SpenComposerActionListenerMiddle extends SpenComposerActionListener {
    /**
     * Null until setListenerImpl runs, and may be reset to null.
     */
    private SpenComposerActionListener mSpenComposerActionListenerImpl;
    private final AnimationViewManager mAnimationViewManager;

    public SpenComposerActionListenerMiddle(AnimationViewManager animationViewManager) {
        mAnimationViewManager = animationViewManager;
    }

    @Override
    public void onActionLinkClicked(String linkText, int type) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onActionLinkClicked(linkText, type);
        }
    }

    @Override
    public void onComposerClicked(MotionEvent motionEvent) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onComposerClicked(motionEvent);
        }
    }

    @Override
    public void onEditModeChanged(int editMode) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onEditModeChanged(editMode);
        }
    }

    @Override
    public void onInitLayoutFinished() {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onInitLayoutFinished();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onPerformContextMenuAction(int id) {
        // With no listener set, the superclass result is returned rather than a fixed value.
        return mSpenComposerActionListenerImpl != null ? mSpenComposerActionListenerImpl.onPerformContextMenuAction(id) : super.onPerformContextMenuAction(id);
    }

    @Override
    public void onPullGestureAnimationUpdated(float pullRate, float progress, float animationPosition, boolean canBePulled) {
        // The installed listener never sees these updates.
        if (mAnimationViewManager != null) {
            mAnimationViewManager.onChanged(pullRate, progress, animationPosition, canBePulled);
        }
    }

    @Override
    public void onSearchingText(int total, SearchData searchData) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onSearchingText(total, searchData);
        }
    }

    @Override
    public void onSmoothScrollEnd() {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onSmoothScrollEnd();
        }
    }

    /**
     * Replaces the current target; passing null stops forwarding.
     */
    public void setListenerImpl(SpenComposerActionListener spenComposerActionListener) {
        mSpenComposerActionListenerImpl = spenComposerActionListener;
    }
}
