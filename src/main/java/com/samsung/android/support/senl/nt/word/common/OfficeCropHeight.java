package com.samsung.android.support.senl.nt.word.common;

/**
 * The vertical band of a continuous page that one exported picture covers: from the previous
 * height to the current one.
 */
public class OfficeCropHeight {
    private final int mPrevious;
    private final int mCurrent;

    public OfficeCropHeight(int previous, int current) {
        mPrevious = previous;
        mCurrent = current;
    }

    public int getPrevious() {
        return mPrevious;
    }

    public int getCurrent() {
        return mCurrent;
    }
}
