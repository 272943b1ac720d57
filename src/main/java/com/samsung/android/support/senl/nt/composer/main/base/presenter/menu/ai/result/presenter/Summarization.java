/*
 * Runs a text-summary request over a text selection and keeps the result and a copy of the source
 * in separate notes. The constructor and execute() split the selected text into input units.
 * summarize() hands one unit to a Summarizer. Its callback either replaces the result note (first
 * unit) or appends to it (later units), and then starts the next unit while units remain. The
 * copy, overwrite and addTo actions push the result into the composer. Work done after the summary
 * is created is cleared by cancel() and clear(). Saved state relies on this object's backup fields
 * as well as a Bundle flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.AiMaxLength;
import com.samsung.android.support.senl.nt.base.common.ai.common.SummaryStyle;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SummaryOptionDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.TextStyleHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.Summarizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 *  요약 결과 object 를 관리
 */
public class Summarization implements AiMenuContract.IAiAction {
    /**
     * Inputs whose trimmed length is below this are refused by isLimitedMinLength; it is also the
     * lower bound passed when dividing input into units.
     */
    public static final int MIN_LENGTH = 200;
    private final static String TAG = Logger.createTag("Summarization", "AMT");
    /**
     * Default unit size for divideInput. Outside the China feature, getMaxLength may swap it for a
     * language-specific limit.
     */
    public static final int MAX_LENGTH = CscFeature.getInstance().isChinaAiFeature() ? 6000 : 5000;
    AiMenuContract.ResultListener mResultListener;
    ComposerViewPresenter mComposerViewPresenter;
    Summarizer mSummarizer;
    SpenWNote mResultNote;
    SpenWNote mOriginalNote;
    /**
     * Spans captured from the original note in makeOriginNote, passed to
     * AiViewUtils.updateOriginalTextColor each time a unit completes.
     */
    ArrayList<SpenTextSpanBase> mOriginalTextSpanList;
    /**
     * Holds a copy of the original text between onSaveInstanceState and restoreState; it lives in
     * this object, not in the Bundle.
     */
    private SpenObjectTextBox mBackupOrigin;
    private SpenObjectTextBox mBackupResult;
    LanguageIdentifier mLanguageIdentifier;

    String mLastErrorMessage = null;   // application level error
    boolean mIsStreamingMode = false;
    /**
     * Only read in updateState; while true, each finished unit immediately triggers the summary of
     * the next unit.
     */
    boolean mIsAutoProcessing = true;   // completed text 가 입력될 때마다 다음 요약 unit의 요약을 진행한다.

    SummaryOption mOption;
    /**
     * Both start at STANDARD. mBeforeOption is the value cancel() restores when a run started
     * after an option change is abandoned.
     */
    SummaryOption mBeforeOption = mOption = SummaryOption.STANDARD;

    ErrorType mErrorType = null;
    /**
     * Main-thread handler; first-unit callbacks post listener calls here, and cancel() drops
     * anything still queued.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    SrcContentInfo mSrcContentInfo;
    SummaryTranslation mSummaryTranslation;

    public Summarization(SrcContentInfo srcContentInfo, ComposerViewPresenter composerViewPresenter) {
        mSrcContentInfo = srcContentInfo;
        mComposerViewPresenter = composerViewPresenter;
        mLanguageIdentifier = new LanguageIdentifier();
        // Splitting happens at construction so getNextInput has units ready before the first
        // execute().
        divideInput();
    }

    /**
     * 입력 데이터를 MAX_LENGTH 길이 단위로 분리
     */
    private void divideInput() {
        String inputStr = mSrcContentInfo.getSelectedText();
        // Length limit depends on the whole selection; e.g. outside the China feature a
        // 4000-character selection keeps 5000, while an 8000-character one may get a
        // language-based limit.
        int maxLength = getMaxLength(mSrcContentInfo.getSelectedText(), mLanguageIdentifier);
        mSrcContentInfo.divideInputUnit(inputStr, MIN_LENGTH, maxLength);
    }

