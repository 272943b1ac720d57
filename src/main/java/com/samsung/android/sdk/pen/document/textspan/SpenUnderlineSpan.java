/*
 * Keeps an underline flag for a text range, passing type code 7 and the range to the base class;
 * the no-argument form starts with underline on.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenUnderlineSpan extends SpenTextSpanBase {
    private boolean mUnderline;

    public SpenUnderlineSpan() {
        super(7);
        this.mUnderline = true;
    }

    public SpenUnderlineSpan(int startIndex, int endIndex, int behavior, boolean enabled) {
        super(7, startIndex, endIndex, behavior);
        this.mUnderline = enabled;
    }

    public boolean isUnderlineStyleEnabled() {
        return this.mUnderline;
    }

    public void setUnderlineStyleEnabled(boolean enabled) {
        this.mUnderline = enabled;
    }
}
