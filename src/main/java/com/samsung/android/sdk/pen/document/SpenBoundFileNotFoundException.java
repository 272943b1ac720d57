package com.samsung.android.sdk.pen.document;

import java.io.IOException;

/**
 * Thrown when a file bound to a document (such as a PDF) can not be found.
 */
public class SpenBoundFileNotFoundException extends IOException {
    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage the detail message for this exception.
     */
    public SpenBoundFileNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
