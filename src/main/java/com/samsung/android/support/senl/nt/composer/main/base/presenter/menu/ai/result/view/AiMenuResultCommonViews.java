/*
 * Builds and drives the shared chrome of the AI result screen from one root view: the top bar, an
 * error overlay, a touch-blocking progress overlay, an optional continuous progress bar and the
 * speech-to-text tabs, with the bottom bar handed to an AiMenuResultBottomView. The constructor
 * sets its fields and then calls init, which needs mContract already set because initTop asks the
 * presenter for its auto-format state. setViewPager must be called before any click handler or the
 * bottom view reads the current page. The Contract supplies the presenter, the page list, the
 * showing state and the close action, and the bottom view reaches the same data through an adapter
 * over it. Showing progress or an error disables and dims the buttons, and hiding them turns the
 * buttons back on.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.dialog.AiDisclaimerDialog;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;

import java.util.List;

/**
 * Manages the top, bottom, error and progress views of the AI menu result.
 */
public class AiMenuResultCommonViews {
    private static final String TAG = Logger.createTag("AiMenuResultCommonViews", "AMT");
    /**
     * Alpha given to a top button while it is disabled; an enabled button gets 1.0.
     */
    private static final float DISABLE_ALPHA = 0.4f;

    // common view
    ViewPager2 mViewPager;
    View mTopContainer;
    ImageView mContextBtn;
    View mSettingBtn;
    View mSummaryBtn;
    View mDisclaimerBtn;
    View mTranslateBtn;
    View mTitleIconView;
    TextView mTitleView;
    /**
     * May be absent from the layout; setTopButtonState and setTopButtonsVisibility skip it and the
     * STT buttons when it is null.
     */
    View mSTTTopContainer;
    View mSTTSwitchBtn;
    View mSTTContextBtn;
    ImageView mSTTTranslateBtn;
    View mSTTDisclaimerBtn;
    View mSTTEditCancelBtn;
    View mSTTEditDoneBtn;
    View mSTTSelectAllContainer;
    CheckBox mSTTSelectAllCheckBox;
    TabLayout mSTTTablayout;
    /**
     * May be absent from the layout; when present, initTop makes it visible and wires it to close
     * the screen through the contract.
     */
    View mCloseBtn;

    /**
     * Created once in the constructor with a Contract adapter that forwards to mContract and
     * mViewPager, so the bottom bar sees the same pages, current item and presenter as the top
     * bar.
     */
    private final AiMenuResultBottomView mBottomView;

    // error layout
    View mErrorMenuView;
    TextView mErrMsgView;

    // progress
    AiMenuResultProgress mAiMenuResultProgress;
    View mBlockingView;
    View mTranscribeProgressCancelBtn;
    /**
     * True while the blocking overlay's fade-out runs. hideProgress uses it to ignore repeat
     * calls, and showProgress uses it to cancel the fade and restore full opacity.
     */
    private boolean mIsProgressHiding = false;

    // continues progress
    ViewGroup mSTTHelpView;
    View mContinuesContainer;
    View mContinuesStopBtn;
    TextView mContinuesMessage;
    LottieAnimationView mContinuesProgress;
    ContinuesProgressStateListener mContinuesProgressStateListener;
    /**
     * Held in a field so initContinues creates the layout listener only once and reuses that
     * instance.
     */
    View.OnLayoutChangeListener mContinueContainerOnLayoutChangeListener;

    // edit
    View mEditModeButtonContainer;
    View mEditCancelBtn;
    View mEditDoneBtn;

    Contract mContract;
    Resources mResources;
    Activity mActivity;

    /**
     * onShow and onHide fire only when setContinuesProgress actually changes the bar's visibility;
     * onStopped fires when the user presses the stop button, before the bar is hidden.
     */
    public interface ContinuesProgressStateListener {
        void onShow();

        void onHide();

        void onStopped();
    }

