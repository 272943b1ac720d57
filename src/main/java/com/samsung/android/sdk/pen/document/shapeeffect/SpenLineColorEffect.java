package com.samsung.android.sdk.pen.document.shapeeffect;

/** The colour of a shape's outline or a line: its type (COLOR_TYPE_SOLID, one colour) and colour. */
public class SpenLineColorEffect {
    public static final int COLOR_TYPE_SOLID = 0;

    private int mColorType = COLOR_TYPE_SOLID;
    private int mSolidColor = 0xFF000000;

    public int getColorType() {
        return mColorType;
    }

    public void setColorType(int colorType) {
        mColorType = colorType;
    }

    public int getSolidColor() {
        return mSolidColor;
    }

    public void setSolidColor(int color) {
        mSolidColor = color;
    }
}
