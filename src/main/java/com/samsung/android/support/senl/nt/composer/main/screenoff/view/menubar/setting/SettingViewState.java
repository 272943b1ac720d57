/*
 * Remembers which setting panel was last chosen and whether it should be visible, defaulting to
 * pen size and GONE. SettingViewManager reads it in init to reopen that panel.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

import android.view.View;

public class SettingViewState {
    private int mSettingViewKey = SettingViewConstants.PEN_SIZE;
    private int mSettingViewVisibility = View.GONE;

    public int getSettingViewKey() {
        return mSettingViewKey;
    }

    public int getSettingViewVisibility() {
        return mSettingViewVisibility;
    }

    public void setSettingViewKey(int type) {
        mSettingViewKey = type;
    }

    public void setSettingViewVisibility(int visibility) {
        mSettingViewVisibility = visibility;
    }
}
