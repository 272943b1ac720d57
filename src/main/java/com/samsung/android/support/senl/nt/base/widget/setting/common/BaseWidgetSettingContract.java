/*
 * Operations a settings view exposes: reading its state and refreshing the widget preview's alpha,
 * background colour and theme, and the dark mode setting.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.common;

import android.app.Activity;

import com.samsung.android.support.senl.nt.base.widget.setting.model.BaseWidgetSettingState;

public interface BaseWidgetSettingContract {
    BaseWidgetSettingState getBaseWidgetSettingState();
    void updateWidgetPreviewAlpha(int alpha);
    void updateWidgetBackgroundColor(Activity activity);
    void updateWidgetPreviewTheme(Activity activity);
    void updateWidgetSettingDarkMode(Activity activity, boolean isDarkModeChecked);
}