    /**
     * Every field must be assigned before init runs, because initTop reads mContract and
     * mResources; the bottom view adapter reads mViewPager only when called, so the pager can be
     * attached later.
     */
    public AiMenuResultCommonViews(Activity activity, View rootView, Contract contract, ContinuesProgressStateListener continuesProgressStateListener) {
        mActivity = activity;
        mContract = contract;
        mContinuesProgressStateListener = continuesProgressStateListener;
        mResources = rootView.getResources();
        mBottomView = new AiMenuResultBottomView(new AiMenuResultBottomView.Contract() {
            @Override
            public boolean isShowing() {
                return mContract.isShowing();
            }

            @Override
            public int getCurrentItem() {
                return mViewPager.getCurrentItem();
            }

            @Override
            public List<AiMenuContract.IAiActionResultView> getPageList() {
                return mContract.getPageList();
            }

            @Override
            public AiMenuResultViewPresenter getPresenter() {
                return mContract.getPresenter();
            }

            @Override
            public void close() {
                mContract.close();
            }
        });
        init(rootView);
    }

    /**
     * Releases only the bottom view; the top, error and progress views keep their state.
     */
    public void clear() {
        mBottomView.clear();
    }

    /**
     * Order matters: hideErrorMessage, called inside initErrorView, reaches setTopButtonState,
     * which returns early while mContextBtn is still null. initTop then sets the top button state
     * itself once the views exist.
     */
    public void init(View rootView) {
        // progress view
        initProgress(rootView);
        // error view
        initErrorView(rootView);
        // top view init
        initTop(rootView.findViewById(R.id.ai_menu_result_top_container));
        // bottom view init
        mBottomView.init(rootView.findViewById(R.id.ai_menu_result_bottom_container));

        // continues progress
        initContinues(rootView);

        initSTTTabLayout(rootView);

        initSTTHelpView(rootView);
    }

    /**
     * Clears any tabs the layout already holds and then adds exactly two, transcript at index 0
     * and summary at index 1, so a repeat call does not duplicate them.
     */
    private void initSTTTabLayout(View rootView){
        mSTTTablayout = rootView.findViewById(R.id.ai_menu_result_stt_tab_layout);
        mSTTTablayout.removeAllTabs();
        mSTTTablayout.addTab(mSTTTablayout.newTab().setText(R.string.ai_transcript_title));
        mSTTTablayout.addTab(mSTTTablayout.newTab().setText(R.string.ai_summary_title));
    }

    public void initSTTHelpView(View rootView){
        mSTTHelpView = rootView.findViewById(R.id.ai_menu_result_stt_help_container);
    }

    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Looks up every top bar view, hides the button groups and enables them, then chooses the
     * context button's icon and tooltip and wires the settings, disclaimer and close actions.
     */
    public void initTop(View topViewContainer) {
        mTopContainer = topViewContainer;
        mTitleView = mTopContainer.findViewById(R.id.ai_menu_result_title);
        mTitleIconView = mTopContainer.findViewById(R.id.ai_menu_result_title_icon);
        mContextBtn = mTopContainer.findViewById(R.id.ai_menu_result_context_btn);
        mSettingBtn = mTopContainer.findViewById(R.id.ai_menu_result_setting_btn);
        mSummaryBtn = mTopContainer.findViewById(R.id.ai_menu_result_summary_style_btn);
        mDisclaimerBtn = mTopContainer.findViewById(R.id.ai_menu_result_disclaimer_btn);
        mTranslateBtn = mTopContainer.findViewById(R.id.ai_menu_result_translate_btn);
        mSTTTopContainer = mTopContainer.findViewById(R.id.ai_menu_result_stt_top_container);
        mSTTSwitchBtn = mTopContainer.findViewById(R.id.ai_menu_result_stt_switch_btn);
        mSTTContextBtn = mTopContainer.findViewById(R.id.ai_menu_result_stt_context_btn);
        mSTTTranslateBtn = mTopContainer.findViewById(R.id.ai_menu_result_stt_translate_btn);
        mSTTDisclaimerBtn = mTopContainer.findViewById(R.id.ai_menu_result_stt_disclaimer_btn);
        mSTTEditCancelBtn = mTopContainer.findViewById(R.id.ai_menu_result_stt_edit_cancel_btn);
        mSTTEditDoneBtn = mTopContainer.findViewById(R.id.ai_menu_result_stt_edit_done_btn);
        mSTTSelectAllContainer = mTopContainer.findViewById(R.id.ai_menu_result_stt_select_all);
        mSTTSelectAllCheckBox = mTopContainer.findViewById(R.id.ai_menu_result_stt_select_all_checkbox);
        mCloseBtn = mTopContainer.findViewById(R.id.ai_menu_result_close_btn);

        // All five groups start hidden; callers reveal the ones the current page needs through
        // setTopButtonsVisibility.
        setTopButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        setTopButtonState(true);

        // setTooltipText exists only from API 26, so on older releases both the icon and the
        // tooltip stay as the layout defines them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A non-null auto-format result from the presenter switches the context button to the
            // auto-format icon and label; otherwise it shows the general assist icon.
            if (mContract.getPresenter().getAutoFormat() != null) {
                mContextBtn.setImageResource(R.drawable.ic_ai_menu_autoformat);
                mContextBtn.setTooltipText(mResources.getString(R.string.ai_auto_format_name));
            } else {
                mContextBtn.setImageResource(R.drawable.ic_ai_menu_toolbar_btn);
                mContextBtn.setTooltipText(mResources.getString(R.string.ai_notes_assist));
            }
        }

        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoggerBase.d(TAG, "onClick# setting");
                // Ignores taps while the screen is hidden or has no pages, which also keeps the
                // get call below from indexing an empty list.
                if (isNotAvailable()) {
                    return;
                }

