package com.samsung.android.app.notes.sync.error;

/**
 * A failure of cloud sync, carrying the sync error code that callers branch on.
 */
public class SyncException extends Exception {
    private final int mExceptionCode;

    public SyncException(int exceptionCode, String message) {
        super(message);
        mExceptionCode = exceptionCode;
    }

    public SyncException(int exceptionCode, Throwable cause) {
        super(cause);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
