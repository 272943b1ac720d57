/*
 * Applies a BaseThemeInfo to widget RemoteViews by choosing colors from caller-supplied resource
 * lists and setting tints, alphas, text colors and visibility by view id. Color lists hold light
 * at index 0 and dark at 1, with optional inside-background light and dark colors at 2 and 3. View
 * id arrays pair a main view at index 0 with an inside-background or shadow view at index 1.
 * updateWidgetTheme and updateContentWidgetTheme also store the night-mode flag and the computed
 * theme for the widget id before drawing the background.
 */
package com.samsung.android.support.senl.nt.base.widget.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;

public class BaseWidgetThemeManager {
    /**
     * Main background and text ids share index 0 of the id arrays, and inside-background and
     * shadow ids share index 1.
     */
    private static final int BACKGROUND_VIEW_ID_INDEX = 0;
    private static final int INSIDE_BACKGROUND_VIEW_ID_INDEX = 1;
    private static final int SHADOW_TEXT_VIEW_ID_INDEX = 1;
    private static final int TEXT_VIEW_ID_INDEX = 0;
    private static final int LIGHT_MODE_COLOR_INDEX = 0;
    private static final int DARK_MODE_COLOR_INDEX = 1;
    private static final int LIGHT_MODE_INSIDE_BG_COLOR_INDEX = 2;
    private static final int DARK_MODE_INSIDE_BG_COLOR_INDEX = 3;

    /**
     * The background is black when a supported dark-mode match applies or when the stored color is
     * 0.
     */
    public boolean isBlackBackground(BaseThemeInfo themeInfo) {
        return isMatchWithDarkMode(themeInfo) || themeInfo.mBackgroundColor == 0;
    }

    public void updateContentEmptyImageTheme(Context context, RemoteViews remoteViews, boolean isDarkMode, int viewId, int[] colorList) {
        remoteViews.setInt(viewId, "setColorFilter", getColor(context, isDarkMode, colorList));
    }

