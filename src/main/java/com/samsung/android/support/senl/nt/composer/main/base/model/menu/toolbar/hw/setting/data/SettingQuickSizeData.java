/*
 * Keeps the three quick-pick pen sizes as integers and persists them as one ';'-separated string
 * under a single preference key. The constructor loads defaults and then restores the stored
 * string over them. When stored data fails to parse, onException puts every slot back to its
 * default. setSize writes one slot and then saves all three.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import androidx.annotation.IntRange;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingQuickSizeData extends AbsMigrationPolicy<SettingQuickSizeData.QuickSize[]> {
    private static final String TAG = Logger.createTag("SettingQuickSizeData");

    private static final String DIVIDE = ";";
    private static final int QUICK_SIZE_MAX = 3;
    private static final String KEY_SETTING_QUICK_SIZE = "KEY_SETTING_QUICK_SIZE";

    /**
     * Filled with defaults before restore, so every slot holds a QuickSize once construction
     * finishes.
     */
    private final QuickSize[] mQuickSize = new QuickSize[QUICK_SIZE_MAX];

    public static class QuickSize {
        int mSize;

        public void setSize(int size) {
            mSize = size;
        }

        /**
         * Throws NumberFormatException for text that is not an integer, the empty string included.
         */
        public void setSize(String size) {
            mSize = Integer.parseInt(size);
        }

        public int getSize() {
            return mSize;
        }

        public String getString() {
            return Integer.toString(mSize);
        }

        public QuickSize(int size) {
            setSize(size);
        }

        public QuickSize(String size) {
            setSize(size);
        }
    }

    public void setSize(@IntRange(from = 0, to = QUICK_SIZE_MAX - 1) int index,
            @IntRange(from = 0, to = 100)
                    int size) {
        // The @IntRange hints are not enforced at runtime. An index outside 0..2 throws
        // ArrayIndexOutOfBoundsException, and size is stored exactly as given.
        mQuickSize[index].setSize(size);
        saveData(getInfoString());
    }

    public int getSize(@IntRange(from = 0, to = QUICK_SIZE_MAX - 1) int index) {
        return mQuickSize[index].getSize();
    }

    public boolean isEquals(@IntRange(from = 0, to = QUICK_SIZE_MAX - 1) int index, int size) {
        return mQuickSize[index].getSize() == size;
    }

    public SettingQuickSizeData() {
        super(KEY_SETTING_QUICK_SIZE);
        loadDefault(mQuickSize);
        restore(mQuickSize);
    }

    @Override
    public void loadDefault(QuickSize[] variable) {
        for (int i = 0; i < variable.length; i++) {
            variable[i] = new QuickSize(Default.QUICK_SIZE[i]);
        }
    }

    @Override
    public void loadPreference(QuickSize[] variable, String preferenceValue) {
        LoggerBase.i(TAG, "loadPreference : " + preferenceValue);
        // For example "5;10;20;" splits into three tokens, because the trailing empty token is
        // dropped. More than three tokens is rejected. Fewer overwrite only the leading slots, and
        // the rest keep their current values.
        String[] tokens = preferenceValue.split(DIVIDE);
        if (tokens.length > variable.length) {
            throw new IndexOutOfBoundsException("stored data is bigger then variable array");
        }
        for (int i = 0; i < tokens.length; i++) {
            variable[i] = new QuickSize(tokens[i]);
        }
    }

    @Override
    public void migrate(QuickSize[] variable, LegacyVersionException e) {
        loadPreference(variable, e.getValue());
    }

    @Override
    public void onException(QuickSize[] variable, Exception e) {
        // Resets every slot rather than only the ones that failed, so a partly parsed string
        // leaves no mix of stored and default sizes.
        loadDefault(variable);
    }

    @Override
    public void store(QuickSize[] variable) {
        saveData(getInfoString());
    }

    @Override
    public boolean replace(String value) {
        return replace(mQuickSize, value);
    }

    @Override
    public String getInfoString() {
        StringBuilder sb = new StringBuilder();
        // For example sizes 5, 10 and 20 produce "5;10;20;", which loadPreference reads back.
        for (QuickSize quickSize : mQuickSize) {
            sb.append(quickSize.getString()).append(DIVIDE);
        }
        return sb.toString();
    }
}
