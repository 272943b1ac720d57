/*
 * Stores a text color for a span range without checking it; until setColor is called, a
 * default-built span returns -16777216.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenForegroundColorSpan extends SpenTextSpanBase {
    private int mColor;

    public SpenForegroundColorSpan() {
        super(1);
        this.mColor = -16777216;
    }

    public SpenForegroundColorSpan(int startIndex, int endIndex, int behavior, int color) {
        super(1, startIndex, endIndex, behavior);
        this.mColor = color;
    }

    public int getColor() {
        return this.mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }
}
