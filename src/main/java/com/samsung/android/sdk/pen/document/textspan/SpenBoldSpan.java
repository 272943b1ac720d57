/*
 * Marks a text range as bold through an on/off flag kept beside the range and behavior that the
 * base class holds.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenBoldSpan extends SpenTextSpanBase {
    private boolean mBold;

    /**
     * A default-built span has the bold style turned on.
     */
    public SpenBoldSpan() {
        super(5);
        this.mBold = true;
    }

    public SpenBoldSpan(int startIndex, int endIndex, int behavior, boolean enabled) {
        super(5, startIndex, endIndex, behavior);
        this.mBold = enabled;
    }

    public boolean isBoldStyleEnabled() {
        return this.mBold;
    }

    public void setBoldStyleEnabled(boolean enabled) {
        this.mBold = enabled;
    }
}
