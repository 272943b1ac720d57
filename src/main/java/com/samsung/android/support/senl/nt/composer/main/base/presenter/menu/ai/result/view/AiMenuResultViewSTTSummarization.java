/*
 * Shows the AI summary of a speech-to-text recording in a RecyclerView and can switch it into a
 * translated form with a from/to language selector above the list. The presenter supplies the
 * summarization, and the translation object comes from that summarization. The view registers
 * itself as result listener on both, so their callbacks drive the shared progress, error, button
 * and title views in AiMenuResultCommonViews. initView must run first: most other methods read the
 * recycler view, the selector layout or mCommonViews, which only initView sets. Language checks
 * may open the language selector dialog or request a language pack download before any translation
 * is started.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.ResultOperation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTSummarization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTSummarizeTranslation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTTranslation;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.SelectTranslateLanguageDialog;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.stt.presenter.AiMenuSTTProcessListener;

import java.util.Locale;

/**
 * Implements the summarization result contract, the STT process contract and the translation
 * result contract, so progress, completion, failure, voice-name and translation events all arrive
 * at this one view.
 */
public class AiMenuResultViewSTTSummarization extends AbsAiActionResultView implements AiMenuContract.ResultListener, AiMenuSTTProcessListener,
        AiMenuContract.STTTranslateResultListener {

    private static final String TAG = Logger.createTag("AiMenuResultViewSummarization", "AMT");
    private View mView;
    private RecyclerView mSTTSummaryResultRecyclerView;

    /**
     * Supplies the activity used for layout managers, dialogs and dp conversion, and receives
     * updateResultState calls when summary chunks complete.
     */
    AiMenuContract.IAiActionSTTResultContainer mIAiActionSTTResultContainer;
    private AiMenuResultViewSTTSummarizationAdapter mSTTSummaryResultAdapter;
    /**
     * Taken from the presenter in the constructor; stays null if the presenter has none, and is
     * reset to null by clear().
     */
    private STTSummarization mSTTSummarization;
    /**
     * Obtained from the summarization rather than the presenter, so it exists only when the
     * summarization does.
     */
    private STTSummarizeTranslation mSTTSummarizeTranslation;
    private AiMenuResultCommonViews mCommonViews;
    private View mTranslationSelectorLayout;
    private View mFromView;
    private View mToView;
    private TextView mFromTextView;
    private TextView mToTextView;
    /**
     * Created on the first "add to" tap that needs it and rebuilt whenever the old instance
     * reports it is no longer initialized.
     */
    private AiMenuResultBottomView.AddToListPopup mAddToListPopup;
    /**
     * Built lazily on the first tap of the STT context button; requestTranslate and
     * onTranslateCompleted toggle its copy entry.
     */
    private AiContextMenuSTTPopup mAiContextMenuPopup;
    /**
     * The detector and the touch listener below are created once and then reused on every initView
     * call.
     */
    private GestureDetector mGestureDetector;
    private RecyclerView.OnItemTouchListener mOnItemTouchListener;
    /**
     * Set when the summary style changes while translate mode is on; updateTranslateMode consumes
     * it once the summarization has stopped working, retranslates, then clears it.
     */
    private boolean mIsNeedTranslateAgain = false;

    /**
     * Both receivers are created once but registered again on each initChooseLanguageLayout call,
     * always with the application context.
     */
    private BroadcastReceiver mBroadcastAddedReceiver;
    private BroadcastReceiver mBroadcastRemovedReceiver;
    private AiMenuResultViewPresenter mMenuResultViewPresenter;
    private ISTTWindow.IAIContract mIAiSTTContract;

    /**
     * When the presenter has no summarization, the method returns before wiring listeners, leaving
     * the translation, container and contract fields null; initView then also returns early, so
     * the view never becomes initialized.
     */
    public AiMenuResultViewSTTSummarization(AiMenuResultViewPresenter menuResultViewPresenter, AiMenuContract.IAiActionSTTResultContainer iAiActionSTTResultContainer, ISTTWindow.IAIContract iAIContract) {
        mMenuResultViewPresenter = menuResultViewPresenter;
        mSTTSummarization = mMenuResultViewPresenter.getSTTSummarization();
        if (mSTTSummarization == null) {
            return;
        }
        mSTTSummarization.setResultListener(this);
        mSTTSummarizeTranslation = mSTTSummarization.getSTTSummarizeTranslation();
        mSTTSummarizeTranslation.setResultListener(this);
        mIAiActionSTTResultContainer = iAiActionSTTResultContainer;
        mIAiSTTContract = iAIContract;
    }

    @Override
    public void onProgressing() {
        mCommonViews.showContinuesProgress(2);
    }

    @Override
    public void onCompleted(boolean isLast) {
        // Callbacks can arrive before initView or after clear(), when the recycler view is null.
        if (mSTTSummaryResultRecyclerView == null) {
            LoggerBase.e(TAG, "mSTTSummaryResultRecyclerView is null");
            return;
        }
        LoggerBase.e(TAG, "onCompleted isLast " + isLast);
        initSummaryListView();
        updateTranslateMode();
        if (isLast) {
            mCommonViews.hideProgress(true);
            mCommonViews.setBottomButtonsState(true);
            mCommonViews.setTopButtonState(true);
            mIAiActionSTTResultContainer.updateResultState(true, true);
        } else {
            mCommonViews.setBottomButtonsState(false);
            mIAiActionSTTResultContainer.updateResultState(true, false);
        }
        mCommonViews.setContinuesProgress(false);
    }

    @Override
    public void onVoiceInfoChanged() {
        // The title is only rewritten once the common views are bound; the name comes from the STT
        // contract passed to the constructor.
        if (mCommonViews != null && mCommonViews.mTitleView != null) {
            String voiceName = mIAiSTTContract.getCurrentSTTVoiceName();
            mCommonViews.mTitleView.setText(voiceName);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onTranslateCompleted(boolean isAll, int position) {
        if (mSTTSummaryResultRecyclerView == null || mSTTSummaryResultAdapter == null) {
            return;
        }
        if (isAll) {
            mSTTSummaryResultAdapter.notifyDataSetChanged();
            if (mAiContextMenuPopup != null) {
                mAiContextMenuPopup.enableCopyText();
            }
        } else {
            mSTTSummaryResultAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onTranslateFailed(String errorMessage) {
        LoggerBase.e(TAG, "Translate error: " + errorMessage);
    }

    @Override
    public void onFailed(String errorMessage) {
        hideProgress();
        mCommonViews.mErrMsgView.setText(errorMessage);
        mCommonViews.showErrorMessage();
        mCommonViews.setContinuesProgress(false);
    }

    @Override
    public void onNextCompleted(boolean isFinal) {
        if (isFinal) {
            mCommonViews.setContinuesProgress(false);
        }
    }

    @Override
    public void clear() {
        mSTTSummaryResultRecyclerView = null;
        mSTTSummaryResultAdapter = null;
        if (mSTTSummarization != null) {
            mSTTSummarization.clear();
            mSTTSummarization = null;
        }

        if (mView != null) {
            mView.setVisibility(View.GONE);
            mView = null;

            hideProgress();
        }
    }

    /**
     * Throws if called before initView, since mCommonViews is assigned there.
     */
    private void hideProgress() {
        mCommonViews.hideProgress();
    }

    @Override
    public View inflateView(ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the returned view is not added to viewGroup here.
        return LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ai_menu_result_stt_summarization_layout, viewGroup, false);
    }

    @Override
    public void setTitle(TextView titleView, View progressContainer) {
        // skip
    }

    @Override
    public boolean isInitialized() {
        // Keyed on the recycler view, which initView sets and clear() resets.
        return mSTTSummaryResultRecyclerView != null;
    }

    @Override
    public void initView(View containerLayout, View itemView, AiMenuResultCommonViews commonViews) {
        if (mSTTSummarization == null) {
            return;
        }

        mCommonViews = commonViews;
        mView = itemView;
        itemView.setVisibility(View.VISIBLE);
        mSTTSummaryResultRecyclerView = mView.findViewById(R.id.stt_summarization_result_recyclerview);

        mTranslationSelectorLayout = itemView.findViewById(R.id.translation_language_selector);
        initSummaryListView();
        updateTranslateMode();
        initChooseLanguageLayout();
        initTopMenu();
        updateResult();

        doInitialStep();
        initDragDrop();
    }

    private void initDragDrop() {
        // Returning true from onSingleTapUp only tells the detector the tap was consumed; the
        // touch listener still returns false, so the RecyclerView handles the tap itself.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mView.getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is ignored while translate mode shows a translation that has
                    // not completed, or when the summarization reports that no action can be
                    // taken.
                    if ((mSTTSummarizeTranslation.isTranslateMode() && !mSTTSummarizeTranslation.isCompleted())
                            || !mSTTSummarization.canDoAction()) {
                        LoggerBase.e(TAG, "onLongPress#startDragAndDrop skip "
                                + mSTTSummarizeTranslation.isTranslateMode()
                                + " " + mSTTSummarizeTranslation.isCompleted() + " " + mSTTSummarization.canDoAction());
                        return;
                    }
                    LoggerBase.d(TAG, "onLongPress#startDragAndDrop");
                    ViewCompat.getInstance().performHapticFeedback(mView, 110);

                    // The drag payload comes from getResultToCopy; the listener set on mView only
                    // logs events, and returning true keeps it receiving drag events until
                    // ACTION_DRAG_ENDED.
                    mMenuResultViewPresenter.startDragAndDrop(mView, mSTTSummarization.getResultToCopy());
                    mView.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            String action;
                            switch (event.getAction()) {
                                case DragEvent.ACTION_DRAG_STARTED:
                                    action = " event ACTION_DRAG_STARTED";
                                    LoggerBase.d(TAG, action);
                                    break;
                                case DragEvent.ACTION_DRAG_ENTERED:
                                    action = " event ACTION_DRAG_ENTERED";
                                    LoggerBase.d(TAG, action);
                                    break;
                                case DragEvent.ACTION_DRAG_EXITED:
                                    action = " event ACTION_DRAG_EXITED";
                                    LoggerBase.d(TAG, action);
                                    break;
                                case DragEvent.ACTION_DRAG_ENDED:
                                    action = " event ACTION_DRAG_ENDED";
                                    LoggerBase.d(TAG, action);
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }

                    });
                }
            });
        }
        if (mOnItemTouchListener == null) {
            // Only feeds events to the gesture detector and returns false, so scrolling and item
            // touches proceed normally while long presses are still detected.
            mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    mGestureDetector.onTouchEvent(e);
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    // skip
                }
            };
        }

        // Removing before adding keeps a single registration when initView runs more than once on
        // the same recycler view.
        mSTTSummaryResultRecyclerView.removeOnItemTouchListener(mOnItemTouchListener);
        mSTTSummaryResultRecyclerView.addOnItemTouchListener(mOnItemTouchListener);
    }

    /**
     * Converts the stored language tags to locales for the labels; a tag that yields no locale
     * leaves its label unchanged. Languages that use a separate language pack get two lines
     * instead of one.
     */
    private void updateLanguage() {
        Locale fromLocale = AiLanguageHelper.getLocale(mSTTSummarizeTranslation.getFromLanguageTag());
        Locale toLocale = AiLanguageHelper.getLocale(mSTTSummarizeTranslation.getToLanguageTag());

        if (fromLocale != null && mFromTextView != null) {
            mFromTextView.setMaxLines(AiLanguageHelper.isSeperateLanguagePack(fromLocale.getLanguage()) ? 2 : 1);
            mFromTextView.setText(AiLanguageHelper.getDisplayName(fromLocale));
        }
        if (toLocale != null && mToTextView != null) {
            mToTextView.setMaxLines(AiLanguageHelper.isSeperateLanguagePack(toLocale.getLanguage()) ? 2 : 1);
            mToTextView.setText(AiLanguageHelper.getDisplayName(toLocale));
        }
    }

    /**
     * The identification callback may fire off the UI thread, so its work is posted to mView's
     * queue. When doInitialStep does not take over, progress is hidden unless the translation is
     * still waiting for its first result.
     */
    private void initLanguage() {
        LoggerBase.d(TAG, "initLanguage#");
        mSTTSummarizeTranslation.setLanguageIdentifierCallback(new STTTranslation.LanguageIdentifyCallback() {
            @Override
            public void onComplete() {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerBase.d(TAG, "LanguageIdentifierCallback#onComplete#");
                        boolean isHandled = doInitialStep();
                        if (isHandled) {
                            return;
                        }
                        if (!mSTTSummarizeTranslation.isWaitingFirstResult()) {
                            mCommonViews.hideProgress();
                        }
                    }
                });
            }

        });
    }

    /**
     * Refreshes the language list once now and again on every pack added or removed broadcast.
     * Both receivers ignore the event when context, intent or the translation object is null, and
     * otherwise only log the locale extra and refresh the list.
     */
    private void initBroadcastReceiver() {
        AiLanguageHelper.updateLanguageList();
        if (mBroadcastAddedReceiver == null) {
            mBroadcastAddedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context == null || intent == null || mSTTSummarizeTranslation == null) {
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
                    if (context == null || intent == null || mSTTSummarizeTranslation == null) {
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

    private void initTopMenu() {
        // The popup is built on the first click. executeActionAiNotice receives two runnables: the
        // first shows the popup anchored at the clicked button, the second only logs.
        mCommonViews.mSTTContextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mAiContextMenuPopup == null) {
                    initContextMenu(v.getContext());
                }
                AiCommonUtil.executeActionAiNotice(mIAiActionSTTResultContainer.getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        mAiContextMenuPopup.show(v);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        LoggerBase.d(TAG, "context menu cancel");
                    }
                });
            }
        });
        View translateButton = mCommonViews.mSTTTranslateBtn;
        if (translateButton != null) {
            translateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first toggle into translate mode starts translating the summary items;
                    // once translation has completed, toggling only switches modes. Either way
                    // updateTranslateMode then syncs the button, selector and list.
                    if (!mSTTSummarizeTranslation.isCompleted()) {
                        mSTTSummarizeTranslation.execute(mSTTSummarization.getSummaryResultItemList());
                    }
                    mSTTSummarizeTranslation.toggleTranslateMode();
                    updateTranslateMode();
                }
            });
        }
    }

    private void initContextMenu(Context context) {
        this.mAiContextMenuPopup = new AiContextMenuSTTPopup();
        mAiContextMenuPopup.init(context, AiContextMenuSTTPopup.PopupType.IN_SUMMARY_PAGE, new AiContextMenuSTTPopup.OnClickListener() {
            @Override
            public void onClickEdit() {
            }

            @Override
            public void onClickCopy() {
                // Copies the presenter's current summarization rather than the mSTTSummarization
                // field, so copying still works after clear() nulls that field.
                mMenuResultViewPresenter.copy(mMenuResultViewPresenter.getSTTSummarization());
                NotesSamsungAnalytics.insertLog("818", "8407", "b");
            }

            @Override
            public void onClickAddToNode() {
                // When the body text cannot be edited, the summary goes straight into a new note
                // and the panel closes; otherwise an add-to popup anchored at the STT context
                // button lets the user choose the target.
                if (!mMenuResultViewPresenter.canEditBodyText()) {
                    mMenuResultViewPresenter.addTo(mMenuResultViewPresenter.getSTTSummarization(), ResultOperation.AddTo.NewNote);
                    mCommonViews.mContract.close();
                    return;
                }
                if (mAddToListPopup == null || !mAddToListPopup.isInitialized()) {
                    mAddToListPopup = new AiMenuResultBottomView.AddToListPopup();
                    mAddToListPopup.setTextSizeInPx(mMenuResultViewPresenter.getActivity().getResources().getDimension(R.dimen.ai_menu_context_item_text_size));
                    mAddToListPopup.init(mCommonViews.mSTTContextBtn, mMenuResultViewPresenter.isSinglePageNote(), new AiMenuResultBottomView.AddToListPopup.OnClickListener() {
                        @Override
                        public void onItemClick(ResultOperation.AddTo type) {
                            mAddToListPopup.hide();
                            mMenuResultViewPresenter.addTo(mMenuResultViewPresenter.getSTTSummarization(), type);
                            mCommonViews.mContract.close();
                        }
                    });
                }
                mAddToListPopup.show();
                NotesSamsungAnalytics.insertLog("818", "8408", "b");
            }

            @Override
            public void onClickSummaryStyle() {
                showSettingDialog();
            }
        });
    }

    /**
     * Returns without a dialog when the view is not initialized, the fragment manager is missing
     * or destroyed, a dialog with the same tag is already showing, or neither language tag
     * resolves to a locale.
     */
    public void showLanguageSelectorDialog(final boolean isFrom) {
        if (!isInitialized()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        String tag = SelectTranslateLanguageDialog.TAG;
        SelectTranslateLanguageDialog dlg = (SelectTranslateLanguageDialog) fragmentManager.findFragmentByTag(tag);
        if (dlg != null) {
            return;
        }

        Locale localeFrom = AiLanguageHelper.getLocale(mSTTSummarizeTranslation.getFromLanguageTag());
        Locale localeTo = AiLanguageHelper.getLocale(mSTTSummarizeTranslation.getToLanguageTag());
        if (localeFrom == null && localeTo == null) {
            return;
        }
        Locale locale;
        boolean notDownloaded;
        if (isFrom) {
            locale = localeFrom;
            // State 1 is captured when the dialog opens, so the callback can tell whether the pack
            // was downloaded while the dialog was up.
            notDownloaded = mSTTSummarizeTranslation.getFromLanguageState() == 1;
        } else {
            locale = localeTo;
            notDownloaded = mSTTSummarizeTranslation.getToLanguageState() == 1;
        }

        final SelectTranslateLanguageDialog finalDlg = new SelectTranslateLanguageDialog();
        finalDlg.setContract(isFrom, locale, new SelectTranslateLanguageDialog.Contract() {
            @Override
            public void setSelectedLocale(Locale locale) {
                String selectLanguageTag = locale.toLanguageTag();
                LoggerBase.i(TAG, "setSelectedLocale# " + isFrom + " - " + selectLanguageTag);
                if (isFrom) {
                    // Re-selecting the same language only clears translated data, except when that
                    // language was not downloaded at opening and its state is now 0. In that one
                    // case the code falls through and retranslates, for example after the user
                    // finished a pack download from the dialog.
                    if (mSTTSummarizeTranslation.getFromLanguageTag().equals(selectLanguageTag)
                            && (!notDownloaded || mSTTSummarizeTranslation.getFromLanguageState() != 0)) {
                        mSTTSummarizeTranslation.clearTranslatedData();
                        return;
                    }
                    mSTTSummarizeTranslation.setFromLanguageTag(selectLanguageTag);
                } else {
                    if (mSTTSummarizeTranslation.getToLanguageTag().equals(selectLanguageTag)
                            && (!notDownloaded || mSTTSummarizeTranslation.getToLanguageState() != 0)) {
                        mSTTSummarizeTranslation.clearTranslatedData();
                        return;
                    }
                    mSTTSummarizeTranslation.setToLanguageTag(selectLanguageTag);
                }
                // Choosing a language equal to the other side leaves source and target the same,
                // so old translated data is cleared. requestTranslate still runs but starts work
                // only when both states are 0.
                if (mSTTSummarizeTranslation.isSame()) {
                    mSTTSummarizeTranslation.clearTranslatedData();
                }
                updateLanguage();
                requestTranslate();
            }

            @Override
            public void onCancel(boolean cancelled) {
                LoggerBase.d(TAG, "onCancle# " + cancelled);
            }

        });
        finalDlg.showAllowingStateLoss(fragmentManager, tag);
    }

    /**
     * Each selector opens the dialog for its side. Its accessibility description joins the view's
     * content description and the current label, for example "From, " followed by the shown
     * language name. Receivers and the identification callback are registered last, after the
     * labels they update exist.
     */
    private void initChooseLanguageLayout() {
        mFromView = mView.findViewById(R.id.translation_language_from);
        mFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageSelectorDialog(true);
            }
        });
        mFromTextView = mFromView.findViewById(R.id.translation_language_from_text);
        mFromView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                StringBuilder accessString = new StringBuilder(String.valueOf(mFromView.getContentDescription()));
                accessString.append(", ");
                accessString.append(mFromTextView.getText());
                info.setContentDescription(accessString);
            }
        });

        mToView = mView.findViewById(R.id.translation_language_to);
        mToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageSelectorDialog(false);
            }
        });
        mToTextView = mToView.findViewById(R.id.translation_language_to_text);
        mToView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                StringBuilder accessString = new StringBuilder(String.valueOf(mToView.getContentDescription()));
                accessString.append(", ");
                accessString.append(mToTextView.getText());
                info.setContentDescription(accessString);
            }
        });

        initBroadcastReceiver();

        initLanguage();
    }

    /**
     * Returns null when the container is missing or its activity is not valid; the cast requires
     * the container's activity to be an AppCompatActivity.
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
     * Returns true when it took over the flow by opening a selector or starting a pack download,
     * and only then hides progress. Missing locales return false without touching progress.
     * Example: from state 0, to state 1 and a download request that returns true gives true; from
     * 0, to 0 with different languages gives false.
     */
    private boolean doInitialStep() {
        updateLanguage();

        Locale localeFrom = AiLanguageHelper.getLocale(mSTTSummarizeTranslation.getFromLanguageTag());
        Locale localeTo = AiLanguageHelper.getLocale(mSTTSummarizeTranslation.getToLanguageTag());
        if (localeFrom == null || localeTo == null) {
            return false;
        }
        int fromLanguageState = mSTTSummarizeTranslation.getFromLanguageState();
        int toLanguageState = mSTTSummarizeTranslation.getToLanguageState();
        LoggerBase.d(TAG, "doInitialStep# " + fromLanguageState + " - " + toLanguageState);

        boolean isHandled = false;

        // language state: 0 ready, 1 needs language pack download, 2 not supported
        if (fromLanguageState == 2) {
            showLanguageSelectorDialog(true);
            // An unsupported source language opens the "from" selector and also shows a long
            // toast.
            ToastHandler.show(BaseUtils.getApplicationContext(), R.string.ai_not_supported_from_language, Toast.LENGTH_LONG);
            isHandled = true;
        } else if (fromLanguageState == 1) {
            // If the download request returns false, nothing is handled and the caller decides
            // about progress.
            boolean result = AiLanguageHelper.requestDownloadLanguagePack(mIAiActionSTTResultContainer.getActivity(), localeFrom, localeTo, ComposerRequestCode.DownloadLanguage.getId());
            if (result) {
                isHandled = true;
            }
        } else if (fromLanguageState == 0) {
            // Equal source and target languages open the "to" selector so the user can pick a
            // different target.
            if (mSTTSummarizeTranslation.isSame()) {
                LoggerBase.d(TAG, "doInitialStep# same");
                showLanguageSelectorDialog(false);
                isHandled = true;
            } else {
                if (toLanguageState == 1) {
                    boolean result = AiLanguageHelper.requestDownloadLanguagePack(mIAiActionSTTResultContainer.getActivity(), localeFrom, localeTo, ComposerRequestCode.DownloadLanguage.getId());
                    if (result) {
                        isHandled = true;
                    }
                } else if (toLanguageState == 2) {
                    showLanguageSelectorDialog(false);
                    isHandled = true;
                }
            }
        }
        if (isHandled) {
            mCommonViews.hideProgress();
        }
        return isHandled;
    }

    public void showSettingDialog() {
        // After the option dialog confirms, progress is shown. In translate mode the retranslation
        // is deferred: updateTranslateMode, called from onCompleted, runs it once the
        // summarization is no longer working.
        mSTTSummarization.showOptionDialog(new Runnable() {
            @Override
            public void run() {
                if (mSTTSummarizeTranslation.isTranslateMode()) {
                    mIsNeedTranslateAgain = true;
                }
                mCommonViews.showProgress(2);
            }
        });
    }

    /**
     * Does nothing while a summarization is running; otherwise a stored error is replayed through
     * onFailed so the error shows again when the view is rebuilt.
     */
    public void updateResult() {
        if (mSTTSummarization.isWorking()) {
            return;
        }
        if (mSTTSummarization.getLastErrorMessage() != null) {
            LoggerBase.d(TAG, "updateResult# onFailed");
            onFailed(mSTTSummarization.getLastErrorMessage());
        } else {
            LoggerBase.d(TAG, "updateResult# normal case");
        }
    }

    @Override
    public void updateLayout(boolean bottomSheet, int top, int left) {
        if (!isInitialized()) {
            return;
        }

        if (mAiContextMenuPopup != null && mAiContextMenuPopup.isShowing()) {

            mCommonViews.mContextBtn.post(new Runnable() {
                @Override
                public void run() {
                    mAiContextMenuPopup.show(mCommonViews.mSTTContextBtn);
                }
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initSummaryListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mIAiActionSTTResultContainer.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSTTSummaryResultRecyclerView.setLayoutManager(linearLayoutManager);

        if (mSTTSummaryResultAdapter == null) {
            mSTTSummaryResultAdapter = new AiMenuResultViewSTTSummarizationAdapter(mSTTSummarization.getSummaryResultItemList());
        }

        mSTTSummaryResultRecyclerView.setAdapter(mSTTSummaryResultAdapter);
        mSTTSummaryResultAdapter.notifyDataSetChanged();

        mSTTSummaryResultRecyclerView.clearOnScrollListeners();
        mSTTSummaryResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                doUpdateTranslatorLayoutPositionOnScroll(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mSTTSummaryResultRecyclerView.setClipToPadding(false);
    }

    /**
     * Moves the selector with the list by shifting its top margin against the scroll, clamped
     * between -60dp and 8dp. Example at density 2 (max 16, min -120): margin 16 with dy 50 gives
     * -34, then dy 100 gives -134, clamped to -120. Further downward scrolls return early until an
     * upward scroll, such as dy -30, moves it to -90.
     */
    public void doUpdateTranslatorLayoutPositionOnScroll(int scrollY) {
        int max = (int) ResourceUtils.convertDpToPixel(mIAiActionSTTResultContainer.getActivity(), 8);
        int min = (int) -ResourceUtils.convertDpToPixel(mIAiActionSTTResultContainer.getActivity(), 60);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTranslationSelectorLayout.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        if ((scrollY > 0 && topMargin <= min) || (scrollY < 0 && topMargin >= max)) {
            return;
        }
        topMargin -= scrollY;
        topMargin = Math.max(topMargin, min);
        topMargin = Math.min(topMargin, max);
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        mTranslationSelectorLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected() {
        if (!isInitialized()) {
            return;
        }

        if (mCommonViews == null) {
            return;
        }
        initTopMenu();
        mCommonViews.mSTTTopContainer.setVisibility(View.VISIBLE);
        mCommonViews.mSTTContextBtn.setVisibility(View.VISIBLE);
        if (mCommonViews.mSTTTranslateBtn != null) {
            mCommonViews.mSTTTranslateBtn.setSelected(mSTTSummarizeTranslation.isTranslateMode());
        }
        if (mCommonViews.mSTTDisclaimerBtn != null) {
            mCommonViews.mSTTDisclaimerBtn.setVisibility(View.VISIBLE);
        }
        selectSummaryTab();
    }

    private void selectSummaryTab() {
        if (mCommonViews == null) {
            return;
        }
        TabLayout tabLayout = mCommonViews.mSTTTablayout;
        // Index 1 is the second tab; getTabAt returns null when there are fewer tabs, and then
        // nothing is selected.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mSTTSummarization;
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void updateTranslateMode() {
        if (mCommonViews != null && mCommonViews.mSTTTranslateBtn != null) {
            mCommonViews.mSTTTranslateBtn.setSelected(mSTTSummarizeTranslation.isTranslateMode());
        }
        final int beforeTopPadding = mTranslationSelectorLayout.getMeasuredHeight();
        if (mSTTSummarizeTranslation.isTranslateMode()) {
            if (mSTTSummaryResultAdapter != null) {
                mSTTSummaryResultAdapter.setTranslateMode(true);
            }
            mTranslationSelectorLayout.setVisibility(View.VISIBLE);
        } else {
            mTranslationSelectorLayout.setVisibility(View.GONE);

            if (mSTTSummaryResultAdapter != null) {
                mSTTSummaryResultAdapter.setTranslateMode(false);
            }
        }
        mTranslationSelectorLayout.post(new Runnable() {
            @Override
            public void run() {
                int beforeScrollPosition = mSTTSummaryResultRecyclerView.computeVerticalScrollOffset();
                final int topPadding;
                if (mSTTSummarizeTranslation.isTranslateMode()) {
                    // The 60dp top padding matches the selector's lowest margin offset, so in
                    // translate mode the first row starts below the selector; the bottom padding
                    // of 20 is in pixels.
                    topPadding = (int) ResourceUtils.convertDpToPixel(mIAiActionSTTResultContainer.getActivity(), 60);
                } else {
                    topPadding = 0;
                }
                mSTTSummaryResultRecyclerView.setPadding(0, topPadding, 0, 20);

                // An offset still inside the padding area scrolls the list back to its first
                // item.
                if (beforeScrollPosition <= topPadding) {
                    mSTTSummaryResultRecyclerView.scrollToPosition(0);
                }

                int afterScrollPosition = mSTTSummaryResultRecyclerView.computeVerticalScrollOffset();

                // Passing -topPadding acts like an upward scroll of that size. Example at density
                // 2: a margin of -120 becomes 0; a margin already at 16 returns early. With
                // topPadding 0, the margin is only re-clamped.
                doUpdateTranslatorLayoutPositionOnScroll(-topPadding);

                LoggerBase.v(TAG, "toggleTranslateMode topPadding "
                        + topPadding
                        + " beforeTopPadding " + beforeTopPadding
                        + " beforeScrollPosition " + beforeScrollPosition
                        + " afterScrollPosition " + afterScrollPosition);
            }
        });


        // After a completed translation, every row is redrawn so it shows the text for the current
        // mode.
        if (mSTTSummarizeTranslation.isCompleted() && mSTTSummaryResultAdapter != null) {
            mSTTSummaryResultAdapter.notifyDataSetChanged();
        }

        // The deferred retranslation runs only in translate mode and once the summarization is
        // idle; the flag is cleared after the request whether or not the language states allow
        // work to start.
        if (mSTTSummarizeTranslation.isTranslateMode() && mIsNeedTranslateAgain && !mSTTSummarization.isWorking()) {
            LoggerBase.d(TAG, "needTranslateAgain true");
            requestTranslate();
            mIsNeedTranslateAgain = false;
        }
    }

    /**
     * Starts translation only when both language states are 0 (ready). The popup's copy entry is
     * disabled until onTranslateCompleted reports a full translation.
     */
    private void requestTranslate() {
        if (mSTTSummarization != null && mSTTSummarizeTranslation != null) {
            int fromLanguageState = mSTTSummarizeTranslation.getFromLanguageState();
            int toLanguageState = mSTTSummarizeTranslation.getToLanguageState();
            if (fromLanguageState == 0 && toLanguageState == 0) {
                if (mAiContextMenuPopup != null) {
                    mAiContextMenuPopup.disableCopyText();
                }
                mSTTSummarizeTranslation.execute(mSTTSummarization.getSummaryResultItemList());
            }
        }
    }

    @Override
    public int getContentHeight() {
        // Returns a fixed minimum-height dimension in pixels, independent of how many summary
        // items are shown.
        return BaseUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.ai_menu_result_stt_content_min_height);
    }

}
