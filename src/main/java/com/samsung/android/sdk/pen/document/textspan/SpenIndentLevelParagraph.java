package com.samsung.android.sdk.pen.document.textspan;

/**
 * The indent level (0 to 16) of the paragraphs of a range.
 */
public final class SpenIndentLevelParagraph extends SpenTextParagraphBase {
    private int mIndentLevel;
    private int mDirection;

    public SpenIndentLevelParagraph() {
        super(2);
    }

    public SpenIndentLevelParagraph(int startIndex, int endIndex, int level) {
        super(2, startIndex, endIndex);
        mIndentLevel = level;
    }

    public int getIndentLevel() {
        return mIndentLevel;
    }

    public void setIndentLevel(int level) {
        mIndentLevel = level;
    }

    /** The writing direction of the paragraphs, which decides the side the indent is on. */
    public void setDirection(int direction) {
        mDirection = direction;
    }
}
