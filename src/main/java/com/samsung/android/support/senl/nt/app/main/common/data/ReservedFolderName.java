/*
 * Gathers the localized text of one string resource across every available locale into a static
 * list, and answers whether a folder name exactly matches any of those texts. The first build
 * records each distinct text as a key in one preferences store and then sets a done flag in
 * another. Later lookups reload the list from the stored keys instead of walking the locales
 * again. isReservedFolderForDataSet builds on the caller's thread when the flag is unset.
 * isReservedFolderForLayoutSet instead starts a background thread and answers false until that
 * build has run. Every read and write of the static list happens under the class lock.
 */
package com.samsung.android.support.senl.nt.app.main.common.data;

import android.content.Context;
import android.content.res.Configuration;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReservedFolderName {
    private static final String BUILDED_PREFS_NAME = "builded_prefs_screen_off_memo_name";
    private static final String IS_BUILDED = "is_screen_off_memo_builded";
    private static final String RESERVED_PREFS_NAME = "reserved_prefs_screen_off_memo_name";
    private static final String TAG = "ReservedFolderName";
    /**
     * Null until the first build or reload; it holds each distinct localized text once.
     */
    private static List<String> mReservedStringList;

    /**
     * Runs the locale build off the caller's thread. It checks the flag again under the class
     * lock, so a build that finished on another path makes this one return without rebuilding.
     */
    public static class MakeInstanceThread implements Runnable {
        final Context mContext;

        public MakeInstanceThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            MainLogger.i(TAG, "MakeInstanceThread start");
            synchronized (ReservedFolderName.class) {
                if (isBuiltReservedFolder()) {
                    return;
                }
                excuteReservedFolderName(this.mContext);
            }
            MainLogger.i(TAG, "MakeInstanceThread end");
        }
    }

    /**
     * Returns true only when the flag was unset and a build thread was started, which tells the
     * caller that the list is not ready yet. The flag is read outside the lock, so two callers may
     * both start threads, but the recheck in run keeps the second from rebuilding.
     */
    private static boolean buildReservedFolder(Context context) {
        if (!isBuiltReservedFolder()) {
            MakeInstanceThread thread = new MakeInstanceThread(context);
            new SenlThreadFactory("ReservedFolderName").newThread(thread).start();
            return true;
        }
        return false;
    }

    /**
     * Replaces the list with a fresh one and, for each locale, reads the resource through a
     * context configured for that locale; duplicate texts from different locales are skipped.
     */
    private static void excuteReservedFolderName(Context context) {
        MainLogger.i(TAG, "ReservedFolderName start");
        mReservedStringList = new ArrayList<>();
        Locale[] locales = Locale.getAvailableLocales();
        // A copy is used so that setLocale does not alter the configuration held by the context's
        // resources.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        for (Locale locale : locales) {
            configuration.setLocale(locale);
            String screenOffMemoName = context.createConfigurationContext(configuration).getResources().getString(R.string.string_screen_off_memo);
            if (!mReservedStringList.contains(screenOffMemoName)) {
                mReservedStringList.add(screenOffMemoName);
                SharedPreferencesCompat.getInstance(RESERVED_PREFS_NAME).edit().putString(screenOffMemoName, "");
            }
        }
        SharedPreferencesCompat.getInstance(RESERVED_PREFS_NAME).edit().apply();
        // The flag is written only after the whole loop and the apply, so a build that stops early
        // leaves the flag unset and runs again next time.
        SharedPreferencesCompat.getInstance(BUILDED_PREFS_NAME).putBoolean(IS_BUILDED, true);
        MainLogger.i(TAG, "ReservedFolderName end");
    }

    private static boolean isBuiltReservedFolder() {
        return SharedPreferencesCompat.getInstance(BUILDED_PREFS_NAME).getBoolean(IS_BUILDED, false);
    }

    /**
     * When the flag is unset this walks every available locale on the caller's thread while it
     * holds the lock. Otherwise it makes sure the list is loaded from preferences. The match uses
     * List.contains, so it is exact and case-sensitive.
     */
    public static boolean isReservedFolderForDataSet(Context context, String folderName) {
        boolean isBuilding;
        boolean equals;
        synchronized (ReservedFolderName.class) {
            isBuilding = isBuiltReservedFolder();
            if (!isBuilding) {
                excuteReservedFolderName(context);
            } else {
                setReservedString(context);
            }
            MainLogger.i(TAG, "isReservedFolderForDataSet# folderName : " + MainLogger.getEncode(folderName) + " isBuilding " + isBuilding);
            equals = mReservedStringList.contains(folderName);
        }
        return equals;
    }

    /**
     * On the first call after install this starts the background build and reports false, so a
     * reserved name can be reported as not reserved until the build completes.
     */
    public static boolean isReservedFolderForLayoutSet(Context context, String folderName) {
        if (buildReservedFolder(context)) {
            MainLogger.i(TAG, "isReservedFolderForLayoutSet isBuilding # folderName : " + MainLogger.getEncode(folderName));
            return false;
        }
        MainLogger.i(TAG, "isReservedFolderForLayoutSet# folderName : " + MainLogger.getEncode(folderName));
        setReservedString(context);
        synchronized (ReservedFolderName.class) {
            return mReservedStringList.contains(folderName);
        }
    }

    /**
     * Loads the list only once: if the list is already non-null, nothing happens, and if the
     * context is null the list is left as it was. Keys are read from the platform preferences file
     * named RESERVED_PREFS_NAME in private mode (0).
     */
    private static synchronized void setReservedString(Context context) {
        synchronized (ReservedFolderName.class) {
            if (mReservedStringList == null) {
                if (context == null) {
                    return;
                }
                mReservedStringList = new ArrayList<>();
                Map<String, ?> map = context.getSharedPreferences(RESERVED_PREFS_NAME, 0).getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    mReservedStringList.add(entry.getKey());
                }
                // An empty store supplies no names, so the list is rebuilt from the resources
                // instead.
                if (mReservedStringList.isEmpty()) {
                    excuteReservedFolderName(context);
                }
            }
        }
    }
}
