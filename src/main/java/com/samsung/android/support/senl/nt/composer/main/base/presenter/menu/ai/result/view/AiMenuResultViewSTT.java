/*
 * Drives the tablet speech-to-text result page of the AI menu. It binds the transcript list, the
 * transcript/summary tabs, the translation language selector and the top and bottom action bars to
 * the STT contract and translation helper it gets from the presenter. The constructor registers
 * this object for conversion progress and translation results, and initView runs a fixed setup
 * sequence on the view returned by inflateView. Conversion callbacks are filtered by the session
 * id captured at construction. Selection, edit and translate mode changes go through onModeChanged
 * and updateLayout, which debounce a runnable that rebuilds the bars and title. A long press on
 * the list opens a popup and, after a hold or a drag movement, starts drag and drop of the result
 * text.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.ResultOperation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTSummarization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTTabletLayoutAction;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTTranslation;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.SelectTranslateLanguageDialog;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.stt.base.audio.FastConvertController;
import com.samsung.android.support.senl.nt.stt.presenter.AiMenuSTTProcessListener;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListView;

import java.util.Locale;
import java.util.Map;

public class AiMenuResultViewSTT extends AbsAiActionResultView implements AiMenuSTTProcessListener, AiMenuContract.STTTranslateResultListener {
    private static final String TAG = Logger.createTag("AiMenuResultViewSTT", "AMT");
    /**
     * Conversion session id read once in the constructor; onFailed, onCompleted, onConverting and
     * showAutoDetectHelpView ignore any callback whose id differs, including a null id.
     */
    private String mCurrentConvertSession;
    private AiSTTListView mAiSTTListView;
    private View mView;
    /**
     * Layout holding the from/to language pickers; shown only in translate mode, and its top
     * margin is shifted by list scrolling in doUpdateTranslatorLayoutPositionOnScroll.
     */
    private View mTranslationSelectorLayout;
    private STTTabletLayoutAction mSTTTabletLayoutAction;
    private STTTranslation mSTTTranslation;
    private ISTTWindow.IAIContract mIAiSTTContract;
    private AiMenuContract.IAiActionSTTResultContainer mIAiActionSTTResultContainer;
    private AiMenuResultCommonViews mCommonViews;
    boolean mIsFold;
    private TextView mFromTextView;
    private TextView mToTextView;
    private View mFromView;
    private View mToView;

    /**
     * Receivers for language pack add and remove broadcasts; created once and re-registered on
     * each initBroadcastReceiver call.
     */
    private BroadcastReceiver mBroadcastAddedReceiver;
    private BroadcastReceiver mBroadcastRemovedReceiver;
    /**
     * Context menu anchored on the top bar's context button; rebuilt by every initTopMenu call,
     * and its showing state is mirrored into the tablet layout action.
     */
    private AiContextMenuSTTPopup mAiContextMenuPopup;
    private AiMenuResultBottomView.AddToListPopup mAddToListPopup;
    private GestureDetector mGestureDetector;
    /**
     * True from a long press until dragDropRunnable runs or the finger lifts; only while it is set
     * do ACTION_MOVE events measure drag distance.
     */
    private boolean mIsPendingDragDropAction = false;
    /**
     * Set once a drag has begun (by distance or by the drag-started event); while true the item
     * touch interceptor ignores every event. ACTION_DRAG_ENDED or ACTION_UP with a pending drag
     * resets it.
     */
    private boolean mIsStartedDragDropAction = false;
    /**
     * Main-looper handler shared by the debounced layout runnable and the delayed drag start; each
     * removeCallbacks call names its own runnable, so cancelling one never cancels the other.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Touch point recorded at ACTION_DOWN and again at the long press; ACTION_MOVE measures drag
     * distance from it.
     */
    private int mStartDragX;
    private int mStartDragY;
    /**
     * Squared distance in pixels from the start point on the last ACTION_MOVE; compared against
     * mDragDistanceThreshold, which is also squared, so no square root is needed.
     */
    private int mDistance;
    private int mDragDistanceThreshold;
    private RecyclerView.OnItemTouchListener mOnItemTouchListener;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Adapter position of the list row under the long press, or -1 when no row was under the
     * finger; "select block" uses it to preselect that row.
     */
    private int mContextCurrentPos = -1;
    private AiContextMenuSTTLongPressPopup mAiContextMenuSTTLongPressPopup;

    /**
     * The copy, share and delete buttons of the current mode; the mode rebuilds set them to null
     * first and fill them only in selection mode, so setSelectionBtnState touches nothing in other
     * modes.
     */
    private View mCopyBtn;
    private View mShareBtn;
    private View mDeleteBtn;
    /**
     * Last size passed to updateLayout; the layout runnable only logs these values.
     */
    public int mViewWidth = 0;
    public int mViewHeight = 0;

    private AiMenuResultViewPresenter mMenuResultViewPresenter;

    /**
     * Wires this view into the presenter's STT objects. When the presenter has no tablet layout
     * action, it returns right after storing the presenter and leaves every other STT field null;
     * initView then stops at its first check, isInitialized stays false, and
     * getSupportFragmentManager returns null. Otherwise it registers itself as the translation
     * result listener and as the contract's process listener, and captures the current conversion
     * session id for filtering callbacks.
     */
    public AiMenuResultViewSTT(AiMenuResultViewPresenter contract,
            AiMenuContract.IAiActionSTTResultContainer listener) {
        mMenuResultViewPresenter = contract;
        mSTTTabletLayoutAction = contract.getSTTTabletLayoutAction();
        if (mSTTTabletLayoutAction == null) {
            return;
        }
        mSTTTranslation = mSTTTabletLayoutAction.getSTTTranslation();
        mSTTTranslation.setResultListener(this);
        mIAiSTTContract = mSTTTabletLayoutAction.getIAiSTTContract();
        mCurrentConvertSession = mIAiSTTContract.getCurrentConvertSession();
        mIAiSTTContract.setAiMenuSTTProcessListener(this);
        mIAiActionSTTResultContainer = listener;
        mIsFold = DeviceUtils.isFoldableModel();
    }

    /**
     * Returns null when no container was set or when CoeditUtils reports the activity as not
     * valid, so callers must check the result. The cast assumes the container's activity is an
     * AppCompatActivity.
     */
    private FragmentManager getSupportFragmentManager() {
        if (mIAiActionSTTResultContainer == null) {
            return null;
        }
        AppCompatActivity activity = (AppCompatActivity) mIAiActionSTTResultContainer.getActivity();
        if (!CoeditUtils.isActivityValid(activity)) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    /**
     * Delegates to the common views, so it can only be called after initView has stored
     * mCommonViews.
     */
    private void hideProgress() {
        mCommonViews.hideProgress();
    }

    /**
     * Refreshes the picker labels, then uses the from/to language states to decide whether
     * translation must wait for user action. Returns true when it opened a picker or a download
     * request was accepted, and hides the progress in that case; returns false when either locale
     * can't be resolved or the states need nothing. Example: from state 0, different languages, to
     * state 2 gives showLanguageSelectorDialog(false) and a true result.
     */
    private boolean doInitialStep() {
        updateLanguage();

        Locale from = AiLanguageHelper.getLocale(mSTTTranslation.getFromLanguageTag());
        Locale to = AiLanguageHelper.getLocale(mSTTTranslation.getToLanguageTag());
        if (from == null || to == null) {
            return false;
        }

        int fromState = mSTTTranslation.getFromLanguageState();
        int toState = mSTTTranslation.getToLanguageState();
        ComposerLogger.logTwoValues("doInitialStep# ",fromState, " - ", toState, TAG);
        boolean eventConsumed = false;
        // Source state 2 opens the source picker and shows a long toast that the source language
        // isn't supported.
        if (fromState == 2) {
            showLanguageSelectorDialog(true);
            ToastHandler.show(BaseUtils.getApplicationContext(), R.string.ai_not_supported_from_language, Toast.LENGTH_LONG);
            eventConsumed = true;
        } else if (fromState == 1) {
            if (AiLanguageHelper.requestDownloadLanguagePack(mIAiActionSTTResultContainer.getActivity(),
                    from, to, ComposerRequestCode.DownloadLanguage.getId())) {
                eventConsumed = true;
            }
        } else if (fromState == 0) {
            if (mSTTTranslation.isSame()) {
                LoggerBase.d(TAG, "doInitialStep# same");
                showLanguageSelectorDialog(false);
                eventConsumed = true;
            } else {
                if (toState == 1) {
                    if (AiLanguageHelper.requestDownloadLanguagePack(mIAiActionSTTResultContainer.getActivity(),
                            from, to, ComposerRequestCode.DownloadLanguage.getId())) {
                        eventConsumed = true;
                    }
                } else if (toState == 2) {
                    showLanguageSelectorDialog(false);
                    eventConsumed = true;
                }
            }
        }
        // Progress is hidden only when an action was taken; otherwise the language callback in
        // initLanguage decides, based on whether the first translation result is still awaited.
        if (eventConsumed) {
            hideProgress();
        }
        return eventConsumed;
    }

    @Override
    public void onTranslateFailed(String error) {
        ComposerLogger.logErrorMessage("Translate error: ", error, TAG);
    }

    @Override
    public void updateLayout(boolean isLandscape, int orgWidth, int orgHeight) {
        ComposerLogger.logBuilderValue(new StringBuilder("updateLayout# landscape ").append(isLandscape).append(" ").append(orgWidth).append(" - "), orgHeight, TAG);
        mViewWidth = orgWidth;
        mViewHeight = orgHeight;
        mHandler.removeCallbacks(mUpdateLayoutRunnable);
        mHandler.postDelayed(mUpdateLayoutRunnable, 100);
    }

    /**
     * Rebuilds the mode-dependent UI after updateLayout's delay. It stops if the presenter has
     * moved to another action.
     */
    private Runnable mUpdateLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            ComposerLogger.logBuilderValue(new StringBuilder("mUpdateLayoutRunnable#  ").append(mViewWidth).append(" - "), mViewHeight, TAG);
            if (mMenuResultViewPresenter.getSTTTabletLayoutAction() == null) {
                // Stop running while showing other action.
                LoggerBase.e(TAG, "getSTTTabletLayoutAction null, showing other action");
                return;
            }
            // Outside selection and edit mode, a context popup that is still showing is shown
            // again through a post, so it re-anchors on the context button after the layout
            // settles.
            if (!mIAiSTTContract.getSTTPresenter().isSelectionMode()
                    && !mIAiSTTContract.isEditMode()
                    && mAiContextMenuPopup != null && mAiContextMenuPopup.isShowing()) {
                mCommonViews.mContextBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        mAiContextMenuPopup.show(mCommonViews.mSTTContextBtn);
                    }
                });
            }
            // Order matters: toggleModeBottomMenu resets and refills mCopyBtn, mShareBtn and
            // mDeleteBtn before updateSelectionBtnState applies the enabled state to them.
            toggleModeBottomMenu();
            updateTitleViewMode();
            updateSelectionBtnState();
        }
    };

    /**
     * Binds the source and target pickers and must run after mView is assigned. The accessibility
     * delegates append the currently shown language name after a comma to each picker's own
     * description, so a screen reader hears both. It ends by registering the language pack
     * receivers and the language identification callback.
     */
    private void initChooseLanguageLayout() {
        mFromView = mView.findViewById(R.id.translation_language_from);
        mFromView.setOnClickListener(v -> {
            showLanguageSelectorDialog(true);
            NotesSamsungAnalytics.insertLog("817"
                    , "8395",
                    "Transcript translation source language");
        });
        mFromTextView = mFromView.findViewById(R.id.translation_language_from_text);
        mFromView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence contentDescription = mFromView.getContentDescription()
                        + ", " + mFromTextView.getText();
                info.setContentDescription(contentDescription);
            }
        });
        mToView = mView.findViewById(R.id.translation_language_to);
        mToView.setOnClickListener(v -> {
            showLanguageSelectorDialog(false);
            NotesSamsungAnalytics.insertLog("817"
                    , "8396",
                    "Transcript translation target language");
        });
        mToTextView = mToView.findViewById(R.id.translation_language_to_text);
        mToView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence contentDescription = mToView.getContentDescription()
                        + ", " + mToTextView.getText();
                info.setContentDescription(contentDescription);
            }
        });
        initBroadcastReceiver();
        initLanguage();
    }

    /**
     * Refreshes the helper's language list immediately and again whenever a pack is added or
     * removed. The receivers are built once and re-registered with the application context on each
     * call. Broadcasts arriving with a null context or intent, or before the translation helper
     * exists, only log.
     */
    private void initBroadcastReceiver() {
        AiLanguageHelper.updateLanguageList();
        if (mBroadcastAddedReceiver == null) {
            mBroadcastAddedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context == null || intent == null || mSTTTranslation == null) {
                        LoggerBase.d(TAG, "addedReceiver# null");
                        return;
                    }
                    String locale = intent.getStringExtra("locale");
                    LoggerBase.e(TAG, "addedReceiver# " + locale);

                    AiLanguageHelper.updateLanguageList();
                }
            };
        }
        AiLanguageHelper.registerLanguagePackAddedReceiver(BaseUtils.getApplicationContext(), mBroadcastAddedReceiver);
        if (mBroadcastRemovedReceiver == null) {
            mBroadcastRemovedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context == null || intent == null || mSTTTranslation == null) {
                        LoggerBase.d(TAG, "removedReceiver# null");
                        return;
                    }
                    String locale = intent.getStringExtra("locale");
                    LoggerBase.e(TAG, "removedReceiver# " + locale);

                    AiLanguageHelper.updateLanguageList();
                }
            };
        }
        AiLanguageHelper.registerLanguagePackRemovedReceiver(BaseUtils.getApplicationContext(), mBroadcastRemovedReceiver);
    }

    /**
     * Installs the callback run when language identification finishes. The work is posted to mView
     * so UI updates run on the main thread. If doInitialStep took an action, nothing more is done;
     * otherwise the progress is hidden unless the translation is still waiting for its first
     * result.
     */
    private void initLanguage() {
        LoggerBase.d(TAG, "initLanguage#");
        mSTTTranslation.setLanguageIdentifierCallback(new STTTranslation.LanguageIdentifyCallback() {
            @Override
            public void onComplete() {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerBase.d(TAG, "LanguageIdentifierCallback#onComplete#");
                        if (doInitialStep()) {
                            return;
                        }
                        if (!mSTTTranslation.isWaitingFirstResult()) {
                            mCommonViews.hideProgress();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the top-bar context menu for the original page. Edit toggles edit mode, "transcribe
     * again" hides the soft keyboard before telling the container and reconverting the current
     * item, and copy copies the tablet layout action's result. Each handler also logs an analytics
     * event.
     */
    private void initContextMenu(Context context) {
        mAiContextMenuPopup = new AiContextMenuSTTPopup();
        mAiContextMenuPopup.init(context, AiContextMenuSTTPopup.PopupType.IN_ORIGINAL_PAGE,
                new AiContextMenuSTTPopup.OnClickListener() {
                    @Override
                    public void onClickEdit() {
                        mIAiSTTContract.toggleEditMode();
                        NotesSamsungAnalytics.insertLog("816"
                                , "8392");
                    }

                    @Override
                    public void onClickSummaryStyle() {
                        Layer.handleSummaryStyleClick(this);
                    }

                    @Override
                    public void onClickTranscribeAgain() {
                        if (mMenuResultViewPresenter.isShowingSip()) {
                            mMenuResultViewPresenter.getSoftInputManager().hide(true);
                        }
                        mIAiActionSTTResultContainer.executeTranscribeAgain();
                        mIAiSTTContract.reConvertCurrentItem();
                        NotesSamsungAnalytics.insertLog("816"
                                , "8393");
                    }

                    @Override
                    public void onClickCopy() {
                        mMenuResultViewPresenter.copy(mMenuResultViewPresenter.getSTTTabletLayoutAction());
                        NotesSamsungAnalytics.insertLog("816"
                                , "8390", "a");
                    }

                    @Override
                    public void onClickAddToNode() {
                        if (!mMenuResultViewPresenter.canEditBodyText()) {
                            mMenuResultViewPresenter.addTo(mMenuResultViewPresenter.getSTTTabletLayoutAction(),
                                    ResultOperation.AddTo.NewNote);
                            mCommonViews.mContract.close();
                            return;
                        }
                        if (mAddToListPopup == null || !mAddToListPopup.isInitialized()) {
                            mAddToListPopup = new AiMenuResultBottomView.AddToListPopup();
                            mAddToListPopup.setTextSizeInPx(mMenuResultViewPresenter.getActivity().
                                    getResources().getDimension(R.dimen.ai_menu_context_item_text_size));
                            mAddToListPopup.init(mCommonViews.mSTTContextBtn, mMenuResultViewPresenter.isSinglePageNote(), new AiMenuResultBottomView.AddToListPopup.OnClickListener() {
                                @Override
                                public void onItemClick(ResultOperation.AddTo addTo) {
                                    mAddToListPopup.hide();
                                    mMenuResultViewPresenter.addTo(mMenuResultViewPresenter.getSTTTabletLayoutAction(), addTo);
                                    mCommonViews.mContract.close();
                                }
                            });
                        }
                        mAddToListPopup.show();
                        NotesSamsungAnalytics.insertLog("816"
                                , "8391", "a");
                    }

                    @Override
                    public void onClickSpeakerLabel(boolean show) {
                        mIAiSTTContract.setShowSpeakerLabel(show);
                        NotesSamsungAnalytics.insertLog("816"
                                , "8394", show ? "b" : "a");
                    }
                });

        // Mirrors the popup's shown/dismissed state into the tablet layout action, which
        // initPopUpWindow reads to reopen the popup after the view is rebuilt.
        mAiContextMenuPopup.setPopupListener(new AiContextMenuSTTPopup.OnPopupListener() {
            @Override
            public void onShow() {
                if (mSTTTabletLayoutAction != null) {
                    mSTTTabletLayoutAction.setShowingContextMenu(true);
                }
            }

            @Override
            public void onDismiss() {
                if (mSTTTabletLayoutAction != null) {
                    mSTTTabletLayoutAction.setShowingContextMenu(false);
                }
            }
        });
    }

    /**
     * Does nothing until initView has stored the common views. It rebuilds the context popup on
     * every call (from initView and onPageSelected) and rebinds the top bar buttons and tab
     * listener.
     */
    private void initTopMenu() {
        if (mCommonViews == null) {
            return;
        }

        initContextMenu(mCommonViews.mActivity);

        mCommonViews.mSTTContextBtn.setOnClickListener(v -> {
            // The popup opens only through AiCommonUtil.executeActionAiNotice's first runnable;
            // the second, on cancel, only logs. The speaker label item text is refreshed from the
            // contract just before showing.
            AiCommonUtil.executeActionAiNotice(mIAiActionSTTResultContainer.getActivity(), new Runnable() {
                @Override
                public void run() {
                    mAiContextMenuPopup.updateShowSpeakerLabelText(mIAiSTTContract.getShowSpeakerLabel());
                    mAiContextMenuPopup.show(v);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "context menu cancel");
                }
            });
            NotesSamsungAnalytics.insertLog("816"
                    , "8389");
        });

        mCommonViews.mSTTTranslateBtn.setOnClickListener(v -> {
            // Every click toggles translate mode, but translation is started first only if it
            // isn't complete, with copy disabled in the popup until onTranslateCompleted
            // re-enables it. So the first click both starts translating and turns the mode on,
            // while later clicks only toggle. The analytics value reflects the new mode.
            if (!mSTTTranslation.isCompleted()) {
                if (mAiContextMenuPopup != null) {
                    mAiContextMenuPopup.disableCopyText();
                }
                mSTTTranslation.execute();
            }

            mSTTTranslation.toggleTranslateMode();

            updateTranslateMode();

            NotesSamsungAnalytics.insertLog("816"
                    , "8388",
                    mSTTTranslation.isTranslateMode() ? "a" : "b");
        });

        // Cancel saves with false and Done with true, each then leaving edit mode; they are bound
        // only when both buttons exist in the layout.
        if (mCommonViews.mSTTEditCancelBtn != null && mCommonViews.mSTTEditDoneBtn != null) {
            mCommonViews.mSTTEditCancelBtn.setOnClickListener(v -> {
                mIAiSTTContract.saveSTTData(false);
                mIAiSTTContract.toggleEditMode();
            });
            mCommonViews.mSTTEditDoneBtn.setOnClickListener(v -> {
                mIAiSTTContract.saveSTTData(true);
                mIAiSTTContract.toggleEditMode();
            });
        }

        mCommonViews.mSTTTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the summary tab (position 1) with a transcript that STTSummarization
                // reports as too short resets the summary-again flag and shows a toast built with
                // 200 as both plural count and argument. It then selects the transcript tab and
                // returns, so the container is not told about position 1.
                String text = mIAiSTTContract.getSTTCurrentVoiceItemText();
                if (tab.getPosition() == 1 && STTSummarization.isLimitedMinLength(mCommonViews.mActivity, text)) {
                    mIAiSTTContract.getSTTPresenter().setNeedSummaryAgain(false);
                    String errorMessage = mCommonViews.mActivity.getResources().getQuantityString(R.plurals.ai_error_cant_summarize_text_with_fewer_than_pd_characters,
                            200,
                            200);
                    AiCommonUtil.showCustomToast(mCommonViews.mActivity,
                            errorMessage);
                    // This listener is still attached, so selecting the transcript tab re-enters
                    // onTabSelected with position 0, which is forwarded to the container and
                    // logged.
                    selectTranscriptTab();
                    return;
                }
                LoggerBase.d(TAG, "onTabSelected " + tab.getPosition() + " " + tab.getText());
                mIAiActionSTTResultContainer.onTabSelected(tab.getPosition());
                if (tab.getPosition() == 0) {
                    NotesSamsungAnalytics.insertLog("816"
                            , "8386");
                } else if (tab.getPosition() == 1) {
                    NotesSamsungAnalytics.insertLog("816"
                            , "8387");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tapping the summary tab's view runs onSummaryClicked, which disables that view when the
        // transcript is too short; onSTTDataSaved enables it again.
        TabLayout.Tab summaryTab = mCommonViews.mSTTTablayout.getTabAt(1);
        if (summaryTab != null) {
            summaryTab.view.setOnClickListener(v -> {
                onSummaryClicked();
            });
        }
    }

    /**
     * Disables the summary tab view when STTSummarization reports the current voice item's text as
     * below its minimum length; it never enables the view itself.
     */
    private void onSummaryClicked() {
        TabLayout.Tab summaryTab = mCommonViews.mSTTTablayout.getTabAt(1);
        if (summaryTab != null) {
            TabLayout.TabView summaryTabView = summaryTab.view;
            String text = mIAiSTTContract.getSTTCurrentVoiceItemText();
            if (STTSummarization.isLimitedMinLength(mCommonViews.mActivity, text)) {
                summaryTabView.setEnabled(false);
            }
        }
    }

    /**
     * Reapplies selection mode to the list view when the presenter is still in it, so a rebuilt
     * page keeps the selection UI.
     */
    private void restoreSelectionMode() {
        if (mIAiSTTContract.getSTTPresenter().isSelectionMode()) {
            mAiSTTListView.setSelectionMode(true);
        }
    }

    /**
     * Starts drag and drop of the tablet layout action's copy result, either 700 ms after a long
     * press or immediately once the finger moves past the threshold. It stops if clear or a
     * missing long press left any needed object null. It clears the pending flag, gives haptic
     * feedback, and dismisses the long-press popup so it doesn't stay over the drag.
     */
    private Runnable dragDropRunnable = new Runnable() {
        @Override
        public void run() {
            if (mView == null || mAiSTTListView == null ||
                    mMenuResultViewPresenter == null ||
                    mSTTTabletLayoutAction == null ||
                    mAiContextMenuSTTLongPressPopup == null) {
                LoggerBase.e(TAG, "dragDropRunnable# null object");
                return;
            }
            mIsPendingDragDropAction = false;
            ViewCompat.getInstance().performHapticFeedback(mView, 110);
            mMenuResultViewPresenter.startDragAndDrop(mView, mSTTTabletLayoutAction.getResultToCopy());
            // The drag listener on mView tracks when the drag starts and ends so the item touch
            // interceptor stays inactive for the whole drag. Returning true for every event keeps
            // mView receiving events through ACTION_DRAG_ENDED, which resets the flag.
            mView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED: {
                            LoggerBase.d(TAG, "event ACTION_DRAG_STARTED");
                            mIsStartedDragDropAction = true;
                            break;
                        }
                        case DragEvent.ACTION_DRAG_ENDED: {
                            LoggerBase.d(TAG, "event ACTION_DRAG_ENDED");
                            mIsStartedDragDropAction = false;
                            break;
                        }
                        case DragEvent.ACTION_DRAG_ENTERED: {
                            LoggerBase.d(TAG, "event ACTION_DRAG_ENTERED");
                            break;
                        }
                        case DragEvent.ACTION_DRAG_EXITED: {
                            LoggerBase.d(TAG, "event ACTION_DRAG_EXITED");
                            break;
                        }
                    }
                    return true;
                }
            });
            mAiContextMenuSTTLongPressPopup.dismiss();
        }
    };

    /**
     * Sets up long-press handling on the STT list, creating the gesture detector and touch
     * interceptor only once and reusing them on later calls.
     */
    private void initDragDrop() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            // Java precedence makes this (translate mode and translation
                            // incomplete) or (action can't act now); either case skips the long
                            // press, as does selection mode below.
                            if (mSTTTranslation.isTranslateMode() && !mSTTTranslation.isCompleted()
                                    || !mSTTTabletLayoutAction.canDoAction()) {
                                LoggerBase.e(TAG, "onLongPress#startDragAndDrop skip " +
                                        mSTTTranslation.isTranslateMode() + " " +
                                        mSTTTranslation.isCompleted() + " " +
                                        mSTTTabletLayoutAction.canDoAction());
                                return;
                            }

                            if (mAiSTTListView.isSelectionMode()) {
                                LoggerBase.d(TAG, "onLongPress# selected mode, skip");
                                return;
                            }

                            // The press point is recorded, drag start is scheduled 700 ms later
                            // (replacing any earlier schedule), and a popup opens at the touch
                            // point. A drag only cancels the delay and starts at once; it does not
                            // stop the popup from opening.
                            LoggerBase.d(TAG, "onLongPress# popup show");
                            mStartDragX = (int) e.getX();
                            mStartDragY = (int) e.getY();
                            LoggerBase.d(TAG, "onLongPress# post delay for pending drag and drop action at " + mStartDragX + " " + mStartDragY);
                            mIsPendingDragDropAction = true;
                            mHandler.removeCallbacks(dragDropRunnable);
                            mHandler.postDelayed(dragDropRunnable, 700L);
                            mContextCurrentPos = -1;
                            View child = mAiSTTListView.getSTTRecyclerView().findChildViewUnder(e.getX(), e.getY());
                            if (child != null) {
                                mContextCurrentPos = mAiSTTListView.getSTTRecyclerView().getChildAdapterPosition(child);
                            }
                            mAiContextMenuSTTLongPressPopup = new AiContextMenuSTTLongPressPopup((ViewGroup) mView, e.getX(), e.getY());
                            // Edit toggles edit mode, copy all copies the whole result, and select
                            // block enters selection mode, preselecting the row under the press
                            // when there was one. The popup is dismissed after any item.
                            mAiContextMenuSTTLongPressPopup.setOnItemClickListener(new AiContextMenuSTTLongPressPopup.OnItemClickListener()  {

                                @Override
                                public void onItemClick(View v) {
                                    int id = v.getId();
                                    if (id == R.id.edit_mode) {
                                        mIAiSTTContract.toggleEditMode();
                                    } else if (id == R.id.copy_all) {
                                        mMenuResultViewPresenter.copy(mMenuResultViewPresenter.getSTTTabletLayoutAction());
                                    } else if (id == R.id.select_block) {
                                        mIAiSTTContract.getSTTPresenter().toggleSTTSelectionMode();
                                        if (mContextCurrentPos != -1) {
                                            LoggerBase.d(TAG, "onItemClick#startSelectMode on item " + mContextCurrentPos);
                                            mAiSTTListView.setSelected(mContextCurrentPos);
                                            mAiSTTListView.notifyItemChanged(mContextCurrentPos);
                                        }
                                    }
                                    mAiContextMenuSTTLongPressPopup.dismiss();
                                }
                            });
                            ViewCompat.getInstance().performHapticFeedback(mAiSTTListView.getSTTRecyclerView(),
                                    110);
                            mAiContextMenuSTTLongPressPopup.show();
                        }
                    });
        }
        // Squared threshold equal to three squared touch slops, so a drag starts past about 1.73
        // slops. With a slop of 8 px the threshold is 192: a move of (10, 9) gives 181 and waits,
        // a move of (10, 10) gives 200 and starts the drag.
        int touchSlop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
        // Compared against the squared drag distance.
        mDragDistanceThreshold = touchSlop * touchSlop * 3;
        if (mOnItemTouchListener == null) {
            mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (mIsStartedDragDropAction) {
                        return false;
                    }

                    if (!mIAiSTTContract.isEditMode()) {
                        mGestureDetector.onTouchEvent(e);
                    }

                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            mStartDragX = (int) e.getX();
                            mStartDragY = (int) e.getY();
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            // While a drag is pending, moving past the threshold marks the drag
                            // started and replaces the delayed runnable with an immediate post.
                            if (mIsPendingDragDropAction) {
                                int x = (int) e.getX();
                                int y = (int) e.getY();
                                int dx = x - mStartDragX;
                                int dy = y - mStartDragY;
                                mDistance = dx * dx + dy * dy;
                                if (mDistance > mDragDistanceThreshold) {
                                    LoggerBase.d(TAG, "onInterceptTouchEvent# perform the drag and drop action by distance " + mDistance + " > " + mDragDistanceThreshold);
                                    mIsStartedDragDropAction = true;
                                    mHandler.removeCallbacks(dragDropRunnable);
                                    mHandler.post(dragDropRunnable);
                                    return false;
                                }
                            }
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            // Lifting the finger before the drag starts cancels it; the long-press
                            // popup stays open for item selection.
                            if (mIsPendingDragDropAction) {
                                LoggerBase.d(TAG, "onInterceptTouchEvent# cancel pending drag and drop action");
                                mHandler.removeCallbacks(dragDropRunnable);
                                // Reset the flag if the pending action is canceled.
                                mIsPendingDragDropAction = false;
                                mIsStartedDragDropAction = false;
                            }
                            break;
                        }
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
                }
            };
        }
        // Removing before adding keeps the same listener from being registered twice when
        // initDragDrop runs again.
        mAiSTTListView.getSTTRecyclerView().removeOnItemTouchListener(mOnItemTouchListener);
        mAiSTTListView.getSTTRecyclerView().addOnItemTouchListener(mOnItemTouchListener);
    }

    /**
     * Syncs the list view's edit state with the contract, then runs onModeChanged to apply
     * translate and selection side effects and schedule a layout rebuild.
     */
    private void initEditMode() {
        mIAiSTTContract.getOriginalSTTListView().setEditMode(mIAiSTTContract.isEditMode());
        onModeChanged();
    }

    /**
     * Reopens the context popup if the action recorded it as showing before the rebuild; posted so
     * the anchor button is laid out first.
     */
    private void initPopUpWindow() {
        if (mAiContextMenuPopup != null && mSTTTabletLayoutAction.isShowingContextMenu()) {
            mCommonViews.mSTTContextBtn.post(new Runnable() {
                @Override
                public void run() {
                    mAiContextMenuPopup.show(mCommonViews.mSTTContextBtn);
                }
            });
        }
    }

    /**
     * Sets the content container's top margin when the container exists and schedules a layout
     * rebuild with the view pager's measured size. Orientation is read from mView, so initView
     * must assign mView first, and the given view must contain the view pager.
     */
    public void initLayout(View view) {
        if (view == null) {
            return;
        }
        ViewGroup container = view.findViewById(R.id.ai_menu_result_viewpager_container);
        if (container != null) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = BaseUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.ai_menu_result_stt_content_top_margin);
        }

        boolean isLandscape = (mView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        View viewPager = view.findViewById(R.id.ai_menu_result_viewpager);
        updateLayout(isLandscape, viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight());
    }

    /**
     * The scroll listener, created once, passes each vertical scroll delta to
     * doUpdateTranslatorLayoutPositionOnScroll so the language selector slides with the content.
     * Turning off clip-to-padding lets rows draw in the top padding that updateTranslateMode
     * reserves for the selector.
     */
    private void initListView() {
        if (mOnScrollListener == null) {
            mOnScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    doUpdateTranslatorLayoutPositionOnScroll(dy);
                }
            };
        }
        mAiSTTListView.getSTTRecyclerView().removeOnScrollListener(mOnScrollListener);
        mAiSTTListView.getSTTRecyclerView().addOnScrollListener(mOnScrollListener);
        mAiSTTListView.getSTTRecyclerView().setClipToPadding(false);
    }

    /**
     * The help view is shown only when there is no STT data and this session isn't converting;
     * otherwise it is hidden.
     */
    private void initHelpView() {
        int pos = mIAiSTTContract.getIndexItemToShow();
        if (!mIAiSTTContract.isHaveSTTData() && !FastConvertController.getInstance().isConverting(mCurrentConvertSession)) {
            showHelpView(pos);
        } else {
            hideHelpView();
        }
    }

    private void updateDividerVisibility() {
    }

    /**
     * Null-tolerant; GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides and disables the bottom bar and shows exactly one of the three top containers for the
     * current mode. In selection mode the top selection container's copy, share and delete buttons
     * are bound to the action's selected-text operations and recorded for enable handling. The tab
     * layout shows only in normal mode and only when the help view isn't visible; the early return
     * there skips the final hide.
     */
    private void toggleModeTopMenu() {
        if (mCommonViews == null) {
            return;
        }

        View topContainer = mCommonViews.getTopContainer().findViewById(R.id.ai_menu_result_stt_top_container);
        View topTabletContainer = mCommonViews.getTopContainer().findViewById(R.id.ai_menu_result_stt_top_edit_container);
        View selectContainer = mCommonViews.getTopContainer().findViewById(R.id.ai_menu_result_stt_top_selection_container);
        AiMenuResultBottomView bottomView = mCommonViews.getBottomView();

        bottomView.hide(false);
        bottomView.setDisabled(true);

        mCopyBtn = null;
        mShareBtn = null;
        mDeleteBtn = null;

        if (mIAiSTTContract.getSTTPresenter().isSelectionMode()) {
            View copyBtn = selectContainer.findViewById(R.id.ai_menu_result_stt_selection_copy_btn);
            mCopyBtn = copyBtn;
            View shareBtn = selectContainer.findViewById(R.id.ai_menu_result_stt_selection_share_btn);
            mShareBtn = shareBtn;
            View deleteBtn = selectContainer.findViewById(R.id.ai_menu_result_stt_selection_delete_btn);
            mDeleteBtn = deleteBtn;

            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuResultViewPresenter.getSTTTabletLayoutAction().copySelectedTextData();
                }
            });

            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuResultViewPresenter.getSTTTabletLayoutAction().shareSelectedTextData();
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuResultViewPresenter.getSTTTabletLayoutAction().deleteSelectedTextData();
                }
            });

            setViewVisible(topContainer, false);
            setViewVisible(selectContainer, true);
            setViewVisible(topTabletContainer, false);
        } else if (mIAiSTTContract.isEditMode()) {
            setViewVisible(topContainer, false);
            setViewVisible(selectContainer, false);
            setViewVisible(topTabletContainer, true);
        } else {
            setViewVisible(topContainer, true);
            setViewVisible(selectContainer, false);
            setViewVisible(topTabletContainer, false);
            boolean visible = mCommonViews.mSTTHelpView.getVisibility() != View.VISIBLE;
            setViewVisible(mCommonViews.mSTTTablayout, visible);
            return;
        }
        setViewVisible(mCommonViews.mSTTTablayout, false);
    }

    /**
     * Reuses the bottom bar's three buttons for each mode by relabelling them. Each button must be
     * a ViewGroup whose first child is the label TextView. Selection mode shows copy, share and
     * delete and records them for enable handling; edit mode shows cancel and done with share
     * hidden; normal mode hides the bar and shows the top container.
     */
    private void toggleModeBottomMenu() {
        if (mCommonViews == null) {
            return;
        }

        View topContainer = mCommonViews.getTopContainer().findViewById(R.id.ai_menu_result_stt_top_container);
        View topTabletContainer = mCommonViews.getTopContainer().findViewById(R.id.ai_menu_result_stt_top_edit_container);
        View selectContainer = mCommonViews.getTopContainer().findViewById(R.id.ai_menu_result_stt_top_selection_container);
        AiMenuResultBottomView bottomView = mCommonViews.getBottomView();

        setViewVisible(topTabletContainer, false);
        setViewVisible(selectContainer, false);

        ViewGroup copyBtn = (ViewGroup) mCommonViews.getBottomView().getCopyBtn();
        ViewGroup shareBtn = (ViewGroup) mCommonViews.getBottomView().getReplaceBtn();
        ViewGroup doneBtn = (ViewGroup) mCommonViews.getBottomView().getAddToBtn();
        TextView copyTextBtn = (TextView) copyBtn.getChildAt(0);
        TextView shareTextBtn = (TextView) shareBtn.getChildAt(0);
        TextView doneTextBtn = (TextView) doneBtn.getChildAt(0);

        mCopyBtn = null;
        mShareBtn = null;
        mDeleteBtn = null;

        if (mIAiSTTContract.getSTTPresenter().isSelectionMode()) {
            setViewVisible(topContainer, false);
            setViewVisible(shareBtn, true);
            bottomView.setEnableReplace(true);
            copyTextBtn.setText(R.string.copy);
            shareTextBtn.setText(R.string.action_share);
            doneTextBtn.setText(R.string.action_delete);
            mCommonViews.getBottomView().setDisabled(false);
            mCommonViews.getBottomView().show(true);

            setViewVisible(mCommonViews.mSTTTablayout, false);

            mCopyBtn = copyBtn;
            mShareBtn = shareBtn;
            mDeleteBtn = doneBtn;
        } else if (mIAiSTTContract.isEditMode()) {
            setPaddingBottomView(true);
            mCommonViews.setBottomButtonsState(true);

            copyTextBtn.setText(R.string.action_cancel);
            doneTextBtn.setText(R.string.action_done);

            setViewVisible(shareBtn, false);

            mCommonViews.getBottomView().setDisabled(false);
            mCommonViews.getBottomView().show(true);

            setViewVisible(topContainer, false);
            setViewVisible(mCommonViews.mSTTTablayout, false);
        } else {
            setPaddingBottomView(false);

            mCommonViews.getBottomView().hide(true);
            mCommonViews.getBottomView().setDisabled(true);

            // In normal mode the default labels and the hidden share button are restored 1000 ms
            // after the bar is hidden, not at once.
            copyTextBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    copyTextBtn.setText(R.string.composer_ctx_menu_copy);
                    doneTextBtn.setText(R.string.ai_action_add_to);
                    shareTextBtn.setText(R.string.action_replace);
                    setViewVisible(shareBtn, false);
                }
            }, 1000L);

            setViewVisible(topContainer, true);
            // The tabs stay hidden while the help view is visible, since there is no transcript to
            // switch between.
            setViewVisible(mCommonViews.mSTTTablayout,
                    mCommonViews.mSTTHelpView.getVisibility() != View.VISIBLE);
        }
    }

    /**
     * In edit mode the bottom padding equals the bottom menu height so the last row can scroll
     * above the bar; the existing top padding (selector space) is kept in both cases.
     */
    private void setPaddingBottomView(boolean isEditMode) {
        View contentView = mAiSTTListView.getSTTRecyclerView();
        int paddingTop = contentView.getPaddingTop();
        if (isEditMode) {
            contentView.setPadding(0, paddingTop, 0, (int)
                    mView.getResources().getDimension(R.dimen.ai_menu_result_bottom_menu_height));
        } else {
            contentView.setPadding(0, paddingTop, 0, 0);
        }

    }

    /**
     * Enables the selection buttons only in selection mode with at least one item selected; for
     * example, entering selection mode with nothing checked leaves them disabled at 0.4 alpha.
     */
    private void updateSelectionBtnState() {
        if (mAiSTTListView == null) {
            return;
        }

        int selected = mAiSTTListView.getSelectedItemMap().size();

        boolean enable = selected > 0 && mAiSTTListView.isSelectionMode();
        setSelectionBtnState(enable);
    }

    /**
     * Disabled buttons are also dimmed to 0.4 alpha; null buttons, as in normal and edit modes,
     * are skipped.
     */
    private void setSelectionBtnState(boolean enable) {
        float alpha = enable ? 1.0F : 0.4F;
        if (mCopyBtn != null) {
            mCopyBtn.setEnabled(enable);
            mCopyBtn.setAlpha(alpha);
        }
        if (mShareBtn != null) {
            mShareBtn.setEnabled(enable);
            mShareBtn.setAlpha(alpha);
        }
        if (mDeleteBtn != null) {
            mDeleteBtn.setEnabled(enable);
            mDeleteBtn.setAlpha(alpha);
        }
    }

    /**
     * In selection mode the title shows the selected count and the select-all box is checked only
     * when every item is selected and at least one is, so an empty list with zero selected stays
     * unchecked. A click passes the box's new checked state to the presenter; the listener is
     * re-bound on each call.
     */
    private void updateTitleViewMode() {
        if (mCommonViews == null || mView == null) {
            return;
        }
        View iconView = mCommonViews.mTitleIconView;
        View selectView = mCommonViews.mSTTSelectAllContainer;

        if (mIAiSTTContract.getSTTPresenter().isSelectionMode()) {
            int selectedCount = mAiSTTListView.getSelectedItemMap().size();
            int totalCount = mAiSTTListView.getAiTextDataList().size();

            mCommonViews.mTitleView.setText(mView.getResources().getString(R.string.selected_check_info, selectedCount));
            mCommonViews.mSTTSelectAllCheckBox.setChecked((selectedCount == totalCount && selectedCount != 0));
            mCommonViews.mSTTSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIAiSTTContract.getSTTPresenter().toggleSTTSelectAllItem(mCommonViews.mSTTSelectAllCheckBox.isChecked());
                }
            });
            setViewVisible(iconView, false);
            setViewVisible(selectView, true);
        } else {
            setViewVisible(selectView, false);
            setViewVisible(iconView, true);
        }
    }

    /**
     * Tears the page down for reuse by another action. The popup listener is removed before
     * hiding, so onDismiss doesn't reset the action's showing flag. Nulling mView makes
     * isInitialized false, and the action field is nulled, so this instance's initView returns
     * early from then on. The soft keyboard block set in selection mode is lifted last.
     */
    @Override
    public void clear() {
        mIAiSTTContract.updateBackgroundBtnSTT(false);

        if (mAiContextMenuPopup != null && mAiContextMenuPopup.isShowing()) {
            mAiContextMenuPopup.setPopupListener(null);
            mAiContextMenuPopup.hide();
        }

        if (mSTTTabletLayoutAction != null) {
            mSTTTabletLayoutAction.clear();
            mSTTTabletLayoutAction = null;
        }

        if (mView != null) {
            mView.setVisibility(View.GONE);
            mView = null;
            hideProgress();
        }

        if (mCommonViews != null && mCommonViews.mSTTTopContainer != null) {
            mCommonViews.mSTTTopContainer.setVisibility(View.GONE);
        }

        if (mCommonViews != null && mCommonViews.mSTTTablayout != null) {
            mCommonViews.mSTTTablayout.clearOnTabSelectedListeners();
        }

        mMenuResultViewPresenter.getSoftInputManager().blockToShow(false, "AiMenuResultViewSTT#clear");
    }

    /**
     * Inflates without attaching to the parent, so the caller adds the view, and lets the contract
     * bind its STT views inside it before returning.
     */
    @Override
    public View inflateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_menu_result_stt_layout,
                parent, false);
        mIAiSTTContract.initSTTView(view);
        return view;
    }

    /**
     * Binds the page in an order later steps depend on: fields first, then the STT list, language
     * pickers, scroll listener and help view, before replaying the conversion state. Tab listeners
     * are cleared before selecting the transcript tab so that selection triggers no callbacks, and
     * initTopMenu then attaches a fresh listener. doInitialStep may open a picker or a download
     * request; initEditMode triggers onModeChanged and a debounced layout rebuild; the popup,
     * selection mode and title are restored last.
     */
    @Override
    public void initView(View updatedContentView, View result, AiMenuResultCommonViews commonViews) {
        if (mSTTTabletLayoutAction == null) {
            return;
        }
        mCommonViews = commonViews;
        mView = result;

        mAiSTTListView = mIAiSTTContract.getOriginalSTTListView();

        // Turns off the composer's context menu delegate while this page is shown.
        mMenuResultViewPresenter.getComposerViewPresenter().setContextMenuDelegate(false, null);
        mTranslationSelectorLayout = mView.findViewById(R.id.translation_language_selector);

        mView.setVisibility(View.VISIBLE);

        mIAiSTTContract.showTabletSTTList();

        initChooseLanguageLayout();
        initListView();

        initHelpView();
        updateResult();

        initLayout(updatedContentView);
        mCommonViews.mSTTTablayout.clearOnTabSelectedListeners();
        selectTranscriptTab();
        initTopMenu();
        updateTranslateMode();

        doInitialStep();

        initDragDrop();

        initEditMode();
        initPopUpWindow();

        restoreSelectionMode();

        updateTitleViewMode();
    }

    public void initFoldLayout(View updatedContentView) {
    }

    /**
     * Shows a conversion error for this session. errorType 0 replaces the message with the
     * file-type-not-supported string; updateResult always passes 0, so replayed stored errors show
     * that string.
     */
    @Override
    public void onFailed(String id, String error, int errorType) {
        if (id == null || !id.equals(mCurrentConvertSession)) {
            return;
        }

        hideProgress();
        String msg = error;
        if (errorType == 0) {
            msg = mView.getContext().getString(R.string.stt_file_type_not_supported);
        }

        mCommonViews.mErrMsgView.setText(msg);
        mCommonViews.showErrorMessage();
    }

    /**
     * Switches the page from progress to result for this session: enables the top and bottom
     * buttons, hides progress and the cancel button, and shows the STT top container. The flag
     * passed to the container is true when the item to show has STT data and is not converting.
     */
    @Override
    public void onCompleted(String id) {
        if (id == null || !id.equals(mCurrentConvertSession)) {
            return;
        }

        if (mView == null) {
            LoggerBase.e(TAG, "mView is null");
            return;
        }

        mCommonViews.setBottomButtonsState(true);
        mCommonViews.setTopButtonState(true);
        hideProgress();

        mCommonViews.mSTTTopContainer.setVisibility(View.VISIBLE);
        mCommonViews.mTranscribeProgressCancelBtn.setVisibility(View.GONE);

        STTPresenter sttPresenter = mIAiSTTContract.getSTTPresenter();
        int indexItemToShow = sttPresenter.getIndexItemToShow();
        boolean sttConvertingAndHaveSTTData = sttPresenter.isHaveSTTData(indexItemToShow) &&
                !sttPresenter.isItemSTTConverting(indexItemToShow);
        mIAiActionSTTResultContainer.updateResultState(true, sttConvertingAndHaveSTTData);
    }

    /**
     * Shows the cancel button during conversion. A percent of 0 or more updates the bar directly.
     * A negative percent, such as -1, posts a reset to 0 with top buttons disabled and the
     * progress shown in mode 7, so the page falls back to progress display until a real percent
     * arrives.
     */
    @Override
    public void onConverting(String id, int percent) {
        if (id == null || !id.equals(mCurrentConvertSession)) {
            return;
        }

        if (mView == null || mCommonViews == null) {
            return;
        }

        if (mCommonViews.mTranscribeProgressCancelBtn.getVisibility() == View.GONE ) {
            mCommonViews.mTranscribeProgressCancelBtn.setVisibility(View.VISIBLE);
        }

        if (percent >= 0) {
            mCommonViews.updatePercentProgress(percent);
        } else {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mCommonViews.setTopButtonState(false);
                    mCommonViews.updatePercentProgress(0);
                    mCommonViews.showProgress(7);
                }
            });
        }
    }

    /**
     * Applies side effects of a selection, edit or translate mode change, then schedules the
     * debounced layout rebuild. It stops if the presenter now shows another action.
     */
    @Override
    public void onModeChanged() {

        if (mMenuResultViewPresenter.getSTTTabletLayoutAction() == null) {
            // Stop running while showing other action.
            LoggerBase.e(TAG, "onModeChanged# getSTTTabletLayoutAction null, showing other action");
            return;
        }

        // In translate mode, editing hides the language selector and shows original text; leaving
        // edit mode shows the selector again and re-runs translation.
        if (mSTTTranslation.isTranslateMode()) {
            if (mIAiSTTContract.isEditMode()) {
                mTranslationSelectorLayout.setVisibility(View.GONE);
                mAiSTTListView.setTranslateMode(false);
            } else {
                mTranslationSelectorLayout.setVisibility(View.VISIBLE);
                mAiSTTListView.setTranslateMode(true);
                mSTTTranslation.execute();
            }
        }

        // Selection mode blocks the soft keyboard; leaving it unblocks the keyboard, puts the
        // voice name back in the title and hides the select-all and top selection containers.
        if (mIAiSTTContract.getSTTPresenter().isSelectionMode()) {
            mMenuResultViewPresenter.getSoftInputManager().blockToShow(true, "STT selection mode");
        } else {
            mMenuResultViewPresenter.getSoftInputManager().blockToShow(false, "exit STT selection mode");
            mCommonViews.mTitleView.setText(mIAiSTTContract.getCurrentSTTVoiceName());
            setViewVisible(mCommonViews.mSTTSelectAllContainer, false);
            setViewVisible(mCommonViews.getTopContainer()
                    .findViewById(R.id.ai_menu_result_stt_top_selection_container), false);
        }

        if (mView != null) {
            boolean isLandscape = (mView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            updateLayout(isLandscape, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        }
    }

    /**
     * Restores the STT top bar when this page is selected again. Tab listeners are cleared first
     * so the programmatic tab selection sends nothing to the container; the summary tab is chosen
     * while a summarization is working. initTopMenu then re-attaches the listeners. Edit mode is
     * left if the summary tab ends up selected.
     */
    @Override
    public void onPageSelected() {
        if (!isInitialized()) {
            return;
        }

        updateDividerVisibility();
        if (mCommonViews == null){
            return;
        }
        mCommonViews.mSTTTablayout.clearOnTabSelectedListeners();

        STTSummarization sttSummarization = mMenuResultViewPresenter.getSTTSummarization();
        if (sttSummarization != null && sttSummarization.isWorking()) {
            selectSummaryTab();
        } else {
            selectTranscriptTab();
        }
        initTopMenu();
        mCommonViews.mSTTTopContainer.setVisibility(View.VISIBLE);
        mCommonViews.mSTTContextBtn.setVisibility(View.VISIBLE);
        if( mCommonViews.mSTTTranslateBtn != null) {
            mCommonViews.mSTTTranslateBtn.setVisibility(View.VISIBLE);
            mCommonViews.mSTTTranslateBtn.setSelected(mSTTTranslation.isTranslateMode());
        }
        if (mCommonViews.mSTTDisclaimerBtn != null) {
            mCommonViews.mSTTDisclaimerBtn.setVisibility(View.GONE);
        }
        if (mCommonViews.mSTTTablayout.getSelectedTabPosition() == 1 && mIAiSTTContract.isEditMode()) {
            mIAiSTTContract.toggleEditMode();
        }
    }

    /**
     * Updates the title with the current voice name, except in selection mode where the title
     * shows the selected count, then forwards the change to the container.
     */
    @Override
    public void onVoiceInfoChanged() {
        if (mMenuResultViewPresenter.getSTTTabletLayoutAction() == null) {
            // Stop running while showing other action.
            LoggerBase.e(TAG, "onVoiceInfoChanged# getSTTTabletLayoutAction null, showing other action");
            return;
        }

        if (mCommonViews != null && mCommonViews.mTitleView != null && !mIAiSTTContract.getSTTPresenter().isSelectionMode()) {
            mCommonViews.mTitleView.setText(mIAiSTTContract.getCurrentSTTVoiceName());
        }
        if (mIAiActionSTTResultContainer != null) {
            mIAiActionSTTResultContainer.onVoiceInfoChanged();
        }
    }

    /**
     * Shows the help view with a text-only transcribe button (icon and padding cleared) and a
     * visible "transcribe with other language" button that re-runs conversion. It ignores other
     * sessions, a page not yet bound, and the case where another action is showing. Both buttons
     * use pos as captured at this call.
     */
    @Override
    public void showAutoDetectHelpView(String id, int pos, String helpText) {
        if (id == null || !id.equals(mCurrentConvertSession)) {
            return;
        }

        if (mView == null || mCommonViews == null) {
            return;
        }

        if (mMenuResultViewPresenter.getSTTTabletLayoutAction() == null) {
            // Stop running while showing other action.
            LoggerBase.e(TAG, "showHelpView# getSTTTabletLayoutAction null, showing other action");
            return;
        }

        hideProgress();
        mCommonViews.mTitleView.setText(mIAiSTTContract.getCurrentVoiceName(pos));
        mCommonViews.setTopButtonState(false);

        mCommonViews.mSTTTablayout.setVisibility(View.GONE);
        mCommonViews.mSTTHelpView.setVisibility(View.VISIBLE);
        TextView transcribeBtn = mCommonViews.mSTTHelpView
                .findViewById(R.id.ai_menu_result_help_transribe_button);
        transcribeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        transcribeBtn.setCompoundDrawablePadding(0);
        transcribeBtn.setText(helpText);
        transcribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIAiSTTContract.executeSTT(pos);
            }
        });

        TextView transcribeWithOtherLanguageBtn = mCommonViews.mSTTHelpView
                .findViewById(R.id.ai_menu_result_help_transribe_transcribe_with_other_language);
        transcribeWithOtherLanguageBtn.setVisibility(View.VISIBLE);
        transcribeWithOtherLanguageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIAiActionSTTResultContainer.executeTranscribeAgain();
                mIAiSTTContract.reConvertCurrentItem();
            }
        });
    }

    /**
     * Shows the help view for the item at pos with an icon transcribe button and the
     * other-language button hidden. Unlike showAutoDetectHelpView it has no session or null-view
     * checks, so mCommonViews and mView must already be set, as they are when initHelpView calls
     * it.
     */
    @Override
    public void showHelpView(int pos) {
        if (mMenuResultViewPresenter.getSTTTabletLayoutAction() == null) {
            // Stop running while showing other action.
            LoggerBase.e(TAG, "showHelpView# getSTTTabletLayoutAction null, showing other action");
            return;
        }

        mCommonViews.mTitleView.setText(mIAiSTTContract.getCurrentVoiceName(pos));
        mCommonViews.setTopButtonState(false);

        mCommonViews.mSTTTablayout.setVisibility(View.GONE);
        mCommonViews.mSTTHelpView.setVisibility(View.VISIBLE);
        TextView transcribeWithOtherLanguageBtn = mCommonViews.mSTTHelpView
                .findViewById(R.id.ai_menu_result_help_transribe_transcribe_with_other_language);
        transcribeWithOtherLanguageBtn.setVisibility(View.GONE);

        TextView transcribeBtn = mCommonViews.mSTTHelpView
                .findViewById(R.id.ai_menu_result_help_transribe_button);
        transcribeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds
                (AppCompatResources.getDrawable(mView.getContext(), R.drawable.ic_ai_stt_transcribe_help_view_btn),
                        null, null, null);
        transcribeBtn.setCompoundDrawablePadding((int) (ResourceUtils.convertDpToPixel(mView.getContext(), 2)));
        transcribeBtn.setText(R.string.ai_result_transcribe_btn);
        transcribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIAiSTTContract.executeSTT(pos);
            }
        });
    }

    /**
     * Re-enables the top buttons only when the help view was actually visible, so repeated calls
     * don't enable buttons that were disabled for another reason.
     */
    @Override
    public void hideHelpView() {
        if (mCommonViews == null || mCommonViews.mSTTHelpView == null) {
            return;
        }

        if (mCommonViews.mSTTHelpView.getVisibility() == View.GONE) {
            return;
        }

        mCommonViews.mSTTHelpView.setVisibility(View.GONE);
        mCommonViews.setTopButtonState(true);
    }

    /**
     * Replays the action's stored state onto a freshly bound page: progress with the stored
     * percent while it is working, otherwise onCompleted, or onFailed with the stored message and
     * errorType 0.
     */
    public void updateResult() {
        if (mSTTTabletLayoutAction.isWorking()) {
            mCommonViews.setTopButtonState(false);
            mCommonViews.updatePercentProgress(mSTTTabletLayoutAction.getConvertingPercent());
            mCommonViews.showProgress(7);
        } else {
            if (mSTTTabletLayoutAction.getLastErrorMessage() == null) {
                onCompleted(mCurrentConvertSession);
            } else {
                LoggerBase.d(TAG, "updateResult# onFailed");
                onFailed(mCurrentConvertSession, mSTTTabletLayoutAction.getLastErrorMessage(), 0);
            }
        }
    }

    /**
     * Sets the title to the current voice name at 17 sp and shows the STT icon, tinted only when
     * the icon view is an ImageView.
     */
    @Override
    public void setTitle(final TextView titleView, View iconView) {
        titleView.setText(mIAiSTTContract.getCurrentSTTVoiceName());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        iconView.setVisibility(View.VISIBLE);
        if (iconView instanceof ImageView) {
            ImageView imageView = (ImageView) iconView;
            imageView.setColorFilter(iconView.getResources().getColor(R.color.ai_menu_top_icon_color, null));
            imageView.setImageResource(R.drawable.stt_viewer);
        }
    }

    /**
     * Opens the source or target language picker. It returns without showing when the page isn't
     * bound, the fragment manager is missing or destroyed, a picker with the same tag is already
     * showing (so rapid taps or doInitialStep don't stack dialogs), or neither locale resolves.
     * The preselected locale may be null when only the other side resolves.
     */
    public void showLanguageSelectorDialog(boolean isFrom) {
        if (!isInitialized()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        String tag = SelectTranslateLanguageDialog.TAG;
        SelectTranslateLanguageDialog dialog = (SelectTranslateLanguageDialog) fm.findFragmentByTag(tag);
        if (dialog != null) {
            return;
        }
        Locale from = AiLanguageHelper.getLocale(mSTTTranslation.getFromLanguageTag());
        Locale to = AiLanguageHelper.getLocale(mSTTTranslation.getToLanguageTag());
        if (from == null && to == null) {
            return;
        }

        boolean isNotDownloaded = false;
        Locale selectedLocale;
        if (isFrom) {
            selectedLocale = from;

            // Records whether the chosen side was in state 1 when the picker opened, so
            // reselecting that same language after its pack is downloaded still counts as a
            // change.
            if (mSTTTranslation.getFromLanguageState() == 1) {
                isNotDownloaded = true;
            }
        } else {
            selectedLocale = to;

            if (mSTTTranslation.getToLanguageState() == 1) {
                isNotDownloaded = true;
            }
        }
        dialog = new SelectTranslateLanguageDialog();

        boolean finalIsNotDownloaded = isNotDownloaded;
        dialog.setContract(isFrom, selectedLocale, new SelectTranslateLanguageDialog.Contract() {
            @Override
            public void onCancel(boolean cancel) {
                ComposerLogger.logBooleanValue("onCancle# ",cancel, TAG);
                NotesSamsungAnalytics.insertLog("817",
                        isFrom ? "8398" :
                                "8401");
            }

            @Override
            public void onAddLanguagesClick() {
                NotesSamsungAnalytics.insertLog("817",
                        isFrom ? "8397" : "8400");
            }

            @Override
            public void setSelectedLocale(Locale locale) {
                String languageTag = locale.toLanguageTag();
                LoggerBase.i(TAG, "setSelectedLocale# " + isFrom + " - " + languageTag);
                if (isFrom) {
                    if (mSTTTranslation.getFromLanguageTag().equals(languageTag) && (!finalIsNotDownloaded || mSTTTranslation.getFromLanguageState() != 0)) {
                        mSTTTranslation.clearTranslatedData();
                        return;
                    }
                    mSTTTranslation.setFromLanguageTag(languageTag);
                } else {
                    if (mSTTTranslation.getToLanguageTag().equals(languageTag) && (!finalIsNotDownloaded || mSTTTranslation.getToLanguageState() != 0)) {
                        mSTTTranslation.clearTranslatedData();
                        return;
                    }
                    mSTTTranslation.setToLanguageTag(languageTag);
                }

                // Identical source and target leave nothing to translate, so earlier translated
                // data is cleared; requestTranslate then runs only if both states are 0.
                if (mSTTTranslation.isSame()) {
                    mSTTTranslation.clearTranslatedData();
                }

                updateLanguage();

                requestTranslate();

                String postfix;
                if (isFrom) {
                    NotesSamsungAnalytics.insertLog("817",
                            "8399", "Save selected source language");
                    postfix = mSTTTranslation.getFromLanguageTag();
                    NotesSamsungAnalytics.insertLog("817",
                            "8404", postfix);
                } else {
                    postfix = mSTTTranslation.getToLanguageTag();
                    NotesSamsungAnalytics.insertLog("817",
                            "8405", postfix);
                }
            }
        });
        dialog.showAllowingStateLoss(fm, tag);
    }

    /**
     * Updates the picker labels; languages the helper reports as having a separate pack get two
     * lines. Unresolved locales and unbound text views are skipped.
     */
    private void updateLanguage() {
        Locale from = AiLanguageHelper.getLocale(mSTTTranslation.getFromLanguageTag());
        Locale to = AiLanguageHelper.getLocale(mSTTTranslation.getToLanguageTag());
        if (from != null && mFromTextView != null) {
            mFromTextView.setMaxLines(AiLanguageHelper.isSeperateLanguagePack(from.getLanguage()) ? 2 : 1);
            mFromTextView.setText(AiLanguageHelper.getDisplayName(from));
        }
        if (to != null && mToTextView != null) {
            mToTextView.setMaxLines(AiLanguageHelper.isSeperateLanguagePack(to.getLanguage()) ? 2 : 1);
            mToTextView.setText(AiLanguageHelper.getDisplayName(to));
        }
    }

    /**
     * Fixed minimum content height from resources, independent of the transcript length.
     */
    @Override
    public int getContentHeight() {
        return BaseUtils.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.ai_menu_result_stt_content_min_height);
    }

    /**
     * Bound state is tied to mView: set in initView and cleared in clear.
     */
    @Override
    public boolean isInitialized() {
        return mView != null;
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mSTTTabletLayoutAction;
    }

    /**
     * Ignores the given map and recounts from the list view when refreshing the title and
     * selection buttons.
     */
    @Override
    public void onSTTItemCheckedChange(Map<Integer, Boolean> selectedList) {
        updateTitleViewMode();
        updateSelectionBtnState();
    }

    /**
     * Re-enables the summary tab view that onSummaryClicked may have disabled for a short
     * transcript.
     */
    @Override
    public void onSTTDataSaved() {
        TabLayout.Tab summaryTab = mCommonViews.mSTTTablayout.getTabAt(1);
        if (summaryTab != null) {
            TabLayout.TabView summaryTabView = summaryTab.view;
            summaryTabView.setEnabled(true);
        }
    }

    /**
     * Slides the language selector up with the content, its top margin clamped between 8 dp and
     * -60 dp. Example at density 2: range -120 to 16 px; from 16 a scroll of 50 gives -34, then
     * 100 gives -134 clamped to -120, and further downward scrolls return early.
     * updateTranslateMode passes minus the top padding to move it back to 16.
     */
    public void doUpdateTranslatorLayoutPositionOnScroll(int scrollOffset) {
        int orgTopMargin = (int) ResourceUtils.convertDpToPixel(mIAiActionSTTResultContainer.getActivity(), 8);
        int limitTopMargin = (int) -ResourceUtils.convertDpToPixel(mIAiActionSTTResultContainer.getActivity(), 60);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTranslationSelectorLayout.getLayoutParams();
        int currentMargin = params.topMargin;
        if ((scrollOffset > 0 &&  currentMargin <= limitTopMargin)
                || (scrollOffset < 0 && currentMargin >= orgTopMargin)) {
            return;
        }

        int calculate = currentMargin - scrollOffset;
        int topMargin = Math.min(Math.max(calculate, limitTopMargin), orgTopMargin);
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
        mTranslationSelectorLayout.setLayoutParams(params);
    }

    /**
     * Translates only when both language states are 0. Copy in the popup and the selection buttons
     * stay disabled until onTranslateCompleted(true) enables them.
     */
    private void requestTranslate() {
        int fromState = mSTTTranslation.getFromLanguageState();
        int toState = mSTTTranslation.getToLanguageState();
        if (fromState == 0
        && toState == 0) {
            mAiContextMenuPopup.disableCopyText();
            setSelectionBtnState(false);
            mSTTTranslation.execute();
        }
    }

    /**
     * A completed translation refreshes the whole list and re-enables copy and the selection
     * buttons; a partial result refreshes only the row at itemPos.
     */
    @Override
    public void onTranslateCompleted(boolean completed, int itemPos) {
        if(mAiSTTListView == null) {
            return;
        }
        if (completed) {
            mAiSTTListView.notifyDataSetChanged();
            if(mAiContextMenuPopup != null) {
                mAiContextMenuPopup.enableCopyText();
            }
            setSelectionBtnState(true);
        } else {
            mAiSTTListView.notifyItemChanged(itemPos);
        }
    }

    /**
     * Selects the summary tab and snaps the indicator to it without a scroll offset.
     */
    public void selectSummaryTab(){
        TabLayout.Tab summaryTab = mCommonViews.mSTTTablayout.getTabAt(1);
        if (summaryTab != null) {
            summaryTab.select();
        }
        mCommonViews.mSTTTablayout.setScrollPosition(1, 0f, true);
    }

    /**
     * Selects the transcript tab at position 0 and snaps the indicator to it.
     */
    public void selectTranscriptTab(){
        TabLayout.Tab summaryTab = mCommonViews.mSTTTablayout.getTabAt(0);
        if (summaryTab != null) {
            summaryTab.select();
        }
        mCommonViews.mSTTTablayout.setScrollPosition(0, 0f, true);
    }

    @Override
    public void onLanguageDetected(String lang) {
        mCommonViews.setLanguageDetectedText(lang);
    }

    /**
     * Syncs the translate button, language selector and list view with translate mode. After the
     * next layout pass it reserves a 60 dp top padding for the selector in translate mode (0
     * otherwise, bottom 20 px). A list scrolled no further than that padding returns to the top so
     * the first row sits below the selector, and the selector margin is reset. When translation is
     * complete, the translated list is set on the list view and shown.
     */
    public void updateTranslateMode() {
        if (mAiSTTListView == null) {
            LoggerBase.e(TAG, "updateTranslateMode mAiSTTListView null");
            return;
        }
        if (mCommonViews != null && mCommonViews.mSTTTranslateBtn != null) {
            mCommonViews.mSTTTranslateBtn.setSelected(mSTTTranslation.isTranslateMode());
        }
        final int beforeTopPadding = mTranslationSelectorLayout.getMeasuredHeight();
        if (mSTTTranslation.isTranslateMode()) {
            mAiSTTListView.setTranslateMode(true);
            mTranslationSelectorLayout.setVisibility(View.VISIBLE);
        } else {
            mTranslationSelectorLayout.setVisibility(View.GONE);
            mAiSTTListView.setTranslateMode(false);
        }

        mTranslationSelectorLayout.post(new Runnable() {
            @Override
            public void run() {
                int beforeScrollPosition = mAiSTTListView.getSTTRecyclerView().computeVerticalScrollOffset();
                int topPadding = 0;
                if (mSTTTranslation.isTranslateMode()) {
                    topPadding = (int) ResourceUtils.convertDpToPixel(mIAiActionSTTResultContainer.getActivity(), 60);
                }

                mAiSTTListView.getSTTRecyclerView().setPadding(0, topPadding, 0, 20);

                if (beforeScrollPosition <= topPadding) {
                    mAiSTTListView.getSTTRecyclerView().scrollToPosition(0);
                }

                int afterScrollPosition = mAiSTTListView.getSTTRecyclerView().computeVerticalScrollOffset();
                doUpdateTranslatorLayoutPositionOnScroll(-topPadding);

                StringBuilder builder = androidx.activity.result.MessageLogUtils.builder("toggleTranslateMode topPadding ", topPadding,
                        " beforeTopPadding ");
                androidx.room.util.ValueLogUtils.logAppended(builder, beforeTopPadding, " beforeScrollPosition ", beforeScrollPosition,
                        " afterScrollPosition ");
                ComposerLogger.logBuilderValue(builder, afterScrollPosition, TAG);
            }
        });

        if (mSTTTranslation.isCompleted()) {
            if(mSTTTranslation.getTranslatedList() != null) {
                mIAiSTTContract.getOriginalSTTListView().setAiTextDataList(mSTTTranslation.getTranslatedList());
            }
            mAiSTTListView.notifyDataSetChanged();
        }
    }

}