    /**
     *  최소 길이 조건 및 최대 길이 조건 확인 & Trim
     * @return 사용자 데이터가 기능 실행이 가능한 길이인지 체크한다.
     */
    public static boolean checkLimitationAndSplit(Context context, SrcContentInfo srcContentInfo, LanguageIdentifier languageIdentifier) {
        // Returns true only when the selection is between MIN_LENGTH and 10000 characters. An
        // over-long selection is shortened in place, yet false is still returned, so the caller
        // must re-check or retry.
        String inputStr = srcContentInfo.getSelectedText();

        // min range check
        if (isLimitedMinLength(context, inputStr, true)) {
            return false;
        }

        // max range check
        if (inputStr.length() > 10000) {
            String msg = context.getResources().getString(R.string.ai_error_reselect_maximum_characters);
            AiCommonUtil.showCustomToast(context, msg);
            if (srcContentInfo.mSrcType == 1) {
                srcContentInfo.mEndPos = srcContentInfo.mStartPos + 10000;
            }
            srcContentInfo.setSelectedText(TextUtil.subString(srcContentInfo.getSelectedText(), 0, 10000,
                    true));
            return false;
        }
        return true;
    }

    /**
     * Uses the trimmed length, so 250 characters that are mostly whitespace can still fail. The
     * context is only touched when showToast is true, which lets canExecute pass null.
     */
    public static boolean isLimitedMinLength(Context context, @NonNull String inputStr, boolean showToast) {
        if (inputStr.trim().length() < MIN_LENGTH) {
            if (showToast) {
                String msg = ErrorType.MINIMUM.getMsg(context);
                AiCommonUtil.showCustomToast(context, msg);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns 10000 as the cap when the input exceeds it, after showing a toast, and 0 when no cap
     * applies.
     */
    public static int checkMaxLimitation(Context context, String inputStr, LanguageIdentifier languageIdentifier) {
        int max = 10000;
        if (inputStr.length() > max) {
            String msg = context.getResources().getString(R.string.ai_error_cant_summarize_text_with_more_than);
            AiCommonUtil.showCustomToast(context, msg);
            return max;
        }
        return 0;
    }

    /**
     * Static bridge that lets the inner callback classes reach the private makeSummaryTextBox.
     */
    public static SpenObjectTextBox makeSummaryTextBoxFor(Summarization summarization, String summaryStr) {
        return summarization.makeSummaryTextBox(summaryStr);
    }

    public SummaryTranslation getSummaryTranslation() {
        return mSummaryTranslation;
    }

    /**
     * Links both objects in both directions so the translation side can reach this summarization.
     */
    public void setSummaryTranslation(SummaryTranslation summaryTranslation) {
        mSummaryTranslation = summaryTranslation;
        if (mSummaryTranslation != null) {
            mSummaryTranslation.setSummarization(this);
        }
    }

    public void setResultListener(AiMenuContract.ResultListener resultListener) {
        mResultListener = resultListener;
    }

    /**
     * Each option carries the SummaryStyle name that execute and updateState convert back with
     * SummaryStyle.valueOf.
     */
    public enum SummaryOption {
        STANDARD(SummaryStyle.SHORT.name()),
        DETAIL(SummaryStyle.LONG.name());

        final String mSCSOptionStr;

        SummaryOption(String SCSOptionStr) {
            mSCSOptionStr = SCSOptionStr;
        }

        public String getSCSOptionStr() {
            return mSCSOptionStr;
        }
    }

    /**
     * Object replacement characters are stripped before sending. The first call uses a callback
     * that replaces the result, later calls one that appends. Clearing mLastErrorMessage here lets
     * a retry save state again.
     */
    public void summarize(String summaryData, SummaryStyle summaryStyle, boolean firstSummarize) {
        LoggerBase.d(TAG, "summarize# " + summaryStyle.name());
        summaryData = UnicodeUtils.removeUnicodeFromText("\ufffc", summaryData);
        mLastErrorMessage = null;
        mSummarizer = new Summarizer(summaryData, summaryStyle);
        mSummarizer.registerCallback(firstSummarize ? new SummarizeCallback() : new SummarizeCallbackNext());
        mSummarizer.execute();

        // The progress notice is only sent for follow-up units; the first unit is reported through
        // onCompleted or onFailed.
        if (!firstSummarize) {
            mResultListener.onProgressing();
        }
    }

    /**
     * Handles the result of the first unit: replaces the result note, then chains to the next
     * unit.
     */
    public class SummarizeCallback implements Operator.Callback {
        @Override
        public void onSuccess(@NonNull String resultStr, boolean isCompleted) {
            ComposerLogger.logWithFlag("SummarizeCallback#onCompleted# ", isCompleted, getTag());
            // A null mSummarizer means cancel() or a newer request has taken over, so a late
            // result is dropped.
            if (mSummarizer == null) {
                return;
            }
            mSummarizer = null;
            makeResultNote(resultStr);
            if (mResultListener != null) {
                // The listener is called on the main thread and checked again there, since clear()
                // may have removed it before the post runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            mResultListener.onCompleted(isCompleted);
                        }
                    }
                });
            }

            updateState();
        }

