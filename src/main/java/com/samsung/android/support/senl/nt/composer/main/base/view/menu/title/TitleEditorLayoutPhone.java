/*
 * Presents the phone title editor as an in-place view set that TitleEditorShowHideAnimator slides
 * in and out, instead of a dialog. Whether it is showing is read from the parent lock view's
 * visibility, and most calls check that together with the animator's state before acting. It also
 * drives the AI note cover's loading, cancel and complete states through the animator and the
 * cover view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

class TitleEditorLayoutPhone implements ITitleEditorLayout {
    private static final String TAG = Logger.createTag("TitleEditorLayoutPhone");
    private final TitleEditorViewSet mViewSet;
    private final TitleEditorShowHideAnimator mShowHideAnimator;

    public TitleEditorLayoutPhone(TitleEditorViewSet viewSet, TitleEditorShowHideAnimator.Contract showHideContract) {
        mShowHideAnimator = new TitleEditorShowHideAnimator(viewSet, showHideContract);
        mViewSet = viewSet;
    }

    /**
     * Returns false when the editor is not showing. With visible true, it runs the animated hide
     * after the toolbar title update, or returns true at once if a hide is already running. With
     * visible false, it cancels any running animation and applies the hide steps directly, without
     * waiting for the toolbar.
     */
    @Override
    public boolean hide(boolean visible) {
        if (!isShowing()) {
            return false;
        }

        if (visible) {
            if (mShowHideAnimator.isHiding()) {
                return true;
            }
            hideAfterToolbarSetTitle();
        } else {
            mShowHideAnimator.cancel();
            mShowHideAnimator.initHideState();
            mShowHideAnimator.animate(1, false);
            mShowHideAnimator.updateHideState();
        }
        return true;
    }

    /**
     * The hide animation starts only inside updateDone, after the toolbar has received the edited
     * title text.
     */
    @Override
    public void hideAfterToolbarSetTitle() {
        ICustomToolbar toolbar = mViewSet.getToolbar();
        TitleViewManager titleViewManager = mViewSet.getTitleView();
        toolbar.setTitle(titleViewManager.getTitleText(),
                new ICustomToolbar.TitleCallback() {
                    @Override
                    public void updateDone() {
                        LoggerBase.d(TAG, "updateDone#");
                        mShowHideAnimator.initHideState();
                        mShowHideAnimator.animate(0.0F, false);
                    }
                });
    }

    public void hideNoteCover() {
        LoggerBase.d(TAG, "hideNoteCover#");
        if (isShowing()) {
            mShowHideAnimator.hideNoteCover();
        }
    }

    @Override
    public boolean isAnimating() {
        return mShowHideAnimator.isAnimating();
    }

    @Override
    public boolean isShowing() {
        // Visibility comes from the lock view's current state; this class keeps no separate shown
        // flag.
        return mViewSet.getParentLockView().getVisibility() == View.VISIBLE;
    }

    public void onCompleteCover() {
        LoggerBase.d(TAG, "onCompleteCover#");
        mShowHideAnimator.updateNoteCover();
        mViewSet.getAiNoteCoverView().completeView();
    }

    @Override
    public void release() {
        mShowHideAnimator.release();
    }

    @Override
    public void show() {
        // A show requested while any animation runs is ignored, including one that arrives during
        // a hide animation.
        if (isShowing() || mShowHideAnimator.isAnimating()) {
            return;
        }
        mShowHideAnimator.initShowState();
        mShowHideAnimator.animate(0.0F, true);
    }

    /**
     * The cancel view is initialised on every call before its visibility is set to VISIBLE or
     * GONE.
     */
    public void showCancelCover(boolean isShowCancel) {
        mViewSet.getAiNoteCoverView().initCancelView();
        mViewSet.getAiNoteCoverView().setVisibleCancelView(isShowCancel
                ? View.VISIBLE : View.GONE);
    }

    /**
     * The loading view is made visible first. An open editor only has its cover refreshed; a
     * closed one is opened through show(), which does nothing if an animation is running.
     */
    public void showCreatingCover() {
        LoggerBase.d(TAG, "showCreatingCover#");
        mViewSet.getAiNoteCoverView().setLoadingView(View.VISIBLE);
        if (isShowing()) {
            mShowHideAnimator.updateNoteCover();
        } else {
            show();
        }
    }

    /**
     * Returns false when the view set has no favorite view, so the caller can tell that no update
     * happened.
     */
    @Override
    public boolean updateFavorite(boolean isFavorites) {
        if (mViewSet.getFavorite() != null) {
            mViewSet.getFavorite().updateState(isFavorites, false);
            return true;
        }
        return false;
    }

    public void updateNoteCover() {
        LoggerBase.d(TAG, "updateNoteCover#");
        mShowHideAnimator.updateNoteCover();
        mViewSet.getAiNoteCoverView().updateView();
    }

    @Override
    public void updateTitleAndFolderWidth() {
        // Width updates are skipped while the editor is hidden or animating.
        if (!isShowing() || mShowHideAnimator.isAnimating()) {
            return;
        }
        mShowHideAnimator.updateTitleWidth();
    }

    @Override
    public void updateTitleList(List<String> titleList) {
        mViewSet.getTitleView().updateTitleList(titleList);
    }
}
