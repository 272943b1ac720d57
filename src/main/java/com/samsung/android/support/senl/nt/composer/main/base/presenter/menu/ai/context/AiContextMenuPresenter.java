/*
 * Runs the AI assist context menu in the note composer. It works out whether the source is PDF
 * text, body text or handwriting, and drives the matching selection helper (SelectionText or
 * SelectionHw). It positions the floating menu and sends the chosen action to an executor, which
 * builds an AI action and hands it to a result view. show opens a session, scrolls the page into
 * view and then picks a source, and onHide releases the helpers and listeners. Fields such as
 * mBixbyParam, mIsShowing, mIsPendingAiResult and mCanSwitchContents carry state between these
 * steps. saveState and restore write and read the same bundle keys so a session can come back
 * after the activity is recreated.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;

import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTimeStampSpan;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.AiMaxLength;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingStraightenData;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiBixbyParam;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiMenuEventListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.presenter.AiDrawingManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf.TranslationOverlayManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormatStreaming;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.RecognizedHw;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.STTTabletLayoutAction;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SpellingCorrection;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SpellingCorrectionStreaming;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SrcContentInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Summarization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SummarizationStreaming;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Translation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.TranslatorCommonHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AiMenuResultView;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.SettingInfoManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AiContextMenuPresenter {
    /**
     * Delay in milliseconds between showing the scanning effect and presenting the result. Used by
     * cleanUpTextAfterShowScanningEffect and by the executors' postDelayed calls, all of them on
     * mHandler.
     */
    private static final long SCANNING_ANIMATION_TIME = 500; // 0.5s

    /**
     * Set only through setSTTWindow. doDirectAction (action 7), executeSTT and executeSTTSyncAi
     * dereference it without a null check, so setSTTWindow must run before those paths are
     * reached.
     */
    private ISTTWindow.IAIContract mIAiSTTContract;

    /**
     * The view passed to show, returned by getScanningAnimationTargetView and reset to null in
     * onHide.
     */
    private View mCallerView = null;
    /**
     * True from a successful show until onHide. The callbacks that run after the page scroll in
     * startHwSelection and startTextSelection check it and stop if the session ended while the
     * scroll was in progress.
     */
    private boolean mIsShowing = false;

    /**
     * Reads the model flag on every call. A true result blocks the AI drawing menu, disables
     * content switching and routes executeTranslate to the translation overlay.
     */
    public boolean isPdfReader() {
        return mComposerViewPresenter.getComposerModel().isPDFReader();
    }

    public boolean isPdfReaderForOverlay() {
        return mComposerViewPresenter.getComposerModel().isPDFReader();
    }

    /**
     * Set to true by show. showContainerSelectNext plays its slide-up animations only while this
     * is true and clears it at the end of its first run, so later refreshes of the same session
     * only fade.
     */
    private boolean mIsFirstShowForNextSelectionView;
    /**
     * True only for the duration of switchContents. It makes the SelectionText onReleasedSelection
     * callback return early, so clearing the old selection there does not hide the menu or clear
     * the AI text format.
     */
    private boolean mIsBlockToReleaseSelection;
    /**
     * Gate for the switch-content button. setEnableSwitchContentButton sets it when show starts.
     * It is cleared when the selection range changes (SelectionText onChanged, or a new selection
     * height in updateMenu), by select-maximum and select-next-page, and when fewer than two
     * content types are found.
     */
    private boolean mCanSwitchContents;
    /**
     * Page index captured by show. getListNextSwitchContent and switchContents use this page, not
     * the page currently on screen.
     */
    private int mStartPageIndex;
    /**
     * When true, clearSelectionText(boolean) also clears the composer's text and PDF selections.
     * onBackPressedBeforeComposerView raises it only around its call to hide.
     */
    private boolean mClearTextSelectionFlag;

    /**
     * Besides logging, TAG is the bundle key under which saveState stores the process id that
     * canNotRestore compares.
     */
    private static final String TAG = Logger.createTag("AiContextMenuPresenter", "AMT");
    private static final String SAVE_KEY_TEXT_AI_ASSIST_HW = "assist_hw";
    private static final String SAVE_KEY_LINE_RECT = "hw_line_rect";
    private static final String SAVE_KEY_AI_BIXBY = "ai_bixby_param";
    private static final String SAVE_KEY_CONTEXT_SRC = "context_src";

    /**
     * True when show was called for the handwriting context menu (showHwContextMenu or restoreHw).
     * requestAiAssistAction ignores Bixby requests in this mode, and isAiAssistHw is true only
     * when this is false and a SelectionHw exists.
     */
    private boolean mIsHwContext;
    /**
     * Raised by show. The handwriting path clears it in the first updateMenu callback, which also
     * posts the direct action. The text path clears it in setPostStateTextSelection.
     */
    private boolean mIsInitializing;
    private boolean mIsPendingAiResult = false; // result pending state while the scanning effect is shown
    /**
     * Snapshot of the objects already selected when the handwriting context started on a
     * selection. restoreHw and restoreResultView use it to select them again. The object-select
     * listener uses it to decide whether a deselection should end the session.
     */
    private ArrayList<SpenObjectBase> mLastSelectedObjectList;
    /**
     * The requested action and result action. doDirectAction dispatches on getAction.
     * AiAssistMenuExecutorHw replaces it with a new AiBixbyParam that carries the chosen action
     * and the same result action.
     */
    private AiBixbyParam mBixbyParam;
    /**
     * Last selection rectangle reported by SelectionHw.updateMenu. A change in its height disables
     * content switching, and executeSTTSyncAi uses it to find the selected strokes on the page.
     */
    private RectF mLastSelectedViewRect;
    /**
     * When true, postSmoothScrollAndScaleToFitPage starts the scroll with no delay instead of 300
     * ms.
     */
    private boolean mIsStartTextMode;
    /**
     * Replaced with a new animator on each show or hide of the selection containers. The running
     * one is cancelled first so its update listener stops changing alpha.
     */
    private ValueAnimator mFadeInOutAnimator;
    /**
     * Built once in initAnimation and shared by the done button and the switch-content container.
     */
    private Animation mSlideUpAnimation;

    public AiMenuResultViewPresenter getAiMenuResultViewPresenter() {
        return mAiMenuResultViewPresenter;
    }

    /**
     * Created together with mAiMenuResultViewPresenter in showResultView and null until the first
     * result is shown. isShowingResultView and isShowingResultWorking treat null as not showing.
     */
    private AiMenuResultView mAiMenuResultView;
    private AiMenuResultViewPresenter mAiMenuResultViewPresenter;

    /**
     * The refresh last posted by showContainerSelectNext. Both showContainerSelectNext and
     * hideContainerSelectNext remove it from the composer handler first, so a stale refresh cannot
     * make the containers visible again after a hide.
     */
    private Runnable mRunnableCheckMaximumTextSelected;

    /**
     * Set when recognition fails. onHide shows it as a toast and then sets it back to null.
     */
    private String mErrorMsg;
    /**
     * Analytics scenario value. The text path sets it to "b" and the handwriting path to "d", and
     * it is copied into every SrcContentInfo that getSrcContentInfo or cleanUpText hands out.
     */
    private String mSAForAIScenario = "";
    /**
     * Analytics screen id copied alongside mSAForAIScenario. show replaces it with "401" whenever
     * it starts a session that is not a handwriting context.
     */
    private String mSAForAIScenarioScreenID = "802";

    /**
     * Main-thread handler for postDirectAction, the scanning-effect delays and the executors'
     * delayed result display. onDetachView removes every pending callback on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ControllerManager mControllerManager;
    private final DialogPresenterManager mDialogManager;
    private final VoiceRecordMenuPresenter mVoiceRecordMenuPresenter;
    private final AiMenuEventListener mResultViewEventListener;
    /**
     * Created in the constructor. It runs the overlay translation used in the PDF reader and in
     * read-only mode, and saves its own state in onSaveInstanceState.
     */
    private final TranslationOverlayManager mTranslationOverlayManager;

    /**
     * Created lazily by getAiDrawingManager. onConfigurationChanged skips it while it is still
     * null.
     */
    private AiDrawingManager mAiDrawingManager;
    /**
     * Supplied by setView. Most methods dereference it without a null check, so setView must be
     * called before show or any execute method.
     */
    private AiContextMenu mAiContextMenu;

    /**
     * Strategy for the menu actions. AiAssistMenuExecutor works from the SelectionText source
     * info. AiAssistMenuExecutorHw re-runs handwriting recognition with the chosen action. Each
     * execute method on the presenter logs and returns while this is null.
     */
    AiAssistMenuExecutor mAiAssistMenuExecutor;
    /**
     * Handwriting selection helper. When it and mSelectionText both exist, selectMaximumForText,
     * selectNextPageForText and the container refresh use this one first.
     */
    private SelectionHw mSelectionHW;
    private SelectionText mSelectionText;

    /**
     * menuManager is used only to build the translation overlay manager. The slide-up animation is
     * prepared here so it can be reused on every show.
     */
    public AiContextMenuPresenter(MenuPresenterContract.IMenuManager menuManager, VoiceRecordMenuPresenter voiceRecordMenuPresenter,
            ComposerViewPresenter composerViewPresenter,
            ControllerManager controllerManager, DialogPresenterManager dialogManager, AiMenuEventListener resultViewEventListener) {
        mVoiceRecordMenuPresenter = voiceRecordMenuPresenter;
        mComposerViewPresenter = composerViewPresenter;
        mControllerManager = controllerManager;
        mDialogManager = dialogManager;
        mResultViewEventListener = resultViewEventListener;
        mTranslationOverlayManager = new TranslationOverlayManager(mComposerViewPresenter, mComposerViewPresenter.getComposerModel(), menuManager);
        initAnimation();

    }

    /**
     * Lazy creation keeps the drawing manager from being built until a drawing feature is queried,
     * saved, restored or executed.
     */
    private AiDrawingManager getAiDrawingManager() {
        if (mAiDrawingManager == null) {
            mAiDrawingManager = new AiDrawingManager(mComposerViewPresenter, mHandler);
        }
        return mAiDrawingManager;
    }

    private void initAnimation() {
        // Moves the view from one of its own heights below its place back to its place. It uses a
        // 350 ms ease curve.
        mSlideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0.0f);
        mSlideUpAnimation.setDuration(350);
        mSlideUpAnimation.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
        mFadeInOutAnimator = new ValueAnimator();
    }

    public void setIsStartTextMode(boolean isStartTextMode) {
        mIsStartTextMode = isStartTextMode;
    }

    /**
     * True when the bundle has no saved process id or the id differs from the current process.
     * Then the selection-based part of restore is skipped.
     */
    private boolean canNotRestore(Bundle savedInstanceState) {
        return !savedInstanceState.containsKey(TAG) ||
                savedInstanceState.getInt(TAG) != android.os.Process.myPid();
    }

    /**
     * Switching is disabled before the range grows, because the expanded selection no longer
     * matches one starting content type.
     */
    public void selectMaximumForText() {
        setDisableSwitchContentButton();
        if (hasSelectionHW()) {
            mSelectionHW.selectMaximumForText();
        } else if (mSelectionText != null) {
            mSelectionText.selectMaximumForText();
        }
    }

    /**
     * Same order as selectMaximumForText: switching is disabled first, then the handwriting helper
     * is tried before the text helper.
     */
    public void selectNextPageForText() {
        setDisableSwitchContentButton();
        if (hasSelectionHW()) {
            mSelectionHW.selectNextPageForText();
        } else if (mSelectionText != null) {
            mSelectionText.selectNextPageForText();
        }
    }

    /**
     * Entry point for Bixby requests. Handwriting context menus ignore them. Action 5 is refused
     * when handwriting assist is active. In the PDF reader, actions 5, 3 and 4 show a
     * could-not-run toast. Any other request is stored and run immediately through doDirectAction.
     */
    public void requestAiAssistAction(AiBixbyParam bixbyParam) {
        if (mIsHwContext) {
            LoggerBase.d(TAG, "requestAiAssistAction# hw mode");
            return;
        }

        if (bixbyParam.getAction() == 5 && isAiAssistHw()) {
            LoggerBase.e(TAG, "requestAiAssistAction# unsupported action");
            return;
        }

        if (mComposerViewPresenter.getComposerModel().isPDFReader()) {
            Integer resId = null;
            switch (bixbyParam.getAction()) {
                case 5:
                    resId = R.string.ai_spelling_correction;
                    break;
                case 3:
                case 4:
                    resId = R.string.ai_auto_format_name;
                    break;
            }
            if (resId != null) {
                showToastCouldNotRun(mComposerViewPresenter.getActivity().getString(resId));
                LoggerBase.e(TAG, "requestAiAssistAction# unsupported action in pdf reader");
                return;
            }
        }
        mBixbyParam = bixbyParam;
        doDirectAction();
    }

    /**
     * Starts a handwriting context session with an empty AiBixbyParam, no caller view and no
     * selection restore.
     */
    public void showHwContextMenu(int pageIndex) {
        show(true, new AiBixbyParam(), pageIndex, null, false);
    }

    /**
     * Runs doDirectAction 300 ms later on mHandler.
     */
    public void postDirectAction() {
        // Both selection paths call this right after the menu is shown. onDetachView drops the
        // post if the view detaches before it runs.
        mHandler.postDelayed(() -> doDirectAction(), 300);
    }

    /**
     * Forwarded only while the result view is showing; otherwise the request is dropped.
     */
    public void requestResultAction(int resultAction) {
        if (!isShowingResultView()) {
            return;
        }

        mAiMenuResultView.requestResultAction(resultAction);
    }

    /**
     * Consumes back only to close the translation overlay while the composer state is marked
     * translated.
     */
    public boolean onBackPressed() {
        if (mTranslationOverlayManager != null && mComposerViewPresenter.getComposerModel().getComposerState().isTranslated()) {
            mTranslationOverlayManager.close();
            return true;
        }
        return false;
    }

    /**
     * The context menu is handled before the result view. The flag is raised just around hide so
     * that a clearSelectionText(boolean) run during the hide also clears the composer's selection.
     * It is lowered again so other hide paths keep the selection.
     */
    public boolean onBackPressedBeforeComposerView() {
        if (mAiContextMenu.isShowing()) {
            setClearTextSelectionFlag(true);
            mAiContextMenu.hide();
            setClearTextSelectionFlag(false);
            return true;
        }
        return onBackInResultView();
    }

    /**
     * Closing edit mode takes priority. Otherwise the result view is hidden only while
     * isShowingResultWorking is true, and back is not consumed in any other case.
     */
    private boolean onBackInResultView() {
        if (isShowingResultView()) {
            if (mAiMenuResultView.closeEditMode()) {
                return true;
            } else if (isShowingResultWorking()) {
                hideResultView();
                return true;
            }
        }
        return false;
    }

    public void setClearTextSelectionFlag(boolean clearTextSelectionFlag) {
        mClearTextSelectionFlag = clearTextSelectionFlag;
    }

    /**
     * Guards against an unavailable activity, a pending scanning result and a menu that is already
     * showing (which is just made visible again). It then resets the session flags. A handwriting
     * context starts selecting at once. The text path first passes through the AI notice and then
     * goes to startAiAssist.
     */
    public void show(boolean isHwContext, AiBixbyParam bixbyParam, int pageIndex, View callerView, boolean needRestoreSelection) {
        if (CommonUtil.isNotAvailableActivity(mComposerViewPresenter.getActivity())) {
            LoggerBase.d(TAG, "show# not available activity");
            return;
        }

        // While the scanning effect is waiting for a result, any new show is refused until the
        // result view clears mIsPendingAiResult.
        if (mIsPendingAiResult) {
            LoggerBase.d(TAG, "show# " + mIsPendingAiResult);
            return;
        }

        if (mAiContextMenu.isShowing()) {
            mAiContextMenu.setVisible(true);
            return;
        }

        // Only sessions that are not a handwriting context switch the analytics screen id and
        // clear the soft input's remembered state.
        mIsHwContext = isHwContext;
        if (!isHwContext) {
            mSAForAIScenarioScreenID = "401";
            mControllerManager.getSoftInputManager().clearLastState();
        }

        LoggerBase.d(TAG, "show# " + mIsHwContext + " da: " + bixbyParam);

        // Handwriting contexts cannot start without recognition. The text path passes the value
        // on, and startHwSelection reports it later if it has to fall back to handwriting.
        boolean isRecognitionSupported = isRecognitionSupported();
        if (mIsHwContext && !isRecognitionSupported) {
            LoggerBase.e(TAG, "show# recognition is not supported");
            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.ai_error_no_subject_recognized, Toast.LENGTH_SHORT);
            return;
        }

        mCallerView = callerView;
        mIsShowing = true;
        mIsPendingAiResult = false;
        mBixbyParam = bixbyParam;
        mIsInitializing = true;
        // The quick note dialog stays blocked until onHide unblocks it on the full-reset path.
        mComposerViewPresenter.setContextMenu(false);
        mComposerViewPresenter.getComposerControllerManager().getComposerAiController().setNeedToReleaseAiSelectionOnFirstMove(false);
        mIsFirstShowForNextSelectionView = true;
        mDialogManager.getQuickNoteDialogPresenter().blockToShow(true);

        AiLanguageHelper.initTranslateConfig();

        mStartPageIndex = pageIndex;
        // Recomputed for every session from PDF-reader mode, single mode and whether strokes are
        // selected.
        setEnableSwitchContentButton();

        // The handwriting context starts immediately without scrolling. If startHwContext returns
        // false, SelectionHw is told that recognition failed.
        if (mIsHwContext) {
            if (!startHwContext(false)) {
                mSelectionHW.doRecognitionFailed();
            }
            return;
        }

        // Created before the notice so startAiAssist can test it. On cancel, onHide releases it
        // again.
        createSelectionText(pageIndex);

        AiCommonUtil.executeActionAiNotice(mComposerViewPresenter.getActivity(), () -> {
            startAiAssist(isRecognitionSupported, pageIndex, needRestoreSelection);
        }, () -> {
            LoggerBase.e(TAG, "show# canceled");
            onHide();
        });
    }

    /**
     * Picks the source in this order. In writing mode with recognition, selected strokes or a PDF
     * that cannot start lead to handwriting, otherwise to PDF text. Outside that case, body text
     * is used if a text selection can start. Handwriting is the last resort.
     */
    private void startAiAssist(boolean isRecognitionSupported, int pageIndex, boolean needRestoreSelection) {
        if (mSelectionText == null) {
            LoggerBase.e(TAG, "mSelectionText is null");
            return;
        }

        // in writing mode, select pdf text if possible, otherwise handwriting
        if (isWritingMode() && isRecognitionSupported()) {
            if (mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected() ||
                    !mSelectionText.canStartPdf(mComposerViewPresenter.getDoc())) {
                startHwSelection(isRecognitionSupported, pageIndex, false);
            } else {
                startTextSelection(pageIndex, false, () -> selectPdfText(pageIndex));
            }
            return;
        }

        // select text if a text selection can start
        if (mSelectionText.startTextSelection(false)) {
            startTextSelection(pageIndex, needRestoreSelection, this::selectTextOnly);
            return;
        }

        // default hw context menu
        startHwSelection(isRecognitionSupported, pageIndex, needRestoreSelection);
    }

    /**
     * Makes sure a SelectionHw exists and forgets any earlier object snapshot. Strokes that are
     * already selected take priority and use the context menu delegate. Otherwise the helper
     * either restores saved lines or starts a fresh selection. Returns false when the selection
     * could not start.
     */
    private boolean startHwContext(boolean needRestoreSelection) {
        if (mSelectionHW == null) {
            createSelectionHw(null);
        }

        mLastSelectedObjectList = null;
        if (mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected()) {
            mComposerViewPresenter.setContextMenuDelegate(true, null);
            return startSelectionWithSelectedObjects();
        }

        if (needRestoreSelection) {
            return mSelectionHW.restoreSelection();
        } else {
            return mSelectionHW.startHwSelection();
        }
    }

    /**
     * Without recognition it shows a toast and ends the session. Otherwise it waits for the page
     * scroll, shows the menu and starts the handwriting selection.
     */
    private void startHwSelection(boolean isRecognitionSupported, int pageIndex, boolean needRestoreSelection) {
        if (!isRecognitionSupported) {
            LoggerBase.e(TAG, "show# recognition is not supported");
            AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                    mComposerViewPresenter.getActivity().getResources().getString(R.string.ai_error_can_not_find_any_text));
            onHide();
            return;
        }

        // Taken before the scroll. A helper that already exists (created by restoreHw) is restored
        // from its saved line rects; otherwise a new helper is built for pageIndex.
        boolean restoreHw = mSelectionHW != null;
        postSmoothScrollAndScaleToFitPage(
                needRestoreSelection, pageIndex, () -> {
                    if (!mIsShowing) {
                        LoggerBase.e(TAG, "startAiAssist# not showing state");
                        return;
                    }

                    if (!restoreHw) {
                        createSelectionHw(pageIndex);
                    }
                    mAiContextMenu.show(mComposerViewPresenter.getActivity(), false);

                    // The executor and the analytics log are set only when the selection starts.
                    // On failure, doRecognitionFailed leads to the error handling in the helper
                    // contract.
                    if (!startHwContext(restoreHw)) {
                        mSelectionHW.doRecognitionFailed();
                    } else {
                        mAiAssistMenuExecutor = new AiAssistMenuExecutorHw();
                        mSAForAIScenario = "d";
                        NotesSamsungAnalytics.insertLog(mSAForAIScenarioScreenID, "8305", mSAForAIScenario);
                    }
                }
        );
    }

    /**
     * Restoring a selection and single mode skip the scroll and run the callback at once.
     * Otherwise the target page follows the current selection, and the composer scrolls and scales
     * to it before running the callback.
     */
    public void postSmoothScrollAndScaleToFitPage(boolean needRestoreSelection, int pageIndex, Runnable runnable) {
        if (needRestoreSelection || mComposerViewPresenter.getComposerModel().isSingleMode()) {
            runnable.run();
            return;
        }

        // A PDF selection wins over body text. Its page comes from the end cursor of the
        // selection.
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            pageIndex = mComposerViewPresenter.getPdfManager().getEndSelectionCursorPosition().getPageIndex();
            LoggerBase.d(TAG, "postSmoothScrollAndScaleToFitPage# pdf " + pageIndex);
        } else if (mComposerViewPresenter.getTextManager().isSelected()) {
            int[] selMinMax = mComposerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
            // Uses the last selected character. For a selection [10, 25] this is max(10, 24) = 24.
            // For an empty cursor at [5, 5] it is max(5, 4) = 5, so the index never falls before
            // the start.
            int pos = Math.max(selMinMax[0], selMinMax[1] - 1);
            pageIndex = mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getPageIndexByCursorOfBodyText(pos);
            LoggerBase.d(TAG, "postSmoothScrollAndScaleToFitPage# " + pageIndex);
        }

        mComposerViewPresenter.smoothScrollAndScaleToFitPage(pageIndex, runnable, !mIsStartTextMode ? 300 : 0);
    }

    /**
     * Installed by setPreStateTextSelection. It keeps the AI menu anchored to the end cursor
     * handle and falls back to the rectangle the pen view supplies when no handle rect exists.
     */
    public class SpenContextMenuDelegateListenerImpl extends SpenContextMenuDelegateListener {
        @Override
        public void onHideContextMenu() {
            LoggerBase.d(TAG, "onHideContextMenu#");
            mAiContextMenu.setVisible(false);
        }

        @Override
        public boolean onShowContextMenu(RectF rect, boolean isCursorExist) {
            mAiContextMenu.setVisible(true);

            RectF rectF = mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getEndCursorHandleRect(true);
            if (rectF != null) {
                LoggerBase.d(TAG, "onShowContextMenu# getEndCursorHandleRect " + rectF);
                mAiContextMenu.updatePosition(rectF);
            } else {
                LoggerBase.d(TAG, "onShowContextMenu# " + rect);
                mAiContextMenu.updatePosition(rect);
            }
            return true;
        }

        @Override
        public void onUpdateContentRect(RectF rectF) {
            RectF handleRect = mComposerViewPresenter.getTextManager().getSpenNoteTextManager().getEndCursorHandleRect(true);
            if (handleRect != null) {
                LoggerBase.d(TAG, "onUpdateContentRect# getEndCursorHandleRect " + handleRect);
                mAiContextMenu.updatePosition(handleRect);
            } else {
                LoggerBase.d(TAG, "onUpdateContentRect# " + rectF);
                mAiContextMenu.updatePosition(rectF);
            }
        }
    }

    /**
     * Remembers the selected objects and registers a listener that ends the session when they are
     * deselected and no stroke is left selected, unless the result view is showing. The listener
     * is created once and reused, and onHide unregisters it.
     */
    private boolean startSelectionWithSelectedObjects() {
        mLastSelectedObjectList = mComposerViewPresenter.getObjectManager().getSelectedSafeObjectList();

        if (mSpenObjectSelectListener == null) {
            mSpenObjectSelectListener = new SpenObjectSelectListener() {
                @Override
                public void onObjectSelected(ArrayList<SpenWPage> pages, ArrayList<SpenObjectBase> objects, boolean selected) {
                    if (!selected && !mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected()) {
                        if (mLastSelectedObjectList != null && !isShowingResultView()) {
                            onHide();
                        }
                        mLastSelectedObjectList = null;
                    }
                }
            };
        }
        mComposerViewPresenter.getListenerManager().addSpenObjectSelectListener(mSpenObjectSelectListener);

        return mSelectionHW.startSelectionWithSelectedObjects();
    }

    /**
     * Shared across sessions; created on first use by startSelectionWithSelectedObjects.
     */
    private SpenObjectSelectListener mSpenObjectSelectListener;

    /**
     * Selects PDF text on the given page of the current document.
     */
    private void selectPdfText(int pageIndex) {
        mSelectionText.selectPdfText(mComposerViewPresenter.getDoc(), pageIndex, true);
    }

    private void selectTextOnly() {
        mSelectionText.startTextSelection(true);
    }

    /**
     * Runs after the page scroll. It stops if the session ended meanwhile. Otherwise it installs
     * the text-selection state, runs the supplied selection and then shows the menu through
     * setPostStateTextSelection.
     */
    private void startTextSelection(int pageIndex, boolean needRestoreSelection, Runnable selection) {
        postSmoothScrollAndScaleToFitPage(needRestoreSelection, pageIndex, () -> {
            if (!mIsShowing) {
                LoggerBase.e(TAG, "startAiAssist# not showing state");
                return;
            }

            setPreStateTextSelection();
            selection.run();
            setPostStateTextSelection();
        });
    }

    /**
     * Shows the menu, schedules the Bixby direct action 300 ms later, switches to the text
     * executor and ends initialisation before logging the scenario.
     */
    private void setPostStateTextSelection() {
        mAiContextMenu.show(mComposerViewPresenter.getActivity(), false);
        postDirectAction();
        mAiAssistMenuExecutor = new AiAssistMenuExecutor();
        mIsInitializing = false;
        mSAForAIScenario = "b";
        NotesSamsungAnalytics.insertLog(mSAForAIScenarioScreenID, "8305", mSAForAIScenario);
    }

    /**
     * Turns on AI text formatting for body text and PDF and adds a listener that toasts when the
     * PDF selection reaches its maximum length. It replaces any earlier context menu delegate with
     * a new SpenContextMenuDelegateListenerImpl by first disabling the delegate. onHide clears the
     * PDF listener again.
     */
    private void setPreStateTextSelection() {
        mComposerViewPresenter.getTextManager().setAiTextFormat(true);
        mComposerViewPresenter.getPdfManager().setSelectedPdfStateListener(new PdfManager.SelectedPdfStateListener() {
            @Override
            public void onMaxSelectionTextLengthReached() {
                AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(),
                        mComposerViewPresenter.getActivity().getResources().getString(R.string.ai_error_cannot_select_more_maximum_characters));
            }
        });

        mComposerViewPresenter.getPdfManager().setAiTextFormat(true);
        mComposerViewPresenter.setContextMenuDelegate(false, null);
        mComposerViewPresenter.setContextMenuDelegate(true, new SpenContextMenuDelegateListenerImpl());
    }

    /**
     * The contract captures the start page. Any change of the range disables content switching. A
     * released selection hides the menu and clears the AI text format, except while switchContents
     * blocks it.
     */
    private void createSelectionText(int currentPageIndex) {
        mSelectionText = new SelectionText(mComposerViewPresenter, mControllerManager, mTranslationOverlayManager, new SelectionText.Contract() {
            @Override
            public int getPageIndex() {
                return currentPageIndex;
            }

            @Override
            public void onChanged(int start, int end) {
                mCanSwitchContents = false;
            }

            @Override
            public void onReleasedSelection() {
                if (mIsBlockToReleaseSelection) {
                    LoggerBase.i(TAG, "onReleasedSelection# ");
                    return;
                }

                mAiContextMenu.hide();
                mComposerViewPresenter.getComposerControllerManager().getComposerAiController().clearAiTextFormat();
            }
        });
    }

    /**
     * currentPageIndex is null on the restore and handwriting-context paths, which turns off the
     * writing-mode fallback to body text in onRecognitionFailed.
     */
    private void createSelectionHw(Integer currentPageIndex) {
        mSelectionHW = new SelectionHw(mComposerViewPresenter, mControllerManager, new SelectionHw.Contract() {
            @Override
            public void hide() {
                mAiContextMenu.hide();
                mLastSelectedViewRect = null;
            }

            // A handwriting context reports that text could not be extracted. In writing mode with
            // a known page, the handwriting helper is dropped and a body text selection is tried
            // as a fallback before any error is set.
            @Override
            public void onRecognitionFailed() {
                if (mIsHwContext) {
                    mErrorMsg = mComposerViewPresenter.getActivity().getString(R.string.composer_unable_to_extract_text);
                } else if (isWritingMode() && currentPageIndex != null) {
                    clearSelectionHw(true);
                    createSelectionText(currentPageIndex);
                    if (mSelectionText.startTextSelection(false)) {
                        setPreStateTextSelection();
                        mSelectionText.startTextSelection(true);
                        setPostStateTextSelection();
                        return;
                    }
                    mErrorMsg = mComposerViewPresenter.getActivity().getString(R.string.ai_error_can_not_find_any_text);
                } else {
                    mErrorMsg = mComposerViewPresenter.getActivity().getString(R.string.ai_error_can_not_find_any_text);
                }
                // The hide() here is this contract's own hide, which only hides the menu. When the
                // menu is not showing, onHide runs directly so the error toast still appears.
                if (mAiContextMenu.isShowing()) {
                    hide();
                } else {
                    onHide();
                }
            }

            @Override
            public void updateMenu(boolean isShowing, RectF anchorRect, RectF selectionViewRect) {
                boolean wasShowing = mAiContextMenu.isShowing();
                // In a handwriting context, the first report of a visible selection opens the menu
                // and posts the direct action. In other cases, only the first report during
                // initialisation posts it.
                if (mIsHwContext && isShowing && !wasShowing) {
                    mAiContextMenu.show(mComposerViewPresenter.getActivity(), true);
                    postDirectAction();
                } else if (mIsInitializing) {
                    postDirectAction();
                    mIsInitializing = false;
                }

                // A new selection height means lines were added or removed, for example 120 to 180
                // after a drag, so the starting content type no longer applies.
                if (isShowing && wasShowing && mLastSelectedViewRect != null && mLastSelectedViewRect.height() != selectionViewRect.height()) {
                    mCanSwitchContents = false;
                }
                mAiContextMenu.setVisible(isShowing);
                if (isShowing && anchorRect != null) {
                    mAiContextMenu.updatePosition(anchorRect);
                }
                mLastSelectedViewRect = selectionViewRect;
            }
        });
    }

    /**
     * Runs only on API 33 and above. Bixby params, drawing, translation and the result view are
     * restored first without any check. Selection restore needs the saved process id to match. A
     * handwriting restore that returns true stops the method; otherwise a saved text source
     * reopens the menu on its page.
     */
    public void restore(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        LoggerBase.d(TAG, "restore# ");

        restoreAiBixbyParam(savedInstanceState);
        restoreDrawing(savedInstanceState);
        restoreTranslate(savedInstanceState);
        restoreResultView(savedInstanceState);

        if (canNotRestore(savedInstanceState)) {
            return;
        }

        if (restoreHw(savedInstanceState)) {
            return;
        }

        SrcContentInfo srcContentInfo = ContextFileBundleUtils.getContextSrc(savedInstanceState);
        if (srcContentInfo == null) {
            LoggerBase.d(TAG, "restore# no SrcContentInfo");
            return;
        }

        if (restoreTextSelection(srcContentInfo)) {
            show(false, srcContentInfo.getAiBixbyParam(), srcContentInfo.mSrcPageIndex, null, true);
        }
    }

    private void restoreAiBixbyParam(Bundle savedInstanceState) {
        AiBixbyParam aiBixbyParam = savedInstanceState.getParcelable(SAVE_KEY_AI_BIXBY);
        if (aiBixbyParam != null) {
            LoggerBase.d(TAG, "restoreAiBixbyParam");
            mBixbyParam = aiBixbyParam;
        }
    }

    private void restoreDrawing(Bundle savedInstanceState) {
        if (!FeatureInfo.isAiFeatureEnabled()) {
            return;
        }

        LoggerBase.d(TAG, "restoreDrawing");
        getAiDrawingManager().restoreDrawing(savedInstanceState);
    }

    /**
     * Two ways back to handwriting. Remembered objects are selected again when the current
     * selection size differs. Saved line rects rebuild a SelectionHw. Only the line-rect case
     * returns true.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private boolean restoreHw(Bundle savedInstanceState) {
        if (mLastSelectedObjectList != null && !mLastSelectedObjectList.isEmpty()) {
            List<SpenObjectBase> selectedObjectList = mComposerViewPresenter.getObjectManager().getSelectedObjectManager().getSelectedObjectList();
            if (selectedObjectList == null || selectedObjectList.size() != mLastSelectedObjectList.size()) {
                mComposerViewPresenter.getDoc().selectObject(mLastSelectedObjectList);
            }

            if (mSelectionHW == null) {
                createSelectionHw(null);
                mSelectionHW.setLineRectFList(null);
            }
            // The saved flag is inverted into the first argument of show. A saved
            // assist-handwriting value of true reopens as a non-context session (isHwContext
            // false).
            show(!savedInstanceState.getBoolean(SAVE_KEY_TEXT_AI_ASSIST_HW, false), mBixbyParam, 0, null, true);
            return false;
        }
        mLastSelectedObjectList = null;

        ArrayList<RectF> rectFList = ContextFileBundleUtils.getHwLineRect(savedInstanceState);
        if (rectFList != null) {
            createSelectionHw(null);
            mSelectionHW.setLineRectFList(rectFList);
            show(!savedInstanceState.getBoolean(SAVE_KEY_TEXT_AI_ASSIST_HW, false), mBixbyParam, 0, null, true);
            return true;
        }
        return false;
    }

    /**
     * Works only when a result view presenter exists and accepts the bundle. Source types other
     * than 2 restore the text or PDF selection and AI formatting. Type 2 selects the remembered
     * objects again. The presenter then restores its own state from the same source info.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private boolean restoreResultView(Bundle savedInstanceState) {
        if (mAiMenuResultViewPresenter == null || !mAiMenuResultViewPresenter.canRestore(savedInstanceState)) {
            return false;
        }

        LoggerBase.d(TAG, "restoreResultView#");
        SrcContentInfo srcContentInfo = ContextFileBundleUtils.getResultSrc(savedInstanceState);
        if (srcContentInfo == null) {
            LoggerBase.d(TAG, "restoreResultView# no SrcContentInfo");
            return true;
        }

        if (srcContentInfo.getSrcType() != 2) {
            restoreTextSelection(srcContentInfo);

            mComposerViewPresenter.getTextManager().setAiTextFormat(true);
            mComposerViewPresenter.getPdfManager().setAiTextFormat(true);
        } else if (mLastSelectedObjectList != null && !mLastSelectedObjectList.isEmpty()) {
            List<SpenObjectBase> selectedObjectList = mComposerViewPresenter.getObjectManager().getSelectedObjectManager().getSelectedObjectList();
            if (selectedObjectList == null || selectedObjectList.size() != mLastSelectedObjectList.size()) {
                mComposerViewPresenter.getDoc().selectObject(mLastSelectedObjectList);
            }
        }

        mAiMenuResultViewPresenter.restore(savedInstanceState, srcContentInfo);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private boolean restoreTextSelection(SrcContentInfo srcContentInfo) {
        LoggerBase.d(TAG, "restoreTextSelection");
        if (!srcContentInfo.isSelected()) {
            return false;
        }

        SpenWNote doc = mComposerViewPresenter.getDoc();
        doc.selectObject(doc.getBodyText());

        // Block the soft input while the selection is restored
        mControllerManager.getSoftInputManager().blockToShow(true, "restore ai context");

        boolean result = true;
        if (srcContentInfo.getSrcType() == 1) {
            doc.getBodyText().setSelection(srcContentInfo.mStartPos, srcContentInfo.mEndPos);
        } else if (srcContentInfo.getSrcType() == 0) {
            PdfManager pdfManager = mComposerViewPresenter.getPdfManager();
            LoggerBase.d(TAG, srcContentInfo.mPdfStartPos.toString() + " " + srcContentInfo.mPdfEndPos.toString());
            pdfManager.setTextSelection(srcContentInfo.mPdfStartPos.getSpenPdfSelectionPos(), srcContentInfo.mPdfEndPos.getSpenPdfSelectionPos());
        } else {
            result = false;
        }

        // Unblock the soft input
        mControllerManager.getSoftInputManager().blockToShow(false, "restore ai context");

        return result;
    }

    /**
     * Restores the overlay only when a manager exists, the composer is marked translated, and the
     * note is in the PDF reader or in read-only mode. The overlay is stopped, given the saved
     * state and restarted with no explicit target language.
     */
    private void restoreTranslate(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "restoreTranslate");
        if (mTranslationOverlayManager == null || !mComposerViewPresenter.getComposerModel().getComposerState().isTranslated() ||
                (!isPdfReader() && !mComposerViewPresenter.getComposerModel().getModeManager().isMode(Mode.ReadOnly))) {
            return;
        }

        mTranslationOverlayManager.stop();
        mTranslationOverlayManager.restoreTranslate(savedInstanceState);
        mTranslationOverlayManager.start(null);
    }

    /**
     * The selection state is saved only while a session is showing. The result view, active AI
     * drawing and the translation overlay save their own state independently.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mIsShowing) {
            saveState(outState);
        }

        if (isShowingResultView()) {
            mAiMenuResultViewPresenter.onSaveInstanceState(outState);
        }

        if (FeatureInfo.isAiDrawingEnabled() && isAiDrawingActivated()) {
            getAiDrawingManager().onSaveInstanceState(outState);
        }

        mTranslationOverlayManager.onSaveInstanceState(outState);
    }

    /**
     * A handwriting helper saves its line rects and the assist flag; otherwise the text source
     * info is saved. If no source info exists the method returns before the process id is written,
     * so canNotRestore later refuses the selection restore.
     */
    private void saveState(@NonNull Bundle outState) {
        if (mBixbyParam != null) {
            outState.putParcelable(SAVE_KEY_AI_BIXBY, mBixbyParam);
        }

        if (mSelectionHW != null) {
            outState.putParcelableArrayList(SAVE_KEY_LINE_RECT, mSelectionHW.getLineRectFList());
            outState.putBoolean(SAVE_KEY_TEXT_AI_ASSIST_HW, isAiAssistHw());
        } else {
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            if (srcContentInfo == null) {
                return;
            }
            outState.putParcelable(SAVE_KEY_CONTEXT_SRC, srcContentInfo);
        }

        outState.putInt(TAG, android.os.Process.myPid());
    }

    /**
     * Returns when there is no param or its result action is 5. Any nonzero action without an
     * executor gets the handwriting executor. Action 1 translates, 2 summarizes, 3 and 4 auto
     * format, 5 corrects spelling (3 to 5 are refused for a PDF selection) and 7 opens
     * speech-to-text for a recording.
     */
    public void doDirectAction() {
        LoggerBase.d(TAG, "doDirectAction#");
        if (mBixbyParam == null || mBixbyParam.getResultAction() == 5) {
            LoggerBase.e(TAG, "mBixbyParam is null");
            return;
        }

        if (mBixbyParam.getAction() != 0 && mAiAssistMenuExecutor == null) {
            mAiAssistMenuExecutor = new AiAssistMenuExecutorHw();
        }

        switch (mBixbyParam.getAction()) {
            case 1:
                executeTranslate();
                break;
            case 2:
                executeSummarize();
                break;
            case 3:
                if (isSelectedPdf()) {
                    LoggerBase.d(TAG, "doDirectAction# pdf is not supported autoformat");
                    showToastCouldNotRun(mComposerViewPresenter.getActivity().getString(R.string.ai_auto_format_name));
                } else {
                    executeNormal();
                }
                break;
            case 4:
                if (isSelectedPdf()) {
                    LoggerBase.d(TAG, "doDirectAction# pdf is not supported autoformat");
                    showToastCouldNotRun(mComposerViewPresenter.getActivity().getString(R.string.ai_auto_format_name));
                } else {
                    executeMeeting();
                }
                break;
            case 5:
                if (isSelectedPdf()) {
                    LoggerBase.d(TAG, "doDirectAction# pdf is not supported spelling correction");
                    showToastCouldNotRun(mComposerViewPresenter.getActivity().getString(R.string.ai_spelling_correction));
                } else {
                    executeSpellingCorrection();
                }
                break;
            case 7: {
                int index = mBixbyParam.getIndex();
                int dataListSize = mIAiSTTContract.getSTTPresenter().getVoiceDataList().size();
                // An index of -1 means the last recording. With three recordings, for example, it
                // becomes 2. Anything outside 0 to size-1, including an empty list, shows a toast
                // and stops.
                if (index == -1) {
                    index = dataListSize - 1;
                    LoggerBase.e(TAG, "doDirectAction# last index voice file " + index);
                }

                if (index < 0 || index >= dataListSize) {
                    LoggerBase.e(TAG, "doDirectAction# index of voice file not in range " + index);
                    ToastHandler.show(mComposerViewPresenter.getActivity(),
                            mComposerViewPresenter.getActivity().getString(R.string.there_is_no_recording), Toast.LENGTH_SHORT);
                    return;
                }

                // The play view is opened and the item selected before executeSTT shows the result
                // panel.
                mVoiceRecordMenuPresenter.showRecordingPlayView(true);
                mVoiceRecordMenuPresenter.expandRecordingListVerticalMenu();

                mIAiSTTContract.getSTTPresenter().setIndexItemToShow(index);
                executeSTT();
                // Conversion starts only for an item with no STT data that is not already
                // converting; otherwise any open language dialog is dismissed.
                if (!mIAiSTTContract.getSTTPresenter().isHaveSTTData(index)
                        && !mIAiSTTContract.getSTTPresenter().isItemSTTConverting(index)) {
                    mIAiSTTContract.executeSTT(index);
                } else {
                    mIAiSTTContract.getSTTPresenter().dismissSelectLanguageDialog();
                }
            }
            break;
            default:
                LoggerBase.e(TAG, "doDirectAction# fail = " + mBixbyParam.getAction());
        }
    }

    /**
     * Auto scroll is turned off only while the text and PDF selections are cleared and is turned
     * back on afterwards.
     */
    private void clearSelectionText() {
        mComposerViewPresenter.setAutoScrollEnabled(false);
        mComposerViewPresenter.getTextManager().clearSelection();
        mComposerViewPresenter.getPdfManager().clearSelection();
        mComposerViewPresenter.setAutoScrollEnabled(true);
    }

    /**
     * Releases the SelectionText helper. The composer-level selection is cleared as well only
     * while mClearTextSelectionFlag is set.
     */
    private void clearSelectionText(boolean isSelectionBlocking) {
        if (mSelectionText == null) {
            return;
        }
        mSelectionText.clear(isSelectionBlocking);
        mSelectionText = null;
        if (mClearTextSelectionFlag) {
            clearSelectionText();
        }
    }

    /**
     * Releases the handwriting helper and forgets the last selection rect, even when no helper
     * exists.
     */
    public void clearSelectionHw(boolean isSelectionBlocking) {
        if (mSelectionHW != null) {
            mSelectionHW.clear(isSelectionBlocking);
            mSelectionHW = null;
        }
        mLastSelectedViewRect = null;
    }

    /**
     * Lists the content types on the start page: 0 for PDF text, 1 for body text, 2 for
     * handwriting (left out for spelling correction). A page with PDF text and strokes but no body
     * text gives [0, 2]. Fewer than two entries switches the feature off for the session and
     * returns null.
     */
    public ArrayList<Integer> getListNextSwitchContent() {
        if (!mCanSwitchContents) {
            return null;
        }
        int currentPageIndex = mStartPageIndex;
        ArrayList<Integer> listSwitchContent = new ArrayList<>();
        boolean isSpellingCorrection = isSpellingCorrection();
        // hasBodyText may create mSelectionText as a side effect when it is missing.
        if (hasPdfText(currentPageIndex)) {
            listSwitchContent.add(0);
        }
        if (hasBodyText(currentPageIndex)) {
            listSwitchContent.add(1);
        }
        if (!isSpellingCorrection && hasHandWriting(currentPageIndex)) {
            listSwitchContent.add(2);
        }
        if (listSwitchContent.size() <= 1) {
            mCanSwitchContents = false;
            return null;
        } else {
            return listSwitchContent;
        }
    }

    /**
     * In the PDF reader with selected text, the composer is marked translated, the menu hidden and
     * the overlay translation started. In all other cases the scroll and zoom are restored first,
     * and then the executor translates.
     */
    public void executeTranslate() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "executeTranslate# in null");
            return;
        }

        if (isPdfReader() && mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            LoggerBase.d(TAG, "executeTranslate# For PdfReader");
            if (!mComposerViewPresenter.getComposerModel().getComposerState().isTranslated()) {
                mComposerViewPresenter.getComposerModel().getComposerState().setTranslated(true);
            }
            mAiContextMenu.hide();
            mTranslationOverlayManager.start(null);
        } else {
            LoggerBase.d(TAG, "executeTranslate#");
            mComposerViewPresenter.restoreBeforeSmoothScrollAndScaleToFitPage(() ->
                    mAiAssistMenuExecutor.executeTranslate());
        }
    }

    /**
     * Creates a text executor if none exists. It hides the soft input through the manager, opens
     * the STT result, and also hides the keyboard from the focused view and clears its focus.
     */
    public void executeSTT() {
        if (mAiAssistMenuExecutor == null) {
            mAiAssistMenuExecutor = new AiAssistMenuExecutor();
        }

        mControllerManager.getSoftInputManager().hide(true);

        mAiAssistMenuExecutor.executeSTT();

        View view = mComposerViewPresenter.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMgr = (InputMethodManager) mComposerViewPresenter.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * Matches the audio to the selection by time and then hides the menu.
     */
    public void executeAiSTT() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "executeAiSTT# in null");
            return;
        }

        LoggerBase.d(TAG, "executeAiSTT#");
        mAiAssistMenuExecutor.executeSTTSyncAi();
        mAiContextMenu.hide();
    }

    /**
     * The composer's scroll and zoom are restored before the executor formats the text.
     */
    public void executeNormal() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "executeNormal# in null");
            return;
        }

        LoggerBase.d(TAG, "executeNormal#");
        mComposerViewPresenter.restoreBeforeSmoothScrollAndScaleToFitPage(() ->
                mAiAssistMenuExecutor.executeAutoFormat(AutoFormat.FormatType.Normal));
    }

    /**
     * Same flow as executeNormal, with the meeting format type.
     */
    public void executeMeeting() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "executeMeeting# in null");
            return;
        }

        LoggerBase.d(TAG, "executeMeeting#");
        mComposerViewPresenter.restoreBeforeSmoothScrollAndScaleToFitPage(() ->
                mAiAssistMenuExecutor.executeAutoFormat(AutoFormat.FormatType.Meeting));
    }

    /**
     * Returns false when no executor exists. The handwriting executor returns true without
     * checking.
     */
    public boolean checkAutoFormatLimitation() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "checkAutoFormatLimitation# in null");
            return false;
        }
        return mAiAssistMenuExecutor.checkAutoFormatLimitation();
    }

    /**
     * Same flow as executeNormal; the executor's spelling correction runs once the view has been
     * restored.
     */
    public void executeSpellingCorrection() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "executeSpellingCorrection# in null");
            return;
        }

        LoggerBase.d(TAG, "executeSpellingCorrection#");
        mComposerViewPresenter.restoreBeforeSmoothScrollAndScaleToFitPage(() ->
                mAiAssistMenuExecutor.executeSpellingCorrection());
    }

    /**
     * Same flow as executeNormal; the executor's summarization runs once the view has been
     * restored.
     */
    public void executeSummarize() {
        if (mAiAssistMenuExecutor == null) {
            LoggerBase.e(TAG, "executeSummarize# in null");
            return;
        }

        LoggerBase.d(TAG, "executeSummarize#");
        mComposerViewPresenter.restoreBeforeSmoothScrollAndScaleToFitPage(() ->
                mAiAssistMenuExecutor.executeSummarize());
    }

    /**
     * The menu and result view are closed even when AI drawing is disabled; only then is the
     * feature checked.
     */
    public void executeAiDrawing() {
        if (mAiContextMenu.isShowing()) {
            mAiContextMenu.hide();
        }

        if (isShowingResultView()) {
            hideResultView();
        }

        if (!FeatureInfo.isAiDrawingEnabled()) {
            LoggerBase.d(TAG, "executeAiDrawing, not supported");
            return;
        }

        getAiDrawingManager().executeAiDrawing();
    }

    /**
     * True only for a handwriting selection reached from the assist path, not from the handwriting
     * context menu.
     */
    public boolean isAiAssistHw() {
        return !mIsHwContext && mSelectionHW != null;
    }

    public boolean hasSelectionHW() {
        return mSelectionHW != null;
    }

    /**
     * Checked in this order: a PDF selection gives 0, selected body text with a text selection
     * gives 1, and anything else gives 2.
     */
    public int getCurrentSelectedType() {
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) { //pdf selected
            return 0;
        } else if (mComposerViewPresenter.getObjectManager().isSelectedBodyText() && mComposerViewPresenter.getTextManager().isSelected()) { // text selected
            return 1;
        } else { // hw selected
            return 2;
        }
    }

    /**
     * Clears whichever selection getCurrentSelectedType would report and selects the requested
     * type on the start page. The release callback is blocked and mCanSwitchContents is saved and
     * written back, because the selection callbacks fired during the switch can clear it.
     */
    public void switchContents(int typeOfContent) {
        int currentPageIndex = mStartPageIndex;
        mIsBlockToReleaseSelection = true;
        boolean canSwitchContents = mCanSwitchContents;
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            mComposerViewPresenter.getPdfManager().clearSelection();
        } else if (mComposerViewPresenter.getObjectManager().isSelectedBodyText() && mComposerViewPresenter.getTextManager().isSelected()) {
            mComposerViewPresenter.getTextManager().clearSelection();
        } else {
            clearSelectionHw(true);
        }
        switch (typeOfContent) {
            case 0: {
                if (mSelectionText == null) {
                    createSelectionText(currentPageIndex);
                }
                // The first call with false tests whether a minimal PDF selection is possible.
                // Only then is it made and the text executor installed.
                if (mSelectionText.selectPdfTextMin(mComposerViewPresenter.getDoc(), currentPageIndex, false)) {
                    mSelectionText.selectPdfTextMin(mComposerViewPresenter.getDoc(), currentPageIndex, true);
                    mAiAssistMenuExecutor = new AiAssistMenuExecutor();
                }
            }
            break;
            case 1: {
                if (mSelectionText == null) {
                    createSelectionText(currentPageIndex);
                }
                // Body text uses the same pre and post steps as the normal text path, which also
                // post the direct action.
                setPreStateTextSelection();
                mSelectionText.startSelectBodyText(mComposerViewPresenter.getDoc().getBodyText(), true);
                setPostStateTextSelection();
            }
            break;
            case 2: {
                createSelectionHw(currentPageIndex);
                mAiContextMenu.show(mComposerViewPresenter.getActivity(), false);

                // Selects the whole page as one line rect in document coordinates. With a page top
                // of 2000 and a 1080 by 1500 page, the rect is (0, 2000, 1080, 3500).
                int startPageTop = mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().getTopOfPage(currentPageIndex);
                ArrayList<RectF> rectList = new ArrayList<>();
                rectList.add(new RectF(0, startPageTop,
                        mComposerViewPresenter.getDoc().getPage(currentPageIndex).getWidth(),
                        startPageTop + mComposerViewPresenter.getDoc().getPage(currentPageIndex).getHeight()));
                mSelectionHW.setLineRectFList(rectList);
                if (mSelectionHW.restoreSelection()) {
                    mAiAssistMenuExecutor = new AiAssistMenuExecutorHw();
                }
            }
            break;
            default:
                LoggerBase.d(TAG, "switchContents# can't switch contents");
                break;
        }
        mIsBlockToReleaseSelection = false;
        mCanSwitchContents = canSwitchContents;
    }

    public boolean canShowSTTMenu() {
        return false;
    }

    /**
     * Hidden in the PDF reader, in co-edit notes and in MDE notes. In text mode it also needs
     * supported objects on screen.
     */
    public boolean canShowAiDrawingMenu() {
        if (!FeatureInfo.isAiDrawingEnabled()) {
            return false;
        }

        if (isPdfReader()) {
            return false;
        }

        if (mComposerViewPresenter.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            return false;
        }

        if (mComposerViewPresenter.getComposerModel().getMdeInfo().isMde()) {
            return false;
        }

        return !isTextMode() || getAiDrawingManager().hasSupportedObjectsInScreen();
    }

    /**
     * Whether the select maximum and select next page buttons of the text context menu can be shown
     */
    public boolean canShowContainerSelectNext() {
        // With a note of two pages or fewer, in single mode, or with strokes selected, the buttons
        // stay hidden.
        return !mComposerViewPresenter.getComposerModel().isSingleMode() && mComposerViewPresenter.getDoc().getPageCount() > 2 &&
                !mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected();
    }

    /**
     * The page must contain a PDF. An existing PDF selection allows the start, while a body text
     * selection or selected strokes prevent it. Otherwise PDF text must exist on screen in single
     * mode, or on the page's overlay in other modes.
     */
    public boolean canStartForPdf(int pageIndex) {
        boolean hasPdf = mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasPdf(pageIndex);
        if (!hasPdf) {
            return false;
        }

        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            return true;
        }

        if (mComposerViewPresenter.getTextManager().isSelected() && mComposerViewPresenter.getObjectManager().isSelectedBodyText()) {
            return false;
        }

        if (mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected()) {
            return false;
        }

        return mComposerViewPresenter.getComposerModel().isSingleMode() ? mComposerViewPresenter.getPdfManager().getTextLengthOnScreen() > 0 :
                mComposerViewPresenter.getPdfManager().getOverlayTextLength(pageIndex) > 0;
    }

    public void hideSIP() {
        mControllerManager.getSoftInputManager().hide(true);
    }

    /**
     * Checks whether the body text has any text to select.
     *
     * @param pageIndex composer text area page index.
     */
    public boolean hasBodyText(int pageIndex) {
        if (mSelectionText == null) {
            createSelectionText(pageIndex);
        }
        Pair<Integer, Integer> cursor = mSelectionText.startSelectBodyText(mComposerViewPresenter.getDoc().getBodyText(), false);
        // The helper is called with false and returns a cursor pair. The length is second + 1 -
        // first, so (4, 9) gives 6. A null pair or a first value of -1 counts as zero.
        return ((cursor != null && cursor.first != -1) ? (cursor.second + 1 - cursor.first) : 0) > 0;
    }

    private boolean hasPdfText(int pageNumber) {
        return mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasPdf(pageNumber) &&
                mComposerViewPresenter.getPdfManager().getPageTextLength(pageNumber) > 0;
    }

    /**
     * Returns false whenever recognition is unsupported. Otherwise it checks that the page's
     * object list for type 1 is not empty.
     */
    private boolean hasHandWriting(int page) {
        if (isRecognitionSupported()) {
            SpenWPage spenWPage = mComposerViewPresenter.getDoc().getPage(page);
            return !spenWPage.getObjectList(1).isEmpty();
        }
        return false;
    }

    /**
     * Cancels any pending refresh and posts a new one to the composer handler. The refresh sets up
     * the selection buttons, the done button and the switch-content label, then fades both
     * containers in.
     */
    public void showContainerSelectNext(View nextSelectionContainer, View switchContentContainer) {
        if (mRunnableCheckMaximumTextSelected != null) {
            mComposerViewPresenter.getHandler().removeCallbacks(mRunnableCheckMaximumTextSelected);
        }
        mRunnableCheckMaximumTextSelected = new Runnable() {
            @Override
            public void run() {
                boolean show = canShowContainerSelectNext();
                boolean canSelectMore = false;
                // With neither helper present, only the next-selection container is hidden and the
                // refresh stops there.
                if (show) {
                    if (hasSelectionHW()) {
                        canSelectMore = !mSelectionHW.isMaxLineSelected();
                    } else if (mSelectionText != null) {
                        canSelectMore = mSelectionText.canSelectMoreForText();
                    } else {
                        LoggerBase.e(TAG, "showContainerSelectNext# gone");
                        nextSelectionContainer.setVisibility(View.GONE);
                        return;
                    }
                }
                // A running fade, possibly a hide, is cancelled before the containers are made
                // visible. ValueAnimator.cancel also calls onAnimationEnd, and the hide's end
                // listener sets the views to GONE.
                if (mFadeInOutAnimator.isRunning()) {
                    mFadeInOutAnimator.cancel();
                }
                // Show
                LoggerBase.d(TAG, "showContainerSelectNext# show");
                nextSelectionContainer.setVisibility(View.VISIBLE);

                View containerParent = mComposerViewPresenter.getActivity().findViewById(R.id.comp_next_scroll_button_container);
                View btnSelectMaximum = containerParent.findViewById(R.id.comp_select_maximum);
                View btnSelectNextPage = containerParent.findViewById(R.id.comp_select_next_page);
                // Buttons that cannot extend the selection stay visible but disabled at 30 percent
                // alpha.
                if (show) {
                    btnSelectMaximum.setVisibility(View.VISIBLE);
                    btnSelectMaximum.setEnabled(canSelectMore);
                    btnSelectMaximum.setAlpha(canSelectMore ? 1.0f : 0.3f);

                    btnSelectNextPage.setVisibility(View.VISIBLE);
                    btnSelectNextPage.setEnabled(canSelectMore);
                    btnSelectNextPage.setAlpha(canSelectMore ? 1.0f : 0.3f);

                    // On the first show of a session, the two buttons rise from two and three of
                    // their own heights below, so they arrive staggered.
                    if (mIsFirstShowForNextSelectionView) {
                        Animation slideUpFromRightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0.0f);
                        slideUpFromRightAnimation.setDuration(350);
                        slideUpFromRightAnimation.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                        btnSelectMaximum.startAnimation(slideUpFromRightAnimation);

                        Animation slideUpFromRightFurtherAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0.0f);
                        slideUpFromRightFurtherAnimation.setDuration(350);
                        slideUpFromRightFurtherAnimation.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                        btnSelectNextPage.startAnimation(slideUpFromRightFurtherAnimation);
                    }

                } else {
                    btnSelectMaximum.setVisibility(View.GONE);
                    btnSelectNextPage.setVisibility(View.GONE);
                }

                View btnAiDone = containerParent.findViewById(R.id.comp_ai_done);
                if (mIsFirstShowForNextSelectionView) {
                    btnAiDone.startAnimation(mSlideUpAnimation);
                }

                // A null or empty label means switching is unavailable, so the switch container is
                // hidden.
                String title = getStringCurrentSelectedType();
                if (TextUtils.isEmpty(title)) {
                    switchContentContainer.setVisibility(View.GONE);
                } else {
                    TextView txtTitle = switchContentContainer.findViewById(R.id.comp_ai_switch_button_text);
                    txtTitle.setText(title);
                    switchContentContainer.setVisibility(View.VISIBLE);
                    if (mIsFirstShowForNextSelectionView) {
                        switchContentContainer.startAnimation(mSlideUpAnimation);
                    }
                }

                // A fresh animator with a 300 ms fade from 0 to 1 drives the alpha of both
                // containers together.
                mFadeInOutAnimator = new ValueAnimator();
                mFadeInOutAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                if (mFadeInOutAnimator.isRunning()) {
                    mFadeInOutAnimator.cancel();
                }
                mFadeInOutAnimator.setFloatValues(0.f, 1.f);
                mFadeInOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                        switchContentContainer.setAlpha((float) valueAnimator.getAnimatedValue());
                        nextSelectionContainer.setAlpha((float) valueAnimator.getAnimatedValue());
                    }
                });
                mFadeInOutAnimator.setDuration(300);
                mFadeInOutAnimator.start();
                mIsFirstShowForNextSelectionView = false;
            }
        };
        mComposerViewPresenter.getHandler().post(mRunnableCheckMaximumTextSelected);
    }

    /**
     * Drops any pending refresh and any running fade. It then fades both containers from 1 to 0
     * over 100 ms and sets them to GONE when the fade ends.
     */
    public void hideContainerSelectNext(View nextSelectionContainer, View switchContentContainer) {
        if (mRunnableCheckMaximumTextSelected != null) {
            mComposerViewPresenter.getHandler().removeCallbacks(mRunnableCheckMaximumTextSelected);
        }
        // Hide
        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }
        mFadeInOutAnimator = new ValueAnimator();
        mFadeInOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeInOutAnimator.setFloatValues(1.f, 0.f);
        mFadeInOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                switchContentContainer.setAlpha((float) valueAnimator.getAnimatedValue());
                nextSelectionContainer.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        mFadeInOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LoggerBase.d(TAG, "hideContainerSelectNext#");
                switchContentContainer.setVisibility(View.GONE);
                nextSelectionContainer.setVisibility(View.GONE);
            }
        });
        mFadeInOutAnimator.setDuration(100);
        mFadeInOutAnimator.start();
    }

    /**
     * Switching is allowed only outside the PDF reader, outside single mode and with no strokes
     * selected.
     */
    public void setEnableSwitchContentButton() {
        mCanSwitchContents = !isPdfReader() && !mComposerViewPresenter.getComposerModel().isSingleMode() &&
                !mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected();
    }

    public void setDisableSwitchContentButton() {
        mCanSwitchContents = false;
    }

    /**
     * Returns the label for the currently selected type only when switching is allowed and at
     * least two types are available; otherwise it returns null and switching is turned off.
     */
    public String getStringCurrentSelectedType() {
        if (!mCanSwitchContents) {
            return null;
        }
        ArrayList<Integer> listSwitchContent = getListNextSwitchContent();
        if (listSwitchContent == null) {
            mCanSwitchContents = false;
            return null;
        }

        // get type of selected content
        int currentSelectedType = getCurrentSelectedType();
        if (currentSelectedType == 0) {
            return mComposerViewPresenter.getActivity().getResources().getString(R.string.composer_add_pdf);
        } else if (currentSelectedType == 1) {
            return mComposerViewPresenter.getActivity().getResources().getString(R.string.hw_toolbar_convert_body_text);
        } else if (currentSelectedType == 2) {
            return mComposerViewPresenter.getActivity().getResources().getString(R.string.composer_handwriting);
        }
        return null;
    }

    /**
     * Any type other than 0 or 1 maps to the handwriting label.
     */
    public int getStringIdByType(int type) {
        if (type == 0) {
            return R.string.composer_add_pdf;
        } else if (type == 1) {
            return R.string.hw_toolbar_convert_body_text;
        } else {
            return R.string.composer_handwriting;
        }
    }

    /**
     * Fills the feature name into the could-not-run message and shows it as a short toast.
     */
    private void showToastCouldNotRun(String featureName) {
        String toastMessage = mComposerViewPresenter.getActivity().getString(R.string.could_not_run_something, featureName);
        ToastHandler.show(mComposerViewPresenter.getActivity(), toastMessage, Toast.LENGTH_SHORT);
    }

    public boolean isSelectedBodyText() {
        return mComposerViewPresenter.getObjectManager().isSelectedBodyText();
    }

    public boolean isSelectedPdf() {
        return mComposerViewPresenter.getPdfManager().hasSelectedText();
    }

    public boolean isTextMode() {
        return mComposerViewPresenter.getComposerModel().getModeManager().isMode(Mode.Text);
    }

    public boolean isWritingMode() {
        return mComposerViewPresenter.getComposerModel().getModeManager().isMode(Mode.Writing);
    }

    /**
     * Returns false in the PDF reader whatever the device supports.
     */
    private boolean isRecognitionSupported() {
        if (mComposerViewPresenter.getComposerModel().isPDFReader()) {
            return false;
        }

        return RecognitionUtil.isSupported(mComposerViewPresenter.getActivity());
    }

    /**
     * True only when both the result action and the action are 5.
     */
    private boolean isSpellingCorrection() {
        if (mBixbyParam == null) {
            return false;
        }
        return mBixbyParam.getResultAction() == 5 &&
                mBixbyParam.getAction() == 5;
    }

    /**
     * Selects the streaming variants of auto format, spelling correction and summarization.
     */
    private boolean isCNModel() {
        return CscFeature.getInstance().isChinaAiFeature();
    }

    /**
     * Called after a limitation check fails. Nothing happens on the handwriting path, where no
     * SelectionText exists.
     */
    private void matchSelectionRange(SrcContentInfo srcContentInfo) {
        if (mSelectionText != null) {
            mSelectionText.matchSelectionRange(srcContentInfo);
        }
    }

    /**
     * Must be called before show and the execute methods, which use the menu without a null check.
     */
    public void setView(AiContextMenu aiContextMenu) {
        mAiContextMenu = aiContextMenu;
    }

    public void onWindowModeChanged(int lastWindowingMode) {
        if (mTranslationOverlayManager != null) {
            mTranslationOverlayManager.onWindowModeChanged();
        }
    }

    /**
     * Passes the configuration change on to the result view and the drawing manager when they
     * exist.
     */
    public void onConfigurationChanged(Configuration newConfig, boolean isSimpleConfig) {
        if (mAiMenuResultView != null) {
            mAiMenuResultView.onConfigurationChanged(newConfig, isSimpleConfig);
        }

        if (mAiDrawingManager != null) {
            mAiDrawingManager.onConfigurationChanged();
        }
    }

    public void onShow() {
    }

    /**
     * Hides the menu and result view, stops the overlay and removes every pending post on
     * mHandler. That includes delayed cleanUpText and result display, which is why the pending
     * flag is also cleared here.
     */
    public void onDetachView() {
        if (mAiContextMenu != null) {
            mAiContextMenu.hide();
        }

        if (mAiMenuResultView != null) {
            mAiMenuResultView.hide();
        }

        if (mTranslationOverlayManager != null) {
            mTranslationOverlayManager.stop();
        }

        mHandler.removeCallbacksAndMessages(null);
        mIsPendingAiResult = false;
    }

    /**
     * With no result view showing and no pending result, the selections are released with blocking
     * and the AI formatting, PDF selection, cursor listener and quick note block are all reset.
     * Otherwise the helpers are released without blocking so the result view keeps its source.
     */
    public void onHide() {
        LoggerBase.d(TAG, "onHide#");
        boolean isHidden = mAiMenuResultView == null || !mAiMenuResultView.isShowing();
        if (isHidden && !mIsPendingAiResult) {
            clearSelectionText(true);
            clearSelectionHw(true);
        } else {
            clearSelectionText(false);
            clearSelectionHw(false);
        }

        // A maximum length of 0 is written to both the text and the PDF cursor selection.
        mComposerViewPresenter.getTextManager().getSpenNoteTextManager().setCursorSelectionMaxLength(0);
        mComposerViewPresenter.getPdfManager().setCursorSelectionMaxLength(0);
        mComposerViewPresenter.getPdfManager().setSelectedPdfStateListener(null);
        if (isHidden && !mIsPendingAiResult) {
            mComposerViewPresenter.getComposerControllerManager().getComposerAiController().clearAiTextFormat();
            mComposerViewPresenter.getPdfManager().clearSelection();
            mComposerViewPresenter.getListenerManager().setCursorChangedListener(null);
            mDialogManager.getQuickNoteDialogPresenter().blockToShow(false);
        }
        // The recognition error set in onRecognitionFailed is shown once and cleared.
        if (!TextUtils.isEmpty(mErrorMsg)) {
            AiCommonUtil.showCustomToast(mComposerViewPresenter.getActivity(), mErrorMsg);
            mErrorMsg = null;
        }

        mComposerViewPresenter.getListenerManager().removeSpenObjectSelectListener(mSpenObjectSelectListener);

        mIsInitializing = false;
        mIsShowing = false;
        mCallerView = null;
    }

    /**
     * Builds a recognition action from the saved line rects and the current Bixby param. The
     * result view is shown before recognition starts, using the selected strokes when there are
     * any and the line rects otherwise. The menu is then hidden.
     */
    public void cleanUpText() {
        if (mSelectionHW == null) {
            LoggerBase.e(TAG, "cleanUpText# is null");
            return;
        }

        LoggerBase.d(TAG, "cleanUpText#");
        RecognizedHw recognizedHw = new RecognizedHw(mComposerViewPresenter, mSelectionHW.getLineRectFList(), mBixbyParam);
        recognizedHw.getSrcContentInfo().setSAForAIScenarioScreenID(mSAForAIScenarioScreenID);
        recognizedHw.getSrcContentInfo().setSAForAIScenario(mSAForAIScenario);

        if (mAiAssistMenuExecutor == null) {
            mAiAssistMenuExecutor = new AiAssistMenuExecutorHw();
        }
        // A handwriting executor is created if none exists, because only the executor can open the
        // result view.
        mAiAssistMenuExecutor.showResult(recognizedHw);

        if (mComposerViewPresenter.getComposerModel().getComposerSpenDocModel().hasStrokeInSelected()) {
            recognizedHw.startRecognitionWithSelectedStroke();
        } else {
            recognizedHw.startRecognition(mSelectionHW.getLineRectFList());
        }

        mAiContextMenu.hide();
    }

    /**
     * showScanningEffectView reports whether the effect is shown. If it is, mIsPendingAiResult
     * stays true and blocks show for 500 ms until cleanUpText displays the result, which clears
     * the flag; otherwise the result is built at once.
     */
    public void cleanUpTextAfterShowScanningEffect() {
        mIsPendingAiResult = mAiContextMenu.showScanningEffectView();
        if (mIsPendingAiResult) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cleanUpText();
                }
            }, SCANNING_ANIMATION_TIME);
        } else {
            cleanUpText();
        }
    }

    /**
     * Cancels any pending convert-to-text, applies the straighten, letter alignment, spacing and
     * shape options from settings, and cleans up the strokes in the saved line rects.
     */
    public void cleanUpHw() {
        if (mSelectionHW == null) {
            LoggerBase.e(TAG, "cleanUpHw# is null");
            return;
        }
        LoggerBase.d(TAG, "cleanUpHw#");
        mComposerViewPresenter.getWritingToolManager().cancelConvertToText(false);

        SettingInfoManager manager = new SettingInfoManager(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getWritingToolManager());
        SettingStraightenData settingStraightenData = manager.getStraightenData();
        mComposerViewPresenter.getWritingToolManager().setAlignmentOptions(settingStraightenData.getStraightenEnabled(),
                settingStraightenData.getAlignLettersEnabled(),
                settingStraightenData.getEvenlySpaceWordsEnabled(),
                settingStraightenData.getFixShapeLettersEnabled());
        mComposerViewPresenter.getWritingToolManager().executeCleanUp(mSelectionHW.getLineRectFList());
        mAiContextMenu.hide();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void hideResultView() {
        hideResultView(false);
    }

    /**
     * With isSelectionBlocking, the presenter is set to block selection release before the view is
     * hidden and its selection released.
     */
    public void hideResultView(boolean isSelectionBlocking) {
        if (mAiMenuResultView == null) {
            return;
        }
        if (isSelectionBlocking) {
            mAiMenuResultViewPresenter.setBlockingReleaseSelection(true);
        }
        mAiMenuResultView.hide();
        mAiMenuResultView.releaseSelection();
    }

    public boolean isShowingResultView() {
        return mAiMenuResultView != null && mAiMenuResultView.isShowing();
    }

    public boolean isShowingResultWorking() {
        if (mAiMenuResultView == null) {
            return false;
        }
        return mAiMenuResultView.isShowingResultWorking();
    }

    public boolean isScanningAnimating() {
        return mIsPendingAiResult;
    }

    /**
     * The language download request is consumed even when no result view is showing to be
     * notified.
     */
    public boolean onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (ComposerRequestCode.get(requestCode) == ComposerRequestCode.DownloadLanguage) {
            if (isShowingResultView()) {
                mAiMenuResultView.notifyLanguageDownload();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null on the handwriting path, where no SelectionText exists. On each call it writes
     * the current Bixby param and analytics values into the helper's source info.
     */
    @Nullable
    public SrcContentInfo getSrcContentInfo() {
        if (mSelectionText != null) {
            SrcContentInfo srcContentInfo = mSelectionText.getSrcContentInfo();
            if (srcContentInfo != null) {
                srcContentInfo.setAiBixbyParam(mBixbyParam);
                srcContentInfo.setSAForAIScenario(mSAForAIScenario);
                srcContentInfo.setSAForAIScenarioScreenID(mSAForAIScenarioScreenID);
            } else {
                LoggerBase.e(TAG, "getSrcContentInfo# srcContentInfo is null");
            }
            return srcContentInfo;
        }
        LoggerBase.e(TAG, "getSrcContentInfo# mSelectionText is null");
        return null;
    }

    /**
     * A PDF-reader request needs the PDF reader. Any other request needs read-only mode outside
     * the PDF reader. The translation config is initialised first, and then the composer is marked
     * translated and the overlay started with languageTo, which may be null.
     */
    public void executeTranslateWithOverlay(boolean isForPdfReader, @Nullable String languageTo) {
        if (isForPdfReader && !isPdfReaderForOverlay()) {
            return;
        }

        if (!isForPdfReader && (isPdfReaderForOverlay() || !mComposerViewPresenter.getComposerModel().getModeManager().isMode(Mode.ReadOnly))) {
            return;
        }

        LoggerBase.d(TAG, "executeTranslateWithOverlay# For PdfReader : " + isForPdfReader);
        // After its first inflate a ViewStub leaves the layout, so this lookup returns null on
        // later calls and the stub is inflated only once.
        ViewStub scanningViewStub = mComposerViewPresenter.getActivity().findViewById(R.id.scanning_effect_view_stub);
        if (scanningViewStub != null) {
            scanningViewStub.inflate();
        }
        AiLanguageHelper.initTranslateConfig(new Runnable() {
            @Override
            public void run() {
                if (!mComposerViewPresenter.getComposerModel().getComposerState().isTranslated()) {
                    mComposerViewPresenter.getComposerModel().getComposerState().setTranslated(true);
                }
                mTranslationOverlayManager.start(languageTo);
            }
        });
    }

    /**
     * Closes the overlay whatever the flag says; the flag is only logged.
     */
    public void releaseTranslateWithOverlay(boolean isForPdfReader) {
        LoggerBase.d(TAG, "releaseTranslateWithOverlay# For PdfReader : " + isForPdfReader);
        if (mTranslationOverlayManager != null) {
            mTranslationOverlayManager.close();
        }
    }

    /**
     * Returns false when the feature is disabled; otherwise it asks the drawing manager, creating
     * it if needed.
     */
    public boolean isAiDrawingActivated() {
        if (!FeatureInfo.isAiDrawingEnabled()) {
            LoggerBase.d(TAG, "isAiDrawingActivated, not supported");
            return false;
        }

        return getAiDrawingManager().isAiDrawingActivated();
    }

    public void releaseAiDrawing(boolean isBackKeyPressed) {
        if (!FeatureInfo.isAiDrawingEnabled()) {
            LoggerBase.d(TAG, "releaseAiDrawing, not supported");
            return;
        }

        getAiDrawingManager().releaseAiDrawing(isBackKeyPressed);
    }

    /**
     * Returns the requested action only when the result action is 5, and 0 in every other case.
     */
    public int getStateForOnlyOneMenu() {
        if (mBixbyParam != null && mBixbyParam.getResultAction() == 5) {
            return mBixbyParam.getAction();
        }
        return 0;
    }

    @Nullable
    public View getScanningAnimationTargetView() {
        if (mCallerView == null) {
            return null;
        }
        return mCallerView;
    }

    /**
     * Returns 9000 when no result view is showing; otherwise the screen reported by the result
     * view.
     */
    public int getCurrentScreen() {
        if (!isShowingResultView()) {
            return 9000;
        }
        return mAiMenuResultView.getCurrentScreen();
    }

    /**
     * Each action replaces mBixbyParam with the chosen action code and keeps the result action,
     * then runs handwriting recognition through cleanUpTextAfterShowScanningEffect. cleanUpText
     * passes that param to RecognizedHw. All methods use mBixbyParam without a null check.
     */
    public class AiAssistMenuExecutorHw extends AiAssistMenuExecutor {
        @Override
        public void executeAutoFormat(AutoFormat.FormatType formatType) {
            // The meeting format becomes action 4 and any other format action 3.
            int action = formatType == AutoFormat.FormatType.Meeting ? 4 : 3;
            int resultAction = mBixbyParam.getResultAction();
            mBixbyParam = new AiBixbyParam(action, resultAction);
            cleanUpTextAfterShowScanningEffect();
        }

        @Override
        public void executeSpellingCorrection() {
            mBixbyParam = new AiBixbyParam(5, mBixbyParam.getResultAction());
            cleanUpTextAfterShowScanningEffect();
        }

        @Override
        public void executeSummarize() {
            mBixbyParam = new AiBixbyParam(2, mBixbyParam.getResultAction());
            cleanUpTextAfterShowScanningEffect();
        }

        @Override
        public boolean checkAutoFormatLimitation() {
            return true;
        }

        @Override
        public void executeTranslate() {
            // A param that already carries a target language is kept, so that language reaches the
            // recognition step.
            if (TextUtils.isEmpty(mBixbyParam.getTargetLanguage())) {
                mBixbyParam = new AiBixbyParam(1, mBixbyParam.getResultAction());
            }
            cleanUpTextAfterShowScanningEffect();
        }
    }

    /**
     * Works from the SelectionText source info. Each action checks its limits (matching the
     * selection range on failure), passes a server or settings gate, shows the scanning effect and
     * opens or updates the result view.
     */
    public class AiAssistMenuExecutor {
        LanguageIdentifier mLanguageIdentifier;

        public AiAssistMenuExecutor() {
            mLanguageIdentifier = new LanguageIdentifier();
        }

        public boolean checkAutoFormatLimitation() {
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            if (srcContentInfo == null) return false;
            // The language is identified from the target string derived from the selected text and
            // passed to the auto format limit check.
            Locale currentLanguage = mLanguageIdentifier.identifyLanguageSync(AiMaxLength.getIdentifyTargetStr(srcContentInfo.getSelectedText()));
            boolean result = AutoFormat.checkLimitationAndSplit(mComposerViewPresenter.getActivity(), srcContentInfo, currentLanguage);
            if (!result) {
                matchSelectionRange(srcContentInfo);
            }
            return result;
        }

        public void executeAutoFormat(AutoFormat.FormatType formatType) {
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            if (srcContentInfo == null) return;
            // PDF sources (type 0) only close the menu.
            if (srcContentInfo.mSrcType == 0) {
                LoggerBase.e(TAG, "executeAutoFormat# pdf is not supported");
                mAiContextMenu.hide();
                return;
            }
            if (!checkAutoFormatLimitation()) return;
            showResult(formatType, srcContentInfo);
        }

        /**
         * The source info is built with -1 and carries the current Bixby param when one exists.
         */
        public void executeSTT() {
            STTTabletLayoutAction sttTabletLayoutAction = new STTTabletLayoutAction();
            SrcContentInfo srcContentInfo = new SrcContentInfo(-1);
            if (mBixbyParam != null) {
                srcContentInfo.setAiBixbyParam(mBixbyParam);
            }
            sttTabletLayoutAction.init(srcContentInfo, mComposerViewPresenter, mIAiSTTContract);
            showResultTablet(sttTabletLayoutAction);
        }

        /**
         * Finds the earliest time linked to the selection and opens the recording that matches it.
         * Body text uses the timestamp spans in the selected range. Handwriting uses the append
         * time of the strokes in the last selection rect.
         */
        public void executeSTTSyncAi() {
            if (mAiAssistMenuExecutor == null) {
                mAiAssistMenuExecutor = new AiAssistMenuExecutor();
            }

            mControllerManager.getSoftInputManager().hide(true);
            long appendTimeItem = 0;

            DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault());

            // The text branch is taken only when no handwriting helper exists.
            if (mSelectionText != null && mSelectionHW == null) {
                int start = mSelectionText.getSrcContentInfo().mStartPos;
                int end = mSelectionText.getSrcContentInfo().mEndPos;
                LoggerBase.d(TAG, "executeSTTSyncAi# findTimeSpan from mSelectionText " + start + " - " + end);
                ArrayList<SpenTextSpanBase> spans = mComposerViewPresenter.getDoc().getBodyText().findTextSpan(start, end, 524288);
                SpenTimeStampSpan delegatedBase = null;
                if (spans != null) {
                    for (SpenTextSpanBase base : spans) {
                        // Spans of other types are skipped. Among type 19 spans, the one with the
                        // smallest timestamp is kept.
                        if (base.getType() != 19) {
                            continue;
                        }
                        if (delegatedBase == null) {
                            delegatedBase = (SpenTimeStampSpan) base;
                        } else if(delegatedBase.getTimeStamp() > ((SpenTimeStampSpan) base).getTimeStamp()) {
                            delegatedBase = (SpenTimeStampSpan) base;
                        }
                        LoggerBase.d(TAG, "executeSTTSyncAi# SpenTextSpanBase " + ((SpenTimeStampSpan) base).getTimeStamp() + " / " + base.getStart() + " / " + base.getEnd());
                    }
                } else {
                    LoggerBase.d(TAG, "executeSTTSyncAi# findTimeSpan spans null");
                }

                if (delegatedBase != null) {
                    LoggerBase.d(TAG, "executeSTTSyncAi# " + delegatedBase.getTimeStamp() + " / " + delegatedBase.getStart() + " / " + delegatedBase.getEnd());
                    appendTimeItem = delegatedBase.getTimeStamp();
                }
            } else if (mLastSelectedViewRect != null) {
                LoggerBase.d(TAG, "executeSTTSyncAi# findSelectedViewRect");
                // The page is found from the top-left corner of the last selection rect, and a
                // negative index means no page was found.
                int currentPageIndex = mComposerViewPresenter.getObjectManager().getPageIndexByXY(mLastSelectedViewRect.left, mLastSelectedViewRect.top);
                if (currentPageIndex >= 0) {
                    SpenWPage currentPage = mComposerViewPresenter.getDoc().getPage(currentPageIndex);
                    Point currentPageOffset = currentPage.getOffset();
                    // The page offset's y is subtracted from top and bottom to give page
                    // coordinates. A top of 2300 with an offset of 2000 becomes 300.
                    ArrayList<SpenObjectBase> listSelectedItem = currentPage.findObjectInRect(1, new RectF(mLastSelectedViewRect.left,
                            mLastSelectedViewRect.top - currentPageOffset.y, mLastSelectedViewRect.right, mLastSelectedViewRect.bottom - currentPageOffset.y), false);
                    LoggerBase.d(TAG, "executeSTTSyncAi# currentPageIndex " + currentPageIndex + " selectedItemList " + listSelectedItem.size());
                    for (SpenObjectBase spenObjectBase : listSelectedItem) {
                        long appendTime = spenObjectBase.getAppendTime();
                        LoggerBase.d(TAG, "executeSTTSyncAi# SpenObjectBase appendTime " + appendTime +  " " + dateFormat.format(new Date(appendTime / 1000)));
                        // Zero means nothing has been found yet, so the first append time is taken
                        // and smaller ones replace it.
                        if (appendTimeItem == 0 || appendTime < appendTimeItem) {
                            appendTimeItem = appendTime;
                        }
                    }
                } else {
                    LoggerBase.e(TAG, "executeSTTSyncAi# currentSelectPageIndex < 0");
                }
            } else {
                LoggerBase.e(TAG, "executeSTTSyncAi# mSelectionText/mLastSelectedViewRect null");
            }

            if (appendTimeItem != 0) {
                // The value is divided by 1000 here, which is the same scaling the stroke log
                // above applies before Date.
                appendTimeItem = appendTimeItem / 1000;
                String timeStr = dateFormat.format(new Date(appendTimeItem));
                LoggerBase.d(TAG, "executeSTTSyncAi item min appendTime " + appendTimeItem + " " + timeStr);
                // A return of -1 means no recording matches that time, and a toast is shown
                // instead.
                int voiceFileItem = mIAiSTTContract.getSyncSTTItem(appendTimeItem);
                if (voiceFileItem != -1) {
                    mVoiceRecordMenuPresenter.showRecordingPlayView(true);
                    mVoiceRecordMenuPresenter.expandRecordingListVerticalMenu();

                    executeSTT();
                    mIAiSTTContract.syncSTT(voiceFileItem, appendTimeItem);
                } else {
                    ToastHandler.show(mComposerViewPresenter.getActivity(), "Objects selected not match in voice STT", Toast.LENGTH_LONG);
                }
            } else {
                ToastHandler.show(mComposerViewPresenter.getActivity(), mSelectionText == null ? "Nothing selected" : "Cannot get time from object selected", Toast.LENGTH_LONG);
                LoggerBase.e(TAG, "executeSTTSyncAi# Nothing selected");
            }
        }

        /**
         * After the server gate it picks the streaming or normal formatter, logs when a scenario
         * is set and shows the scanning effect. The non-streaming formatter starts during the 500
         * ms delay. The streaming one starts only after the result view has it. The menu is hidden
         * in every branch.
         */
        private void showResult(final AutoFormat.FormatType formatType, final SrcContentInfo srcContentInfo) {
            AiCommonUtil.executeAutoFormatActionByServer(mComposerViewPresenter.getActivity(), () -> {
                AutoFormat autoFormat;
                if (isCNModel()) {
                    autoFormat = new AutoFormatStreaming(srcContentInfo, mComposerViewPresenter);
                } else {
                    autoFormat = new AutoFormat(srcContentInfo, mComposerViewPresenter);
                }

                autoFormat.setCurrentFormatType(formatType);

                if (!TextUtils.isEmpty(srcContentInfo.getSAForAIScenario())) {
                    String originScreen = formatType.equals(AutoFormat.FormatType.Meeting) ? "8311" : "8310";
                    NotesSamsungAnalytics.insertLog(srcContentInfo.getSAForAIScenarioScreenID(), originScreen, srcContentInfo.getSAForAIScenario());
                }

                mIsPendingAiResult = mAiContextMenu.showScanningEffectView();
                if (mIsPendingAiResult) {
                    boolean isCNModel = isCNModel();
                    if (!isCNModel) {
                        autoFormat.execute();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResult(autoFormat);
                            if (isCNModel) {
                                autoFormat.execute();
                            }
                        }
                    }, SCANNING_ANIMATION_TIME);
                } else {
                    showResult(autoFormat);
                    autoFormat.execute();
                }
                mAiContextMenu.hide();
            });
        }

        private void executeSpellingCorrectionInner(SrcContentInfo srcContentInfo) {
            AiCommonUtil.executeSpellingCorrectorActionByServer(mComposerViewPresenter.getActivity(), () -> {
                // The source note is set before either corrector is built from the source info.
                srcContentInfo.setSrcNote(mComposerViewPresenter.getDoc());
                SpellingCorrection spellingCorrection;
                if (isCNModel()) {
                    spellingCorrection = new SpellingCorrectionStreaming(srcContentInfo, mComposerViewPresenter);
                } else {
                    spellingCorrection = new SpellingCorrection(srcContentInfo, mComposerViewPresenter);
                }

                if (!TextUtils.isEmpty(srcContentInfo.getSAForAIScenario())) {
                    NotesSamsungAnalytics.insertLog(srcContentInfo.getSAForAIScenarioScreenID(),
                            "8308", srcContentInfo.getSAForAIScenario());
                }

                mIsPendingAiResult = mAiContextMenu.showScanningEffectView();
                if (mIsPendingAiResult) {
                    boolean isCNModel = isCNModel();
                    if (!isCNModel) {
                        spellingCorrection.execute();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResult(spellingCorrection);
                            if (isCNModel) {
                                spellingCorrection.execute();
                            }
                        }
                    }, SCANNING_ANIMATION_TIME);
                } else {
                    showResult(spellingCorrection);
                    spellingCorrection.execute();
                }

                mAiContextMenu.hide();
            });
        }

        /**
         * PDF sources only close the menu. A failed limit check matches the selection range and
         * stops. A null language identifier is passed to the limit check.
         */
        public void executeSpellingCorrection() {
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            if (srcContentInfo == null) return;
            if (srcContentInfo.mSrcType == 0) {
                LoggerBase.e(TAG, "executeSpellingCorrection# pdf is not supported");
                mAiContextMenu.hide();
                return;
            }
            if (!SpellingCorrection.checkLimitationAndSplit(mComposerViewPresenter.getActivity(), srcContentInfo, null)) {
                matchSelectionRange(srcContentInfo);
                return;
            }

            executeSpellingCorrectionInner(srcContentInfo);
        }

        public void executeSummarize() {
            LoggerBase.d(TAG, "executeSummarize#");
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            if (srcContentInfo == null) return;
            // Unlike spelling correction, the limit check here receives the executor's language
            // identifier.
            if (!Summarization.checkLimitationAndSplit(mComposerViewPresenter.getActivity(), srcContentInfo, mLanguageIdentifier)) {
                matchSelectionRange(srcContentInfo);
                return;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Summarization summarization;
                    if (isCNModel()) {
                        summarization = new SummarizationStreaming(srcContentInfo, mComposerViewPresenter);
                    } else {
                        summarization = new Summarization(srcContentInfo, mComposerViewPresenter);
                    }

                    if (!TextUtils.isEmpty(srcContentInfo.getSAForAIScenario())) {
                        NotesSamsungAnalytics.insertLog(srcContentInfo.getSAForAIScenarioScreenID(),
                                "8307", srcContentInfo.getSAForAIScenario());
                    }

                    mIsPendingAiResult = mAiContextMenu.showScanningEffectView();
                    if (mIsPendingAiResult) {
                        boolean isCNModel = isCNModel();
                        if (!isCNModel) {
                            summarization.execute();
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResult(summarization);
                                if (isCNModel) {
                                    summarization.execute();
                                }
                            }
                        }, SCANNING_ANIMATION_TIME);
                    } else {
                        showResult(summarization);
                        summarization.execute();
                    }

                    mAiContextMenu.hide();
                }
            };
            // executeWithSetting receives the runnable and the selected text and decides when the
            // runnable runs.
            Summarization.executeWithSetting(mComposerViewPresenter.getActivity(), runnable, srcContentInfo.getSelectedText());
        }

        /**
         * After the server gate, text that fails the language pre-check only shows a toast.
         * Otherwise a Translation is built and started before its result is shown, or just after
         * it when no scanning effect is shown. The menu is hidden in both branches.
         */
        private void executeTranslateInner(SrcContentInfo srcContentInfo) {
            AiCommonUtil.executeTranslateActionByServer(mComposerViewPresenter.getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (!Translation.preCheck(srcContentInfo.getSelectedText())) {
                        ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.ai_not_supported_from_language, Toast.LENGTH_LONG);
                    } else {
                        if (!TextUtils.isEmpty(srcContentInfo.getSAForAIScenario())) {
                            NotesSamsungAnalytics.insertLog(srcContentInfo.getSAForAIScenarioScreenID(),
                                    "8309", srcContentInfo.getSAForAIScenario());
                        }

                        Translation translation = new Translation(srcContentInfo, mComposerViewPresenter);
                        // A target language from Bixby is applied once and then reset to an empty
                        // string, so later translations in the session do not reuse it.
                        if (!TextUtils.isEmpty(mBixbyParam.getTargetLanguage())) {
                            translation.setLastLanguage(mBixbyParam.getTargetLanguage());
                            mBixbyParam.setTargetLanguage("");
                        }
                        mIsPendingAiResult = mAiContextMenu.showScanningEffectView();
                        if (mIsPendingAiResult) {
                            translation.execute();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showResult(translation);
                                }
                            }, SCANNING_ANIMATION_TIME);
                        } else {
                            showResult(translation);
                            translation.execute();
                        }

                    }
                    mAiContextMenu.hide();
                }
            });
        }

        public void executeTranslate() {
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            if (srcContentInfo == null) return;
            // Selected PDF text is preprocessed before translation.
            if (isSelectedPdf()) {
                srcContentInfo.setSelectedText(TranslatorCommonHelper.preProcess(srcContentInfo.getSelectedText()));
            }
            executeTranslateInner(srcContentInfo);
        }

        private void showResult(final AiMenuContract.IAiAction aiAction) {
            showResultTablet(aiAction);
        }

        /**
         * An open result view takes the new action in place; otherwise the soft input is hidden
         * and a new view is created. Both paths clear mIsPendingAiResult, which ends the show
         * block.
         */
        private void showResultTablet(final AiMenuContract.IAiAction aiAction) {
            if (isShowingResultView()) {
                mAiMenuResultViewPresenter.updateNewAiAction(aiAction);
                mIsPendingAiResult = false;
            } else {
                mControllerManager.getSoftInputManager().hide(null);
                showResultView(aiAction);
            }
        }

        /**
         * A new presenter and view are built each time, and both result fields are replaced
         * together.
         */
        private void showResultView(AiMenuContract.IAiAction aiAction) {
            AiMenuResultViewPresenter aiMenuResultViewPresenter = new AiMenuResultViewPresenter(mComposerViewPresenter, mControllerManager, mIAiSTTContract,
                    mDialogManager, mResultViewEventListener);
            aiMenuResultViewPresenter.setAiAction(aiAction);

            mAiMenuResultView = new AiMenuResultView();
            mAiMenuResultViewPresenter = aiMenuResultViewPresenter;
            mAiMenuResultView.setPresenter(aiMenuResultViewPresenter);
            mAiMenuResultView.show(mComposerViewPresenter.getActivity());
            mIsPendingAiResult = false;
        }
    }

    /**
     * Supplies the STT contract used by the STT actions and the result view presenter.
     */
    public void setSTTWindow(ISTTWindow.IAIContract iaiContract) {
        mIAiSTTContract = iaiContract;
    }

}
