/*
 * Bar colours are set straight on the Window. Light or dark icons and bar visibility go through
 * the window's WindowInsetsController in setAppearance and setBarsVisible. Both helpers do nothing
 * when the window has no controller. The Activity overloads set the colour first and then the icon
 * theme, both on the same window.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/** Colours and visibility of the status and navigation bars. */
public final class SystemUi {
    private SystemUi() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark icons on a light status bar when isLight, else light icons. */
    public static void setStatusBarTheme(Window window, boolean isLight) {
        // Only the status bar's light flag changes; the navigation bar's flag is left as it was.
        setAppearance(window, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, isLight);
    }

    public static void setStatusBarTheme(Activity activity, int color, boolean isLight) {
        activity.getWindow().setStatusBarColor(color);
        setStatusBarTheme(activity.getWindow(), isLight);
    }

    public static void setNavigationBarColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    public static void setNavigationBarContrastEnforced(Window window, boolean enforced) {
        window.setNavigationBarContrastEnforced(enforced);
    }

    /** Dark buttons on a light navigation bar when isLight, else light buttons. */
    public static void setNavigationBarTheme(Window window, boolean isLight) {
        setAppearance(window, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, isLight);
    }

    public static void setNavigationBarTheme(Activity activity, int color, boolean isLight) {
        activity.getWindow().setNavigationBarColor(color);
        setNavigationBarTheme(activity.getWindow(), isLight);
    }

    public static void setWindowBackgroundColor(Window window, int color) {
        // Replaces any background drawable the window had with a plain colour.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** Hides both bars while enabled; a swipe shows them for a while. */
    public static void setImmersiveModeEnable(Activity activity, boolean enable) {
        // enable true means the bars are not visible, so the flag is negated.
        setBarsVisible(activity.getWindow(), WindowInsets.Type.systemBars(), !enable);
    }

    public static void setHideStatusBarModeEnable(Activity activity, boolean enable) {
        setBarsVisible(activity.getWindow(), WindowInsets.Type.statusBars(), !enable);
    }

    private static void setAppearance(Window window, int appearance, boolean set) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            // The second argument is a mask, so only this flag changes: with set true it is turned
            // on, and with set false 0 under the mask clears it.
            controller.setSystemBarsAppearance(set ? appearance : 0, appearance);
        }
    }

    private static void setBarsVisible(Window window, int types, boolean visible) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller == null) {
            return;
        }
        if (visible) {
            controller.show(types);
        } else {
            // The behaviour is set before hiding, so a swipe brings the bars back for a while.
            // Showing them again does not reset this behaviour.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(types);
        }
    }
}
