package com.samsung.android.sdk.pen.document;

/**
 * Thrown when a document, page or object is used after it has been closed.
 */
public class SpenAlreadyClosedException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage the detail message for this exception.
     */
    public SpenAlreadyClosedException(String detailMessage) {
        super(detailMessage);
    }
}
