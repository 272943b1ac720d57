package com.samsung.android.sdk.pen.view;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The device configuration that the engine needs: tablet or phone layout, desktop mode and the
 * system's dark mode, read from the resources' configuration.
 */
public class SpenConfiguration {
    /** The smallest width (dp) from which the tablet layout is used. */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private long mNativeHandle;

    public SpenConfiguration(Context context) {
        mNativeHandle = Native_init(isTabletUX(context), isDesktopMode(context), isSystemDarkMode(context));
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    public void close() {
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    public static boolean isTabletUX(Context context) {
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static boolean isTabletDevice(Context context) {
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** DeX: the vendor's desktop mode, reported through the UI mode type. */
    public static boolean isDesktopMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
    }

    public static boolean isSystemDarkMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static native long Native_init(boolean isTablet, boolean isDesktopMode, boolean isDarkMode);

    private static native void Native_finalize(long handle);
}
