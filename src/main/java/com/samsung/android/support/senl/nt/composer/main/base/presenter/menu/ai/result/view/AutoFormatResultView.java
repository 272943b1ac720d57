/*
 * Shows one auto-format result style as a page. It reads the formatted note for its style number
 * from the shared AutoFormat and renders it in a SimpleEditView, or shows the action's error
 * message instead. initView builds the edit view and its listeners and loads the note, and the
 * manager calls updateNote again as results arrive. When the page is selected, it refreshes the
 * shared top and bottom buttons and asks its Contract to check for edited handwriting. Several
 * pages share one AutoFormat and one AiMenuResultCommonViews, so button and error state set here
 * affects the whole result screen.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class AutoFormatResultView extends AbsAiActionResultView {
    private static final String TAG = Logger.createTag("AutoFormatResultView", "AMT");
    private final AutoFormat mAutoFormat;
    private final Contract mContract;
    /**
     * Index of the style this page shows. It is passed to getResultNote and setSelectedStyle and
     * is fixed for the page's life.
     */
    private final int mStyleNumber;
    private View mView;
    private final boolean mIsTabletLayout;
    TextView mPageErrorMsgView;
    private ViewGroup mEditViewContainer;
    private SimpleEditView mSimpleEditView;
    /**
     * Set true on each touch-down and false once the content scrolls, so a long press only starts
     * a drag when the finger has not scrolled since touching.
     */
    boolean mIsEnableLongClick;
    /**
     * Replaced in initView; until then the instance given to the constructor is used.
     */
    private AiMenuResultCommonViews mCommonViews;

    public AutoFormatResultView(AutoFormat autoFormat, AiMenuResultCommonViews commonViews, int styleNumber,
                         boolean isTabletLayout, Contract contract) {
        mAutoFormat = autoFormat;
        mContract = contract;
        mCommonViews = commonViews;
        mStyleNumber = styleNumber;
        mIsTabletLayout = isTabletLayout;
        Logger.v(TAG, "AutoFormatResultView# " + styleNumber);
    }

    @Override
    public void initView(View headerView, View rootView, AiMenuResultCommonViews commonViews) {
        Logger.v(TAG, "initView# " + mStyleNumber);
        mView = rootView;
        mCommonViews = commonViews;
        mEditViewContainer = rootView.findViewById(R.id.auto_format_result_edit_view);
        mPageErrorMsgView = rootView.findViewById(R.id.auto_format_error_msg_view);

        mSimpleEditView = new SimpleEditView(rootView.getContext());
        mSimpleEditView.attachView(mEditViewContainer);
        // While the scrollbar is being dragged, the pager's swiping is turned off, so the drag
        // scrolls the text instead of changing pages.
        mSimpleEditView.setScrollBarListener(new SimpleEditView.ScrollBarListener() {
            @Override
            public void onWorking(boolean isScrollBar) {
                mCommonViews.mViewPager.setUserInputEnabled(!isScrollBar);
            }
        });
        mSimpleEditView.setOnScrollListener(new SimpleEditView.OnScrollListener() {
            @Override
            public void onScrolling() {
                mIsEnableLongClick = false;
            }
        });
        // Dragging the result out starts only when the source content is complete, the action
        // allows it and the press has not scrolled. Returning false leaves the long click
        // unconsumed.
        mSimpleEditView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mAutoFormat.getSrcContentInfo().isCompleted() && mAutoFormat.canDoAction()) {
                    if (mIsEnableLongClick) {
                        mCommonViews.mContract.getPresenter().startDragAndDrop(mSimpleEditView.getView(),
                                mAutoFormat.getResultToCopy());
                    }
                }
                return false;
            }
        });
        // Returns false so the touch still reaches the edit view for scrolling and long-press
        // detection.
        mSimpleEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsEnableLongClick = true;
                }
                return false;
            }
        });
        // Loads the note or error message now that the edit view exists; before this point
        // updateNote does nothing.
        updateNote();
        mRestoreSpenEditViewScroll = new RestoreSpenEditViewScroll(mSimpleEditView, mAutoFormat.getHandler());
        mSimpleEditView.setEnabledBlurEffect(true);
    }

    @Override
    public void clear() {
        // Nulling the view makes isInitialized false, so updateNote, scrollToPosition and
        // getContentHeight's note sizing are skipped after clear.
        if (mSimpleEditView != null) {
            mSimpleEditView.release();
            mSimpleEditView = null;
        }
    }

    @Override
    public boolean isInitialized() {
        return mSimpleEditView != null;
    }

    @Override
    public void updateLayout(boolean isPortrait, int minTopMenuWidth, int maxTopMenuWidth) {
        if (isInitialized()) {
            // nothing to do
        }
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mAutoFormat;
    }

    @Override
    public View inflateView(ViewGroup container) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.ai_menu_result_auto_format_view, container, false);
    }

    @Override
    public void setTitle(TextView titleView, View menuIcon) {
        titleView.setText(R.string.ai_auto_format_name);
        menuIcon.setVisibility(View.VISIBLE);
        if (menuIcon instanceof ImageView) {
            ImageView imageView = (ImageView) menuIcon;
            imageView.clearColorFilter();
            imageView.setImageResource(R.drawable.ic_ai_menu_title);
        }
    }

    @Override
    public void onPageSelected() {
        // Only the fourth top button is shown on this page.
        mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        // Bottom buttons stay disabled while a continuing progress is shown and are enabled
        // otherwise.
        if (mCommonViews.isShowingContinuesProgress()) {
            mCommonViews.setBottomButtonsState(false);
        } else {
            mCommonViews.getBottomView().setBottomButtonsState(true);
        }

        // Runs after the bottom buttons are set, so an error disables them again and hides the
        // disclaimer.
        if (mAutoFormat.getErrorType() != null) {
            setErrorState();
        }
        if (!isInitialized()) {
            return;
        }
        // The manager only acts on this for the first page in its list.
        mContract.updateEditedRecognizedHw(this);

        if (CscFeature.getInstance().isChinaAiFeature()) {
            mSimpleEditView.forceInvalidate();
        }
    }

    @Override
    public void updateHorizontalPadding(int padding) {
        if (!isInitialized()) {
            return;
        }
        int sideMargin = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        mSimpleEditView.updateHorizontalPadding(sideMargin);
    }

    @Override
    public int getContentHeight() {
        int minHeight = BaseUtils.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        int height = minHeight;
        // Height is the result text's height scaled to the view's width, never below the minimum.
        // For example, a view 1080 px wide showing a note 540 wide gives a scale of 2, so a 300 px
        // text becomes 600 unless the minimum is larger.
        if (isInitialized()) {
            SpenWNote resultNote = mAutoFormat.getResultNote(mStyleNumber);
            if (resultNote != null) {
                float scale = (float) mSimpleEditView.getView().getWidth() / resultNote.getWidth();
                height = (int) Math.max(minHeight, AiCommonUtil.getTextMeasuredHeight(resultNote) * scale);
            }
        }
        return height;
    }

    public void updateNote() {
        if (mSimpleEditView == null) {
            return;
        }
        // With an error set, the message replaces the note and no note is loaded.
        if (mAutoFormat.getErrorType() != null) {
            showPageErrorMsg();
            return;
        } else {
            hidePageErrorMsg();
        }

        SpenWNote spenWNote = mAutoFormat.getResultNote(mStyleNumber);
        // There is no note yet for this style, so the view keeps what it shows until a later call.
        if (spenWNote == null) {
            return;
        }

        mSimpleEditView.initView(spenWNote, false, mSimpleEditView.getView().getResources()
                .getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size));
    }

    public void scrollToPosition(SimpleEditView.SCROLL_POSITION position) {
        if (mSimpleEditView == null) {
            return;
        }
        mSimpleEditView.scrollToPosition(position);
    }

    /**
     * Hides the disclaimer and disables the bottom buttons; the page's error message is left as it
     * is.
     */
    public void setErrorState() {
        mCommonViews.mDisclaimerBtn.setVisibility(View.GONE);
        mCommonViews.getBottomView().setBottomButtonsState(false);
    }

    public void showPageErrorMsg() {
        if (mPageErrorMsgView != null) {
            // Callers set an error type before this runs, as updateNote and the manager's minimum
            // check do, since getErrorType is dereferenced here.
            mPageErrorMsgView.setText(mAutoFormat.getErrorType().getMsg(mPageErrorMsgView.getContext()));
            mPageErrorMsgView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePageErrorMsg() {
        if (mPageErrorMsgView != null) {
            mPageErrorMsgView.setVisibility(View.GONE);
        }
    }

    public int getStyleNumber() {
        return mStyleNumber;
    }

    /**
     * Stores this page's style as the selected one in the shared AutoFormat.
     */
    public void saveLastUsedStyle() {
        mAutoFormat.setSelectedStyle(mStyleNumber);
    }

    /**
     * Implemented by the manager, which decides whether edited handwriting means the action must
     * run again.
     */
    public interface Contract {
        void updateEditedRecognizedHw(AutoFormatResultView autoFormatResultView);
    }
}