                // The action depends on the type of the page at the pager's current item; for an
                // original-handwriting page the dialog of the page at index 1 is opened instead.
                AiMenuContract.IAiActionResultView page = mContract.getPageList().get(mViewPager.getCurrentItem());
                if (page instanceof AiMenuResultViewRecognizedHw) {
                    ((AiMenuResultViewRecognizedHw) page).showSettingDialog();
                    // Logged only in the recognized-handwriting branch.
                    NotesSamsungAnalytics.insertLog("801", "8306");
                } else if (page instanceof AiMenuResultViewOriginalHw) {
                    ((AiMenuResultViewRecognizedHw) mContract.getPageList().get(1)).showSettingDialog();
                }
                // close bottom
                getBottomViewOf(AiMenuResultCommonViews.this).hide(true);
            }
        });

        // One listener shared by the standard and STT disclaimer buttons; like settings, it
        // ignores taps when isNotAvailable and hides the bottom bar after opening the dialog.
        View.OnClickListener disclaimerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotAvailable()) {
                    return;
                }
                new AiDisclaimerDialog().show(v.getContext());
                // close bottom
                getBottomViewOf(AiMenuResultCommonViews.this).hide(true);
            };
        };

        mDisclaimerBtn.setOnClickListener(disclaimerClickListener);
        mSTTDisclaimerBtn.setOnClickListener(disclaimerClickListener);
        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContract.close();
                }
            });
        }

        initEditMode(topViewContainer);
    }

    private void initEditMode(View topViewContainer) {
        // The cancel and done buttons are searched for only inside the edit-mode container, not
        // across the whole top bar.
        mEditModeButtonContainer = topViewContainer.findViewById(R.id.ai_menu_result_top_edit_mode_buttons_container);
        mEditCancelBtn = mEditModeButtonContainer.findViewById(R.id.ai_menu_result_edit_cancel_btn);
        mEditDoneBtn = mEditModeButtonContainer.findViewById(R.id.ai_menu_result_edit_done_btn);
    }

    public void initErrorView(View rootView) {
        mErrorMenuView = rootView.findViewById(R.id.ai_menu_result_error_menu_container);
        // Consumes every touch so taps on the error overlay never reach the result views
        // underneath.
        mErrorMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mErrMsgView = rootView.findViewById(R.id.ai_menu_result_error_message_view);
        View gotItBtn = rootView.findViewById(R.id.ai_menu_result_got_it_button);
        // The got-it button closes the whole AI result screen rather than just hiding the error.
        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContract.close();
            }
        });
        // Starts with the error hidden; this also enables the bottom buttons.
        hideErrorMessage();
    }

    public void initProgress(View rootView) {
        mAiMenuResultProgress = new AiMenuResultProgress(rootView);
        mBlockingView = rootView.findViewById(R.id.ai_menu_result_blocking_view);
        // While visible, the blocking view swallows every touch so the content behind it cannot be
        // used during a progress.
        mBlockingView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mTranscribeProgressCancelBtn = rootView.findViewById(R.id.ai_transcribe_cancel_button);
        mTranscribeProgressCancelBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index of the item to show is read before the convert session is
                        // cancelled and written back afterwards, so the cancel leaves the
                        // displayed item as it was.
                        STTPresenter sttPresenter = mContract.getPresenter().getSTTTabletLayoutAction().getIAiSTTContract().getSTTPresenter();
                        int indexItemToShow = sttPresenter.getIndexItemToShow();
                        mContract.getPresenter().getSTTTabletLayoutAction().getIAiSTTContract().getSTTPresenter().cancelCurrentConvertSession();
                        // The language last found by auto-detection is read from the Settings
                        // shared preferences, with an empty string as the default.
                        String detectedLanguage = SharedPreferencesCompat.getInstance("Settings").getString("settings_transcribe_auto_detected_language", "");
                        sttPresenter.setIndexItemToShow(indexItemToShow);
                        // If this condition holds and auto-detect is on, the auto-detect help view
                        // is shown with button text built from the stored language and the method
                        // returns. An empty stored language with a non-null presenter always falls
                        // through to the plain help view.
                        if (detectedLanguage == null || !detectedLanguage.isEmpty()
                                || mContract.getPresenter() == null) {
                            String textToDisplay = mActivity.getString(R.string.ai_stt_transcribe_into_language_button_text, detectedLanguage);
                            if (sttPresenter.isEnableAutoDetect()) {
                                sttPresenter.showAutoDetectHelpView(textToDisplay);
                                return;
                            }
                        }
                        sttPresenter.showHelpView();
                    }
                }
        );
    }

    private void initContinues(View rootView) {
        mContinuesContainer = rootView.findViewById(R.id.ai_menu_result_continues_progress_layout);
        // When the layout has no continuous progress bar nothing is wired, and
        // setContinuesProgress then does nothing.
        if (mContinuesContainer == null) {
            return;
        }

        mContinuesProgress = mContinuesContainer.findViewById(R.id.ai_menu_result_continues_progress);
        // The Lottie animation loops forever; only setContinuesProgress starts and cancels it.
        mContinuesProgress.setAnimation("cover_progress_icon.json");
        mContinuesProgress.setRepeatCount(LottieDrawable.INFINITE);
        mContinuesMessage = mContinuesContainer.findViewById(R.id.ai_menu_result_continues_progress_text);
        mContinuesStopBtn = mContinuesContainer.findViewById(R.id.ai_menu_result_continues_stop);
        // Stopping notifies the listener first, then hides the bar, which also sends onHide if the
        // bar was visible, and then enables the bottom buttons again.
        mContinuesStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContinuesProgressStateListener.onStopped();
                setContinuesProgress(false);
                setBottomButtonsState(true);
            }
        });
        // Starts hidden; if the bar is already GONE this returns early and no onHide is sent.
        setContinuesProgress(false);

        if (mContinueContainerOnLayoutChangeListener == null) {
            mContinueContainerOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A negative left edge means the spinner has been pushed out of the container,
                    // so the message switches to MATCH_CONSTRAINT and shrinks into the space the
                    // constraints allow; otherwise it goes back to WRAP_CONTENT.
                    if (mContinuesProgress.getLeft() < 0) {
                        // Each branch returns when the width already matches, so requestLayout,
                        // which starts another layout pass and fires this listener again, is not
                        // called in a loop.
                        if (mContinuesMessage.getLayoutParams().width == ConstraintLayout.LayoutParams.MATCH_CONSTRAINT) {
                            return;
                        }

                        mContinuesMessage.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                        mContinuesMessage.requestLayout();
                    } else {
                        if (mContinuesMessage.getLayoutParams().width == ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                            return;
                        }

                        mContinuesMessage.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        mContinuesMessage.requestLayout();
                    }
                }
            };
        }
        mContinuesContainer.addOnLayoutChangeListener(mContinueContainerOnLayoutChangeListener);
    }

    public void setAlphaBottomButtons(float alpha) {
        // Delegates to the bottom view, as setBottomButtonsState does too.
        mBottomView.setAlphaBottomButtons(alpha);
    }

    public AiMenuResultBottomView getBottomView() {
        return mBottomView;
    }

    public void setBottomButtonsState(boolean isEnabled) {
        mBottomView.setBottomButtonsState(isEnabled);
    }

    public void setTopButtonState(boolean isEnabled) {
        // Returns until initTop has run; mContextBtn being non-null marks that the top views have
        // been looked up.
        if (mContextBtn == null) {
            return;
        }

        // Each button gets setEnabled and the matching alpha together, for example isEnabled false
        // gives every button alpha 0.4.
        float alpha = isEnabled ? 1.0f : DISABLE_ALPHA;
        mContextBtn.setEnabled(isEnabled);
        mContextBtn.setAlpha(alpha);
        mSettingBtn.setEnabled(isEnabled);
        mSettingBtn.setAlpha(alpha);
        mSummaryBtn.setEnabled(isEnabled);
        mSummaryBtn.setAlpha(alpha);
        mTranslateBtn.setEnabled(isEnabled);
        mTranslateBtn.setAlpha(alpha);
        mDisclaimerBtn.setEnabled(isEnabled);
        mDisclaimerBtn.setAlpha(alpha);
        if (mSTTTopContainer != null) {
            mSTTTopContainer.setEnabled(isEnabled);
            mSTTTopContainer.setAlpha(alpha);
            mSTTSwitchBtn.setEnabled(isEnabled);
            mSTTSwitchBtn.setAlpha(alpha);
            mSTTContextBtn.setEnabled(isEnabled);
            mSTTContextBtn.setAlpha(alpha);
            mSTTTranslateBtn.setEnabled(isEnabled);
            mSTTTranslateBtn.setAlpha(alpha);
            if (mSTTTablayout != null) {
                mSTTTablayout.setEnabled(isEnabled);
                mSTTTablayout.setAlpha(alpha);
                // Disabling the TabLayout does not pass down to its tab views, so each tab view is
                // enabled or disabled as well.
                for (int i = 0; i < mSTTTablayout.getTabCount(); i++) {
                    TabLayout.Tab tab = mSTTTablayout.getTabAt(i);
                    if (tab != null && tab.view != null) {
                        tab.view.setEnabled(isEnabled);
                    }
                }
            }
        }
    }

    public void setDisableTranslateBtn() {
        // Disables only the translate button; a later setTopButtonState(true) turns it back on.
        mTranslateBtn.setEnabled(false);
        mTranslateBtn.setAlpha(DISABLE_ALPHA);
    }

    public void setDisableSettingBtn() {
        // Returns until initTop has run; like the translate variant, a later
        // setTopButtonState(true) enables the button again.
        if (mSettingBtn == null) {
            return;
        }

        mSettingBtn.setEnabled(false);
        mSettingBtn.setAlpha(DISABLE_ALPHA);
    }

    public void showErrorMessage() {
        // Shows the error overlay and dims both bars; hideErrorMessage turns both bars back on.
        mErrorMenuView.setVisibility(View.VISIBLE);
        setBottomButtonsState(false);
        setTopButtonState(false);
    }

    public void hideErrorMessage() {
        mErrorMenuView.setVisibility(View.GONE);
        setBottomButtonsState(true);
        setTopButtonState(true);
    }

    public View getSummaryBtn() {
        return mSummaryBtn;
    }

    public void showContinuesProgress(int type) {
        String msg = null;
        // The message depends on the action type, and types 3 and 4 share the auto format message.
        // Any other type leaves msg null, so the text is cleared while the bar is still shown.
        switch (type) {
            case 2: // summarize
                msg = mActivity.getString(R.string.ai_summarize_summarizing_text_ing);
                break;
            case 5: // spelling check
                msg = mActivity.getString(R.string.ai_correction_spelling_checking_your_text_ing);
                break;
            case 3: // auto format
            case 4:
                msg = mActivity.getString(R.string.ai_auto_formatting_arrangement_ing);
                break;
        }

        mContinuesMessage.setText(msg);
        setContinuesProgress(true);
    }

    /**
     * request to show continues progress.
     *
     * @param show if set true, show the progress. otherwise, hide it
     */
    public void setContinuesProgress(boolean show) {
        // Does nothing when the layout lacks the bar. The visibility checks make repeat calls
        // harmless: showing a visible bar or hiding a gone one neither restarts the animation nor
        // notifies the listener again.
        if (mContinuesContainer == null) {
            return;
        }
        if (show) {
            if (mContinuesContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            mContinuesContainer.setVisibility(View.VISIBLE);
            mContinuesProgress.playAnimation();
            if (mContinuesProgressStateListener != null) {
                mContinuesProgressStateListener.onShow();
            }
        } else {
            if (mContinuesContainer.getVisibility() == View.GONE) {
                return;
            }
            mContinuesContainer.setVisibility(View.GONE);
            mContinuesProgress.cancelAnimation();
            if (mContinuesProgressStateListener != null) {
                mContinuesProgressStateListener.onHide();
            }
        }
    }

    public void updatePercentProgress(int progress) {
        // Ignored until initProgress has created the progress helper.
        if (mAiMenuResultProgress != null) {
            mAiMenuResultProgress.updatePercentProgress(progress);
        }
    }

    public void showProgress(int infoTextId) {
        LoggerBase.i(TAG, "showProgress# " + infoTextId);
        // An overlay that is already visible is reused: a running fade-out is cancelled and
        // opacity restored, and only the info text changes when the id differs from the last one.
        // Nothing restarts.
        if (isShowingProgress()) {
            LoggerBase.i(TAG, "showProgress# show duplicated");
            if (mIsProgressHiding) {
                mBlockingView.animate().cancel();
                mBlockingView.setAlpha(1.f);
            }
            Integer lastType = mAiMenuResultProgress.getLastType();
            // lastType is an Integer compared with an int, so it is unboxed and compared by value;
            // a null lastType leaves the text unchanged.
            if (lastType != null && lastType != infoTextId) {
                mAiMenuResultProgress.updateProgress(infoTextId);
            }
            return;
        }
        // Fresh start: the helper is stopped before it starts so no earlier run lingers, the
        // overlay is made visible and fades in, and the top buttons are disabled.
        mIsProgressHiding = false;
        mAiMenuResultProgress.stopProgress();
        mAiMenuResultProgress.startProgress(infoTextId);
        mBlockingView.setVisibility(View.VISIBLE);
        // request to change preferred display mode as high refresh rate
        DeviceUtils.updatePreferredDisplayMode(mActivity, 60f);
        runShowProgressAnimation();

        setTopButtonState(false);
    }

    public void showProgress() {
        LoggerBase.i(TAG, "startProgress# without progress info text");
        // Passes 0 as the info text id; a later showProgress with a different id swaps the text
        // through the duplicate path if the helper reports a last type.
        showProgress(0);
    }

    public void hideProgress() {
        hideProgress(true);
    }

    public void hideProgress(boolean needToUpdateStateTopButton) {
        // Skips when the overlay is already gone or a fade-out is running.
        if (mBlockingView.getVisibility() == View.GONE || mIsProgressHiding) {
            return;
        }
        LoggerBase.i(TAG, "hideProgress#");
        mIsProgressHiding = true;
        // Fades out over 100 ms, and the overlay stays visible until the end action hides it and
        // stops the helper. A cancelled fade skips the end action, so the overlay stays visible
        // and opaque again through showProgress.
        mBlockingView.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            // Both callbacks clear mIsProgressHiding, so a later hideProgress or showProgress sees
            // the fade as finished whether it ended or was cancelled.
            @Override
            public void onAnimationCancel(Animator animation) {
                mIsProgressHiding = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsProgressHiding = false;
            }
        }).withEndAction(new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "hideProgress# animation done");
                setHideProgressEndState();
                // request to default value related preferred display mode
                DeviceUtils.updatePreferredDisplayMode(mActivity, 0f);
            }
        }).start();

        // The top buttons are enabled right away, not when the fade ends; passing false leaves
        // them as they are.
        if (needToUpdateStateTopButton) {
            setTopButtonState(true);
        }
    }

    public boolean isWorking() {
        // Counts as working while the overlay is visible or the context button is disabled, which
        // also covers the error state and any setTopButtonState(false).
        return isShowingProgress() || !mContextBtn.isEnabled();
    }

    private void runShowProgressAnimation() {
        LoggerBase.i(TAG, "runShowProgressAnimation#");
        // Cancels any running fade and starts from alpha 0, so a half-finished fade-out cannot
        // leave the overlay partly transparent; the end action and both listener callbacks force
        // alpha back to 1.
        mBlockingView.animate().cancel();
        mBlockingView.setAlpha(0f);
        mBlockingView.animate().alpha(1.f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                mBlockingView.setAlpha(1.f);
                LoggerBase.i(TAG, "runShowProgressAnimation# animation done");
            }
        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                LoggerBase.d(TAG, "runShowProgressAnimation#onAnimationCancel");
                mBlockingView.setAlpha(1.f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LoggerBase.d(TAG, "runShowProgressAnimation#onAnimationEnd");
                mBlockingView.setAlpha(1.f);
            }

        }).start();
    }

    private void setHideProgressEndState() {
        // Restores the alpha that the fade-out lowered to 0, then hides the overlay and stops the
        // progress helper.
        mBlockingView.setAlpha(1.f);
        mBlockingView.setVisibility(View.GONE);
        mAiMenuResultProgress.stopProgress();
    }

    public void setLanguageDetectedText(String autoLanguageText) {
       // Hands the detected-language text to the progress helper together with the activity.
       mAiMenuResultProgress.setProgressInfoText(autoLanguageText, mActivity);
    }

    public boolean isShowingProgress() {
        // The visibility of the blocking overlay marks an active progress, and this stays true
        // while the overlay fades out.
        return mBlockingView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingErrorMessage() {
        return mErrorMenuView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingContinuesProgress() {
        return mContinuesContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isNotAvailable() {
        // True while the screen is hidden or has no pages; the click handlers check it before
        // indexing the page list.
        return !mContract.isShowing() || mContract.getPageList().isEmpty();
    }

    /**
     * Set visibility of top buttons
     *
     * @param contextVisibility    : context button
     * @param settingVisibility    : setting button
     * @param summaryVisibility    : summary button
     * @param disclaimerVisibility : disclaimer button
     * @param sttTopContainerVisibility : transcribed top button.
     */
    public void setTopButtonsVisibility(int contextVisibility, int settingVisibility, int summaryVisibility,
                                        int disclaimerVisibility, int sttTopContainerVisibility) {
        mContextBtn.setVisibility(contextVisibility);
        mSettingBtn.setVisibility(settingVisibility);
        mSummaryBtn.setVisibility(summaryVisibility);
        mDisclaimerBtn.setVisibility(disclaimerVisibility);
        // The STT top container and the tab strip share the one sttTopContainerVisibility value,
        // and each is skipped when missing from the layout.
        if (mSTTTopContainer != null) {
            mSTTTopContainer.setVisibility(sttTopContainerVisibility);
        }
        if (mSTTTablayout != null) {
            mSTTTablayout.setVisibility(sttTopContainerVisibility);
        }

        // The disclaimer gets the standard end margin only when it and the summary button are both
        // visible; otherwise the margin is 0 so no gap remains. Example: summary GONE with
        // disclaimer VISIBLE gives margin 0.
        ConstraintLayout.LayoutParams disclaimerParams = (ConstraintLayout.LayoutParams) mDisclaimerBtn.getLayoutParams();
        if (summaryVisibility == View.VISIBLE && disclaimerVisibility == View.VISIBLE) {
            disclaimerParams.setMarginEnd(mResources.getDimensionPixelSize(R.dimen.ai_menu_result_top_button_end_margin));
        } else {
            disclaimerParams.setMarginEnd(0);
        }
        mDisclaimerBtn.setLayoutParams(disclaimerParams);

        // The same rule for the context button, paired with the setting button.
        ConstraintLayout.LayoutParams contextBtnParams = (ConstraintLayout.LayoutParams) mContextBtn.getLayoutParams();
        if (contextVisibility == View.VISIBLE && settingVisibility == View.VISIBLE) {
            contextBtnParams.setMarginEnd(mResources.getDimensionPixelSize(R.dimen.ai_menu_result_top_button_end_margin));
        } else {
            contextBtnParams.setMarginEnd(0);
        }
        mContextBtn.setLayoutParams(contextBtnParams);
    }

    /**
     * A static accessor that the anonymous click listeners use to reach the bottom view of the
     * enclosing instance.
     */
    public static AiMenuResultBottomView getBottomViewOf(AiMenuResultCommonViews commonViews) {
        return commonViews.mBottomView;
    }

    public View getTranslateBtn() {
        return mTranslateBtn;
    }

    public View getTopContainer() {
        return mTopContainer;
    }

    /**
     * Implemented by the owner of the screen. The page list is indexed by ViewPager2 position, as
     * the settings handler and the bottom view adapter both use it that way.
     */
    public interface Contract {
        AiMenuResultViewPresenter getPresenter();

        List<AiMenuContract.IAiActionResultView> getPageList();

        boolean isShowing();

        void close();
    }
}
