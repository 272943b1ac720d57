/*
 * Holds, in static fields, the screen-off memo's pen state: the paired writing color (taken from
 * system settings or a device color property), the pen color, size and size level kept in shared
 * preferences, and the side the pen garage sits on. init must run after PenPairedColorModel.init,
 * because resolving the paired color reads that model's color set. init reads settings, resolves
 * the paired color, builds the SpenSettingUIPenInfo from preferences and then detects the pen
 * position, in that order. Setters persist each change at once, and release writes the whole state
 * back through saveData.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class PenInfoModel {

    private static final String TAG = SOLogger.createTag(PenInfoModel.class.getSimpleName());

    /**
     * Set by init and cleared by release; initPairedColorCode reads system settings through it, so
     * it must be assigned first.
     */
    private static ContentResolver mContentResolver;

    /**
     * Fallbacks that loadSizeData and loadSizeLevelData return when the preference file has no
     * stored value.
     */
    private static final float DEFAULT_PEN_SIZE = 11.0f;
    private static final int DEFAULT_PEN_SIZE_LEVEL = 24;

    private static final String SEM_SPEN_WRITING_COLOR_SWITCH = "spen_writing_color_switch";
    private static final String SEM_SPEN_WRITING_COLOR = "spen_writing_color";
    /**
     * True when the system setting is above zero; an absent setting counts as enabled because the
     * default passed is 1.
     */
    private static boolean mEnabledWritingColorSwitch;
    /**
     * Starts as the raw system setting value; initCurrentPairedColor then replaces it with a code
     * that is a key of the paired color set, or with "DEF".
     */
    private static String mCurrentPairedColorCode;
    /**
     * Code persisted by the last saveData and read back at init; "DEF" when nothing was stored.
     */
    private static String mSavedPairedColorCode;
    /**
     * Color int mapped to mCurrentPairedColorCode in PenPairedColorModel's set.
     */
    private static int mCurrentPairedColor;

    private static SpenSettingUIPenInfo mSpenSettingPenInfo;

    private static final String FILE_PATH_PEN_GARAGE_POSITION = "/sys/class/sec/sec_epen/input/device/of_node/wacom,spen_garage_pos";
    private static final String[] PEN_GARAGE_POSITION_RIGHT_MODEL_NAMES = new String[]{"N97", "N77", "SCV45", "SC-01M", "N96", "SCV40", "SC-01L", "N95", "SCV37", "SC-01K", "N93", "SCV34", "SC-01J", "N92", "N91"};

    public static enum PEN_POSITION_TYPE {
        LEFT,
        RIGHT
    }
    /**
     * Starts as LEFT and is not reset by release, so a later init that can't read the file and
     * finds no model match keeps whatever an earlier run set.
     */
    private static PEN_POSITION_TYPE mPenPositionType = PEN_POSITION_TYPE.LEFT;

    private static boolean mPreInitialized = false;

    /**
     * Picks the code according to PenPairedColorModel's type, then looks up its color; needs
     * initPairedColorCode to have run and the paired color set to be built.
     */
    public static void initCurrentPairedColor() {
        try {
            switch (PenPairedColorModel.getPairedColorType()) {
                case DEVICE_COLOR:
                    String deviceColorCode = SystemPropertiesCompat.getInstance().getDeviceColorCode();
                    LoggerBase.d(TAG, "initCurrentPairedColor# deviceColorCode : " + deviceColorCode);
                    // A missing color property maps to "DEF".
                    if (deviceColorCode != null) {
                        mCurrentPairedColorCode = deviceColorCode;
                    } else {
                        mCurrentPairedColorCode = "DEF";
                    }
                    break;
                case PEN: {
                    // In PEN mode the settings value survives only if the switch is on and the
                    // code is a non-empty key of the set; for example, a code absent from the set
                    // becomes "DEF".
                    if (!mEnabledWritingColorSwitch ||
                            mCurrentPairedColorCode == null ||
                            mCurrentPairedColorCode.isEmpty() ||
                            !PenPairedColorModel.getPairedColorSet().containsKey(mCurrentPairedColorCode)) {
                        mCurrentPairedColorCode = "DEF";
                    }
                }
                break;
                default:
                    break;
            }
            LoggerBase.d(TAG, "initCurrentPairedColor# colorCode : " + mCurrentPairedColorCode);
            // The map value is unboxed, so a code with no entry throws here and the catch retries
            // with "DEF".
            mCurrentPairedColor = PenPairedColorModel.getPairedColorSet().get(mCurrentPairedColorCode);
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder().append("initCurrentPairedColor# error "), TAG);
            mCurrentPairedColorCode = "DEF";
            mCurrentPairedColor = PenPairedColorModel.getPairedColorSet().get(mCurrentPairedColorCode);
        }
    }

    /**
     * Reads the switch and the current code from system settings, plus the code saved by the last
     * saveData; initCurrentPairedColor uses the first two.
     */
    public static void initPairedColorCode() {
        mEnabledWritingColorSwitch = Settings.System.getInt(mContentResolver, SEM_SPEN_WRITING_COLOR_SWITCH, 1) > 0;
        mCurrentPairedColorCode = Settings.System.getString(mContentResolver, SEM_SPEN_WRITING_COLOR);
        mSavedPairedColorCode = loadPairedColorCode();
        SepVersionLogger.logTrace(new StringBuilder("initPairedColorCode# enabledWritingColorSwitch/currentPairedColorCode/savedPairedColorCode ").append(mEnabledWritingColorSwitch).append("/").append(mCurrentPairedColorCode).append("/"), mSavedPairedColorCode, TAG);
    }

    private static void initPenPositionType() {
        FileInputStream fis = null;
        try {
            try {
                File fPenGaragePosition = new File(FILE_PATH_PEN_GARAGE_POSITION);
                fis = new FileInputStream(fPenGaragePosition);
                // The buffer is sized by available(); an empty file leaves it empty, so charAt(0)
                // below throws and the fallback path runs.
                byte[] buf = new byte[fis.available()];
                fis.read(buf, 0, fis.available());
                fis.close();
                String str = new String(buf);
                LoggerBase.d(TAG, "initPenPositionType# str.charAt(0) " + str.charAt(0));
                // Only a leading '1' means LEFT; any other first character, such as '0', means
                // RIGHT.
                if ('1' == str.charAt(0)) {
                    LoggerBase.d(TAG, "initPenPositionType# left");
                    mPenPositionType = PEN_POSITION_TYPE.LEFT;
                } else {
                    LoggerBase.d(TAG, "initPenPositionType# right");
                    mPenPositionType = PEN_POSITION_TYPE.RIGHT;
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "initPenPositionType# " + e.getMessage());
                // Without the garage position file, fall back to the known model list
                if (isRightPenPositionType()) {
                    // Only a match switches to RIGHT; with no match the prior value is kept.
                    mPenPositionType = PEN_POSITION_TYPE.RIGHT;
                }
            }
        } finally {
            // Closes here as well, in case an exception was thrown before the close in the try
            // block.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ExceptionLogger.logWarning(e, new StringBuilder().append("initPenPositionType# "), TAG);
                }
            }
        }
        LoggerBase.d(TAG, "initPenPositionType# model/mPenPositionType : " + Build.MODEL + "/" + mPenPositionType);
    }

    /**
     * Must follow initCurrentPairedColor, since loadColorData falls back to mCurrentPairedColor
     * when no color has been stored.
     */
    public static void initSettingPenInfo() {
        mSpenSettingPenInfo = new SpenSettingUIPenInfo();
        mSpenSettingPenInfo.isDpSize = true;
        mSpenSettingPenInfo.color = loadColorData();
        mSpenSettingPenInfo.size = loadSizeData();
        mSpenSettingPenInfo.sizeLevel = loadSizeLevelData();
        // The 0xFFFFFF mask drops the alpha byte for the log, so 0xFF1A2B3C prints as #1A2B3C.
        ComposerLogger.logInfo(new StringBuilder("initSettingPenInfo# color/size/sizeLevel ").append(String.format("#%06X", 16777215 & mSpenSettingPenInfo.color)).append("/").append(mSpenSettingPenInfo.size).append("/"), mSpenSettingPenInfo.sizeLevel, TAG);
    }

    /**
     * Any tablet counts as RIGHT, as does a model name containing one of the listed codes, such as
     * a name containing N97; an exception yields false.
     */
    private static boolean isRightPenPositionType() {
        try {
            String modelName = DeviceInfo.getModelName();
            LoggerBase.d(TAG, "isRightPenPositionType# modelName " + modelName);
            if (DeviceUtils.isTabletModel()) {
                return true;
            } else {
                for (String model : PEN_GARAGE_POSITION_RIGHT_MODEL_NAMES) {
                    if (modelName.contains(model)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder().append("isRightPenPositionType# "), TAG);
        }
        return false;
    }

    /**
     * Writes color, size, size level and the current paired code; does nothing until
     * initSettingPenInfo has built the pen info.
     */
    public static void saveData() {
        if (mSpenSettingPenInfo != null) {
            ComposerLogger.logInfo(new StringBuilder("saveData# color/size/sizeLevel ").append(String.format("#%06X", 16777215 & mSpenSettingPenInfo.color)).append("/").append(mSpenSettingPenInfo.size).append("/"), mSpenSettingPenInfo.sizeLevel, TAG);
            saveColorData(mSpenSettingPenInfo.color);
            saveSizeData(mSpenSettingPenInfo.size);
            saveSizeLevelData(mSpenSettingPenInfo.sizeLevel);
            savePairedColorCode(mCurrentPairedColorCode);
        }
    }

    /**
     * Reads the pen info directly, so, like getSizeLevel, it needs initSettingPenInfo to have run
     * first.
     */
    public static int getColor() {
        return mSpenSettingPenInfo.color;
    }

    public static int getCurrentPairedColor() {
        return mCurrentPairedColor;
    }

    public static String getCurrentPairedColorCode() {
        return mCurrentPairedColorCode;
    }

    public static boolean getEnabledWritingColorSwitch() {
        return mEnabledWritingColorSwitch;
    }

    public static PEN_POSITION_TYPE getPenPositionType() {
        return mPenPositionType;
    }

    public static String getSavedPairedColorCode() {
        return mSavedPairedColorCode;
    }

    public static int getSizeLevel() {
        return mSpenSettingPenInfo.sizeLevel;
    }

    public static SpenSettingUIPenInfo getSpenSettingPenInfo() {
        return mSpenSettingPenInfo;
    }

    /**
     * The flag is set first, then each step feeds the next: settings are read, the paired color is
     * resolved, the pen info is built with that color as fallback, and the pen position is
     * detected.
     */
    public static void init(Context context) {
        mPreInitialized = true;
        mContentResolver = context.getContentResolver();
        initPairedColorCode();
        initCurrentPairedColor();
        initSettingPenInfo();
        initPenPositionType();
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }

    /**
     * A stored color wins; with none stored, the pen starts in the current paired color. The
     * resource id is the default argument of the stored-color lookup.
     */
    public static int loadColorData() {
        if (!SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").contains("KEY_SETTING_PEN_INFO_COLOR")) {
            LoggerBase.d(TAG, "loadColorData# not contains " + String.format("#%06X", 16777215 & mCurrentPairedColor));
            return mCurrentPairedColor;
        }
        return SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").getColor("KEY_SETTING_PEN_INFO_COLOR", R.color.screenoff_pen_color_default);
    }

    /**
     * Kept in a different preference file from the pen settings.
     */
    public static String loadPairedColorCode() {
        return SharedPreferencesCompat.getInstance("ScreenOffMemoPref").getString("SavedPairedColorCode", "DEF");
    }

    public static float loadSizeData() {
        return SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").getFloat("KEY_SETTING_PEN_INFO", DEFAULT_PEN_SIZE);
    }

    public static int loadSizeLevelData() {
        return SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").getInt("KEY_SETTING_PEN_INFO_SIZE_LEVEL", DEFAULT_PEN_SIZE_LEVEL);
    }

    /**
     * Clears the flag and resolver but keeps mSpenSettingPenInfo, so saveData still persists the
     * last values; saveData does not use the resolver.
     */
    public static void release() {
        LoggerBase.d(TAG, "release#");
        mPreInitialized = false;
        mContentResolver = null;
        saveData();
    }

    private static void saveColorData(int color) {
        SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").putInt("KEY_SETTING_PEN_INFO_COLOR", color);
    }

    private static void savePairedColorCode(String colorCode) {
        SharedPreferencesCompat.getInstance("ScreenOffMemoPref").putString("SavedPairedColorCode", colorCode);
    }

    private static void saveSizeData(float size) {
        SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").putFloat("KEY_SETTING_PEN_INFO", size);
    }

    private static void saveSizeLevelData(int sizeLevel) {
        SharedPreferencesCompat.getInstance("_spensettings_screenoffmemo_v0").putInt("KEY_SETTING_PEN_INFO_SIZE_LEVEL", sizeLevel);
    }

    /**
     * Updates memory and preferences together, so the choice persists even if release never runs.
     */
    public static void setColor(int color) {
        mSpenSettingPenInfo.color = color;
        saveColorData(color);
    }

    /**
     * Size and level are stored as given; nothing here checks that they match each other.
     */
    public static void setSize(float size, int sizeLevel) {
        mSpenSettingPenInfo.size = size;
        mSpenSettingPenInfo.sizeLevel = sizeLevel;
        saveSizeData(size);
        saveSizeLevelData(mSpenSettingPenInfo.sizeLevel);
    }
}
