/*
 * Wraps a native painting gesture controller that is identified by a long handle. The constructor
 * rejects a zero handle, stores it, and registers this object with native code through
 * Native_init. After that, each rotation getter and setter passes the stored handle to a static
 * native method and returns its result unchanged. onCanvasRotated forwards an angle to whichever
 * listener was set last, if any.
 */
package com.samsung.android.sdk.pen.painting;

import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.engine.SpenGestureController;

public class SpenPaintingGestureController extends SpenGestureController implements SpenIPaintingGestureController {

    private final static String LOG_TAG = "PaintingGesture";

    /** Native code pointer */
    private long mNativeGestureController = 0;

    /**
     * Holds the single listener that onCanvasRotated notifies. setPaintingListener replaces it
     * rather than adding another one, and while it is null, rotation notifications are dropped.
     */
    private SpenIPaintingGestureController.PaintingListener mListener = null;

    /**
     * The superclass receives the handle before the zero check, because a super call must come
     * first in a Java constructor. A zero handle then throws NullPointerException, so no later
     * native call here is made with a zero handle.
     */
    public SpenPaintingGestureController(long nativeSpenPaintingGestureController) {
        super(nativeSpenPaintingGestureController);
        if (nativeSpenPaintingGestureController == 0) {
            throw new NullPointerException("nativePaintingGestureController is null");
        }

        Log.d(LOG_TAG, "[JavaGesture] SpenPaintingGestureController construct");
        mNativeGestureController = nativeSpenPaintingGestureController;
        // Runs last, so mNativeGestureController already holds the handle by the time this
        // instance is passed to native code.
        Native_init(nativeSpenPaintingGestureController, this);
    }

    /**
     * Has an empty body and does not call super.close, so closing does no work at this level.
     */
    @Override
    public void close() {
    }


    private static native void Native_init(long c, SpenPaintingGestureController gestureController);

    public void onCanvasRotated(float angle) {
        // Reads the field once into a local, so a listener cleared by another thread between the
        // null check and the call cannot cause a null dereference.
        SpenIPaintingGestureController.PaintingListener listener = mListener;
        if (listener != null) {
            listener.onCanvasRotated(angle);
        }
    }

    @Override
    public void setPaintingListener(PaintingListener paintingListener) {
        mListener = paintingListener;
    }

    /**
     * The native methods are static and take the handle explicitly on every call, instead of
     * reading it from the instance.
     */
    private static native boolean Native_isRotationSnapEnabled(long gestureController);

    @Override
    public boolean isRotationSnapEnabled() {
        return Native_isRotationSnapEnabled(mNativeGestureController);
    }

    private static native void Native_setRotationSnapEnabled(long gestureController, boolean enable);

    @Override
    public void setRotationSnapEnabled(boolean enable) {
        Native_setRotationSnapEnabled(mNativeGestureController, enable);
    }

    private static native void Native_setRotationSnapAngle(long gestureController, float degree);

    @Override
    public void setRotationSnapAngle(float degree) {
        Native_setRotationSnapAngle(mNativeGestureController, degree);
    }

    private static native void Native_setRotationSnapBound(long gestureController, float degree);

    @Override
    public void setRotationSnapBound(float degree) {
        Native_setRotationSnapBound(mNativeGestureController, degree);
    }

    private static native float Native_getRotationSnapAngle(long gestureController);

    @Override
    public float getRotationSnapAngle() {
        return Native_getRotationSnapAngle(mNativeGestureController);
    }

    private static native float Native_getRotationSnapBound(long gestureController);

    @Override
    public float getRotationSnapBound() {
        return Native_getRotationSnapBound(mNativeGestureController);
    }

    private static native void Native_setCanvasRotation(long gestureController, float degree, float pivotX, float pivotY);

    /**
     * Passes the degree and pivot values straight to native code with no range check. For example,
     * 90, 0, 0 arrives in native code as 90, 0, 0.
     */
    @Override
    public void setCanvasRotation(float degree, float pivotX, float pivotY) {
        Native_setCanvasRotation(mNativeGestureController, degree, pivotX, pivotY);
    }

    private static native float Native_getCanvasRotationAngle(long gestureController);

    @Override
    public float getCanvasRotationAngle() {
        return Native_getCanvasRotationAngle(mNativeGestureController);
    }

    private static native PointF Native_getCanvasRotationPivot(long gestureController);

    @Override
    public PointF getCanvasRotationPivot() {
        // Reports the pivot given to setCanvasRotation as one PointF built by native code.
        return Native_getCanvasRotationPivot(mNativeGestureController);
    }

    private static native void Native_setCanvasRotationEnabled(long gestureController, boolean enable);

    @Override
    public void setCanvasRotationEnabled(boolean enable) {
        Native_setCanvasRotationEnabled(mNativeGestureController, enable);
    }

    private static native boolean Native_isCanvasRotationEnabled(long gestureController);

    @Override
    public boolean isCanvasRotationEnabled() {
        return Native_isCanvasRotationEnabled(mNativeGestureController);
    }

}
