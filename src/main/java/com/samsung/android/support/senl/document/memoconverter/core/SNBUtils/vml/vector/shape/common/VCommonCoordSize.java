package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

/**
 * The width and height of a VML shape's coordinate space (attribute coordsize), 1000 by 1000
 * unless given.
 */
public class VCommonCoordSize extends VCommonSize {
    public VCommonCoordSize() {
        setWidth(1000);
        setHeight(1000);
    }

    /**
     * @param value "width,height"; null keeps the default.
     */
    public void setCoordSize(String value) {
        if (value != null) {
            setSize(value);
        }
    }
}
