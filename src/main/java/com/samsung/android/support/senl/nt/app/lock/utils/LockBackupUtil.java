/*
 * Copies the current note-lock password values and biometric markers into separate backup keys of
 * the default shared preferences, and reads them back through static getters. backupLockInfo reads
 * the live values from LockPrefUtils and LockUtils, queues every write on one editor and applies
 * them together at the end. Each getter reads one backup key with an empty-string, zero or null
 * default when nothing was stored. A non-empty encrypted-salt backup marks the backup as done, so
 * later calls return without writing anything.
 */
package com.samsung.android.support.senl.nt.app.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

import java.util.Set;

public class LockBackupUtil {
    /**
     * Backup Preferences
     **/
    // password
    private static final String PREF_PASSWORD_HASH_BACKUP = "PrefPasswordHadhBackup";
    private static final String PREF_PASSWORD_SALT_BACKUP = "PrefPasswordSaltBackup";
    private static final String PREF_PASSWORD_ENCRYPTED_HASH_BACKUP = "PrefPasswordEncryptedHashBackup";
    private static final String PREF_PASSWORD_ENCRYPTED_SALT_BACKUP = "PrefPasswordEncryptedSaltBackup";
    /**
     * Holds the owner GUID only when no local user ID exists; otherwise backupLockInfo stores an
     * empty string here.
     */
    private static final String PREF_PASSWORD_OWNER_GUID_BACKUP = "PrefPasswordOwnerBackup";

    // biometrics
    private static final String PREF_FINGERPRINT_UNIQUE_TIME_BACKUP = "PrefFingerprintUniqueTimeBackup";
    /**
     * The fingerprint and iris ID keys are written only on API level O and below, and the time
     * keys only above O.
     */
    private static final String PREF_FINGERPRINT_UNIQUE_ID_BACKUP = "PrefFingerprintUniqueIdBackup";
    private static final String PREF_IRIS_UNIQUE_TIME_BACKUP = "PrefIrisUniqueTimeBackup";
    private static final String PREF_IRIS_UNIQUE_ID_BACKUP = "PrefIrisUniqueIdBackup";

