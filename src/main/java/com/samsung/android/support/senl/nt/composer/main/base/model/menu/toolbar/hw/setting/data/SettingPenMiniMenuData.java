/*
 * Keeps two pen mini-menu flags, enabled and favorite view mode, in fields read from
 * SPenPreferenceResolver at construction with false as default. Each setter updates its field and
 * writes it back immediately, so the cached and stored values stay in step.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;

public class SettingPenMiniMenuData {
    private boolean mIsPenMiniMode;
    private boolean mIsFavoriteMode;

    private static final String KEY_SETTING_PEN_MINI_ENABLE = "KEY_SETTING_PEN_MINI_ENABLE";
    private static final String KEY_SETTING_PEN_MINI_VIEW_MODE = "KEY_SETTING_PEN_MINI_VIEW_MODE";

    public SettingPenMiniMenuData() {
        mIsFavoriteMode = SPenPreferenceResolver.getBoolean(KEY_SETTING_PEN_MINI_VIEW_MODE, false);
        mIsPenMiniMode = SPenPreferenceResolver.getBoolean(KEY_SETTING_PEN_MINI_ENABLE, false);
    }

    public boolean isEnable() {
        return mIsPenMiniMode;
    }

    public void setEnable(boolean enable) {
        mIsPenMiniMode = enable;
        SPenPreferenceResolver.setBoolean(KEY_SETTING_PEN_MINI_ENABLE, enable);
    }

    public boolean isFavoriteMode() {
        return mIsFavoriteMode;
    }

    public void setFavoriteMode(boolean favoriteMode) {
        mIsFavoriteMode = favoriteMode;
        SPenPreferenceResolver.setBoolean(KEY_SETTING_PEN_MINI_VIEW_MODE, favoriteMode);
    }

    /**
     * Flips favorite mode, persists it through setFavoriteMode and returns the new value; e.g.
     * false becomes true and true is returned.
     */
    public boolean getToggledFavoriteMode() {
        boolean prevMode = isFavoriteMode();
        setFavoriteMode(!prevMode);
        return !prevMode;
    }
}
