package com.samsung.android.sdk.smp;

import android.os.Bundle;

/**
 * The outcome of a blocking SDK call: whether it succeeded, and its data (on failure the
 * "error_code" and "error_message" entries).
 */
public class SmpResult {
    private final boolean mSuccess;
    private final Bundle mResultData;

    public SmpResult(boolean success, Bundle resultData) {
        mSuccess = success;
        mResultData = resultData;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Bundle getResultData() {
        return mResultData;
    }
}
