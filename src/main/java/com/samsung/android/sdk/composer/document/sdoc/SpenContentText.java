package com.samsung.android.sdk.composer.document.sdoc;

/**
 * The text of an SDoc
 */
public class SpenContentText extends SpenContentBase {
    public SpenContentText() {
        super(1);
    }
}
