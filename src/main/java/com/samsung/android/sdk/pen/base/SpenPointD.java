/*
 * Mutable point with double coordinates; the no-argument constructor leaves both at 0.
 */
package com.samsung.android.sdk.pen.base;

import android.graphics.PointF;

public class SpenPointD {
    public double x;
    public double y;

    public SpenPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public SpenPointD(SpenPointD point) {
        this.x = point.x;
        this.y = point.y;
    }

    public SpenPointD() {
    }
    /**
     * Widens the float coordinates of an Android PointF to double.
     */
    public void set(PointF point){
        this.x = point.x;
        this.y = point.y;
    }

}
