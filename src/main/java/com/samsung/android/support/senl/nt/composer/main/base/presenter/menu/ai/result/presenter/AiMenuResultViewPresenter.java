/*
 * Connects the AI result view to the note composer and keeps an ordered list of AI actions. The
 * first action holds the source content, and every follow-up (summary, translation, auto-format,
 * spelling) is built from that first action's source info. onShow and initOnShow attach cursor,
 * soft-input, context-menu and quick-note hooks to the composer, and onHide detaches them, so the
 * two calls must come in pairs. A blocking flag set by overwrite or addTo makes the next selection
 * release skip, so an inserted result keeps its selection. State is saved with the process id, and
 * restore replays each action in list order.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfCursorPosition;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.text.SpenCursorChangedListener;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.page.PageLayoutState;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.CursorChangedListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiMenuEventListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskStartDrag;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also receives text-selection changes as a listener, but ignores them; the real cursor handling
 * is the listener installed in initOnShow.
 */
public class AiMenuResultViewPresenter implements CursorChangedListenerImpl.TextSelectionChangedListener {
    /**
     * Serves as the log tag and also as the bundle key under which onSaveInstanceState stores the
     * process id that canRestore checks.
     */
    private static final String TAG = Logger.createTag("AiMenuResultViewPresenter", "AMT");
    /**
     * Public because callers read the parcelled source info back from the bundle before they pass
     * it to restore.
     */
    public static final String SAVE_KEY_RESULT_SRC = "result_src";
    /**
     * Holds the page the view was showing, so restore can reopen it; a missing entry falls back to
     * page 0.
     */
    private static final String SAVE_KEY_RESULT_PAGE_INDEX = "result_page_index";

    /**
     * Bound to the main looper, so posted work runs on the UI thread. onHide and updateNewAiAction
     * clear it, which drops any pending posts.
     */
    private final Handler mHandler;
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ControllerManager mControllerManager;
    private final ISTTWindow.IAIContract mAiSTTContract;
    private final DialogPresenterManager mDialogManager;
    private final AiMenuEventListener mAiMenuEventListener;
    /**
     * Order matters: index 0 is the originating action whose source info seeds new actions, and
     * each typed getter returns the first instance it finds.
     */
    private final List<AiMenuContract.IAiAction> mAiActions;
    private final OnSipListenerImpl mOnSipListener;
    private final OnCalledShowMethodListenerImpl mOnCalledShowMethodListenerImpl;

    /**
     * Set after a result is written into the note, so that the next releaseSelection, and the PDF
     * clear in onHide, leave the selection alone. onShow resets it, and releaseSelection clears it
     * when it skips a release.
     */
    private boolean mIsBlockingReleaseSelection = false;
    private AiMenuContract.IView mView;
    /**
     * Saved page layout state; null means no layout was recorded, and restore only writes these
     * fields back when they are non-null after the view is shown.
     */
    private Boolean mPageLayoutIsVertical;
    private Integer mPageLayoutColumn;

    public AiMenuResultViewPresenter(ComposerViewPresenter composerPresenter, ControllerManager controllerManager, ISTTWindow.IAIContract sttContract, DialogPresenterManager dialogManager, AiMenuEventListener listener) {
        mComposerViewPresenter = composerPresenter;
        mControllerManager = controllerManager;
        mAiSTTContract = sttContract;
        mDialogManager = dialogManager;

        mHandler = new Handler(Looper.getMainLooper());
        mAiMenuEventListener = listener;
        // The capacity of 2 is only an initial size; the list grows as follow-up actions are
        // added.
        mAiActions = new ArrayList<>(2);
        mOnSipListener = new OnSipListenerImpl();
        mOnCalledShowMethodListenerImpl = new OnCalledShowMethodListenerImpl();
    }

    public void setView(AiMenuContract.IView view) {
        mView = view;
    }

    @Override
    public void onChanged(int start, int end) {}

    /**
     * Body text is read-only while the composer is a PDF reader.
     */
    public boolean canEditBodyText() {
        return !mComposerViewPresenter.getComposerModel().isPDFReader();
    }

