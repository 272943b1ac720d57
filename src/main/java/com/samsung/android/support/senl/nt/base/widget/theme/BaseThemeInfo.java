/*
 * Holds one widget's appearance settings and the theme derived from them, for subclasses that
 * supply text and stroke colors. The id-based constructor loads the reverse transparency,
 * background color and dark mode for that widget from BaseWidgetPreferenceManager. It then checks
 * whether the dark-mode match applies and computes mTheme with BaseWidgetUtils.checkTheme. The
 * theme-only constructor sets nothing but a forced theme.
 */
package com.samsung.android.support.senl.nt.base.widget.theme;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;

public abstract class BaseThemeInfo {
    private static final String TAG = "BaseThemeInfo";

    public int mTheme;
    public int mTransparency;
    public int mBackgroundColor;
    public int mDarkMode;
    public int mAppWidgetId;
    public boolean mIsForcedTheme;
    public boolean mIsMatchWithDarkMode;
    public abstract int getTextColor();
    public abstract int getStrokeColor();

    /**
     * Theme 0 is dark; any other value counts as light.
     */
    public boolean isDarkMode() {
        return (mTheme == 0);
    }

    /**
     * All settings fields stay at their defaults (0 and false), and only the theme is set and
     * marked as forced.
     */
    public BaseThemeInfo(int theme) {
        setForceContentsThemeColor(theme);
    }

    public BaseThemeInfo(Context context, int appWidgetId) {
        mAppWidgetId = appWidgetId;
        mTransparency = BaseWidgetPreferenceManager.getReverseTransparency(appWidgetId);
        mBackgroundColor = BaseWidgetPreferenceManager.getBackgroundColor(appWidgetId);
        mDarkMode = BaseWidgetPreferenceManager.getDarkMode(appWidgetId);
        // This must be set before initTheme runs, because initTheme reads it.
        mIsMatchWithDarkMode = BaseWidgetUtils.isMatchWithDarkModeAndNightMode(context, mDarkMode);
        initTheme(context);
        LoggerBase.d(TAG, toString());
    }

    private void initTheme(Context context) {
        // While the match applies, background color 0 (black) is used in place of the stored color
        // when the theme is computed.
        int color = mIsMatchWithDarkMode ? 0 : mBackgroundColor;
        mTheme = BaseWidgetUtils.checkTheme(context, mTransparency, color);
    }

    public BaseThemeInfo setForceContentsThemeColor(int theme) {
        mIsForcedTheme = true;
        mTheme = theme;
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        return "ThemeInfo# background color " + mBackgroundColor
                + " , transparency : " + mTransparency
                + " , darkMode : " + mDarkMode
                + " , theme : " + mTheme
                + " , isMatchWithDarkMode : " + mIsMatchWithDarkMode;
    }
}
