/*
 * Builds one native context from the handles of a display, a configuration, a native view, a
 * gesture recognizer and an animator manager, and forwards dark mode and image cache settings to
 * it. The constructor creates the gesture recognizer before nativeInit, because nativeInit reads
 * its handle. close finalizes the native context first, then closes the animator manager and
 * gesture recognizer it owns; the display and configuration are only read, never closed here.
 */
package com.samsung.android.sdk.pen.view.context;

import android.content.Context;

import com.samsung.android.sdk.pen.view.SpenAnimatorUpdateManager;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.view.gesture.SpenGesture;

/**
 * The native context of a pen view: it ties the display, configuration, draw loop (nativeView),
 * gesture recognizer and animator of one view together. mHandle is 0 when there is none.
 */
public class SpenContext {
    protected Context mContext;
    protected long mHandle;
    protected SpenAnimatorUpdateManager mAnimatorUpdateManager;
    protected SpenGesture mGestureFactory;

    public SpenContext(Context context, long nativeView, SpenDisplay display, SpenConfiguration config,
            int minimumRefreshRate) {
        mContext = context;
        mGestureFactory = new SpenGesture();
        nativeInit(nativeView, display, config, minimumRefreshRate);
    }

    /**
     * Does nothing once close has nulled mContext, so no new animator manager or handle is made
     * from a closed gesture recognizer. Display and config must be non-null, since their handles
     * are read.
     */
    public void nativeInit(long nativeView, SpenDisplay display, SpenConfiguration config, int minimumRefreshRate) {
        if (mContext != null) {
            mAnimatorUpdateManager = new SpenAnimatorUpdateManager();
            mHandle = Native_init(display.handle, config.getNativeHandle(), nativeView,
                    mGestureFactory.getNativeHandle(), minimumRefreshRate, mAnimatorUpdateManager.getNativeHandle());
        }
    }

    /**
     * Resetting mHandle to 0 makes a repeated call a no-op and makes the setters below skip the
     * native side.
     */
    public void nativeFinalize() {
        if (mHandle != 0) {
            Native_finalize(mHandle);
            mHandle = 0;
        }
    }

    public long getHandle() {
        return mHandle;
    }

    public void setSystemDarkMode(boolean enable) {
        if (mHandle != 0) {
            Native_setSystemDarkMode(mHandle, enable);
        }
    }

    /** The quality (resolution level) of the images the engine caches for drawing. */
    public void setImageCacheQuality(int quality) {
        if (mHandle != 0) {
            Native_setImageCacheQuality(mHandle, quality);
        }
    }

    public void close() {
        // The native context is finalized before the animator and gesture handles it was built
        // from are released.
        nativeFinalize();
        if (mAnimatorUpdateManager != null) {
            mAnimatorUpdateManager.close();
            mAnimatorUpdateManager = null;
        }
        if (mGestureFactory != null) {
            mGestureFactory.close();
            mGestureFactory = null;
        }
        mContext = null;
    }

    private static native long Native_init(long nativeDisplay, long nativeConfig, long nativeView,
            long nativeGesture, int minimumRefreshRate, long animatorUpdateManager);

    private static native void Native_finalize(long handle);

    private static native void Native_setSystemDarkMode(long handle, boolean enable);

    private static native void Native_setImageCacheQuality(long handle, int quality);
}
