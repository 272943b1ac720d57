package com.samsung.android.sdk.pen.engine;

/**
 * The gesture settings of a pen view, kept here and handed to the engine's gesture controller
 * (the handle given by the view); the engine reports through onLockChanged and onZoomBlocked.
 */
public class SpenGestureController implements SpenIGestureController {
    private long mNativeHandle;
    private Listener mListener;
    private boolean mIsLocked;

    public SpenGestureController(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean isOnFingerScrollAndScaleLocked() {
        return mIsLocked;
    }

    @Override
    public void setOneFingerScrollAndScaleLocked(boolean isLocked) {
        if (mIsLocked == isLocked) {
            return;
        }
        mIsLocked = isLocked;
        if (mNativeHandle != 0) {
            Native_setOneFingerScrollAndScaleLocked(mNativeHandle, isLocked);
        }
        if (mListener != null) {
            mListener.onOneFingerScrollAndScaleLockedChanged(isLocked);
        }
    }

    @Override
    public void setLongPressEnabled(boolean enable) {
        if (mNativeHandle != 0) {
            Native_setLongPressEnabled(mNativeHandle, enable);
        }
    }

    public void setDoubleTapZoomEnabled(boolean enable) {
        if (mNativeHandle != 0) {
            Native_setDoubleTapZoomEnabled(mNativeHandle, enable);
        }
    }

    /** Whether a pen hovering near the top or bottom edge scrolls the view. */
    public void setHoverScrollEnabled(boolean enable) {
        if (mNativeHandle != 0) {
            Native_setHoverScrollEnabled(mNativeHandle, enable);
        }
    }

    /**
     * @param type what the hover scroll moves
     * @param startY how near the edge (px) scrolling starts
     * @param direction the directions scrolled
     */
    public void setHoverScrollOption(long type, float startY, int direction) {
        if (mNativeHandle != 0) {
            Native_setHoverScrollOption(mNativeHandle, type, startY, direction);
        }
    }

    /** Called by the engine when it changed the one-finger scroll and scale lock itself. */
    private void onLockChanged(boolean isLocked) {
        mIsLocked = isLocked;
        if (mListener != null) {
            mListener.onOneFingerScrollAndScaleLockedChanged(isLocked);
        }
    }

    /** Called by the engine when a zoom gesture was refused because of the lock. */
    private void onZoomBlocked() {
        if (mListener != null) {
            mListener.onZoomBlockedByOneFingerScrollAndScaleLock();
        }
    }

    @Override
    public void close() {
        mListener = null;
        mNativeHandle = 0;
    }

    private static native void Native_setOneFingerScrollAndScaleLocked(long handle, boolean isLocked);

    private static native void Native_setLongPressEnabled(long handle, boolean enable);

    private static native void Native_setDoubleTapZoomEnabled(long handle, boolean enable);

    private static native void Native_setHoverScrollEnabled(long handle, boolean enable);

    private static native void Native_setHoverScrollOption(long handle, long type, float startY, int direction);
}
