/*
 * Holds the editable widget settings together with a copy of the values they started from, so
 * isChanged can tell whether the user edited anything. init fills both sets from a saved bundle or
 * from the widget's stored preferences and then derives the preview theme. The setters change only
 * the current values.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;
import com.samsung.android.support.senl.nt.base.widget.setting.common.BaseWidgetSettingConstant;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;

public class BaseWidgetSettingState {

    private static final String TAG = "BaseWidgetSettingState";

    protected int mTransparency;
    protected int mOldTransparency;

    protected int mBackgroundColor;
    protected int mOldBackgroundColor;

    protected int mDarkMode;
    protected int mOldDarkMode;

    /**
     * Derived from colour and opacity by initTheme, or set by the presenter; it is not read from
     * the bundle but recomputed after a restore.
     */
    protected int mTheme;

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getDarkMode() {
        return mDarkMode;
    }

    public int getOldBackgroundColor() {
        return mOldBackgroundColor;
    }

    public int getOldDarkMode() {
        return mOldDarkMode;
    }

    public int getOldTransparency() {
        return mOldTransparency;
    }

    public int getReverseTransparency() {
        // Opacity percentage, e.g. transparency 25 yields 75.
        return 100 - mTransparency;
    }

    public int getTheme() {
        return mTheme;
    }

    public int getTransparency() {
        return mTransparency;
    }

    public BaseWidgetSettingState init(Activity activity, Intent intent, int widgetId, Bundle savedInstanceState) {
        // A saved bundle takes precedence over the intent; missing keys read as 0 through
        // Bundle.getInt.
        if (null != savedInstanceState) {
            mTransparency = savedInstanceState.getInt(BaseWidgetSettingConstant.KEY_TRANSPARENCY);
            mBackgroundColor = savedInstanceState.getInt(BaseWidgetSettingConstant.KEY_BACKGROUND_COLOR);

            mOldTransparency = savedInstanceState.getInt(BaseWidgetSettingConstant.KEY_OLD_TRANSPARENCY);
            mOldBackgroundColor = savedInstanceState.getInt(BaseWidgetSettingConstant.KEY_OLD_BACKGROUND_COLOR);

            mDarkMode = savedInstanceState.getInt(BaseWidgetSettingConstant.KEY_DARK_MODE);
            mOldDarkMode = savedInstanceState.getInt(BaseWidgetSettingConstant.KEY_OLD_DARK_MODE);
        } else if (null == intent.getAction()) {
            // With no intent action nothing is loaded: the fields keep their current values (0 on
            // a fresh object) and initTheme is skipped.
            return this;
        } else {
            mTransparency = BaseWidgetPreferenceManager.getTransparency(widgetId);
            mBackgroundColor = BaseWidgetPreferenceManager.getBackgroundColor(widgetId);
            // Current and old values start equal, so isChanged stays false until a setter changes
            // one.
            mOldBackgroundColor = mBackgroundColor;
            mOldTransparency = mTransparency;
            mDarkMode = BaseWidgetPreferenceManager.getDarkMode(widgetId);
            mOldDarkMode = mDarkMode;
        }
        initTheme(activity);
        return this;
    }

    public void initTheme(Activity activity) {
        // The theme depends on opacity and on the background colour actually shown, which
        // getCurrentBackgroundColor works out from the stored colour and dark mode.
        mTheme = BaseWidgetUtils.checkTheme(activity,
                getReverseTransparency(), BaseWidgetUtils.getCurrentBackgroundColor(activity, mBackgroundColor, mDarkMode));
    }

    public boolean isChanged() {
        boolean isTransparencyChanged = mOldTransparency != mTransparency;
        boolean isBackgroundColorChanged = mBackgroundColor != mOldBackgroundColor;
        boolean isDarkModeChanged = mDarkMode != mOldDarkMode;

        // Logs each of the three comparisons at debug level on every call.
        LoggerBase.d(TAG, "isChanged. Transparency=" + isTransparencyChanged);
        LoggerBase.d(TAG, "isChanged. BackgroundColor=" + isBackgroundColorChanged);
        LoggerBase.d(TAG, "isChanged. DarkMode=" + isDarkModeChanged);

        return (isTransparencyChanged || isBackgroundColorChanged || isDarkModeChanged);
    }

    public void setBackgroundColor(int value) {
        mBackgroundColor = value;
    }

    public void setDarkMode(int booleanValue) {
        mDarkMode = booleanValue;
    }

    public void setTheme(int value) {
        mTheme = value;
    }

    public void setTransparency(int value) {
        mTransparency = value;
    }
}
