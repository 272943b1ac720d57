/*
 * Displays the result of a summarization action as one page of the result view, and keeps the
 * shared common views and the Contract in step with it. The constructor registers this object as
 * the action's result listener. initView then binds the content view, builds a SimpleEditView
 * inside its container and shows any result that is already available through updateResult. The
 * callbacks onCompleted, onFailed, onNextCompleted and onProgressing reload the note, switch
 * buttons and progress, and report the state to the Contract. onPageSelected re-checks the source
 * each time the page is shown and either flags the minimum-length error or runs the summary again.
 * clear releases the edit view and the action, after which isInitialized reports false.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Summarization;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class AiMenuResultViewSummarization extends AbsAiActionResultView implements AiMenuContract.ResultListener {
    private static final String TAG = Logger.createTag("AiMenuResultViewSummarization", "AMT");
    public static final boolean TRANSLATE_ENABLED = false;
    TextView mErrorMsgView;
    View mView;
    Summarization mSummarization;
    Contract mContract;
    ViewGroup mEditViewContainer;
    SimpleEditView mSimpleEditView;
    AbsAiActionResultView.RestoreSpenEditViewScroll mRestoreSpenEditViewScroll;
    AiMenuResultCommonViews mCommonViews;
    private boolean mIsTabletLayout;

    boolean mIsEnableLongClick;

    /**
     * A null action returns at once and leaves the common views and the contract unset; initView
     * then also returns early, so such an instance never builds a view.
     */
    public AiMenuResultViewSummarization(Summarization action, AiMenuResultCommonViews commonViewSet, Contract contract) {
        mSummarization = action;
        if (mSummarization == null) {
            return;
        }
        mSummarization.setResultListener(this);
        mCommonViews = commonViewSet;
        mContract = contract;
        mIsTabletLayout = AiViewUtils.isTabletLayout(contract.getActivity());
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mSummarization;
    }

    @Override
    public int getContentHeight() {
        // The height starts from the minimum content dimension and is raised to the note's
        // measured text height, scaled from note width to view width. Example: a 1080 px view over
        // a 720 px wide note gives scale 1.5, so 400 px of text needs 600 px and wins over a
        // smaller minimum.
        int resultHeight = BaseUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (isInitialized()) {
            SpenWNote resultNote = mSummarization.getResultNote();
            if (resultNote != null) {
                // The float cast avoids integer division; before layout the view width is 0, so
                // the scale is 0 and the minimum height is returned.
                float baseViewScale = (float) mSimpleEditView.getView().getWidth() / resultNote.getWidth();
                resultHeight = (int) Math.max(resultHeight, AiCommonUtil.getTextMeasuredHeight(resultNote) * baseViewScale);
            }
        }
        return resultHeight;
    }

    @Override
    public View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_menu_result_summarization_layout, parent, false);
    }

    @Override
    public void clear() {
        // Releases the edit view before clearing the action, and nulls both fields so
        // isInitialized turns false.
        if (mSimpleEditView != null) {
            mSimpleEditView.release();
            mSimpleEditView = null;
        }
        if (mSummarization != null) {
            mSummarization.clear();
            mSummarization = null;
        }
        if (mView != null) {
            mView.setVisibility(View.GONE);
            mView = null;
            // Progress is hidden only when a view was bound, that is, when initView has run.
            hideProgress();
        }
    }

    @Override
    public void initView(View rootView, View contentView, AiMenuResultCommonViews commonViewSet) {
        if (mSummarization == null) {
            return;
        }

        mCommonViews = commonViewSet;
        mView = contentView;
        mView.setVisibility(View.VISIBLE);
        mEditViewContainer = mView.findViewById(R.id.summarization_result_edit_view);
        mErrorMsgView = mView.findViewById(R.id.summarization_error_msg_view);

        mSimpleEditView = new SimpleEditView(rootView.getContext());
        mSimpleEditView.attachView(mEditViewContainer);

        mSimpleEditView.setScrollBarListener(new SimpleEditView.ScrollBarListener() {
            @Override
            public void onWorking(boolean isWorking) {
                // Stops page swiping while the scroll bar is being dragged, so that gesture is not
                // taken as a swipe to another page.
                commonViewSet.mViewPager.setUserInputEnabled(!isWorking);
            }
        });
        mSimpleEditView.setOnScrollListener(new SimpleEditView.OnScrollListener() {
            @Override
            public void onScrolling() {
                // Any scroll cancels the pending drag, so a long press that follows a scroll does
                // not start drag and drop.
                mIsEnableLongClick = false;
            }
        });
        mSimpleEditView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // drag only once the source content is completed and the action is allowed
                if (!mSummarization.getSrcContentInfo().isCompleted() || !mSummarization.canDoAction()) {
                    return false;
                }

                // The flag is set on each ACTION_DOWN and cleared by scrolling, so only a press
                // held still starts the drag of the copyable result.
                if (mIsEnableLongClick) {
                    mCommonViews.mContract.getPresenter().startDragAndDrop(mSimpleEditView.getView(),
                            mSummarization.getResultToCopy());
                }
                // Returns false even when a drag was started, so the long click is not reported as
                // consumed.
                return false;
            }
        });
        mSimpleEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsEnableLongClick = true;
                }
                // Only records the press; returning false lets the edit view still handle the
                // touch.
                return false;
            }
        });
        mSimpleEditView.setEnabledBlurEffect(true);

        mRestoreSpenEditViewScroll = new AbsAiActionResultView.RestoreSpenEditViewScroll(mSimpleEditView, mSummarization.getHandler());
        // Shows a result or error that already exists when the view is created, for example after
        // the page is rebuilt.
        updateResult();

        mCommonViews.getSummaryBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonViews.isNotAvailable()) {
                    return;
                }
                showSettingDialog();
                // The bottom view is hidden right after the option dialog opens.
                mCommonViews.getBottomView().hide(true);
            }
        });

        mCommonViews.getTranslateBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonViews.isNotAvailable()) {
                    return;
                }
                mContract.translateSummary(mSummarization);
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return mSimpleEditView != null;
    }

    public boolean isTranslated() {
        // Reads the action, so it must not be called after clear has set it to null.
        return mSummarization.getSummaryTranslation() != null;
    }

    @Override
    public void onCompleted(boolean updateTranslateBtn) {
        if (mSimpleEditView == null) {
            LoggerBase.e(TAG, "mSimpleEditView is null");
            return;
        }
        int sidePadding = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        // The whole result note is loaded into the edit view again on every call.
        mSimpleEditView.initView(mSummarization.getResultNote(), false, sidePadding);

        mCommonViews.hideProgress(updateTranslateBtn);
        if (updateTranslateBtn) {
            mCommonViews.setBottomButtonsState(true);
            mCommonViews.setTopButtonState(true);
            mCommonViews.mSummaryBtn.setVisibility(View.VISIBLE);
            mContract.updateResultState(true, true);
            mSimpleEditView.scrollToPosition(SimpleEditView.SCROLL_POSITION.TOP);
        } else {
            mCommonViews.setBottomButtonsState(false);
            mContract.updateResultState(true, false);
            mSimpleEditView.scrollToPosition(SimpleEditView.SCROLL_POSITION.BOTTOM);
        }
    }

    @Override
    public void onFailed(String errMsg) {
        hideProgress();
        mCommonViews.mErrMsgView.setText(errMsg);
        mCommonViews.showErrorMessage();
        mCommonViews.setContinuesProgress(false);
        mContract.updateResultState(false, true);
        // A toast is shown only when the common views report that the error text is not visible.
        if (!mCommonViews.isShowingErrorMessage()) {
            ToastHandler.show(mCommonViews.mErrMsgView.getContext(), errMsg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onNextCompleted(boolean isCompleted) {
        mContract.updateContinuesResultState(isCompleted);
    }

    private void hideProgress() {
        mCommonViews.hideProgress();
    }

    @Override
    public void setTitle(TextView textView, View topIcon) {
        textView.setText(R.string.ai_summary_title);
        topIcon.setVisibility(View.VISIBLE);
        if (topIcon instanceof ImageView) {
            ImageView icon = (ImageView) topIcon;
            icon.clearColorFilter();
            icon.setImageResource(R.drawable.ic_ai_menu_title);
        }
    }

    @Override
    public void onPageSelected() {
        if (mCommonViews.isShowingContinuesProgress()) {
            mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            mCommonViews.setBottomButtonsState(false);
        } else {
            mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        }

        if (isTranslated()) {
            mCommonViews.getTranslateBtn().setVisibility(View.GONE);
        }
        mCommonViews.getBottomView().setBottomButtonsState(true);

        if (mSummarization.getErrorType() != null) {
            setErrorState();
        }

        if (!isInitialized()) {
            return;
        }

        if (!mContract.updateEditedRecognizedHw()) {
            return;
        }

        Summarization.ErrorType errorType = mSummarization.canExecute();
        if (errorType != null) {
            if (Summarization.ErrorType.MINIMUM.equals(errorType)) {
                LoggerBase.d(TAG, "onPageSelected# minimum limitation");
                // The error is set and the text cleared only on the first switch to MINIMUM, so
                // selecting the page again does not redo it; the error state is still applied each
                // time.
                if (!Summarization.ErrorType.MINIMUM.equals(mSummarization.getErrorType())) {
                    mSummarization.setErrorType(Summarization.ErrorType.MINIMUM);
                    mSummarization.clearResultText();

                    showErrorMsg();
                }
                setErrorState();
            }
        } else {
            // Progress is shown and top buttons disabled before execute, and the stale error is
            // cleared so updateResult does not show it again.
            mCommonViews.showProgress(2);
            mCommonViews.setTopButtonState(false);
            mSummarization.setErrorType(null);
            mSummarization.execute();
            mErrorMsgView.setVisibility(View.GONE);
        }
    }

    private void setErrorState() {
        mCommonViews.mSummaryBtn.setVisibility(View.GONE);
        mCommonViews.mDisclaimerBtn.setVisibility(View.GONE);
        mCommonViews.getBottomView().setBottomButtonsState(false);
    }

    private void showErrorMsg() {
        // Needs a non-null error type; both callers reach it only after one has been set.
        hideProgress();

        Context context = mErrorMsgView.getContext();
        mErrorMsgView.setText(mSummarization.getErrorType().getMsg(context));
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateLayout(boolean isLandscape, int viewWidth, int viewHeight) {
        if (!isInitialized()) {
            return;
        }
    }

    public void showSettingDialog() {
        // The callback passed to the dialog shows progress with the same argument used when the
        // summary is run from onPageSelected.
        mSummarization.showOptionDialog(new Runnable() {
            @Override
            public void run() {
                mCommonViews.showProgress(2);
            }
        });
    }

    @Override
    public void onProgressing() {
        mCommonViews.mSummaryBtn.setVisibility(View.GONE);
        mCommonViews.setBottomButtonsState(false);
        mCommonViews.showContinuesProgress(2);
    }

    @Override
    public void updateHorizontalPadding(int horizontalPadding) {
        if (!isInitialized()) {
            return;
        }

        int sidePadding = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        mSimpleEditView.updateHorizontalPadding(sidePadding);
    }

    /**
     * Does nothing while the action is working. A stored error type wins over the last error
     * message, and with neither a message nor a result note nothing is shown.
     */
    public void updateResult() {
        if (mSummarization.isWorking()) {
            return;
        }

        if (mSummarization.getErrorType() != null) {
            showErrorMsg();
            return;
        }

        if (mSummarization.getLastErrorMessage() == null) {
            SpenWNote result = mSummarization.getResultNote();
            if (result != null) {
                LoggerBase.d(TAG, "updateResult# onCompleted");
                boolean enableTranslateBtn = true;
                // A stored result is always shown as finished, with the translate and bottom
                // buttons enabled.
                onCompleted(enableTranslateBtn);
            }
        } else {
            LoggerBase.d(TAG, "updateResult# onFailed");
            onFailed(mSummarization.getLastErrorMessage());
        }
    }

    /**
     * Container operations this page needs on top of the common result container.
     */
    public interface Contract extends AiMenuContract.IAiActionResultContainer {
        boolean updateEditedRecognizedHw();

        void translateSummary(Summarization summary);
        void removeTranslation();
    }
}
