/*
 * Wraps a native zoom-and-scroll controller held by a long handle, and passes each public call to
 * a static native method along with that handle. A zero handle marks the wrapper as closed.
 * close() sets that value, and after it each forwarding method returns a default (0, false, null
 * or an empty PointF or RectF) or does nothing, without calling native code. The constructor gives
 * this object to Native_init, which lets the native side call back through the private on...
 * methods. Those methods pass zoom changes straight to a SpenZoomListener and post scroll-lock and
 * zoom-lock changes to the main thread for a SpenNoteZoomScrollerListener.
 */
package com.samsung.android.sdk.composer.zoomScroller;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener;

public class SpenNoteZoomScroller {
    private static final String TAG = "SpenNoteZoomScroller";
    /**
     * Native handle, where 0 means closed. Every public method that reaches native code checks it
     * first.
     */
    private long mNativeNoteZoomScroller;
    /**
     * Receives lock-state changes. It is read when each posted Runnable runs, not when the
     * Runnable is posted.
     */
    private SpenNoteZoomScrollerListener mNoteZoomScrollerListener = null;
    /**
     * Receives zoom changes synchronously from onZoomChanged.
     */
    private SpenZoomListener mZoomListener = null;

    /**
     * The natives are static and take the handle explicitly, so the only native state this object
     * carries is mNativeNoteZoomScroller.
     */
    private static native PointF Native_convertContentPointIntoViewPoint(long nativeHandle, PointF pointF);

    private static native RectF Native_convertContentRectIntoViewRect(long nativeHandle, RectF rectF);

    private static native PointF Native_convertViewPointIntoContentPoint(long nativeHandle, PointF pointF);

    private static native RectF Native_convertViewRectIntoContentRect(long nativeHandle, RectF rectF);

    private static native boolean Native_endContinuousChange(long nativeHandle);

    private static native float Native_getContentHeight(long nativeHandle);

    private static native RectF Native_getContentRectInView(long nativeHandle);

    private static native float Native_getContentScale(long nativeHandle);

    private static native float Native_getContentWidth(long nativeHandle);

    private static native PointF Native_getDelta(long nativeHandle);

    private static native float Native_getMaxZoomScale(long nativeHandle);

    private static native float Native_getMinZoomScale(long nativeHandle);

    private static native PointF Native_getPan(long nativeHandle);

    private static native float Native_getZoomScale(long nativeHandle);

    private static native void Native_goToPage(long nativeHandle, int pageIndex);

    /**
     * Gives the native side a reference to this object; the constructor ignores the boolean
     * result.
     */
    private static native boolean Native_init(long nativeHandle, SpenNoteZoomScroller spenNoteZoomScroller);

    private static native void Native_scrollToContentRect(long nativeHandle, RectF rectF);

    private static native void Native_setPan(long nativeHandle, float panX, float panY);

    private static native void Native_setZoomScale(long nativeHandle, float scale);

    private static native void Native_setZoomScaleWithPivot(long nativeHandle, float scale, float pivotX, float pivotY);

    private static native void Native_smoothScrollToFitPage(long nativeHandle);

    private static native boolean Native_startContinuousChange(long nativeHandle);

    /**
     * Static accessor that the posted Runnables use to read the outer instance's current listener.
     */
    public static SpenNoteZoomScrollerListener getNoteZoomScrollerListener(SpenNoteZoomScroller self) {
        return self.mNoteZoomScrollerListener;
    }

