/*
 * Holds a background color value for a text span; the base class carries the type code, index
 * range and behavior, while this class only stores and returns the color, unchecked.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenBackgroundColorSpan extends SpenTextSpanBase {
    private int mColor;

    public SpenBackgroundColorSpan() {
        super(17);
        this.mColor = -16777216;
    }

    public SpenBackgroundColorSpan(int startIndex, int endIndex, int behavior, int color) {
        super(17, startIndex, endIndex, behavior);
        this.mColor = color;
    }

    public int getColor() {
        return this.mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }
}
