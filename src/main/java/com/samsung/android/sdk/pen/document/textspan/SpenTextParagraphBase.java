package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.SpenError;

/**
 * A paragraph property (alignment, bullet, indent ...) over the paragraphs of the range
 * [start, end) of the text of a text box.
 */
public class SpenTextParagraphBase {
    private final int mType;
    private int mStart;
    private int mEnd;

    SpenTextParagraphBase(int type) {
        mType = type;
    }

    SpenTextParagraphBase(int type, int startIndex, int endIndex) {
        mType = type;
        mStart = startIndex;
        mEnd = endIndex;
    }

    public int getType() {
        return mType;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setPosition(int startIndex, int endIndex) {
        if (startIndex < 0 || endIndex < startIndex) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        mStart = startIndex;
        mEnd = endIndex;
    }
}
