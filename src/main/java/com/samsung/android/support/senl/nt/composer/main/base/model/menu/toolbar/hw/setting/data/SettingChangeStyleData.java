/*
 * Holds the change-style setting as a SpenSettingUIChangeStyleInfo and persists it, through the
 * inherited migration policy, as a colon-separated string of eleven fields under its own key. The
 * selection type and blank-shape flag are stored separately as plain preferences. The constructor
 * creates the info and passes it to the inherited restore, then reads those two preferences, so
 * their stored values override what loadDefault set. Saving notifies registered listeners with the
 * live info object before writing. Legacy strings are parsed by version: up to V4_1 with an older
 * layout, and later ones with the current layout.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class SettingChangeStyleData extends AbsMigrationPolicy<SpenSettingUIChangeStyleInfo> {
    private static final String TAG = Logger.createTag("SettingChangeStyleData");
    private static final String KEY_SETTING_CHANGE_STYLE_INFO = "KEY_SETTING_HIGHLIGHTER_INFO";
    private static final String KEY_SETTING_CHANGE_STYLE_IS_BLANK_SHAPE = "KEY_SETTING_CHANGE_STYLE_IS_BLANK_SHAPE";
    private static final String KEY_SETTING_CHANGE_STYLE_TYPE = "KEY_SETTING_CHANGE_STYLE_TYPE";
    /* Keeping latest change style info */
    private SpenSettingUIChangeStyleInfo mChangeStyleInfo;
    /**
     * Listeners are kept in add order, and the same listener can be added twice. close sets the
     * list to null, so registering after close throws NullPointerException.
     */
    private ArrayList<ChangeStyleInfoChangeListener> mChangeStyleInfoChangeListener
            = new ArrayList<>();
    /**
     * Kept under KEY_SETTING_CHANGE_STYLE_TYPE rather than in the info string; 0 when no
     * preference is stored.
     */
    private int mIsSelectionType;
    /**
     * Kept under KEY_SETTING_CHANGE_STYLE_IS_BLANK_SHAPE rather than in the info string; true when
     * no preference is stored.
     */
    private boolean mIsSelectionBlankShape;

    public SettingChangeStyleData() {
        super(KEY_SETTING_CHANGE_STYLE_INFO);
        mChangeStyleInfo = new SpenSettingUIChangeStyleInfo();
        super.restore(mChangeStyleInfo);
        // Read after restore, so a stored preference replaces any value loadDefault set during
        // restore.
        mIsSelectionType = SPenPreferenceResolver.getInt(KEY_SETTING_CHANGE_STYLE_TYPE, 0);
        mIsSelectionBlankShape = SPenPreferenceResolver.getBoolean(KEY_SETTING_CHANGE_STYLE_IS_BLANK_SHAPE, true);
    }

    public static void convertToSpenSettingChangeStyleInfo(SpenSettingUIChangeStyleInfo changeStyleInfo, String preferenceValue) {
        // Expects the eleven fields written by convertToString, in the same order. Fewer tokens
        // throw ArrayIndexOutOfBoundsException, and a non-numeric token throws
        // NumberFormatException.
        String[] preferenceValueArray = preferenceValue.split(":");
        changeStyleInfo.sizeLevel = Integer.parseInt(preferenceValueArray[0]);
        changeStyleInfo.color = Integer.parseInt(preferenceValueArray[1]);
        changeStyleInfo.fillColor = Integer.parseInt(preferenceValueArray[2]);
        changeStyleInfo.strokeColorUIInfo = Integer.parseInt(preferenceValueArray[3]);
        changeStyleInfo.fillColorUIInfo = Integer.parseInt(preferenceValueArray[4]);
        changeStyleInfo.strokeHSVColor[0] = Float.parseFloat(preferenceValueArray[5]);
        changeStyleInfo.strokeHSVColor[1] = Float.parseFloat(preferenceValueArray[6]);
        changeStyleInfo.strokeHSVColor[2] = Float.parseFloat(preferenceValueArray[7]);
        changeStyleInfo.fillHSVColor[0] = Float.parseFloat(preferenceValueArray[8]);
        changeStyleInfo.fillHSVColor[1] = Float.parseFloat(preferenceValueArray[9]);
        changeStyleInfo.fillHSVColor[2] = Float.parseFloat(preferenceValueArray[10]);
        // Stored HSV values are checked against the stored int colors and rebuilt from them on a
        // mismatch, so the ints take precedence.
        colorCorrection(changeStyleInfo.color, changeStyleInfo.strokeHSVColor);
        colorCorrection(changeStyleInfo.fillColor, changeStyleInfo.fillHSVColor);
        ComposerLogger.dInfo(new StringBuilder("ChangeStyle color: ").append(changeStyleInfo.color).append(":"),
                changeStyleInfo.sizeLevel, TAG);
    }

    private static void colorCorrection(int color, float[] hsv) {
        // Forces full alpha, because HSVToColor always returns an opaque color and a translucent
        // stored color would never match. Only hsv is written back; the int is a local copy.
        color |= 0xFF000000;
        if (color != Color.HSVToColor(hsv)) {
            LoggerBase.i(TAG, "Different with color and hsv");
            // Recomputes hsv in place from the opaque color, so the caller's array now agrees with
            // the color.
            Color.colorToHSV(color, hsv);
        }
    }

    public static String convertToString(SpenSettingUIChangeStyleInfo changeStyleInfo) {
        // The field order must match the indices read in convertToSpenSettingChangeStyleInfo; type
        // and isBlankShape are not included.
        return changeStyleInfo.sizeLevel + ":" + changeStyleInfo.color + ":" + changeStyleInfo.fillColor + ":" +
                changeStyleInfo.strokeColorUIInfo + ":" + changeStyleInfo.fillColorUIInfo + ":" +
                changeStyleInfo.strokeHSVColor[0] + ":" + changeStyleInfo.strokeHSVColor[1] +
                ":" + changeStyleInfo.strokeHSVColor[2] + ":" +
                changeStyleInfo.fillHSVColor[0] + ":" + changeStyleInfo.fillHSVColor[1] +
                ":" + changeStyleInfo.fillHSVColor[2];
    }

    public void close() {
        // Afterwards saveChangeStyleData returns early and getChangeStyleInfo returns null.
        // setChangeStyleInfo and registerChangeStyleInfoChangeListener dereference the nulled
        // fields, so they must not be called after close.
        mChangeStyleInfo = null;
        if (mChangeStyleInfoChangeListener != null) {
            mChangeStyleInfoChangeListener.clear();
            mChangeStyleInfoChangeListener = null;
        }
    }

    public SpenSettingUIChangeStyleInfo getChangeStyleInfo() {
        return mChangeStyleInfo;
    }

    @Override
    public String getInfoString() {
        return convertToString(mChangeStyleInfo);
    }

    public int getSelectionType() {
        ComposerLogger.dInfo(new StringBuilder("getSelectionType : "), mIsSelectionType, TAG);
        return mIsSelectionType;
    }

    public final void registerChangeStyleInfoChangeListener(ChangeStyleInfoChangeListener changeStyleInfoChangeListener) {
        mChangeStyleInfoChangeListener.add(changeStyleInfoChangeListener);
    }

    @Override
    public void loadDefault(SpenSettingUIChangeStyleInfo changeStyleInfo) {
        // Resets the in-memory selection fields without writing their preferences.
        mIsSelectionType = 0;
        mIsSelectionBlankShape = true;
        changeStyleInfo.isBlankShape = true;
        changeStyleInfo.color = -13396225;
        changeStyleInfo.sizeLevel = 30;
        changeStyleInfo.fillColor = -13396225;
        // Derives both HSV arrays from the default colors, so they agree with the ints in the same
        // way convertToSpenSettingChangeStyleInfo enforces.
        colorCorrection(-13396225, changeStyleInfo.strokeHSVColor);
        colorCorrection(changeStyleInfo.fillColor, changeStyleInfo.fillHSVColor);
    }

    public boolean isSelectionBlankShape() {
        SepVersionLogger.dBoolean(new StringBuilder("isSelectionBlankShape : "), mIsSelectionBlankShape, TAG);
        return mIsSelectionBlankShape;
    }

    @Override
    public void loadPreference(SpenSettingUIChangeStyleInfo result, String preferenceValue) {
        convertToSpenSettingChangeStyleInfo(result, preferenceValue);
    }

    @Override
    public void migrate(SpenSettingUIChangeStyleInfo result, LegacyVersionException e) {
        SPenVersion.Version version = e.getVersion();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());
        String preferenceValue = e.getValue();
        // Compares ordinals, so every version declared at or before V4_1 in SPenVersion.Version
        // uses the old layout, and any later version is read in the current eleven-field format.
        if (version.ordinal() <= SPenVersion.Version.V4_1.ordinal()) {
            migrateChangeStyleInfoUntil_4_1(result, preferenceValue);
        } else {
            convertToSpenSettingChangeStyleInfo(result, preferenceValue);
        }
    }

    private void migrateChangeStyleInfoUntil_4_1(SpenSettingUIChangeStyleInfo changeStyleInfo, String preferenceValue) {
        // The old layout has the color at token 0, stroke HSV at tokens 1 to 3, stroke UI info at
        // 4 and size level at 6. Token 5 is not read, and the fill fields keep whatever result
        // already held.
        String[] preferenceValueArray = preferenceValue.split(":");
        changeStyleInfo.color = Integer.parseInt(preferenceValueArray[0]);
        changeStyleInfo.strokeHSVColor[0] = Float.parseFloat(preferenceValueArray[1]);
        changeStyleInfo.strokeHSVColor[1] = Float.parseFloat(preferenceValueArray[2]);
        changeStyleInfo.strokeHSVColor[2] = Float.parseFloat(preferenceValueArray[3]);
        changeStyleInfo.strokeColorUIInfo = Integer.parseInt(preferenceValueArray[4]);
        changeStyleInfo.sizeLevel = Integer.parseInt(preferenceValueArray[6]);
        colorCorrection(changeStyleInfo.color, changeStyleInfo.strokeHSVColor);
    }

    private void saveChangeStyleData() {
        // After close, nothing is notified or saved.
        if (mChangeStyleInfo == null) {
            return;
        }
        String infoString = getInfoString();
        ComposerLogger.dString("saveChangeStyleData : ", infoString, TAG);
        // Notify registered listeners of the current change style info
        if (mChangeStyleInfoChangeListener != null) {
            // Listeners receive the live object, not a copy, and are called before the string is
            // saved.
            for (ChangeStyleInfoChangeListener changeStyleInfoChangeListener : mChangeStyleInfoChangeListener) {
                changeStyleInfoChangeListener.onChangeStyleInfoChanged(mChangeStyleInfo);
            }
        }
        super.saveData(infoString);
    }

    @Override
    public boolean replace(String value) {
        return super.replace(mChangeStyleInfo, value);
    }

    public void setChangeStyleInfo(@NonNull SpenSettingUIChangeStyleInfo changeStyleInfo) {
        // The field is not reassigned, so references obtained earlier from getChangeStyleInfo
        // still point to the object updated here.
        mChangeStyleInfo.copy(changeStyleInfo);
        // Reset the type and blank shape flag after copying
        mChangeStyleInfo.type = 0;
        // type and isBlankShape are set to fixed values. The user's selection type and blank-shape
        // choice are kept in the separate preference-backed fields instead.
        mChangeStyleInfo.isBlankShape = true;
        saveChangeStyleData();
    }

    public void setSelectionBlankShape(boolean enable) {
        ComposerLogger.dBoolean("setSelectionBlankShape : ", enable, TAG);
        mIsSelectionBlankShape = enable;
        // Written directly to preferences, without notifying listeners or changing the info
        // string.
        SPenPreferenceResolver.setBoolean(KEY_SETTING_CHANGE_STYLE_IS_BLANK_SHAPE, enable);
    }

    public void setSelectionType(int type) {
        ComposerLogger.dInt("setSelectionType : ", type, TAG);
        mIsSelectionType = type;
        SPenPreferenceResolver.setInt(KEY_SETTING_CHANGE_STYLE_TYPE, type);
    }

    @Override
    public void store(SpenSettingUIChangeStyleInfo result) {
        saveChangeStyleData();
    }

    public void unregisterChangeStyleInfoChangeListener(ChangeStyleInfoChangeListener changeStyleInfoChangeListener) {
        // Ignores calls made after close or with a null listener; remove drops only one occurrence
        // of a listener added twice.
        if (mChangeStyleInfoChangeListener == null || changeStyleInfoChangeListener == null) {
            return;
        }
        mChangeStyleInfoChangeListener.remove(changeStyleInfoChangeListener);
    }

    public interface ChangeStyleInfoChangeListener {
        void onChangeStyleInfoChanged(SpenSettingUIChangeStyleInfo changeStyleInfo);
    }
}
