package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

/**
 * The CSS style of a text path (font family, size ...), kept as it is written.
 */
public class VCommonTextPathStyle {
    private String mStyle;

    public void setStyle(String value) {
        mStyle = value;
    }

    @Override
    public String toString() {
        return "VCommonTextPathStyle [" + mStyle + "]";
    }
}