    /**
     * Accepts the bundle only if it carries the pid written in onSaveInstanceState and that pid
     * matches the current process. A bundle from a process that was killed and restarted has a
     * different pid and is rejected. containsKey is checked first, so the default value of getInt
     * is never compared.
     */
    public boolean canRestore(Bundle savedInstanceState) {
        return savedInstanceState.containsKey(TAG)
                && savedInstanceState.getInt(TAG) == Process.myPid();
    }

    /**
     * Two PDF cursor positions count as equal when both page index and cursor index match; no
     * other fields are compared.
     */
    private boolean equalPdfCursorPosition(SpenNotePdfCursorPosition spenNotePdfCursorPosition, SpenNotePdfCursorPosition spenNotePdfCursorPosition2) {
        return spenNotePdfCursorPosition.getPageIndex() == spenNotePdfCursorPosition2.getPageIndex() &&
                spenNotePdfCursorPosition.getCursorIndex() == spenNotePdfCursorPosition2.getCursorIndex();
    }

    /**
     * Needs at least one action in the list, because it copies the source info of action 0. It
     * adds a summary with a preset error type and does not execute it. With the China AI feature
     * it uses the streaming variant, as executeSummarize does.
     */
    public void addSummarize(Summarization.ErrorType errorType) {
        Summarization summarize;
        if (CscFeature.getInstance().isChinaAiFeature()) {
            summarize = new SummarizationStreaming(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        } else {
            summarize = new Summarization(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        }
        summarize.setErrorType(errorType);
        mAiActions.add(summarize);
    }

    /**
     * The first argument sets the format type and the second sets the error type. The action is
     * appended without being executed, and it is always the non-streaming AutoFormat.
     */
    public void addAutoFormat(AutoFormat.FormatType errorType, AutoFormat.ErrorType type) {
        AutoFormat autoFormat = new AutoFormat(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        autoFormat.setCurrentFormatType(errorType);
        autoFormat.setErrorType(type);
        mAiActions.add(autoFormat);
    }

    /**
     * A null action, or one that cannot act, shows the failed toast and releases the selection.
     * Adding to a new note also releases it. Any other target sets the blocking flag and returns,
     * so the next releaseSelection keeps the selection in place.
     */
    public void addTo(AiMenuContract.IAiAction aiAction, ResultOperation.AddTo addTo) {
        if (aiAction == null || !aiAction.canDoAction()) {
            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
        } else {
            aiAction.addTo(addTo);
            if (addTo != ResultOperation.AddTo.NewNote) {
                mIsBlockingReleaseSelection = true;
                return;
            }
        }
        releaseSelection();
    }

    public void addTranslation(Translation.ErrorType errorType) {
        Translation translation = new Translation(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        translation.setErrorType(errorType);
        mAiActions.add(translation);
    }

    /**
     * Replace is offered only for source type 1, the type that updateSelection matches against the
     * body-text selection; with an empty list the source info is null and this returns false.
     */
    public boolean canReplace() {
        return getSrcContentInfo() != null && getSrcContentInfo().getSrcType() == 1;
    }

    public void copy(AiMenuContract.IAiAction aiAction) {
        if (aiAction != null && aiAction.canDoAction()) {
            aiAction.copy();
        } else {
            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds a translation from action 0's source info. A target language that came from the Bixby
     * parameters is applied once and then reset to an empty string, so later translations from the
     * same source info do not pick it up again.
     */
    public void executeTranslate() {
        LoggerBase.d(TAG, "executeTranslate#");

        Translation translation = new Translation(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        String bixbyLastLanguage = translation.getSrcContentInfo().getAiBixbyParam().getTargetLanguage();
        if (!TextUtils.isEmpty(bixbyLastLanguage)) {
            LoggerBase.d(TAG, "executeTranslate# set language by bixby " + bixbyLastLanguage);
            translation.setLastLanguage(bixbyLastLanguage);
            translation.getSrcContentInfo().getAiBixbyParam().setTargetLanguage("");
        }

        mAiActions.add(translation);
        translation.execute();
    }

    /**
     * The summary translation shares the summary's source info and is linked to the summary before
     * it runs; removeSummaryTranslation later drops every such entry from the list.
     */
    public void executeTranslateSummary(Summarization summary) {
        LoggerBase.d(TAG, "executeTranslateSummary#");

        SummaryTranslation translation = new SummaryTranslation(summary.getSrcContentInfo(), mComposerViewPresenter);
        summary.setSummaryTranslation(translation);

        mAiActions.add(translation);
        translation.execute();
    }

    /**
     * Needs a non-empty list; the new summary is appended after the originating action and starts
     * right away, as the streaming variant when the China AI feature is on.
     */
    public void executeSummarize() {
        Summarization summarize;
        if (CscFeature.getInstance().isChinaAiFeature()) {
            summarize = new SummarizationStreaming(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        } else {
            summarize = new Summarization(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        }
        mAiActions.add(summarize);
        summarize.execute();
    }

    /**
     * Reuses an STT summarization that is already in the list, so calling this again does not add
     * a second one. The again flag is set on every call before execute.
     */
    public void executeSTTSummarize(ISTTWindow.IAIContract sttContract, boolean isSummarizeAgain) {
        STTSummarization summarization = getSTTSummarization();
        if (summarization == null) {
            if (CscFeature.getInstance().isChinaAiFeature()) {
                summarization = new STTSummarizationStreaming(sttContract, mComposerViewPresenter);
            } else {
                summarization = new STTSummarization(sttContract, mComposerViewPresenter);
            }
            mAiActions.add(summarization);
        }
        summarization.setIsSummarizeAgain(isSummarizeAgain);
        summarization.execute();
    }

    /**
     * The format type is set after the action is added but before execute, so the run uses the
     * requested type.
     */
    public void executeAutoFormat(AutoFormat.FormatType type) {
        AutoFormat autoFormat;
        if (CscFeature.getInstance().isChinaAiFeature()) {
            autoFormat = new AutoFormatStreaming(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        } else {
            autoFormat = new AutoFormat(mAiActions.get(0).getSrcContentInfo(), mComposerViewPresenter);
        }
        mAiActions.add(autoFormat);
        autoFormat.setCurrentFormatType(type);
        autoFormat.execute();
    }
    
    public Activity getActivity() {
        return mComposerViewPresenter.getActivity();
    }

    /**
     * Returns the live list, not a copy, so a change made by a caller changes the presenter's
     * actions.
     */
    public List<AiMenuContract.IAiAction> getAiActions() {
        return mAiActions;
    }

    /**
     * Streaming variants are assigned to AutoFormat here, so they match this getter too; it
     * returns the first match, or null.
     */
    public AutoFormat getAutoFormat() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof AutoFormat) {
                return (AutoFormat) aiAction;
            }
        }
        return null;
    }

    public int getBackgroundColor() {
        return mComposerViewPresenter.getBackgroundColor();
    }

    public int getBackgroundThemeColor() {
        return mComposerViewPresenter.getBackgroundThemeColor();
    }

    public ComposerViewPresenter getComposerViewPresenter() {
        return mComposerViewPresenter;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public RecognizedHw getRecognizedHw() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof RecognizedHw) {
                return (RecognizedHw) aiAction;
            }
        }
        return null;
    }

    public STTSummarization getSTTSummarization() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof STTSummarization) {
                return (STTSummarization) aiAction;
            }
        }
        return null;
    }

    public STTSummarizeTranslation getSTTSummarizeTranslation() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof STTSummarizeTranslation) {
                return (STTSummarizeTranslation) aiAction;
            }
        }
        return null;
    }

    public STTTabletLayoutAction getSTTTabletLayoutAction() {
        for (AiMenuContract.IAiAction iAiAction : mAiActions) {
            if (iAiAction instanceof STTTabletLayoutAction) {
                return (STTTabletLayoutAction) iAiAction;
            }
        }
        return null;
    }

    public STTTranslation getSTTTranslation() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof STTTranslation) {
                return (STTTranslation) aiAction;
            }
        }
        return null;
    }

    public SoftInputManager getSoftInputManager() {
        return mComposerViewPresenter.getSoftInputManager();
    }

    public SpellingCorrection getSpellingCorrection() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof SpellingCorrection) {
                return (SpellingCorrection) aiAction;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty list; otherwise the source info always comes from action 0,
     * whichever action was added last.
     */
    public SrcContentInfo getSrcContentInfo() {
        if (mAiActions.isEmpty()) {
            return null;
        }
        return mAiActions.get(0).getSrcContentInfo();
    }

    public Summarization getSummarization() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof Summarization) {
                return (Summarization) aiAction;
            }
        }
        return null;
    }

    public Translation getTranslation() {
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            if (aiAction instanceof Translation) {
                return (Translation) aiAction;
            }
        }
        return null;
    }

    public boolean hasBackgroundImage() {
        return mComposerViewPresenter.hasBackgroundImage();
    }

    public boolean isBackgroundColorInverted() {
        return mComposerViewPresenter.isBackgroundColorInverted();
    }

    /**
     * Needs a non-empty list; only the originating action is checked.
     */
    public boolean isRecognizedHwAiResult() {
        return mAiActions.get(0) instanceof RecognizedHw;
    }

    public boolean isSTTEditMode() {
        if (mAiSTTContract != null) {
            return mAiSTTContract.isEditMode();
        }
        return false;
    }

    public boolean isSTTSelectionMode() {
        if (mAiSTTContract == null) {
            return false;
        }
        return mAiSTTContract.getSTTPresenter().isSelectionMode();
    }

    /**
     * The keyboard is not counted as shown while STT edit mode is active, even if the input method
     * is up.
     */
    public boolean isShowingSip() {
        return !isSTTEditMode() && mComposerViewPresenter.getSoftInputManager().isInputMethodShown();
    }

    public boolean isSinglePageNote() {
        return mComposerViewPresenter.getComposerModel().isSingleMode();
    }

    public boolean isTabletLayout() {
        return AiViewUtils.isTabletLayout(mComposerViewPresenter.getComposerModel());
    }

    /**
     * True only in the PDF reader while the composer is in Writing mode.
     */
    public boolean needToBlockHideNavigationBar() {
        return mComposerViewPresenter.getComposerModel().isPDFReader() && mComposerViewPresenter.getComposerModel().getModeManager().isMode(Mode.Writing);
    }

    /**
     * Reverses initOnShow and onShow. It clears AI text formatting, keeps the PDF selection only
     * if a result was just written, removes the cursor listener, cancels convert-to-text, unblocks
     * the quick-note dialog, drops pending posts and removes both soft-input listeners.
     */
    public void onHide() {
        mComposerViewPresenter.getComposerControllerManager().getComposerAiController().clearAiTextFormat();
        if (!mIsBlockingReleaseSelection) {
            mComposerViewPresenter.getPdfManager().clearSelection();
        }
        mComposerViewPresenter.getListenerManager().setCursorChangedListener(null);
        mComposerViewPresenter.getWritingToolManager().setConvertToTextCancelListener(null);
        mComposerViewPresenter.getWritingToolManager().cancelConvertToText();
        mComposerViewPresenter.getWritingToolManager().setAutoFormatListener(null);
        mDialogManager.getQuickNoteDialogPresenter().blockToShow(false);
        if (mComposerViewPresenter.getView() != null) {
            mComposerViewPresenter.getView().requestFocus();
        }
        // Drops pending posts, such as the fit-to-screen reset queued by setAlwaysFitPageToScreen,
        // together with any other messages on this handler.
        mHandler.removeCallbacksAndMessages(null);
        mAiMenuEventListener.onHide();

        mComposerViewPresenter.getSoftInputManager().removeOnSipListener(mOnSipListener);
        mComposerViewPresenter.getSoftInputManager().setOnCalledShowMethodListener(null);
    }

    /**
     * Saves only while the view is showing. updateSelection runs before the source info is
     * parcelled, so the saved selected flag matches the composer's current selection rather than
     * the stale one.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mView != null && mView.isShowing()) {
            mView.onSaveInstanceState(outState);
            outState.putInt(TAG, Process.myPid());
            for (AiMenuContract.IAiAction aiAction : mAiActions) {
                aiAction.onSaveInstanceState(outState);
            }
            SrcContentInfo srcContentInfo = getSrcContentInfo();
            updateSelection(srcContentInfo);
            outState.putParcelable(SAVE_KEY_RESULT_SRC, getSrcContentInfo());
            outState.putInt(SAVE_KEY_RESULT_PAGE_INDEX, mView.getCurrentPageIndex());
            LoggerBase.d(TAG, "onSaveInstanceState# pageIndex = " + mView.getCurrentPageIndex() + " " + (srcContentInfo == null ? null : Boolean.valueOf(srcContentInfo.isSelected())));
        }
    }

    /**
     * The flag is reset before initOnShow so a previous session's block cannot suppress this
     * session's release.
     */
    public void onShow() {
        mIsBlockingReleaseSelection = false;
        initOnShow();

        mAiMenuEventListener.onShow();

        mComposerViewPresenter.getSoftInputManager().addOnSipListener(mOnSipListener);
        mComposerViewPresenter.getSoftInputManager().setOnCalledShowMethodListener(mOnCalledShowMethodListenerImpl);
    }

    /**
     * On a locked screen it returns early, with no toast and no selection release.
     */
    public void overwrite(AiMenuContract.IAiAction iAiAction) {
        if (mComposerViewPresenter.isLockedScreen()) {
            LoggerBase.d(TAG, "overwrite# blocking");
            return;
        }
        if (iAiAction == null || !iAiAction.canDoAction()) {
            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
        } else {
            // After a successful overwrite it sets the block, so the next releaseSelection leaves
            // the new text selected.
            iAiAction.overwrite();
            mIsBlockingReleaseSelection = true;
            return;
        }
        releaseSelection();
    }

    /**
     * When text is selected, a pending block is used up and the selection kept; otherwise the
     * selection collapses to its start. When nothing is selected, any convert-to-text in progress
     * is canceled instead.
     */
    public void releaseSelection() {
        if (mComposerViewPresenter.getTextManager().isSelected()) {
            if (mIsBlockingReleaseSelection) {
                mIsBlockingReleaseSelection = false;
                return;
            }
            int[] cursorFromFocusedTextBox = mComposerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
            // For example, a focused selection of [5, 12] moves the body-text cursor to 5, which
            // ends the selection.
            mComposerViewPresenter.getDoc().getBodyText().setCursorPosition(cursorFromFocusedTextBox[0]);
            return;
        }
        mComposerViewPresenter.getWritingToolManager().cancelConvertToText();
    }

    public void removeSummaryTranslation() {
        // Removes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<AiMenuContract.IAiAction> iterator = mAiActions.iterator();
        while (iterator.hasNext()) {
            AiMenuContract.IAiAction next = iterator.next();
            if (next instanceof SummaryTranslation) {
                iterator.remove();
            }
        }
    }

    /**
     * Brings the saved state back into the current actions, shows the view on the saved page, and
     * restarts handwriting recognition if its source is still selected.
     */
    public void restore(Bundle bundle, SrcContentInfo srcContentInfo) {
        // Makes the input index one past the completed index. For example, completed 2 with input
        // 4 becomes input 3, so the next run resumes right after the last finished item.
        if (srcContentInfo.getInputIndex() - srcContentInfo.getCompletedIndex() != 1) {
            srcContentInfo.setInputIndex(srcContentInfo.getCompletedIndex() + 1);
        }
        Boolean pageLayoutIsVerticalBackup = null;
        RecognizedHw recognizedHw = null;
        for (AiMenuContract.IAiAction aiAction : mAiActions) {
            // Relies on list order: once a RecognizedHw has been restored, any later
            // SpellingCorrection is given the recognized handwriting note as its source note.
            if (recognizedHw != null && aiAction instanceof SpellingCorrection) {
                srcContentInfo.setSrcNote(recognizedHw.getRecognizedHwNote());
            }
            aiAction.restoreState(bundle, srcContentInfo);
            if (aiAction instanceof RecognizedHw) {
                recognizedHw = (RecognizedHw) aiAction;
            }
        }
        // The layout fields are saved before the view is shown. Afterwards, if they are non-null,
        // they are set back to the saved values, including null when nothing was recorded before.
        Integer pageLayoutColumnBackup;
        if (mPageLayoutIsVertical != null) {
            pageLayoutColumnBackup = mPageLayoutColumn;
            pageLayoutIsVerticalBackup = mPageLayoutIsVertical;
        } else {
            pageLayoutColumnBackup = null;
        }

        int pageIndex = bundle.getInt(SAVE_KEY_RESULT_PAGE_INDEX, 0);
        LoggerBase.d(TAG, "restore# pageIndex = " + pageIndex);
        mView.show(mComposerViewPresenter.getActivity(), false, pageIndex);
        if (srcContentInfo.getInputList() != null) {
            LoggerBase.d(TAG, "inputSize: " + srcContentInfo.getInputList().size() + " inputIndex: " + srcContentInfo.getInputIndex() + " completedIndex: " + srcContentInfo.getCompletedIndex());
            // The stopped toast shows when some but not all items finished. For example, with 5
            // inputs, completed index 2 shows it, while 4 (all done) or -1 (none done) does not.
            if (srcContentInfo.getCompletedIndex() != srcContentInfo.getInputList().size() - 1 && srcContentInfo.getCompletedIndex() >= 0) {
                ToastHandler.show(getActivity(), R.string.ai_stopped, Toast.LENGTH_SHORT);
            }
        }

        if (recognizedHw != null) {
            // If the handwriting source was still selected, recognition restarts; otherwise there
            // is nothing to recognize, so the settings button is disabled.
            if (recognizedHw.getSrcContentInfo().isSelected()) {
                recognizedHw.restoreRecognize();
            } else {
                mView.setDisableSettingBtn();
            }
        }

        if (mPageLayoutIsVertical != null) {
            mPageLayoutColumn = pageLayoutColumnBackup;
            mPageLayoutIsVertical = pageLayoutIsVerticalBackup;
        }
    }

    /**
     * Expects an empty list. If the list is not empty, it logs an error. If an STT tablet layout
     * action was present, it sets STT to replay mode and shows the floating controller only when
     * the new action is also a tablet layout action. It then clears the list, so the new action
     * becomes action 0.
     */
    public void setAiAction(AiMenuContract.IAiAction iAiAction) {
        if (!mAiActions.isEmpty()) {
            LoggerBase.e(TAG, "setAiAction# unexpected case");
            if (getSTTTabletLayoutAction() != null) {
                mAiSTTContract.getSTTPresenter().setMode(STTMode.REPLAY);
                mAiSTTContract.getSTTPresenter().getSTTFloatingController().setShowingState(iAiAction instanceof STTTabletLayoutAction);
            }
            mAiActions.clear();
        }
        mAiActions.add(iAiAction);

        if (iAiAction instanceof RecognizedHw) {
            ((RecognizedHw) iAiAction).setConstruct(new RecognizedHw.Contract() {
                @Override
                public void clearSelection() {
                    mComposerViewPresenter.getWritingToolManager().cancelConvertToText();
                    LoggerBase.i(TAG, "clearSelection# cancel ConvertToText");
                }

                @Override
                public void setProgress(boolean value) {
                    if (value) {
                        mView.showNormalProgress();
                    } else {
                        mView.hideNormalProgress();
                    }
                }

                @Override
                public void requestClose() {
                    mView.hide();
                }
                
                @Override
                public void onClosedCTT() {
                    mView.setDisableSettingBtn();
                    // Turns off the context-menu delegate that initOnShow turned on.
                    mComposerViewPresenter.setContextMenuDelegate(false, null);
                }
            });
        }
    }

    /**
     * The always-fit setting is on now and goes off when the main handler runs the posted reset,
     * after the main-thread work already queued. If onHide clears the handler first, the reset
     * does not run.
     */
    public void setAlwaysFitPageToScreen() {
        mComposerViewPresenter.setAllwaysFitPageToScreen(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mComposerViewPresenter.setAllwaysFitPageToScreen(false);
            }
        });
    }

    /**
     * Only a true argument does anything. It blocks release only once the AI controller no longer
     * needs to release on the first move, meaning the first cursor change after initOnShow has
     * already happened.
     */
    public void setBlockingReleaseSelection(boolean isBlocking) {
        if (isBlocking) {
            mIsBlockingReleaseSelection = !mComposerViewPresenter.getComposerControllerManager()
                    .getComposerAiController().isNeedToReleaseAiSelectionOnFirstMove();
        }
    }

    /**
     * Does nothing while another task is running. The drag starts only from the task's success
     * callback, using the returned clip data and the text box's text; an error is ignored.
     */
    public void startDragAndDrop(View view, SpenObjectTextBox sttBox) {
        if (mControllerManager.getTaskController().isRunning()) {
            LoggerBase.e(TAG, "startDragAndDrop# getTaskController isRunning");
            return;
        }
        LoggerBase.d(TAG, "startDragAndDrop# ");

        final TaskStartDrag.InputValues inputValues = new TaskStartDrag.InputValues(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getObjectManager()
                , view, sttBox);
        final TaskStartDrag task = new TaskStartDrag();

        Task.Callback<TaskStartDrag.ResultValues> callback = new Task.Callback<TaskStartDrag.ResultValues>() {
            @Override
            public void onSuccess(TaskStartDrag.ResultValues resultValues) {
                task.startDragAndDrop(inputValues, resultValues.getClipData(), sttBox.getText(), null);
            }

            @Override
            public void onError(TaskStartDrag.ResultValues resultValues) {
            }
        };

        mControllerManager.getTaskController().execute(task, inputValues, callback, false);
    }

    /**
     * Cancels only the most recently added action, and only if it is a summary, spelling
     * correction or auto-format; any other type is left running. The list must not be empty.
     */
    public void stopContinues() {
        AiMenuContract.IAiAction iAiAction = mAiActions.get(mAiActions.size() - 1);
        if (iAiAction instanceof Summarization) {
            ((Summarization) iAiAction).cancel();
        } else if (iAiAction instanceof SpellingCorrection) {
            ((SpellingCorrection) iAiAction).cancel();
        } else if (iAiAction instanceof AutoFormat) {
            ((AutoFormat) iAiAction).cancel();
        }
    }

    /**
     * Swaps in a new originating action while the view stays open. Pending posts are dropped,
     * setAiAction clears the list, and initOnShow reattaches the composer hooks; the soft-input
     * listeners from onShow stay registered.
     */
    public void updateNewAiAction(AiMenuContract.IAiAction iAiAction) {
        mHandler.removeCallbacksAndMessages(null);
        setAiAction(iAiAction);
        mView.updateNewAiAction();
        initOnShow();
    }

    /**
     * Needs a non-empty list. It arms release-on-first-move, so the first cursor change clears the
     * AI text formatting exactly once. It also enables the context-menu delegate and blocks the
     * quick-note dialog; onHide later undoes the cursor listener and the quick-note block.
     */
    private void initOnShow() {
        AiMenuContract.IAiAction iAiAction = mAiActions.get(0);
        if (iAiAction instanceof RecognizedHw) {
            ((RecognizedHw) iAiAction).initListener();
        }

        mComposerViewPresenter.getComposerControllerManager().getComposerAiController().setNeedToReleaseAiSelectionOnFirstMove(true);
        mComposerViewPresenter.getListenerManager().setCursorChangedListener(new SpenCursorChangedListener() {
            @Override
            public void onChanged(int i, int i1) {
                if (mComposerViewPresenter.getComposerControllerManager().getComposerAiController().isNeedToReleaseAiSelectionOnFirstMove()) {
                    mComposerViewPresenter.getComposerControllerManager().getComposerAiController().setNeedToReleaseAiSelectionOnFirstMove(false);
                    mComposerViewPresenter.getComposerControllerManager().getComposerAiController().clearAiTextFormat();
                }
                // Replace is enabled only for a real range. For example, (4, 4) is a caret and
                // disables it, while (4, 9) enables it.
                mView.setEnableReplace(i != i1);
            }
        });
        mComposerViewPresenter.setContextMenuDelegate(true, null);
        mDialogManager.getQuickNoteDialogPresenter().blockToShow(true);
    }

    private void setHiddenStateTablet() {
        ComposerControllerManager manager = mComposerViewPresenter.getComposerControllerManager();
        if (mPageLayoutIsVertical != null) {
            PageLayoutState state = manager.getCvPageSettingController().getPageLayoutState();
            manager.getCvPageSettingController().setPageLayout(mPageLayoutColumn, state.getRow(), !mPageLayoutIsVertical, mPageLayoutIsVertical);
        }
    }

    private void setPageLayout() {
        ComposerControllerManager manager = mComposerViewPresenter.getComposerControllerManager();
        PageLayoutState state = manager.getCvPageSettingController().getPageLayoutState();
        if (!state.isTwoPage() && state.isVertical()) {
            mPageLayoutIsVertical = null;
            mPageLayoutColumn = null;
        } else {
            mPageLayoutColumn = state.getColumn();
            mPageLayoutIsVertical = state.isVertical();
            manager.getCvPageSettingController().setPageLayout(1, state.getRow(), false, true);
        }
        manager.getScrollController().fitPageWidth();
    }

    /**
     * Recomputes the source's selected flag. Type 1 (body text) needs the focused cursor range to
     * equal the stored start and end. Type 2 follows whether handwriting recognition is selecting.
     * Type 0 (PDF) needs both selection ends to equal the stored positions. Other types keep their
     * flag.
     */
    private void updateSelection(SrcContentInfo srcContentInfo) {
        if (srcContentInfo == null) {
            return;
        }
        if (srcContentInfo.getSrcType() != 1) {
            boolean z = false;
            if (srcContentInfo.getSrcType() == 2) {
                // Type 2 relies on a RecognizedHw being in the list, since getRecognizedHw is
                // dereferenced without a null check.
                if (getRecognizedHw().isSelecting()) {
                    z = true;
                }
                srcContentInfo.setSelected(z);
                return;
            } else if (srcContentInfo.getSrcType() != 0) {
                // Source types other than 0, 1 and 2 return here and keep whatever selected flag
                // they already had.
                return;
            } else {
                // If the PDF has no selection, or its start differs from the stored start, control
                // falls through and the flag is set to false below.
                if (mComposerViewPresenter.getPdfManager().hasSelectedText() && equalPdfCursorPosition(mComposerViewPresenter.getPdfManager().getStartSelectionCursorPosition(), srcContentInfo.mPdfStartPos.getSpenPdfSelectionPos())) {
                    if (equalPdfCursorPosition(mComposerViewPresenter.getPdfManager().getEndSelectionCursorPosition(), srcContentInfo.mPdfEndPos.getSpenPdfSelectionPos())) {
                        z = true;
                    }
                    srcContentInfo.setSelected(z);
                    return;
                }
            }
        } else if (mComposerViewPresenter.getObjectManager().isSelectedBodyText() && mComposerViewPresenter.getTextManager().isSelected()) {
            int[] cursorFromFocusedTextBox = mComposerViewPresenter.getTextManager().getCursorFromFocusedTextBox();
            // For example, stored 3 to 10 with a focused range of [3, 10] marks the source
            // selected, while [3, 9] does not.
            srcContentInfo.setSelected(cursorFromFocusedTextBox[0] == srcContentInfo.mStartPos && cursorFromFocusedTextBox[1] == srcContentInfo.mEndPos);
            return;
        }
        srcContentInfo.setSelected(false);
    }
    /**
     * Registered in onShow and removed in onHide. It shrinks the result view while the keyboard is
     * up and expands it again when the keyboard hides, except in STT edit mode.
     */
    public class OnSipListenerImpl implements SoftInputManager.OnSipListener {
        @Override
        public void onShow() {
            if (!isSTTEditMode()) {
                mView.minimizeView();
            }
        }

        @Override
        public void onHide() {
            if (!isSTTEditMode()) {
                mView.expandView();
            }
        }
    }

    /**
     * Minimizes the view as soon as a show request for the keyboard is made, again except in STT
     * edit mode; it is registered and cleared together with the SIP listener.
     */
    public class OnCalledShowMethodListenerImpl implements SoftInputManager.OnCalledShowMethodListener {
        @Override
        public void onCalledShow() {
            if (!isSTTEditMode()) {
                mView.minimizeView();
            }
        }
    }
}
