/*
 * Reads and writes each widget's settings in one shared preference store. Widgets are kept apart
 * by building every key from the WIDGET_ID prefix, the widget id and a setting suffix. Every
 * getter supplies a default for a widget that never saved that setting. getReverseTransparency is
 * derived from the stored transparency rather than stored itself, and saving a transparency also
 * marks the widget as using the reversed scale.
 */
package com.samsung.android.support.senl.nt.base.widget.preference;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.widget.constant.BaseWidgetConstant;

public class BaseWidgetPreferenceManager {
    /**
     * Looks the store up on each call rather than caching it.
     */
    public static SharedPreferencesCompat getWidgetPref() {
        return SharedPreferencesCompat.getInstance(BaseWidgetConstant.WIDGET_PREFERENCES);
    }

    /**
     * Example: widget 7 reads the key WIDGET_ID followed by 7, and a widget with no saved entry
     * gets NONE.
     */
    public static String getUUID(int widgetId) {
        return getWidgetPref().getString(BaseWidgetConstant.WIDGET_ID + widgetId, BaseWidgetConstant.NONE);
    }

    public static int getTransparency(int widgetId) {
        return getWidgetPref().getInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_TANSPARENCY, BaseWidgetConstant.DEFAULT_WIDGET_TRANSPARENCY);
    }

    public static int getBackgroundColor(int widgetId) {
        return getWidgetPref().getInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_BACKGROUND_COLOR, BaseWidgetConstant.WIDGET_WHITE_BACKGROUNDCOLOR);
    }

    public static int getDarkMode(int widgetId) {
        return getWidgetPref().getInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_DARK_MODE, BaseWidgetConstant.WIDGET_DARK_MODE_ON);
    }

    /**
     * False for any widget whose flag was never written, since only saveTransparency and
     * saveTrueReverseTransparency set it.
     */
    public static boolean isReverseTransparency(int widgetId) {
        return getWidgetPref().getBoolean(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_TANSPARENCY_REVERSE, false);
    }

    /**
     * Example: a stored 30 gives 100 - 30 = 70, and with nothing stored the default 100 gives 0.
     */
    public static int getReverseTransparency(int widgetId) {
        return BaseWidgetConstant.MAX_TRANSPARENCY - getTransparency(widgetId);
    }

    public static boolean getWidgetNightModeTheme(int widgetId) {
        return getWidgetPref().getBoolean(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_NIGHT_MODE, false);
    }

    /**
     * Here the caller picks the default, unlike the other getters.
     */
    public static int getWidgetHeightPref(int widgetId, int defaultHeight) {
        return getWidgetPref().getInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_HEIGHT, defaultHeight);
    }

    public static int getWidgetOrientationPref(int widgetId) {
        // Returns -1 when no orientation was saved.
        return getWidgetPref().getInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_ORIENTATION, BaseWidgetConstant.INVALID_VALUE);
    }

    public static void saveTransparency(int widgetId, int transparency) {
        getWidgetPref().putInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_TANSPARENCY, transparency);
        // Records the flag after the value, so isReverseTransparency reports true for this widget
        // from now on.
        saveTrueReverseTransparency(widgetId);
    }

    public static void saveTrueReverseTransparency(int widgetId) {
        getWidgetPref().putBoolean(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_TANSPARENCY_REVERSE, true);
    }

    public static void saveWidgetBackgroundColorPref(int widgetId, int backgroundColor) {
        getWidgetPref().putInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_BACKGROUND_COLOR, backgroundColor);
    }

    /**
     * Stores the given int under the dark-mode key that getDarkMode reads, whose default is
     * WIDGET_DARK_MODE_ON.
     */
    public static void saveDarkModePref(int widgetId, int transparency) {
        getWidgetPref().putInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.EXTRA_KEY_WIDGET_DARK_MODE, transparency);
    }

    public static void saveWidgetNightModeThemePref(int widgetId, boolean isNightTheme) {
        getWidgetPref().putBoolean(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_NIGHT_MODE, isNightTheme);
    }

    public static void saveWidgetHeightPref (int widgetId, int height) {
        getWidgetPref().putInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_HEIGHT, height);
    }

    public static void saveWidgetOrientationPref(int widgetId, int widgetOrientation) {
        getWidgetPref().putInt(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_ORIENTATION, widgetOrientation);
    }
}
