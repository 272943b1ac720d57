/*
 * Holds a paragraph alignment code for an index range; the constructor and setter both limit it to
 * 0 through 3, matching the four ALIGN_ constants.
 */
package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.SpenError;

public final class SpenAlignmentParagraph extends SpenTextParagraphBase {
    private int mAlign = 0;
    public static final int ALIGN_BOTH = 3;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;

    public SpenAlignmentParagraph() {
        super(3);
    }

    /**
     * Indices go to the base constructor before the check, since super must run first; equal
     * indices such as 5 and 5 pass, but 7 and 5 are reported as E_OUT_OF_RANGE.
     */
    public SpenAlignmentParagraph(int startIndex, int endIndex, int align) {
        super(3, startIndex, endIndex);
        if (endIndex < startIndex) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        if (align < 0 || align > 3) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
        }
        this.mAlign = align;
    }

    public int getAlignment() {
        return this.mAlign;
    }

    public void setAlignment(int align) {
        if (align < 0 || align > 3) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
        }
        this.mAlign = align;
    }
}
