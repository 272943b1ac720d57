/*
 * Tracks which page template (a type number and a template name) is currently chosen. In settings
 * mode it is read from and written back to the "Settings" preferences. Otherwise it comes from a
 * Bundle and changes stay in memory. Both constructors finish in init, which fills in a default
 * name and logs the result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.constants.SettingsConstants;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class SelectedTemplateData {
    private static final String TAG = CTLogger.createTag("SelectedTemplateData");
    private int mSelectedTemplateType;
    private String mSelectedTemplate;
    /**
     * Fixed at construction; decides whether setSelectedTemplateData also writes to preferences.
     */
    private final boolean mIsSettingMode;

    /**
     * Reads the stored choice, with type 1 and the settings default template as fallbacks, and
     * always runs in settings mode.
     */
    public SelectedTemplateData() {
        mSelectedTemplateType = SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_template_type", 1);
        mSelectedTemplate = SharedPreferencesCompat.getInstance("Settings")
                .getString("settings_page_template", SettingsConstants.Default.SETTINGS_PAGE_TEMPLATE);
        mIsSettingMode = true;
        init();
    }

    /**
     * A missing name key leaves the name null, and setting mode defaults to false.
     */
    public SelectedTemplateData(Bundle bundle) {
        mSelectedTemplateType = bundle.getInt("template_type", 1);
        mSelectedTemplate = bundle.getString("template_name");
        mIsSettingMode = bundle.getBoolean("template_setting_mode", false);
        init();
    }

    /**
     * An empty or null name with type 1 is replaced by "1"; any other type keeps its empty name.
     */
    private void init() {
        if (TextUtils.isEmpty(mSelectedTemplate) && mSelectedTemplateType == 1) {
            mSelectedTemplate = "1";
        }
        loggerSelectedTemplateData();
    }

    private void loggerSelectedTemplateData() {
        SepVersionLogger.appendStringAndLog(new StringBuilder("SelectedTemplateData# selectedTemplateType:")
                .append(mSelectedTemplateType).append(", SelectedTemplate:"), mSelectedTemplate, TAG);
    }

    public String getSelectedTemplate() {
        return mSelectedTemplate;
    }

    public int getSelectedTemplateType() {
        return mSelectedTemplateType;
    }

    /**
     * Changes only the in-memory values; nothing is written to preferences, even in settings mode.
     */
    public void setDefaultTemplateData() {
        mSelectedTemplateType = 1;
        mSelectedTemplate = SettingsConstants.Default.SETTINGS_PAGE_TEMPLATE;
    }

    /**
     * Writes both type and name to preferences only in settings mode; otherwise the change lasts
     * only as long as this object.
     */
    public void setSelectedTemplateData(int templateType, String selectedTemplate) {
        mSelectedTemplateType = templateType;
        mSelectedTemplate = selectedTemplate;
        if (mIsSettingMode) {
            SharedPreferencesCompat.getInstance("Settings").putInt("settings_template_type", templateType);
            SharedPreferencesCompat.getInstance("Settings").putString("settings_page_template", selectedTemplate);
        }
    }
}
