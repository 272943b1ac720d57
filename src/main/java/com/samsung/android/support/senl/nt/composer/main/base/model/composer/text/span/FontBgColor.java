/*
 * Holds a background color as an integer span whose default and reset value is 0, and turns it
 * into a SpenBackgroundColorSpan over a range.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.textspan.SpenBackgroundColorSpan;

public class FontBgColor extends AbsIntegerSpan {
    private static final int DEFAULT = 0;

    public FontBgColor() {
        super(DEFAULT);
    }

    public FontBgColor(int value) {
        super(value);
    }

    public int getDefaultValue() {
        return DEFAULT;
    }

    /**
     * range[0] and range[1] become the start and end of the span.
     */
    public SpenBackgroundColorSpan getSPenSpan(@Size(2) int[] range) {
        return new SpenBackgroundColorSpan(range[0], range[1], 3, getValue());
    }

    public void reset() {
        setValue(getDefaultValue());
    }
}
