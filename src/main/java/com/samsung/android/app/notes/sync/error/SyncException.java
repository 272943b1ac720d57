package com.samsung.android.app.notes.sync.error;

/**
 * A failure of cloud sync, carrying the sync error code that callers branch on.
 */
public class SyncException extends Exception {
    private final int mExceptionCode;
    private int mStatusCode;

    public SyncException(int exceptionCode, String message) {
        super(message);
        mExceptionCode = exceptionCode;
    }

    public SyncException(int exceptionCode, Throwable cause) {
        super(cause);
        mExceptionCode = exceptionCode;
    }

    public SyncException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        mExceptionCode = exceptionCode;
    }

    /** The HTTP status of the server response that failed, when there was one. */
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
