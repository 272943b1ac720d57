/*
 * Sends a note's text to a CoverMaker and turns the reply into a title, a summary of at most 200
 * characters and a cover category uuid, reported through a Callback. createCoverData stores the
 * source and callback, answers at once for short text, and otherwise starts the maker. Each maker
 * outcome, user cancel or failed start stores a ResultData and goes through updateResult, which
 * delivers once and then drops the callback. The static helpers turn a failure code into the
 * message to show, or an empty string when none should be shown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCoverCategory;
import com.samsung.android.support.senl.nt.model.assist.llm.CoverMaker;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;

/**
 * 페이지 내용을 기반으로 제목, 요약 내용을 생성한다.
 */
public class AiCoverDataCreator {
    private static final String TAG = Logger.createTag("AiCoverDataCreator");

    public static final String USER_CANCEL = "USER_CANCEL_ERROR";
    public static final String INVALID_RESULT = "INVALID_RESULT";
    private static final String INVALID_ACCOUNT = "INVALID_ACCOUNT";

    private static final String TITLE = "\"title\"";
    private static final String CLASSIFICATION = "\"classification\"";
    private static final String SUMMARY = "\"summary\"";

    private static final String UNKNOWN_LANGUAGE = "Unknown";

    private CoverMaker mCoverMaker;

    private Callback mCallback;
    private ResultData mCoverResult;
    private String mSrc;

    public static class ResultData {
        String mData;
        String mTitle = "";
        String mSummary = "";
        String mCategory = "";
        String mErrMsg = "";

        public ResultData(String data) {
            mData = data;
        }

        public void setErrMsg(String errMsg) {
            mErrMsg = errMsg;
        }
    }

    public interface Callback {
        /**
         * 생성 완료 시 콜백
         * @param title Title of Cover note
         * @param summary Summary of Cover note
         * @param category Category of cover note
         */
        @WorkerThread
        void onCompleted(
                String title,
                String summary,
                String category);

        /**
         * 생성 실패 시 콜백
         *
         * @param failMessage 오류 메시지
         */
        @WorkerThread
        void onFailed(String failMessage);
    }

    public interface ProcessCallback extends Callback {
        /**
         * actions taken on cover data creation start
         */
        @MainThread
        void onStart();
    }

    /**
     * clear runs first so the running maker is detached. The USER_CANCEL result then reaches the
     * still-registered mCallback as onFailed. If a result was already delivered, mCallback is null
     * and nothing more is reported.
     */
    public void cancel() {
        clear();
        mCoverResult = new ResultData("");
        mCoverResult.setErrMsg(USER_CANCEL);
        updateResult();
    }

    public void createCoverData(String src, Callback callback) {
        LoggerBase.d(TAG, "createCoverData#");
        // clear resets mCoverResult and unhooks an earlier maker. The callback is stored before
        // the length check because canExtractCoverData reports through it.
        clear();
        mSrc = src;
        mCallback = callback;
        if (!canExtractCoverData(src)) {
            return;
        }

        extractCoverData(src);
    }

    private void extractCoverData(String src) {
        mCoverMaker = new CoverMaker(src);
        mCoverMaker.registerCallback(new Operator.Callback() {
            @Override
            public boolean onFailed(@NonNull String errorCode) {
                ComposerLogger.logString("extractCoverData#" + "onFailed# ", errorCode, TAG);

                mCoverResult = new ResultData("");
                mCoverResult.setErrMsg(errorCode);

                updateResult();
                return true;
            }

            @Override
            public void onSuccess(@NonNull String result, boolean completed) {
                ComposerLogger.logBoolean("extractCoverData#" + "onCompleted# ", completed, TAG);

                // The completed flag is only logged. Every success replaces mCoverResult, but only
                // the first outcome reaches the callback.
                mCoverResult = new ResultData(result);

                updateResult();
            }

            @Override
            public void onRetry(Runnable runnable) {
                AiCommonUtil.executeRetryAction(runnable);
            }
        });

        boolean ret = mCoverMaker.execute();
        // A false return from execute is reported as NETWORK_ERROR, which getErrorMessage maps to
        // the network message and shows.
        if (!ret){
            mCoverResult = new ResultData("");
            mCoverResult.setErrMsg("NETWORK_ERROR");
            updateResult();
        }
        ComposerLogger.logBoolean("extractCoverData# " + "execute start : ", ret, TAG);
    }

