package com.samsung.android.sdk.pen.document.shapeeffect;

/** The style of a shape's outline or a line: its width and the arrow heads at its ends (0 none). */
public class SpenLineStyleEffect {
    private float mWidth = 1.0f;
    private int mBeginArrowType;
    private int mEndArrowType;

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public int getBeginArrowType() {
        return mBeginArrowType;
    }

    public void setBeginArrowType(int type) {
        mBeginArrowType = type;
    }

    public int getEndArrowType() {
        return mEndArrowType;
    }

    public void setEndArrowType(int type) {
        mEndArrowType = type;
    }
}
