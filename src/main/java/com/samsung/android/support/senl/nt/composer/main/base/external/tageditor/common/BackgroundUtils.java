/*
 * Dims whatever sits behind a window and makes its status bar transparent, then removes the dim
 * again on reset. A single static flag, shared by every window passed in, records whether a dim is
 * active. getDimAmount reads that flag, so the flag must change before the amount is fetched.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.common;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BackgroundUtils {
    private static final float DIM_AMOUNT_CLEAR = 0.0f;
    private static final float DIM_AMOUNT_DEFAULT = 0.6f;

    /**
     * Because the flag is static, applying to one window and resetting another still toggles the
     * same flag.
     */
    private static boolean mDimmed;

    public static void applyBackground(Context context, Window window) {
        mDimmed = true;
        applyDimBackgroundInternal(window, getDimAmount());
        applyStatusbarDimBG(context, window);
    }

    private static void applyDimBackgroundInternal(Window window, float dimAmount) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Adds the dim flag without disturbing the window's other flags.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
    }

    private static void applyStatusbarDimBG(Context context, Window window) {
        if (context == null) {
            return;
        }

        int color = context.getResources().getColor(android.R.color.transparent);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();

        int visibilityFlags = decorView.getSystemUiVisibility();
        // Clears the light-status-bar bit so the status bar icons are not drawn in their dark
        // variant over the dim.
        visibilityFlags = visibilityFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(visibilityFlags);
    }

    private static void clearDimBackgroundInternal(Window window, float dimAmound) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = dimAmound;
        window.setAttributes(params);
    }

    private static float getDimAmount() {
        return mDimmed ? DIM_AMOUNT_DEFAULT : DIM_AMOUNT_CLEAR;
    }

    public static void resetBackground(Window window) {
        // Acts only after an apply; the status bar color and flags set during apply are left as
        // they are.
        if (mDimmed) {
            mDimmed = false;
            clearDimBackgroundInternal(window, getDimAmount());
        }
    }
}
