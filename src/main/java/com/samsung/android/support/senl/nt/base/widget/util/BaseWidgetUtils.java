/*
 * Helpers for home-screen widgets. They list toolbar widget IDs and pick layout resources by
 * device type and display. They also decide a light or dark theme from the wallpaper setting and a
 * transparency progress, and detect night-mode or orientation changes against values stored per
 * widget in BaseWidgetPreferenceManager. All methods are static and keep no state of their own;
 * per-widget state lives in those preferences and in AppWidgetManager. Note-related helpers
 * delegate to the WidgetAccessContract from WidgetAccessHandler and do nothing, or use an empty
 * list, when it is null.
 */
package com.samsung.android.support.senl.nt.base.widget.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessContract;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.HomeScreenUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class BaseWidgetUtils {
    private static final String TAG = "BaseWidgetUtils";
    /**
     * Settings.System key read by isWhiteWallPaper; any stored value above NEED_DARK_FONT_DEFAULT
     * counts as a white wallpaper.
     */
    private static final String KEY_NEED_DARK_FONT = "need_dark_font";

    private static final int NEED_DARK_FONT_DEFAULT = 0;

    /**
     * Builds one two-element array per bound toolbar widget: index 0 holds the widget ID as a
     * string and index 1 is left null. Any exception is logged and the entries gathered so far are
     * returned, so callers may get an empty list.
     */
    public static ArrayList<String[]> getWidgetToolbarInfoList(Context context) {
        ArrayList<String[]> listArray = new ArrayList();
        AppWidgetManager appWidget = AppWidgetManager.getInstance(context);

        try {
            Class clazz = WidgetAccessHandler.getWidgetToolbarProviderClass();
            if (clazz == null) {
                // provider class not set yet; run the base post-launch logic and retry
                PostLaunchManager.getInstance().executeBaseLogic(1);
                clazz = WidgetAccessHandler.getWidgetToolbarProviderClass();
            }

            ComponentName thisWidget = new ComponentName(context, clazz);
            int[] appWidgetIds = appWidget.getAppWidgetIds(thisWidget);

            int widgetCount = appWidgetIds.length;
            for (int i = 0; i < widgetCount; i++) {
                int appWidgetId = appWidgetIds[i];

                String[] widgetInfo = new String[2];
                widgetInfo[0] = Integer.toString(appWidgetId);
                widgetInfo[1] = null;
                listArray.add(widgetInfo);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "getWidgetToolbarInfoList# fail toolbarWidget list. " + e);
        }

        return listArray;
    }

    public static boolean isFoldSettingLayout() {
        return ModelFeature.getFeature().isFoldableModel() && !ModelFeature.getFeature().isWinnerDevice();
    }

    public static boolean isFoldWidgetLayout() {
        return ModelFeature.getFeature().isQ2Device() || ModelFeature.getFeature().isQ4Device()
                || ModelFeature.getFeature().isQ5Device() || ModelFeature.getFeature().isQ6Device();
    }

    /**
     * Chooses among three caller-supplied layout IDs. Devices without the fold widget layout get
     * layoutIdDefault; fold-widget devices get layoutId while the cover screen is mirroring, else
     * layoutIdPhone. widgetId is used only for logging.
     */
    public static int getWidgetLayoutId(Context context, int widgetId, int layoutId, int layoutIdPhone, int layoutIdDefault) {
        if (isFoldWidgetLayout()) {
            if (HomeScreenUtils.isCurrentCoverScreenMirroringDisplay(context)) {
                LoggerBase.i(TAG, "getWidgetLayoutId# widgetId: " + widgetId + ",  phone portrait layout");
                return layoutId;
            } else {
                LoggerBase.i(TAG, "getWidgetLayoutId# widgetId: " + widgetId + ", phone layout");
                return layoutIdPhone;
            }
        } else {
            LoggerBase.i(TAG, "getWidgetLayoutId# widgetId: " + widgetId + ", default layout");
            return layoutIdDefault;
        }
    }

    /**
     * True only on tablet models in landscape; portrait or any other orientation returns false.
     */
    public static boolean isTabletLandscapeLayout(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isTabletLandscapeLayout = orientation == Configuration.ORIENTATION_LANDSCAPE;
        return DeviceUtils.isTabletModel() && isTabletLandscapeLayout;
    }

    public static boolean isNotSupportNewIcon44() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Dark-mode matching needs API 29 or later; below that isMatchWithDarkModeAndNightMode always
     * returns false.
     */
    public static boolean isNotSupportMatchWithDarkMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * darkMode is the per-widget flag where 1 means follow system dark mode; the result is true
     * only when that flag is set and the context is in night mode.
     */
    public static boolean isMatchWithDarkModeAndNightMode(Context context, int darkMode) {
        if (isNotSupportMatchWithDarkMode()) {
            return false;
        }
        return darkMode == 1 && ContextUtils.isNightMode(context);
    }

    public static boolean isWhiteWallPaper(Context context) {
        return Settings.System.getInt(context.getContentResolver(), KEY_NEED_DARK_FONT, NEED_DARK_FONT_DEFAULT) > 0;
    }

    /**
     * Returns 1 for light and 0 for dark. With type 1, a white wallpaper or progress up to 50
     * gives light, so progress 40 is light on any wallpaper. With any other type both are
     * required, so progress 60 on a white wallpaper is light but progress 50 is dark.
     */
    public static int checkTheme(Context context, int progress, int type) {
        boolean isWhiteWall = BaseWidgetUtils.isWhiteWallPaper(context);
        boolean isLightTheme;
        if (type == 1) {
            isLightTheme = isWhiteWall || progress <= 50;
        } else {
            isLightTheme = isWhiteWall && progress > 50;
        }

        return isLightTheme ? 1 : 0;
    }

    /**
     * Compares the freshly computed theme with beforeTheme, so beforeTheme must use the same 1 for
     * light and 0 for dark encoding as checkTheme.
     */
    public static boolean isChangedTheme(Context context, int beforeTheme, int progress, int type) {
        boolean isLightTheme = checkTheme(context, progress, type) == 1;
        return (isLightTheme ? 1 : 0) != beforeTheme;
    }

    /**
     * In RTL locales the digits come from LocaleUtils.convertToArabicNumber; in other locales
     * progress 75 gives "75%". The percent sign is always appended after the number string.
     */
    public static String getProgressToString(int progress) {
        String current = String.valueOf(progress);
        if (LocaleUtils.isRTLMode()) {
            current = LocaleUtils.convertToArabicNumber(progress);
        }
        return  current + "%";
    }

    /**
     * Reports a change only for widgets set to follow dark mode, and only when the night-mode
     * state stored for the widget differs from the current one.
     */
    public static boolean isDarkModeChange(Context context, int widgetId) {
        return BaseWidgetPreferenceManager.getDarkMode(widgetId) == 1
                && BaseWidgetPreferenceManager.getWidgetNightModeTheme(widgetId) != ContextUtils.isNightMode(context);
    }

    /**
     * True only on fold-widget devices whose widget was added on the sub display and whose stored
     * orientation differs from the current configuration orientation; the log line is written in
     * every case.
     */
    public static boolean isFoldOrientationChange(Context context, int widgetId) {
        int theme = BaseWidgetPreferenceManager.getWidgetOrientationPref(widgetId);
        int newTheme = context.getResources().getConfiguration().orientation;
        LoggerBase.i(TAG, "isFoldOrientationChange# " + widgetId + ", " + theme + ", " + newTheme);
        return isFoldWidgetLayout() && HomeScreenUtils.getWidgetAddDisplayType(context) == DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_SUB && theme != newTheme;
    }

    /**
     * Counts widget instances bound to the given provider class, giving 0 when none are placed.
     */
    public static int getWidgetCount(Context context, Class widgetProvider) {
        ComponentName widget = new ComponentName(context, widgetProvider);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(widget);
        return ids.length;
    }

    /**
     * When the widget follows dark mode and night mode is on, returns 0 in place of colorValue.
     */
    public static int getCurrentBackgroundColor(Context context, int colorValue, int darkMode) {
        if (isMatchWithDarkModeAndNightMode(context, darkMode)) {
            return 0;
        }
        return colorValue;
    }

    /**
     * Maps transparency progress 0–100 to an alpha of 255–0. Progress 30 gives 70, then 0.7 * 255
     * = 178.5, truncated to 178; progress 0 gives 255 and progress 100 gives 0. Values outside
     * 0–100 are not clamped.
     */
    public static int convertAlpha(int progress) {
        int convertProgressForAlpha = 100 - progress;
        if (convertProgressForAlpha != 0) {
            convertProgressForAlpha = (int) ((convertProgressForAlpha / 100.0f) * 255.0f);
        }
        return convertProgressForAlpha;
    }

    /**
     * When widgetUuids is null the UUIDs are fetched from the access contract, or taken as an
     * empty list if no contract is registered. A null or empty uuid is never treated as a widget
     * note.
     */
    public static boolean isWidgetNote(Context context, String uuid, @Nullable List<String> widgetUuids) {
        List<String> uuids = widgetUuids;
        if (uuids == null) {
            WidgetAccessContract widgetAccessContract = WidgetAccessHandler.getWidgetAccessContract();
            uuids = widgetAccessContract != null ? widgetAccessContract.getWidgetUuids(context) : new ArrayList<>();
        }
        return !TextUtils.isEmpty(uuid) && uuids.contains(uuid);
    }

    /**
     * No-op when no access contract is registered; otherwise the contract sends the conversion
     * broadcast carrying uuid and colorValue.
     */
    public static void notifyWidgetNoteConverted(Context context, String uuid, String colorValue) {
        WidgetAccessContract widgetAccessContract = WidgetAccessHandler.getWidgetAccessContract();
        if (widgetAccessContract != null) {
            widgetAccessContract.sendConvertWidgetBroadcast(context, uuid, colorValue);
        }
    }
}
