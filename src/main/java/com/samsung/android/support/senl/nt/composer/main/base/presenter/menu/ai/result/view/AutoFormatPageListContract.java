/*
 * Connects the result screen to the callbacks of the non-streaming auto-format view manager,
 * reading and rewriting the screen's page list, view pager and shared top and bottom controls.
 * updatePages grows the page list with new results, or trims it to one result on error, and only
 * then refreshes the indicator and adapter; updateResultState picks the page to show and sets its
 * title, and updateContinuesResultState sets the buttons once continuous results finish. Streaming
 * state handling goes to AiMenuResultActions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultActions;

import java.util.Iterator;
import java.util.List;

class AutoFormatPageListContract implements AutoFormatResultViewManager.Contract {
    final AiMenuResultView resultView;

    public AutoFormatPageListContract(AiMenuResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public Activity getActivity() {
        return this.resultView.mPresenter.getActivity();
    }

    @Override
    public void updateContinuesResultState(boolean isFinish) {
        // Only the finishing call acts; the buttons chosen depend on the page the pager shows, and
        // continuous progress is turned off whatever that page is.
        if (isFinish) {

            AiMenuContract.IAiActionResultView currentResultView = this.resultView.mPageTypeList.get(this.resultView.mViewPager.getCurrentItem());
            if (currentResultView instanceof AutoFormatResultView) {
                this.resultView.mCommonViews.setBottomButtonsState(true);
            } else if (currentResultView instanceof AutoFormatOriginTextView) {
                this.resultView.mCommonViews.setTopButtonsVisibility(
                        View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            }

            this.resultView.mCommonViews.setContinuesProgress(false);
        }
    }

    @Override
    public boolean updateEditedRecognizedHw() {
        return AiMenuResultView.updateEditedRecognizedText(this.resultView);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    @Override
    public void updatePages() {
        AutoFormat.ErrorType errorType = this.resultView.mPresenter.getAutoFormat().getErrorType();
        boolean isUpdated = false;
        // With no error, each result view the manager holds but the page list lacks is appended in
        // manager order; pages already present are skipped, so repeated calls add nothing twice.
        if (errorType == null) {

            List<AutoFormatResultView> resultViewList = this.resultView.mAutoFormatResultViewManager.getAutoFormatResultViewList();
            for (AiMenuContract.IAiActionResultView resultView : resultViewList) {
                if (!this.resultView.mPageTypeList.contains(resultView)) {
                    this.resultView.mPageTypeList.add(resultView);
                    isUpdated = true;
                }
            }
        } else {

            // On error the first AutoFormatResultView is kept and each later one is removed
            // through the iterator, e.g. [origin, A, B, C] becomes [origin, A]; pages of other
            // types stay.
            int autoFormatResultViewCount = 0;
            Iterator<AiMenuContract.IAiActionResultView> iterator = this.resultView.mPageTypeList.iterator();
            while (iterator.hasNext()) {
                AiMenuContract.IAiActionResultView resultView = iterator.next();
                if (resultView instanceof AutoFormatResultView) {
                    /* preserve one autoformat result */
                    if (autoFormatResultViewCount > 0) {
                        iterator.remove();
                        isUpdated = true;
                    }
                    autoFormatResultViewCount++;
                }
            }
        }

        // Indicator and adapter are refreshed only if the list changed and an adapter is attached.
        if (isUpdated && this.resultView.mViewPager.getAdapter() != null) {
            AiMenuResultView.refreshIndicator(this.resultView);
            this.resultView.mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void updateResultState(boolean isRemoveErrorPageRequired, boolean fromError) {
        if (this.resultView.mPageTypeList.isEmpty()) {
            this.resultView.mCommonViews.hideProgress();
            return;
        }

        // Ends at the first AutoFormatResultView, or at the list size when there is none.
        int index = 0;
        while (index < this.resultView.mPageTypeList.size()) {
            if (this.resultView.mPageTypeList.get(index) instanceof AutoFormatResultView) {
                break;
            }
            index++;
        }

        // When page moves are blocked only the progress is hidden; otherwise the pager animates
        // toward the result page unless it is already current, and a showing continuous progress
        // hides the bottom view.
        if (isRemoveErrorPageRequired) {
            if (AiMenuResultView.isMovePageBlocked(this.resultView)) {
                this.resultView.mCommonViews.hideProgress();
                return;
            }
            if (index != this.resultView.mViewPager.getCurrentItem()) {
                this.resultView.mAnimation.runMoveToResultPageAnimation(this.resultView.mViewPager, index - 1,
                        () -> AiMenuResultView.onResultPageMoved(this.resultView));
            }
            if (this.resultView.mCommonViews.isShowingContinuesProgress()) {
                this.resultView.mCommonViews.getBottomView().hide(false);
            }
        } else {
            // When an error page was removed the title comes from position 1; otherwise the pager
            // moves to the first result page, or to page 0 when there is none.
            if (AiMenuResultView.removeErrorPageView(this.resultView)) {
                index = 1;
            } else {
                int afterErrorIndex = index;
                if (index >= this.resultView.mPageTypeList.size()) {
                    afterErrorIndex = 0;
                }
                this.resultView.mViewPager.setCurrentItem(afterErrorIndex, true);
                index = afterErrorIndex;
            }
        }

        this.resultView.mCommonViews.hideProgress();

        if (this.resultView.mPageTypeList.isEmpty()) {
            return;
        }

        this.resultView.mPageTypeList.get(index).setTitle(this.resultView.mCommonViews.mTitleView, this.resultView.mCommonViews.mTitleIconView);
        this.resultView.mCommonViews.mSettingBtn.setVisibility(View.GONE);
    }

    @Override
    public final void updateStreamingState() {
        AiMenuResultActions.updateStreamingState(this);
    }
}
