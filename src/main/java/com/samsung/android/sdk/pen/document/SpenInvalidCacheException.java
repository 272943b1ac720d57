package com.samsung.android.sdk.pen.document;

import java.io.IOException;

/**
 * Thrown when the cache of a document is invalid.
 */
public class SpenInvalidCacheException extends IOException {
    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage the detail message for this exception.
     */
    public SpenInvalidCacheException(String detailMessage) {
        super(detailMessage);
    }
}
