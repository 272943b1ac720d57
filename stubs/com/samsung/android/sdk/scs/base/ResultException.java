// Stand-in for the on-device AI service SDK (SCS): a request's failure with the service's code.
package com.samsung.android.sdk.scs.base;

public class ResultException extends Exception {
    private final int mResultCode;

    public ResultException(int resultCode) {
        this(resultCode, "result code " + resultCode);
    }

    public ResultException(int resultCode, String message) {
        super(message);
        mResultCode = resultCode;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
