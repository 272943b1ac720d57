/*
 * Boolean strikethrough style that either appends a SpenStrikethroughSpan to a shape for a range
 * or returns one for the caller to use; it reports STYLE_STRIKETHROUGH as its type and resets to
 * off.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenStrikethroughSpan;

public class Strikethrough extends ShapeStyleSpan {
    public static final int STYLE_STRIKETHROUGH = 20;
    private static final boolean DEFAULT = false;

    public Strikethrough() {
        super(DEFAULT);
    }

    public Strikethrough(boolean value) {
        super(value);
    }

    @Override
    public void applySPenSpan(@Size(2) int[] range, SpenObjectShape shape) {
        // The span carries the current boolean, so a false value still appends a span over the
        // range.
        shape.appendTextSpan(new SpenStrikethroughSpan(range[0], range[1], 3, getValue()));
    }

    /**
     * Gets SPenStrikethroughSpan object to be used as span of text
     *
     * @param range range of selected text (start, end)
     * @return SPenStrikethroughSpan object
     */
    public SpenStrikethroughSpan getSPenSpan(@Size(2) int[] range) {
        return new SpenStrikethroughSpan(range[0], range[1], 3, getValue());
    }

    @Override
    public int getType() {
        return STYLE_STRIKETHROUGH;
    }

    public void reset() {
        setValue(DEFAULT);
    }
}
