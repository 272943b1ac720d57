/*
 * Holds a strikethrough on/off flag for a text range, passing type code 20 to the base class,
 * which keeps the range and behavior.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenStrikethroughSpan extends SpenTextSpanBase {
    private boolean mStrikethrough;

    /**
     * A default-built span starts with strikethrough enabled.
     */
    public SpenStrikethroughSpan() {
        super(20);
        this.mStrikethrough = true;
    }

    public SpenStrikethroughSpan(int startIndex, int endIndex, int behavior, boolean enabled) {
        super(20, startIndex, endIndex, behavior);
        this.mStrikethrough = enabled;
    }

    public boolean isStrikethroughStyleEnabled() {
        return this.mStrikethrough;
    }

    public void setStrikethroughStyleEnabled(boolean enabled) {
        this.mStrikethrough = enabled;
    }
}
