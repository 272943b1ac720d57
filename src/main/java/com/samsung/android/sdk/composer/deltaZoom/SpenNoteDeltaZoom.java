/*
 * Wraps a native delta-zoom object, whose handle `nativeDeltaZoom` comes from `SpenDeltaZoom`, for
 * a page document. Each public query or setter reaches native code only while that handle is
 * nonzero; otherwise it does nothing or returns false. `Native_construct` receives this object.
 * Two private callbacks relay movement-lock and zoomable changes to the registered
 * `SpenNoteDeltaZoomListener`. The movement-lock change is posted to the view when one is set,
 * while the zoomable change runs on the calling thread.
 */
package com.samsung.android.sdk.composer.deltaZoom;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.room.util.LogHelper;

import com.samsung.android.sdk.composer.listener.SpenNoteDeltaZoomListener;
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenDeltaZoom;

@Deprecated
public class SpenNoteDeltaZoom extends SpenDeltaZoom {
    private static final String TAG = "SpenNoteDeltaZoom";
    private SpenNoteDeltaZoomListener mNoteDeltaZoomListener;
    private View mView;

    private static final native boolean Native_construct(long nativePageDoc, SpenNoteDeltaZoom spenNoteDeltaZoom);
    private static final native boolean Native_isZoomable(long nativeDeltaZoom);
    private static final native void Native_scrollToContentRect(long nativeDeltaZoom, RectF contentRect, int mode);
    private static final native void Native_setPan(long nativeDeltaZoom, float panX, float panY);
    private static final native void Native_setZoomScale(long nativeDeltaZoom, float scale, float userScale, float panX);
    private static final native void Native_setZoomable(long nativeDeltaZoom, boolean zoomable);
    private static final native void Native_zoom(long nativeDeltaZoom, float scale, float userDelta, float panY);

    /**
     * Posting runs the listener on the view's message queue. The listener is read again when the
     * runnable runs, so one cleared in between receives nothing.
     */
    private void onMovementLockedChanged(final boolean isMovementLocked) {
        LogHelper.log("onMovementLockedChanged isMovementLocked=", isMovementLocked, TAG);
        if (this.mView != null) {
            this.mView.post(new Runnable() {
                public void run() {
                    if (SpenNoteDeltaZoom.getNoteDeltaZoomListener(SpenNoteDeltaZoom.this) != null) {
                        SpenNoteDeltaZoom.getNoteDeltaZoomListener(SpenNoteDeltaZoom.this).onMovementLockedChanged(isMovementLocked);
                    }
                }
            });
        } else if (this.mNoteDeltaZoomListener != null) {
            this.mNoteDeltaZoomListener.onMovementLockedChanged(isMovementLocked);
        }
    }

    private void onZoomableChanged(boolean isZoomable) {
        LogHelper.log("onZoomableChanged isZoomable=", isZoomable, TAG);
        if (this.mNoteDeltaZoomListener != null) {
            this.mNoteDeltaZoomListener.onZoomableChanged(isZoomable);
        }
    }

    public SpenNoteDeltaZoom(long nativePageDoc, View view) {
        super(nativePageDoc);
        this.mNoteDeltaZoomListener = null;
        // Native construction happens before `mView` is assigned and while the listener is still
        // null.
        Native_construct(nativePageDoc, this);
        this.mView = view;
    }

    public static SpenNoteDeltaZoomListener getNoteDeltaZoomListener(SpenNoteDeltaZoom zoom) {
        return zoom.mNoteDeltaZoomListener;
    }

    public void close() {
        super.close();
        // With the view cleared, later movement-lock changes take the direct-call path.
        this.mView = null;
    }

    public boolean isZoomable() {
        if (this.nativeDeltaZoom == 0) {
            return false;
        }
        return Native_isZoomable(this.nativeDeltaZoom);
    }

    public void scrollToContentRect(RectF contentRect, ScrollAlignmentMode mode) {
        if (this.nativeDeltaZoom == 0) {
            return;
        }
        // The alignment mode crosses to native code as its integer value.
        Native_scrollToContentRect(this.nativeDeltaZoom, contentRect, mode.getIntValue());
    }

    public void setListener(SpenNoteDeltaZoomListener listener) {
        this.mNoteDeltaZoomListener = listener;
    }

    public void setPan(PointF pan) {
        if (this.nativeDeltaZoom == 0) {
            return;
        }
        // The point is split into its x and y components for the native call.
        Native_setPan(this.nativeDeltaZoom, pan.x, pan.y);
    }

    public void setZoomScale(float scale, float userScale, float panX) {
        if (this.nativeDeltaZoom == 0) {
            return;
        }
        // All three values pass through unchanged; only the zero-handle case is filtered here.
        Native_setZoomScale(this.nativeDeltaZoom, scale, userScale, panX);
    }

    public void setZoomable(boolean zoomable) {
        if (this.nativeDeltaZoom == 0) {
            return;
        }
        Native_setZoomable(this.nativeDeltaZoom, zoomable);
    }

    /**
     * Same guard as the other setters: with no native object this returns silently.
     */
    public void zoom(float scale, float userDelta, float panY) {
        if (this.nativeDeltaZoom == 0) {
            return;
        }
        Native_zoom(this.nativeDeltaZoom, scale, userDelta, panY);
    }
}
