/*
 * Checked exception that only forwards its detail message to Exception and fixes its serialization
 * version.
 */
package com.samsung.android.sdk.composer.document.sdoc.exception;

public class SpenExceedImageLimitException extends Exception {

    private static final long serialVersionUID = 2287809762776788844L;

    public SpenExceedImageLimitException(String detailMessage) {
        super(detailMessage);
    }

}