    public void updateContentTitleTheme(Context context, RemoteViews remoteViews, BaseThemeInfo themeInfo, boolean isDarkMode, int[] colorList, int[] viewList) {
        int color = getColor(context, isDarkMode, colorList);
        // In dark mode at transparency 100, the text color goes to viewList[1], which is shown
        // while viewList[0] is hidden. In every other case viewList[0] is used.
        final boolean isFullTransparent = isDarkMode && (themeInfo.mTransparency == 100);
        remoteViews.setTextColor(isFullTransparent ? viewList[INSIDE_BACKGROUND_VIEW_ID_INDEX] : viewList[TEXT_VIEW_ID_INDEX], color);
        remoteViews.setViewVisibility(viewList[TEXT_VIEW_ID_INDEX], isFullTransparent ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(viewList[INSIDE_BACKGROUND_VIEW_ID_INDEX], isFullTransparent ? View.VISIBLE : View.GONE);
    }

    public void updateEmptyTextTheme(Context context, RemoteViews remoteViews, BaseThemeInfo themeInfo, int viewId, int[] colorList) {
        // The dark or light choice here follows mTheme, not the background color.
        remoteViews.setTextColor(viewId, getColor(context, themeInfo.isDarkMode(), colorList));
    }

    public void updateContentWidgetTheme(Context context, RemoteViews remoteViews, BaseThemeInfo themeInfo, int[] colorList, int viewId, int backgroundRes) {
        // The night-mode flag and the theme are stored before anything is drawn.
        BaseWidgetPreferenceManager.saveWidgetNightModeThemePref(themeInfo.mAppWidgetId, themeInfo.mIsMatchWithDarkMode);
        saveTheme(context, themeInfo);

        int viewColor = getColor(context, isBlackBackground(themeInfo), colorList);
        updateBackgroundColor(remoteViews, viewId, backgroundRes, viewColor, BaseWidgetUtils.convertAlpha(themeInfo.mTransparency));
    }

    private void saveTheme(Context context, BaseThemeInfo themeInfo) {
        // The theme is stored under a key built from the widget id, one entry per widget, in the
        // private "widgetPref" file. apply() writes asynchronously.
        SharedPreferences sharedpreferences = context.getSharedPreferences("widgetPref", 0);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("samsung_note_widget_id" + themeInfo.mAppWidgetId + "theme", themeInfo.mTheme);
        editor.apply();
    }

    public void updateWidgetTheme(Context context, RemoteViews views, BaseThemeInfo themeInfo, int[] colorList, int[] bottomViewList, int[] insideViewList) {
        BaseWidgetPreferenceManager.saveWidgetNightModeThemePref(themeInfo.mAppWidgetId, themeInfo.mIsMatchWithDarkMode);
        saveTheme(context, themeInfo);
        // Colors here follow the background (isBlackBackground), not mTheme.
        boolean isDarkMode = isBlackBackground(themeInfo);
        int color = getColor(context, isDarkMode, colorList);
        int alpha = BaseWidgetUtils.convertAlpha(themeInfo.mTransparency);

        // bottomViewList supplies the view id and insideViewList supplies the image resource for
        // the same index.
        updateBackgroundColor(views, bottomViewList[BACKGROUND_VIEW_ID_INDEX], insideViewList[BACKGROUND_VIEW_ID_INDEX], color, alpha);
        // Only a four-entry color list draws the inside background; a two-entry list skips it.
        if (colorList.length == 4) {
            updateInsideTheme(context, views, isDarkMode, colorList, bottomViewList, insideViewList, alpha);
        }
    }

    private void updateInsideTheme(Context context, RemoteViews views, boolean isDarkMode, int[] colorList,
            int[] bottomViewList, int[] insideViewList, int alpha) {
        // The inside background uses the same alpha as the outer background.
        int insideColor = ContextCompat.getColor(context, isDarkMode ?
                colorList[DARK_MODE_INSIDE_BG_COLOR_INDEX] : colorList[LIGHT_MODE_INSIDE_BG_COLOR_INDEX]);
        updateBackgroundColor(views, bottomViewList[INSIDE_BACKGROUND_VIEW_ID_INDEX],
                insideViewList[INSIDE_BACKGROUND_VIEW_ID_INDEX], insideColor, alpha);
    }

    /**
     * These calls go through RemoteViews by method name: set the image, tint it, then apply the
     * alpha.
     */
    public void updateBackgroundColor(RemoteViews views, int bgViewId, int bgRes, int color, int alpha) {
        views.setInt(bgViewId, "setImageResource", bgRes);
        views.setInt(bgViewId, "setColorFilter", color);
        views.setInt(bgViewId, "setImageAlpha", alpha);
    }

    public void updateItemIconTheme(Context context, RemoteViews remoteViews, boolean darkMode, int[] colorList, int[] viewList) {
        int color = getColor(context, darkMode, colorList);
        int alpha = BaseWidgetUtils.convertAlpha(darkMode ? 40 : 5);
        // Every icon gets the same tint, plus an alpha that depends on the mode.
        for (int id : viewList) {
            remoteViews.setInt(id, "setColorFilter", color);
            remoteViews.setInt(id, "setImageAlpha", alpha);
        }
    }

    public void updateItemImageTheme(Context context, RemoteViews remoteViews, boolean darkMode, int[] colorList, int[] viewList) {
        int color = getColor(context, darkMode, colorList);
        for (int id : viewList) {
            remoteViews.setInt(id, "setColorFilter", color);
        }
    }

    public void updateItemTextTheme(Context context, RemoteViews remoteViews, boolean darkMode, int[] colorList, int[] idList) {
        int color = getColor(context, darkMode, colorList);
        for (int id : idList) {
            remoteViews.setTextColor(id, color);
        }
    }

    /**
     * The list entries are color resource ids, which ContextCompat resolves to color values here.
     */
    private int getColor(Context context, boolean isDarkMode, int[] colorList) {
        return ContextCompat.getColor(context, isDarkMode ? colorList[DARK_MODE_COLOR_INDEX] : colorList[LIGHT_MODE_COLOR_INDEX]);
    }

    /**
     * Dark or light follows mTheme. The resolved color is returned so callers can reuse it.
     */
    public int updateTitleTheme(Context context, RemoteViews remoteViews, BaseThemeInfo themeInfo, int[] colorList, int[] viewList) {
        boolean isDarkMode = themeInfo.isDarkMode();
        int color = getColor(context, isDarkMode, colorList);
        boolean isFullTransparent = isDarkMode && (themeInfo.mTransparency == 100);
        updateTitleAndShadow(remoteViews, isFullTransparent, color, viewList[TEXT_VIEW_ID_INDEX], viewList[SHADOW_TEXT_VIEW_ID_INDEX]);
        return color;
    }

    /**
     * Exactly one view of the pair is shown and colored: the shadow view when fully transparent,
     * otherwise the main view.
     */
    public void updateTitleAndShadow(RemoteViews remoteViews, boolean isFullTransparent, int color, int viewId, int shadowViewId) {
        if (isFullTransparent) {
            remoteViews.setTextColor(shadowViewId, color);
            remoteViews.setViewVisibility(shadowViewId, View.VISIBLE);
            remoteViews.setViewVisibility(viewId, View.GONE);
        } else {
            remoteViews.setTextColor(viewId, color);
            remoteViews.setViewVisibility(viewId, View.VISIBLE);
            remoteViews.setViewVisibility(shadowViewId, View.GONE);
        }
    }

    public void updateBackgroundTheme(RemoteViews remoteViews, boolean darkMode, int[] colorList, int[] idList) {
        // Unlike getColor, the entry is passed unresolved as a background resource id.
        int bgColor = darkMode ? colorList[DARK_MODE_COLOR_INDEX] : colorList[LIGHT_MODE_COLOR_INDEX];
        for (int id : idList) {
            remoteViews.setInt(id, "setBackgroundResource", bgColor);
        }
    }

    /**
     * The stored match flag is ignored when BaseWidgetUtils reports that dark-mode matching is
     * unsupported.
     */
    private boolean isMatchWithDarkMode(BaseThemeInfo themeInfo) {
        return !BaseWidgetUtils.isNotSupportMatchWithDarkMode() && themeInfo.mIsMatchWithDarkMode;
    }
}
