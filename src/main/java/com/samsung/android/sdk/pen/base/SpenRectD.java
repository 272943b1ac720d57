/*
 * Mutable rectangle with double edges, built from four values, an Android RectF or another
 * SpenRectD. No constructor checks that left ≤ right or top ≤ bottom.
 */
package com.samsung.android.sdk.pen.base;

import android.graphics.RectF;

public class SpenRectD {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public SpenRectD(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Each float edge is widened to double without any change in value.
     */
    public SpenRectD(RectF rect) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right;
        this.bottom = rect.bottom;
    }
    public SpenRectD(SpenRectD rect) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right;
        this.bottom = rect.bottom;
    }
    public SpenRectD() {
    }

}
