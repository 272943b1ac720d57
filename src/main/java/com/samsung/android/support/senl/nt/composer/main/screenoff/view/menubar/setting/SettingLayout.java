/*
 * Abstract base for screen-off setting panels: subclasses build, show and hide their views, and
 * report user changes through the ISettingViewManager stored by setSettingViewManager.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

public abstract class SettingLayout {
    protected ISettingViewManager mSettingViewManager;

    public abstract void hide();
    public abstract void init();
    public abstract boolean isVisible();
    public abstract void show();

    public abstract void update(boolean aResetToDefaultPenData);

    public void setSettingViewManager(ISettingViewManager settingViewManager) {
        mSettingViewManager = settingViewManager;
    }
}
