/*
 * Base for policies that persist one setting of type T as a string under a preference key and
 * restore it later. restore reads the latest stored string and passes it to the subclass parser,
 * and parse failures fall back to loadDefault. A LegacyVersionException instead loads defaults and
 * then, if migration is supported, runs migrate followed by store. Writes go through saveData,
 * which blockSave suppresses until applySave lifts the block.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public abstract class AbsMigrationPolicy <T> {
    private static final String TAG = Logger.createTag("AbsMigrationPolicy");
    private final String mPreferenceKey;
    /**
     * Set by blockSave and cleared by applySave; while true, saveData writes nothing.
     */
    private boolean mIsSkipSave = false;
    private boolean mIsSupportMigration = true;

    public AbsMigrationPolicy(@NonNull String key){
        mPreferenceKey = key;
    }

    public AbsMigrationPolicy(@NonNull String key, boolean isSupportMigration){
        this(key);
        mIsSupportMigration = isSupportMigration;
    }

    public abstract void loadDefault(T object);
    public abstract void loadPreference(T object, String preferenceValue);

    public abstract void migrate(T object, LegacyVersionException exception);
    public abstract void store(T object);

    public abstract String getInfoString();

    /**
     * Any exception from migrate or store ends in onException, which reloads defaults, so a failed
     * migration leaves default values rather than partly migrated ones.
     */
    public void migration(T object, LegacyVersionException exception) {
        try {
            migrate(object, exception);
            store(object);
        } catch (Exception e) {
            onException(object, e);
        }
    }

    /**
     * Only IndexOutOfBoundsException is caught here, turning into a default reload and a false
     * result.
     */
    public boolean replace(T object, String data) {
        try {
            loadPreference(object, data);
            return true;
        } catch (IndexOutOfBoundsException e) {
            onException(object, e);
            return false;
        }
    }

    public abstract boolean replace(String data);

    public void blockSave() {
        mIsSkipSave = true;
    }

    public void applySave() {
        mIsSkipSave = false;
    }

    /**
     * The block is lifted first so that the following saveData call actually writes the value.
     */
    public void applySave(String preferenceValue) {
        applySave();
        saveData(preferenceValue);
    }

    public void onException(T object, Exception exception) {
        LoggerBase.e(TAG, "onException : " + exception.getMessage());
        loadDefault(object);
    }

    public void restore(T object) {
        try {
            loadPreference(object, SPenPreferenceResolver.getLatestString(mPreferenceKey));
        } catch (NoSuchFieldException | IndexOutOfBoundsException | ClassCastException | NumberFormatException e) {
            onException(object, e);
        } catch (LegacyVersionException e) {
            // Defaults are loaded before migrating so migrate starts from a complete object. When
            // migration is not supported, the defaults are kept and nothing is stored.
            loadDefault(object);
            if (mIsSupportMigration) {
                migration(object, e);
            }
        }
    }

    public void saveData(String preferenceValue) {
        if (mIsSkipSave) {
            return;
        }

        SPenPreferenceResolver.setString(getPreferenceKey(), preferenceValue);
    }

    public String getPreferenceKey() {
        return mPreferenceKey;
    }

    public boolean isSkipSave() {
        return mIsSkipSave;
    }
}
