package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

/**
 * The CSS style of a text box (inset, layout flow ...), kept as it is written.
 */
public class VCommonTextBoxStyle {
    private String mStyle;

    public void setStyle(String value) {
        mStyle = value;
    }

    @Override
    public String toString() {
        return "VCommonTextBoxStyle [" + mStyle + "]";
    }
}
