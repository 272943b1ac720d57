/*
 * Sends text requests (spelling correction, summary, notes organizing and cover) to the AI
 * services and reports results through an SCSTextResultListener.Callback. requestText hands the
 * work to the SCSExecutor pool. There, requestTextInternal builds a listener around a one-count
 * latch, gets a Task from requestToService, attaches the listener and waits up to getTimeOut()
 * seconds. On a timeout or an interruption, the listener is released and a failure string chosen
 * by onFailed goes to the callback. The callback is read when the request runs on the pool thread,
 * so setCallback has to be called before that. couldRetry and couldTokenRetry share one retry
 * counter.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.scs.ai.language.AppInfo;
import com.samsung.android.sdk.scs.ai.language.CorrectionSubTask;
import com.samsung.android.sdk.scs.ai.language.NotesOrganizationFormatType;
import com.samsung.android.sdk.scs.ai.language.Result;
import com.samsung.android.sdk.scs.ai.language.SummarizeLevel;
import com.samsung.android.sdk.scs.ai.language.SummarizeSubTask;
import com.samsung.android.sdk.scs.ai.language.Summarizer;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.ILLMRequesterImpl;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.SummaryStyle;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SCSLLMRequesterImpl implements ILLMRequesterImpl {
    private static final String TAG = "Ai$LLM$" + SCSLLMRequesterImpl.class.getSimpleName();

    private static final String KEY_SUMMARY_LINES = "count_of_summary_lines";
    private static final String KEY_SUMMARY_TYPE = "document_type";
    private static final String KEY_SUMMARY_APP_NAME = "app_name";

    private static final String SUMMARY_APP_NAME_VOICE_RECORDER = "voice_recorder";
    /**
     * Input-length cap for Translation and StructuredAutoFormat. Every other type gets the larger
     * cap, as set out in getLimitedStringSize.
     */
    private static final int MAX_REQUEST_STRING_LEN_EN_MIN = 2000;
    private static final int MAX_REQUEST_STRING_LEN_EN = 10000;
    private static final boolean sIsCachingEnabled = true;
    public static final int RETRY_NUM = 1;

    /**
     * Incremented by both couldRetry and couldTokenRetry and never reset here, so one instance
     * grants at most one retry in total across the two.
     */
    private int mRetryCount = 0;
    private SCSTextResultListener.Callback mCallback = null;

    @Override
    public void requestText(IRequesterBase.RequestType requestType, String inputText) {
        requestText(requestType, null, inputText);
    }

    @Override
    public void requestText(IRequesterBase.RequestType requestType, @Nullable Map<String, Object> params, String inputText) {
        // Returns at once. The request, and the wait for its result, run on an SCSExecutor thread.
        SCSExecutor.execute(() -> runRequestText(this, inputText, requestType, params));
    }

    /**
     * Nothing is held here to free, because the service clients are owned by AiServicesManager.
     */
    @Override
    public void close() {
    }

    @Override
    public int getLimitedStringSize(String tag, IRequesterBase.RequestType requestType) {
        switch (requestType) {
            case Translation:
            case StructuredAutoFormat:
                return MAX_REQUEST_STRING_LEN_EN_MIN;
            case SpellingCorrection:
            case Cover:
            default:
                return MAX_REQUEST_STRING_LEN_EN;
        }
    }

    public void setCallback(SCSTextResultListener.Callback callback) {
        mCallback = callback;
    }

    public String loadFromCache(String requestType, String inputText) {
        return SCSTools.getResultFromCache(requestType, inputText);
    }

    public void saveToCache(String requestType, String inputText, String result, boolean append) {
        SCSTools.addResultToCache(requestType, inputText, result);
    }

    public void deleteCache(String requestType) {
        SCSTools.deleteResultCache(requestType);
    }


    /**
     * Band limits are inclusive. For example, 300 chars gives 3 for LONG and 2 otherwise; 500
     * chars gives 5 for either style; 2000 chars gives 7 for LONG and 6 otherwise.
     */
    private int getSummaryLines(@NonNull String input, SummaryStyle summaryStyle) {
        final int strLength = input.length();
        final SummaryStyle style = summaryStyle;
        if (strLength <= 250) {
            return style.equals(SummaryStyle.LONG) ? 2 : 1;
        } else if (strLength <= 350) {
            return style.equals(SummaryStyle.LONG) ? 3 : 2;
        } else if (strLength <= 450) {
            return 3;
        } else if (strLength <= 550) {
            return 5;
        } else if (strLength <= 1500) {
            return style.equals(SummaryStyle.LONG) ? 6 : 5;
        } else {
            return style.equals(SummaryStyle.LONG) ? 7 : 6;
        }
    }

    /**
     * Static bridge that the lambda in requestText uses to run the request on the given instance.
     */
    public static void runRequestText(SCSLLMRequesterImpl instance, String inputText, IRequesterBase.RequestType requestType, Map<String, Object> params) {
        instance.requestTextInternal(inputText, requestType, params);
    }

    private void requestTextInternal(String inputText, IRequesterBase.RequestType requestType, Map<String, Object> params) {
        // Only the length of the input is logged, not its content.
        LoggerBase.d(TAG, "[LLM:I]requestText : " + inputText.length());
            CountDownLatch latch = new CountDownLatch(1);
            // The listener captures the callback that is set at this moment.
            SCSTextResultListener listener = createTextResultListener(latch, mCallback);
            try {
                Task<Result> task = requestToService(requestType, inputText, params);
                // A null task means either the type has no case in requestToService or AppInfo
                // could not be built, which makeAppInfoError has already reported, so there is
                // nothing to wait for.
                if (task == null) {
                    return;
                }
                task.addOnCompleteListener(listener);
                // The listener counts the latch down when the task completes. On a timeout, the
                // listener is released first and then the failure is reported.
                if (!latch.await(getTimeOut(), TimeUnit.SECONDS)) {
                    LoggerBase.e(TAG, "requestText, timeout");
                    listener.release();
                    onFailed(requestType);
                    }
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "requestText, e: " + e.getMessage());
                listener.release();
                onFailed(requestType);
            }
    }

    /**
     * Reports the same app-info error string that getErrorMessage returns for code 2200 and that
     * couldTokenRetry looks for.
     */
    private void makeAppInfoError() {
        if (mCallback != null) {
            String msg = SCSTools.getAppInfoErrMsg();
            mCallback.onFailed(msg);
        }
    }

    /**
     * Picks SAFE_FILTER_ERROR only for a Cover request when the global request type is not CLOUD.
     * Everything else gets NETWORK_ERROR, for example a Summary timeout.
     */
    private void onFailed(IRequesterBase.RequestType requestType) {
        if (mCallback != null) {
            String msg = !SCSTools.equalsRequestType(AppInfo.RequestType.CLOUD) &&
                    IRequesterBase.RequestType.Cover.equals(requestType) ? "SAFE_FILTER_ERROR" : "NETWORK_ERROR";
            mCallback.onFailed(msg);
        }
    }

    /**
     * Chooses the service client and AppInfo for each request type and returns that service's
     * Task. It returns null when AppInfo cannot be built, after reporting the error, and for types
     * with no case here, such as Translation.
     */
    private Task<Result> requestToService(IRequesterBase.RequestType requestType, String text, @Nullable Map<String, Object> params) {
        AppInfo appInfo;
        // Extra prompt map built from the input text. The cloud Summary branch adds its own keys
        // to this map.
        Map<String, String> prompt = SCSTools.getExtraPrompt(text);
        switch (requestType) {
            case SpellingCorrection:
                LoggerBase.d(TAG, "requestToService, correction, req: " + SCSTools.getRequestType());
                // Correction always goes to the cloud, whatever the global request type is.
                appInfo = makeAppInfo(AppInfo.RequestType.CLOUD);
                if (appInfo == null) {
                    makeAppInfoError();
                    // The break leads to the final return of null.
                    break;
                }
                return AiServicesManager.getInstance().getCorrector().correctWithSafety(appInfo, text, CorrectionSubTask.TYPO);
            case Summary:
                // Summary follows the global request type from SCSTools, so it can run either
                // on-device or in the cloud.
                appInfo = makeAppInfo(SCSTools.getRequestType());
                if (appInfo == null) {
                    makeAppInfoError();
                    break;
                }
                Summarizer summarizer = AiServicesManager.getInstance().getSummarizer();
                // Defaults to ARTICLE unless params holds "summarize_subtask", which has to be a
                // SummarizeSubTask.
                SummarizeSubTask task = SummarizeSubTask.ARTICLE;
                if (params != null) {
                    final Object subtask = params.get("summarize_subtask");
                    if (subtask != null) {
                        task = (SummarizeSubTask) subtask;
                    }
                }
                // The cloud path uses summarize with the prompt keys. Any other type uses
                // summarizeWithSafety at IN_MORE_DETAIL and sends no prompt.
                if (AppInfo.RequestType.CLOUD.equals(appInfo.getRequestType())) {
                    SummarizeLevel level = SummarizeLevel.MORE_BRIEFLY;
                    if (params != null) {
                        final SummaryStyle style = (SummaryStyle) params.get("style");
                        final int summaryLine = getSummaryLines(text, style);
                        // For example, a LONG style with 400 chars gives document_type long_note
                        // and count_of_summary_lines 3.
                        prompt.put(KEY_SUMMARY_TYPE, SummaryStyle.LONG.equals(style) ? "long_note" : "short_note");
                        prompt.put(KEY_SUMMARY_LINES, Integer.toString(summaryLine));
                        // DIALOGUE overrides all three keys regardless of length: app_name becomes
                        // voice_recorder, document_type becomes short_note, and the line count
                        // becomes 4 for LONG and 3 otherwise.
                        if (task == SummarizeSubTask.DIALOGUE) {
                            prompt.put(KEY_SUMMARY_APP_NAME, SUMMARY_APP_NAME_VOICE_RECORDER);
                            prompt.put(KEY_SUMMARY_TYPE, "short_note");
                            prompt.put(KEY_SUMMARY_LINES, SummaryStyle.LONG == style ? "4" : "3");
                        }
                    }
                    return summarizer.summarize(appInfo, text, level, task, prompt);
                }
                return summarizer.summarizeWithSafety(appInfo, text, SummarizeLevel.IN_MORE_DETAIL, task);
            case StructuredAutoFormat:
                // The notes organizer always uses the cloud. StructuredAutoFormat and
                // MeetingAutoFormat differ only in their format type.
                appInfo = makeAppInfo(AppInfo.RequestType.CLOUD);
                if (appInfo == null) {
                    makeAppInfoError();
                    break;
                }
                return AiServicesManager.getInstance().getNotesOrganizer().notesOrganize(appInfo, text, NotesOrganizationFormatType.TABLE_OF_CONTENTS, prompt);
            case MeetingAutoFormat:
                appInfo = makeAppInfo(AppInfo.RequestType.CLOUD);
                if (appInfo == null) {
                    makeAppInfoError();
                    break;
                }
                return AiServicesManager.getInstance().getNotesOrganizer().notesOrganize(appInfo, text, NotesOrganizationFormatType.MEETING, prompt);
            case Cover:
                // Cover runs on-device only when the global type is ONDEVICE, and in the cloud
                // otherwise. It calls SCSTools.makeAppInfo directly instead of going through this
                // class's makeAppInfo.
                AppInfo.RequestType type = SCSTools.equalsRequestType(AppInfo.RequestType.ONDEVICE) ? AppInfo.RequestType.ONDEVICE : AppInfo.RequestType.CLOUD;
                appInfo = SCSTools.makeAppInfo(type);
                if (appInfo == null) {
                    makeAppInfoError();
                    break;
                }
                LoggerBase.d(TAG, "requestToService, cover, req: " + SCSTools.getRequestType());
                return AiServicesManager.getInstance().getSmartCoverer().smartCover(appInfo, text, prompt);
            default:
                return null;
        }
        return null;
    }


    /**
     * The value is used in seconds, because the latch wait pairs it with TimeUnit.SECONDS.
     */
    public int getTimeOut() {
        return SCSTools.getTimeOut(false);
    }

    /**
     * For example, the first REMOTE_SERVER_ERROR raises the count to 1 and returns true, and a
     * second one raises it to 2 and returns false. NETWORK_ERROR returns false and leaves the
     * count untouched.
     */
    public boolean couldRetry(String errorMsg) {
        if (!"REMOTE_SERVER_ERROR".equals(errorMsg) && !"INTERNAL_SERVER_ERROR".equals(errorMsg)) {
            return false;
        } else if (++mRetryCount > 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the app-info error string qualifies. Because the counter is shared, this returns false
     * once couldRetry has already granted a retry.
     */
    public boolean couldTokenRetry(String msg) {
        if (SCSTools.getAppInfoErrMsg().equals(msg) && ++mRetryCount <= 1) {
            return true;
        }

        return false;
    }

    /**
     * Every request builds its listener through this method, with the latch that
     * requestTextInternal waits on.
     */
    public SCSTextResultListener createTextResultListener(CountDownLatch latch, SCSTextResultListener.Callback callback) {
        return new SCSTextResultListener(latch, callback);
    }

    /**
     * Used for every request type except Cover, which calls SCSTools.makeAppInfo directly.
     */
    public AppInfo makeAppInfo(@NonNull AppInfo.RequestType requestType) {
        return SCSTools.makeAppInfo(requestType);
    }
}