    /**
     * Reads the live lock values and writes them to the backup keys in a single editor commit.
     * Nothing is stored if the guard below returns early.
     */
    public static void backupLockInfo(){
        Context context = BaseUtils.getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Only the encrypted salt is checked, so if it was empty when a backup ran, the next call
        // runs again and overwrites every backup key.
        if(!TextUtils.isEmpty(getPrefPasswordEncryptedSaltBackup(context))){
            //do not backup if backup sharedpreference is already created
            return;
        }

        /** password **/
        // backup password related values
        String passwordHash = LockPrefUtils.getPrefNotesPasswordHash(context);
        String passwordSalt = LockPrefUtils.getPrefNotesPasswordSalt(context);
        // The encrypted pair comes from LockUtils, while the plain hash and salt come from
        // LockPrefUtils.
        String passwordEncryptedHash = LockUtils.getEncryptedPasswordHash(context);
        String passwordEncryptedSalt = LockUtils.getEncryptedPasswordSalt(context);
        editor.putString(PREF_PASSWORD_HASH_BACKUP, passwordHash);
        editor.putString(PREF_PASSWORD_SALT_BACKUP, passwordSalt);
        editor.putString(PREF_PASSWORD_ENCRYPTED_HASH_BACKUP, passwordEncryptedHash);
        editor.putString(PREF_PASSWORD_ENCRYPTED_SALT_BACKUP, passwordEncryptedSalt);

        String userId = LockPrefUtils.getLocalUserID(context);
        String guid = LockPrefUtils.getLocalPasswordOwnerGuid(context);
        if(!TextUtils.isEmpty(userId)){
            // if UserID exists, PREF_PASSWORD_OWNER_GUID_BACKUP will not have stored value.
            editor.putString(PREF_PASSWORD_OWNER_GUID_BACKUP, "");
        }else{
            //if UserID does not exist, stored GUID will be used to check if the device has valid account or not.
            editor.putString(PREF_PASSWORD_OWNER_GUID_BACKUP, guid);
        }

        /** biometrics **/
        // backup biometric related values
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // The fingerprint time key is written only when a fingerprint is enrolled; otherwise
            // its getter keeps returning 0.
            FingerprintApi fingerprintApi = new FingerprintApi();
            if(fingerprintApi.hasEnrolledFingerprint(context)) {
                long fpUniqueTime = LockPrefUtils.getPrefFingerprintUniqueTime(context);
                // A time of 0 or less means none was recorded yet. A fresh elapsedRealtime value
                // is then stored both here and in LockPrefUtils, so the live and backup values
                // match; for example, a stored 0 and a clock of 123456 ms give 123456 in both
                // places.
                if(fpUniqueTime > 0) {
                    editor.putLong(PREF_FINGERPRINT_UNIQUE_TIME_BACKUP, fpUniqueTime);
                } else {
                    long uniqueTime = SystemClock.elapsedRealtime();
                    editor.putLong(PREF_FINGERPRINT_UNIQUE_TIME_BACKUP, uniqueTime);
                    LockPrefUtils.setPrefFingerprintUniqueTime(context, uniqueTime);
                }
            }
            // Same rule as fingerprint: iris time is backed up only when an iris is enrolled, and
            // it is created if missing.
            IrisApi irisApi = new IrisApi();
            if(irisApi.hasEnrolledIris(context)) {
                long irisUniqueTime = LockPrefUtils.getPrefIrisUniqueTime(context);
                if(irisUniqueTime > 0) {
                    editor.putLong(PREF_IRIS_UNIQUE_TIME_BACKUP, irisUniqueTime);
                } else {
                    long uniqueTime = SystemClock.elapsedRealtime();
                    editor.putLong(PREF_IRIS_UNIQUE_TIME_BACKUP, uniqueTime);
                    LockPrefUtils.setPrefIrisUniqueTime(context, uniqueTime);
                }
            }
        } else {
            // On API level O and below, the stored ID set and iris ID are copied as they are,
            // without any enrollment check.
            editor.putStringSet(PREF_FINGERPRINT_UNIQUE_ID_BACKUP, LockPrefUtils.getPrefFingerprintUniqueId(context));
            editor.putString(PREF_IRIS_UNIQUE_ID_BACKUP, LockPrefUtils.getPrefIrisUniqueId(context));
        }
        // apply writes all queued values at once and asynchronously, so a reader on the next line
        // may still see the old values.
        editor.apply();
    }

    public static String getPrefPasswordHashBackup(Context context){
        // The password getters return an empty string when no backup exists.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PASSWORD_HASH_BACKUP, "");
    }

    public static String getPrefPasswordSaltBackup(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PASSWORD_SALT_BACKUP, "");
    }

    public static String getPrefPasswordEncryptedHashBackup(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PASSWORD_ENCRYPTED_HASH_BACKUP, "");
    }

    public static String getPrefPasswordEncryptedSaltBackup(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PASSWORD_ENCRYPTED_SALT_BACKUP, "");
    }

    // biometric
    public static long getPrefFingerprintUniqueTimeBackup(Context context) {
        // 0 means no fingerprint time was backed up, either because the device is at API level O
        // or below or because no fingerprint was enrolled.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_FINGERPRINT_UNIQUE_TIME_BACKUP, 0);
    }

    public static String getPrefIrisUniqueIdBackup(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_IRIS_UNIQUE_ID_BACKUP, "");
    }

    public static long getPrefIrisUniqueTimeBackup(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_IRIS_UNIQUE_TIME_BACKUP, 0);
    }

    public static Set<String> getPrefFingerprintUniqueIdBackup(Context context) {
        // Unlike the other getters, this one defaults to null, so callers must handle a missing
        // set.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PREF_FINGERPRINT_UNIQUE_ID_BACKUP, null);
    }
}
