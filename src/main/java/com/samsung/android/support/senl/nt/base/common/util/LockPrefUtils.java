/*
 * Stores and reads the note lock's settings in Android SharedPreferences: the password hash and
 * salt, whether fingerprint or iris unlock is enabled, available or changed, the biometric unique
 * IDs with their times, the unlock try count and the block end times. Most flags sit in the app's
 * default preferences file. Hash and salt sit in a private file named "UserAuthInfo", and each
 * biometric ID or time has its own file, all using one shared key. getOldUserInfo moves hash and
 * salt from the default file into UserAuthInfo, and backUpData copies them, the version and both
 * use flags into a file the caller names. Every method is static and keeps no state of its own.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashSet;
import java.util.Set;

/**
 * Each getter supplies a fallback (0, false, "", an empty set or null) that is returned when the
 * key has never been written.
 */
public class LockPrefUtils {
    /**
     * Key in the default preferences for a long that reads as 0 until set.
     */
    public static final String BLOCK_END_TIME = "BlockEndTime";
    public static final String BLOCK_END_TIME_BIOMETRIC = "BlockEndTimeBiometric";

    /**
     * Key in the default preferences whose value getLocalPasswordOwnerGuid converts to a SHA-256
     * hash on first read.
     */
    public static final String LOCAL_PASSWORD_OWNER_GUID = "local_password_owner";
    /**
     * Key inside the "UserIdForSync" file, which is named by the constant below.
     */
    private static final String SYNC_PREFERENCE_LOCAL_PASSWORD_USER_ID_KEY = "UserIdForLocalPasswordKey";
    private static final String SYNC_PREFERENCE_USER_ID_NAME = "UserIdForSync";
    private static final String TAG = "LockPrefUtils";
    public static final String PREF_AVAILABLE_FINGERPRINT = "AvailableFingerprint_SEC";
    public static final String PREF_AVAILABLE_IRIS = "AvailableIris";
    /**
     * Shared key used inside all four biometric ID and time files; in the time files it holds a
     * long, not an ID.
     */
    public static final String PREF_BIOMETRICS_UNIQUE_ID_KEY = "UniqueID_Key";
    public static final String PREF_FINGERPRINT_CHANGED = "FingerprintChanged";
    /**
     * Used as a preferences file name, not as a key; the same holds for the three ID and time
     * constants that follow.
     */
    public static final String PREF_FINGERPRINT_UNIQUE_ID = "FingerprintUniqueID";
    public static final String PREF_FINGERPRINT_UNIQUE_TIME = "FingerprintUniqueTime";
    public static final String PREF_IRIS_CHANGED = "IrisChanged";
    public static final String PREF_IRIS_UNIQUE_ID = "IrisUniqueID";
    public static final String PREF_IRIS_UNIQUE_TIME = "IrisUniqueTime";
    /**
     * File that holds the hash and salt, separate from the default preferences.
     */
    private static final String PREF_NAME_USER_AUTH_INFO = "UserAuthInfo";
    private static final String PREF_NAME_VERSION_NAME = "VersionName";
    private static final String PREF_NOTES_PASSWORD_HASH = "NotesPasswordHash";
    private static final String PREF_NOTES_PASSWORD_SALT = "NotesPasswordSalt";
    public static final String PREF_OLD_BIOMETRIC_METHOD_BLOCK_END_TIME = "OldBiometricMethodBlockEndTime";

    public static final String PREF_OLD_BIOMETRIC_METHOD_FAIL_COUNT = "OldBiometricMethodFailCount";
    public static final String PREF_UNLOCK_TRY_COUNT = "UNLOCK_TRY_COUNT";
    private static final String PREF_USE_FINGERPRINT = "UseFingerprint_SEC";
    private static final String PREF_USE_IRIS = "UseIris";

    /**
     * Reads from UserAuthInfo and returns "" when no hash has been stored there.
     */
    public static String getPrefNotesPasswordHash(Context context) {
        return getPrefNotesPasswordHash(context, PREF_NAME_USER_AUTH_INFO);
    }

    public static String getPrefNotesPasswordSalt(Context context) {
        return getPrefNotesPasswordSalt(context, PREF_NAME_USER_AUTH_INFO);
    }

    /**
     * The prefName parameter lets a caller read the same key from a file written by backUpData.
     */
    public static String getPrefNotesPasswordHash(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(PREF_NOTES_PASSWORD_HASH, "");
    }

    public static String getPrefNotesPasswordSalt(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(PREF_NOTES_PASSWORD_SALT, "");
    }

