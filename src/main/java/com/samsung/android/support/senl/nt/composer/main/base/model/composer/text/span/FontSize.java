/*
 * Persisted font size whose stored value is clamped so that, once a per-environment delta is
 * added, it never falls below DEFAULT_FONT_MIN_SIZE. getViewValue adds the delta for display, and
 * getAdjustedValue subtracts it. applySPenSpan writes the unshifted value into the shape.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;

public class FontSize extends AbsStoredIntegerSpan {
    public static final int DEFAULT_FONT_SIZE = 17;
    public static final int DEFAULT_FONT_MIN_SIZE = 1;
    private final int deltaSize;

    public FontSize(String defaultPrefKey, int deltaSize) {
        super(defaultPrefKey, DEFAULT_FONT_SIZE);
        this.deltaSize = deltaSize;
        setEnable(false);
    }

    public FontSize(String defaultPrefKey, int deltaSize, int defaultValue) {
        super(defaultPrefKey, defaultValue);
        this.deltaSize = deltaSize;
        setEnable(false);
    }

    /**
     * Example: delta -3 and stored 2 give 2 + -3 = -1, which is below 1, so 1 - -3 = 4 is returned
     * and the view value becomes 4 + -3 = 1.
     */
    private int getWithinMin(int fontSize) {
        if (fontSize + deltaSize < DEFAULT_FONT_MIN_SIZE) {
            return DEFAULT_FONT_MIN_SIZE - deltaSize;
        }
        return fontSize;
    }

    public void applySPenSpan(@Size(2) int[] range, SpenObjectShape shape) {
        shape.appendTextSpan(new SpenFontSizeSpan(range[0], range[1], 3, getValue()));
    }

    /**
     * get font size with minus delta size about environment
     *
     * @return delta apply font size
     */
    public int getAdjustedValue() {
        return getValue() - getDeltaSize();
    }

    public int getDefaultValue() {
        return DEFAULT_FONT_SIZE;
    }

    public int getDeltaSize() {
        return deltaSize;
    }

    @Override
    public int getValue() {
        // Any failure, including nothing stored, yields DEFAULT_FONT_SIZE; the defaultValue passed
        // to the three-argument constructor is not consulted here.
        int fontSize = DEFAULT_FONT_SIZE;
        try {
            fontSize = getWithinMin(super.getStoredSpan());
        } catch (Exception e) {
            // Do nothing
        }
        return fontSize;
    }

    /**
     * get font size with delta size about environment
     *
     * @return font size for view
     */
    public int getViewValue() {
        return getValue() + getDeltaSize();
    }

    public void reset() {
        setValue(getDefaultValue());
    }
}
