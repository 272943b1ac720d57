/*
 * Stores the notes lock password hash and salt in the "UserAuthInfo" shared preferences in
 * encrypted form, reads them back through PasswordEncryptUtils, and classifies lock types, note
 * documents and note ownership. backupSettings and updateUserAuthInfo move the plain hash and salt
 * between that store and a standalone preference XML file. backupSettings decrypts the stored
 * values (or reads legacy plain values through LockPrefUtils), has LockPrefUtils write them to a
 * randomly named preference file, and renames that file to LockSettings_backup.xml.
 * updateUserAuthInfo does the reverse: it moves a synced file into shared_prefs, reads its plain
 * values and stores them again encrypted. Both depend on the app's shared_prefs directory sitting
 * beside getFilesDir(), where preference "name" is the file "name.xml".
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.cm.base.framework.os.UserManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class LockUtils {

    /**
     * Result codes of both isNoteOwner overloads.
     */
    public static final int OWNER_CHECK_RESULT_OK = 1;
    public static final int OWNER_CHECK_RESULT_NO_CURRENT_GUID = 2;
    public static final int OWNER_CHECK_RESULT_DIFFERENT_USER = 3;
    /**
     * Lock types 2 (SPD), 3 (SNB) and 4 (TMEMO), the same set that isLockedOtherDocType accepts.
     */
    public static final List<Integer> sLegacyLockTypes = Arrays.asList(2, 3, 4);
    /**
     * Keys inside the "UserAuthInfo" preferences for the encrypted hash, the encrypted salt and
     * the NotesPasswordHashSaltBy value of whoever wrote them last.
     */
    private static final String PREF_ENCRYPTED_NOTES_PASSWORD_HASH = "NotesPasswordHash_enc";
    private static final String PREF_ENCRYPTED_NOTES_PASSWORD_SALT = "NotesPasswordSalt_enc";
    private static final String PREF_NOTES_PASSWORD_HASH_SALT_UPDATED_BY = "NotesPasswordHashSalt_by";
    /**
     * Keys of the plain hash and salt inside a standalone preference file, read by
     * getPrefNotesPasswordHash and getPrefNotesPasswordSalt.
     */
    private static final String PREF_NOTES_PASSWORD_HASH = "NotesPasswordHash";
    private static final String PREF_NOTES_PASSWORD_SALT = "NotesPasswordSalt";
    private static final String PREF_NAME_USER_AUTH_INFO = "UserAuthInfo";
    private static final String TAG = "LockUtils";

    /**
     * Writes the backup into the app's own shared_prefs directory and returns the full path of
     * LockSettings_backup.xml, or null when the private overload reports failure.
     */
    public static String backupSettings(Context context) {
        String preferencePath = context.getFilesDir().getParent() + "/shared_prefs";
        if (!backupSettings(context, preferencePath)) {
            return null;
        }

        return preferencePath + "/LockSettings_backup.xml";
    }

    public static boolean isLocked(SpenWNote spenNoteDoc) {
        return spenNoteDoc.getDocumentType() != SpenWNote.DocumentType.UNLOCKED_DOC;
    }

    /**
     * A null or empty current GUID gives NO_CURRENT_GUID before the note GUID is looked at. An
     * empty note GUID (per isEmptyGuid) gives DIFFERENT_USER.
     */
    public static int isNoteOwner(@Nullable String noteGuid, @Nullable String currentAccountGuid) {
        LoggerBase.d(TAG, "isNoteOwner noteGUID : " + LoggerBase.getEncode(noteGuid));
        LoggerBase.d(TAG, "isNoteOwner currentGUID : " + LoggerBase.getEncode(currentAccountGuid));

        if(TextUtils.isEmpty(currentAccountGuid)) {
            LoggerBase.d(TAG, "isNoteOwner# can't get samsung account guid");
            return OWNER_CHECK_RESULT_NO_CURRENT_GUID;
        }

        if(!isEmptyGuid(noteGuid)) {
            // A length mismatch is taken to mean the note GUID is still raw while the current one
            // is hashed, so the note GUID is hashed with SHA-256 before comparing. When the
            // lengths are equal, the strings are compared as they are.
            if (currentAccountGuid.length() != noteGuid.length()) {
                noteGuid = HashUtils.generateSha256(noteGuid);
                LoggerBase.d(TAG, "isNoteOwner hashed noteGUID : " + noteGuid);
            }

            if (currentAccountGuid.compareTo(noteGuid) == 0) {
                LoggerBase.d(TAG, "isNoteOwner# same GUID");
                return OWNER_CHECK_RESULT_OK;
            }
        }

        return OWNER_CHECK_RESULT_DIFFERENT_USER;
    }

    /**
     * Maps a lock type to its constant name for logs; a value outside -2..5 is logged as an error
     * and gives "unknown".
     */
    public static String lockTypeToString(@LockType int type) {
        switch (type) {
            case 0:
                return "LOCK_TYPE_NONE";
            case 1:
                return "LOCK_TYPE_SDOC";
            case 2:
                return "LOCK_TYPE_SPD";
            case 3:
                return "LOCK_TYPE_SNB";
            case 4:
                return "LOCK_TYPE_TMEMO";
            case 5:
                return "LOCK_TYPE_SDOCX";
            case -1:
                return "UNSUPPORTED_VERSION_SDOC";
            case -2:
                return "UNSUPPORTED_VERSION_SDOC_LOCK";
            default:
                LoggerBase.e(TAG, "unknown lock type: " + type);
                return "unknown";
        }
    }

    /**
     * setEncryptedPasswordHashAndSalt
     * @param encryptedHashStr encrypted hash string
     * @param encryptedSaltStr encrypted salt string
     */
    public static void setEncryptedPasswordHashAndSalt(Context context, String encryptedHashStr,
                                                        String encryptedSaltStr, int updatedBy) {
        // Only the lengths are logged, never the values; a null argument throws
        // NullPointerException here, before anything is stored.
        LoggerBase.f(TAG, "setEncryptedPasswordHashAndSalt by " + updatedBy
                + ", encryptedHash/SaltStr length : " + encryptedHashStr.length() + "/" + encryptedSaltStr.length());
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_USER_AUTH_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_ENCRYPTED_NOTES_PASSWORD_HASH, encryptedHashStr);
        edit.putString(PREF_ENCRYPTED_NOTES_PASSWORD_SALT, encryptedSaltStr);
        edit.putInt(PREF_NOTES_PASSWORD_HASH_SALT_UPDATED_BY, updatedBy);
        // apply() persists asynchronously, but later reads through getSharedPreferences in the
        // same process already see the new values.
        edit.apply();
    }

    /**
     * Same test as isLocked(SpenWNote), but the document type is read from the file at the given
     * path.
     */
    public static boolean isLocked(String filePath) {
        return SpenWNoteFile.getDocumentType(filePath) != SpenWNote.DocumentType.UNLOCKED_DOC;
    }

    /**
     * Order of steps: get the plain hash and salt, have LockPrefUtils write them to a temporary
     * preference file, then rename that file to destDir/LockSettings_backup.xml. Any failure is
     * logged once at the end and gives false.
     */
    private static boolean backupSettings(Context context, String destDir) {
        LoggerBase.i(TAG, "backupSettings");
        String errMessage;

        if (destDir == null || destDir.isEmpty()) {
            errMessage = "dest path is invalid";
        } else {
            String pwHash;
            String pwSalt;
            String encryptedPwHash = getEncryptedPasswordHash(context);
            String encryptedPwSalt = getEncryptedPasswordSalt(context);

            // convert data
            if (!encryptedPwHash.isEmpty() && !encryptedPwSalt.isEmpty()) {
                pwHash = PasswordEncryptUtils.decryptString(encryptedPwHash);
                pwSalt = PasswordEncryptUtils.decryptString(encryptedPwSalt);

                if((pwHash == null) || (pwSalt == null)) {
                    LoggerBase.i(TAG, "No setting data");
                    return false;
                }
            } else { // for old data
                LoggerBase.i(TAG, "old data");

                pwHash = LockPrefUtils.getPrefNotesPasswordHash(context);
                if (pwHash.isEmpty()) {
                    // When the legacy hash is empty, LockPrefUtils.getOldUserInfo is called and
                    // the hash is read again. Only if it is still empty does the backup stop; the
                    // salt is read without any such check.
                    LockPrefUtils.getOldUserInfo(context);
                    pwHash = LockPrefUtils.getPrefNotesPasswordHash(context);
                    if (pwHash.isEmpty()) {
                        LoggerBase.i(TAG, "No setting data");
                        return false;
                    }
                }

                pwSalt = LockPrefUtils.getPrefNotesPasswordSalt(context);
            }

            // backup data
            String targetName = UUID.randomUUID().toString();
            if (!LockPrefUtils.backUpData(context, targetName, pwHash, pwSalt)) {
                errMessage = "Fail to backup settings.";
            } else {
                // The file that backUpData wrote is expected at shared_prefs/<targetName>.xml; the
                // code only checks that it exists before moving it.
                String targetPath = context.getFilesDir().getParent() + "/shared_prefs/" + targetName + ".xml";
                File targetFile = new File(targetPath);
                if (!targetFile.exists()) {
                    errMessage = "Fail to make backup file";
                } else {
                    String destPath = destDir + "/LockSettings_backup.xml";
                    File destFile = new File(destPath);
                    // A failed delete is only logged, and the rename that follows may then fail
                    // and report "Fail to move file".
                    if (destFile.exists() && !destFile.delete()) {
                        LoggerBase.i(TAG, "backupSettings - destFile delete fail");
                    }

                    if (!targetFile.renameTo(destFile)) {
                        errMessage = "Fail to move file";
                    } else {
                        LoggerBase.i(TAG, "backupSettings - complete!!");
                        return true;
                    }
                }
            }
        }

        LoggerBase.e(TAG, errMessage);
        return false;
    }

    /**
     * The account names are checked only when the GUID check returns DIFFERENT_USER; OK and
     * NO_CURRENT_GUID are returned unchanged. Example: an empty note GUID and an empty note
     * account name give OK. A mismatched note GUID with equal account names also gives OK.
     */
    public static int isNoteOwner(@Nullable String noteGuid,
        @Nullable String currentAccountGuid,
        @NonNull String noteAccountName,
        @NonNull String currentAccountName) {
        int ocResult = LockUtils.isNoteOwner(noteGuid, currentAccountGuid);
        if(OWNER_CHECK_RESULT_DIFFERENT_USER != ocResult) return ocResult;

        LoggerBase.d(TAG, "isNoteOwner oldAccountName : " + LoggerBase.getEncode(noteAccountName));
        LoggerBase.d(TAG, "isNoteOwner currentAccountName : " + LoggerBase.getEncode(currentAccountName));

        if (isEmptyGuid(noteGuid) && TextUtils.isEmpty(noteAccountName)) {
            LoggerBase.d(TAG, "isNoteOwner# GUID and AccountName are empty");
            return OWNER_CHECK_RESULT_OK;
        }

        // Account name check
        if(currentAccountName.compareTo(noteAccountName) != 0) {
            LoggerBase.e(TAG, "isNoteOwner# different user");
            return OWNER_CHECK_RESULT_DIFFERENT_USER;
        }

        LoggerBase.d(TAG, "isNoteOwner# same AccountName");
        return OWNER_CHECK_RESULT_OK;
    }

    /**
     * Returns "" when nothing is stored; isSetPassword and backupSettings treat "" as "not set".
     */
    public static String getEncryptedPasswordHash(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME_USER_AUTH_INFO, Context.MODE_PRIVATE);
        return sharedPref.getString(PREF_ENCRYPTED_NOTES_PASSWORD_HASH, "");
    }

    public static int getEncryptedPasswordHashAndSaltBy(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME_USER_AUTH_INFO, Context.MODE_PRIVATE);
        // Gives UNKNOWN (0) when no writer was ever recorded.
        return sharedPref.getInt(PREF_NOTES_PASSWORD_HASH_SALT_UPDATED_BY, NotesPasswordHashSaltBy.UNKNOWN.getValue());
    }

    public static String getEncryptedPasswordSalt(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME_USER_AUTH_INFO, Context.MODE_PRIVATE);
        return sharedPref.getString(PREF_ENCRYPTED_NOTES_PASSWORD_SALT, "");
    }

    @Nullable
    public static String getHashedAccountGuid(@Nullable String accountGuid) {
        if (!HashUtils.isHashed(accountGuid)) {
            return HashUtils.generateSha256(accountGuid);
        }
        return accountGuid;
    }

    /**
     * getPasswordHash
     * from encrypted data
     * @return password hash
     */
    public static String getPasswordHash(Context context) {
        // Decryption failure, including when nothing is stored, is logged and turned into ""
        // instead of null.
        String encryptedPasswordHash = getEncryptedPasswordHash(context);
        String passwordHash = PasswordEncryptUtils.decryptString(encryptedPasswordHash);

        if (passwordHash != null) {
            return passwordHash;
        }

        LoggerBase.d(TAG, "decryption error");
        return "";
    }

    /**
     * getPasswordSalt
     * from encrypted data
     * @return password salt
     */
    public static String getPasswordSalt(Context context) {
        String encryptedPasswordSalt = getEncryptedPasswordSalt(context);
        String passwordSalt = PasswordEncryptUtils.decryptString(encryptedPasswordSalt);

        if (passwordSalt != null) {
            return passwordSalt;
        }

        LoggerBase.d(TAG, "decryption error");
        return "";
    }

    /**
     * targetName is a preference file name, such as the UUID name that updateUserAuthInfo uses; ""
     * comes back when the key is absent.
     */
    public static String getPrefNotesPasswordHash(Context context, String targetName) {
        SharedPreferences sharedPref = context.getSharedPreferences(targetName, Context.MODE_PRIVATE);
        return sharedPref.getString(PREF_NOTES_PASSWORD_HASH, "");
    }

    public static String getPrefNotesPasswordSalt(Context context, String targetName) {
        SharedPreferences sharedPref = context.getSharedPreferences(targetName, Context.MODE_PRIVATE);
        return sharedPref.getString(PREF_NOTES_PASSWORD_SALT, "");
    }

    /**
     * A new mutable list on each call, holding the two types that isUnLockedDocType accepts: 0
     * (NONE) and -1 (UNSUPPORTED_VERSION_SDOC).
     */
    public static List<Integer> getUnlockedDocTypes() {
        List<Integer> docTypes = new ArrayList<>();
        docTypes.add(0);
        docTypes.add(-1);
        return docTypes;
    }

    /**
     * Guest mode is checked only when DeviceUtils.isSupportedPlatform is false; on a supported
     * platform the answer is false.
     */
    public static boolean isBiometricDisabledMode(Context context) {
        if (DeviceUtils.isSupportedPlatform(context)) {
            return false;
        } else {
            return UserManagerCompat.isGuestMode(context);
        }
    }

    /**
     * isEmptyGuid
     * @param guid
     * @return true if guid is empty
     */
    public static boolean isEmptyGuid(String guid) {
        // A GUID counts as empty when it is null, "", or equal to the string HashUtils produces
        // for an empty hash.
        if (TextUtils.isEmpty(guid) || HashUtils.getEmptyHashedString().equals(guid)) {
            return true;
        }
        return false;
    }

    /**
     * isLockMenuEnabled
     * @return true if lock is supported and a password is set or can be set.
     */
    public static boolean isLockMenuEnabled(Context context) {

        // Lock support is checked first; when a password already exists, the menu stays enabled
        // even if setting a new password is not supported.
        if (!DeviceUtils.isSupportedLock(context)) {
            return false;
        }

        if (isSetPassword(context)) {
            return true;
        }

        return DeviceUtils.isSupportedSetLockPassword(context);
    }

    public static boolean isLockedOtherDocType(@LockType int lockType) {
        return 2 == lockType || 3 == lockType || 4 == lockType;
    }

    public static boolean isLockedSdocType(@LockType int lockType) {
        return 1 == lockType || -2 == lockType;
    }

    /**
     * Any type of 1 or more, or -2, counts as locked. For example, 5 (SDOCX) is locked even though
     * neither isLockedSdocType nor isLockedOtherDocType accepts it. 0 and -1 are unlocked, and
     * values below -2 are neither.
     */
    public static boolean isLockedType(@LockType int lockType) {
        return lockType >= 1 || lockType == -2;
    }

    /**
     * Only checks that both encrypted strings are non-empty; it does not try to decrypt them.
     */
    public static boolean isSetPassword(Context context) {
        String passwordHash = getEncryptedPasswordHash(context);
        String passwordSalt = getEncryptedPasswordSalt(context);
        if (passwordHash.isEmpty() || passwordSalt.isEmpty()) {
            LoggerBase.w(TAG, "password is not set");
            return false;
        }
        return true;
    }

    public static boolean isUnLockedDocType(@LockType int lockType) {
        return 0 == lockType || -1 == lockType;
    }

    /**
     * If either encryption returns null, nothing is stored and the caller gets no signal apart
     * from the log line.
     */
    public static void setPasswordHashAndSalt(Context context, String hashStr, String saltStr, int updatedBy) {
        String encryptedHash = PasswordEncryptUtils.encryptString(context, hashStr);
        String encryptedSalt = PasswordEncryptUtils.encryptString(context, saltStr);
        if (encryptedHash == null || encryptedSalt == null) {
            LoggerBase.d(TAG, "encryption error");
            return;
        }

        setEncryptedPasswordHashAndSalt(context, encryptedHash, encryptedSalt, updatedBy);
    }

    /**
     * updateUserAuthInfo
     * @param path User auth info path
     * @param isBiometrics isBiometrics
     * @return true if update is success
     */
    public static boolean updateUserAuthInfo(Context context, String path, boolean isBiometrics) {
        // The synced file is moved into shared_prefs under a random name so that
        // getSharedPreferences can read its plain hash and salt. They are then encrypted into
        // UserAuthInfo, marked SYNC, and the temporary file is deleted. The source file at path is
        // moved, not copied, so it is gone afterwards.
        LoggerBase.i(TAG, "updateUserAuthInfo()");
        String errMessage;
        File syncFile = new File(path);

        if (!syncFile.exists()) {
            errMessage = "File is not exist.";
        } else {
            // Get a target name for not repeated
            String targetName = UUID.randomUUID().toString();
            String destPath = context.getFilesDir().getParent() + "/shared_prefs/" + targetName + ".xml";

            File destFile = new File(destPath);
            if (destFile.exists() && !destFile.delete()) {
                errMessage = "Fail to delete dest file.";
            } else if (!syncFile.renameTo(destFile)) {
                errMessage = "Fail to move file.";
            } else {
                String pwHash = getPrefNotesPasswordHash(context, targetName);
                String pwSalt = getPrefNotesPasswordSalt(context, targetName);
                String encryptHash = PasswordEncryptUtils.encryptString(context, pwHash);
                String encryptSalt = PasswordEncryptUtils.encryptString(context, pwSalt);
                if (encryptHash == null || encryptSalt == null) {
                    // The temporary file is deleted while the message is built, and the result of
                    // that delete is written into the message.
                    errMessage = "Fail to encrypt data. delete dest file : " + destFile.delete();
                } else {
                    setEncryptedPasswordHashAndSalt(context, encryptHash, encryptSalt,
                            NotesPasswordHashSaltBy.SYNC.getValue());

                    // When the synced data is not biometric, the fingerprint and iris preferences
                    // are switched off and the iris id is cleared. The stored fingerprint id set
                    // is cleared only below Android P.
                    if (!isBiometrics) {
                        LockPrefUtils.setPrefUseFingerprint(context, false);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            LockPrefUtils.setPrefUseFingerprint(context, false);
                            LockPrefUtils.setPrefFingerprintUniqueId(context, new HashSet<>());
                        }

                        // disable iris
                        LockPrefUtils.setPrefUseIris(context, false);
                        LockPrefUtils.setPrefIrisUniqueId(context, "");
                    }

                    // A failed delete of the temporary file is only logged; the update still
                    // counts as successful.
                    if (!destFile.delete()) {
                        LoggerBase.i(TAG, "Fail to remove dest file");
                    }
                    return true;
                }
            }
        }

        LoggerBase.e(TAG, errMessage);
        return false;
    }

    /**
     * Records which path last wrote the encrypted hash and salt; it is stored as the int from
     * getValue, and 0 (UNKNOWN) is the read default.
     */
    public enum NotesPasswordHashSaltBy {
        UNKNOWN(0),
        LOCK(1),
        SYNC(2);

        private final int value;

        NotesPasswordHashSaltBy(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
