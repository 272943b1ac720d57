/*
 * Keeps the lasso selection settings (type and whether partly covered strokes count) and persists
 * them as "type:flag". The constructor restores stored values into a fresh
 * SpenSettingSelectionInfo. migrate picks one of two parsers by legacy version. For V4_2 and
 * older, the flag is decided from the previously installed app version and not from the stored
 * text. Setters copy the incoming fields and then save.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingSelectionInfoData
        extends AbsMigrationPolicy<SpenSettingSelectionInfo> {
    private static final String TAG = Logger.createTag("SettingSelectionInfoData");

    private static final String KEY_SETTING_SELECTION_INFO = "KEY_SETTING_SELECTION_INFO";
    private SpenSettingSelectionInfo mSelectionInfo;
    /**
     * Compared with the previous app version code read from the "Settings" preferences during
     * migration.
     */
    public static final int VERSION_CODE_OF_INCLUDE_PARTIALLY_SELECTED_FORCIBLY = 440064000;

    public SettingSelectionInfoData() {
        super(KEY_SETTING_SELECTION_INFO);
        mSelectionInfo = new SpenSettingSelectionInfo();
        super.restore(mSelectionInfo);
    }

    public void close() {
        mSelectionInfo = null;
    }

    public static void convertToSpenSettingSelectionInfo(SpenSettingSelectionInfo selectionInfo,
            String info) {
        // Boolean.parseBoolean yields true only for "true" in any letter case. Anything else, a
        // missing token aside, gives false. A missing second token throws
        // ArrayIndexOutOfBoundsException.
        String[] token = info.split(":");
        selectionInfo.type = Integer.parseInt(token[0]);
        selectionInfo.includePartiallySelected = Boolean.parseBoolean(token[1]);
    }

    public static String convertToString(SpenSettingSelectionInfo value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value.type);
        sb.append(":");
        sb.append(value.includePartiallySelected);
        return sb.toString();
    }

    @Override
    public boolean replace(String value) {
        return super.replace(mSelectionInfo, value);
    }

    @Override
    public void loadDefault(SpenSettingSelectionInfo variable) {
        // Defaults: type 0, and partly selected objects included.
        variable.type = 0;
        variable.includePartiallySelected = true;
    }

    @Override
    public void loadPreference(SpenSettingSelectionInfo variable, String value) {
        convertToSpenSettingSelectionInfo(variable, value);
    }

    @Override
    public void migrate(SpenSettingSelectionInfo variable, LegacyVersionException e) {
        SPenVersion.Version version = e.getVersion();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());
        // Compares enum declaration order, so V4_2 and every version declared before it take the
        // legacy path.
        if (version.ordinal() <= SPenVersion.Version.V4_2.ordinal()) {
            migrateSelectionInfoUntil_4_2(variable, e.getValue());
        } else {
            convertToSpenSettingSelectionInfo(variable, e.getValue());
        }
    }

    private void migrateSelectionInfoUntil_4_2(SpenSettingSelectionInfo variable, String value) {
        String[] token = value.split(":");
        variable.type = Integer.parseInt(token[0]);

        // Defaults to 0 when no previous version was recorded, which then takes the false branch
        // below.
        int migrationStartingVersion = SharedPreferencesCompat.getInstance("Settings").getInt(
                "setting_previous_version", 0);
        ComposerLogger.i("migrateSelectionInfoUntil_4_2# previousVersion ",
                migrationStartingVersion, TAG);

        // The flag in the legacy string is ignored. A previous version code below the constant
        // gives false, and one at or above it gives true.
        if (migrationStartingVersion < VERSION_CODE_OF_INCLUDE_PARTIALLY_SELECTED_FORCIBLY) {
            variable.includePartiallySelected = false;
        } else {
            variable.includePartiallySelected = true;
        }

        SepVersionLogger.appendAndLog(new StringBuilder("migrateSelectionInfoUntil_4_2# includePartiallySelected set to "),
                variable.includePartiallySelected, TAG);
    }

    @Override
    public void store(SpenSettingSelectionInfo variable) {
        saveSelectionData();
    }

    private void saveSelectionData() {
        String info = getInfoString();
        ComposerLogger.log("saveSelectionData : ", info, TAG);
        super.saveData(info);
    }

    @Override
    public String getInfoString() {
        return convertToString(mSelectionInfo);
    }

    public SpenSettingSelectionInfo getSettingSelectionInfo() {
        return mSelectionInfo;
    }

    public void setSettingSelectionInfo(@NonNull SpenSettingSelectionInfo selectionSetting) {
        // Copies the two fields instead of keeping the reference, so later edits to the caller's
        // object have no effect here.
        mSelectionInfo.type = selectionSetting.type;
        mSelectionInfo.includePartiallySelected = selectionSetting.includePartiallySelected;
        saveSelectionData();
    }

}
