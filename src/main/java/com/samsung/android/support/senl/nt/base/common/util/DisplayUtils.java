/*
 * Caches screen geometry in static fields and derives side paddings for layouts from the current
 * window size in dp. configureScreenSize fills mScreenSize from the default display and records
 * the orientation. It then calls updateMainScreenSize, which compares the short side of the
 * built-in displays to set the main screen size, the display count and the main-display flag.
 * mScreenSize is also the lock for its own updates. init() empties it so that the next
 * init(Context) or getScreenDimension refills it, while onConfigurationChanged refills it every
 * time. The remaining getters read live resources or display metrics and share no state.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class DisplayUtils {
    private static final String TAG = "DisplayUtils";

    /**
     * Size of the default display as given by getRectSize; an empty rect means it has not been
     * configured yet, and the object also serves as the lock for every write to it.
     */
    private static final Rect mScreenSize = new Rect();
    /**
     * Real-pixel size of the display chosen by updateMainScreenSize; it stays empty until that
     * method first reaches its set call.
     */
    private static final Rect mMainScreenSize = new Rect();
    private static int mScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Both defaults are restored at the start of every updateMainScreenSize call, before any
     * displays are inspected.
     */
    private static int mDisplayCount = 1;
    private static boolean mIsMainDisplay = true;
    private static final String DISPLAY_CATEGORY_BUILTIN = "com.samsung.android.hardware.display.category.BUILTIN";

    /**
     * Starts from the default display's real metrics, then raises width and height separately to
     * the largest physical values among the supported modes, so the result can mix the two sides
     * of different modes. Example: real 1080x2340 with modes 1440x3120 and 1080x2340 gives
     * 0,0-1440x3120.
     */
    public static Rect getPhysicalScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        LoggerBase.d(TAG, "getPhysicalScreenSize, realMetrics: " + realMetrics);
        int physicalWidth = realMetrics.widthPixels;
        int physicalHeight = realMetrics.heightPixels;
        Display.Mode[] modes = windowManager.getDefaultDisplay().getSupportedModes();
        for (Display.Mode mode : modes) {
            if (mode.getPhysicalWidth() > physicalWidth) {
                physicalWidth = mode.getPhysicalWidth();
            }
            if (mode.getPhysicalHeight() > physicalHeight) {
                physicalHeight = mode.getPhysicalHeight();
            }
        }
        Rect rect = new Rect(0, 0, physicalWidth, physicalHeight);
        ComposerLogger.logVerbose(new StringBuilder("getPhysicalScreenSize, rect: ").append(rect).append(" with "),
                modes.length, TAG);
        return rect;
    }

    /**
     * Only clears the cache under the lock; the next init(Context) or getScreenDimension call
     * reconfigures it from the display.
     */
    public static void init() {
        synchronized (mScreenSize) {
            mScreenSize.setEmpty();
        }
    }

    /**
     * Reconfigures even when the cache is already filled; the log shows the previous orientation
     * because mScreenOrientation is only updated inside configureScreenSize, and the return value
     * is that of updateMainScreenSize.
     */
    public static boolean onConfigurationChanged(Context context, Configuration newConfig) {
        ComposerLogger.logVerbose(new StringBuilder("onConfigurationChanged, orientation : ")
                .append(newConfig.orientation).append(", pre : ").append(mScreenOrientation).append(", dpi : "),
                newConfig.densityDpi, TAG);
        synchronized (mScreenSize) {
            return configureScreenSize(context, newConfig.orientation);
        }
    }

    /**
     * Begins with the default display's real size and its short side, then checks each built-in
     * display. The flag and count are reset first, so a single built-in display, or a missing
     * DisplayManager, leaves the default display as the main one.
     */
    public static boolean updateMainScreenSize(Context context, String caller) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int width = realMetrics.widthPixels;
        int height = realMetrics.heightPixels;
        int sizeForCompare = width < height ? width : height;
        ComposerLogger.logDimensions("display info WidthPixels : ", width, ", HeightPixels : ", height, TAG);
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        mIsMainDisplay = true;
        mDisplayCount = 1;

        if (null != displayManager) {
            Display[] displayList = displayManager.getDisplays(DISPLAY_CATEGORY_BUILTIN);
            if (displayList != null && displayList.length > 1) {
                mDisplayCount = displayList.length;
                // largest short side found so far
                int maxSize = sizeForCompare;
                for (int i = 0; i < mDisplayCount; i++) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    displayList[i].getRealMetrics(metrics);
                    int compareWidth = metrics.widthPixels;
                    int compareHeight = metrics.heightPixels;

                    int compareSize = compareWidth < compareHeight ? compareWidth : compareHeight;
                    // The first short side that differs sets sizeForCompare to 0, which then
                    // differs from every later nonzero short side. The else branch can only return
                    // false at the last index when every display matched the default's short side,
                    // and in that case mMainScreenSize is left unchanged.
                    if (sizeForCompare != compareSize) {
                        sizeForCompare = 0;
                    } else if (i == (mDisplayCount - 1)) {
                        LoggerBase.e(TAG, "updateMainScreenSize: sameWidth = " + sizeForCompare);
                        return false;
                    }

                    // Keeps the display with the largest short side. Example: default 1080x2340
                    // and built-ins 1080x2340 then 1768x2208 produce a mismatch at 1768, so
                    // mIsMainDisplay becomes false and the main size becomes 1768x2208.
                    if (maxSize < compareSize) {
                        mIsMainDisplay = false;
                        maxSize = compareSize;
                        width = compareWidth;
                        height = compareHeight;
                    }
                }
            }
        }
        LoggerBase.d(TAG, "Apply display info WidthPixels : " + width + ", HeightPixels : " + height + ", count : " + mDisplayCount + " / is Main ? " + mIsMainDisplay + " / " + caller);
        mMainScreenSize.set(0, 0, width, height);

        // Only reached on the true path, so the memory-level reset follows every stored main-size
        // update.
        DeviceUtils.resetDeviceMemoryLevel();
        return true;
    }

    /**
     * Configures only when the cache is empty, so repeated calls after the first do no display
     * work until init() clears it.
     */
    public static void init(Context context) {
        synchronized (mScreenSize) {
            if (mScreenSize.isEmpty()) {
                configureScreenSize(context, context.getResources().getConfiguration().orientation);
            }
        }
    }

    /**
     * Writes mScreenSize and mScreenOrientation without locking, so callers must hold the
     * mScreenSize lock, as all three do.
     */
    private static boolean configureScreenSize(Context context, int orientation) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getRectSize(mScreenSize);
        LoggerBase.d(TAG, "configureScreenSize, rect : " + mScreenSize);
        mScreenOrientation = orientation;
        return updateMainScreenSize(context, "configureScreenSize");
    }

    public static int getDisplayCount() {
        return mDisplayCount;
    }

    public static float getHeightDp(Context context) {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        return ResourceUtils.convertPxToDp(context, heightPixels);
    }

    public static float getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixel count of the cached main screen; this is 0 until updateMainScreenSize has stored a
     * size.
     */
    public static int getMainScreenResolution() {
        return mMainScreenSize.width() * mMainScreenSize.height();
    }

    /**
     * Returns a copy so callers cannot change the cached rect.
     */
    public static Rect getMainScreenSize() {
        return new Rect(mMainScreenSize);
    }

    /**
     * Chooses the padding in dp by tier of smallestScreenWidthDp, then converts it to pixels.
     * Examples: sw 800 portrait at 800dp wide gives 80+108=188; sw 600 at 960dp wide gives
     * min(162.24,100)=100; sw 360 portrait at 360dp wide gives max(36,35)=36; a small landscape
     * screen at 740dp wide gives 105.
     */
    private static int getPaddingForOnboardingPage(Context context) {
        float widthDp = DisplayUtils.getWidthDp(context);
        float smallestScreenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        int padding;

        if (smallestScreenWidthDp >= 711) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                padding = (int) (widthDp * 0.10 + 108);
            } else {
                padding = (int) (widthDp * 0.25 + 80);
            }
        } else {
            if (smallestScreenWidthDp >= 589) {
                padding = (int)Math.min(widthDp * 0.169, 100);
            } else {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    padding = (int)Math.max(widthDp * 0.10, 35);
                } else {
                    padding = (int)(widthDp * 0.142);
                }
            }
        }

        return (int) ResourceUtils.convertDpToPixel(context, padding);
    }

    /**
     * Lazily configures under the lock, but logs and returns the shared cached instance itself
     * rather than a copy.
     */
    public static Rect getScreenDimension(Context context) {
        synchronized (mScreenSize) {
            if (mScreenSize.isEmpty()) {
                configureScreenSize(context, context.getResources().getConfiguration().orientation);
            }
        }
        LoggerBase.d(TAG, "getScreenDimension, screen: " + mScreenSize);
        return mScreenSize;
    }

    public static int getScreenMaxSize(Context context) {
        Rect rect = getScreenDimension(context);
        return Math.max(rect.width(), rect.height());
    }

    public static int getScreenMinSize(Context context) {
        Rect rect = getScreenDimension(context);
        return Math.min(rect.width(), rect.height());
    }

    public static int getScreenOrientation() {
        return mScreenOrientation;
    }

    public static int getScreenResolution(Context context) {
        Rect rect = getScreenDimension(context);
        return rect.width() * rect.height();
    }

    /**
     * Unlike getPhysicalScreenSize, this uses only the current real metrics and does not scan the
     * supported modes.
     */
    public static Rect getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        Rect rect = new Rect(0, 0, realMetrics.widthPixels, realMetrics.heightPixels);
        LoggerBase.d(TAG, "getScreenSize, rect: " + rect);
        return rect;
    }

    /**
     * Spacing in dp: from 960dp wide it is (width-840)/2, for example 1200 gives 180; from 589dp
     * it is 7% of the width only when the height exceeds 411dp, for example 700x500 gives 49;
     * narrower windows get 0.
     */
    public static int getSpaceForFlexibleSpacing(Context context) {
        float widthDp = DisplayUtils.getWidthDp(context);
        float heightDp = DisplayUtils.getHeightDp(context);
        float spacing;

        if (widthDp >= 960) {
            spacing = (widthDp - 840) / 2;
        } else if (widthDp >= 589) {
            spacing = (heightDp > 411) ? (int)(widthDp * 0.07) : 0;
        } else if (widthDp >= 480) {
            spacing = 0;
        } else {
            spacing = 0;
        }

        return (int)ResourceUtils.convertDpToPixel(context, spacing);
    }

    public static float getWidthDp(Context context) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        return ResourceUtils.convertPxToDp(context, widthPixels);
    }

    public static int getWindowHeight(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return getWindowSize(context, configuration).height();
    }

    /**
     * Built from the given configuration's screenWidthDp and screenHeightDp converted to pixels,
     * so it follows the window that the configuration describes rather than the physical display.
     */
    public static Rect getWindowSize(Context context, Configuration config) {
        int width = (int) ResourceUtils.convertDpToPixel(context, config.screenWidthDp);
        int height = (int) ResourceUtils.convertDpToPixel(context, config.screenHeightDp);
        Rect rect = new Rect(0, 0, width, height);
        LoggerBase.d(TAG, "getWindowSize, rect: " + rect);
        return rect;
    }

    public static int getWindowWidth(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return getWindowSize(context, configuration).width();
    }

    /**
     * Returns the flag as left by the last updateMainScreenSize call.
     */
    public static boolean isIsMainDisplay() {
        return mIsMainDisplay;
    }

    /**
     * Only left and right padding are replaced, and top and bottom are kept; a null activity or
     * view does nothing.
     */
    public static void updateListWidthByScreenSize(Activity activity, View rootView) {
        if (activity != null && rootView != null) {
            int spacePx = DisplayUtils.getSpaceForFlexibleSpacing(activity);
            rootView.setPadding(
                    spacePx,
                    rootView.getPaddingTop(),
                    spacePx,
                    rootView.getPaddingBottom()
            );
        }
    }

    /**
     * Same padding pattern as updateListWidthByScreenSize, but the value comes from the onboarding
     * tiers.
     */
    public static void updateOnboardingPageWidthByScreenSize(Activity activity, View rootView) {
        if (activity != null && rootView != null) {
            int padding = DisplayUtils.getPaddingForOnboardingPage(activity);
            rootView.setPadding(
                    padding,
                    rootView.getPaddingTop(),
                    padding,
                    rootView.getPaddingBottom()
            );
        }
    }
}
