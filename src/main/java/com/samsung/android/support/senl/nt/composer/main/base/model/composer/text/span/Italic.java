package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;

/**
 * Italic toggle. applySPenSpan appends to the shape, while getSPenSpan only builds the span.
 */
public class Italic extends ShapeStyleSpan {
    private static final boolean DEFAULT = false;

    public static final int STYLE_ITALIC = 6;

    public Italic() {
        super(DEFAULT);
    }

    public Italic(boolean value) {
        super(value);
    }

    @Override
    public void applySPenSpan(@Size(2) int[] range, SpenObjectShape shape) {
        shape.appendTextSpan(new SpenItalicSpan(range[0], range[1], 3, getValue()));
    }

    /**
     * Gets SPenItalicSpan object to be used as span of text
     *
     * @param range range of selected text (start, end)
     * @return SPenItalicSpan object
     */
    public SpenItalicSpan getSPenSpan(@Size(2) int[] range) {
        return new SpenItalicSpan(range[0], range[1], 3, getValue());
    }

    @Override
    public int getType() {
        return STYLE_ITALIC;
    }

    /**
     * Reset only changes the in-memory flag.
     */
    public void reset() {
        setValue(DEFAULT);
    }
}
