/*
 * Holds per-camera state (camera state and two orientation values) plus helpers that toggle the
 * window's translucent navigation bar flag and persist the flash mode. The navigation helpers act
 * only when the context uses a tablet layout. The flash mode is read from and written to the same
 * preference file and key, so a value saved by setFlashMode is what getFlashMode later returns.
 */
package com.samsung.android.support.senl.docscan.detect.controller;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.UiThread;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

/**
 * Common Property.
 */
public class CameraProperty {
    public static final float RATIO_TOLERANCE_PICTURE = 0.2f;

    public static final int FLASH_UNAVAILABLE = -1;

    public enum CameraState {
        OPENED,
        CLOSED,
        PREVIEW,
        FOCUSING,
        CAPTURING,
        WAIT_CONVERGENCE,
        FINISH_DETECT
    }
    /**
     * Starts as CLOSED; nothing in this class changes it, so callers drive every transition.
     */
    public CameraState mCameraState = CameraState.CLOSED;
    public int mOrientation = 0;
    public int mJpegOrientation = 0;

    /**
     * The navigation bar is translucent on tablet layouts.
     */
    public static boolean isTranslucentNavigationBar(Context context) {
        return ResourceUtils.isTabletLayout(context);
    }

    /**
     * clear Navigator bar
     */
    @UiThread
    public void clearNavigationBarFlag(Activity activity) {
        // On non-tablet layouts the flag is left exactly as it was.
        if (!isTranslucentNavigationBar(activity)) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Return saved flash mode.
     */
    public int getFlashMode() {
        SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("PREF_DOCUMENT_SCAN");
        // Returns 1 when no mode has been saved yet.
        return pref.getInt("pref_camera_flash_mode", 1);
    }

    /**
     * add Navigator bar
     */
    @UiThread
    public void reloadNavigationBarFlag(Activity activity) {
        // Clearing first gives a known end state: on non-tablet layouts the flag stays off, and on
        // tablet layouts it is set again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (!isTranslucentNavigationBar(activity)) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Save flash mode.
     */
    public void setFlashMode(int mode) {
        SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("PREF_DOCUMENT_SCAN");
        pref.putInt("pref_camera_flash_mode", mode);
    }

    /**
     * add Navigator bar
     */
    @UiThread
    public void setNavigationBarFlag(Activity activity) {
        if (!isTranslucentNavigationBar(activity)) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
}
