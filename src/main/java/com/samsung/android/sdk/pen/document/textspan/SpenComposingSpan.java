/*
 * Keeps a composing flag for a text range; the no-argument constructor turns it on, while the
 * four-argument one takes the flag, range and behavior from the caller.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenComposingSpan extends SpenTextSpanBase {
    private boolean mComposing;

    public SpenComposingSpan() {
        super(16);
        this.mComposing = true;
    }

    public SpenComposingSpan(int startIndex, int endIndex, int behavior, boolean enabled) {
        super(16, startIndex, endIndex, behavior);
        this.mComposing = enabled;
    }

    public boolean isComposingStyleEnabled() {
        return this.mComposing;
    }

    public void setComposingStyleEnabled(boolean enabled) {
        this.mComposing = enabled;
    }
}
