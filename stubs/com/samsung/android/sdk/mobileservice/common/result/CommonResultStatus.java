/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.common.result;

public class CommonResultStatus {
    public static final int SUCCESS = 1;
    public static final int NOT_CONNECTED = -1;

    private final int mCode;
    private final String mMessage;

    public CommonResultStatus(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static CommonResultStatus notConnected() {
        return new CommonResultStatus(NOT_CONNECTED, "mobile service agent not connected");
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDisplayMessage() {
        return mMessage;
    }
}
