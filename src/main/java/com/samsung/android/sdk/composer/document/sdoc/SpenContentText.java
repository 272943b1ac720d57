package com.samsung.android.sdk.composer.document.sdoc;

/**
 * The text of an SDoc
 */
public class SpenContentText extends SpenContentBase {
    private native boolean ContentText_isParsedText(int i);

    public SpenContentText() {
        super(1);
    }

    /** Whether the text's links, dates and numbers have been found (parsed) already. */
    public boolean isParsedText() {
        return ContentText_isParsedText(getHandle());
    }
}
