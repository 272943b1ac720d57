/*
 * Lists the view operations of a widget settings screen: refreshing dark-mode controls, preview
 * opacity, preview theme and background color, plus attaching its presenter.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.view;

import com.samsung.android.support.senl.nt.base.widget.setting.presenter.BaseWidgetSettingPresenter;

public interface BaseWidgetSettingContract {
    void updateWidgetSettingDarkMode();
    void updateWidgetPreviewAlpha(int progress);
    void updateWidgetPreviewTheme();
    void updateWidgetBackgroundColor();
    void setPresenter(BaseWidgetSettingPresenter presenter);
}
