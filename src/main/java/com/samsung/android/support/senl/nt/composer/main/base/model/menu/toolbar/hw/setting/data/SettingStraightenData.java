/*
 * Keeps four handwriting-correction on/off options as 1 or 0 in an Integer array indexed by the
 * Index enum, and persists them as a ';'-separated string. The public constructor loads defaults
 * and then restores over them. clone builds a copy through a private constructor that skips
 * storage. Each setter changes one entry and saves the whole array, and set copies another
 * instance through those setters.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingStraightenData extends AbsMigrationPolicy<Integer[]> {
    private static final String TAG = Logger.createTag("SettingStraightenData");

    private static final String DIVIDE = ";";
    private static final String KEY_SETTING_STRAIGHTEN = "KEY_SETTING_STRAIGHTEN";

    public enum Index {
        Straighten, AlignLetters, EvenlySpaceWords, FixShapeLetters
    }

    /**
     * The order of the Index enum sets each option's position in both the array and the stored
     * string.
     */
    private Integer[] mOptionArray = new Integer[Index.values().length];

    @Override
    public void loadDefault(Integer[] variable) {
        // Writes straight into mOptionArray and turns all four options on.
        mOptionArray[Index.Straighten.ordinal()] = 1;
        mOptionArray[Index.AlignLetters.ordinal()] = 1;
        mOptionArray[Index.EvenlySpaceWords.ordinal()] = 1;
        mOptionArray[Index.FixShapeLetters.ordinal()] = 1;
    }

    @Override
    public void loadPreference(Integer[] variable, String preferenceValue) {
        LoggerBase.i(TAG, "loadPreference : " + preferenceValue);
        // For example "1;0;1;1;" gives four tokens. Fewer than four throws
        // ArrayIndexOutOfBoundsException, extra tokens are ignored, and a non-integer token throws
        // NumberFormatException.
        String[] tokens = preferenceValue.split(DIVIDE);
        for (Index index : Index.values()) {
            variable[index.ordinal()] = Integer.parseInt(tokens[index.ordinal()]);
        }
    }

    @Override
    public void migrate(Integer[] variable, LegacyVersionException e) {
        loadPreference(variable, e.getValue());
    }

    @Override
    public void store(Integer[] variable) {
        saveData();
    }

    /**
     * Does not restore, so the copy carries this object's current values and touches storage only
     * when one of its setters saves.
     */
    private SettingStraightenData(Integer[] option) {
        super(KEY_SETTING_STRAIGHTEN);
        // Integer values are immutable, so the cloned array is independent of the source.
        mOptionArray = option.clone();
    }

    public SettingStraightenData() {
        super(KEY_SETTING_STRAIGHTEN);
        loadDefault(mOptionArray);
        super.restore(mOptionArray);
    }

    @Override
    public SettingStraightenData clone() {
        return new SettingStraightenData(mOptionArray);
    }

    private void saveData() {
        saveData(getInfoString());
    }

    public boolean getStraightenEnabled() {
        // Any stored value other than 1 reads as disabled.
        return (mOptionArray[Index.Straighten.ordinal()] == 1);
    }

    public boolean getAlignLettersEnabled() {
        return (mOptionArray[Index.AlignLetters.ordinal()] == 1);
    }

    public boolean getEvenlySpaceWordsEnabled() {
        return (mOptionArray[Index.EvenlySpaceWords.ordinal()] == 1);
    }

    public boolean getFixShapeLettersEnabled() {
        return (mOptionArray[Index.FixShapeLetters.ordinal()] == 1);
    }

    public void setStraightenEnabled(boolean enable) {
        mOptionArray[Index.Straighten.ordinal()] = (enable) ? 1 : 0;
        saveData();
    }

    public void setAlignLettersEnabled(boolean enable) {
        mOptionArray[Index.AlignLetters.ordinal()] = (enable) ? 1 : 0;
        saveData();
    }

    public void setEvenlySpaceWordsEnabled(boolean enable) {
        mOptionArray[Index.EvenlySpaceWords.ordinal()] = (enable) ? 1 : 0;
        saveData();
    }

    public void setFixShapeLettersEnabled(boolean enable) {
        mOptionArray[Index.FixShapeLetters.ordinal()] = (enable) ? 1 : 0;
        saveData();
    }

    @Override
    public boolean replace(String value) {
        return replace(mOptionArray, value);
    }

    public void set(SettingStraightenData setting) {
        // Each setter saves on its own, so copying writes the string four times.
        setStraightenEnabled(setting.getStraightenEnabled());
        setAlignLettersEnabled(setting.getAlignLettersEnabled());
        setEvenlySpaceWordsEnabled(setting.getEvenlySpaceWordsEnabled());
        setFixShapeLettersEnabled(setting.getFixShapeLettersEnabled());
    }

    @Override
    public String getInfoString() {
        StringBuilder sb = new StringBuilder();
        // Each Integer is unboxed here, so a null entry would throw NullPointerException.
        for (int i : mOptionArray) {
            sb.append(i).append(DIVIDE);
        }
        return sb.toString();
    }
}
