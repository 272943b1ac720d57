/*
 * Turns the completion of a text-generation task into calls on a Callback and opens the latch a
 * waiting requester blocks on. onComplete counts down the latch, then routes to onTaskSuccess or
 * onTaskFailed. Failures are mapped to error strings, using the parent's getErrorMessage for
 * result codes and getSafetyError for the safety range. Once release clears mCallback, later
 * completions only count down the latch.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.scs.ai.language.Result;
import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.concurrent.CountDownLatch;

public class SCSTextResultListener extends SCSAbsResultListener<Result> {
    private static final String TAG = "Ai$LLM$SCSTextResultListener";
    protected Callback mCallback;

    /**
     * The boolean returned by onFailed tells the listener whether it may drop the callback.
     */
    public interface Callback {
        void onSuccess(@NonNull String result, boolean isComplete);

        boolean onFailed(@NonNull String errorCode);
    }

    /**
     * Maps safety-filter result codes to error strings. Code 5000 becomes the China-specific
     * string when that AI feature is on. Codes 5120 and 5220 mean unsupported language, and the
     * listed 514x, 515x, 524x and 525x codes mean child content. Code 5210 means recitation, and
     * any other code falls back to the generic safety error.
     */
    @Override
    public String getSafetyError(@IntRange(from = 5000, to = 5999) int resultCode) {
        switch (resultCode) {
            case 5000:
                if (CscFeature.getInstance().isChinaAiFeature()) {
                    return "SAFE_FILTER_ERROR_CHN_SENSITIVE";
                } else {
                    return "SAFE_FILTER_ERROR";
                }
            case 5120:
                return "SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE";
            case 5220:
                return "SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE";
            case 5140:
            case 5150:
            case 5151:
            case 5152:
            case 5153:
            case 5240:
            case 5250:
            case 5251:
            case 5252:
            case 5253:
                return "SAFE_FILTER_ERROR_CHILD";
            case 5210:
                return "SAFE_FILTER_ERROR_RECITATION";
            default:
                return "SAFE_FILTER_ERROR";
        }
    }

    public SCSTextResultListener(CountDownLatch latch, Callback callback) {
        super(latch);
        mCallback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<Result> task) {
        // Counted down before the null check, so a waiting thread is released even after the
        // callback was dropped.
        mLatch.countDown();
        if (mCallback == null) {
            return;
        }

        if (task.isSuccessful()) {
            onTaskSuccess(task);
        } else {
            onTaskFailed(task);
        }
    }

    /**
     * A successful task with empty content is reported as SAFE_FILTER_ERROR, and one with no
     * result as NETWORK_ERROR. Non-empty text is delivered as complete. The callback is released
     * in every case, so this listener reports only once.
     */
    public void onTaskSuccess(@NonNull Task<Result> task) {
        Result result = task.isSuccessful() ? task.getResult() : null;
        if (result != null) {
            String composerTxt = result.getContent();
            if (TextUtils.isEmpty(composerTxt)) {
                mCallback.onFailed("SAFE_FILTER_ERROR");
            } else {
                final int rspSize = composerTxt != null ? composerTxt.length() : -1;
                ComposerLogger.logAppend(new StringBuilder("[LLM:O]onTaskSuccess# : "), rspSize, TAG);
                mCallback.onSuccess(composerTxt, true);
            }
        } else {
            LoggerBase.e(TAG, "[LLM:O]onTaskSuccess# success but empty result");
            mCallback.onFailed("NETWORK_ERROR");
        }
        release();
    }

    /**
     * A ResultException whose code getErrorMessage maps to a string reports that string. A missing
     * exception, another exception type, or an unmapped code all become NETWORK_ERROR.
     */
    public void onTaskFailed(@NonNull Task<Result> task) {
        if (task.getException() == null) {
            onFailed("NETWORK_ERROR");
            return;
        }

        Integer resultCode = null;
        if (task.getException() instanceof ResultException) {
            resultCode = ((ResultException) task.getException()).getResultCode();
            LoggerBase.e(TAG, "onComplete# error resultCode : " + resultCode);
            String errorMsg = getErrorMessage(resultCode);
            if (errorMsg != null) {
                onFailed(errorMsg);
                return;
            }
        }
        if (task.getException().getMessage() != null) {
            LoggerBase.e(TAG, "onTaskFailed# error : " + task.getException().getMessage() + ((resultCode == null) ? "" : " " + resultCode));
        }
        onFailed("NETWORK_ERROR");
    }

    /**
     * The callback is released only when it returns true; on false it stays attached and keeps
     * receiving later completions.
     */
    public void onFailed(@NonNull String errorCode) {
        if (mCallback.onFailed(errorCode)) {
            release();
        }
    }

    /**
     * After this, onComplete still counts down the latch but calls nothing.
     */
    public void release() {
        LoggerBase.d(TAG, "release");
        mCallback = null;
    }
}
