/*
 * Keeps the eraser (remover) settings in one SpenSettingRemoverInfo and persists its type, target
 * and size as a ':'-separated string. The constructor creates the object and then restores stored
 * values into it. The default is type 1, target 0, size 1.0. Parsing and formatting are static, so
 * the string format has one definition for both directions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingRemoverInfoData extends AbsMigrationPolicy<SpenSettingRemoverInfo> {
    private static final String TAG = Logger.createTag("SettingRemoverInfoData");

    private static final String KEY_SETTING_REMOVER_INFO = "KEY_SETTING_REMOVER_INFO";

    private SpenSettingRemoverInfo mRemoverInfo;

    public SettingRemoverInfoData() {
        super(KEY_SETTING_REMOVER_INFO);
        // The object must exist before restore, because restore fills its fields in place.
        mRemoverInfo = new SpenSettingRemoverInfo();
        super.restore(mRemoverInfo);
    }

    public void close() {
        // After this call, getSettingRemoverInfoSelected returns null.
        mRemoverInfo = null;
    }

    public static void convertToSpenSettingRemoverInfo(SpenSettingRemoverInfo removerInfo,
            String infoSrt) {
        // Expects "type:target:size". Fewer than three tokens throws
        // ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
        String[] token = infoSrt.split(":");
        removerInfo.type = Integer.parseInt(token[0]);
        removerInfo.target = Integer.parseInt(token[1]);
        removerInfo.size = Float.parseFloat(token[2]);
    }

    /**
     * The defaults give "1:0:1.0:", and its trailing ':' produces no extra token when split.
     */
    public static String convertToString(SpenSettingRemoverInfo value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value.type);
        sb.append(":");
        sb.append(value.target);
        sb.append(":");
        sb.append(value.size);
        sb.append(":");
        return sb.toString();
    }

    private void loadDefaultInfo(SpenSettingRemoverInfo removerInfo) {
        removerInfo.type = 1;
        removerInfo.target = 0;
        removerInfo.size = 1.0F;
    }

    private void loadPreferenceRemoverInfo(SpenSettingRemoverInfo remover, String buf) {
        LoggerBase.i(TAG, "loadPreferenceRemoverInfo buf = " + buf);
        convertToSpenSettingRemoverInfo(remover, buf);
    }

    @Override
    public boolean replace(String value) {
        return super.replace(mRemoverInfo, value);
    }

    @Override
    public void loadDefault(SpenSettingRemoverInfo removerInfo) {
        loadDefaultInfo(removerInfo);
    }

    @Override
    public void loadPreference(SpenSettingRemoverInfo settingRemover, String value) {
        loadPreferenceRemoverInfo(settingRemover, value);
    }

    @Override
    public void migrate(SpenSettingRemoverInfo settingRemover, LegacyVersionException e) {
        loadPreferenceRemoverInfo(settingRemover, e.getValue());
    }

    @Override
    public void store(SpenSettingRemoverInfo variable) {
        saveRemoverData();
    }

    private void saveRemoverData() {
        String info = getInfoString();
        ComposerLogger.log("saveRemoverData : ", info, TAG);
        super.saveData(info);
    }

    @Override
    public String getInfoString() {
        return convertToString(mRemoverInfo);
    }

    public SpenSettingRemoverInfo getSettingRemoverInfoSelected() {
        return mRemoverInfo;
    }

    public void setSettingRemoverInfo(SpenSettingRemoverInfo removerSetting) {
        // Keeps the caller's object itself, not a copy, so later edits the caller makes to it show
        // up here but are not saved until the next save.
        mRemoverInfo = removerSetting;
        saveRemoverData();
    }

    public void initSettingDataForCoEdit() {
        // Changes only the in-memory value; nothing is saved here.
        mRemoverInfo.type = 1;
    }
}
