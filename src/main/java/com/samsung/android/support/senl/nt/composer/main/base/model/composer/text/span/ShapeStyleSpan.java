/*
 * Base for boolean style spans: applySPenSpan does nothing here, and Bold, Italic, Strikethrough
 * and Underline override it to append their span.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectShape;

public class ShapeStyleSpan extends AbsBooleanSpan {

    public ShapeStyleSpan(boolean value) {
        super(value);
    }

    public void applySPenSpan(@Size(2) int[] range, SpenObjectShape shape) {
    }
}