        @Override
        public boolean onFailed(@NonNull String errorMsg) {
            // Clearing the summarizer marks the run as finished, so isWorking returns false; the
            // mapped message is kept for onSaveInstanceState to see.
            mSummarizer = null;
            String finalErrorMsg = getErrorMessage(errorMsg);
            mLastErrorMessage = finalErrorMsg;
            if (mResultListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            mResultListener.onFailed(finalErrorMsg);
                        }
                    }
                });
            }

            // Returns true after reporting the failure to the listener.
            return true;
        }

        @Override
        public void onRetry(Runnable actionAfterRetry) {
            AiCommonUtil.executeRetryAction(actionAfterRetry);
        }

        /**
         * Advances the completed index first so the original-text colouring reflects the unit just
         * done. The next unit is only requested when a result note exists and auto processing is
         * on.
         */
        public void updateState() {
            mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);
            AiViewUtils.updateOriginalTextColor(mComposerViewPresenter.getActivity(), mSrcContentInfo, mOriginalNote,
                    mOriginalTextSpanList);
            if (mResultNote != null && mIsAutoProcessing && mSrcContentInfo.hasNextInputUnit()) {
                String summaryData = mSrcContentInfo.getNextInput();
                summarize(summaryData, SummaryStyle.valueOf(mOption.getSCSOptionStr()), false);
            }
        }
    }

    /**
     * Handles later units: appends instead of replacing, and notifies the listener directly on the
     * calling thread, passing true when no unit remains.
     */
    public class SummarizeCallbackNext extends SummarizeCallback {

        @Override
        public void onSuccess(@NonNull String resultStr, boolean isCompleted) {
            ComposerLogger.logWithFlag("SummarizeCallbackNext#onCompleted# ", isCompleted, getTag());
            if (mSummarizer == null) {
                return;
            }
            mSummarizer = null;
            appendResult(resultStr);
            if (mResultListener != null) {
                mResultListener.onNextCompleted(!hasNext());
            }
            updateState();
        }

        /**
         * Separates the new block from existing text with a blank line, clears the task style on
         * the inserted break, then appends the whole new text box with its styling.
         */
        private void appendResult(String resultStr) {
            SpenObjectTextBox newTextBox = makeSummaryTextBoxFor(Summarization.this, resultStr);
            SpenObjectTextBox keepText = mResultNote.getBodyText();
            if (keepText != null) {
                String text = keepText.getText();
                keepText.insertText("\n\n", text.length());
                new TextStyleHelper(keepText).removeTask(new int[] { text.length() + 1, text.length() + 2 });

                mResultNote.getBodyText().insertText(keepText.getText().length(), newTextBox, 0, newTextBox.getText().length());
            }
        }
    }

    /**
     * Appends one paragraph plus a blank line, styling only the paragraph. Example: empty box and
     * "Hello" gives st=0, ft=5, text "Hello\n\n", font size and task on {0,5}, task removed on
     * {6,7}; a second line "World" then starts at 7.
     */
    public void applyFormat(String textAddNewLine, TextStyleHelper textStyleHelper, int fontSize) {
        SpenObjectShape tb = textStyleHelper.getObjectTextBox();
        String preText = tb.getText();

        int st = preText.length();
        int ft = st + textAddNewLine.length();

        int[] styleRange = { st, ft };

        tb.insertText(textAddNewLine + "\n\n", st);
        textStyleHelper.setFontSize(fontSize, styleRange);
        textStyleHelper.setTask(styleRange);
        textStyleHelper.removeTask(new int[] { ft + 1, ft + 2 });

    }

    /**
     * True whenever the body holds any character, including the single space left by
     * clearResultText.
     */
    public boolean hasResult() {
        return mResultNote != null && mResultNote.getBodyText() != null
                && !TextUtils.isEmpty(mResultNote.getBodyText().getText());
    }

    @Override
    public boolean canDoAction() {
        if (mResultNote == null) {
            return false;
        }
        SpenObjectShape resText = mResultNote.getBodyText();
        return resText != null && resText.getText().length() > 0;
    }

    /**
     * Returns null when the selection is long enough; only MINIMUM is reported, never a maximum
     * error.
     */
    public ErrorType canExecute() {
        if (isLimitedMinLength(null, mSrcContentInfo.getSelectedText(), false)) {
            return ErrorType.MINIMUM;
        }
        return null;
    }

    /**
     * The China feature always uses MAX_LENGTH. Elsewhere the language is only identified when the
     * text is longer than 5000 characters and an identifier is given.
     */
    public static int getMaxLength(String inputText, LanguageIdentifier languageIdentifier) {
        int length = inputText.length();
        int maxLength = MAX_LENGTH;
        if (!CscFeature.getInstance().isChinaAiFeature()) {
            if (length > maxLength) {
                if (languageIdentifier != null) {
                    Locale locale = languageIdentifier.identifyLanguageSync(AiMaxLength.getIdentifyTargetStr(inputText));
                    maxLength = AiMaxLength.getSummaryMax(locale);
                    ComposerLogger.logWithLength(new StringBuilder("getMaxLength# locale:").append(locale)
                            .append(" maxLength = ").append(maxLength).append(" / "), length, TAG);
                }
            }
        }
        return maxLength;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public String getLastErrorMessage() {
        return mLastErrorMessage;
    }

    public SpenWNote getResultNote() {
        return mResultNote;
    }

    /**
     * Reuses an existing note by clearing its text, so each first-unit result replaces the
     * previous one. Returns null only when the note cannot be created.
     */
    public SpenWNote makeResultNote(String summaryStr) {
        // result note 생성
        if (mResultNote == null) {
            mResultNote = makeInitialNote();
            if (mResultNote == null) {
                return null;
            }
        } else {
            mResultNote.getBodyText().removeAllText();
        }

        if (mResultNote.getBodyText() != null) {
            SpenObjectTextBox summarizeData = makeSummaryTextBox(summaryStr);
            mResultNote.getBodyText().copy(summarizeData);
            AiViewUtils.setResultTextBoxState(mResultNote.getBodyText());
        }
        return mResultNote;
    }

    public SpenWNote getOriginalNote() {
        return mOriginalNote;
    }
    /**
     * 원본 텍스트 Document
     */
    public void makeOriginNote() {
        // 이미 생성된 document 가 있으면 만들지 않는다.
        if (mOriginalNote != null) {
            LoggerBase.d(TAG, "makeOriginNote# already created");
            return;
        }
        Activity activity = mComposerViewPresenter.getActivity();
        mOriginalNote = ResultNoteManager.makeNote(activity, mComposerViewPresenter.getDoc());
        if (mOriginalNote == null) {
            LoggerBase.e(TAG, "makeOriginNote# mOriginalNote is null");
            return;
        }
        // Type 0 inserts the plain selected string; other types copy the styled range from the
        // composer body.
        if (mSrcContentInfo.getSrcType() == 0) {
            mOriginalNote.getBodyText().insertText(mSrcContentInfo.getSelectedText(), 0);
        } else {
            SpenObjectShape curShape = mComposerViewPresenter.getDoc().getBodyText();
            // Clamps the copy to the last index of the document, e.g. body length 101 and mEndPos
            // 150 give endPos min(149, 100) = 100.
            int docLength = curShape.getText().length() - 1;
            int endPos = Math.min(mSrcContentInfo.mEndPos - 1, docLength);
            mOriginalNote.getBodyText().copyText(curShape, mSrcContentInfo.mStartPos, endPos);
        }
        SpenObjectTextBox copiedNoteText = mOriginalNote.getBodyText();
        AiViewUtils.setResultTextBoxState(copiedNoteText);
        AiViewUtils.applyDefViewerSpFontSizeAll(mComposerViewPresenter.getActivity(), copiedNoteText);
        // Spans are taken after styling so later colour updates start from the displayed state.
        mOriginalTextSpanList = copiedNoteText.getTextSpan();
    }

    /**
     * Wraps ResultNoteManager.makeNote with an error log; the result can be null.
     */
    private SpenWNote makeInitialNote() {
        Activity activity = mComposerViewPresenter.getActivity();
        SpenWNote resultNote = ResultNoteManager.makeNote(activity, mComposerViewPresenter.getDoc());
        if (resultNote == null) {
            LoggerBase.e(TAG, "makeNote# mResultNote is null");
            resultNote = null;
        }
        return resultNote;
    }

    /**
     * Builds a styled text box from raw summary output: each non-blank line becomes a paragraph
     * formatted by applyFormat. The trailing blank line left by the last paragraph is trimmed
     * afterwards.
     */
    private SpenObjectTextBox makeSummaryTextBox(String summaryStr) {
        SpenObjectTextBox summarizeData = mComposerViewPresenter.getObjectManager().getNewBodyText();
        if (mIsStreamingMode && mSrcContentInfo != null) {
            // Only streaming mode with source type 2 forces the default alignment.
            if (mSrcContentInfo.mSrcType == 2) {  // 스트리밍 모드에서는 기본 정렬값 설정
                summarizeData.setTextAlignment(Alignment.getDefaultAlign());
            }
        }
        int fontSize = AiViewUtils.getDefViewerSpFontSize(mComposerViewPresenter.getActivity());
        summarizeData.setFontSize(fontSize);
        TextStyleHelper textStyleHelper = new TextStyleHelper(summarizeData);
        String[] splitText = splitSentence(summaryStr);
        for (String s : splitText) {
            applyFormat(s, textStyleHelper, fontSize);
        }
        removeLinefeed(summarizeData);
        return summarizeData;
    }

    /**
     * Counts line feeds among the last two characters and removes that many from the end. Example:
     * "Hello\n\nWorld\n\n" (14 chars) has '\n' at 13 and 12, so 2 are removed, leaving
     * "Hello\n\nWorld". Texts of 2 characters or fewer are left unchanged.
     */
    private void removeLinefeed(SpenObjectTextBox summarizeData) {
        String text = summarizeData.getText();
        if (text.length() > 2) {
            int count = 0;
            int endIndex = text.length()-2;
            for (int i = text.length()-1; i >= endIndex; i--) {
                if (text.charAt(i) == '\n') {
                    count++;
                }
            }
            if (count > 0) {
                summarizeData.removeText(summarizeData.getText().length() - count, count);
            }
        }
    }

    /**
     * Splits on line feeds, trims each piece and drops empty ones; e.g. " A \n\n B" gives ["A",
     * "B"]. An empty input gives an empty array.
     */
    public static String[] splitSentence(String summaryStr) {
        String[] eachParagraphArr = summaryStr.split("\n");
        ArrayList<String> resultList = new ArrayList<>();
        for (String paragraph : eachParagraphArr) {
            String trimedParagraph = paragraph.trim();
            if (!TextUtils.isEmpty(trimedParagraph)) {
                resultList.add(trimedParagraph);
            }
        }
        return resultList.toArray(new String[resultList.size()]);
    }

    /**
     * Font sizes are taken from the source note when there is one, otherwise from the composer
     * document.
     */
    private void setDefApplyFontSizeAll(SpenObjectTextBox targetBodyText) {
        SpenWNote srcNote = mSrcContentInfo.mSrcNote;
        if (srcNote == null) {
            srcNote = mComposerViewPresenter.getDoc();
        }
        AiViewUtils.setDefApplyFontSizeAll(srcNote.getBodyText(), targetBodyText, mSrcContentInfo);
    }

    /**
     * Copies a separate copy of the result, so the result note itself is not changed.
     */
    @Override
    public void copy() {
        ResultOperation resultOperation = new ResultOperation();
        resultOperation.copy(mComposerViewPresenter, getResultToCopy());
    }

    /**
     * Unlike copy, this adds the final line feed and font sizes directly to the result note's own
     * body before handing it over.
     */
    @Override
    public void overwrite() {
        mSrcContentInfo.setConvertibleColor(true);
        ResultOperation resultOperation = new ResultOperation();
        SpenObjectTextBox copiedObj = mResultNote.getBodyText();
        addLastLineFeed(copiedObj);
        setDefApplyFontSizeAll(copiedObj);

        resultOperation.overwrite(mComposerViewPresenter, copiedObj, mSrcContentInfo);
    }

    @Override
    public void addTo(ResultOperation.AddTo addTo) {
        ResultOperation resultOperation = new ResultOperation();
        SpenObjectTextBox copiedObj = mResultNote.getBodyText();
        addLastLineFeed(copiedObj);
        setDefApplyFontSizeAll(copiedObj);
        if (ResultOperation.AddTo.EndOfNote == addTo) {
            mSrcContentInfo.setConvertibleColor(true);
            resultOperation.insertToBottom(mComposerViewPresenter, mSrcContentInfo, copiedObj);
        } else if (ResultOperation.AddTo.NewPageBefore == addTo) {
            mSrcContentInfo.setConvertibleColor(true);
            resultOperation.insertInNewPageFront(mComposerViewPresenter, mSrcContentInfo, copiedObj);
        } else if (ResultOperation.AddTo.NewNote == addTo) {
            resultOperation.addToNewNote(mComposerViewPresenter, copiedObj);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Writes a single space rather than empty text, so hasResult and canDoAction still report a
     * result afterwards.
     */
    public void clearResultText() {
        LoggerBase.d(TAG, "clearResultText#");
        if (mResultNote != null && !mResultNote.isClosed()) {
            mResultNote.getBodyText().setText(" ");
        }
    }

    /**
     * Stops work first so no callback touches the notes while they are closed. The identifier is
     * released and both notes are closed and dropped.
     */
    public void clear() {
        cancel();
        setResultListener(null);
        if (mLanguageIdentifier != null) {
            mLanguageIdentifier.release();
        }

        if (mOriginalNote != null && !mOriginalNote.isClosed()) {
            try {
                mOriginalNote.close(true);
            } catch (IOException e) {
                LoggerBase.e(TAG, "clear# " + e);
            }
        }
        mOriginalNote = null;
        if (mResultNote != null && !mResultNote.isClosed()) {
            try {
                mResultNote.close(true);
            } catch (IOException e) {
                LoggerBase.e(TAG, "clear# " + e);
            }
        }
        mResultNote = null;
    }

    /**
     * Detaching the callback and nulling the summarizer make any late result hit the null check in
     * onSuccess. The option returns to the value before the last change, and queued main-thread
     * posts are removed.
     */
    public void cancel() {
        if (mSummarizer != null) {
            mSummarizer.registerCallback(null);
            mSummarizer = null;
            mOption = mBeforeOption;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        SpenObjectTextBox copyBodyText = ObjectTextFactory.getNewSpenObjectTextBox();
        copyBodyText.copy(mResultNote.getBodyText());
        addLastLineFeed(copyBodyText);
        setDefApplyFontSizeAll(copyBodyText);
        return copyBodyText;
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return mSrcContentInfo;
    }

    /**
     * Adds a line feed only when the text is non-empty and does not already end with one.
     */
    private void addLastLineFeed(SpenObjectTextBox copyBodyText) {
        String bodyText = copyBodyText.getText();
        if (TextUtils.isEmpty(bodyText)) {
            return;
        }
        if (bodyText.charAt(bodyText.length() - 1) != '\n') {
            copyBodyText.insertText("\n", bodyText.length(), false);
        }
    }

    public void setErrorType(ErrorType errorType) {
        LoggerBase.d(TAG, "setErrorType# " + errorType);
        mErrorType = errorType;
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    /**
     * MINIMUM uses a plural resource filled with MIN_LENGTH as both quantity and argument.
     */
    public static enum ErrorType {
        MINIMUM(R.plurals.ai_error_cant_summarize_text_with_fewer_than_pd_characters);
        final int mMsgRes;

        ErrorType(int msg) {
            mMsgRes = msg;
        }

        public String getMsg(Context context) {
            Resources resources = context.getResources();
            if (this.equals(MINIMUM)) {
                return resources.getQuantityString(mMsgRes, MIN_LENGTH, MIN_LENGTH);
            }
            return resources.getString(mMsgRes);
        }

    }

    public boolean isWorking() {
        return mSummarizer != null;
    }

    /**
     * Re-splits only when the source is marked dirty. Each call restarts from the first unit and
     * goes through the replacing callback.
     */
    public void execute() {
        if (mSrcContentInfo.hasDirty()) {
            divideInput();
            mSrcContentInfo.setDirty(false);
        }

        mSrcContentInfo.resetInputIndex();  // 새로운 요청이므로 input index 초기화
        String inputStr = mSrcContentInfo.getNextInput();
        SummaryStyle summaryStyle = SummaryStyle.valueOf(mOption.getSCSOptionStr());
        summarize(inputStr, summaryStyle, true);
    }

    public boolean hasNext() {
        return mSrcContentInfo.hasNextInputUnit();
    }

    /**
     * 요약 옵션 설정
     *
     * @param doneAction 작업 종료 이후 실행 process
     */
    public void showOptionDialog(Runnable doneAction) {
        // The dialog is only shown when the manager is a DialogPresenterManager; otherwise
        // doneAction never runs.
        if (mComposerViewPresenter.getDialogPresenterManager() instanceof DialogPresenterManager) {
            ((DialogPresenterManager) mComposerViewPresenter.getDialogPresenterManager()
                    ).showSummaryOptionDialog(mOption.ordinal(), new SummaryOptionDialogPresenter.Contract() {
                        @Override
                        public void setOption(int option) {
                            // Choosing the current option does nothing and skips doneAction.
                            if (option == mOption.ordinal()) {
                                return;
                            }

                            // Remembers the old option for cancel(), detaches any running request,
                            // and resets both indexes so the whole input is summarized again with
                            // the new style.
                            mBeforeOption = mOption;
                            if (mSummarizer != null) {
                                mSummarizer.registerCallback(null);
                            }
                            mOption = SummaryOption.DETAIL.ordinal() == option ? SummaryOption.DETAIL : SummaryOption.STANDARD;
                            mSrcContentInfo.setInputIndex(0);
                            mSrcContentInfo.setCompletedIndex(-1);
                            execute();
                            doneAction.run();
                        }
                    });
        }
    }

    /**
     * Delegates to AiCommonUtil; the key argument is not read here.
     */
    public static void executeWithSetting(Activity activity, Runnable successRunnable, String key) {
        AiCommonUtil.executeSummaryActionByServer(activity, successRunnable);
    }

    @Override
    public String getDetailSAAiType() {
        return "c";
    }

    /**
     * Maps known server error codes to localized messages, an empty code to "unexpected error",
     * and returns any other code as given.
     */
    public String getErrorMessage(String messagePostFix) {
        if (messagePostFix.isEmpty()) {
            messagePostFix = "unexpected error";
        } else if ("SAFE_FILTER_ERROR_CHILD".equals(messagePostFix)) {
            messagePostFix = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_child_summarize);
        } else if ("SAFE_FILTER_ERROR_RECITATION".equals(messagePostFix)) {
            messagePostFix = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_recitation_summarize);
        } else if ("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(messagePostFix)) {
            messagePostFix = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_unsupported_language_summarize);
        } else if ("SAFE_FILTER_ERROR_CHN_SENSITIVE".equals(messagePostFix)) {
            messagePostFix = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_chn_sensitive_summarize);
        } else if ("SAFE_FILTER_ERROR".equals(messagePostFix)) {
            messagePostFix = mComposerViewPresenter.getActivity().getString(R.string.ai_error_ai_error_msg_safety_filter_in_other_cases_summarize);
        } else if ("NETWORK_ERROR".equals(messagePostFix)) {
            messagePostFix = mComposerViewPresenter.getActivity().getString(R.string.ai_network_connection_error_msg);
        }
        return messagePostFix;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // After a failure nothing is backed up and the flag is not written, so restoreState finds
        // no key and returns.
        if (!TextUtils.isEmpty(mLastErrorMessage)) {
            LoggerBase.e(TAG, "onSaveInstanceState# failed state");
            return;
        }
        if (mOriginalNote != null) {
            mBackupOrigin = ObjectTextFactory.getNewSpenObjectTextBox();
            mBackupOrigin.copy(mOriginalNote.getBodyText());
        }

        boolean hasResult = hasResult();
        if (hasResult) {
            LoggerBase.d(TAG, "onSaveInstanceState# completed");
            mBackupResult = ObjectTextFactory.getNewSpenObjectTextBox();
            mBackupResult.copy(mResultNote.getBodyText());
        }

        // Only the flag goes into the Bundle; the text itself stays in mBackupOrigin and
        // mBackupResult, so restoring needs this same instance.
        outState.putBoolean(TAG, hasResult);
    }

    @Override
    public void restoreState(Bundle savedInstanceState, SrcContentInfo srcContentInfo) {
        if (!savedInstanceState.containsKey(TAG)) {
            LoggerBase.d(TAG, "restoreState# no data");
            return;
        }

        LoggerBase.d(TAG, "restore#");
        mSrcContentInfo = srcContentInfo;
        // The backup is used once and dropped, whether or not a note could be made.
        if (mBackupOrigin != null) {
            mOriginalNote = ResultNoteManager.makeNote(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc());
            if (mOriginalNote != null) {
                AiViewUtils.applyDefViewerSpFontSizeAll(mComposerViewPresenter.getActivity(), mBackupOrigin);
                mOriginalNote.getBodyText().copy(mBackupOrigin);
            }
            mBackupOrigin = null;
        }

        // With a saved result the note is rebuilt from the backup. Otherwise the summary is run
        // again, unless an error type has been set.
        if (savedInstanceState.getBoolean(TAG)) {
            mResultNote = makeInitialNote();
            if (mResultNote != null) {
                AiViewUtils.applyDefViewerSpFontSizeAll(mComposerViewPresenter.getActivity(), mBackupResult);
                mResultNote.getBodyText().copy(mBackupResult);
            }
            mBackupResult = null;
        } else {
            if (mErrorType == null) {
                execute();
            }
        }
    }
}
