/*
 * Checked exception that only forwards its detail message to Exception and pins its serialization
 * version.
 */
package com.samsung.android.sdk.composer.document.sdoc.exception;

public class SpenSDocInvalidPasswordException extends Exception {

    private static final long serialVersionUID = -346985965204362615L;

    public SpenSDocInvalidPasswordException(String detailMessage) {
        super(detailMessage);
    }
}
