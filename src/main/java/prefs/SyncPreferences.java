package prefs;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

/** The sync's stored values: last sync times and whether a sync is still needed. */
public final class SyncPreferences {
    private SyncPreferences() {
    }

    public static void setStringPreference(String prefName, String key, String value) {
        SharedPreferencesCompat.getInstance(prefName).putString(key, value);
    }

    /** What util.SyncUtils.isNeededToSync reads. */
    public static void setNeededToSync2(Context context, Boolean needed) {
        context.getSharedPreferences("SyncService", Context.MODE_PRIVATE).edit().putBoolean("NeedToSync", needed).apply();
    }

    public static String getStringPreference(String prefName, String key, String defaultValue) {
        return util.SyncUtils.getStringPreference(prefName, key, defaultValue);
    }

    public static void saveStringPreference(String prefName, String key, String value) {
        util.SyncUtils.saveStringPreference(prefName, key, value);
    }

    public static void saveLongPreference(long value, String prefName, String key) {
        util.SyncUtils.saveLongPreference(value, prefName, key);
    }

    public static void saveBooleanPreference(String prefName, String key, boolean value) {
        util.SyncUtils.saveBooleanPreference(prefName, key, value);
    }

    /** The notes' change point on the server, from which the next note sync reads the changes. */
    public static void setSyncV2ChangePoint(String value) {
        util.SyncUtils.setSyncV2ChangePoint(value);
    }

    /** The last sync stopped because notes were being converted. */
    public static void setCancelledByConverting(Context context, Boolean cancelled) {
        context.getSharedPreferences("SyncService", Context.MODE_PRIVATE).edit().putBoolean("CancelledByConverting", cancelled).apply();
    }
}
