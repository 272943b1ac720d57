package com.samsung.android.sdk.composer.document.sdoc;

/**
 * A web card of an SDoc
 */
public class SpenContentWeb extends SpenContentBase {
    public SpenContentWeb() {
        super(5);
    }
}