    /**
     * Extracts the value after a quoted key. For target "title" (7 chars) and line "title": "Trip
     * plan", the index is 0 + 7 and the rest is : "Trip plan",. Everything through the first colon
     * is dropped, every double quote and one trailing comma are removed, and leading whitespace is
     * skipped, giving Trip plan. A missing key makes indexOf return -1, so the index is 6, which
     * is less than 7, and the result is empty.
     */
    private String parse(String target, String extractResult) {
        int targetIndex = extractResult.indexOf(target) + target.length();
        if (targetIndex < target.length()) {
            return "";
        }

        LoggerBase.d(TAG, "parse# " + "target : " + target + ", target length : " + target.length() + ", begin : " + targetIndex);
        String data = extractResult.substring(targetIndex);

        int index = Math.max(data.indexOf(":") + 1, 0);
        data = data.substring(index).replaceAll("\"", "").replaceAll(",$", "");

        final int length = data.length();
        int offset;
        for (offset = 0; offset < length; ) {
            final int codepoint = data.codePointAt(offset);
            if (!Character.isWhitespace(codepoint)) {
                break;
            }
            offset += Character.charCount(codepoint);
        }

        return data.substring(offset, length);
    }

    private boolean parseResultData() {
        // Escaped newlines (a backslash followed by n) become real line breaks before splitting,
        // so each key line is its own token. A repeated key overwrites the earlier value.
        String ret = mCoverResult.mData.replace("\\n", "\n");
        String[] extractResult = ret.split("\n");
        ComposerLogger.logBuilderAndInt(new StringBuilder("parseResultData# " + "extractResult size : "), extractResult.length, TAG);
        for (String token : extractResult) {
            token = token.trim();
            if (token.startsWith(TITLE)) {
                mCoverResult.mTitle = StringUtils.convertUnexpectedChars(parse(TITLE, token));
            } else if (token.startsWith(CLASSIFICATION)) {
                mCoverResult.mCategory = parseCategory(token);
            } else if (token.startsWith(SUMMARY)) {
                mCoverResult.mSummary = StringUtils.convertUnexpectedChars(parseSummary(token));
            }
        }

        // Unknown is checked first because parseCategory passes it through unchanged. Without this
        // check it would pass the emptiness test below.
        if (UNKNOWN_LANGUAGE.equalsIgnoreCase(mCoverResult.mCategory)) {
            mCoverResult.setErrMsg("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE");
            return false;

        } else if (TextUtils.isEmpty(mCoverResult.mTitle) || TextUtils.isEmpty(mCoverResult.mCategory) || TextUtils.isEmpty(mCoverResult.mSummary)) {
            // The category is empty only when no classification line exists, because parseCategory
            // otherwise returns at least the NONE fallback. The code for an empty field depends on
            // the China AI feature flag.
            if(CscFeature.getInstance().isChinaAiFeature()) {
                mCoverResult.setErrMsg("SAFE_FILTER_ERROR_CHN_SENSITIVE");
            } else {
                mCoverResult.setErrMsg(INVALID_RESULT);
            }
            return false;
        }

        return true;
    }

    private void callCallback() {
        // An empty reply skips parsing and reports mErrMsg as it stands. That is the failure code
        // on failure paths, or "" when a success carried empty text.
        if (TextUtils.isEmpty(mCoverResult.mData) || !parseResultData()) {
            mCallback.onFailed(mCoverResult.mErrMsg);
        } else {
            mCallback.onCompleted(mCoverResult.mTitle, mCoverResult.mSummary, mCoverResult.mCategory);
        }
    }

    private boolean canExtractCoverData(String src) {
        // For example, 99 characters complete at once with an empty title, the source as summary
        // and the NONE category, while 100 characters start the maker. The callback is dropped so
        // nothing further is delivered.
        if (TextUtils.isEmpty(src) || src.length() < 100) {
            LoggerBase.d(TAG, "canExtractCoverData# fail");
            mCallback.onCompleted("", src, "NONE" + ":///");
            mCallback = null;
            return false;
        }

        return true;
    }

    private void clear() {
        if (mCoverMaker != null) {
            mCoverMaker.registerCallback(null);
        }
        mCoverResult = null;
    }

