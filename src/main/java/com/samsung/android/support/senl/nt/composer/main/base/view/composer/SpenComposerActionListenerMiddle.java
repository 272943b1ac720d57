package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.view.MotionEvent;

import com.samsung.android.sdk.composer.listener.SpenComposerActionListener;
import com.samsung.android.sdk.composer.search.SearchData;

/**
 * SpenComposerActionListener implement class which redirect action methods to mSpenComposerActionListenerImpl
 */

class SpenComposerActionListenerMiddle extends SpenComposerActionListener {
    /**
     * Null until setListenerImpl; calls that arrive before then are dropped.
     */
    private SpenComposerActionListener mSpenComposerActionListenerImpl;
    /**
     * Pull gesture updates go here, independent of whether an implementation is set.
     */
    private final AnimationViewManager mAnimationViewManager;

    public SpenComposerActionListenerMiddle(AnimationViewManager animationViewManager) {
        mAnimationViewManager = animationViewManager;
    }

    @Override
    public void onActionLinkClicked(String str, int i) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onActionLinkClicked(str, i);
        }
    }

    @Override
    public void onComposerClicked(MotionEvent motionEvent) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onComposerClicked(motionEvent);
        }
    }

    @Override
    public void onEditModeChanged(int i) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onEditModeChanged(i);
        }
    }

    @Override
    public void onInitLayoutFinished() {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onInitLayoutFinished();
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i1, int i2, int i3) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onLayout(z, i, i1, i2, i3);
        }
    }

    @Override
    public boolean onPerformContextMenuAction(int i) {
        // Without an implementation, the base class result is returned.
        return mSpenComposerActionListenerImpl != null ? mSpenComposerActionListenerImpl.onPerformContextMenuAction(i) : super.onPerformContextMenuAction(i);
    }

    @Override
    public void onPullGestureAnimationUpdated(float f, float f1, float f2, boolean z) {
        if (mAnimationViewManager != null) {
            mAnimationViewManager.onChanged(f, f1, f2, z);
        }
    }

    @Override
    public void onSearchingText(int i, SearchData searchData) {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onSearchingText(i, searchData);
        }
    }

    @Override
    public void onSmoothScrollEnd() {
        if (mSpenComposerActionListenerImpl != null) {
            mSpenComposerActionListenerImpl.onSmoothScrollEnd();
        }
    }

    /**
     * May be replaced at any time; passing null stops forwarding.
     */
    public void setListenerImpl(SpenComposerActionListener spenComposerActionListener) {
        mSpenComposerActionListenerImpl = spenComposerActionListener;
    }
}
