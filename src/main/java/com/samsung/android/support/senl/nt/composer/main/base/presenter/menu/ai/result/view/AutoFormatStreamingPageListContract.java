/*
 * Connects the result screen to the streaming auto-format manager: while output arrives the page
 * list holds one AutoFormatStreamingResultView, and the finished result views take its place
 * afterwards. updateStreamingState swaps any result pages out for the streaming page and moves to
 * it; updateResultState swaps the streaming page back out for the manager's results and moves to
 * the first one. Each list change is followed by the matching adapter notification at the same
 * position, so the pager stays in step with the list. updatePages adds or trims results by the
 * same rules as the non-streaming list.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultActions;

import java.util.Iterator;
import java.util.List;

class AutoFormatStreamingPageListContract implements AutoFormatResultViewManager.Contract {
    final AiMenuResultView resultView;

    public AutoFormatStreamingPageListContract(AiMenuResultView view) {
        this.resultView = view;
    }

    /**
     * Linear scan for the first streaming page; returns -1 when the list has none.
     */
    private int getStreamingResultViewIndex() {

        int i;
        for (i = 0; i < this.resultView.mPageTypeList.size(); ++i) {
            if (this.resultView.mPageTypeList.get(i) instanceof AutoFormatStreamingResultView) {
                break;
            }
        }

        if (i >= this.resultView.mPageTypeList.size()) {
            return -1;
        } else {
            return i;
        }
    }

    @Override
    public Activity getActivity() {
        return this.resultView.mPresenter.getActivity();
    }

    @Override
    public final void updateContinuesResultState(boolean isFinish) {
        AiMenuResultActions.updateContinuesResultState(this, isFinish);
    }

    @Override
    public boolean updateEditedRecognizedHw() {
        return AiMenuResultView.updateEditedRecognizedText(this.resultView);
    }

    @Override
    public void updatePages() {
        AutoFormat.ErrorType errorType = this.resultView.mPresenter.getAutoFormat().getErrorType();
        boolean isUpdated = false;
        Iterator iterator;
        if (errorType == null) {
            // With no error, results the page list lacks are appended in manager order; none is
            // added twice.
            iterator = this.resultView.mAutoFormatResultViewManager.getAutoFormatResultViewList().iterator();

            while (iterator.hasNext()) {
                AiMenuContract.IAiActionResultView pageView = (AiMenuContract.IAiActionResultView) iterator.next();
                if (!this.resultView.mPageTypeList.contains(pageView)) {
                    this.resultView.mPageTypeList.add(pageView);
                    isUpdated = true;
                }
            }
        } else {
            // On error only the first AutoFormatResultView is kept and each later one is removed.
            iterator = this.resultView.mPageTypeList.iterator();

            int autoFormatResultViewCount = 0;
            while (iterator.hasNext()) {
                if (iterator.next() instanceof AutoFormatResultView) {
                    if (autoFormatResultViewCount > 0) {
                        iterator.remove();
                        isUpdated = true;
                    }
                    autoFormatResultViewCount++;
                }
            }
        }

        if (isUpdated && this.resultView.mViewPager.getAdapter() != null) {
            AiMenuResultView.refreshIndicator(this.resultView);
            this.resultView.mViewPager.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void updateResultState(boolean isRemoveErrorPageRequired, boolean fromError) {
        if (this.resultView.mPageTypeList.isEmpty()) {
            this.resultView.mCommonViews.hideProgress();
        } else {
            // The streaming page is replaced in place by the manager's results, notified as one
            // removal then one range insertion, e.g. [origin, streaming] with two results becomes
            // [origin, r1, r2]: removal at 1, then 2 items inserted at 1.
            int streamingIndex = this.getStreamingResultViewIndex();
            int index;
            if (streamingIndex >= 0) {
                this.resultView.mPageTypeList.remove(streamingIndex);
                this.resultView.mResultViewAdapter.notifyItemRemoved(streamingIndex);
                List<AutoFormatResultView> resultViewList = this.resultView.mAutoFormatResultViewManager.getAutoFormatResultViewList();
                this.resultView.mPageTypeList.addAll(streamingIndex, resultViewList);
                this.resultView.mResultViewAdapter.notifyItemRangeInserted(streamingIndex, resultViewList.size());
            } else {
                LoggerBase.w(AiMenuResultView.getTag(), "get AutoFormatStreamingResultView index failed");
            }

            // The first result page is scrolled to the top through a post on the presenter's
            // handler, so the scroll runs after this update; index stops at that page, or falls
            // back to 0 if there is none.
            for (index = 0; index < this.resultView.mPageTypeList.size(); ++index) {
                Object pageView = this.resultView.mPageTypeList.get(index);
                if (pageView instanceof AutoFormatResultView) {
                    AutoFormatResultView autoFormatResultView = (AutoFormatResultView) pageView;
                    this.resultView.mPresenter.getHandler().post(
                            () -> autoFormatResultView.scrollToPosition(SimpleEditView.SCROLL_POSITION.TOP));
                    break;
                }
            }
            if (index >= this.resultView.mPageTypeList.size()) {
                index = 0;
            }

            // With an error page to clear the pager animates and the indicator is set to the
            // index; otherwise the pager jumps there. Either way the finished state follows: title
            // set, settings and context buttons hidden, disclaimer shown, bottom buttons enabled.
            if (isRemoveErrorPageRequired) {
                AiMenuResultView view = this.resultView;
                view.mAnimation.runMoveToResultPageAnimation(view.mViewPager, index - 1,
                        () -> AiMenuResultView.onResultPageMoved(this.resultView));
                this.resultView.updateIndicator(index);
            } else {
                this.resultView.mViewPager.setCurrentItem(index, true);
            }

            AiMenuContract.IAiActionResultView currentView = this.resultView.mPageTypeList.get(index);
            AiMenuResultView view = this.resultView;
            currentView.setTitle(view.mCommonViews.mTitleView, view.mCommonViews.mTitleIconView);
            this.resultView.mCommonViews.mSettingBtn.setVisibility(View.GONE);
            this.resultView.mCommonViews.mContextBtn.setVisibility(View.GONE);
            this.resultView.mCommonViews.mDisclaimerBtn.setVisibility(View.VISIBLE);
            this.resultView.mCommonViews.hideProgress();
            this.resultView.mCommonViews.setBottomButtonsState(true);
        }

    }

    @Override
    public void updateStreamingState() {
        int streamingIndex = this.getStreamingResultViewIndex();
        // Without a streaming page, every result page is removed first, e.g. [origin, r1, r2]
        // becomes [origin]; the streaming view is then appended at the end and its index found
        // again.
        if (streamingIndex < 0) {
            int index = 0;
            while (index < this.resultView.mPageTypeList.size()) {
                if (this.resultView.mPageTypeList.get(index) instanceof AutoFormatResultView) {
                    this.resultView.mPageTypeList.remove(index);
                    this.resultView.mResultViewAdapter.notifyItemRemoved(index);
                    // the next item has moved into this index
                    continue;
                }
                index++;
            }

            AiMenuResultView view = this.resultView;
            // The cast needs the manager to be an AutoFormatStreamingResultViewManager, which
            // supplies the streaming view.
            view.mPageTypeList.add(((AutoFormatStreamingResultViewManager) view.mAutoFormatResultViewManager).geAutoFormatStreamingResultView());
            view.mResultViewAdapter.notifyItemInserted(view.mPageTypeList.size() - 1);
            streamingIndex = this.getStreamingResultViewIndex();
        }

        AiMenuResultView view = this.resultView;
        // The move has no completion callback, and the title comes from the streaming page; unlike
        // updateResultState, the disclaimer and bottom buttons are left as they are.
        view.mAnimation.runMoveToResultPageAnimation(view.mViewPager, streamingIndex - 1, null);
        AiMenuContract.IAiActionResultView streamingView = this.resultView.mPageTypeList.get(streamingIndex);
        view = this.resultView;
        streamingView.setTitle(view.mCommonViews.mTitleView, view.mCommonViews.mTitleIconView);
        this.resultView.mCommonViews.mSettingBtn.setVisibility(View.GONE);
        this.resultView.mCommonViews.mContextBtn.setVisibility(View.GONE);
        this.resultView.mCommonViews.hideProgress();
    }
}
