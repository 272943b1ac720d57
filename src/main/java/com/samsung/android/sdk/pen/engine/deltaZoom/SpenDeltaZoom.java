/*
 * Wraps the engine's zoom-and-scroll object behind a handle. Each getter and setter checks
 * nativeDeltaZoom and forwards to a static native call with it. A handle of 0, from the
 * constructor or after close, turns the setters into no-ops and makes the getters return null, 0
 * or false. The engine calls back into onZoom, which passes the zoom on to the listener set by
 * setZoomListener. close clears both the handle and the listener.
 */
package com.samsung.android.sdk.pen.engine.deltaZoom;

import android.graphics.PointF;

/**
 * The zoom and scroll of a pen view's content, held by the engine (nativeDeltaZoom, 0 when there
 * is none): the zoom scale and its bounds, the scroll position (pan), the last scroll step (delta)
 * and the margins around the content. Without an engine the getters give null or 0.
 */
public class SpenDeltaZoom {
    /** Where a rect scrolled to ends up on the screen. */
    public enum ScrollAlignmentMode {
        /**
         * getIntValue gives each mode's fixed number, in declaration order: 0 for NONE through 3
         * for BOTTOM.
         */
        NONE(0), TOP(1), CENTER(2), BOTTOM(3);

        private final int mValue;

        ScrollAlignmentMode(int value) {
            mValue = value;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    /**
     * Handle of the engine's zoom object; 0 makes every method below that reaches the engine skip
     * its native call.
     */
    protected long nativeDeltaZoom;
    private SpenZoomListener mZoomListener;

    public SpenDeltaZoom(long nativeDeltaZoom) {
        this.nativeDeltaZoom = nativeDeltaZoom;
    }

    public void close() {
        nativeDeltaZoom = 0;
        mZoomListener = null;
    }

    public void setZoomListener(SpenZoomListener listener) {
        mZoomListener = listener;
    }

    /** Called by the engine when the zoom changed. */
    private void onZoom(float zoomRatio, float focusX, float focusY, float mapFocusX, float mapFocusY) {
        // Without a listener the engine's report is dropped; close clears the listener, so no
        // report passes on after it.
        if (mZoomListener != null) {
            mZoomListener.onZoom(zoomRatio, focusX, focusY, mapFocusX, mapFocusY);
        }
    }

    public PointF getPan() {
        // Gives null rather than a zero point when there is no engine, so callers must check for
        // null before reading x and y.
        return nativeDeltaZoom != 0 ? Native_getPan(nativeDeltaZoom) : null;
    }

    public void setPan(PointF pan) {
        // A null pan is ignored just like a missing engine; only the two coordinates cross to the
        // engine.
        if (nativeDeltaZoom != 0 && pan != null) {
            Native_setPan(nativeDeltaZoom, pan.x, pan.y);
        }
    }

    public void scroll(float distanceX, float distanceY) {
        if (nativeDeltaZoom != 0) {
            Native_scroll(nativeDeltaZoom, distanceX, distanceY);
        }
    }

    public PointF getDelta() {
        return nativeDeltaZoom != 0 ? Native_getDelta(nativeDeltaZoom) : null;
    }

    public void setDelta(float deltaX, float deltaY) {
        if (nativeDeltaZoom != 0) {
            Native_setDelta(nativeDeltaZoom, deltaX, deltaY);
        }
    }

    public float getZoomScale() {
        return nativeDeltaZoom != 0 ? Native_getZoomScale(nativeDeltaZoom) : 0.0f;
    }

    public void setZoomScale(float scale, float centerX, float centerY) {
        if (nativeDeltaZoom != 0) {
            // centerX and centerY go to the engine with the scale unchanged; this class keeps no
            // copy of the zoom.
            Native_setZoomScale(nativeDeltaZoom, scale, centerX, centerY);
        }
    }

    public float getMinZoomScale() {
        return nativeDeltaZoom != 0 ? Native_getMinZoomScale(nativeDeltaZoom) : 0.0f;
    }

    public boolean setMinZoomScale(float scale) {
        // Returns false both when there is no engine and when the engine returns false, so false
        // alone does not tell which happened.
        return nativeDeltaZoom != 0 && Native_setMinZoomScale(nativeDeltaZoom, scale);
    }

    public float getMaxZoomScale() {
        return nativeDeltaZoom != 0 ? Native_getMaxZoomScale(nativeDeltaZoom) : 0.0f;
    }

    public boolean setMaxZoomScale(float scale) {
        return nativeDeltaZoom != 0 && Native_setMaxZoomScale(nativeDeltaZoom, scale);
    }

    public void setMargin(float left, float top, float right, float bottom) {
        if (nativeDeltaZoom != 0) {
            Native_setMargin(nativeDeltaZoom, left, top, right, bottom);
        }
    }

    public boolean isZoomable() {
        // Read from the engine on each call; without an engine the content counts as not zoomable.
        return nativeDeltaZoom != 0 && Native_isZoomable(nativeDeltaZoom);
    }

    public void setZoomable(boolean zoomable) {
        if (nativeDeltaZoom != 0) {
            Native_setZoomable(nativeDeltaZoom, zoomable);
        }
    }

    private static native PointF Native_getPan(long handle);

    private static native void Native_setPan(long handle, float x, float y);

    private static native void Native_scroll(long handle, float distanceX, float distanceY);

    private static native PointF Native_getDelta(long handle);

    private static native void Native_setDelta(long handle, float deltaX, float deltaY);

    private static native float Native_getZoomScale(long handle);

    private static native void Native_setZoomScale(long handle, float scale, float centerX, float centerY);

    private static native float Native_getMinZoomScale(long handle);

    private static native boolean Native_setMinZoomScale(long handle, float scale);

    private static native float Native_getMaxZoomScale(long handle);

    private static native boolean Native_setMaxZoomScale(long handle, float scale);

    private static native void Native_setMargin(long handle, float left, float top, float right, float bottom);

    private static native boolean Native_isZoomable(long handle);

    private static native void Native_setZoomable(long handle, boolean zoomable);
}
