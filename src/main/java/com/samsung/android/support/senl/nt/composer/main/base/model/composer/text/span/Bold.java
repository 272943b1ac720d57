package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;

/**
 * Bold toggle. applySPenSpan appends the span to the shape, while getSPenSpan only builds it for
 * the caller.
 */
public class Bold extends ShapeStyleSpan {
    private static final boolean DEFAULT = false;

    public static final int STYLE_BOLD = 5;

    public Bold() {
        super(DEFAULT);
    }

    public Bold(boolean value) {
        super(value);
    }

    @Override
    public void applySPenSpan(@Size(2) int[] range, SpenObjectShape shape) {
        shape.appendTextSpan(new SpenBoldSpan(range[0], range[1], 3, getValue()));
    }

    /**
     * Gets SPenBoldSpan object to be used as span of text
     *
     * @param range range of selected text (start, end)
     * @return SPenBoldSpan object
     */
    public SpenBoldSpan getSPenSpan(@Size(2) int[] range) {
        return new SpenBoldSpan(range[0], range[1], 3, getValue());
    }

    @Override
    public int getType() {
        return STYLE_BOLD;
    }

    /**
     * Reset only changes the in-memory flag.
     */
    public void reset() {
        setValue(DEFAULT);
    }
}
