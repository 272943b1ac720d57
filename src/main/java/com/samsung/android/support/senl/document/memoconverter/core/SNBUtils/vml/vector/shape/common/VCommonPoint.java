package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

/**
 * A point of a VML shape, such as a path's vertex or a fill's origin, read from "x,y".
 */
public class VCommonPoint {
    private float mSx;
    private float mSy;

    public VCommonPoint() {
    }

    public VCommonPoint(float sx, float sy) {
        mSx = sx;
        mSy = sy;
    }

    /**
     * @param value "x,y"; a missing coordinate is 0.
     */
    public void setPoint(String value) {
        float[] xy = VCommonSize.parsePair(value);
        mSx = xy[0];
        mSy = xy[1];
    }

    public float getSx() {
        return mSx;
    }

    public void setSx(float sx) {
        mSx = sx;
    }

    public float getSy() {
        return mSy;
    }

    public void setSy(float sy) {
        mSy = sy;
    }

    @Override
    public String toString() {
        return "VCommonPoint [" + mSx + ", " + mSy + "]";
    }
}
