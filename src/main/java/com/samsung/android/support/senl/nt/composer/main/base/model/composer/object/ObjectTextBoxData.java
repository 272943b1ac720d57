package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

/**
 * Holds default font size, alignment and font colour, read by ObjectTextFactory.newTextBox and
 * newBodyText; there are no setters, so the values stay as constructed.
 */
public class ObjectTextBoxData {
    private int mDefaultFontSize;
    private int mDefaultAlign;
    private int mDefaultFontColor;

    public ObjectTextBoxData( int defaultFontSize, int defaultAlign, int defaultFontColor) {
        mDefaultFontSize = defaultFontSize;
        mDefaultAlign = defaultAlign;
        mDefaultFontColor = defaultFontColor;
    }

    public int getDefaultAlign() {
        return mDefaultAlign;
    }

    public int getDefaultFontColor() {
        return mDefaultFontColor;
    }

    public int getDefaultFontSize() {
        return mDefaultFontSize;
    }
}
