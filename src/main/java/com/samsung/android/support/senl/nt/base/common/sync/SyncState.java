/*
 * Static helpers for sync flags, kept in four preference stores and one memory field. The
 * app-update-needed and clear-WDoc-sync-time flags live in the "syncState" file, read through a
 * Context. The update check deadline, store connection and co-edit cleanup flags live in the
 * "Settings" store. Two separate don't-sync stores map a docUuid to a server timestamp, one for
 * new notes and one for old notes. setAppUpdateNeeded(true) also sets the clear-WDoc flag, but
 * passing false leaves that flag as it was. The WiFi failure flag is never written to storage.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;

public class SyncState {
    private static final String TAG = "SyncState";
    private static final String SYNC_PREFERENCE_SYNC_STATE_NAME = "syncState";
    private static final String SYNC_PREFERENCE_APP_UPDATE_NEEDED_KEY = "isAppUpdateNeeded";
    private static final String SYNC_PREFERENCE_APP_UPDATE_CHECK_PERIOD = "isAppUpdateCheckPeriod";
    private static final String SYNC_PREFERENCE_APP_UPDATE_STORE_CONNECTED = "isAppUpdateStoreConnected";
    private static final String SYNC_PREFERENCE_CLEAR_INVALID_COEDIT_NOTES = "isClearInvalidCoEditNotes";
    private static final String SYNC_PREFERENCE_LAST_WDOC_SYNCTIME_TO_BE_CLEAR_KEY = "isLastWDocSyncTimeToBeClear";
    /**
     * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, one week; the 1L makes the product a long.
     */
    private static final long UPDATE_CHECK_PERIOD_WEEK = (1L * 1000 * 60 * 60 * 24 * 7);
    /**
     * Held only in memory, so it starts false in every new process. It is changed only by
     * setWiFiNetworkFailed.
     */
    private static boolean isWiFiNetworkFailed = false;

    /**
     * SharedPreference for SDOCX SyncControl
     */
    private static final String SYNC_CONTROL_SDOCX_DONT_SYNC_NAME = "SyncControlSDocxDontSync";

    /**
     * SharedPreference for SDOC SyncControl
     */
    private static final String SYNC_CONTROL_SDOC_DONT_SYNC_NAME = "SyncControlSDocDontSync";

    /**
     * set isAppUpdateNeeded boolean value
     */
    public static void setAppUpdateNeeded(Context context, boolean isNeeded) {
        // The log line records the new value and the caller, which CommonUtils.getCallee picks
        // from the current stack trace.
        StringBuilder sb = new StringBuilder();
        sb.append("setAppUpdateNeeded() : isNeeded = ");
        sb.append(isNeeded);
        sb.append(", callee: ");
        sb.append(CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        Debugger.f(TAG, sb.toString());

        SharedPreferences.Editor editor = context.getSharedPreferences(
                SYNC_PREFERENCE_SYNC_STATE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(SYNC_PREFERENCE_APP_UPDATE_NEEDED_KEY, isNeeded);
        // apply updates the in-memory preferences at once and writes to disk later.
        // isAppUpdateNeeded therefore sees the new value immediately.
        editor.apply();

        /*
         * When an update is needed, also mark the last WDoc sync time to be cleared.
         */
        if (isNeeded) {
            // A call with false does not reset the flag; only
            // setLastWDocSyncTimeToBeClear(context, false) does.
            setLastWDocSyncTimeToBeClear(context, true);
        }
    }

    /**
     * Stores serverTimeStamp under docUuid in the SDOCX store. A later call for the same docUuid
     * overwrites the earlier timestamp.
     */
    public static void addDontSyncNewNote(String docUuid, long serverTimeStamp) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance(SYNC_CONTROL_SDOCX_DONT_SYNC_NAME);
        sharedPreferencesCompat.putLong(docUuid, serverTimeStamp);
    }

    /**
     * Same as addDontSyncNewNote but in the separate SDOC store, so one docUuid can have an entry
     * in each store.
     */
    public static void addDontSyncOldNote(String docUuid, long serverTimeStamp) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance(SYNC_CONTROL_SDOC_DONT_SYNC_NAME);
        sharedPreferencesCompat.putLong(docUuid, serverTimeStamp);
    }

    /**
     * @return check period of App Update
     */
    public static long getAppUpdateCheckPeriod() {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance("Settings");
        // The stored value is an absolute deadline, not a duration: now + one week, as written by
        // setAppUpdateCheckPeriod. It is 0 if never set, so any current time is past it.
        return sharedPreferencesCompat.getLong(SYNC_PREFERENCE_APP_UPDATE_CHECK_PERIOD, 0);
    }

    public static long getDontSyncNewNote(String docUuid) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance(SYNC_CONTROL_SDOCX_DONT_SYNC_NAME);
        // Returns 0 for a docUuid with no entry, which cannot be told apart from a stored 0.
        return sharedPreferencesCompat.getLong(docUuid, 0);
    }

    public static long getDontSyncOldNote(String docUuid) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance(SYNC_CONTROL_SDOC_DONT_SYNC_NAME);
        // Reads the SDOC store, with the same 0 default as getDontSyncNewNote.
        return sharedPreferencesCompat.getLong(docUuid, 0);
    }

    public static int getStoreConnected() {
        SharedPreferencesCompat preferenceCompat =
                SharedPreferencesCompat.getInstance("Settings");
        // Returns 1 if setStoreConnected was last called with true, otherwise 0, including when it
        // was never called.
        return preferenceCompat.getInt(SYNC_PREFERENCE_APP_UPDATE_STORE_CONNECTED, 0);
    }

    /**
     * get isAppUpdateNeeded boolean value
     *
     * @return value
     */
    public static boolean isAppUpdateNeeded(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SYNC_PREFERENCE_SYNC_STATE_NAME,
                Context.MODE_PRIVATE);
        // Reads the same "syncState" file that setAppUpdateNeeded writes; returns false when the
        // key is absent.
        return pref.getBoolean(SYNC_PREFERENCE_APP_UPDATE_NEEDED_KEY, false);
    }

    public static boolean isClearInvalidCoEditNotes() {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance("Settings");
        // Returns false until setClearInvalidCoEditNotes(true) has been called.
        return sharedPreferencesCompat.getBoolean(SYNC_PREFERENCE_CLEAR_INVALID_COEDIT_NOTES,
                false);
    }

    public static boolean isLastWDocSyncTimeToBeClear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SYNC_PREFERENCE_SYNC_STATE_NAME,
                Context.MODE_PRIVATE);
        // Set to true either directly or by setAppUpdateNeeded(true); returns false when the key
        // is absent.
        return pref.getBoolean(SYNC_PREFERENCE_LAST_WDOC_SYNCTIME_TO_BE_CLEAR_KEY, false);
    }

    public static boolean isWiFiNetworkFailed() {
        return isWiFiNetworkFailed;
    }

    public static void removeDontSyncNewNote(String docUuid) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance(SYNC_CONTROL_SDOCX_DONT_SYNC_NAME);
        // Removes only the SDOCX-store entry for docUuid; any SDOC-store entry for it stays.
        sharedPreferencesCompat.remove(docUuid);
    }

    public static void removeDontSyncOldNote(String docUuid) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance(SYNC_CONTROL_SDOC_DONT_SYNC_NAME);
        // Removes only the SDOC-store entry for docUuid; any SDOCX-store entry for it stays.
        sharedPreferencesCompat.remove(docUuid);
    }

    public static void setAppUpdateCheckPeriod() {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance("Settings");
        // For example, if currentTimeMillis is 1,000, the stored deadline is 604,801,000. Calling
        // this again pushes the deadline one week past the new current time.
        sharedPreferencesCompat.putLong(SYNC_PREFERENCE_APP_UPDATE_CHECK_PERIOD,
                System.currentTimeMillis() + UPDATE_CHECK_PERIOD_WEEK);
    }

    public static void setClearInvalidCoEditNotes(boolean clear) {
        SharedPreferencesCompat sharedPreferencesCompat =
                SharedPreferencesCompat.getInstance("Settings");
        // Writes to the "Settings" store that isClearInvalidCoEditNotes reads.
        sharedPreferencesCompat.putBoolean(SYNC_PREFERENCE_CLEAR_INVALID_COEDIT_NOTES, clear);
    }

    public static void setLastWDocSyncTimeToBeClear(Context context, boolean isClear) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SYNC_PREFERENCE_SYNC_STATE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(SYNC_PREFERENCE_LAST_WDOC_SYNCTIME_TO_BE_CLEAR_KEY, isClear);
        // Writes through apply, like setAppUpdateNeeded; this is the only path that sets the flag
        // back to false.
        editor.apply();
    }

    public static void setStoreConnected(boolean connect) {
        SharedPreferencesCompat preferenceCompat =
                SharedPreferencesCompat.getInstance("Settings");
        // Stored as int 1 or 0 rather than as a boolean, which is why getStoreConnected returns an
        // int.
        preferenceCompat.putInt(SYNC_PREFERENCE_APP_UPDATE_STORE_CONNECTED, connect ? 1 : 0);
    }

    public static void setWiFiNetworkFailed(boolean isFailed) {
        isWiFiNetworkFailed = isFailed;
    }
}
