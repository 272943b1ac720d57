package com.samsung.android.sdk.pen.document.shapeeffect;

/** The fill of a shape: its type (COLOR_TYPE_SOLID, one colour) and colour; transparent by default. */
public class SpenFillColorEffect {
    public static final int COLOR_TYPE_SOLID = 0;

    private int mColorType = COLOR_TYPE_SOLID;
    private int mSolidColor;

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
