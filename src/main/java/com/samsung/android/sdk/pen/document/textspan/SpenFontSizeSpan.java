/*
 * Stores a font size for a text range and keeps it non-negative in both the constructor and the
 * setter.
 */
package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.SpenError;

public final class SpenFontSizeSpan extends SpenTextSpanBase {
    private float mSize;

    public SpenFontSizeSpan() {
        super(3);
        this.mSize = 0.0F;
    }

    public SpenFontSizeSpan(int startIndex, int endIndex, int behavior, float size) {
        super(3, startIndex, endIndex, behavior);
        this.mSize = 0.0F;
        // Size 0 is allowed and there is no upper limit; a negative size such as -1.5 is reported
        // as E_OUT_OF_RANGE through SpenError.
        if (size < 0.0F) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        this.mSize = size;
    }

    public float getSize() {
        return this.mSize;
    }

    public void setSize(float size) {
        if (size < 0.0F) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        this.mSize = size;
    }
}
