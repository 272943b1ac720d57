/*
 * Reads and writes object layout preferences through SharedPreferencesCompat: fit width and layout
 * type live in the "Composer" store, the anchor-to-text option in "Settings". Every getter reads
 * storage on each call, so nothing is cached in the object.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

public class ObjectLayoutOption {
    /**
     * Has no initializer, so its value is 0; none of these public constants are final.
     */
    public static int LAYOUT_NORMAL;
    public static int LAYOUT_WRAP_TEXT_AROUND = 1;
    public static int LAYOUT_WRAP_TEXT_BEHIND = 2;
    private static final String SETTING_OBJECT_LAYOUT = "setting_object_layout";
    private static final String SETTING_FIT_WIDTH_ENABLED = "setting_fit_width_enabled";
    private static final boolean SETTING_FIT_WIDTH_DEFAULT = false;

    public boolean isFitWidthEnabled() {
        return SharedPreferencesCompat.getInstance("Composer").getBoolean(SETTING_FIT_WIDTH_ENABLED, SETTING_FIT_WIDTH_DEFAULT);
    }

    public boolean isFitWidthEnabled(SpenObjectBase object) {
        // Non-image objects always get false, whatever the preference holds.
        return object.getType() == SpenObjectBase.TYPE_IMAGE && isFitWidthEnabled();
    }

    public int getLayoutType() {
        // Falls back to LAYOUT_WRAP_TEXT_BEHIND (2) when nothing is stored.
        return SharedPreferencesCompat.getInstance("Composer").getInt(SETTING_OBJECT_LAYOUT, LAYOUT_WRAP_TEXT_BEHIND);
    }

    public boolean isObjectSpanOptionEnabled() {
        // Defaults to true when the key is absent.
        return SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_anchor_to_text_enabled", true);
    }

    public void setFitWidth(boolean fitWidth) {
        SharedPreferencesCompat.getInstance("Composer").putBoolean(SETTING_FIT_WIDTH_ENABLED, fitWidth);
    }

    public void setLayoutType(int layout) {
        SharedPreferencesCompat.getInstance("Composer").putInt(SETTING_OBJECT_LAYOUT, layout);
    }

    public void setObjectSpanOption(boolean isChecked) {
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_anchor_to_text_enabled", isChecked);
    }
}
