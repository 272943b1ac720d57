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
}
