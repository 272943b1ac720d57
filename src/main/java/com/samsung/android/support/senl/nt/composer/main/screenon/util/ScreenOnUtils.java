/*
 * Saves and restores the screen-on composer window's bounds in the Composer shared preferences and
 * turns them into launch-bound activity options. The values are stored under ScreenOn_Width,
 * ScreenOn_Height, ScreenOn_XPosition and ScreenOn_YPosition. They are written on destroy or when
 * freeform ends, and read by getScreenOnInfo, which first runs a one-time migration from the
 * PopupNotePreference_V002 preferences. getScreenOnInfo caps the stored size to the display minus
 * the margins and controller height, then moves the origin so the window stays on screen.
 * getActivityOptions instead builds bounds from the current window's location.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.content.ContextCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ScreenOnUtils {
    private static final String TAG = Logger.createTag("ScreenOnUtils");

    /**
     * getInt returns this sentinel when a key is missing, which lets loadPreferenceIntValue tell
     * an absent key from a stored value.
     */
    private static final int DEFAULT_TEST_VALUE = -10000;

    @TargetApi(Build.VERSION_CODES.N)
    public static ActivityOptions getScreenOnInfo(Context context) {
        if (context == null) {
            return null;
        }

        // The migration runs before the reads, so legacy values copied over are used on this same
        // launch.
        restoreLegacyPreference(context);
        SharedPreferences pref = context.getSharedPreferences("Composer", 0);
        int width = pref.getInt("ScreenOn_Width", 0);
        int height = pref.getInt("ScreenOn_Height", 0);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int customControllerHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.screenon_custom_controller_height);
        int margin = context.getResources()
                .getDimensionPixelSize(R.dimen.screenon_window_margin);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // first launch window size is 67% of the screen on tablets.
        if (DeviceUtils.isTabletModel() && height == 0) {
            screenWidth *= 0.67f;
            screenHeight *= 0.67f;
        }

        // Width leaves one margin on each side; height leaves one margin plus the controller
        // height. For example, a 1080-pixel width with a 40-pixel margin gives a maxWidth of 1000.
        int maxWidth = screenWidth - (2 * margin);
        int maxHeight = screenHeight - margin - customControllerHeight;

        // A stored height of 0, or none at all, means the max size is used and any stored width is
        // ignored. Otherwise each stored dimension is capped at its max.
        if (height == 0) {
            width = maxWidth;
            height = maxHeight;

        } else {
            width = Math.min(width, maxWidth);
            height = Math.min(height, maxHeight);
        }

        // The x default is the margin and the y default is 0. Both position checks below compare
        // against the full display metrics, not the reduced tablet size.
        int saveXPosition = pref.getInt("ScreenOn_XPosition", margin);
        int saveYPosition = pref.getInt("ScreenOn_YPosition", 0);
        int xPosition = saveXPosition;
        int yPosition = saveYPosition;

        // Overflow moves the window left. With x 600, width 800, display width 1080 and margin 40:
        // 600+800 > 1080, so x becomes 1080-800-40 = 240. A negative x is reset to the margin.
        if (saveXPosition + width > metrics.widthPixels) {
            xPosition = metrics.widthPixels - width - margin;
        } else if (saveXPosition < 0) {
            xPosition = margin;
        }

        // Overflow moves the window up by the same rule. A positive stored y is kept, and a y of 0
        // or less places the window just below the controller, at customControllerHeight.
        if (saveYPosition + height > metrics.heightPixels) {
            yPosition = metrics.heightPixels - height - margin;
        } else if (saveYPosition > 0) {
            yPosition = saveYPosition;
        } else {
            yPosition = customControllerHeight;
        }

        LoggerBase.i(TAG, "setScreenOnNoteInfo, width = " + width + ", height = "
                + height + ", x = " + xPosition + ", y = " + yPosition + "// screen w "
                + maxWidth + " / h " + maxHeight);

        // The bounds are passed as left, top, right, bottom, with right and bottom equal to the
        // origin plus the size.
        return ContextCompat.getInstance().makeLaunchBoundOption(xPosition, yPosition,
                xPosition + width, yPosition + height);
    }

    /**
     * Returns without writing anything unless the window is freeform. One editor carries both size
     * and location, and apply writes them together in the background.
     */
    public static void saveScreenInfo(Activity activity) {
        WindowManagerCompat windowManagerCompat = WindowManagerCompat.getInstance();
        if (!windowManagerCompat.isFreeFormWindow(activity)) {
            return;
        }

        SharedPreferences pref = activity.getSharedPreferences("Composer", 0);
        SharedPreferences.Editor editor = pref.edit();
        saveScreenSize(activity, editor, activity.getResources().getConfiguration());
        saveScreenLocation(activity, editor);
        editor.apply();
    }

    private static void saveScreenLocation(Activity activity, SharedPreferences.Editor editor) {
        int[] decorWinLocation = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(decorWinLocation);

        editor.putInt("ScreenOn_XPosition", decorWinLocation[0]);
        editor.putInt("ScreenOn_YPosition", decorWinLocation[1]);

        LoggerBase.i(TAG,
                "saveScreenLocation, x = " + decorWinLocation[0] + ", y = " + decorWinLocation[1]);
    }

    private static void saveScreenSize(Context context, SharedPreferences.Editor editor,
            Configuration config) {
        // The size is taken from the configuration's screen size in dp, converted to pixels,
        // rather than from the decor view.
        int width = (int) ResourceUtils.convertDpToPixel(context, config.screenWidthDp);
        int height = (int) ResourceUtils.convertDpToPixel(context, config.screenHeightDp);

        editor.putInt("ScreenOn_Width", width);
        editor.putInt("ScreenOn_Height", height);

        LoggerBase.i(TAG, "saveScreenSize, width = " + width + ", height = " + height);
    }

    /**
     * These values are written with no freeform check. ScreenOnActivity passes the bounds it
     * cached during the last freeform layout.
     */
    public static void saveScreenInfo(Activity activity, int width, int height, int xPosition,
            int yPosition) {
        SharedPreferences pref = activity.getSharedPreferences("Composer", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ScreenOn_Width", width);
        editor.putInt("ScreenOn_Height", height);
        editor.putInt("ScreenOn_XPosition", xPosition);
        editor.putInt("ScreenOn_YPosition", yPosition);

        LoggerBase.i(TAG, "saveScreenInfo, width = " + width + ", height = " + height
                + " x = " + xPosition + ", y = " + yPosition);
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static ActivityOptions getActivityOptions(Activity activity) {
        // Left and top come from the window's screen location; right and bottom add the activity's
        // display width and height. A location of (100, 200) on a 1080x2340 display gives (100,
        // 200, 1180, 2540).
        int[] decorWinLocation = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(decorWinLocation);

        return ContextCompat.getInstance().makeLaunchBoundOption(
                decorWinLocation[0], decorWinLocation[1],
                activity.getResources().getDisplayMetrics().widthPixels + decorWinLocation[0],
                activity.getResources().getDisplayMetrics().heightPixels + decorWinLocation[1]
        );
    }

    private static void loadPreferenceIntValue(SharedPreferences srcPref, String srcKey,
            SharedPreferences destPref, String destKey) {
        // If the legacy key is missing, there is nothing to copy.
        int value = srcPref.getInt(srcKey, DEFAULT_TEST_VALUE);
        if (value == DEFAULT_TEST_VALUE) {
            return;
        }

        // The value is copied only when the destination key is absent, so any existing ScreenOn
        // value wins. The legacy key is removed only after a copy.
        int restoredValue = destPref.getInt(destKey, DEFAULT_TEST_VALUE);
        if (restoredValue == DEFAULT_TEST_VALUE) {
            destPref.edit().putInt(destKey, value).apply();
            srcPref.edit().remove(srcKey).apply();
        }
    }

    private static void removeLegacyPrefFiles(List<File> files) {
        for (File file : files) {
            // A failed delete is logged and the loop goes on to the next file.
            if (!file.delete()) {
                LoggerBase.i(TAG, "removeLegacyPrefFiles# delete fail");
            }
        }
    }

    @Nullable
    private static List<File> getLegacyPrefFiles(Context context) {
        final String sharedPrefsDirectory = "shared_prefs";
        // The shared_prefs directory is found as a sibling of the app's files directory.
        File directory = new File(
                context.getFilesDir().getParent() + File.separator + sharedPrefsDirectory);

        if (!directory.exists() || !directory.isDirectory()) {
            return null;
        }

        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        List<File> legacyPrefFiles = new ArrayList<>();
        for (File file : files) {
            // Matching uses contains, so any file whose name includes the legacy name is
            // collected.
            if (file.getName().contains("PopupNotePreference_V002")) {
                legacyPrefFiles.add(file);
            }
        }

        // Every "nothing found" case returns null rather than an empty list, so the caller checks
        // only for null.
        if (legacyPrefFiles.isEmpty()) {
            return null;
        }

        return legacyPrefFiles;
    }

    private static void restoreLegacyPreference(Context context) {
        SharedPreferences composerPref = context.getSharedPreferences("Composer", 0);
        // This flag makes the migration run at most once per install.
        if (composerPref.getBoolean("restored_prev_popupnote_pref", false)) {
            return;
        }

        try {
            List<File> legacyPrefFiles = getLegacyPrefFiles(context);
            if (legacyPrefFiles == null) {
                return;
            }

            // The legacy values are read through the preferences API before their files are
            // deleted below.
            SharedPreferences prevPref = context
                    .getSharedPreferences("PopupNotePreference_V002", 0);

            loadPreferenceIntValue(prevPref, "PopopNote_SavedWidth",
                    composerPref, "ScreenOn_Width");

            loadPreferenceIntValue(prevPref, "PopopNote_SavedHeight",
                    composerPref, "ScreenOn_Height");

            loadPreferenceIntValue(prevPref, "PopopNote_SavedXPosition",
                    composerPref, "ScreenOn_XPosition");

            loadPreferenceIntValue(prevPref, "PopopNote_SavedYPosition",
                    composerPref, "ScreenOn_YPosition");

            removeLegacyPrefFiles(legacyPrefFiles);
            LoggerBase.i(TAG, "restoreLegacyPreference success");
        } finally {
            // The flag is set in finally, so it is stored when no legacy files exist and when an
            // exception propagates. In either case the migration is not tried again.
            composerPref.edit().putBoolean("restored_prev_popupnote_pref", true).apply();
        }
    }
}
