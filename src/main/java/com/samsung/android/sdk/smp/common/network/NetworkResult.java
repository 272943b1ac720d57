package com.samsung.android.sdk.smp.common.network;

/**
 * What a request to the server gave: success, the HTTP status (or one of the SDK's own codes
 * above 1000 when no answer came) and the response body or error text.
 */
public class NetworkResult {
    private final boolean mSuccess;
    private final int mResponseCode;
    private final String mResponseMsg;

    public NetworkResult(boolean success, int responseCode, String responseMsg) {
        mSuccess = success;
        mResponseCode = responseCode;
        mResponseMsg = responseMsg;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponseMsg() {
        return mResponseMsg;
    }
}
