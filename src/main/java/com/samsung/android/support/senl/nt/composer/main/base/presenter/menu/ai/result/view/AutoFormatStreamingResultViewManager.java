/*
 * Adds a streaming page to the auto-format manager. Each partial result scrolls the streaming view
 * to its end, and the first one also loads the streaming note and tells the Contract that
 * streaming has begun. A complete result ends the stream and reports the final state.
 * createAutoFormatStreamingResultView must run before any onResult, which dereferences the
 * streaming view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;

public class AutoFormatStreamingResultViewManager extends AutoFormatResultViewManager {
    /**
     * True from the first partial result until the complete one or clear. It limits the note load
     * and the streaming-state call to once per stream.
     */
    boolean mStreamingStartFlag = false;
    private AutoFormatStreamingResultView mAutoFormatStreamingResultView;

    public AutoFormatStreamingResultViewManager(AutoFormat autoFormat, Contract construct, boolean isTabletLayout) {
        super(autoFormat, construct, isTabletLayout);
    }

    @Override
    public void clear() {
        if (mAutoFormat == null) {
            return;
        }

        // Unlike the parent, this cancels and detaches the action before any view is released.
        mAutoFormat.cancel();
        mStreamingStartFlag = false;
        mAutoFormat.setResultListener(null);
        mAutoFormat.clearResultNote();
        mAutoFormat = null;

        if (mOriginalView != null) {
            mOriginalView.clear();
        }
        // The flag was reset above, so per-style pages are released even if a stream was running.
        if (!mStreamingStartFlag) {
            for (AutoFormatResultView autoFormatResultViewList : mAutoFormatResultViewList) {
                autoFormatResultViewList.clear();
            }
        }
        if (mAutoFormatStreamingResultView != null) {
            mAutoFormatStreamingResultView.clear();
        }
        hideProgress();
    }

    public void createAutoFormatStreamingResultView() {
        mAutoFormatStreamingResultView = new AutoFormatStreamingResultView(mAutoFormat);
    }

    public AutoFormatStreamingResultView geAutoFormatStreamingResultView() {
        return mAutoFormatStreamingResultView;
    }

    @Override
    public void onResult(boolean isCompletedAll) {
        if (isCompletedAll) {
            mStreamingStartFlag = false;
            mHasResult = true;
            mConstruct.updateResultState(true, isCompletedAll);
        } else {
            // Each partial result scrolls to the bottom so the newest text stays visible.
            mAutoFormatStreamingResultView.scrollToPosition(SimpleEditView.SCROLL_POSITION.BOTTOM);
            if (!mStreamingStartFlag) {
                mStreamingStartFlag = true;
                mAutoFormatStreamingResultView.updateNote();
                mConstruct.updateStreamingState();
            }
        }
    }
}
