/*
 * Checked exception that passes its detail message straight to Exception, with a fixed
 * serialization version.
 */
package com.samsung.android.sdk.composer.document.sdoc.exception;

public class SpenExceedTextLimitException extends Exception {

    private static final long serialVersionUID = -9210695309691208462L;

    public SpenExceedTextLimitException(String detailMessage) {
        super(detailMessage);
    }
}
