/*
 * Boolean underline style that appends a SpenUnderlineSpan to a shape over a start and end range,
 * or returns one without attaching it; it reports STYLE_UNDERLINE as its type and resets to off.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;

public class Underline extends ShapeStyleSpan {
    public static final int STYLE_UNDERLINE = 7;
    private static final boolean DEFAULT = false;

    public Underline() {
        super(DEFAULT);
    }

    public Underline(boolean value) {
        super(value);
    }

    @Override
    public void applySPenSpan(@Size(2) int[] range, SpenObjectShape shape) {
        // Appends unconditionally with the current boolean, so turning underline off is also
        // expressed as a span over the range.
        shape.appendTextSpan(new SpenUnderlineSpan(range[0], range[1], 3, getValue()));
    }

    /**
     * Gets SPenUnderlineSpan object to be used as span of text
     *
     * @param range range of selected text (start, end)
     * @return SPenUnderLineSpan object
     */
    public SpenUnderlineSpan getSPenSpan(@Size(2) int[] range) {
        return new SpenUnderlineSpan(range[0], range[1], 3, getValue());
    }

    @Override
    public int getType() {
        return STYLE_UNDERLINE;
    }

    public void reset() {
        setValue(DEFAULT);
    }
}
