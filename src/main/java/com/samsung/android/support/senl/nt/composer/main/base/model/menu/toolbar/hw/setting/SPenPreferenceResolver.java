/*
 * Reads and writes S Pen setting values kept in versioned preference files, each named by an
 * SPenVersion.Version. The plain getters, setters and listener calls all use the file of
 * SPenVersion.Version.DEFAULT. getInt with a version argument and getLatestString can also read
 * older files. getLatestString walks from a target version down through older ones until it finds
 * a non-empty string, so a caller can tell, through LegacyVersionException, that a value still
 * lives only in a legacy file.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting;

import android.content.SharedPreferences;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;

public class SPenPreferenceResolver {

    private static SharedPreferencesCompat getSettingPreferences() {
        return getSettingPreferences(SPenVersion.Version.DEFAULT);
    }

    public static int getInt(String key, int def) {
        return getSettingPreferences().getInt(key, def);
    }

    public static String getLatestString(String key) throws LegacyVersionException, NoSuchFieldException {
        return getLatestString(SPenVersion.Version.DEFAULT, key);
    }

    public static int getInt(SPenVersion.Version version, String key, int def) {
        return getSettingPreferences(version).getInt(key, def);
    }

    /**
     * Example with target DEFAULT (V4_4): V4_4 holds "" and V4_2 holds "x", so this throws
     * LegacyVersionException(V4_2, "x"). With a target older than DEFAULT, even a hit in the
     * target itself is thrown as legacy. A stored empty string counts as missing. Empty all the
     * way down to V1_5 ends in NoSuchFieldException.
     */
    public static String getLatestString(SPenVersion.Version target, String key) throws LegacyVersionException, NoSuchFieldException {
        SPenVersion.Version next = target;
        String value;
        do {
            value = getSettingPreferences(next).getString(key, "");
            if (!value.isEmpty()) {
                if (next.equals(SPenVersion.Version.DEFAULT)) {
                    return value;
                } else {
                    throw new LegacyVersionException(next, value);
                }
            }

            next = previousVersion(next);
        } while (next != null);

        throw new NoSuchFieldException("has no preference value");
    }

    /**
     * Steps one version older by indexing values() with ordinal - 1, which works because each
     * ordinal equals its position in values(); V1_5 (ordinal 0) gives null, which ends the walk.
     */
    private static SPenVersion.Version previousVersion(SPenVersion.Version version) {
        return version.ordinal() > 0 ? SPenVersion.Version.values()[version.ordinal() - 1] : null;
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSettingPreferences().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return getSettingPreferences().getString(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        getSettingPreferences().putBoolean(key, value);
    }

    private static SharedPreferencesCompat getSettingPreferences(SPenVersion.Version version) {
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance(version.getPreference());
        return prefs;
    }

    public static void setString(String key, String value) {
        getSettingPreferences().putString(key, value);
    }

    public static void setInt(String key, int value) {
        getSettingPreferences().putInt(key, value);
    }

    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSettingPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSettingPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
