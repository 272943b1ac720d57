/*
 * Carries an unchecked color for a span of type code 15; the default constructor uses the same
 * fixed value as SpenBackgroundColorSpan and SpenForegroundColorSpan.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenComposingBackgroundColorSpan extends SpenTextSpanBase {
    private int mColor;

    public SpenComposingBackgroundColorSpan() {
        super(15);
        this.mColor = -16777216;
    }

    public SpenComposingBackgroundColorSpan(int startIndex, int endIndex, int behavior, int color) {
        super(15, startIndex, endIndex, behavior);
        this.mColor = color;
    }

    public int getColor() {
        return this.mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }
}
