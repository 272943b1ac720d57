package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

/**
 * A size of a VML element, such as a fill's size, read from "width,height".
 */
public class VCommonSize {
    private float mWidth;
    private float mHeight;

    /**
     * @param value "width,height"; a missing value is 0.
     */
    public void setSize(String value) {
        float[] size = parsePair(value);
        mWidth = size[0];
        mHeight = size[1];
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    @Override
    public String toString() {
        return "VCommonSize [" + mWidth + ", " + mHeight + "]";
    }

    /** The two numbers of a VML pair "a,b" (or "a b"). */
    static float[] parsePair(String value) {
        float[] pair = new float[2];
        if (value != null) {
            String[] parts = value.trim().split("\\s*[, ]\\s*");
            for (int i = 0; i < 2 && i < parts.length; i++) {
                pair[i] = VUtilString.parseFloat(parts[i]);
            }
        }
        return pair;
    }
}
