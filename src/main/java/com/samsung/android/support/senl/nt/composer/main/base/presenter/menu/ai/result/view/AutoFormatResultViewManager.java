/*
 * Builds and drives the result pages of the auto-format action: one AutoFormatResultView per style
 * plus an origin view, all sharing one AutoFormat. It registers itself as that action's result
 * listener, so progress, results and failures flow through here into the pages and the Contract.
 * initView must run before createAutoFormatView so the common views and the result flag are set.
 * createAutoFormatView must run before onResult, which reads the page list. When the first page is
 * selected after handwriting was edited, the action may run again; clear cancels it and detaches
 * the listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AutoFormatResultViewManager implements AutoFormat.ResultListener, AutoFormatResultView.Contract {
    private static final String TAG = Logger.createTag("AutoFormatResultViewManager", "AMT");
    AutoFormat mAutoFormat;
    Contract mConstruct;
    List<AutoFormatResultView> mAutoFormatResultViewList;
    AutoFormatOriginTextView mOriginalView;
    AiMenuResultCommonViews mCommonViews;
    boolean mIsTabletLayout;
    /**
     * True once the action is not waiting at initView, or after any onResult. Until then,
     * updateView leaves pages untouched.
     */
    boolean mHasResult;

    public void updateView(AutoFormatOriginTextView autoFormatOriginTextView) {
        autoFormatOriginTextView.setNote(mAutoFormat.getTextOriginNote(), mAutoFormat.getSrcContentInfo().mIsBGColorInverted);
    }

    public void updateView(AutoFormatResultView autoFormatResultView) {
        if (!mHasResult) {
            return;
        }
        autoFormatResultView.updateNote();
    }

    /**
     * With a null action nothing is registered, and every public method that checks mAutoFormat
     * then returns at once.
     */
    public AutoFormatResultViewManager(AutoFormat autoFormat, Contract construct, boolean isTabletLayout) {
        mAutoFormat = autoFormat;
        if (mAutoFormat == null) {
            return;
        }
        mAutoFormat.setResultListener(this);
        mConstruct = construct;
        mIsTabletLayout = isTabletLayout;
    }

    private void hidePageErrorMsg() {
        for (AutoFormatResultView autoFormatResultView : mAutoFormatResultViewList) {
            autoFormatResultView.hidePageErrorMsg();
        }
    }

    private void showPageErrorMsg() {
        for (AutoFormatResultView autoFormatResultView : mAutoFormatResultViewList) {
            autoFormatResultView.showPageErrorMsg();
        }
    }

    public void clear() {
        if (mAutoFormat == null) {
            return;
        }
        if (mOriginalView != null) {
            mOriginalView.clear();
        }

        for (AutoFormatResultView autoFormatResultViewList : mAutoFormatResultViewList) {
            autoFormatResultViewList.clear();
        }
        // Pages are released before the action is cancelled and detached. mAutoFormat is then
        // nulled so later calls return early.
        mAutoFormat.cancel();
        mAutoFormat.setResultListener(null);
        mAutoFormat.clearResultNote();
        mAutoFormat = null;

        hideProgress();
    }

    public void createAutoFormatView() {
        if (mAutoFormat == null) {
            return;
        }
        mAutoFormatResultViewList = new ArrayList<>();
        List<Integer> orderList = mAutoFormat.getStyleOrder();

        int listSize = orderList.size();
        // Pages are built from the end of the style order: an order of [1, 2, 3] gives pages for
        // styles 3, 2 and 1. With an error set, only the first page is built.
        for (int index = 0; index < listSize; index++) {
            if (mAutoFormat.getErrorType() != null && index > 0) {
                break;
            }
            int styleNumber = orderList.get(listSize - 1 - index);
            AutoFormatResultView autoFormatResultView = new AutoFormatResultView(mAutoFormat, mCommonViews, styleNumber,
                    mIsTabletLayout, this);

            mAutoFormatResultViewList.add(autoFormatResultView);
            autoFormatResultView.updateNote();
        }
        // A result that already exists when the pages are built may carry an earlier failure,
        // which is replayed through onFailed.
        if (!mHasResult || mAutoFormat.isWaiting()) {
            return;
        }
        String lastErrMsg = mAutoFormat.getLastErrorMessage();
        if (lastErrMsg != null) {
            onFailed(lastErrMsg);
        }
    }

    public void createOriginView() {
        if (mAutoFormat == null) {
            return;
        }
        mOriginalView = new AutoFormatOriginTextView(mAutoFormat,
                AiViewUtils.isTabletLayout(mConstruct.getActivity()));
        // Asks the action to build the origin note that updateView later hands to the origin view.
        mAutoFormat.makeOriginNote();
    }

    public List<AutoFormatResultView> getAutoFormatResultViewList() {
        return mAutoFormatResultViewList;
    }

    public AutoFormatOriginTextView getOriginalView() {
        return mOriginalView;
    }

    public void hideProgress() {
        if (mCommonViews == null) {
            return;
        }
        mCommonViews.hideProgress();
    }

    public void initView(View headerView, AiMenuResultCommonViews commonViews) {
        if (mAutoFormat == null) {
            return;
        }
        mCommonViews = commonViews;

        if (!mAutoFormat.isWaiting()) {
            mHasResult = true;
        }
    }

    @Override
    public void onFailed(@NonNull String errMsg) {
        mCommonViews.mErrMsgView.setText(errMsg);
        mCommonViews.showErrorMessage();
        // Reports a finished state without a result.
        mConstruct.updateResultState(false, true);

        // The toast covers the case where the error view is not showing after showErrorMessage.
        if (!mCommonViews.isShowingErrorMessage()) {
            ToastHandler.show(mCommonViews.mErrMsgView.getContext(), errMsg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onNextCompleted(boolean isNextAvailable) {
        mConstruct.updateContinuesResultState(isNextAvailable);
    }

    @Override
    public void onProgressing() {
        // Disables the bottom buttons while more results are produced.
        mCommonViews.setBottomButtonsState(false);
        mCommonViews.showContinuesProgress(3);
    }

    @Override
    public void onResult(boolean isCompletedAll) {
        mHasResult = true;
        // When only one page was built, the remaining styles are added in the same reversed order
        // as createAutoFormatView. Index 0 is skipped because its page already exists, so the list
        // then matches the full style order.
        if (mAutoFormatResultViewList.size() == 1 && mAutoFormat.getErrorType() == null) {
            List<Integer> orderList = mAutoFormat.getStyleOrder();
            int listSize = orderList.size();
            for (int index = 1; index < listSize; index++) {
                int styleNumber = orderList.get(listSize - 1 - index);
                AutoFormatResultView autoFormatResultView = new AutoFormatResultView(mAutoFormat, mCommonViews,
                        styleNumber, mIsTabletLayout, this);
                mAutoFormatResultViewList.add(autoFormatResultView);
            }
        }
        for (AutoFormatResultView autoFormatResultView : mAutoFormatResultViewList) {
            autoFormatResultView.updateNote();
        }
        // Pages are refreshed after every page's note is reloaded.
        mConstruct.updatePages();
        mConstruct.updateResultState(true, isCompletedAll);
        // Only a complete result shows the disclaimer and enables the bottom buttons.
        if (isCompletedAll) {
            mCommonViews.mDisclaimerBtn.setVisibility(View.VISIBLE);
            mCommonViews.getBottomView().setBottomButtonsState(true);
        }
    }

    @Override
    public void updateEditedRecognizedHw(AutoFormatResultView autoFormatResultView) {
        if (mAutoFormatResultViewList == null || mAutoFormatResultViewList.isEmpty()) {
            return;
        }
        // Only the first page in the list triggers the check, so selecting any other page does
        // nothing here.
        if (mAutoFormatResultViewList.indexOf(autoFormatResultView) != 0) {
            return;
        }

        // Proceeds only when the Contract reports edited handwriting.
        if (mConstruct.updateEditedRecognizedHw()) {
            AutoFormat.ErrorType errorType = mAutoFormat.canExecute();
            if (errorType != null) {
                // Of the error types, only MINIMUM is handled. The error is stored, the text
                // cleared and the pages refreshed only the first time, but the page is put in
                // error state each time.
                if (AutoFormat.ErrorType.MINIMUM.equals(errorType)) {
                    LoggerBase.d(TAG, "onPageSelected# minimum limitation");
                    if (!AutoFormat.ErrorType.MINIMUM.equals(mAutoFormat.getErrorType())) {
                        mAutoFormat.setErrorType(AutoFormat.ErrorType.MINIMUM);
                        mAutoFormat.clearResultText();
                        showPageErrorMsg();
                        mConstruct.updatePages();
                    }
                    autoFormatResultView.setErrorState();
                }
            } else {
                // With no error, the action runs again with progress shown and the top buttons
                // disabled, and the old error messages are hidden.
                mCommonViews.showProgress(3);
                mCommonViews.setTopButtonState(false);
                mAutoFormat.setErrorType(null);
                mAutoFormat.execute();
                hidePageErrorMsg();
            }
        }
    }

    public interface Contract extends AiMenuContract.IAiActionResultContainer {
        void updatePages();

        boolean updateEditedRecognizedHw();
    }
}
