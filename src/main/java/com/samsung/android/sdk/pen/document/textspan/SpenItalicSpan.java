/*
 * Turns italic styling on or off for a text range, keeping the flag here and the range and
 * behavior in the base class; a default-built span starts with italic on.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenItalicSpan extends SpenTextSpanBase {
    private boolean mItalic;

    public SpenItalicSpan() {
        super(6);
        this.mItalic = true;
    }

    public SpenItalicSpan(int startIndex, int endIndex, int behavior, boolean enabled) {
        super(6, startIndex, endIndex, behavior);
        this.mItalic = enabled;
    }

    public boolean isItalicStyleEnabled() {
        return this.mItalic;
    }

    public void setItalicStyleEnabled(boolean enabled) {
        this.mItalic = enabled;
    }
}
