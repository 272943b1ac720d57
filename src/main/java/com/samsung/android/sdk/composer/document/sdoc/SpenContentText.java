package com.samsung.android.sdk.composer.document.sdoc;

/**
 * The text of an SDoc
 */
public class SpenContentText extends SpenContentBase {
    private native boolean ContentText_isParsedText(int handle);

    public SpenContentText() {
        super(1);
    }

    /** Whether the engine has already parsed the text into paragraphs. */
    public boolean isParsedText() {
        return ContentText_isParsedText(getHandle());
    }
}
