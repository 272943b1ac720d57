package com.samsung.android.sdk.pen.view.gesture;

import android.view.MotionEvent;

/**
 * The engine's gesture recognizer (tap, long press, pinch, fling ...). The views hand it every
 * touch event; each view context holds one recognizer (getNativeHandle) that the engine reads the
 * recognized gestures from. Gestures can be switched off as a whole (the writing option view's
 * measure mode).
 */
public class SpenGesture {
    private static boolean sIsGestureEnabled = true;

    private long mNativeHandle;

    public SpenGesture() {
        mNativeHandle = Native_init();
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    public void close() {
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    /**
     * @param event a touch event of a view
     * @param isFingerGesture whether finger gestures (pan, pinch) apply to the event
     */
    public static void onTouchEvent(MotionEvent event, boolean isFingerGesture) {
        if (sIsGestureEnabled) {
            int pointerCount = event.getPointerCount();
            float[] x = new float[pointerCount];
            float[] y = new float[pointerCount];
            for (int i = 0; i < pointerCount; i++) {
                x[i] = event.getX(i);
                y[i] = event.getY(i);
            }
            Native_onTouchEvent(event.getActionMasked(), x, y, event.getEventTime(), pointerCount, isFingerGesture);
        }
    }

    public static void setGestureEnabled(boolean enable) {
        sIsGestureEnabled = enable;
    }

    private static native long Native_init();

    private static native void Native_finalize(long handle);

    private static native void Native_onTouchEvent(int action, float[] x, float[] y, long eventTime, int pointerCount,
            boolean isFingerGesture);
}
