/*
 * Adapts the base LLM requester to streaming mode. It hands out listeners that deliver partial
 * chunks, and it asks SCSTools for the streaming timeout and a streaming AppInfo. It also collects
 * chunk text so that only the joined result goes to the cache.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.language.AppInfo;

import java.util.concurrent.CountDownLatch;

public class SCSLLMRequesterStreamingImpl extends SCSLLMRequesterImpl {

    private final StringBuilder mStreamingFullResult;

    public SCSLLMRequesterStreamingImpl() {
        mStreamingFullResult = new StringBuilder();
    }

    @Override
    public SCSTextResultListener createTextResultListener(CountDownLatch latch, SCSTextResultListener.Callback callback) {
        return new SCSTextStreamingResultListener(latch, callback);
    }

    @Override
    public int getTimeOut() {
        return SCSTools.getTimeOut(true);
    }

    @Override
    public AppInfo makeAppInfo(@NonNull AppInfo.RequestType type) {
        return SCSTools.makeAppInfo(type, true);
    }

    /**
     * Calls with isSuccess false append their text to the buffer. A success call ignores its own
     * result argument and caches the buffer's full contents instead.
     */
    @Override
    public void saveToCache(String key, String originTxt, String result, boolean isSuccess) {
        if (isSuccess) {
            super.saveToCache(key, originTxt, mStreamingFullResult.toString(), true);
        } else {
            mStreamingFullResult.append(result);
        }
    }
}