    /**
     * Writes a copy into the prefName file: the app version from PackageManagerCompat, the given
     * hash and salt, and the current fingerprint and iris use flags. Biometric IDs, times and
     * counters are not copied.
     */
    public static boolean backUpData(Context context, String prefName, String notesPasswordHash, String notesPasswordSalt) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_NAME_VERSION_NAME, PackageManagerCompat.getInstance().getVersionInfo(context));
        editor.putString(PREF_NOTES_PASSWORD_HASH, notesPasswordHash);
        editor.putString(PREF_NOTES_PASSWORD_SALT, notesPasswordSalt);

        // The use flags are read from the default preferences and are written as false when they
        // were never set.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor.putBoolean(PREF_USE_FINGERPRINT, defaultSharedPreferences.getBoolean(PREF_USE_FINGERPRINT, false));
        editor.putBoolean(PREF_USE_IRIS, defaultSharedPreferences.getBoolean(PREF_USE_IRIS, false));

        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result; the setters below use apply and return nothing.
        return editor.commit();
    }

    public static long getBlockEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(BLOCK_END_TIME, 0);
    }

    public static long getBlockEndTimeBiometric(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(BLOCK_END_TIME_BIOMETRIC, 0);
    }

    /**
     * Returns the stored owner value in hashed form. A value that HashUtils.isHashed rejects,
     * including the "" of an unset key, is hashed with SHA-256 and written back, so later calls
     * find it already hashed and return it unchanged.
     */
    public static String getLocalPasswordOwnerGuid(Context context) {
        String id = PreferenceManager.getDefaultSharedPreferences(context).getString(LOCAL_PASSWORD_OWNER_GUID, "");
        if (!HashUtils.isHashed(id)) {
            id = HashUtils.generateSha256(id);
            // The write-back goes through apply, so the caller gets the hash at once even if the
            // disk write is still pending.
            setLocalPasswordOwnerGuid(context, id);
        }
        return id;
    }

    /**
     * Reads from the separate "UserIdForSync" file rather than the default preferences; returns ""
     * when unset.
     */
    public static String getLocalUserID(Context context) {
        return context.getSharedPreferences(SYNC_PREFERENCE_USER_ID_NAME, Context.MODE_PRIVATE).getString(SYNC_PREFERENCE_LOCAL_PASSWORD_USER_ID_KEY, "");
    }

    public static long getOldBiometricMethodBlockEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_OLD_BIOMETRIC_METHOD_BLOCK_END_TIME, 0);
    }

    public static int getOldBiometricMethodFailCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_OLD_BIOMETRIC_METHOD_FAIL_COUNT, 0);
    }

    /**
     * Moves the hash and salt from the default preferences into UserAuthInfo, despite the
     * getter-style name. A key missing from the default file is written to UserAuthInfo as "".
     */
    public static void getOldUserInfo(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor1 = context.getSharedPreferences(PREF_NAME_USER_AUTH_INFO, Context.MODE_PRIVATE).edit();
        editor1.putString(PREF_NOTES_PASSWORD_HASH, defaultSharedPreferences.getString(PREF_NOTES_PASSWORD_HASH, ""));
        editor1.putString(PREF_NOTES_PASSWORD_SALT, defaultSharedPreferences.getString(PREF_NOTES_PASSWORD_SALT, ""));
        // apply updates the in-memory copy at once, so reads from UserAuthInfo later in this
        // process see the moved values before they reach disk.
        editor1.apply();

        // The keys are removed only after the copy has been queued. Removing them first would make
        // the copy read "" for both.
        SharedPreferences.Editor editor2 = defaultSharedPreferences.edit();
        editor2.remove(PREF_NOTES_PASSWORD_HASH);
        editor2.remove(PREF_NOTES_PASSWORD_SALT);
        editor2.apply();
    }

    public static boolean getPrefAvailableFingerprint(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AVAILABLE_FINGERPRINT, false);
    }

    public static boolean getPrefAvailableIris(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AVAILABLE_IRIS, false);
    }

    public static boolean getPrefFingerprintChanged(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_FINGERPRINT_CHANGED, false);
    }

    /**
     * Returns an empty HashSet when no IDs are stored. A set that did come from storage is the
     * preferences' own instance and should not be modified in place.
     */
    public static Set<String> getPrefFingerprintUniqueId(Context context) {
        return context.getSharedPreferences(PREF_FINGERPRINT_UNIQUE_ID, Context.MODE_PRIVATE).getStringSet(PREF_BIOMETRICS_UNIQUE_ID_KEY, new HashSet<>());
    }

    /**
     * The time lives in its own file under the shared ID key and reads as 0 when unset.
     */
    public static long getPrefFingerprintUniqueTime(Context context) {
        return context.getSharedPreferences(PREF_FINGERPRINT_UNIQUE_TIME, Context.MODE_PRIVATE).getLong(PREF_BIOMETRICS_UNIQUE_ID_KEY, 0);
    }

    public static boolean getPrefIrisChanged(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_IRIS_CHANGED, false);
    }

    /**
     * Unlike the fingerprint ID set, an unset iris ID returns null, so callers must handle null.
     */
    public static String getPrefIrisUniqueId(Context context) {
        return context.getSharedPreferences(PREF_IRIS_UNIQUE_ID, Context.MODE_PRIVATE).getString(PREF_BIOMETRICS_UNIQUE_ID_KEY, null);
    }

    public static long getPrefIrisUniqueTime(Context context) {
        return context.getSharedPreferences(PREF_IRIS_UNIQUE_TIME, Context.MODE_PRIVATE).getLong(PREF_BIOMETRICS_UNIQUE_ID_KEY, 0);
    }

    public static boolean getPrefUseFingerprint(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_USE_FINGERPRINT, false);
    }

    public static boolean getPrefUseIris(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_USE_IRIS, false);
    }

    public static int getUnlockTryCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_UNLOCK_TRY_COUNT, 0);
    }

    /**
     * Tests only whether getSharedPreferences returned null; a file with no keys in it still
     * counts as not null.
     */
    public static boolean isPrefUserAuthInfoNull(Context context) {
        return context.getSharedPreferences(PREF_NAME_USER_AUTH_INFO, Context.MODE_PRIVATE) == null;
    }

    /**
     * Overwrites the stored block end time; getBlockEndTime returns 0 until this has been called
     * once.
     */
    public static void setBlockEndTime(Context context, long blockEndTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(BLOCK_END_TIME, blockEndTime);
        editor.apply();
    }

    public static void setBlockEndTimeBiometric(Context context, long blockEndTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(BLOCK_END_TIME_BIOMETRIC, blockEndTime);
        editor.apply();
    }

    public static void setLocalPasswordOwnerGuid(Context context, String ownerGuid) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOCAL_PASSWORD_OWNER_GUID, ownerGuid);
        editor.apply();
    }

    /**
     * Logs the new value at debug level before storing it.
     */
    public static void setOldBiometricMethodBlockEndTime(Context context, long blockEndTime) {
        LoggerBase.d(TAG, "setOldBiometricMethodBlockEndTime : " + blockEndTime);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(PREF_OLD_BIOMETRIC_METHOD_BLOCK_END_TIME, blockEndTime);
        editor.apply();
    }

    /**
     * Logs the new count at debug level and overwrites the stored count; nothing here increments
     * it, so callers pass the full value.
     */
    public static void setOldBiometricMethodFailCount(Context context, int failCount) {
        LoggerBase.d(TAG, "setOldBiometricMethodFailCount : " + failCount);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(PREF_OLD_BIOMETRIC_METHOD_FAIL_COUNT, failCount);
        editor.apply();
    }

    /**
     * Only ever stores true; no method here sets the availability flag back to false.
     */
    public static void setPrefAvailableFingerprint(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_AVAILABLE_FINGERPRINT, true);
        editor.apply();
    }

    /**
     * Same pattern as setPrefAvailableFingerprint: the iris availability flag can only be turned
     * on here.
     */
    public static void setPrefAvailableIris(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_AVAILABLE_IRIS, true);
        editor.apply();
    }

    public static void setPrefFingerprintChanged(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_FINGERPRINT_CHANGED, enabled);
        editor.apply();
    }

    /**
     * Replaces the whole stored set under the shared key in the fingerprint ID file rather than
     * merging with the old IDs.
     */
    public static void setPrefFingerprintUniqueId(Context context, Set<String> uniqueIDSet) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FINGERPRINT_UNIQUE_ID, Context.MODE_PRIVATE).edit();
        editor.putStringSet(PREF_BIOMETRICS_UNIQUE_ID_KEY, uniqueIDSet);
        editor.apply();
    }

    public static void setPrefFingerprintUniqueTime(Context context, long uniqueTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FINGERPRINT_UNIQUE_TIME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREF_BIOMETRICS_UNIQUE_ID_KEY, uniqueTime);
        editor.apply();
    }

    public static void setPrefIrisChanged(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_IRIS_CHANGED, enabled);
        editor.apply();
    }

    /**
     * Stores a single string ID, unlike the set used for fingerprints; passing null removes the
     * entry, so the getter returns null again.
     */
    public static void setPrefIrisUniqueId(Context context, String uniqueId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_IRIS_UNIQUE_ID, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_BIOMETRICS_UNIQUE_ID_KEY, uniqueId);
        editor.apply();
    }

    public static void setPrefIrisUniqueTime(Context context, long uniqueTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_IRIS_UNIQUE_TIME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREF_BIOMETRICS_UNIQUE_ID_KEY, uniqueTime);
        editor.apply();
    }

    public static void setPrefUseFingerprint(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_USE_FINGERPRINT, enabled);
        editor.apply();
    }

    public static void setPrefUseIris(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_USE_IRIS, enabled);
        editor.apply();
    }

    /**
     * Overwrites the try count with the given value; the caller computes the new count from
     * getUnlockTryCount.
     */
    public static void setUnlockTryCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(PREF_UNLOCK_TRY_COUNT, count);
        editor.apply();
    }
}
