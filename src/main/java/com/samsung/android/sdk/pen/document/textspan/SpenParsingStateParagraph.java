/*
 * Records whether a paragraph range has been parsed; the flag starts false and changes only
 * through the three-argument constructor or setParsingState.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenParsingStateParagraph extends SpenTextParagraphBase {
    private boolean mIsParsed = false;

    public SpenParsingStateParagraph() {
        super(6);
    }

    public SpenParsingStateParagraph(int startIndex, int endIndex, boolean isParsed) {
        super(6, startIndex, endIndex);
        this.mIsParsed = isParsed;
    }

    public boolean isParsed() {
        return this.mIsParsed;
    }

    public void setParsingState(boolean isParsed) {
        this.mIsParsed = isParsed;
    }
}
