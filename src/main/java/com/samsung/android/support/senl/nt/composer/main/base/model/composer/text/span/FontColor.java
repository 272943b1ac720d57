/*
 * Holds a text color span whose reset target is the color passed at construction rather than a
 * fixed constant, and builds a SpenForegroundColorSpan from the current color.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;

public class FontColor extends AbsIntegerSpan {
    private int defaultColor;

    public FontColor(int value) {
        super(value);
        defaultColor = value;
    }

    public int getDefaultValue() {
        return defaultColor;
    }

    public SpenForegroundColorSpan getSPenSpan(@Size(2) int[] range) {
        return new SpenForegroundColorSpan(range[0], range[1], 3, getValue());
    }

    public void reset() {
        setValue(getDefaultValue());
    }
}
