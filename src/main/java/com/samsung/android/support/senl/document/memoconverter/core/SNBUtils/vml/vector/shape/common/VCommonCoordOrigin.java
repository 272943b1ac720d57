package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common;

/**
 * The top left of a VML shape's coordinate space (attribute coordorigin), 0,0 unless given.
 */
public class VCommonCoordOrigin extends VCommonPoint {
    /**
     * @param value "x,y"; null keeps the default.
     */
    public void setCoordOrigin(String value) {
        if (value != null) {
            setPoint(value);
        }
    }
}
