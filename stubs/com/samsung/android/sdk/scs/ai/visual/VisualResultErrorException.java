// Stand-in for the on-device AI service SDK (SCS): why an image request failed.
package com.samsung.android.sdk.scs.ai.visual;

public class VisualResultErrorException extends Exception {
    private final int mErrorCode;
    private final int mServerErrorCode;

    public VisualResultErrorException(int errorCode, int serverErrorCode, String message) {
        super(message);
        mErrorCode = errorCode;
        mServerErrorCode = serverErrorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getServerErrorCode() {
        return mServerErrorCode;
    }
}
