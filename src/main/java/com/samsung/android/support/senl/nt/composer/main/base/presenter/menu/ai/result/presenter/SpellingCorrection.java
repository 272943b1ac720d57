/*
 * Runs AI spelling correction on a selected range of a note and builds reviewable results from it.
 * execute identifies the selection's language asynchronously, splits the selected text into input
 * units capped by a locale-dependent length, and sends the units one at a time to a
 * SpellingCorrector. Each success callback diffs the corrected unit against a slice of a saved
 * copy of the source, rewrites that slice with correction spans, and adds it to a result note and
 * a viewer note before requesting the next unit. mSpellingCorrector being non-null marks a request
 * in flight, and listener notifications go through a main-looper handler that cancel empties.
 * Copy, overwrite and add-to actions read the result note after its correction spans are stripped,
 * while the original note holds the untouched selection.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenSpellCorrectionSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.util.color.SpenReverseColorTheme;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.AiMaxLength;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.SpellingCorrector;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.StringComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SpellingCorrection implements AiMenuContract.IAiAction {
    private static final String TAG = Logger.createTag("SpellingCorrection", "AMT");
    /**
     * Bound to the main looper, so every posted ResultListener call runs on the UI thread; cancel
     * drops whatever is still queued here.
     */
    protected final Handler mHandler;
    public static final int COLOR_ORIGINAL_LINE = 0xFFFF0000; // RED
    /**
     * Underline colour given to every correction span; updateChange sets it back when a span shows
     * its correction, and isOriginal compares against COLOR_ORIGINAL_LINE instead.
     */
    public static final int COLOR_CORRECTION_LINE = Color.parseColor("#387AFF");
    public static final int COLOR_INSERTED_TEXT = 0xFF0000FF; // BLUE
    public static final int COLOR_CORRECTION_TEXT = Color.parseColor("#376FDE");
    public static final int COLOR_ORIGINAL_TEXT = Color.parseColor("#D93E36");
    /**
     * Text colour applyDeleteDelta gives to words the corrector removed, which stay in the text
     * struck through.
     */
    public static final int COLOR_REMOVED_TEXT = Color.parseColor("#A0888888");
    protected final ComposerViewPresenter mComposerViewPresenter;
    /**
     * Span list of the original note body, captured in makeOriginNote after font sizing and handed
     * to AiViewUtils.updateOriginalTextColor after each unit.
     */
    private ArrayList<SpenTextSpanBase> mOriginalTextSpanList;
    /**
     * Body text here is what copy, overwrite and addTo operate on; mViewerNote holds the same text
     * but with viewer font sizes applied.
     */
    protected SpenWNote mResultNote;
    protected SpenWNote mViewerNote;
    private SpenWNote mOriginalNote;
    protected ResultListener mResultListener;
    /**
     * Non-null only while a unit is being corrected; isWorking reads it, and both success and
     * failure callbacks null it before doing anything else.
     */
    protected SpellingCorrector mSpellingCorrector;
    protected SrcContentInfo mSrcContentInfo;
    protected LanguageIdentifier mLanguageIdentifier;
    /**
     * Set true at each execute and kept true only while no unit produced an effective diff;
     * showNoRevisedToast consumes it.
     */
    private boolean mNoRevisedFlag;
    protected boolean mIsSupportedContinues = true;
    /**
     * Passed to StringComparator.getDiff; set when the identified language matches Locale.CHINA's
     * language.
     */
    private boolean mIsCNStyleLanguage;
    /**
     * Backups filled by onSaveInstanceState and read by restoreState; they live on this object, so
     * restoring needs the same instance.
     */
    private SpenObjectTextBox mBackupOriginTextBox;
    private SpenObjectTextBox mBackupViewerTextBox;
    private SpenObjectTextBox mBackupResultTextBox;
    private String mLastErrorMessage;
    /**
     * Copy of the selection taken at execute; makeResult slices each unit's characters out of it,
     * so it must exist before any correction result arrives.
     */
    private SpenObjectTextBox mSourceTextBox;
    public SpellingCorrection(SrcContentInfo srcContentInfo, ComposerViewPresenter composerViewPresenter) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mComposerViewPresenter = composerViewPresenter;
        this.mSrcContentInfo = srcContentInfo;
        // The inverted-background flag computed here later decides whether copied or new-note
        // results get their foreground colours remapped.
        this.mSrcContentInfo.setBGColorInverted(composerViewPresenter.getActivity(), composerViewPresenter.getComposerModel().getDoc());
        this.mLanguageIdentifier = new LanguageIdentifier();
    }

    public static int getSpellingMaxLength(Locale locale) {
        return getMaxLength(locale);
    }

    /**
     * Cuts the selected text to its first i characters; for source type 1 the end position is
     * moved too, e.g. start 20 and i 10000 give end 10020.
     */
    private static void fixSelection(SrcContentInfo srcContentInfo, int i) {
        if (srcContentInfo.mSrcType == 1) {
            srcContentInfo.mEndPos = srcContentInfo.mStartPos + i;
        }
        srcContentInfo.setSelectedText(TextUtil.subString(srcContentInfo.getSelectedText(), 0, i, true));
    }

    /**
     * With the China AI feature every unit is capped at 1400 characters whatever the locale;
     * otherwise the cap comes from AiMaxLength for that locale.
     */
    private static int getMaxLength(Locale locale) {
        if (CscFeature.getInstance().isChinaAiFeature()) {
            return 1400;
        }
        return AiMaxLength.getSpellingCorrectionMax(locale);
    }

    private static boolean isLimitedCNMaxLength(Context context, @NonNull String text) {
        // Exactly 1400 characters still passes; only longer text shows the toast and returns true.
        if (text.length() <= 1400) {
            return false;
        }
        AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_cant_correct_spelling_in_text_with_more_than));
        return true;
    }

    public static boolean isLimitedMinLength(Context context, @NonNull String text) {
        // Text that is empty or only whitespace trims to length 0, so it shows the toast and
        // counts as too short; text must be non-null.
        if (text.trim().length() >= 1) {
            return false;
        }
        AiCommonUtil.showCustomToast(context, context.getString(R.string.ai_error_can_not_find_any_text));
        return true;
    }

    /**
     * Returns true only for non-blank text of at most 10000 characters. Longer text shows a toast
     * and the selection is truncated in place, e.g. 12000 characters become the first 10000, yet
     * false is still returned.
     */
    public static boolean checkLimitationAndSplit(Context context, SrcContentInfo srcContentInfo, Locale locale) {
        String selectedText = srcContentInfo.getSelectedText();
        if (isLimitedMinLength(context, selectedText)) {
            return false;
        }
        if (selectedText.length() <= 10000) {
            return true;
        }
        LoggerBase.d(TAG, "checkLimitationAndSplit# " + locale + " : 10000");
        AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_reselect_maximum_characters));
        fixSelection(srcContentInfo, 10000);
        return false;
    }

    private void revise(StringComparator.DiffBase diff, SpenObjectTextBox resultTextBox) {
        // Deltas are applied from last to first so edits near the end, which change the text
        // length, never shift the start positions of deltas not yet applied.
        for (int i = diff.getSize() - 1; i >= 0; i--) {
            StringComparator.DeltaInfo info = diff.getDeltaInfoAt(i);

            if (info.isChange()) {
                // A change keeps the first original character while the rest is removed and the
                // correction inserted after it, then drops that character. For "teh" at 5
                // corrected to "the": remove 2 at 6 leaves "t", insert at 6 gives "tthe", remove 1
                // at 5 leaves "the" at 5..8.
                int resultLen = resultTextBox.getText().length();
                LoggerBase.d(TAG, "makeResult# change: " + resultLen + " " + info.getStartPosition() + " " + info.getOriginalWords().length());
                // Clamp the removal length to the text that remains after the start position
                if (resultLen <= info.getStartPosition() + 1 + info.getOriginalWords().length() - 1) {
                    // When the text ends before the original word does, only what remains after
                    // start + 1 is removed, e.g. length 10, start 7 and a 4-character word remove
                    // 2 characters at 8.
                    int len = resultLen - info.getStartPosition() - 1;
                    LoggerBase.w(TAG, "makeResult# change: fix replace Size " + len);
                    resultTextBox.removeText(info.getStartPosition() + 1, len);
                } else {
                    resultTextBox.removeText(info.getStartPosition() + 1, info.getOriginalWords().length() - 1);
                }
                resultTextBox.insertText(info.getCorrectedWords(), info.getStartPosition() + 1);
                resultTextBox.removeText(info.getStartPosition(), 1);

                // The span stores the plain original words, without an ADD or DELETE prefix, so
                // SpanInfo.parseSpanInfo returns null for it and removeSpellCorrectionSpan leaves
                // its text in place.
                resultTextBox.appendTextSpan(new SpenSpellCorrectionSpan(info.getStartPosition(),
                        info.getStartPosition() + info.getCorrectedWords().length(),
                        2, COLOR_CORRECTION_LINE, info.getOriginalWords()));
            } else if (info.isDelete()) {
                LoggerBase.d(TAG, "makeResult# remove: " + resultTextBox.getText().length() + " " + info.getStartPosition() + " " + info.getOriginalWords().length());
                applyDeleteDelta(resultTextBox, info, diff.getOriginalWords(), diff.getOriginal());
            } else if (info.isInsert()) {
                LoggerBase.d(TAG, "makeResult# insert: " + resultTextBox.getText().length() + " " + info.getStartPosition() + " " + info.getOriginalWords().length());
                applyInsertDelta(resultTextBox, info, diff.getOriginalWords(), diff.getOriginal());
            }
        }
    }


    public void clear() {
        // Detaching the callback and clearing queued posts comes first, so no listener call is
        // delivered once the notes below are closed.
        cancel();
        if (mViewerNote != null) {
            try {
                mViewerNote.close(true);
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("clear# result note "), TAG);
            }
            mViewerNote = null;
        }
        if (mResultNote != null) {
            try {
                mResultNote.close(true);
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("clear# result note "), TAG);
            }
            mResultNote = null;
        }
        if (mOriginalNote != null) {
            try {
                mOriginalNote.close(true);
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("clear# original note "), TAG);
            }
            mOriginalNote = null;
        }
        // Nulling these makes isWorking false and stops any later listener notification.
        mSpellingCorrector = null;
        mResultListener = null;
    }

    public void execute() {
        execute(true);
    }

    /**
     * copySrc is false only from restoreState, which reruns correction on the source copy already
     * taken by an earlier execute.
     */
    private void execute(boolean copySrc) {
        LoggerBase.d(TAG, "execute# " + mSrcContentInfo.getSelectedText().length());
        mLastErrorMessage = null;
        mIsCNStyleLanguage = false;
        // Input units restart from the first one; the index then advances as getNextInput hands
        // out units.
        mSrcContentInfo.resetInputIndex();
        mLanguageIdentifier.identifyLanguage(mSrcContentInfo.getSelectedText(),
                new LanguageIdentifier.AsyncCallback() {
                    @Override
                    public void onCompleted(Locale locale) {
                        LoggerBase.d(TAG, "execute# " + locale);
                        if (locale != null && locale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                            enableCNStyleLanguage(SpellingCorrection.this);
                        }
                        int maxLength = SpellingCorrection.getSpellingMaxLength(locale);
                        // The selected text is split into units no longer than maxLength, and the
                        // first one is sent with flag true so its result reports through
                        // onCompleted.
                        mSrcContentInfo.divideInputUnit(mSrcContentInfo.getSelectedText(),
                                1, maxLength);
                        executeInternal(mSrcContentInfo.getNextInput(), true);
                    }
                });
        mNoRevisedFlag = true;
        if (copySrc) {
            copySourceTextBox();
        }
    }


    public static int checkMaxLimitation(Context context, @NonNull String text, Locale language) {
        // Returns 0 when the text fits, otherwise shows a toast and returns 10000 as the length to
        // keep.
        if (text.length() <= 10000) {
            return 0;
        }
        LoggerBase.d(TAG, "checkLimitation# over");
        AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_cant_correct_spelling_in_text_with_more_than));
        return 10000;
    }

    /**
     * Parses the original text stored by applyDeleteDelta and applyInsertDelta, of the form TYPE,
     * SEPARATOR, the changed words, SEPARATOR, and a context made of nearby words around those
     * words.
     */
    public static class SpanInfo {
        static final String SEPARATOR = "&#&";
        static final String TYPE_ADD = "ADD";
        static final String TYPE_DELETE = "DELETE";
        String mCorrectedWords;
        String mFrontWord;
        String mEndWord;
        boolean mTypeAdd;

        private SpanInfo(String correctedWords, String frontWord, String endWord, boolean typeAdd) {
            this.mCorrectedWords = correctedWords;
            this.mFrontWord = frontWord;
            this.mEndWord = endWord;
            this.mTypeAdd = typeAdd;
        }

        public String getCorrectedWords() {
            return this.mCorrectedWords;
        }

        public String getEndWord() {
            return this.mEndWord;
        }

        public String getFrontWord() {
            return this.mFrontWord;
        }

        public boolean isTypeAdd() {
            return this.mTypeAdd;
        }

        /**
         * Finds the first occurrence of the words (arr[1]) in the context (arr[2]) and splits the
         * context around it. For "DELETE&#&very&#&is a very big", indexOf is 5, the front is "is a
         * " and the end is " big"; words at index 0 give an empty front.
         */
        private static SpanInfo makeSpanInfo(boolean isAdd, String originText) {
            String[] arr = originText.split(SEPARATOR);
            int indexOf = arr[2].indexOf(arr[1]);
            if (indexOf == 0) {
                return new SpanInfo(arr[1], "", arr[2].substring(indexOf + arr[1].length()), isAdd);
            }
            String frontStr = arr[2].substring(0, indexOf);
            String endStr = "";
            // End text stays empty when the words reach the end of the context.
            if ((arr[1].length() + indexOf) < arr[2].length()) {
                endStr = arr[2].substring(indexOf + arr[1].length());
            }
            return new SpanInfo(arr[1], frontStr, endStr, isAdd);
        }

        @Nullable
        public static SpanInfo parseSpanInfo(String originText) {
            boolean isAdd;
            if (originText.startsWith(TYPE_ADD + SEPARATOR)) {
                isAdd = true;
            } else if (originText.startsWith(TYPE_DELETE + SEPARATOR)) {
                isAdd = false;
            } else {
                return null;
            }
            return makeSpanInfo(isAdd, originText);
        }
    }

    private void copySourceTextBox() {
        this.mSourceTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
        // mEndPos - 1 is passed as the last index, matching how makeOriginNote copies the same
        // range.
        this.mSourceTextBox.copyText(this.mSrcContentInfo.mSrcNote.getBodyText(), this.mSrcContentInfo.mStartPos, this.mSrcContentInfo.mEndPos - 1);
    }

    /**
     * flag true is used for the first unit and reports through CallbackImpl.onCompleted; false is
     * used for later units, reports through NextCallbackImpl and calls onProgressing directly, so
     * a listener must be set by then.
     */
    public void executeInternal(String content, boolean flag) {
        mSpellingCorrector = new SpellingCorrector(content);
        mSpellingCorrector.registerCallback(flag ? new CallbackImpl() : new NextCallbackImpl());
        mSpellingCorrector.execute();
        if (!flag) {
            mResultListener.onProgressing();
        }
    }

    /**
     * Handles every unit after the first: builds the result like CallbackImpl, then reports
     * onNextCompleted with true only when no unit is left.
     */
    public class NextCallbackImpl extends CallbackImpl {
        public NextCallbackImpl() {
        }

        @Override
        public void onSuccess(@NonNull String languageCorrectedAll, boolean isCompleted) {
            mSpellingCorrector = null;
            makeResult(languageCorrectedAll);
            // Read before updateState, which may take the next unit; with three units, the second
            // unit's result reports onNextCompleted(false) and the third's reports true.
            boolean hasNextInputUnit = mSrcContentInfo.hasNextInputUnit();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResultListener != null) {
                        mResultListener.onNextCompleted(!hasNextInputUnit);
                    }
                }
            });
            updateState();
        }
    }


    public static SpenWNote getOriginalNoteOf(SpellingCorrection spellingCorrection) {
        return spellingCorrection.mOriginalNote;
    }

    private void applyDeleteDelta(SpenObjectTextBox resultTextBox, StringComparator.DeltaInfo deltaInfo, String[] arr, String result) {
        String frontStr = "";
        int index = deltaInfo.getOriginalPosition();
        int i = deltaInfo.getStartPosition();
        int deleteWordsLength = deltaInfo.getOriginalWords().length();
        int deleteEndPos = i + deleteWordsLength;

        // index must be at least 1 for a previous entry to exist; index - 2 is only read when
        // index exceeds 1.
        if (index > 0 && index <= arr.length) {
            String wordPrev = "";
            if (index > 1) {
                wordPrev = arr[index - 2];
            }
            // get previous word
            frontStr = wordPrev + arr[index - 1];
            if (!frontStr.endsWith(" ")) {
                frontStr += " ";
            }
        }
        String endStr = "";
        // Points at the first entry after the deleted ones; up to two following entries are added,
        // each only if it is still within arr.
        int endPrevIndex = index + deltaInfo.getOriginalSize();
        if (endPrevIndex < arr.length) {
            // get next word
            endStr = arr[endPrevIndex];
            if(++endPrevIndex < arr.length) {
                endStr += arr[endPrevIndex];
            }
        }
        SpenSpellCorrectionSpan spenSpellCorrectionSpan = new SpenSpellCorrectionSpan(deltaInfo.getStartPosition(), deleteEndPos,
                2, SpellingCorrection.COLOR_CORRECTION_LINE,
                SpanInfo.TYPE_DELETE + SpanInfo.SEPARATOR + deltaInfo.getOriginalWords() + SpanInfo.SEPARATOR +
                        frontStr + deltaInfo.getOriginalWords() + endStr);
        spenSpellCorrectionSpan.setTextColor(COLOR_REMOVED_TEXT);
        spenSpellCorrectionSpan.setTextColorEnabled(true);
        spenSpellCorrectionSpan.setStrikeThroughEnabled(true);
        resultTextBox.appendTextSpan(spenSpellCorrectionSpan);
    }

    /**
     * Builds the same two-entry context as applyDeleteDelta, but inserts the corrected words at
     * the start position and spans exactly those inserted characters with an ADD payload.
     */
    private void applyInsertDelta(SpenObjectTextBox resultTextBox, StringComparator.DeltaInfo deltaInfo, String[] arr, String result) {
        String frontStr = "";
        int index = deltaInfo.getOriginalPosition();

        if (index > 0 && index <= arr.length) {
            String wordPrev = "";
            if (index > 1) {
                wordPrev = arr[index - 2];
            }
            // get previous word
            frontStr = wordPrev + arr[index - 1];
            if (!frontStr.endsWith(" ")) {
                frontStr += " ";
            }
        }
        String endStr = "";
        int endPrevIndex = index + deltaInfo.getOriginalSize();
        if (endPrevIndex < arr.length) {
            // get next word
            endStr = arr[endPrevIndex];
            if(++endPrevIndex < arr.length) {
                endStr += arr[endPrevIndex];
            }
        }
        resultTextBox.insertText(deltaInfo.getCorrectedWords(), deltaInfo.getStartPosition());
        resultTextBox.appendTextSpan(new SpenSpellCorrectionSpan(deltaInfo.getStartPosition(),
                deltaInfo.getStartPosition() + deltaInfo.getCorrectedWords().length(),
                2, SpellingCorrection.COLOR_CORRECTION_LINE,
                SpanInfo.TYPE_ADD + SpanInfo.SEPARATOR + deltaInfo.getCorrectedWords() + SpanInfo.SEPARATOR + frontStr + deltaInfo.getCorrectedWords() + endStr));
    }

    public static ArrayList getOriginalTextSpanListOf(SpellingCorrection spellingCorrection) {
        return spellingCorrection.mOriginalTextSpanList;
    }

    public static void enableCNStyleLanguage(SpellingCorrection spellingCorrection) {
        spellingCorrection.mIsCNStyleLanguage = true;
    }

    /**
     * Replaces each span of type 1, treated as a foreground colour span, with a new one whose
     * colour is mapped through SpenReverseColorTheme. The spans are collected first so the fetched
     * list is not changed while it is being iterated.
     */
    private void convertFontReverseColor(SpenObjectTextBox resultTextBox) {
        ArrayList<SpenTextSpanBase> spans = resultTextBox.getTextSpan();
        if (spans == null) {
            return;
        }
        ArrayList<SpenTextSpanBase> colorSpans = new ArrayList<>();
        for (SpenTextSpanBase span : spans) {
            if (span.getType() == 1) {
                colorSpans.add(span);
            }
        }
        SpenReverseColorTheme spenReverseColorTheme = new SpenReverseColorTheme(this.mComposerViewPresenter.getActivity());
        for (SpenTextSpanBase span : colorSpans) {
            spans.remove(span);
            resultTextBox.appendTextSpan(new SpenForegroundColorSpan(span.getStart(), span.getEnd(), span.getExpansion(), spenReverseColorTheme.getColor(((SpenForegroundColorSpan) span).getColor())));
        }
    }

    /**
     * The result note receives the text box before viewer font sizes are applied, and the viewer
     * note receives it after, so the result keeps source sizes; the passed box is itself changed
     * along the way.
     */
    private void copyTextBox(SpenObjectTextBox spenObjectTextBox, Context context) {
        if (this.mSrcContentInfo.getSrcType() == 2 && SpenConfiguration.isTabletUX(context)) {
            AiViewUtils.setDefApplyFontSizeAll(null, spenObjectTextBox, mSrcContentInfo);
        }
        this.mResultNote.getBodyText().copy(spenObjectTextBox);
        AiViewUtils.applyDefViewerSpFontSizeAll(context, spenObjectTextBox);
        this.mViewerNote.getBodyText().copy(spenObjectTextBox);
    }

    public static void setLastErrorMessageOf(SpellingCorrection spellingCorrection, String errorMessage) {
        spellingCorrection.mLastErrorMessage = errorMessage;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void addTo(ResultOperation.AddTo addTo) {
        ResultOperation resultOperation = new ResultOperation();
        SpenObjectTextBox resultTextBox = mResultNote.getBodyText();
        removeSpellCorrectionSpan(resultTextBox);
        if (ResultOperation.AddTo.EndOfNote == addTo) {
            resultOperation.insertToBottom(this.mComposerViewPresenter, this.mSrcContentInfo, resultTextBox);
        } else if (ResultOperation.AddTo.NewPageBefore == addTo) {
            resultOperation.insertInNewPageFront(this.mComposerViewPresenter, this.mSrcContentInfo, resultTextBox);
        } else if (ResultOperation.AddTo.NewNote == addTo) {
            // Colours are remapped only for a new note, and only when the source background was
            // found to be inverted.
            if (this.mSrcContentInfo.mIsBGColorInverted) {
                convertFontReverseColor(resultTextBox);
            }
            resultOperation.addToNewNote(this.mComposerViewPresenter, resultTextBox);
        }
    }

    @Override
    public boolean canDoAction() {
        // Actions are offered only when the viewer note exists and its body holds at least one
        // character.
        if (mViewerNote == null) {
            return false;
        }
        SpenObjectShape bodyText = mViewerNote.getBodyText();
        return bodyText != null && bodyText.getText().length() > 0;
    }

    public void cancel() {
        // Registering a null callback keeps a late response from reaching this object; clearing
        // the handler also drops listener calls already posted.
        SpellingCorrector spellingCorrector = this.mSpellingCorrector;
        if (spellingCorrector != null) {
            spellingCorrector.registerCallback(null);
        }
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void copy() {
        new ResultOperation().copy(this.mComposerViewPresenter, getResultToCopy());
    }

    @Override
    public String getDetailSAAiType() {
        return "d";
    }

    /**
     * An empty code becomes "unexpected error", known safety-filter and network codes map to
     * localized strings, and any other code is returned as is, e.g. "TIMEOUT" stays "TIMEOUT".
     */
    public String getErrorMessage(String errorCode) {
        String message;
        if (errorCode.isEmpty()) {
            message = "unexpected error";
        } else {
            message = "SAFE_FILTER_ERROR_CHILD".equals(errorCode) ? this.mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_child_spelling_correction) : "SAFE_FILTER_ERROR_RECITATION".equals(errorCode) ? this.mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_recitation_spelling_correction) : "SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(errorCode) ? this.mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_unsupported_language_spelling_correction) : "SAFE_FILTER_ERROR_CHN_SENSITIVE".equals(errorCode) ? this.mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_chn_sensitive_spelling_correction) : "SAFE_FILTER_ERROR".equals(errorCode) ? this.mComposerViewPresenter.getActivity().getString(R.string.ai_error_ai_error_msg_safety_filter_in_other_cases_spelling_correction) : "NETWORK_ERROR".equals(errorCode) ? this.mComposerViewPresenter.getActivity().getString(R.string.ai_network_connection_error_msg) : errorCode;
        }
        return message;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public String getLastErrorMessage() {
        return this.mLastErrorMessage;
    }

    public SpenWNote getOriginalNote() {
        return this.mOriginalNote;
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        // Working on a fresh copy leaves the result note's spans in place, so the review view is
        // unaffected by a copy.
        SpenObjectTextBox newSpenObjectTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
        newSpenObjectTextBox.copy(this.mResultNote.getBodyText());
        removeSpellCorrectionSpan(newSpenObjectTextBox);
        if (this.mSrcContentInfo.mIsBGColorInverted) {
            convertFontReverseColor(newSpenObjectTextBox);
        }
        return newSpenObjectTextBox;
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return this.mSrcContentInfo;
    }

    public SpenWNote getViewerNote() {
        return this.mViewerNote;
    }

    public boolean hasResult() {
        // A result counts only when both notes exist, no unit is in flight and the result body has
        // text.
        return this.mViewerNote != null && this.mResultNote != null && !isWorking() && this.mResultNote.getBodyText() != null && !TextUtils.isEmpty(this.mResultNote.getBodyText().getText());
    }

    public boolean isWorking() {
        return this.mSpellingCorrector != null;
    }

    /**
     * Builds the note holding the untouched selection once; later calls return early.
     */
    public void makeOriginNote() {
        if (this.mOriginalNote != null) {
            LoggerBase.d(TAG, "makeOriginNote# already created");
            return;
        }
        this.mOriginalNote = ResultNoteManager.makeNote(this.mComposerViewPresenter.getActivity(), this.mSrcContentInfo.mSrcNote);
        if (this.mOriginalNote == null) {
            LoggerBase.e(TAG, "makeOriginNote# mOriginalNote is null");
            return;
        }
        SpenObjectShape bodyText = this.mSrcContentInfo.mSrcNote.getBodyText();
        // The end is clamped to the last index of the body, e.g. a 50-character body and mEndPos
        // 60 give endPos min(59, 49) = 49.
        int length = bodyText.getText().length() - 1;
        int endPos = Math.min(this.mSrcContentInfo.mEndPos - 1, length);
        this.mOriginalNote.getBodyText().copyText(bodyText, this.mSrcContentInfo.mStartPos, endPos);
        AiViewUtils.setResultTextBoxState(this.mOriginalNote.getBodyText());
        AiViewUtils.applyDefViewerSpFontSizeAll(this.mComposerViewPresenter.getActivity(), this.mOriginalNote.getBodyText());
        this.mOriginalTextSpanList = this.mOriginalNote.getBodyText().getTextSpan();
    }
    /**
     * Callback for the first unit; on success it reports onCompleted, and its updateState chains
     * the remaining units.
     */
    public class CallbackImpl implements Operator.Callback {

        @Override
        public boolean onFailed(@NonNull String failureCode) {
            ComposerLogger.logMessage("onFailed#", failureCode, getTag());
            // The corrector is nulled before the message is posted, so isWorking is already false
            // when the listener hears of the failure.
            mSpellingCorrector = null;
            String errMsg = getErrorMessage(failureCode);
            setLastErrorMessageOf(SpellingCorrection.this, errMsg);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResultListener != null) {
                        mResultListener.onFailed(errMsg);
                    }
                }
            });
            // Returning true reports the failure as handled by this callback.
            return true;
        }

        @Override
        public void onRetry(Runnable runnable) {
            AiCommonUtil.executeRetryAction(runnable);
        }

        @Override
        public void onSuccess(@NonNull String languageCorrectedAll, boolean isCompleted) {
            LoggerBase.d(getTag(), "onCompleted# ");
            mSpellingCorrector = null;
            // The result is built before onCompleted is posted, so the listener finds the notes
            // already updated.
            makeResult(languageCorrectedAll);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResultListener != null) {
                        mResultListener.onCompleted(isCompleted);
                    }
                }
            });
            updateState();
        }

        /**
         * Marks one more unit as done, recolours the original note for it, and starts the next
         * unit with NextCallbackImpl. If the result note could not be created, no further unit is
         * requested.
         */
        public void updateState() {
            mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);
            AiViewUtils.updateOriginalTextColor(mComposerViewPresenter.getActivity(), mSrcContentInfo,
                    getOriginalNoteOf(SpellingCorrection.this), getOriginalTextSpanListOf(SpellingCorrection.this));
            if (mResultNote != null && mSrcContentInfo.hasNextInputUnit()) {
                executeInternal(mSrcContentInfo.getNextInput(), false);
            }
        }
    }

    public void makeResult(String correctedText) {
        LoggerBase.d(TAG, "makeResult");
        List<String> inputList = this.mSrcContentInfo.getInputList();
        // The input index already points past the unit being answered, so index - 1 is that unit,
        // and offset becomes its offset in the selection. With units of 400, 350 and 300
        // characters and an index of 2, offset is 400, length is 750, and characters 400..749 of
        // the source copy are diffed.
        String unitText = inputList.get(this.mSrcContentInfo.getInputIndex() - 1);
        // With units of 400, 350 and 300 characters and an input index of 3, offset is 750 and
        // length is 1050.
        int offset = 0;
        for (int i = 0; i < this.mSrcContentInfo.getInputIndex() - 1; i++) {
            offset += inputList.get(i).length();
        }
        int length = unitText.length() + offset;
        // With the China AI feature the whole selection is compared at offset 0, while length
        // keeps the value computed above, so the copy runs from 0 to length - 1.
        if (CscFeature.getInstance().isChinaAiFeature()) {
            unitText = this.mSrcContentInfo.getSelectedText();
            offset = 0;
        }

        SpenObjectTextBox text = this.mComposerViewPresenter.getObjectManager().getNewBodyText();
        text.copyText(this.mSourceTextBox, offset, length - 1);
        AiViewUtils.setResultTextBoxState(text);
        // Each position whose character in unitText equals 65532 becomes a space at the same index
        // in the copy; the replacement keeps the length, so later indexes stay aligned.
        for (int i = unitText.length() - 1; i >= 0; i--) {
            if (unitText.charAt(i) == 65532) {
                text.replaceText(" ", i, 1);
            }
        }
        StringComparator.DiffBase diff = StringComparator.getDiff(text.getText(), correctedText, this.mIsCNStyleLanguage);
        if (!diff.isEmpty()) {
            revise(diff, text);
            // One unit with an effective diff keeps the flag false for the rest of the run.
            this.mNoRevisedFlag = this.mNoRevisedFlag && !diff.hasEffectiveDiff();
        }
        // Every unit is passed as continued, so with continuation supported each unit after the
        // first is appended to both notes.
        updateResult(text, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // After a failure nothing is stored, not even the key, so restoreState later finds no
        // data.
        if (!TextUtils.isEmpty(this.mLastErrorMessage)) {
            LoggerBase.d(TAG, "onSaveInstanceState# failed state");
            return;
        }
        boolean hasResult = hasResult();
        if (hasResult) {
            LoggerBase.d(TAG, "onSaveInstanceState# completed");
            this.mBackupViewerTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
            this.mBackupViewerTextBox.copy(this.mViewerNote.getBodyText());
            this.mBackupResultTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
            this.mBackupResultTextBox.copy(this.mResultNote.getBodyText());
        }
        // The key is written even without a result; restoreState then reruns correction instead of
        // restoring notes.
        bundle.putBoolean(TAG, hasResult);
        // The original note is backed up whenever it exists, independent of whether a result was
        // reached.
        if (this.mOriginalNote != null) {
            this.mBackupOriginTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
            this.mBackupOriginTextBox.copy(this.mOriginalNote.getBodyText());
        }
    }

    @Override
    public void overwrite() {
        ResultOperation resultOperation = new ResultOperation();
        // Correction spans are stripped from the result note itself, and the overwrite-next-line
        // flag is cleared before the source is overwritten.
        removeSpellCorrectionSpan(this.mResultNote.getBodyText());
        this.mSrcContentInfo.setOverwriteNextLineFlag(false);
        resultOperation.overwrite(this.mComposerViewPresenter, this.mResultNote.getBodyText(), this.mSrcContentInfo);
    }

    @Override
    public void restoreState(Bundle bundle, SrcContentInfo srcContentInfo) {
        if (bundle.containsKey(TAG)) {
            LoggerBase.d(TAG, "restore#");
            this.mSrcContentInfo = srcContentInfo;
            // The original note is rebuilt first; if that fails, restoring stops before the result
            // notes are touched.
            if (this.mBackupOriginTextBox != null) {
                this.mOriginalNote = ResultNoteManager.makeNote(this.mComposerViewPresenter.getActivity(), this.mSrcContentInfo.mSrcNote);
                if (this.mOriginalNote == null) {
                    LoggerBase.d(TAG, "restore# fail make original note");
                    return;
                } else {
                    this.mOriginalNote.getBodyText().copy(this.mBackupOriginTextBox);
                    this.mBackupOriginTextBox = null;
                }
            }
            if (bundle.getBoolean(TAG)) {
                this.mViewerNote = ResultNoteManager.makeNote(this.mComposerViewPresenter.getActivity(), this.mSrcContentInfo.mSrcNote);
                if (this.mViewerNote != null) {
                    this.mViewerNote.getBodyText().copy(this.mBackupViewerTextBox);
                }
                this.mResultNote = ResultNoteManager.makeNote(this.mComposerViewPresenter.getActivity(), this.mSrcContentInfo.mSrcNote);
                if (this.mResultNote != null) {
                    this.mResultNote.getBodyText().copy(this.mBackupResultTextBox);
                }
                this.mBackupOriginTextBox = null;
                this.mBackupResultTextBox = null;
                return;
            }
            // Without a stored result correction reruns, reusing the source copy from the earlier
            // execute rather than taking a new one.
            execute(false);
            return;
        }
        LoggerBase.d(TAG, "restoreState# no data");
    }


    public void setResultListener(ResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    /**
     * Shows the toast at most once per execute, and only when no unit changed anything.
     */
    public void showNoRevisedToast(Context context) {
        if (this.mNoRevisedFlag) {
            ToastHandler.show(context, R.string.ai_speling_correciton_no_revised, Toast.LENGTH_SHORT);
            this.mNoRevisedFlag = false;
        }
    }

    private void removeSpellCorrectionSpan(SpenObjectTextBox spenObjectTextBox) {
        // Finds the spans of the given type over the whole text and sorts them by start, then
        // walks them from last to first, so removing text never shifts spans still to be visited.
        List<SpenTextSpanBase> findTextSpan = spenObjectTextBox.findTextSpan(0, spenObjectTextBox.getText().length(), 4194304);
        if (findTextSpan == null) {
            return;
        }
        Comparator<SpenTextSpanBase> comparator = new Comparator<SpenTextSpanBase>() {
            @Override
            public int compare(SpenTextSpanBase spenTextSpanBase, SpenTextSpanBase spenTextSpanBase2) {
                return spenTextSpanBase.getStart() - spenTextSpanBase2.getStart();
            }
        };
        Collections.sort(findTextSpan, comparator);
        for (int size = findTextSpan.size() - 1; size >= 0; size--) {
            SpenTextSpanBase spenTextSpanBase = findTextSpan.get(size);
            if (spenTextSpanBase instanceof SpenSpellCorrectionSpan) {
                SpenSpellCorrectionSpan spenSpellCorrectionSpan = (SpenSpellCorrectionSpan) spenTextSpanBase;
                // Only spans with text colour enabled, as applyDeleteDelta sets, and with a
                // parseable ADD or DELETE payload can remove text. A DELETE span still showing its
                // correction loses its struck text, e.g. "very " at 10..15 removes 5 characters;
                // one switched to its original keeps it.
                if (spenSpellCorrectionSpan.isTextColorEnabled()) {
                    SpanInfo spanInfo = SpanInfo.parseSpanInfo(spenSpellCorrectionSpan.getOriginalText());
                    if(spanInfo != null) {
                        boolean isOriginal = isOriginal(spenSpellCorrectionSpan);
                        if (spanInfo.isTypeAdd() ? isOriginal : !isOriginal) {
                            spenObjectTextBox.removeText(spenSpellCorrectionSpan.getStart(), spenSpellCorrectionSpan.getEnd() - spenSpellCorrectionSpan.getStart());
                        }
                    }
                }
            }
        }
        // All spans of this type are dropped afterwards, whether or not their text was removed.
        spenObjectTextBox.removeTextSpan(4194304);
    }

    /**
     * Swaps the span's shown text with its stored original text, in both the given shape and the
     * result note body, so two calls restore the first state. Both must hold the same text at the
     * span's positions. isCorrection picks the correction underline; otherwise the underline
     * becomes COLOR_ORIGINAL_LINE, which isOriginal tests.
     */
    public void updateChange(SpenObjectShape spenObjectTextBox, SpenSpellCorrectionSpan spenSpellCorrectionSpan, boolean isCorrection) {
        String substring = spenObjectTextBox.getText().substring(spenSpellCorrectionSpan.getStart(), spenSpellCorrectionSpan.getEnd());
        String originalText = spenSpellCorrectionSpan.getOriginalText();
        // With "colour" shown at 5..11 and "color" stored, the text becomes "color", the span
        // becomes 5..10 and "colour" is stored for the next swap.
        spenObjectTextBox.replaceText(originalText, spenSpellCorrectionSpan.getStart(), spenSpellCorrectionSpan.getEnd() - spenSpellCorrectionSpan.getStart());
        this.mResultNote.getBodyText().replaceText(originalText, spenSpellCorrectionSpan.getStart(), spenSpellCorrectionSpan.getEnd() - spenSpellCorrectionSpan.getStart());
        spenSpellCorrectionSpan.setPosition(spenSpellCorrectionSpan.getStart(), spenSpellCorrectionSpan.getStart() + originalText.length());
        spenSpellCorrectionSpan.setUnderlineColor(isCorrection ? COLOR_CORRECTION_LINE : COLOR_ORIGINAL_LINE);
        spenSpellCorrectionSpan.setOriginalText(substring);
        spenObjectTextBox.appendTextSpan(spenSpellCorrectionSpan);
    }

    /**
     * The first unit creates both notes and copies into them. Later units are appended when
     * continuation is supported and isContinued is set; otherwise both notes are replaced. If a
     * note cannot be made, this unit's result is dropped, and the next call tries again to create
     * both.
     */
    public void updateResult(SpenObjectTextBox spenObjectTextBox, boolean isContinued) {
        // With both notes present, a continued unit is appended to the end of each body; otherwise
        // copyTextBox replaces the bodies.
        Activity activity = this.mComposerViewPresenter.getActivity();
        if (this.mViewerNote == null || this.mResultNote == null) {
            this.mViewerNote = ResultNoteManager.makeNote(activity, this.mSrcContentInfo.mSrcNote);
            this.mResultNote = ResultNoteManager.makeNote(activity, this.mSrcContentInfo.mSrcNote);
            if (this.mViewerNote == null || this.mResultNote == null) {
                LoggerBase.e(TAG, "makeResult# fail to make note");
                return;
            }
        } else if (this.mIsSupportedContinues && isContinued) {
            SpenObjectTextBox bodyText = this.mResultNote.getBodyText();
            if (this.mSrcContentInfo.getSrcType() == 2 && SpenConfiguration.isTabletUX(activity)) {
                AiViewUtils.setDefApplyFontSizeAll(null, spenObjectTextBox, mSrcContentInfo);
            }
            // Inserted into the result note before viewer font sizes are applied, then into the
            // viewer note after, the same order copyTextBox uses.
            bodyText.insertText(this.mResultNote.getBodyText().getText().length(), spenObjectTextBox, 0, spenObjectTextBox.getText().length());
            AiViewUtils.applyDefViewerSpFontSizeAll(activity, spenObjectTextBox);
            this.mViewerNote.getBodyText().insertText(this.mViewerNote.getBodyText().getText().length(), spenObjectTextBox, 0, spenObjectTextBox.getText().length());
            return;
        }
        copyTextBox(spenObjectTextBox, activity);
    }

    /**
     * True once updateChange has switched the span to its original text, since only that path sets
     * COLOR_ORIGINAL_LINE.
     */
    public static boolean isOriginal(SpenSpellCorrectionSpan spenBaseSpan) {
        return spenBaseSpan.getUnderlineColor() == COLOR_ORIGINAL_LINE;
    }

    /**
     * onCompleted, onFailed and onNextCompleted are posted through the main-looper handler, while
     * onProgressing is called directly from executeInternal when a later unit starts.
     */
    public interface ResultListener {
        void onCompleted(boolean isCompleted);

        void onFailed(String errorMessage);

        void onNextCompleted(boolean isCompleted);

        void onProgressing();
    }
}
