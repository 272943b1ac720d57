/*
 * Declares the painting-specific gesture controls on top of the base gesture controller: rotation
 * snapping, setting the canvas rotation about a pivot, turning canvas rotation on or off, and a
 * listener that receives a rotation angle.
 */
package com.samsung.android.sdk.pen.painting;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.engine.SpenIGestureController;

public interface SpenIPaintingGestureController extends SpenIGestureController {

    public interface PaintingListener {
        void onCanvasRotated(float angle);
    }

    public void setPaintingListener(PaintingListener paintingListener);

    public boolean isRotationSnapEnabled();

    public void setRotationSnapEnabled(boolean enable);

    public void setRotationSnapAngle(float degree);

    public void setRotationSnapBound(float degree);

    public float getRotationSnapAngle();

    public float getRotationSnapBound();

    /**
     * Takes an angle in degrees plus a pivot point; the matching getters return the angle as a
     * float and the pivot as one PointF.
     */
    public void setCanvasRotation(float degree, float pivotX, float pivotY);

    public void setCanvasRotationEnabled(boolean enable);

    public float getCanvasRotationAngle();

    public PointF getCanvasRotationPivot();

    public boolean isCanvasRotationEnabled();

}
