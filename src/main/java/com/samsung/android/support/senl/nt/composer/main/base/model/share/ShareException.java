/*
 * An unchecked exception that carries a ShareErrorCode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

public class ShareException extends RuntimeException {

    private ShareErrorCode mErrorCode;

    public ShareException(ShareErrorCode code, String message) {
        // The message has the form code name plus "# cause: " plus the message, e.g.
        // "FileNotFound# cause: missing".
        super(code.name() + "# cause: " + message);
        mErrorCode = ShareErrorCode.None;
        mErrorCode = code;
    }

    public ShareErrorCode getErrorCode() {
        return mErrorCode;
    }
}
