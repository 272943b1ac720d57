/*
 * Checked exception carrying only a detail message handed to Exception, with a fixed serialization
 * version.
 */
package com.samsung.android.sdk.composer.document.sdoc.exception;

public class SpenSDocUnsupportedFileException extends Exception {

    private static final long serialVersionUID = -5996087632821815294L;

    public SpenSDocUnsupportedFileException(String detailMessage) {
        super(detailMessage);
    }
}
