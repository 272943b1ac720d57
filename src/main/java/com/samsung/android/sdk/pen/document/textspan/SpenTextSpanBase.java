package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.SpenError;

/**
 * A style over a range of the text of a text box: its type, the range [start, end) and how the
 * range grows when text is typed at its edges (the expansion behaviour).
 */
public class SpenTextSpanBase {
    /** Text typed at either edge joins the span. */
    public static final int EXPAND_BOTH = 0;
    /** Text typed at the end joins the span. */
    public static final int EXPAND_END = 1;
    /** The span does not grow. */
    public static final int EXPAND_NONE = 2;

    private final int mType;
    private int mStart;
    private int mEnd;
    private int mExpansion;

    SpenTextSpanBase(int type) {
        mType = type;
    }

    SpenTextSpanBase(int type, int startIndex, int endIndex, int behavior) {
        if (startIndex < 0 || endIndex < startIndex) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        mType = type;
        mStart = startIndex;
        mEnd = endIndex;
        mExpansion = behavior;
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

    public int getExpansion() {
        return mExpansion;
    }

    public void setExpansion(int behavior) {
        mExpansion = behavior;
    }

    public void setPosition(int startIndex, int endIndex) {
        if (startIndex < 0 || endIndex < startIndex) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        mStart = startIndex;
        mEnd = endIndex;
    }
}
