/*
 * Splits a VML shape's CSS style text on semicolons and keeps the numbers read from its width and
 * height declarations, along with the raw text for toString.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

/**
 * The CSS style of a VML shape ("position:absolute;width:100pt;height:50pt"), of which the
 * shape's width and height are read.
 */
public class VCommonStyle {
    private String mStyle;
    private float mWidth;
    private float mHeight;

    /**
     * Width and height are reset to 0 before parsing. A null style, or one without those
     * declarations, therefore reports 0 instead of the previous shape's size.
     */
    public void setStyle(String value) {
        mStyle = value;
        mWidth = 0;
        mHeight = 0;
        if (value == null) {
            return;
        }
        // The text after the colon, such as "100pt" in "width:100pt", is passed to
        // VUtilString.parseFloat unit and all. A later duplicate declaration overwrites an earlier
        // one.
        for (String declaration : value.split(";")) {
            int colon = declaration.indexOf(':');
            // Pieces without a colon are skipped, such as the empty piece left after a trailing
            // semicolon.
            if (colon < 0) {
                continue;
            }
            // Trimming and lowercasing let " Width " match as well as "width".
            String name = declaration.substring(0, colon).trim().toLowerCase();
            if (name.equals("width")) {
                mWidth = VUtilString.parseFloat(declaration.substring(colon + 1));
            } else if (name.equals("height")) {
                mHeight = VUtilString.parseFloat(declaration.substring(colon + 1));
            }
        }
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "VCommonStyle [" + mStyle + "]";
    }
}
