/*
 * Stores whether the composing-tag background property applies over a text range, with the base
 * class holding the range and behavior.
 */
package com.samsung.android.sdk.pen.document.textspan;

public final class SpenComposingTagSpan extends SpenTextSpanBase {
    private boolean mComposingTag;

    /**
     * Starts enabled; calling the setter with false keeps the span and its range but turns the
     * property off.
     */
    public SpenComposingTagSpan() {
        super(18);
        this.mComposingTag = true;
    }

    public SpenComposingTagSpan(int startIndex, int endIndex, int behavior, boolean enabled) {
        super(18, startIndex, endIndex, behavior);
        this.mComposingTag = enabled;
    }

    public boolean isComposingTagBgPropertyEnabled() {
        return this.mComposingTag;
    }

    public void setComposingTagBgPropertyEnabled(boolean enabled) {
        this.mComposingTag = enabled;
    }
}
