/*
 * Base flow for LLM text requests, where subclasses supply the request type and the operate call.
 * The constructor trims the content and wires mResponse to a plain or streaming requester; execute
 * rejects blank text, shortens it for the request type, stores it in mExecutedContent, and answers
 * from the cache or calls onExecute, which runs preProcessing then operate. Responses return
 * through mResponse, whose onSuccess post-processes, caches and delivers them and whose onFailed
 * may resend mExecutedContent. release detaches the callback and closes the requester, after which
 * execute returns false.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSLLMRequesterImpl;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSLLMRequesterStreamingImpl;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTextResultListener;

public abstract class Operator {
    private static final String TAG = "Ai$LLM$" + Operator.class.getSimpleName();

    private Callback mCallback;
    private final String mCacheKey;
    /**
     * Trimmed input, never null; subclasses can read it as the full original text.
     */
    String mContent;
    /**
     * Text actually sent, before preProcessing; it keys the cache and is resent on every retry, so
     * a retry repeats the same request.
     */
    String mExecutedContent;
    SCSLLMRequesterImpl mImpl;
    /**
     * Length of the trimmed content, not of the possibly shortened mExecutedContent.
     */
    private final int mTotalSize;
    private SCSTextResultListener.Callback mResponse;

    public Operator(String content) {
        this(content, false);
    }

    public Operator(String content, boolean isStreamingService) {
        mCacheKey = getClass().getSimpleName();
        LoggerBase.d(TAG, "Constructed - " + mCacheKey + " : " + hashCode());
        mContent = (content == null) ? "" : content.trim();
        mTotalSize = mContent.length();
        mResponse = new SCSTextResultListener.Callback() {

            // Returns false when a retry is scheduled and true once the error is final or no
            // callback is registered.
            @Override
            public boolean onFailed(@NonNull String errorString) {
                if (mCallback != null) {
                    // Token retries go to the caller: onRetry gets, on the main looper, a runnable
                    // that resends mExecutedContent when the caller runs it.
                    if (mImpl.couldTokenRetry(errorString)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onRetry(new Runnable() {
                                    @Override
                                    public void run() {
                                        onExecute(mExecutedContent);
                                    }
                                });
                            }
                        });
                        LoggerBase.d(TAG, "onFailed : retry - " + errorString + ":1");
                        return false;
                    }
                    if (mImpl.couldRetry(errorString)) {
                        // Retry the same request after a short delay
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onExecute(mExecutedContent);
                            }
                        }, 100);
                        LoggerBase.d(TAG, "onFailed : retry - " + errorString + ":1");
                        return false;
                    }
                    // Only errors that neither retry path accepts reach the caller.
                    mCallback.onFailed(errorString);
                }

                return true;
            }

            @Override
            public void onSuccess(@NonNull String responseString, boolean requestNext) {
                if (mCallback != null) {
                    // Post-processing runs first, so the cache and the caller both get the
                    // processed text; a response the subclass flags as an error goes through
                    // onFailed and its retry rules.
                    responseString = postProcessing(responseString);
                    if (isPostProcessingError(responseString)) {
                        onFailed(responseString);
                        return;
                    }
                    onPreCompleted(responseString);
                    // The response is cached under the executed text together with requestNext,
                    // before the callback receives it, as the callback may release this operator.
                    mImpl.saveToCache(getCacheKey(), mExecutedContent, responseString, requestNext);
                    mCallback.onSuccess(responseString, requestNext);
                }
            }

        };

        initImpl(isStreamingService);
    }

    private void initImpl(boolean isStreamingService) {
        mImpl = isStreamingService ? new SCSLLMRequesterStreamingImpl() : new SCSLLMRequesterImpl();
        mImpl.setCallback(mResponse);
    }

    public void deleteCache() {
        mImpl.deleteCache(getCacheKey());
    }

    /**
     * Returns false after release or for blank text, true when a cached answer is posted, and
     * otherwise onExecute's result; outcomes arrive through Callback.
     */
    public boolean execute() {
        if (mResponse == null) {
            return false;
        }
        // replaceAll removes what \s matches and the loop tests the rest with
        // Character.isWhitespace, so empty text or text of only U+3000 spaces counts as blank.
        String tripString = mContent.replaceAll("\\s+", "");
        int length = tripString.length();
        boolean isSpaces = true;
        for (int offset = 0; offset < length; ) {
            final int codepoint = tripString.codePointAt(offset);

            if (!Character.isWhitespace(codepoint)) {
                isSpaces = false;
                break;
            }

            offset += Character.charCount(codepoint);
        }
        if (isSpaces && (mCallback != null)) {
            Context context = BaseUtils.getApplicationContext();
            String reason = context.getString(R.string.ai_error_can_not_find_any_text);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mCallback != null) {
                    mCallback.onFailed(reason);
                }
            }, 1000);
            return false;
        }
        String content;
        // StructuredAutoFormat text is sent whole; other types are cut by
        // StringUtils.extractString to the size the requester reports for that content and type.
        if (getRequestType() == IRequesterBase.RequestType.StructuredAutoFormat) {
            content = mContent;
        } else {
            content = StringUtils.extractString(mContent,
                    mImpl.getLimitedStringSize(mContent, getRequestType()));
        }
        mExecutedContent = content;
        onPreExecute(mExecutedContent);
        String result = mImpl.loadFromCache(getCacheKey(), mExecutedContent);
        // A cached answer is delivered as final after one second on the main looper, rechecking
        // mCallback in case release ran meanwhile.
        if (!TextUtils.isEmpty(result) && (mCallback != null)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mCallback != null) {
                    mCallback.onSuccess(result, true);
                }
            }, 1000);
        } else {
            return onExecute(mExecutedContent);
        }

        return true;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public abstract IRequesterBase.RequestType getRequestType();

    public int getTotalSize() {
        return mTotalSize;
    }

    /**
     * Subclass hook checked after postProcessing; true sends the text to onFailed as its error
     * string.
     */
    public boolean isPostProcessingError(String responseString) {
        return false;
    }

    /**
     * Returns false only for empty content; exceptions from preProcessing or operate become
     * mResponse.onFailed, so they follow the same retry rules, and true is still returned.
     */
    public boolean onExecute(String content) {
        LoggerBase.d(TAG, "call operate : input - " + content.length());
        if (TextUtils.isEmpty(content)) {
            LoggerBase.w(TAG, "operate - empty content");
            return false;
        }

        try {
            content = preProcessing(content);
            operate(content);
        } catch (Exception e) {
            LoggerBase.w(TAG, "operate - " + e.getMessage());
            mResponse.onFailed(e.getMessage());
        }

        return true;
    }

    /**
     * Hook run with the processed response just before caching and delivery.
     */
    public void onPreCompleted(String content) {
    }

    public void onPreExecute(String content) {
        LoggerBase.d(TAG, "onPreExecute " + content.length());
    }

    public abstract void operate(String content);

    public String postProcessing(String content) {
        return content;
    }

    public String preProcessing(String content) {
        return content;
    }

    public void registerCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Clearing mResponse makes later execute calls return false; closing and dropping mImpl ends
     * this operator's requests.
     */
    public void release() {
        mCallback = null;
        mResponse = null;
        if (mImpl != null) {
            mImpl.close();
            mImpl = null;
        }
        LoggerBase.d(TAG, "release - " + getClass().getSimpleName() + " : " + hashCode());
    }

    // OperatorTask's entry points: the delayed failure and cache-hit deliveries of execute.
    static void dispatchFailed(Operator operator, String reason) {
        if (operator.mCallback != null) {
            operator.mCallback.onFailed(reason);
        }
    }

    static void dispatchSuccess(Operator operator, String result) {
        if (operator.mCallback != null) {
            operator.mCallback.onSuccess(result, true);
        }
    }

    /**
     * OperatorCallbackTask's retries of the last executed text: through the callback's onRetry,
     * or at once.
     */
    static class RetryHandler {
        private final Operator mOperator;

        RetryHandler(Operator operator) {
            mOperator = operator;
        }

        /**
         * mCallback must be registered here, as it is dereferenced without a check; the runnable
         * passed to onRetry resends mExecutedContent.
         */
        static void runRetryCallback(RetryHandler handler) {
            handler.mOperator.mCallback.onRetry(() -> runExecuteRetry(handler));
        }

        static void runExecuteRetry(RetryHandler handler) {
            handler.mOperator.onExecute(handler.mOperator.mExecutedContent);
        }
    }

    /**
     * Adds onRetry to the result callbacks; the runnable it receives resends the last executed
     * text whenever the caller chooses to run it.
     */
    public interface Callback extends SCSTextResultListener.Callback {

        void onRetry(Runnable runnable);

    }
}
