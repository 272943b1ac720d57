/*
 * Holds the start and end of a painted text range. The no-argument constructor sets both to UNSET
 * (-1) to mean that no range is set yet, and each end can be changed on its own.
 */
package com.samsung.android.support.senl.nt.stt.base.model.paint;

public class PaintIndexInfo {

    public static final int UNSET = -1;

    private int mEndIndex;
    private int mStartIndex;

    public PaintIndexInfo() {
        mStartIndex = UNSET;
        mEndIndex = UNSET;
    }

    public PaintIndexInfo(int startIndex, int endIndex) {
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setEndIndex(int endIndex) {
        mEndIndex = endIndex;
    }

    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }
}
