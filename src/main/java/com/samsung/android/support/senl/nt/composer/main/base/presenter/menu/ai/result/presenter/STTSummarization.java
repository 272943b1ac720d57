/*
 * Builds sectioned AI summaries of a recording's speech-to-text transcript and puts them in the
 * note composer. execute runs a ParagraphSttTask on the current transcript and groups its
 * paragraphs into chunks near a length threshold, with one result item per chunk. It then sends
 * one Summarizer request per item. Each SummarizeCallback parses its reply into the item's title
 * and lines and counts down mSummaryRequestCount; after the last success, the sections are written
 * into the voice file and the STT presenter is refreshed. The items are also rendered into a
 * result note, which addTo and copy use. Failures become user messages posted to the result
 * listener on the main thread.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.scs.ai.language.AppInfo;
import com.samsung.android.sdk.scs.ai.language.SummarizeSubTask;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.AiMaxLength;
import com.samsung.android.support.senl.nt.base.common.ai.common.SummaryStyle;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SummaryOptionDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.TextStyleHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize.ParagraphSttTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize.SummaryResultParser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize.ThreadPoolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AiMenuResultViewSTTSummarizationItem;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenWNoteUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.Summarizer;
import com.samsung.android.support.senl.nt.stt.base.audio.ConvertUtils;
import com.samsung.android.support.senl.nt.stt.base.filedata.AISummarySectionAtomHelper;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;
import com.sec.android.app.voicenote.common.util.AISummarySectionData;
import com.sec.android.app.voicenote.common.util.DataConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class STTSummarization implements AiMenuContract.IAiAction {
    /**
     * Besides logging, this tag is the Bundle key written by onSaveInstanceState and checked by
     * restoreState.
     */
    private static final String TAG = Logger.createTag("STTSummarization", "AMT");
    public static final int INVALID_SPEAKER_ID = -1;
    public static final int MIN_LENGTH = 200;
    /**
     * Default ceiling for checkMaxLimitation: 6000 characters with the China AI feature, otherwise
     * 5000. Outside China a per-locale limit can replace it.
     */
    public static final int MAX_LENGTH = CscFeature.getInstance().isChinaAiFeature() ? 6000 : 5000;
    /**
     * Smallest length a paragraph that is not the last one needs to start a new chunk in execute;
     * shorter ones are appended to the current chunk.
     */
    public static final int SUMMARY_MINIMUM_STRING_LENGTH = 20;
    /**
     * Same rule for the last paragraph, which needs 200 characters. A short closing paragraph is
     * therefore merged into the chunk before it rather than summarized alone.
     */
    public static final int FULL_SUMMARY_MINIMUM_STRING_LENGTH = 200;
    /**
     * Pause in milliseconds between successive requestSummary calls in execute: 1500 with the
     * China AI feature, otherwise 20.
     */
    public static final long SUMMARY_REQUEST_SLEEP_TIME = CscFeature.getInstance().isChinaAiFeature() ? 1500 : 20;
    /**
     * Combined length at which execute closes a chunk: 3000 with the China AI feature, 1000 for
     * cloud requests, otherwise 900.
     */
    public static final int PARAGRAPH_STRING_MAX_LENGTH = CscFeature.getInstance().isChinaAiFeature() ? 3000 :
            SCSTools.getRequestType() == AppInfo.RequestType.CLOUD ? 1000 : 900;
    /**
     * Filled by onSaveInstanceState with a copy of the result note body.
     */
    private SpenObjectTextBox mBackupTextBox;
    /**
     * Only the most recently started request is held here, because each requestSummary replaces
     * it. isWorking treats non-null as busy, and the last success or any failure sets it back to
     * null.
     */
    Summarizer mSummarizer;
    SummaryOption mBeforeOption;
    /**
     * Both options start at STANDARD. mBeforeOption keeps the previous choice so onReleaseSection
     * can put it back if a request was still pending.
     */
    SummaryOption mOption = mBeforeOption = SummaryOption.STANDARD;
    SpenWNote mResultNote;
    AiMenuContract.ResultListener mResultListener;
    ComposerViewPresenter mComposerViewPresenter;
    /**
     * Set by onFailed and cleared at the start of execute. While it is non-empty,
     * onSaveInstanceState skips saving.
     */
    String mLastErrorMessage = null;

    boolean mIsStreamingMode = false;
    boolean mIsSummarizeAgain = false;
    /**
     * Main-thread handler used to deliver failures to the listener; onReleaseSection removes
     * whatever is still queued.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of outstanding chunk requests. execute sets it to the item count and each success
     * decrements it. onFailed resets it to 0, so later successes go negative, never hit zero, and
     * never write the file.
     */
    protected AtomicInteger mSummaryRequestCount = new AtomicInteger(0);

    /**
     * One entry per transcript chunk, holding its paragraph text, start time, summary title and
     * lines, and translations. Entries are filled by position: the callback index matches the list
     * index.
     */
    protected List<AiMenuResultViewSTTSummarizationItem> mSummaryResultItemList;
    protected ISTTWindow.IAIContract mAiSTTContract;
    /**
     * Paragraphs produced by ParagraphSttTask, in arrival order, before they are grouped into
     * chunks.
     */
    private ArrayList<ArrayList<TextData>> mSttParagraphList;
    private STTSummarizeTranslation mSTTSummarizeTranslation;


    public void setIsSummarizeAgain(final boolean isSummarizeAgain) {
        this.mIsSummarizeAgain = isSummarizeAgain;
    }

    public STTSummarizeTranslation getSTTSummarizeTranslation() {
        return mSTTSummarizeTranslation;
    }

    public List<AiMenuResultViewSTTSummarizationItem> getSummaryResultItemList() {
        return mSummaryResultItemList;
    }

    /**
     * The constant names of SummaryStyle must match, because requestSummary converts back with
     * SummaryStyle.valueOf(getSCSOptionStr()). STANDARD maps to SHORT and DETAIL to LONG.
     */
    public enum SummaryOption {
        STANDARD(SummaryStyle.SHORT.name()),
        DETAIL(SummaryStyle.LONG.name());

        final String mSCSOptionStr;

        SummaryOption(String scsOptionStr) {
            mSCSOptionStr = scsOptionStr;
        }

        public String getSCSOptionStr() {
            return mSCSOptionStr;
        }
    }


    public STTSummarization(ISTTWindow.IAIContract aIContract, ComposerViewPresenter composerViewPresenter) {
        this.mAiSTTContract = aIContract;
        this.mComposerViewPresenter = composerViewPresenter;
        this.mSummaryResultItemList = new ArrayList<>();
        this.mSttParagraphList = new ArrayList<>();
        this.mSTTSummarizeTranslation = new STTSummarizeTranslation(composerViewPresenter);
    }

    @Override
    public boolean canDoAction() {
        // Items are added before their summaries are requested, so this can be true while
        // summaries are still arriving.
        return !mSummaryResultItemList.isEmpty();
    }

    @Override
    public void addTo(ResultOperation.AddTo addTo) {
        // rebuild the result note from the current summary items
        this.makeResultNote();

        final ResultOperation resultOperation = new ResultOperation();
        // The body text is read right after makeResultNote, so it reflects the current items.
        SpenObjectTextBox textBox = mResultNote.getBodyText();
        // Makes the inserted block end with a newline so following content starts on its own line.
        addLastLineFeed(textBox);

        final BodyTextFontSize bodyTextFontSize = new BodyTextFontSize(mComposerViewPresenter.getTextManager().getFontSizeDelta());
        final int sizeSp = bodyTextFontSize.getValue();
        // The font size is matched to the destination. EndOfNote uses the size at the document's
        // last cursor, NewPageBefore uses the cursor size at the page index of an empty
        // SrcContentInfo, and NewNote keeps the text box's own sizes. sizeSp is the body size
        // derived from the current font size delta and serves as the fallback.
        if (ResultOperation.AddTo.EndOfNote == addTo) {
            // change font size same as current last cursor
            ComposerSpenWNoteUtils.changeFontSizeSpan(textBox, ComposerSpenWNoteUtils.getLastCursorFontSize(mComposerViewPresenter.getDoc().getBodyText(), sizeSp));
            resultOperation.insertToBottom(mComposerViewPresenter, new SrcContentInfo(""), textBox);

        } else if (ResultOperation.AddTo.NewPageBefore == addTo) {
            // change font size same as current cursor
            SrcContentInfo srcContentInfo = new SrcContentInfo("");
            ComposerSpenWNoteUtils.changeFontSizeSpan(textBox, ComposerSpenWNoteUtils.getCursorFontSize(mComposerViewPresenter.getTextManager().getSpenNoteTextManager(), srcContentInfo.mSrcPageIndex, mComposerViewPresenter.getDoc().getBodyText(), sizeSp));
            resultOperation.insertInNewPageFront(mComposerViewPresenter, srcContentInfo, textBox);

        } else if (ResultOperation.AddTo.NewNote == addTo) {
            resultOperation.addToNewNote(mComposerViewPresenter, textBox);
        }
    }

    private void addLastLineFeed(SpenObjectTextBox spenObjectTextBox) {
        // Does nothing on empty text. Otherwise it appends exactly one "\n" only when the last
        // character is not already a newline, so a second call adds nothing.
        String text = spenObjectTextBox.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        char lastLetter = text.charAt(text.length() - 1);
        if (lastLetter != '\n') {
            final int insertIdx = text.length(); // to end of text
            spenObjectTextBox.insertText("\n", insertIdx, false);
        }
    }

    @Override
    public void copy() {
        new ResultOperation().copy(mComposerViewPresenter, getResultToCopy());
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return new SrcContentInfo("");
    }

    @Override
    public void overwrite() {
    }

    /**
     * Single-request path: the callback is registered with index 0, so the reply is written into
     * the first item. isStandBy suppresses the progress notification to the listener.
     */
    public void summarize(String msg, SummaryStyle requestType, boolean isStandBy) {
        LoggerBase.d(TAG, "summarize# " + requestType.name());

        // Strips U+FFFC, the object replacement character that embedded objects leave in text,
        // before the text is sent to the model.
        msg = UnicodeUtils.removeUnicodeFromText("\ufffc", msg);

        mSummarizer = new Summarizer(msg, requestType);
        mSummarizer.setSummarizeSubTask(SummarizeSubTask.DIALOGUE);
        mSummarizer.registerCallback(new STTSummarization.SummarizeCallback(0));
        // When summarizing again, the cached result is dropped so a fresh summary is produced for
        // the same input.
        if (mIsSummarizeAgain) {
            mSummarizer.deleteCache();
        }
        mSummarizer.execute();
        if (!isStandBy) {
            mResultListener.onProgressing();
        }
    }

    /**
     * Returns 0 when the text fits. Otherwise it shows a toast and returns the limit that was
     * exceeded. Example: 5200 characters with no China feature exceeds 5000, so the language is
     * identified and the per-locale maximum applies; a locale maximum of 6000 returns 0, while
     * 4000 shows the toast and returns 4000.
     */
    public static int checkMaxLimitation(final Context context, final String inputText, LanguageIdentifier languageIdentifier) {
        int maxLen = MAX_LENGTH;
        final int text = inputText.length();
        if (!CscFeature.getInstance().isChinaAiFeature() && text > maxLen && languageIdentifier != null) {
            Locale locale = languageIdentifier.identifyLanguageSync(AiMaxLength.getIdentifyTargetStr(inputText));
            maxLen = AiMaxLength.getSummaryMax(locale);
            LoggerBase.d(TAG, "checkLimitation# locale:" + locale + " maxLength = " + maxLen + " / " + text);
        }

        if (text > maxLen) {
            String message = context.getResources().getString(R.string.ai_error_cant_summarize_text_with_more_than);
            AiCommonUtil.showCustomToast(context, message);
            return maxLen;
        }

        return 0;
    }

    public static String textDataListToString(ArrayList<TextData> textDataList) {
        return getStringFromTextData(textDataList);
    }

    /**
     * Texts with a null value are skipped. A "\n" is inserted whenever the speaker changes, and
     * pieces from the same speaker are joined with no separator. Because speakerId starts at -1,
     * the first speaker's text also gets a leading newline. Example: A:"hi", A:"there", B:"ok"
     * gives "\nhithere\nok".
     */
    private static String getStringFromTextData(ArrayList<TextData> textDataList) {
        StringBuilder sb = new StringBuilder();
        int speakerId = -1;
        for (int i = 0; i < textDataList.size(); i++) {
            TextData textData = textDataList.get(i);
            if (textData.getText() == null) {
                continue;
            }
            if (textData.getSpeakerId() != speakerId) {
                speakerId = textData.getSpeakerId();
                sb.append("\n");
            }
            sb.append(textData.getText());
        }
        return sb.toString();
    }

    /**
     * Leading and trailing whitespace are not counted. Example: 199 characters after trim returns
     * true, and 200 returns false. The context argument is not read.
     */
    public static boolean isLimitedMinLength(final Context context, @NonNull String inputText) {
        inputText = inputText.trim();
        int lengthLimit = MIN_LENGTH;
        return inputText.length() < lengthLimit;
    }

    private SpenWNote makeInitialNote() {
        SpenWNote clipNote = ResultNoteManager.makeNote(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc());
        if (clipNote == null) {
            LoggerBase.e(TAG, "makeNote# mResultNote is null");
            return null;
        }

        // Resets the font size delta to 0 so the note's sizes are exactly those set in
        // makeSummaryTextBox.
        clipNote.setBodyTextFontSizeDelta(0);

        return clipNote;
    }

    /**
     * Produces, for each item in order, a bold title line, then its summary lines via applyFormat.
     * In translate mode it then adds the translated title and translated lines. A blank line
     * separates items, and removeLinefeed trims the trailing one.
     */
    private SpenObjectTextBox makeSummaryTextBox() {
        final SpenObjectTextBox textBox = ObjectTextFactory.getNewSpenObjectTextBox();
        textBox.setText("");
        textBox.setTextAlignment(Alignment.getDefaultAlign());
        int fontSizeSp = AiViewUtils.getDefViewerSpFontSize(mComposerViewPresenter.getActivity());
        textBox.setFontSize(fontSizeSp);
        TextStyleHelper textStyleHelper = new TextStyleHelper(textBox);
        for (int i = 0; i < mSummaryResultItemList.size(); i++) {
            AiMenuResultViewSTTSummarizationItem item = mSummaryResultItemList.get(i);
            String summaryTitle = item.getSummaryTitle();
            SpenObjectShape objectTextBox = textStyleHelper.getObjectTextBox();
            int lenth = objectTextBox.getText().length();
            // The title and its newline are bolded together, and then the bold span on the final
            // newline character is removed. That leaves only the title text bold, so the next line
            // does not start bold.
            objectTextBox.insertText(summaryTitle + "\n", lenth);
            int startIdx = lenth;
            int endIdx = objectTextBox.getText().length();
            objectTextBox.appendTextSpan(new SpenBoldSpan(startIdx, endIdx, 1, true));
            objectTextBox.removeTextSpan(new SpenBoldSpan(endIdx - 1, endIdx, 1, true));
            for (int j = 0; j < item.getSummaryLines().size(); j++) {
                String summaryLine = item.getSummaryLines().get(j);
                applyFormat(summaryLine, textStyleHelper, fontSizeSp);
            }
            if (mSTTSummarizeTranslation.isTranslateMode()) {
                String translateTitle = item.getTranslatedTitle();
                SpenObjectShape translateObjectTextBox = textStyleHelper.getObjectTextBox();
                int length = translateObjectTextBox.getText().length();
                translateObjectTextBox.insertText(translateTitle + "\n", length);
                for (int j = 0; j < item.getTranslatedLines().size(); j++) {
                    String summaryLine = item.getTranslatedLines().get(j);
                    applyFormat(summaryLine, textStyleHelper, fontSizeSp);
                }
            }
            // Adds the blank separator line after each item. After the last item it becomes
            // trailing newlines that removeLinefeed takes off.
            objectTextBox.insertText("\n", objectTextBox.getText().length());
        }
        removeLinefeed(textBox);
        return textBox;
    }

    private void removeLinefeed(SpenObjectTextBox textBox) {
        // Only text longer than two characters is touched. The method counts newlines among the
        // last two characters and removes that many characters from the end. Example: text ending
        // "...x\n\n" has count 2, so both newlines go.
        String text = textBox.getText();
        if (text.length() > 2) {
            int startIndex = text.length() - 2;
            int endIndex = text.length() - 1;
            int count = 0;
            for (int i = endIndex; i >= startIndex; i--) {
                if (text.charAt(i) == '\n') {
                    count++;
                }
            }
            if (count > 0) {
                textBox.removeText(textBox.getText().length() - count, count);
            }
        }
    }

    /**
     * Splits on "\n", trims each line and drops lines that end up empty. Example: "a\n\n  b "
     * gives ["a", "b"].
     */
    public static String[] splitSentence(String text) {
        String[] summaryLines = text.split("\n");
        ArrayList<String> temp = new ArrayList<>();
        for (String line : summaryLines) {
            line = line.trim();
            if (!TextUtils.isEmpty(line)) {
                temp.add(line);
            }
        }
        return temp.toArray(new String[temp.size()]);
    }

    public void applyFormat(String text, TextStyleHelper textStyleHelper, int fontSizeSp) {
        SpenObjectShape objectTextBox = textStyleHelper.getObjectTextBox();
        int length = objectTextBox.getText().length();
        // The range covers only the text, not the newline added after it. Example: at length 10, a
        // 5-character line has range {10, 15}, its newline sits at 15, and removeTask is applied
        // to {16, 17}.
        int[] range = new int[]{length, length + text.length()};
        objectTextBox.insertText(text + "\n", length);
        textStyleHelper.setFontSize(fontSizeSp, range);
        textStyleHelper.setTask(range);
        textStyleHelper.removeTask(new int[]{range[1] + 1, range[1] + 2});
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        // rebuild the result note from the current summary items
        this.makeResultNote();

        SpenObjectTextBox textBox = ObjectTextFactory.getNewSpenObjectTextBox();
        // Copies the rebuilt note body into a new text box, so the font size spans removed below
        // are removed from the copy only.
        textBox.copy(mResultNote.getBodyText());
        addLastLineFeed(textBox);
        // Without font size spans, the pasted text takes the size of wherever it is pasted.
        ComposerSpenWNoteUtils.removeFontSizeSpan(textBox);
        return textBox;
    }

    public SpenWNote makeResultNote() {
        // The first call creates the note and later calls clear and reuse its body. The method
        // returns null only when the note cannot be created; with no items the body ends up empty.
        if (mResultNote == null) {
            mResultNote = makeInitialNote();
            if (mResultNote == null) {
                return null;
            }
        } else {
            mResultNote.getBodyText().removeAllText();
        }

        if (mResultNote.getBodyText() != null) {
            mResultNote.getBodyText().copy(makeSummaryTextBox());
        }
        return mResultNote;
    }

    public SpenWNote getResultNote() {
        return mResultNote;
    }


    public void onReleaseSection() {
        // Detaching the listener first keeps callbacks still in flight from reporting into a
        // released UI.
        setResultListener(null);
        if (mResultNote != null && !mResultNote.isClosed()) {
            try {
                mResultNote.close(true);
            } catch (IOException e) {
                LoggerBase.e(TAG, "onReleaseSection# " + e);
            }
        }
        mResultNote = null;

        // A summarizer still present means results were pending. Its callback is removed and the
        // option is rolled back to the value before the last change.
        if (mSummarizer != null) {
            mSummarizer.registerCallback(null);
            mSummarizer = null;
            mOption = mBeforeOption;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A run that ended in failure saves nothing, so restoreState finds no key and returns.
        if (!TextUtils.isEmpty(mLastErrorMessage)) {
            LoggerBase.e(TAG, "onSaveInstanceState# failed state");
            return;
        }

        boolean sessionRestore = false;
        if (mResultNote != null) {
            mBackupTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
            mBackupTextBox.copy(mResultNote.getBodyText());
            sessionRestore = !TextUtils.isEmpty(mBackupTextBox.getText());
        }

        // Stores whether a non-empty result existed under the TAG key; restoreState only checks
        // that the key is present.
        outState.putBoolean(TAG, sessionRestore);
    }

    @Override
    public void restoreState(Bundle instanceState, SrcContentInfo srcContentInfo) {
        if (!instanceState.containsKey(TAG)) {
            return;
        }

        LoggerBase.d(TAG, "restore#");
    }

    @Override
    public String getDetailSAAiType() {
        return "c";
    }

    public static void executeWithSetting(final Activity activity, Runnable onCompleted, String exceptionKey) {
        AiCommonUtil.executeSummaryActionByServer(activity, onCompleted);
    }

    public void showOptionDialog(Runnable onCompleted) {
        // The dialog is shown only when the manager is the concrete DialogPresenterManager.
        if (mComposerViewPresenter.getDialogPresenterManager() instanceof DialogPresenterManager) {
            DialogPresenterManager dialogManager = (DialogPresenterManager) mComposerViewPresenter.getDialogPresenterManager();
            dialogManager.showSummaryOptionDialog(mOption.ordinal(), new SummaryOptionDialogPresenter.Contract() {
                @Override
                public void setOption(int index) {
                    // Picking the option already in use changes nothing and starts no new run.
                    if (index == mOption.ordinal()) {
                        return;
                    }
                    // The previous option is kept before switching so onReleaseSection can revert
                    // it. The new selection then triggers a full re-run of execute.
                    mBeforeOption = mOption;
                    mOption = index == SummaryOption.DETAIL.ordinal() ?
                            SummaryOption.DETAIL : SummaryOption.STANDARD;
                    execute();
                    onCompleted.run();
                    NotesSamsungAnalytics.insertLog("818", "8409",
                            mOption == SummaryOption.STANDARD ? "a" : "b");
                }
            });
        }
    }

    public void execute() {
        // Clears the previous error, items and paragraphs so results from an earlier run cannot
        // mix with this one.
        mLastErrorMessage = null;
        mSummaryResultItemList.clear();
        mSttParagraphList.clear();

        ArrayList<TextData> currentShowingTextDataList = mAiSTTContract.getSTTPresenter().getCurrentShowingTextDataList();

        ParagraphSttTask paragraphSttTask = new ParagraphSttTask(currentShowingTextDataList, new ParagraphSttTask.Callback() {
            @Override
            public void onResult(ArrayList<TextData> textDataList) {
                ArrayList<TextData> paragraph = new ArrayList<>(textDataList);
                mSttParagraphList.add(paragraph);
                LoggerBase.d(TAG, "mSttParagraphList " + mSttParagraphList.size());
                if (mSttParagraphList.size() == 0) {
                    LoggerBase.i(TAG, "onResult# paragraphs size is 0");
                    return;
                }
                ArrayList<TextData> t = mSttParagraphList.get(0);
                int startTime = 0;
                StringBuilder s = new StringBuilder();
                if (t.size() != 0) {
                    startTime = t.get(0).getStartTime();
                    s.append(textDataListToString(t));
                }
                // Grouping example with a threshold of 1000 and paragraphs of 600, 500 and 300. At
                // i=1, 600+500 is at least 1000 and 500 is at least 20, so a 600-character item is
                // emitted and the chunk restarts with 500. At i=2, 500+300 is below 1000, so the
                // paragraphs merge. The result is two items, of 600 and 800.
                for (int i = 1; i < mSttParagraphList.size(); i++) {
                    ArrayList<TextData> texts = mSttParagraphList.get(i);
                    String str = textDataListToString(texts);
                    if (s.length() + str.length() >= PARAGRAPH_STRING_MAX_LENGTH
                            && str.length() >= (i < mSttParagraphList.size() - 1 ? SUMMARY_MINIMUM_STRING_LENGTH : FULL_SUMMARY_MINIMUM_STRING_LENGTH)) {
                        AiMenuResultViewSTTSummarizationItem item = new AiMenuResultViewSTTSummarizationItem();
                        item.setParagraph(s.toString());
                        item.setTimeStamp(startTime);
                        mSummaryResultItemList.add(item);
                        // The new chunk takes its time stamp from the first text of the paragraph
                        // that opened it.
                        startTime = texts.get(0).getStartTime();
                        s = new StringBuilder(str);
                    } else {
                        s.append(str);
                    }
                }
                // The chunk still being built is always emitted as the last item, so at least one
                // item exists after onResult.
                AiMenuResultViewSTTSummarizationItem item = new AiMenuResultViewSTTSummarizationItem();
                item.setParagraph(s.toString());
                item.setTimeStamp(startTime);
                mSummaryResultItemList.add(item);

                // The counter is set before any request starts, so an early reply cannot reach
                // zero while requests remain to be sent.
                mSummaryRequestCount.set(mSummaryResultItemList.size());
                for (int i = 0; i < mSummaryResultItemList.size(); i++) {
                    LoggerBase.i(TAG, "requestSummary item " + i);
                    requestSummary(i);
                    try {
                        // Requests are spaced by SUMMARY_REQUEST_SLEEP_TIME, blocking whichever
                        // thread delivers onResult.
                        Thread.sleep(SUMMARY_REQUEST_SLEEP_TIME);
                    } catch (InterruptedException e) {
                        LoggerBase.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onUpdate(ArrayList<TextData> textDataList) {
                ArrayList<TextData> paragraph = new ArrayList<>(textDataList);
                mSttParagraphList.add(paragraph);
            }
        });
        // Paragraph splitting runs on the shared thread pool, and its callbacks drive the requests
        // above.
        ThreadPoolManager.getsInstance().addCallable(paragraphSttTask);
    }

    public void updateSummaryResultItem(int requestIndex, String text) {
        if (mSummaryResultItemList == null) {
            return;
        }
        // requestIndex must be a valid position in the current list, since the item is fetched by
        // that index.
        AiMenuResultViewSTTSummarizationItem item = mSummaryResultItemList.get(requestIndex);
        SummaryResultParser summaryResultParser = new SummaryResultParser(text);
        item.setSummaryLines(summaryResultParser.getSummaries());
        item.setSummaryTitle(summaryResultParser.getTitle());
        // Translations are reset to an empty list so those from an earlier summary are not kept
        // with the new text.
        item.setTranslatedLines(new ArrayList<>());
    }

    /**
     * One instance per request. mIndex ties the reply to its item in mSummaryResultItemList.
     */
    public class SummarizeCallback implements Operator.Callback {
        private int mIndex;

        public SummarizeCallback(int index) {
            mIndex = index;
        }

        @Override
        public boolean onFailed(@NonNull String errorCode) {
            LoggerBase.e(TAG, "SummarizeCallback#onFailed# "
                    + mSummaryRequestCount.get() + " : " + errorCode);
            // A single failure ends the whole run: the counter is reset to 0, the summarizer is
            // dropped, and the mapped message is kept for getLastErrorMessage.
            mSummarizer = null;
            mSummaryRequestCount.set(0);
            String message = getErrorMessage(errorCode);
            mLastErrorMessage = message;
            if (mResultListener != null) {
                // The failure is posted to the main thread and read only there, so it is cleared
                // by onReleaseSection's removeCallbacksAndMessages.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mResultListener.onFailed(message);
                    }
                });
            }
            // Returns true after the failure has been handled here.
            return true;
        }

        @Override
        public void onRetry(Runnable doneAction) {
            AiCommonUtil.executeRetryAction(doneAction);
        }

        @Override
        public void onSuccess(@NonNull String text, boolean isStopByUser) {
            LoggerBase.d(TAG, "SummarizeCallback#onCompleted# "
                    + mSummaryRequestCount.get() + " isCompleted " + isStopByUser);

            boolean result = false;
            // Every success decrements the counter, and only the reply that brings it to exactly
            // zero marks the run complete.
            int summaryRequestCount = mSummaryRequestCount.decrementAndGet();
            if (summaryRequestCount == 0) {
                mSummarizer = null;
                result = true;
            }

            updateSummaryResultItem(mIndex, text);

            // The listener is told on every reply, with result true only for the final one.
            if (mResultListener != null) {
                mResultListener.onCompleted(result);
            }

            if (result) {
                // After the final reply, the summaries are written into the voice file currently
                // shown, and the presenter is told that this entry's data changed.
                int selectedPosition = mAiSTTContract.getSTTPresenter().getIndexItemToShow();
                writeSummaryResultFor(STTSummarization.this, selectedPosition);
                mAiSTTContract.getSTTPresenter().onVoiceDataListChange(selectedPosition);
            }
        }
    }

    /**
     * Returns the live paragraph list, not a copy.
     */
    public static ArrayList<ArrayList<TextData>> getSttParagraphList(STTSummarization summarization) {
        return summarization.mSttParagraphList;
    }

    public static String getTag() {
        return TAG;
    }

    public static void writeSummaryResultFor(STTSummarization summarization, int position) {
        summarization.writeSummaryResult(position);
    }

    /**
     * Writes the summary sections into the voice file attached at position. If the source file is
     * missing, the method stops before anything is written.
     */
    private void writeSummaryResult(final int position) {
        SpenVoiceData voiceData = mAiSTTContract.getSTTPresenter().getVoiceDataList().get(position);
        String filePath = voiceData.getAttachedFile();
        try {
            File srcFile = new File(filePath);
            if (!srcFile.exists()) {
                LoggerBase.e(TAG, "writeSummaryResult: srcFile not exist");
                return;
            }

            // The temporary output path is derived from the source path. A leftover temp file is
            // deleted and recreated empty, and if either step fails nothing is written.
            File descFile = ConvertUtils.getVoiceSavedDataTempFile(filePath);
            String descFilePath = descFile.getAbsolutePath();
            if (descFile.exists()) {
                if (!descFile.delete()) {
                    LoggerBase.e(TAG, "writeSummaryResult: Fail to delete desFile");
                    return;
                }

                if (!descFile.createNewFile()) {
                    LoggerBase.e(TAG, "writeSummaryResult: Fail to createNewFile");
                    return;
                }

                LoggerBase.d(TAG, "writeSummaryResult: desFile clear");
            }

            AISummarySectionAtomHelper myAtomHelper = new AISummarySectionAtomHelper(filePath);
            boolean success;

            if (mSummaryResultItemList != null) {
                int textDataSize = mSummaryResultItemList.size();
                // The three parallel arrays share one index per item: title, start time and
                // summary lines.
                String[] summaryTitles = new String[textDataSize];
                long[] timeStamps = new long[textDataSize];
                ArrayList<String>[] summaryTexts = new ArrayList[textDataSize];

                for (int index = 0; index < textDataSize; index++) {
                    summaryTitles[index] = mSummaryResultItemList.get(index).getSummaryTitle();
                    timeStamps[index] = mSummaryResultItemList.get(index).getTimeStamp();
                    summaryTexts[index] = mSummaryResultItemList.get(index).getSummaryLines();
                }

                ArrayList<AISummarySectionData> sectionData = DataConverter.convertSummaryToVRData(textDataSize, summaryTitles, timeStamps, summaryTexts);
                // The sections are written to the temp path through a helper opened on the source
                // path. On failure the voice data keeps its previous attachment.
                success = myAtomHelper.overwriteMakeFile(sectionData, descFilePath);
                if (!success) {
                    LoggerBase.e(TAG, "writeSummaryResult: failed ");
                    return;
                }
                // The temp file is attached to the voice data, then deleted, and the voice data is
                // placed in the reader cache.
                voiceData.attachFile(descFilePath);
                if (!descFile.delete()) {
                    LoggerBase.e(TAG, "writeSummaryResult can not delete temp file " + descFile.getAbsolutePath());
                }
                SpenVoiceTextDataReaderCache.getInstance().put(voiceData);
                LoggerBase.d(TAG, "writeSummaryResult: success " + descFilePath + " textDataSize: " + textDataSize);
            } else {
                success = myAtomHelper.makeFileForVoiceRecordingApp(descFilePath);
                if (!success) {
                    LoggerBase.e(TAG, "writeSummaryResult: failed makeFileForVoiceRecordingApp");
                    return;
                }
                LoggerBase.d(TAG, "writeSummaryResult: success makeFileForVoiceRecordingApp" + descFilePath);
            }

        } catch (Exception e) {
            LoggerBase.e(TAG, "writeSummaryResult: failed " + e);
        }
    }

    /**
     * Maps known service error codes to localized messages. An empty code yields "unexpected
     * error", and any other code is returned unchanged as the message.
     */
    public String getErrorMessage(String errorCodeIn) {
        if (errorCodeIn.isEmpty()) {
            return "unexpected error";
        }

        if ("SAFE_FILTER_ERROR_CHILD".equals(errorCodeIn)) {
            return mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_child_summarize);
        }
        if ("SAFE_FILTER_ERROR_RECITATION".equals(errorCodeIn)) {
            return mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_recitation_summarize);
        }
        if ("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(errorCodeIn)) {
            return mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_unsupported_language_summarize);
        }
        if ("SAFE_FILTER_ERROR_CHN_SENSITIVE".equals(errorCodeIn)) {
            return mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_chn_sensitive_summarize);
        }
        if ("SAFE_FILTER_ERROR".equals(errorCodeIn)) {
            return mComposerViewPresenter.getActivity().getString(R.string.ai_error_ai_error_msg_safety_filter_in_other_cases_summarize);
        }
        if ("NETWORK_ERROR".equals(errorCodeIn)) {
            return mComposerViewPresenter.getActivity().getString(R.string.ai_network_connection_error_msg);
        }
        return errorCodeIn;
    }

    public String getLastErrorMessage() {
        return mLastErrorMessage;
    }

    public void clear() {

    }

    public boolean isWorking() {
        return mSummarizer != null;
    }


    /**
     * Sends the chunk at index with the current option's style as a dialogue summary. The extra
     * key carries the item index, and the callback carries the same index back to
     * updateSummaryResultItem.
     */
    public void requestSummary(int index) {
        String paragraphString = mSummaryResultItemList.get(index).getParagraph();
        LoggerBase.d(TAG, "requestSummary" + LoggerBase.getEncode(paragraphString));
        // U+FFFC is removed here as well, after logging the encoded paragraph.
        paragraphString = UnicodeUtils.removeUnicodeFromText("\ufffc", paragraphString);
        mSummarizer = new Summarizer(paragraphString, SummaryStyle.valueOf(mOption.getSCSOptionStr()));
        mSummarizer.setSummarizeSubTask(SummarizeSubTask.DIALOGUE);
        mSummarizer.setExtraKey(String.valueOf(index));
        mSummarizer.registerCallback(new STTSummarization.SummarizeCallback(index));
        if (mIsSummarizeAgain) {
            mSummarizer.deleteCache();
        }
        mSummarizer.execute();
    }

    /**
     * Passing null detaches the listener. onFailed and onSuccess both check for null before
     * calling it.
     */
    public void setResultListener(AiMenuContract.ResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    public Handler getHandler() {
        return mHandler;
    }

}
