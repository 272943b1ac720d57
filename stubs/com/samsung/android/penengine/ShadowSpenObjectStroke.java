/*
 * Points, pressures and timestamps are copied in and out, so later changes by a caller do not
 * reach the stored stroke. Setting the points or the pen size recomputes the stored rect: for
 * points (0,0) and (4,2) with pen size 2, it becomes (-1,-1)-(5,3).
 */
package com.samsung.android.penengine;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectStroke's native methods. A
 * stroke's rectangle is the bounds of its points, widened by half the pen size.
 */
@Implements(value = SpenObjectStroke.class, isInAndroidSdk = false)
public class ShadowSpenObjectStroke extends ShadowSpenObjectBase {
    @Implementation
    protected boolean ObjectStroke_init(int handle, String penName, boolean isHandler) {
        return set(handle, "penName", penName);
    }

    @Implementation
    protected String ObjectStroke_getPenName(int handle) {
        return get(handle, "penName", null);
    }

    @Implementation
    protected boolean ObjectStroke_setPenName(int handle, String penName) {
        return set(handle, "penName", penName);
    }

    @Implementation
    protected boolean ObjectStroke_setPoints(int handle, PointF[] points, float[] pressures, int[] timestamps) {
        PointF[] copy = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new PointF(points[i].x, points[i].y);
        }
        return set(handle, "points", copy) && set(handle, "pressures", pressures.clone())
                && set(handle, "timestamps", timestamps.clone()) && updateRect(handle);
    }

    @Implementation
    protected PointF[] ObjectStroke_getPoints(int handle) {
        PointF[] points = get(handle, "points", new PointF[0]);
        PointF[] copy = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new PointF(points[i].x, points[i].y);
        }
        return copy;
    }

    @Implementation
    protected float[] ObjectStroke_getPressures(int handle) {
        return get(handle, "pressures", new float[0]).clone();
    }

    @Implementation
    protected int[] ObjectStroke_getTimeStamps(int handle) {
        return get(handle, "timestamps", new int[0]).clone();
    }

    @Implementation
    protected int ObjectStroke_getColor(int handle) {
        return get(handle, "color", 0xFF000000);
    }

    @Implementation
    protected boolean ObjectStroke_setColor(int handle, int color) {
        return set(handle, "color", color);
    }

    @Implementation
    protected float ObjectStroke_getPenSize(int handle) {
        return get(handle, "penSize", 1.0f);
    }

    @Implementation
    protected boolean ObjectStroke_setPenSize(int handle, float size) {
        return set(handle, "penSize", size) && updateRect(handle);
    }

    private static boolean updateRect(int handle) {
        PointF[] points = get(handle, "points", new PointF[0]);
        if (points.length == 0) {
            return true;
        }
        float half = get(handle, "penSize", 1.0f) / 2;
        RectF rect = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF point : points) {
            rect.union(point.x, point.y);
        }
        rect.inset(-half, -half);
        return set(handle, "rect", rect);
    }
}
