/*
 * Shows an add-page button over the composer and, as a ComposerViewState listener, refreshes it
 * when the mode, page count or page index changes. onAttached must supply the parent before init,
 * because init builds the button inside that parent and reads its context to decide whether the
 * button is used at all. release removes the button's pre-touch listener from the presenter's
 * listener manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;

public class ComposerViewMenuManager implements ComposerViewState.StateChangeListener {
    private final ComposerViewState mComposerViewState;
    private SpenComposer mSpenComposer;
    private AddNewPageView mAddNewPageView;
    private ComposerViewContract.IPresenter mPresenter;
    private SpenWNote mNote;
    private ViewGroup mParent;

    public ComposerViewMenuManager(ComposerViewState composerViewState) {
        mComposerViewState = composerViewState;
    }

    public void init(SpenComposer spenComposer, SpenWNote note,
                     ComposerViewContract.IPresenter presenter) {
        mNote = note;
        mSpenComposer = spenComposer;
        mPresenter = presenter;
        // When the button is hidden, mAddNewPageView stays null and each later update skips it.
        initAddNewPageView();
        mComposerViewState.addStateChangeListener(this);
    }

    private void initAddNewPageView() {
        if (isHideAddNewPageButton()) {
            return;
        }
        mAddNewPageView = new AddNewPageView(mParent);
        mAddNewPageView.init(v -> {
            // A click inserts at the final page's index: with 4 pages the presenter gets index 3.
            int lastPageIndex = mNote.getPageCount() - 1;
            mPresenter.insertPage(lastPageIndex);
        });
    }

    public void onAttached(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public void onComposerModeChanged(int oldMode, int newMode) {
        // Mode 1 is the only mode handled here; the pre-touch listener is added only when the
        // visibility check gets past all its guards.
        if (newMode == 1) {
            if (updateAddPageButtonVisibility()) {
                mPresenter.getListenerManager().addPreTouchListener(mAddNewPageView.getPreTouchListener());
            }
        }
    }

    @Override
    public void onPageCountChanged(int pageCount) {
        updateAddPageButtonVisibility();
    }

    @Override
    public void onPageIndexChanged(int prevIndex, int newIndex) {
        if (mAddNewPageView != null) {
            mAddNewPageView.updateButtonVisibility(mComposerViewState.getComposerMode(), isLastPage(newIndex));
        }
    }

    /**
     * the add new page button should be visible if and only if the last page of note is in view
     *
     * @return true if the button visibility was updated, otherwise false.
     */
    private boolean updateAddPageButtonVisibility() {
        if (mAddNewPageView == null) {
            return false;
        }

        // Visibility is changed only from the main thread; calls from other threads return false
        // without updating.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }

        // Without a content rectangle from the zoom scroller the update is skipped.
        if (mSpenComposer.getNoteZoomScroller().getContentRectInView() == null) {
            return false;
        }

        mAddNewPageView.updateButtonVisibility(mComposerViewState.getComposerMode(), isLastPage(mComposerViewState.getLastPageIndex()));
        return true;
    }

    private boolean isLastPage(int pageIndex) {
        int pageCount = mNote.getPageCount();
        if (pageCount < 0) {
            return false;
        }
        // In two-page view with an odd count the match moves back one: with 5 pages index 2
        // counts, otherwise index 3 (count minus two).
        if (mComposerViewState.isTwoPageView() && pageCount % 2 == 1 && pageIndex == pageCount - 3) {
            return true;
        }
        return pageIndex == pageCount - 2;
    }

    public void release() {
        if (mAddNewPageView != null) {
            mPresenter.getListenerManager().removePreTouchListener(mAddNewPageView.getPreTouchListener());
        }
    }

    /**
     * the add new page button is hidden outside DeX mode and VST models, or in single page mode
     */
    private boolean isHideAddNewPageButton() {
        // The button is shown only in DeX mode or on VST models, and never for notes in single
        // page mode.
        return !(DesktopModeCompat.getInstance().isDexMode(mParent.getContext()) || FeatureInfo.isVSTModel())
                || mNote.getPageMode() == SpenWNote.PageMode.SINGLE;
    }
}
