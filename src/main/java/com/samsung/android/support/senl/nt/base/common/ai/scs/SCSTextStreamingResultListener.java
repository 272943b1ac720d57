/*
 * Streaming variant of the text listener. onComplete may fire repeatedly, once per chunk, and each
 * chunk is forwarded as incomplete until one carries the end tag. The latch opens only on that
 * final chunk, on a failure, on a null result, or when the callback is already released. The
 * waiting requester therefore keeps blocking across intermediate chunks.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.language.Result;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.concurrent.CountDownLatch;

public class SCSTextStreamingResultListener extends SCSTextResultListener {
    private static final String TAG = "Ai$SCSTextStreamingResultListener";

    private final static String SCS_TAG_STREAMING_END = "<STREAM_REQUEST_END>";

    public SCSTextStreamingResultListener(CountDownLatch latch, Callback callback) {
        super(latch, callback);
    }

    /**
     * Unlike the parent, this does not count down the latch for intermediate successful chunks.
     */
    @Override
    public void onComplete(@NonNull Task<Result> task) {
        if (mCallback == null) {
            mLatch.countDown();
            return;
        }

        LoggerBase.d(TAG, "task isSuccessful: " + task.isSuccessful() + " isComplete: " + task.isComplete());
        if (task.isSuccessful()) {
            onTaskSuccess(task);
        } else {
            mLatch.countDown();
            onTaskFailed(task);
        }
    }

    /**
     * Chunks without the end tag go out with isComplete false and keep the callback; empty chunks
     * are skipped. For "world<STREAM_REQUEST_END>" the tag index is 5, so "world" is delivered as
     * complete, the latch opens and the callback is released.
     */
    @Override
    public void onTaskSuccess(@NonNull Task<Result> task) {
        Result result = task.getResult();
        if (result != null) {
            String content = result.getContent();
            if (!TextUtils.isEmpty(content)) {
                final int suffixIdx = content.indexOf(SCS_TAG_STREAMING_END);
                if (suffixIdx < 0) {
                    LoggerBase.d(TAG, "onTaskSuccess");
                    mCallback.onSuccess(content, false);
                    return;
                } else {
                    LoggerBase.d(TAG, "onTaskSuccess# StreamingCompleted");
                    mLatch.countDown();
                    content = content.substring(0, suffixIdx);
                    mCallback.onSuccess(content, true);
                }
            } else {
                LoggerBase.w(TAG, "onTaskSuccess# empty");
                return;
            }
        } else {
            mLatch.countDown();
            LoggerBase.e(TAG, "onTaskSuccess#onComplete - success but empty result");
            mCallback.onFailed("NETWORK_ERROR");
        }
        release();
    }
}
