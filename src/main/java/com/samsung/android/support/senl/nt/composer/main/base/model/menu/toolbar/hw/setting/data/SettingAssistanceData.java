/*
 * Keeps three on/off handwriting-assistance options in an Integer array indexed by Index ordinals,
 * with 1 for on and 0 for off. The options are persisted under one key through the inherited
 * migration policy. The constructor fills defaults, then hands the array to the inherited restore;
 * loadPreference and migrate parse stored text back into it. Each setter changes one slot and
 * saves at once, writing every option as a semicolon-terminated string such as "1;0;1;".
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingAssistanceData extends AbsMigrationPolicy<Integer[]> {

    private static final String KEY_SETTING_ASSISTANCE = "KEY_SETTING_ASSISTANCE";
    private static final String TAG = Logger.createTag("SettingHwAssistanceData");
    private static final String DIVIDE = ";";
    /**
     * Sized from Index, so adding an enum constant grows the array and also changes the token
     * count loadPreference requires.
     */
    private Integer[] mOptionArray = new Integer[Index.values().length];

    public SettingAssistanceData() {
        super(KEY_SETTING_ASSISTANCE);
        // Defaults are written before restore, so every slot is non-null even if restore leaves
        // the array unchanged; the getters and getInfoString unbox these values.
        loadDefault(mOptionArray);
        super.restore(mOptionArray);
    }

    @Override
    public void loadDefault(Integer[] array) {
        mOptionArray[Index.Guideline.ordinal()] = 1;
        mOptionArray[Index.AlignLetters.ordinal()] = 1;
        mOptionArray[Index.FixShapeLetters.ordinal()] = 1;
    }

    @Override
    public void loadPreference(Integer[] array, String preferenceValue) {
        LoggerBase.i(TAG, "loadPreference : " + preferenceValue);
        String[] preferenceValueArray = preferenceValue.split(DIVIDE);
        // The stored string must split into exactly one token per Index. split drops trailing
        // empty tokens, so "1;0;1;" yields three, which matches the three constants.
        if (preferenceValueArray.length != Index.values().length) {
            throw new IndexOutOfBoundsException(new StringBuilder().append(TAG).append("# save data mismatched ")
                    .append(preferenceValueArray.length)
                    .append(" ")
                    .append(Index.values().length)
                    .toString());
        }
        for (Index index : Index.values()) {
            // A non-numeric token throws NumberFormatException out of this method.
            array[index.ordinal()] = Integer.parseInt(preferenceValueArray[index.ordinal()]);
        }
    }

    @Override
    public void store(Integer[] array) {
        saveData();
    }

    @Override
    public void migrate(Integer[] array, LegacyVersionException legacyVersionException) {
        String preferenceValue = legacyVersionException.getValue();
        loadPreference(array, preferenceValue);
    }

    private void saveData() {
        String infoString = getInfoString();
        saveData(infoString);
    }

    public boolean getAlignLettersEnabled() {
        return mOptionArray[Index.AlignLetters.ordinal()] == 1;
    }

    public boolean getFixShapeLettersEnabled() {
        return mOptionArray[Index.FixShapeLetters.ordinal()] == 1;
    }

    public boolean getGuidelineEnable() {
        return mOptionArray[Index.Guideline.ordinal()] == 1;
    }

    @Override
    public String getInfoString() {
        StringBuilder sBuilder = new StringBuilder();
        // Each slot is unboxed here, so this relies on every slot having been set, as the
        // constructor's defaults ensure.
        for (int option : mOptionArray) {
            sBuilder.append(option).append(DIVIDE);
        }
        return sBuilder.toString();
    }

    public boolean hasEnableOption() {
        // Guideline is not consulted; only the two letter options decide the result.
        return getAlignLettersEnabled() || getFixShapeLettersEnabled();
    }

    @Override
    public boolean replace(String value) {
        return replace(mOptionArray, value);
    }

    public void setAlignLettersEnabled(boolean isAlignLettersEnable) {
        mOptionArray[Index.AlignLetters.ordinal()] = isAlignLettersEnable ? 1 : 0;
        saveData();
    }

    public void setFixShapeLettersEnabled(boolean isOn) {
        mOptionArray[Index.FixShapeLetters.ordinal()] = isOn ? 1 : 0;
        saveData();
    }

    public void setGuideLineEnable(boolean isGuideLineEnabled) {
        mOptionArray[Index.Guideline.ordinal()] = isGuideLineEnabled ? 1 : 0;
        saveData();
    }

    public enum Index {
        Guideline,
        AlignLetters,
        FixShapeLetters,
    }
}
