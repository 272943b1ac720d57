package com.samsung.android.sdk.pen.view;

import android.content.Context;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen that the engine draws for: its size in pixels, density and orientation, handed to
 * the native engine (handle) that lays out and draws the pages.
 */
public class SpenDisplay {
    private static int sDebugLevel;

    public long handle;
    private int mWidth;
    private int mHeight;
    private float mDensity;
    private int mDensityDpi;
    private int mRotation;

    public SpenDisplay(Context context) {
        read(context);
        handle = Native_init(mWidth, mHeight, mDensity, mDensityDpi, mRotation);
        updateDebugLevel();
    }

    private void read(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        mDensity = metrics.density;
        mDensityDpi = metrics.densityDpi;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mRotation = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : 0;
    }

    /** Takes the screen values of another display (read after a configuration change). */
    public void copy(SpenDisplay display) {
        mWidth = display.mWidth;
        mHeight = display.mHeight;
        mDensity = display.mDensity;
        mDensityDpi = display.mDensityDpi;
        mRotation = display.mRotation;
        if (handle != 0) {
            Native_update(handle, mWidth, mHeight, mDensity, mDensityDpi, mRotation);
        }
        display.close();
    }

    public void updateScreenOrientation(Context context) {
        read(context);
        if (handle != 0) {
            Native_update(handle, mWidth, mHeight, mDensity, mDensityDpi, mRotation);
        }
    }

    /** Reads the engine's log level from the system property log.spen.debug (0 when unset). */
    public void updateDebugLevel() {
        try {
            sDebugLevel = SystemProperties.getInt("log.spen.debug", 0);
        } catch (RuntimeException | LinkageError e) {
            sDebugLevel = 0;
        }
    }

    public static int getDebugLevel() {
        return sDebugLevel;
    }

    public void close() {
        if (handle != 0) {
            Native_finalize(handle);
            handle = 0;
        }
    }

    private static native long Native_init(int width, int height, float density, int densityDpi, int rotation);

    private static native void Native_update(long handle, int width, int height, float density, int densityDpi, int rotation);

    private static native void Native_finalize(long handle);
}