    /**
     * failResult must be non-null, since isEmpty is called on it. A message is returned only when
     * needToastForUser accepts the code, otherwise "". For example, "" maps to unexpected error
     * but returns "", and USER_CANCEL_ERROR falls to the last branch and also returns "".
     */
    public static String getErrorMessage(String failResult) {
        String errorMsg;
        String errorCode = failResult;
        if (failResult.isEmpty()) {
            errorMsg = "unexpected error";
        } else if ("SAFE_FILTER_ERROR_CHILD".equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_error_msg_safety_filter_cover);
        } else if ("SAFE_FILTER_ERROR_RECITATION".equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_error_msg_safety_filter_recitation_cover);
        } else if ("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_error_msg_safety_filter_unsupported_language_cover);
        } else if ("SAFE_FILTER_ERROR_CHN_SENSITIVE".equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_error_msg_safety_filter_chn_sensitive_cover);
        } else if ("SAFE_FILTER_ERROR".equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_error_ai_error_msg_safety_filter_in_other_cases_cover);
        } else if ("NETWORK_ERROR".equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_network_connection_error_msg);
        } else if (INVALID_RESULT.equals(failResult)) {
            errorMsg = BaseUtils.getApplicationContext().getString(R.string.ai_error_ai_error_msg_safety_filter_in_other_cases_cover);
        } else {
            // An unlisted code is used as the message itself. When it equals the SCS app-info
            // error message it counts as INVALID_ACCOUNT, so it is shown.
            errorMsg = failResult;
            if(SCSTools.getAppInfoErrMsg().equals(failResult)) {
                errorCode = INVALID_ACCOUNT;
            }
        }

        ComposerLogger.logString("getErrorMessage# ", errorMsg, TAG);
        return needToastForUser(errorCode) ? errorMsg : "";
    }

    private static boolean needToastForUser(String errorMsg) {
        switch (errorMsg) {
            case "SAFE_FILTER_ERROR":
            case "SAFE_FILTER_ERROR_CHN_SENSITIVE":
            case "SAFE_FILTER_ERROR_CHILD":
            case "SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE":
            case "SAFE_FILTER_ERROR_RECITATION":
            case "NETWORK_ERROR":
            case INVALID_RESULT:
            case INVALID_ACCOUNT:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSafetyFilterError(String failCode) {
        switch (failCode) {
            case "SAFE_FILTER_ERROR":
            case "SAFE_FILTER_ERROR_CHN_SENSITIVE":
            case "SAFE_FILTER_ERROR_CHILD":
            case "SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE":
            case "SAFE_FILTER_ERROR_RECITATION":
                return true;
            default:
                return false;
        }
    }

    /**
     * Spaces are removed before a case-insensitive comparison with the predefined names, and a
     * match returns that category's uuid. Unknown in any case is returned for parseResultData to
     * reject, and anything else falls back to NONE.
     */
    private String parseCategory(String categoryRawData) {
        String coverCategory = parse(CLASSIFICATION, categoryRawData).replace(" ", "");
        for (PredefinedCoverCategory category : PredefinedCoverCategory.values()) {
            if (category.getName().equalsIgnoreCase(coverCategory)) {
                return category.getUuid();
            }
        }

        if (coverCategory.equalsIgnoreCase(UNKNOWN_LANGUAGE)) {
            return UNKNOWN_LANGUAGE;
        }

        // Fallback when no predefined category matches
        return "NONE" + ":///";
    }

    private String parseSummary(String summaryRawData) {
        return parseSummaryUnderMaxChar(parse(SUMMARY, summaryRawData));
    }

    /**
     * 문자열을 지정된 최대 문자 길이(200자) 이하로 잘라냅니다.
     * 단어 중간에 끊기지 않도록 공백을 기준으로 처리하며, 최대 길이의 90% 이상일 경우 공백 기준 자르기를 적용합니다.
     *
     * @param summary 원본 요약 문자열
     * @return 최대 200자 이하로 처리된 문자열
     */
    public static String parseSummaryUnderMaxChar(String summary) {
        // Text of 200 or more characters is cut to 200, then cut again at the last space only if
        // that space lies past index 180. For example, a last space at 190 gives 190 characters,
        // and a space at 150 or no space gives 200.
        if (summary.length() < 200) {
            return summary;
        }

        String parsedSummary = summary.substring(0, 200);

        int splitIndex = parsedSummary.lastIndexOf(" ");

        if (splitIndex <= (int) (200 * 0.90)) {
            return parsedSummary;
        }

        return parsedSummary.substring(0, splitIndex);
    }

    private void updateResult() {
        if (mCoverResult == null) {
            return;
        }

        LoggerBase.d(TAG, "updateResult#");

        if (mCallback != null) {
            callCallback();
        }
        // Dropping the callback after delivery means a later outcome, such as a cancel after
        // completion, is stored but never reported.
        mCallback = null;
    }

    public String getSrcContent() {
        return mSrc;
    }

}
