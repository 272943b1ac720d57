/*
 * Formats a selected text range with a server-side AI formatter and keeps the results as one note
 * per style candidate. The constructor splits the selection into input units and loads the saved
 * style order. execute() sends the first unit through an AbsFormat strategy (normal, manual or
 * meeting); its callback parses the reply, builds five styled text boxes and copies them into the
 * result notes. updateState() then requests each later unit, and onNextCompleted() merges,
 * reparses and appends it. Callers pick a style with setSelectedStyle() and apply it through
 * addTo(), overwrite() or copy().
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
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Consumer;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.AiMaxLength;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.MeetingFormatNoteMerger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.ServerResultMeetingParser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.ServerResultParser;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.MeetingAutoFormatter;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.StructuredAutoFormatter;
import com.samsung.android.support.senl.nt.model.assist.llm.StructuredManualFormatter;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.StructuredAutoFormatMerger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AutoFormat implements AiMenuContract.IAiAction {
    private static final boolean DEBUG = true;
    private static final String TAG = Logger.createTag("AutoFormat", "AMT");

    /**
     * Errors found before a request is sent. MINIMUM is the only constant; its message is a plural
     * resource filled with a count of 200.
     */
    public enum ErrorType {
        MINIMUM(R.plurals.ai_error_cant_auto_format_text_with_fewer_than_pd_characters);

        final int mMsgRes;

        ErrorType(int msgRes) {
            mMsgRes = msgRes;
        }

        /**
         * MINIMUM uses 200 as both the plural quantity and the format argument, which matches the
         * threshold in isLimitedMinLength. Any other constant would go through plain getString.
         */
        public String getMsg(Context context) {
            Resources res = context.getResources();
            if (this.equals(MINIMUM)) {
                return res.getQuantityString(mMsgRes, 200, 200);
            }
            return res.getString(mMsgRes);
        }
    }

    /**
     * Normal and Manual share one label string. Manual is also used on its own when the server
     * replies that manual formatting is required for the first unit.
     */
    public enum FormatType {
        Normal(R.string.ai_auto_format_type_headers_and_bullets),
        Manual(R.string.ai_auto_format_type_headers_and_bullets),
        Meeting(R.string.ai_auto_format_type_meeting);

        @StringRes
        final int mStrRes;

        FormatType(int res) {
            mStrRes = res;
        }

        public int getStrRes() {
            return mStrRes;
        }
    }

    /**
     * Listener for a run. onResult, onFailed and onNextCompleted are posted on the main-looper
     * handler. onProgressing is called directly from nextFormatting. onNextCompleted receives true
     * once no input unit is left.
     */
    public interface ResultListener {
        void onResult(boolean isSuccess);

        void onProgressing();

        void onFailed(@NonNull String errorMsg);

        void onNextCompleted(boolean completed);
    }

    /**
     * Set through setErrorType. restoreState re-runs execute only while this is null.
     */
    ErrorType mErrorType = null;

    /**
     * Non-empty after a failure and reset by each formatting() call. onCompleted stops before
     * notifying while it is set, and onSaveInstanceState saves nothing while it is set.
     */
    private String mLastErrorMessage;

    SrcContentInfo mSrcContentInfo;
    ComposerViewPresenter mComposerViewPresenter;

    /**
     * Text spans of the origin note, captured on the first makeOriginNote call only. updateState
     * uses them to recolour the original text as units complete.
     */
    ArrayList<SpenTextSpanBase> mOriginalTextSpanList;

    /**
     * Strategy for the current run. formatting() replaces it on every call and restoreState sets
     * it to null.
     */
    AbsFormat mAbsFormat;
    ResultListener mResultListener;

    /**
     * Page order of the style candidates, read from preferences in the constructor. It is the
     * stored string reversed.
     */
    List<Integer> mStyleOrder;
    /**
     * Index into the formatted note list used by getFormattedTarget. It is 0 until
     * setSelectedStyle is called.
     */
    int mLastSelectedStyle;
    ResultNoteManager mResultNoteManager;
    /**
     * Parser of the latest server reply, shared by all strategies. parseResult writes it;
     * makeFormattedTextBox and handleCNError read it, and MeetingFormat casts it to the meeting
     * parser.
     */
    ServerResultParser mServerResultParser;

    /**
     * Main-looper handler that carries listener notifications. cancel() clears every pending post
     * on it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    FormatType mCurrentFormatType = FormatType.Normal;

    LanguageIdentifier mLanguageIdentifier;

    /**
     * Font size applied to results placed in the document. It is computed once, in the first
     * execute() after the request is sent, and applyNoteFontSize unboxes it, so execute must have
     * run first.
     */
    Integer mApplyFontSize;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Returns true only when the trimmed text has at least 200 characters and the full text has at
     * most 10000. Each failing branch shows a toast. Over the maximum, the selection is also cut
     * to 10000 characters and the method still returns false, so the caller has to check again.
     */
    public static boolean checkLimitationAndSplit(Context context, SrcContentInfo contentInfo, Locale locale) {
        String text = contentInfo.getSelectedText();

        if (isLimitedMinLength(context, text, true)) {
            return false;
        }

        // The China branch shows a different toast message, but it uses the same 10000-character
        // cut.
        if (CscFeature.getInstance().isChinaAiFeature()) {
            if (isLimitedCNMaxLength(context, text, 10000)) {
                fixSelection(contentInfo, 10000);
                return false;
            }
        } else if (text.length() > 10000) {
            LoggerBase.d(TAG, "checkLimitationAndSplit# over max: 10000");
            AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_reselect_maximum_characters));
            fixSelection(contentInfo, 10000);
            return false;
        }

        return true;
    }

    /**
     * Returns the length the text must be cut to, or 0 when no cut is needed, and does not change
     * the text. Example: 12000 characters return 10000 and show the toast; 500 characters return
     * 0.
     */
    public static int checkMaxLimitation(Context context, String text, Locale locale) {
        if (CscFeature.getInstance().isChinaAiFeature()) {
            if (isLimitedCNMaxLength(context, text, 10000)) {
                return 10000;
            }
        } else if (text.length() > 10000) {
            LoggerBase.d(TAG, "checkLimitation# over max: 10000");
            AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_reselect_maximum_characters));
            return 10000;
        }
        return 0;
    }

    /**
     * Concatenates the values with no separator, so each value must be a single digit for
     * getLastStyleOrder to parse it back one character at a time. Example: [2,0,1,3,4] becomes
     * "20134".
     */
    private String convertOrderListToString(List<Integer> list) {
        StringBuilder order = new StringBuilder();
        for (Integer num : list) {
            order.append(num);
        }
        return order.toString();
    }

    /**
     * Splits the current selection into input units no longer than getMaxLength, passing 200, the
     * same value used as the minimum length.
     */
    private void divideInput() {
        int maxOneTime = getMaxLength(mSrcContentInfo.getSelectedText(), mLanguageIdentifier);
        mSrcContentInfo.divideInputUnit(mSrcContentInfo.getSelectedText(), 200, maxOneTime);
    }

    /**
     * For source type 1 the end position is moved to start + maxLength so the range matches the
     * shortened text. For other types only the text is cut.
     */
    private static void fixSelection(SrcContentInfo contentInfo, int maxLength) {
        if (contentInfo.mSrcType == 1) {
            contentInfo.mEndPos = contentInfo.mStartPos + maxLength;
        }

        String text = TextUtil.subString(contentInfo.getSelectedText(), 0, maxLength, true);
        contentInfo.setSelectedText(text);
    }

    /**
     * Returns the body text of the note for the chosen style, and it is not a copy. With newObject
     * true, the font of that stored box is rescaled for placement in the document. The list must
     * contain mLastSelectedStyle, or get() throws.
     */
    private SpenObjectTextBox getFormattedTarget(boolean newObject) {
        SpenWNote note = mResultNoteManager.getFormattedNoteList().get(mLastSelectedStyle);
        SpenObjectTextBox textBox = note.getBodyText();
        if (newObject) {
            applyNoteFontSize(textBox);
        }
        return textBox;
    }

    /**
     * Passes the gap between the chosen apply size and the default viewer size. Example: apply
     * size 20 and viewer default 17 give a diff of 3.
     */
    private void applyNoteFontSize(SpenObjectTextBox textBox) {
        int optFontSize = mApplyFontSize;
        int fontSize = AiViewUtils.getDefViewerFontSize(mComposerViewPresenter.getActivity());
        int diff = optFontSize - fontSize;
        AiViewUtils.restoreDpFromSpFontSize(mComposerViewPresenter.getActivity(), textBox, diff);
    }

    /**
     * Reads the order saved under the key for the current format type. Parsing the string from its
     * last character makes stored "20134" come back as [4,3,1,0,2].
     */
    private List<Integer> getLastStyleOrder() {
        SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("Composer");

        List<Integer> list = new ArrayList<Integer>();

        String defOrder = "01234";
        String order = pref.getString(getSharedPreferenceString(mCurrentFormatType), defOrder);
        // A missing key returns the default, but a stored empty string also falls back to "01234".
        if (TextUtils.isEmpty(order)) {
            order = defOrder;
        }
        LoggerBase.d(TAG, "getLastStyleOrder# " + order);

        // the stored order is read back to front
        int length = order.length();
        for (int i = length - 1; i >= 0; i--) {
            list.add(Integer.parseInt(String.valueOf(order.charAt(i))));
        }
        return list;
    }

    /**
     * Normal and Meeting each map to their own preference key, so the two keep separate page
     * orders.
     */
    private String getSharedPreferenceString(FormatType type) {
        String result = "";
        if (FormatType.Normal.equals(type)) {
            result = "auto_format_multi_level_style_order";
        } else if (FormatType.Meeting.equals(type)) {
            result = "auto_format_meeting_style_order";
        }
        return result;
    }

    /**
     * The check is strictly greater than, so text of exactly maxLength passes.
     */
    private static boolean isLimitedCNMaxLength(Context context, @NonNull String text, int maxLength) {
        if (text.length() > maxLength) {
            AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_cant_auto_format_text_with_more_than));
            return true;
        }
        return false;
    }

    /**
     * The length is measured after trimming, so 195 characters surrounded by blank lines still
     * fail. context is only used when isShowToast is true, which lets canExecute pass null.
     */
    public static boolean isLimitedMinLength(Context context, @NonNull String text, boolean isShowToast) {
        String trimedText = text.trim();
        if (trimedText.length() < 200) {
            if (isShowToast) {
                Resources res = context.getResources();
                String msg = res.getQuantityString(R.plurals.ai_error_cant_auto_format_text_with_fewer_than_pd_characters, 200, 200);
                AiCommonUtil.showCustomToast(context, msg);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the largest number of characters sent in one request. The China feature always uses
     * 1400. Otherwise the value is 1000, and only for text over 1000 characters with an identifier
     * present does it identify the language synchronously and take the summary maximum for that
     * locale.
     */
    public static int getMaxLength(String text, LanguageIdentifier identifier) {
        int maxLength;
        if (CscFeature.getInstance().isChinaAiFeature()) {
            maxLength = 1400;
        } else {
            maxLength = 1000;
            int srcLength = text.length();
            if (srcLength > 1000 && identifier != null) {
                Locale locale = identifier.identifyLanguageSync(AiMaxLength.getIdentifyTargetStr(text));
                maxLength = AiMaxLength.getSummaryMax(locale);
                ComposerLogger.appendAndLog(new StringBuilder("getMaxLength# locale:")
                        .append(locale).append(" maxLength = ").append(maxLength).append(" / "), srcLength, TAG);
            }
        }
        return maxLength;
    }

    /**
     * Static setter used by AbsFormat.onFailed to record the failure on the outer instance.
     */
    public static void setLastErrorMessage(AutoFormat autoFormat, String message) {
        autoFormat.mLastErrorMessage = message;
    }

    /**
     * divideInput must run before any getNextInput call, so splitting happens here before execute
     * can be called.
     */
    public AutoFormat(SrcContentInfo srcContentInfo, ComposerViewPresenter composerViewComposerViewPresenter) {
        mComposerViewPresenter = composerViewComposerViewPresenter;
        mSrcContentInfo = srcContentInfo;
        mSrcContentInfo.setBGColorInverted(composerViewComposerViewPresenter.getActivity(),
                composerViewComposerViewPresenter.getComposerModel().getDoc());

        mResultNoteManager = new ResultNoteManager();
        divideInput();
        mStyleOrder = getLastStyleOrder();
    }

    /**
     * Uses the stored note's own text box, rescaled through getFormattedTarget(true). Both
     * in-document targets mark the colour as convertible first. NewPageBefore also strips a
     * trailing empty line feed, and NewNote inserts the box unchanged.
     */
    @Override
    public void addTo(ResultOperation.AddTo to) {
        ResultOperation resultOperation = new ResultOperation();

        SpenObjectTextBox result = getFormattedTarget(true);
        if (ResultOperation.AddTo.EndOfNote == to) {
            mSrcContentInfo.setConvertibleColor(true);
            resultOperation.insertToBottom(mComposerViewPresenter, mSrcContentInfo, result);
        } else if (ResultOperation.AddTo.NewPageBefore == to) {
            mSrcContentInfo.setConvertibleColor(true);
            resultOperation.removeLastEmptyLinefeed(result);
            resultOperation.insertInNewPageFront(mComposerViewPresenter, mSrcContentInfo, result);
        } else if (ResultOperation.AddTo.NewNote == to) {
            resultOperation.addToNewNote(mComposerViewPresenter, result);
        }
    }

    /**
     * True only when result notes exist and the chosen style's text is non-empty.
     */
    @Override
    public boolean canDoAction() {
        if (mResultNoteManager.getFormattedNoteList().isEmpty()) {
            return false;
        }
        SpenObjectShape shape = getFormattedTarget(false);

        if (shape == null || shape.getText().length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the run may start. No toast is shown, because the length check gets a null
     * context and isShowToast is false.
     */
    public ErrorType canExecute() {
        String text = mSrcContentInfo.getSelectedText();
        if (isLimitedMinLength(null, text, false)) {
            return ErrorType.MINIMUM;
        }
        return null;
    }

    /**
     * Detaching the callback drops a server reply that arrives later. Removing all handler
     * messages discards listener notifications that were posted but have not run yet.
     */
    public void cancel() {
        if (mAbsFormat != null) {
            mAbsFormat.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public void clearResultNote() {
        mResultNoteManager.clear();
    }

    public void clearResultText() {
        LoggerBase.d(TAG, "clearResultText#");
        mResultNoteManager.clearResultText();
    }

    @Override
    public void copy() {
        ResultOperation resultOperation = new ResultOperation();
        SpenObjectTextBox target = getResultToCopy();
        resultOperation.copy(mComposerViewPresenter, target);
    }

    /**
     * Input is re-split only when the selection was marked dirty. The index is reset so that the
     * first unit is sent again.
     */
    public void execute() {
        if (mSrcContentInfo.hasDirty()) {
            divideInput();
            mSrcContentInfo.setDirty(false);
        }
        mSrcContentInfo.resetInputIndex();

        String text = mSrcContentInfo.getNextInput();
        formatting(text, mCurrentFormatType);

        if (mApplyFontSize == null) {
            mApplyFontSize = AiViewUtils.getDefApplyFontSize(mComposerViewPresenter.getDoc().getBodyText(), mSrcContentInfo);
        }
    }

    /**
     * Clears the previous error and builds a new strategy for the type. Each U+FFFC object
     * replacement character is stripped from the text before it is sent.
     */
    public void formatting(String text, FormatType type) {
        LoggerBase.d(TAG, "formatting# " + type);
        mLastErrorMessage = null;
        mAbsFormat = type.equals(FormatType.Meeting) ? new MeetingFormat() :
                type.equals(FormatType.Manual) ? new ManualFormat() : new NormalFormat();
        String contents = UnicodeUtils.removeUnicodeFromText("\uFFFC", text);
        mAbsFormat.formatting(contents);
    }

    public FormatType getCurrentFormatType() {
        return mCurrentFormatType;
    }

    @Override
    public String getDetailSAAiType() {
        if (mCurrentFormatType == FormatType.Meeting) {
            return "b";
        }
        return "a";
    }

    /**
     * Maps known server error codes to localized strings. An empty code becomes a fixed English
     * text, and an unknown code is returned unchanged as the message.
     */
    public String getErrorMessage(String error) {
        String errorMessage = error;
        if (error.isEmpty()) {
            errorMessage = "unexpected error";
        } else if ("SAFE_FILTER_ERROR_CHILD".equals(error)) {
            errorMessage = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_child_auto_fortmat);
        } else if ("SAFE_FILTER_ERROR_RECITATION".equals(error)) {
            errorMessage = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_recitation_auto_format);
        } else if ("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(error)) {
            errorMessage = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_unsupported_language_auto_format);
        } else if ("SAFE_FILTER_ERROR_CHN_SENSITIVE".equals(error)) {
            errorMessage = mComposerViewPresenter.getActivity().getString(R.string.ai_error_msg_safety_filter_chn_sensitive_auto_fortmat);
        } else if ("SAFE_FILTER_ERROR".equals(error)) {
            errorMessage = mComposerViewPresenter.getActivity().getString(R.string.ai_error_ai_error_msg_safety_filter_in_other_cases_auto_format);
        } else if ("NETWORK_ERROR".equals(error)) {
            errorMessage = mComposerViewPresenter.getActivity().getString(R.string.ai_network_connection_error_msg);
        }
        return errorMessage;
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public String getLastErrorMessage() {
        return mLastErrorMessage;
    }

    /**
     * Returns null for an empty list or for a position at or past the end. A valid position
     * returns the stored note itself.
     */
    @Nullable
    public SpenWNote getResultNote(int position) {
        if (mResultNoteManager.getFormattedNoteList().isEmpty()) {
            LoggerBase.e(TAG, "getResultNote# list is empty");
            return null;
        }
        if (mResultNoteManager.getFormattedNoteList().size() <= position) {
            LoggerBase.e(TAG, "getResultNote# list size is small: " + mResultNoteManager.getFormattedNoteList().size() + "/" + position);
            return null;
        }
        return mResultNoteManager.getFormattedNoteList().get(position);
    }

    /**
     * Copies into a new box so that scaling the font leaves the stored note's box unchanged.
     */
    @Override
    public SpenObjectTextBox getResultToCopy() {
        SpenObjectTextBox newTextBox = ObjectTextFactory.getNewSpenObjectTextBox();
        SpenObjectTextBox result = getFormattedTarget(false);
        newTextBox.copy(result);
        applyNoteFontSize(newTextBox);
        return newTextBox;
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return mSrcContentInfo;
    }

    public List<Integer> getStyleOrder() {
        return mStyleOrder;
    }

    public SpenWNote getTextOriginNote() {
        return mResultNoteManager.getOriginNote();
    }

    /**
     * Returns false while a request is in flight, even if earlier units already produced notes.
     */
    public boolean hasResult() {
        if (isWaiting()) {
            return false;
        }
        return mResultNoteManager.hasResult();
    }

    /**
     * True while the strategy holds a live formatter. The strategy's callbacks set that formatter
     * to null.
     */
    public boolean isWaiting() {
        return mAbsFormat != null && mAbsFormat.isWaiting();
    }

    /**
     * Builds the origin note from the document range, applies the default viewer font size and
     * clears the margins. Spans are captured only the first time, so later calls keep the first
     * set as the recolouring baseline.
     */
    public void makeOriginNote() {
        mResultNoteManager.initOriginNote(mComposerViewPresenter.getActivity(),
                mComposerViewPresenter.getDoc(), mSrcContentInfo.mStartPos, mSrcContentInfo.mEndPos);
        AiViewUtils.applyDefViewerSpFontSizeAll(mComposerViewPresenter.getActivity(), getTextOriginNote().getBodyText());
        mResultNoteManager.getOriginNote().getBodyText().setMargin(0, 0, 0, 0);

        if (mOriginalTextSpanList == null) {
            mOriginalTextSpanList = mResultNoteManager.getOriginNote().getBodyText().getTextSpan();
        }
    }

    /**
     * After a failed run nothing is saved, so a restore does not bring back a failed result.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        if (!TextUtils.isEmpty(mLastErrorMessage)) {
            LoggerBase.e(TAG, "onSaveInstanceState# failed state");
            return;
        }
        mResultNoteManager.onSaveInstanceState(bundle);
    }

    /**
     * Source types 2 and 0 insert the result at the start position. Other types replace the
     * selected range.
     */
    @Override
    public void overwrite() {
        mSrcContentInfo.setConvertibleColor(true);
        ResultOperation resultOperation = new ResultOperation();
        if (mSrcContentInfo.mSrcType == 2 || mSrcContentInfo.mSrcType == 0) {
            resultOperation.insert(mComposerViewPresenter, getFormattedTarget(true), mSrcContentInfo.mStartPos);
        } else {
            resultOperation.overwrite(mComposerViewPresenter, getFormattedTarget(true), mSrcContentInfo);
        }
    }

    /**
     * Drops the old strategy. Once the manager has restored its notes, execute runs again unless
     * an error type was recorded.
     */
    @Override
    public void restoreState(Bundle bundle, SrcContentInfo srcContentInfo) {
        mSrcContentInfo = srcContentInfo;
        mAbsFormat = null;
        mResultNoteManager.restore(bundle, mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc(), new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(getLogTag(), "restoreState# execute e:" + mErrorType);
                if (mErrorType == null) {
                    execute();
                }
            }
        });
    }

    /**
     * Returns false and changes nothing when the type is already current. Otherwise the type is
     * stored and input reading restarts from index 0.
     */
    public boolean setCurrentFormatType(FormatType type) {
        if (mCurrentFormatType.equals(type)) {
            return false;
        }
        mCurrentFormatType = type;
        mSrcContentInfo.setInputIndex(0);
        return true;
    }

    public void setErrorType(ErrorType type) {
        LoggerBase.d(TAG, "setErrorType# " + type);
        mErrorType = type;
    }

    public void setResultListener(ResultListener listener) {
        mResultListener = listener;
    }

    /**
     * Moves the chosen style to the front of the page order and writes it back. The stored string
     * is that page order, which getLastStyleOrder reads back reversed. Example: stored "01234"
     * shows pages 0,1,2,3,4; choosing 2 stores "20134".
     */
    public void setSelectedStyle(int style) {
        mLastSelectedStyle = style;
        List<Integer> list = getLastStyleOrder();
        Collections.reverse(list);
        list.remove(Integer.valueOf(style));
        list.add(0, style);

        String order = convertOrderListToString(list);
        SharedPreferencesCompat.getInstance("Composer").edit()
                .putString(getSharedPreferenceString(mCurrentFormatType), order).apply();
        ComposerLogger.logMessage("setSelectedStyle# ", order, TAG);
    }

    /**
     * Sends units to the structured auto formatter in Note style. If the server asks for manual
     * formatting, the first unit restarts as a ManualFormat run, and a later unit falls back to
     * the manual formatter within this strategy.
     */
    public class NormalFormat extends AbsFormat {
        StructuredAutoFormatter mStructuredFormatter;
        StructuredManualFormatter mStructuredManualFormatter;
        StructuredAutoFormatMerger mStructuredAutoFormatMerger;

        @Override
        public void cancel() {
            if (mStructuredFormatter != null) {
                mStructuredFormatter.registerCallback(null);
            }

            if (mStructuredManualFormatter != null) {
                mStructuredManualFormatter.registerCallback(null);
            }
        }

        @Override
        public void formatting(String text) {
            mStructuredFormatter = new StructuredAutoFormatter(text, StructuredAutoFormatter.Style.Note);
            mStructuredFormatter.registerCallback(new CallbackImpl(text));
            mStructuredFormatter.execute();
        }

        @Override
        public void initMerger(String text) {
            if (mStructuredAutoFormatMerger == null) {
                mStructuredAutoFormatMerger = new StructuredAutoFormatMerger();
                mStructuredAutoFormatMerger.getResult(text);
            }
        }

        @Override
        public boolean isWaiting() {
            return mStructuredFormatter != null;
        }

        @Override
        public String mergeResult(@NonNull String result) {
            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "merge start");
            result = mStructuredAutoFormatMerger.getResult(result);
            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "merge end");
            return result;
        }

        @Override
        public void nextFormatting(String text) {
            LoggerBase.d(getLogTag(), "nextFormatting#");
            mStructuredFormatter = new StructuredAutoFormatter(text, StructuredAutoFormatter.Style.Note);
            mStructuredFormatter.registerCallback(new NextCallbackImpl(text));
            mStructuredFormatter.execute();

            if (mResultListener != null) {
                mResultListener.onProgressing();
            }
        }

        @Override
        public void parseResult(String result) {
            mServerResultParser = new ServerResultParser(result);
            mServerResultParser.parse();
        }

        /**
         * Keeps the text that was sent so that it can be sent again to the manual formatter.
         */
        public class CallbackImpl implements Operator.Callback {

            String mSelectedText;

            public CallbackImpl(String selectedText) {
                mSelectedText = selectedText;
            }

            /**
             * For the first unit, a manual-required error restarts the whole run through
             * AutoFormat.formatting with type Manual. That replaces mAbsFormat with a new
             * ManualFormat but leaves mCurrentFormatType as it was.
             */
            public boolean formattingManual(String error) {
                if ("AUTO_FORMAT_ERROR_MANUAL_FORMATTING_REQUIRED".equals(error)) {
                    AutoFormat.this.formatting(mSelectedText, FormatType.Manual);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFailed(@NonNull String message) {
                mStructuredFormatter = null;
                if (formattingManual(message)) {
                    return true;
                }
                message = getErrorMessage(message);
                NormalFormat.this.onFailed(message);
                return true;
            }

            @Override
            public void onRetry(Runnable action) {
                AiCommonUtil.executeRetryAction(action);
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                mStructuredFormatter = null;
                NormalFormat.this.onCompleted(result, completed);
            }
        }

        /**
         * Handles units after the first. A manual-required error runs the manual formatter inside
         * this NormalFormat, so the existing merger and the note list are kept.
         */
        public class NextCallbackImpl extends CallbackImpl {
            public NextCallbackImpl(String selectedText) {
                super(selectedText);
            }

            @Override
            public boolean formattingManual(String error) {
                if ("AUTO_FORMAT_ERROR_MANUAL_FORMATTING_REQUIRED".equals(error)) {
                    LoggerBase.d(TAG, "NextCallbackImpl#formattingManual");
                    mStructuredManualFormatter = new StructuredManualFormatter(mSelectedText);
                    // Forwards to this NextCallbackImpl so failures still get mapped messages and
                    // successes still reach onNextCompleted.
                    mStructuredManualFormatter.registerCallback(new Operator.Callback() {
                        @Override
                        public boolean onFailed(@NonNull String errorMessage) {
                            return NextCallbackImpl.this.onFailed(errorMessage);
                        }

                        @Override
                        public void onRetry(Runnable action) {
                            NextCallbackImpl.this.onRetry(action);
                        }

                        @Override
                        public void onSuccess(@NonNull String result, boolean completed) {
                            NextCallbackImpl.this.onSuccess(result, completed);
                        }
                    });
                    mStructuredManualFormatter.execute();
                    return true;
                }
                return false;
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                LoggerBase.d(TAG, "NextCallbackImpl#onSuccess# " + "(" + mSrcContentInfo.getInputIndex() + "/" + mSrcContentInfo.getInputList().size() + ")");
                mStructuredFormatter = null;
                NormalFormat.this.onNextCompleted(result);
            }
        }
    }

    /**
     * Same flow as NormalFormat but uses only the manual formatter, with no further fallback.
     */
    public class ManualFormat extends AbsFormat {
        StructuredManualFormatter mStructuredManualFormatter;
        StructuredAutoFormatMerger mStructuredAutoFormatMerger;

        @Override
        public void cancel() {
            if (mStructuredManualFormatter != null) {
                mStructuredManualFormatter.registerCallback(null);
            }
        }

        @Override
        public void formatting(String text) {
            mStructuredManualFormatter = new StructuredManualFormatter(text);
            mStructuredManualFormatter.registerCallback(new CallbackImpl());
            mStructuredManualFormatter.execute();
        }

        @Override
        public void initMerger(String text) {
            if (mStructuredAutoFormatMerger == null) {
                mStructuredAutoFormatMerger = new StructuredAutoFormatMerger();
                mStructuredAutoFormatMerger.getResult(text);
            }
        }

        @Override
        public boolean isWaiting() {
            return mStructuredManualFormatter != null;
        }

        @Override
        public String mergeResult(@NonNull String result) {
            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "merge start");
            result = mStructuredAutoFormatMerger.getResult(result);
            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "merge end");
            return result;
        }

        @Override
        public void nextFormatting(String text) {
            LoggerBase.d(getLogTag(), "nextFormatting#");
            mStructuredManualFormatter = new StructuredManualFormatter(text);
            mStructuredManualFormatter.registerCallback(new NextCallbackImpl());
            mStructuredManualFormatter.execute();

            if (mResultListener != null) {
                mResultListener.onProgressing();
            }
        }

        @Override
        public void parseResult(String result) {
            mServerResultParser = new ServerResultParser(result);
            mServerResultParser.parse();
        }

        /**
         * Every failure is mapped to a user message and reported; nothing is retried except
         * through onRetry.
         */
        public class CallbackImpl implements Operator.Callback {

            @Override
            public boolean onFailed(@NonNull String message) {
                mStructuredManualFormatter = null;

                message = getErrorMessage(message);
                ManualFormat.this.onFailed(message);
                return true;
            }

            @Override
            public void onRetry(Runnable action) {
                AiCommonUtil.executeRetryAction(action);
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                mStructuredManualFormatter = null;
                ManualFormat.this.onCompleted(result, completed);
            }
        }

        public class NextCallbackImpl extends CallbackImpl {
            public NextCallbackImpl() {
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                LoggerBase.d(TAG, "NextCallbackImpl#onSuccess# " + "(" + mSrcContentInfo.getInputIndex() + "/" + mSrcContentInfo.getInputList().size() + ")");
                mStructuredManualFormatter = null;
                ManualFormat.this.onNextCompleted(result);
            }
        }
    }

    /**
     * Sends units to the meeting formatter. After the first success it identifies the reply's
     * language before building notes, because the meeting parser uses that locale for its
     * meeting-info text.
     */
    public class MeetingFormat extends AbsFormat {
        MeetingAutoFormatter mMeetingFormatter;
        MeetingFormatNoteMerger mMeetingFormatNoteMerger;

        /**
         * Null until the first success, then set to the identified locale, or English when none is
         * found. Later units reuse it.
         */
        Locale mIdentifiedLocale = null;

        @Override
        public void cancel() {
            if (mMeetingFormatter != null) {
                mMeetingFormatter.registerCallback(null);
            }
        }

        @Override
        public void formatting(String text) {
            mMeetingFormatter = new MeetingAutoFormatter(text);
            mMeetingFormatter.registerCallback(new CallbackImpl());
            mMeetingFormatter.execute();
        }

        /**
         * The formatter field is cleared only when identification completes, so isWaiting stays
         * true until the notes can be built.
         */
        public void identifyLanguage(String result, Consumer<Void> onCompletedCb) {
            LoggerBase.d(getLogTag(), "identifyLanguage#");
            LanguageIdentifier identifier = new LanguageIdentifier();
            identifier.identifyLanguage(result, new LanguageIdentifier.AsyncCallback() {
                @Override
                public void onCompleted(Locale locale) {
                    mIdentifiedLocale = locale;
                    if (mIdentifiedLocale == null) {
                        mIdentifiedLocale = Locale.ENGLISH;
                    }
                    mMeetingFormatter = null;
                    onCompletedCb.accept(null);
                }
            });
        }

        @Override
        public void initMerger(String text) {
            if (mMeetingFormatNoteMerger == null) {
                mMeetingFormatNoteMerger = new MeetingFormatNoteMerger();
                mMeetingFormatNoteMerger.initialize((ServerResultMeetingParser) mServerResultParser, text);
            }
        }

        @Override
        public boolean isWaiting() {
            return mMeetingFormatter != null;
        }

        @Override
        public void mergeNote() {
            ServerResultMeetingParser input = (ServerResultMeetingParser) mServerResultParser;
            mMeetingFormatNoteMerger.mergeNote(input, getFontSize(), new MeetingFormatNoteMerger.Contract() {
                @Override
                public List<SpenWNote> getNoteList() {
                    return mResultNoteManager.getFormattedNoteList();
                }

                @Override
                public SpenObjectTextBox makeNewTextBox() {
                    SpenObjectTextBox text = mComposerViewPresenter.getObjectManager().getNewBodyText();
                    AiViewUtils.setResultTextBoxState(text);
                    return text;
                }
            });
        }

        @Override
        public String mergeResult(@NonNull String result) {
            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "merge start");
            mMeetingFormatNoteMerger.getMeetingAutoFormatMerger().addFormatToResult(result);
            String contents = mMeetingFormatNoteMerger.getMeetingAutoFormatMerger().getContents();
            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "merge end");
            return contents;
        }

        @Override
        public void nextFormatting(String text) {
            LoggerBase.d(getLogTag(), "nextFormatting#");
            mMeetingFormatter = new MeetingAutoFormatter(text);
            mMeetingFormatter.registerCallback(new NextCallbackImpl());
            mMeetingFormatter.execute();

            if (mResultListener != null) {
                mResultListener.onProgressing();
            }
        }

        @Override
        public void parseResult(String result) {
            mServerResultParser = new ServerResultMeetingParser(result);
            ((ServerResultMeetingParser) mServerResultParser).setMeetingInfoLanguage(mComposerViewPresenter.getActivity(), mIdentifiedLocale);
            mServerResultParser.parse();
        }

        public class CallbackImpl implements Operator.Callback {

            @Override
            public boolean onFailed(@NonNull String message) {
                mMeetingFormatter = null;

                message = getErrorMessage(message);
                MeetingFormat.this.onFailed(message);
                return true;
            }

            @Override
            public void onRetry(Runnable action) {
                AiCommonUtil.executeRetryAction(action);
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                identifyLanguage(result, unused -> MeetingFormat.this.onCompleted(result, completed));
            }
        }

        public class NextCallbackImpl extends CallbackImpl {
            public NextCallbackImpl() {
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                LoggerBase.d(TAG, "NextCallbackImpl#onSuccess# " + "(" + mSrcContentInfo.getInputIndex() + "/" + mSrcContentInfo.getInputList().size() + ")");
                mMeetingFormatter = null;
                MeetingFormat.this.onNextCompleted(result);
            }
        }
    }

    /**
     * Shared run logic. Subclasses supply the request, the parser and the merging; this class
     * builds the styled boxes, fills or appends the notes, notifies the listener and starts the
     * next unit.
     */
    public abstract class AbsFormat {
        public abstract void cancel();

        public abstract void formatting(String text);

        public int getFontSize() {
            return AiViewUtils.getDefViewerFontSize(mComposerViewPresenter.getActivity());
        }

        public void initMerger(String result) {

        }

        public abstract boolean isWaiting();

        /**
         * Parses the reply, stops if the China check fails, and otherwise builds the five boxes
         * and copies them into fresh result notes.
         */
        public void makeFormattedNote(String result) {
            parseResult(result);
            if (handleCNError()) {
                return;
            }
            List<SpenObjectTextBox> list = makeFormattedTextBox();
            makeNote(list);
        }

        /**
         * Builds one box per style index 0 to 4, the same indices as the default order "01234".
         * Each box gets its format from the parser at the default viewer font size and is then
         * converted to sp sizing.
         */
        private List<SpenObjectTextBox> makeFormattedTextBox() {
            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "makeFormattedTextBox start");
            List<SpenObjectTextBox> list = new ArrayList<>(5);
            SpenObjectTextBox textBox;

            int fontSize = getFontSize();
            for (int i = 0; i < 5; i++) {
                textBox = mComposerViewPresenter.getObjectManager().getNewBodyText();
                AiViewUtils.setResultTextBoxState(textBox);
                mServerResultParser.applyFormat(i, textBox, fontSize);
                AiViewUtils.applySpFontSize(mComposerViewPresenter.getActivity(), textBox);
                list.add(textBox);
            }
            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "makeFormattedTextBox end");
            return list;
        }

        /**
         * initResultNote rebuilds the note list, and box i is copied into note i. The list needs
         * at least as many boxes as there are notes.
         */
        private void makeNote(List<SpenObjectTextBox> list) {
            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "makeNote start");
            mResultNoteManager.initResultNote(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc());

            for (int i = 0; i < mResultNoteManager.getFormattedNoteList().size(); i++) {
                SpenWNote note = mResultNoteManager.getFormattedNoteList().get(i);
                SpenObjectTextBox text = note.getBodyText();
                text.copy(list.get(i));
            }

            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "makeNote end");
        }

        /**
         * No-op by default; MeetingFormat overrides it to rework the notes after each append.
         */
        public void mergeNote() {
        }

        public abstract String mergeResult(@NonNull String result);

        public void nextFormatting(String text) {
        }

        /**
         * makeFormattedNote may record an error through handleCNError, so the check stops before
         * onResult. completed is the flag from the server reply. updateState runs after the
         * notification is posted and may start the next unit.
         */
        public void onCompleted(String result, boolean completed) {
            LoggerBase.d(getLogTag(), "onCompleted# ");
            makeFormattedNote(result);
            if (!TextUtils.isEmpty(mLastErrorMessage)) {
                return;
            }
            mHandler.post(() -> {
                if (mResultListener != null) {
                    mResultListener.onResult(completed);
                }
            });

            updateState(result);
        }

        /**
         * Records the message first so that onCompleted and onSaveInstanceState see the failure,
         * then posts the listener call to the main handler.
         */
        public void onFailed(String errorMsg) {
            setLastErrorMessage(AutoFormat.this, errorMsg);
            ComposerLogger.logMessage("formatting#onFailed: ", errorMsg, TAG);
            mHandler.post(() -> notifyFailed(errorMsg));
        }

        /**
         * Merges this unit into the accumulated text and reparses all of it. The five boxes are
         * built on the callback thread, then appended on the main thread. updateState receives the
         * raw unit reply; initMerger acts only once, so the merger is not reset.
         */
        public void onNextCompleted(@NonNull String result) {
            LoggerBase.d(getLogTag(), "onNextCompleted# start");
            String merged = mergeResult(result);

            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "parse start");
            parseResult(merged);
            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "parse end");

            if (handleCNError()) {
                return;
            }
            List<SpenObjectTextBox> list = makeFormattedTextBox();
            mHandler.post(() -> {
                insertResult(list, merged);
                if (mResultListener != null) {
                    // Passes true when no input unit remains, which tells the listener the run is
                    // finished.
                    mResultListener.onNextCompleted(!mSrcContentInfo.hasNextInputUnit());
                }

                updateState(result);
                LoggerBase.d(getLogTag(), "onNextCompleted# end");
            });
        }

        /**
         * Appends each style's new box to the end of the matching note. Empty boxes are skipped,
         * and the raw reply is logged in full only once per call.
         */
        private void insertResult(List<SpenObjectTextBox> list, String result) {
            Logger.startTime(String.valueOf(hashCode()), getLogTag(), "makeNote start");

            boolean isEmptyLogged = false;
            for (int i = 0; i < mResultNoteManager.getFormattedNoteList().size(); i++) {
                SpenWNote note = mResultNoteManager.getFormattedNoteList().get(i);
                SpenObjectTextBox text = list.get(i);

                SpenObjectShape bodyShape = note.getBodyText();
                if (TextUtils.isEmpty(text.getText())) {
                    if (!isEmptyLogged) {
                        ComposerLogger.logDetail("insertResult# empty result: ", result, TAG);
                        isEmptyLogged = true;
                    }
                    LoggerBase.e(TAG, "insertResult# empty result: " + i);
                    continue;
                }

                // Inserts the full text of the new box at the current end of the note body.
                bodyShape.insertText(bodyShape.getText().length(), text, 0, text.getText().length());
            }
            mergeNote();

            Logger.endTime(String.valueOf(hashCode()), getLogTag(), "makeNote end");
        }

        public abstract void parseResult(String result);

        void notifyFailed(String errorMsg) {
            if (mResultListener != null) {
                mResultListener.onFailed(errorMsg);
            }
        }

        /**
         * Applies only with the China feature. When the parser rejects the result, the
         * sensitive-content message is reported through onFailed and the caller stops.
         */
        private boolean handleCNError() {
            if (CscFeature.getInstance().isChinaAiFeature()) {
                if (!mServerResultParser.checkParseResult()) {
                    LoggerBase.d(TAG, "handleCNError fail# ");
                    onFailed(getErrorMessage("SAFE_FILTER_ERROR_CHN_SENSITIVE"));
                    return true;
                }
            }
            return false;
        }

        /**
         * Advances the completed count and recolours the original text. When notes exist and
         * another unit is left, it seeds the merger with this reply and requests the next unit.
         * With three units, for example, the first reply requests unit 2, unit 2 requests unit 3,
         * and after unit 3 hasNextInputUnit is false and the chain ends.
         */
        public void updateState(String result) {
            mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);

            Activity activity = mComposerViewPresenter.getActivity();
            AiViewUtils.updateOriginalTextColor(activity, mSrcContentInfo, mResultNoteManager.getOriginNote(), mOriginalTextSpanList);

            if (mResultNoteManager.hasResult() && mSrcContentInfo.hasNextInputUnit()) {
                initMerger(result);
                String next = mSrcContentInfo.getNextInput();
                // Each later unit is stripped of U+FFFC in the same way formatting() strips the
                // first.
                next = UnicodeUtils.removeUnicodeFromText("\uFFFC", next);
                nextFormatting(next);
            }
        }
    }
}
