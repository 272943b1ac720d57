/*
 * Computes the bounding rectangle of pen objects by growing a copy of the first object's drawn
 * rect to cover every later non-null rect.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public class HandwritingUtil {
    /**
     * The list must not be empty, because get(0) throws otherwise. Null rects after the first are
     * skipped. For example, (0,0,10,10) and (5,-2,20,8) give (0,-2,20,10). The result is a new
     * RectF, so the objects' own rects are left unchanged.
     */
    public static RectF getObjectsRect(List<SpenObjectBase> objectList) {
        RectF boundRect = new RectF(objectList.get(0).getDrawnRect());
        int count = objectList.size();
        for (int i = 1; i < count; i++) {
            RectF rect = objectList.get(i).getDrawnRect();
            if (rect != null) {
                updateBoundPosition(boundRect, rect);
            }
        }
        return boundRect;
    }

    /**
     * Changes boundRect in place. It takes the smaller top and the larger bottom, which assumes y
     * grows downward, as in Android coordinates.
     */
    public static void updateBoundPosition(RectF boundRect, RectF rect) {
        if (rect.left < boundRect.left) {
            boundRect.left = rect.left;
        }
        if (rect.right > boundRect.right) {
            boundRect.right = rect.right;
        }
        if (rect.top < boundRect.top) {
            boundRect.top = rect.top;
        }
        if (rect.bottom > boundRect.bottom) {
            boundRect.bottom = rect.bottom;
        }
    }
}
