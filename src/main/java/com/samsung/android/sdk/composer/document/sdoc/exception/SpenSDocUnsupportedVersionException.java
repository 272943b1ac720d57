/*
 * Checked exception that passes its detail message unchanged to Exception and fixes its
 * serialization version.
 */
package com.samsung.android.sdk.composer.document.sdoc.exception;

public class SpenSDocUnsupportedVersionException extends Exception {

    private static final long serialVersionUID = -4374260566724890928L;

    public SpenSDocUnsupportedVersionException(String detailMessage) {
        super(detailMessage);
    }
}
