package com.samsung.android.sdk.pen.document;

/**
 * Thrown when the password given for a locked document is wrong.
 */
public class SpenInvalidPasswordException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage the detail message for this exception.
     */
    public SpenInvalidPasswordException(String detailMessage) {
        super(detailMessage);
    }
}
