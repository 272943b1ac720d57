package com.samsung.android.sdk.pen.engine;

/**
 * The gestures of a pen view that the host can set: the lock that keeps one finger from scrolling
 * and zooming (so that a finger writes), and long press.
 */
public interface SpenIGestureController {
    interface Listener {
        void onOneFingerScrollAndScaleLockedChanged(boolean isLocked);

        void onZoomBlockedByOneFingerScrollAndScaleLock();
    }

    void setListener(Listener listener);

    boolean isOnFingerScrollAndScaleLocked();

    void setOneFingerScrollAndScaleLocked(boolean isLocked);

    void setLongPressEnabled(boolean enable);

    void close();
}
