/*
 * Plain holder of a text style: font size, color int and bold and italic flags, starting at zero
 * or false.
 */
package com.samsung.android.sdk.composer.pdf;

public class SpenNotePdfTextStyle {
    private double mFontSize = 0.0;
    private int mColor = 0;
    private boolean mIsBold = false, mIsItalic = false;

    /**
     * Widens the int color to long, so a color with the sign bit set, such as 0xFF000000, returns
     * -16777216, not 4278190080.
     */
    public long getColor() {
        return mColor;
    }

    public double getFontSize() {
        return mFontSize;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public boolean isItalic() {
        return mIsItalic;
    }


    public void setBold(boolean mIsBold) {
        this.mIsBold = mIsBold;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setFontSize(double mFontSize) {
        this.mFontSize = mFontSize;
    }

    public void setItalic(boolean mIsItalic) {
        this.mIsItalic = mIsItalic;
    }
}
