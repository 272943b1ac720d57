package com.samsung.android.support.senl.cm.base.common.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Help you to handle screen lock related works.
 */
public class ScreenLockUtil {

    private static final String TAG = "ScreenLockUtil";

    /**
     * To prevent visual exposure of screen cover current window.
     *
     * @param activity to set cover
     */
    public static void coverWindow(Activity activity) {
        // The activity must not be null; only a null window is tolerated.
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            // The cover is drawn as the decor view's foreground in the status bar color, so it
            // sits over all window content. Calling this again replaces it.
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(window.getStatusBarColor());
            decorView.setForeground(colorDrawable);
            LoggerBase.i(TAG, "coverWindow setForeground ");
        }
    }

    /**
     * Removes the cover set on the current window.
     *
     * @param activity to remove cover from
     */
    public static void uncoverWindow(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            LoggerBase.e(TAG, "uncoverWindow window is null");
            return;
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            // Clears whatever foreground is set, not only the cover added by coverWindow.
            if (decorView.getForeground() != null) {
                decorView.setForeground(null);
                LoggerBase.i(TAG, "uncoverWindow setForeground ");
            }
        } else {
            LoggerBase.e(TAG, "uncoverWindow decorView is null");
        }
    }
}
