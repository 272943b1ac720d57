package com.samsung.android.sdk.mobileservice.common.result;

/*
 * Stand-in for the device's social service SDK (the account and sharing agent app). That agent is not
 * installed on this machine: a session never connects, so each API built on it throws
 * NotConnectedException, as the real SDK does without its agent.
 */
public class CommonResultStatus {
    private final int mCode;
    private final String mMessage;

    public CommonResultStatus(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
