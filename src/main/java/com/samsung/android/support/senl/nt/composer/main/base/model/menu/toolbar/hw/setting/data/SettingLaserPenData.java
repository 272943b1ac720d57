/*
 * Holds one laser pen setting object and stores it as a seven-field, ';'-separated string under
 * its own preference key. The constructor creates the object and restores it immediately.
 * setLaserPenInfo copies new values into that same instance and saves. Both migrate and
 * loadPreference parse the stored string with the static converter, whose field order matches
 * convertToString.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.SpenSettingUILaserPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingLaserPenData extends AbsMigrationPolicy<SpenSettingUILaserPenInfo> {
    private static final String TAG = Logger.createTag("SettingLaserPenData");

    private static final String KEY_SETTING_LASER_PEN_INFO = "KEY_SETTING_LASER_PEN_INFO";
    private static final String DIVIDE = ";";

    /**
     * Final and handed out by getLaserPenInfo, so callers see later copies into it.
     */
    private final SpenSettingUILaserPenInfo mLaserPenInfo;

    @Override
    public boolean replace(String migratedValue) {
        return super.replace(mLaserPenInfo, migratedValue);
    }

    @Override
    public void store(SpenSettingUILaserPenInfo spenSettingUILaserPenInfo) {
        saveLaserPenData();
    }

    @Override
    public void loadDefault(SpenSettingUILaserPenInfo spenSettingUILaserPenInfo) {
        // Only logs; the object's fields are left as they are.
        LoggerBase.i(TAG, "loadDefault " + spenSettingUILaserPenInfo.toString());
    }

    @Override
    public void loadPreference(SpenSettingUILaserPenInfo spenSettingUILaserPenInfo, String result) {
        convertToSpenSettingLaserPenInfo(spenSettingUILaserPenInfo, result);
    }

    @Override
    public void migrate(SpenSettingUILaserPenInfo spenSettingUILaserPenInfo, LegacyVersionException e) {
        SPenVersion.Version version = e.getVersion();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());

        // Every legacy version is read with the current format; the version is only logged.
        loadPreference(spenSettingUILaserPenInfo, e.getValue());
    }

    @Override
    public String getInfoString() {
        return convertToString(mLaserPenInfo);
    }

    public SettingLaserPenData() {
        super(KEY_SETTING_LASER_PEN_INFO);
        mLaserPenInfo = new SpenSettingUILaserPenInfo();
        restore(mLaserPenInfo);
    }

    public SpenSettingUILaserPenInfo getLaserPenInfo() {
        return mLaserPenInfo;
    }

    public void setLaserPenInfo(@NonNull SpenSettingUILaserPenInfo penInfo) {
        // Fields are copied into the held object instead of keeping the caller's, then the whole
        // string is rewritten.
        mLaserPenInfo.copy(penInfo);

        saveLaserPenData();
    }

    private void saveLaserPenData() {
        if (mLaserPenInfo == null) {
            return;
        }

        saveData(getInfoString());
    }

    /**
     * Reads fields in the order type, fadeOutTime, color, colorUIInfo, hue, saturation, value.
     * Fewer than seven segments throws an index error, and a non-numeric segment throws a
     * NumberFormatException. For example, "1;500;-65536;0;0.0;1.0;1.0" gives type 1, fadeOutTime
     * 500 and HSV {0, 1, 1}.
     */
    public static void convertToSpenSettingLaserPenInfo(SpenSettingUILaserPenInfo penInfo, String result) {
        String[] splitStr = result.split(DIVIDE);
        int index = 0;

        penInfo.type = Integer.parseInt(splitStr[index++]);
        penInfo.fadeOutTime = Integer.parseInt(splitStr[index++]);
        penInfo.color = Integer.parseInt(splitStr[index++]);
        penInfo.colorUIInfo = Integer.parseInt(splitStr[index++]);
        penInfo.hsvColor[0] = Float.parseFloat(splitStr[index++]);
        penInfo.hsvColor[1] = Float.parseFloat(splitStr[index++]);
        penInfo.hsvColor[2] = Float.parseFloat(splitStr[index]);
    }

    /**
     * Writes the same seven fields in the same order, with no ';' after the last HSV value, so the
     * output parses back through convertToSpenSettingLaserPenInfo.
     */
    public static String convertToString(SpenSettingUILaserPenInfo penInfo) {
        int index = 0;
        StringBuilder sb = new StringBuilder();

        sb.append(penInfo.type + DIVIDE);
        sb.append(penInfo.fadeOutTime + DIVIDE);
        sb.append(penInfo.color + DIVIDE);
        sb.append(penInfo.colorUIInfo + DIVIDE);
        sb.append(penInfo.hsvColor[index++] + DIVIDE);
        sb.append(penInfo.hsvColor[index++] + DIVIDE);
        sb.append(penInfo.hsvColor[index]);

        return sb.toString();
    }
}
