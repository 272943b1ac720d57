/*
 * Holds the color picker view mode as an int preference with a default of 2. The constructor reads
 * it and writes it straight back, so the key is stored after the first construction even if it was
 * absent before. setColorPickerViewMode updates the field and persists it at once.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingColorPickerData {
    private static final String TAG = Logger.createTag("SettingColorPickerData");
    private static final String KEY_SETTING_COLOR_PICKER_VIEW_MODE = "KEY_SETTING_COLOR_PICKER_VIEW_MODE";
    /**
     * Any int is accepted and stored as is; neither the setter nor the load checks a range.
     */
    private int mColorPickerViewMode;

    public SettingColorPickerData() {
        loadColorPickerViewModeData();
        // Writing the value just read turns the default into a stored preference when the key was
        // missing.
        saveColorPickerViewModeData();
    }

    private void loadColorPickerViewModeData() {
        mColorPickerViewMode = SPenPreferenceResolver.getInt(KEY_SETTING_COLOR_PICKER_VIEW_MODE, 2);
        ComposerLogger.dInfo(new StringBuilder("ColorPickerViewMode : "), mColorPickerViewMode, TAG);
    }

    private void saveColorPickerViewModeData() {
        LoggerBase.i(TAG, "saveColorPickerViewModeData : " + getColorPickerViewMode());
        SPenPreferenceResolver.setInt(KEY_SETTING_COLOR_PICKER_VIEW_MODE, getColorPickerViewMode());
    }

    public int getColorPickerViewMode() {
        return mColorPickerViewMode;
    }

    public void setColorPickerViewMode(int viewMode) {
        mColorPickerViewMode = viewMode;
        saveColorPickerViewModeData();
    }
}
