package com.samsung.android.app.notes.sync.modelerror;

import com.samsung.android.app.notes.sync.constants.ShareConstants;

/**
 * A failed share request, with the result code that the error list is built from.
 */
public class ShareException extends Exception {
    private final ShareConstants.ResultCode mExceptionCode;

    public ShareException(ShareConstants.ResultCode exceptionCode, String message) {
        super(message);
        mExceptionCode = exceptionCode;
    }

    public ShareConstants.ResultCode getExceptionCode() {
        return mExceptionCode;
    }
}
