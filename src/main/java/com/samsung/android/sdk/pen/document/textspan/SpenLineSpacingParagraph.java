package com.samsung.android.sdk.pen.document.textspan;

/**
 * The line spacing of the paragraphs of a range: its type (0 in pixels, 1 a multiple of the line
 * height) and value.
 */
public final class SpenLineSpacingParagraph extends SpenTextParagraphBase {
    private int mLineSpacingType;
    private float mLineSpacing;

    public SpenLineSpacingParagraph() {
        super(4);
    }

    public SpenLineSpacingParagraph(int startIndex, int endIndex, int type, float lineSpacing) {
        super(4, startIndex, endIndex);
        mLineSpacingType = type;
        mLineSpacing = lineSpacing;
    }

    public int getLineSpacingType() {
        return mLineSpacingType;
    }

    public float getLineSpacing() {
        return mLineSpacing;
    }
}