    /**
     * Posting with a 0 ms delay to a Handler on the main Looper moves the listener call onto the
     * main thread, after the message currently being handled, whatever thread raised the change.
     * It does not check the handle, so a change raised after close() still reaches the listener.
     */
    private void onScrollLockChanged(final boolean isScrollLocked) {
        Log.i(TAG, "onScrollLockChanged isScrollLocked=" + isScrollLocked);

        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            public void run() {
                // Checked when the Runnable runs, so a listener cleared between post and run is
                // skipped.
                if (SpenNoteZoomScroller.getNoteZoomScrollerListener(SpenNoteZoomScroller.this) != null) {
                    SpenNoteZoomScroller.getNoteZoomScrollerListener(SpenNoteZoomScroller.this).onScrollLockChanged(isScrollLocked);
                }
            }
        }, 0);
    }

    /**
     * Unlike the lock callbacks, this calls the listener directly on the calling thread. It is
     * skipped once closed or when no zoom listener is set.
     */
    private void onZoomChanged(final float zoomScale, final float focusX, final float focusY, final float moveX, final float moveY) {
        if (this.mNativeNoteZoomScroller != 0 && this.mZoomListener != null) {
            this.mZoomListener.onZoom(zoomScale, focusX, focusY, moveX, moveY);
        }
    }

    private void onZoomLockChanged(final boolean isZoomLocked) {
        Log.i(TAG, "onZoomLockChanged isZoomLocked=" + isZoomLocked);

        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            public void run() {
                if (SpenNoteZoomScroller.getNoteZoomScrollerListener(SpenNoteZoomScroller.this) != null) {
                    SpenNoteZoomScroller.getNoteZoomScrollerListener(SpenNoteZoomScroller.this).onZoomLockChanged(isZoomLocked);
                }
            }
        }, 0);
    }

    /**
     * The handle is stored before Native_init, so a zoom callback raised during init already
     * passes the non-zero check in onZoomChanged.
     */
    public SpenNoteZoomScroller(long object) {
        this.mNativeNoteZoomScroller = object;
        Native_init(object, this);
    }

    /**
     * Only zeroes the handle and makes no native call. Both listeners stay set.
     */
    public void close() {
        this.mNativeNoteZoomScroller = 0;
    }

    /**
     * When closed this returns an empty PointF (0, 0) rather than null; getPan and getDelta return
     * null instead.
     */
    public PointF convertContentPointIntoViewPoint(PointF contentPoint) {
        PointF convertPoint = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return new PointF();
        }
        convertPoint = Native_convertContentPointIntoViewPoint(this.mNativeNoteZoomScroller, contentPoint);
        return convertPoint;
    }

    /**
     * When closed this returns an empty RectF with all four edges at 0.
     */
    public RectF convertContentRectIntoViewRect(RectF contentRect) {
        RectF convertRect = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return new RectF();
        }
        convertRect = Native_convertContentRectIntoViewRect(this.mNativeNoteZoomScroller, contentRect);
        return convertRect;
    }

    public PointF convertViewPointIntoContentPoint(PointF viewPoint) {
        PointF contentPoint = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return new PointF();
        }
        contentPoint = Native_convertViewPointIntoContentPoint(this.mNativeNoteZoomScroller, viewPoint);
        return contentPoint;
    }

    public RectF convertViewRectIntoContentRect(RectF viewRect) {
        RectF contentRect = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return new RectF();
        }
        contentRect = Native_convertViewRectIntoContentRect(this.mNativeNoteZoomScroller, viewRect);
        return contentRect;
    }

    /**
     * Returns the native result, or false when closed; startContinuousChange behaves the same way.
     */
    public boolean endContinuousChange() {
        boolean result = false;
        if (this.mNativeNoteZoomScroller == 0) {
            return result;
        }
        result = Native_endContinuousChange(this.mNativeNoteZoomScroller);
        return result;
    }

    public float getContentHeight() {
        float contentHeight = 0.0f;
        if (this.mNativeNoteZoomScroller == 0) {
            return contentHeight;
        }
        contentHeight = Native_getContentHeight(this.mNativeNoteZoomScroller);
        return contentHeight;
    }

    /**
     * Returns null when closed, unlike the convert methods, so callers must check the result
     * before using it.
     */
    public RectF getContentRectInView() {
        RectF contentRect = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return contentRect;
        }
        contentRect = Native_getContentRectInView(this.mNativeNoteZoomScroller);
        return contentRect;
    }

    /**
     * Each float getter returns 0 when closed, so getMinZoomScale and getMaxZoomScale then both
     * read 0.
     */
    public float getContentScale() {
        float contentScale = 0.0f;
        if (this.mNativeNoteZoomScroller == 0) {
            return contentScale;
        }
        contentScale = Native_getContentScale(this.mNativeNoteZoomScroller);
        return contentScale;
    }

    public float getContentWidth() {
        float contentWidth = 0.0f;
        if (this.mNativeNoteZoomScroller == 0) {
            return contentWidth;
        }
        contentWidth = Native_getContentWidth(this.mNativeNoteZoomScroller);
        return contentWidth;
    }

    /**
     * Null when closed, like getPan.
     */
    public PointF getDelta() {
        PointF delta = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return delta;
        }
        delta = Native_getDelta(this.mNativeNoteZoomScroller);
        return delta;
    }

    public float getMaxZoomScale() {
        float maxZoomScale = 0.0f;
        if (this.mNativeNoteZoomScroller == 0) {
            return maxZoomScale;
        }
        maxZoomScale = Native_getMaxZoomScale(this.mNativeNoteZoomScroller);
        return maxZoomScale;
    }

    public float getMinZoomScale() {
        float minZoomScale = 0.0f;
        if (this.mNativeNoteZoomScroller == 0) {
            return minZoomScale;
        }
        minZoomScale = Native_getMinZoomScale(this.mNativeNoteZoomScroller);
        return minZoomScale;
    }

    public PointF getPan() {
        PointF pan = null;
        if (this.mNativeNoteZoomScroller == 0) {
            return pan;
        }
        pan = Native_getPan(this.mNativeNoteZoomScroller);
        return pan;
    }

    public float getZoomScale() {
        float zoomScale = 0.0f;
        if (this.mNativeNoteZoomScroller == 0) {
            return zoomScale;
        }
        zoomScale = Native_getZoomScale(this.mNativeNoteZoomScroller);
        return zoomScale;
    }

    public void scrollToContentRect(RectF contentRect) {
        if (this.mNativeNoteZoomScroller == 0) {
            return;
        }
        Native_scrollToContentRect(this.mNativeNoteZoomScroller, contentRect);
    }

    /**
     * Forwards to Native_goToPage, passing pageIndex unchecked.
     */
    public void scrollToPage(int pageIndex) {
        if (this.mNativeNoteZoomScroller == 0) {
            return;
        }
        Native_goToPage(this.mNativeNoteZoomScroller, pageIndex);
    }

    /**
     * Can be set or cleared at any time, even after close().
     */
    public void setNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
        this.mNoteZoomScrollerListener = listener;
    }

    /**
     * While open, pan must be non-null because pan.x and pan.y are read. When closed, pan is never
     * touched.
     */
    public void setPan(PointF pan) {
        if (this.mNativeNoteZoomScroller == 0) {
            return;
        }
        Native_setPan(this.mNativeNoteZoomScroller, pan.x, pan.y);
    }

    public void setZoomScale(float scale) {
        if (this.mNativeNoteZoomScroller == 0) {
            return;
        }
        Native_setZoomScale(this.mNativeNoteZoomScroller, scale);
    }

    /**
     * focusX and focusY go to the native call as the pivot for the new scale.
     */
    public void setZoomScale(float scale, float focusX, float focusY) {
        if (this.mNativeNoteZoomScroller == 0) {
            return;
        }
        Native_setZoomScaleWithPivot(this.mNativeNoteZoomScroller, scale, focusX, focusY);
    }

    /**
     * Passing null stops onZoomChanged from forwarding.
     */
    public void setZoomListener(SpenZoomListener spenZoomListener) {
        this.mZoomListener = spenZoomListener;
    }

    /**
     * Does nothing when closed, like the other void methods.
     */
    public void smoothScrollToFitPage() {
        if (this.mNativeNoteZoomScroller == 0) {
            return;
        }
        Native_smoothScrollToFitPage(this.mNativeNoteZoomScroller);
    }

    public boolean startContinuousChange() {
        boolean result = false;
        if (this.mNativeNoteZoomScroller == 0) {
            return result;
        }
        result = Native_startContinuousChange(this.mNativeNoteZoomScroller);
        return result;
    }
}
