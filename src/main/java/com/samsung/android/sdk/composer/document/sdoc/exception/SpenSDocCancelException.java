/*
 * Checked exception holding just a detail message, with a fixed serialization version.
 */
package com.samsung.android.sdk.composer.document.sdoc.exception;

public class SpenSDocCancelException extends Exception {

    private static final long serialVersionUID = 1780550082598180841L;

    public SpenSDocCancelException(String detailMessage) {
        super(detailMessage);
    }
}
