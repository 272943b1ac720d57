/*
 * Phone variant of the toolbar setting data, where each add-on enablement query reads its own
 * boolean key from the "Settings" preference category and defaults to true when the key is absent.
 * Quick color and quick size are fixed rather than stored: both report disabled, with use counts
 * of 3 and 1. Each query fetches the preference instance again, so a value written elsewhere is
 * seen on the next call with no caching here.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

public class SettingToolbarPhoneItemData extends SettingToolbarItemData {
    private static final String CATEGORY_NAME = "Settings";
    private static final String ADD_ON_ASSISTANCE_KEY = "settings_add_ons_assistance";
    private static final String ADD_ON_PEN_STYLE_KEY = "settings_add_ons_pen_style";
    private static final String ADD_ON_STRAIGHTEN_KEY = "settings_add_ons_straighten";
    private static final String ADD_ON_AUTO_FIX_SHAPES_KEY = "settings_add_ons_auto_fix_shapes";
    private static final String ADD_ON_SPEN_TO_TEXT_KEY = "settings_add_ons_spen_to_text";
    private static final String ADD_ON_CONVERT_TO_TEXT_KEY = "settings_add_ons_convert_to_text";
    private static final String ADD_ON_CLEAN_UP_AND_CONVERT_TEXT_KEY = "settings_add_ons_clean_up_and_convert_text";
    private static final String ADD_ON_EASY_WRITING_PAD_KEY = "settings_add_ons_easy_writing_pad";
    private static final String ADD_ON_LOCK_CANVAS_KEY = "settings_add_ons_lock_canvas";
    /**
     * Default for every add-on key, so a feature counts as enabled until false has been stored for
     * it.
     */
    private static final boolean DEFAULT_VALUE = true;
    /**
     * Shared by both quick color and quick size, which on this variant always report disabled.
     */
    private static final boolean DEFAULT_SHORTCUT_ENABLE = false;
    /**
     * Returned unconditionally, and no preference is consulted for the counts here; the tablet
     * variant reads stored counts with the same defaults, 3 and 1.
     */
    private static final int DEFAULT_QUICK_COLOR_COUNT = 3;
    private static final int DEFAULT_QUICK_SIZE_COUNT = 1;

    @Override
    public boolean isEnabledAssistance() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_ASSISTANCE_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledPenStyle() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_PEN_STYLE_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledEasyWritingPad() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_EASY_WRITING_PAD_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledConvertToText() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_CONVERT_TO_TEXT_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledCleanUpAndConvertText() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_CLEAN_UP_AND_CONVERT_TEXT_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledLockCanvas() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_LOCK_CANVAS_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledStraighten() {
        // Straighten reads its own add-on key here, while the tablet variant answers the same
        // query from the Align item.
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_STRAIGHTEN_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledAutoFixShapes() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_AUTO_FIX_SHAPES_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnabledSpenToText() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getBoolean(ADD_ON_SPEN_TO_TEXT_KEY, DEFAULT_VALUE);
    }

    @Override
    public boolean isEnableQuickColor() {
        // Constant result regardless of any stored setting.
        return DEFAULT_SHORTCUT_ENABLE;
    }

    @Override
    public int getQuickColorUseCount() {
        return DEFAULT_QUICK_COLOR_COUNT;
    }

    @Override
    public boolean isEnableQuickSize() {
        return DEFAULT_SHORTCUT_ENABLE;
    }

    @Override
    public int getQuickSizeUseCount() {
        return DEFAULT_QUICK_SIZE_COUNT;
    }
}
