/*
 * Stores and checks the notes lock password as a salted secure hash. savePassword hashes the new
 * password with a random salt, encrypts both hash and salt, saves them through LockUtils and
 * reports the outcome to a listener. verifyPassword hashes the typed password with the stored salt
 * and compares the result to the stored hash. The stored pair comes from encrypted values set
 * earlier with setEncryptedHashAndSalt, decrypted here. If either of those is empty, it comes from
 * the plain preferences or their backup copies, and in that case the plain preference values are
 * also encrypted and saved.
 */
package com.samsung.android.support.senl.nt.app.lock.model.password;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.utils.LockBackupUtil;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.PasswordEncryptUtils;

import java.security.SecureRandom;

public class PasswordModel {
    public static final String TAG = LockLogger.createTag("PasswordModel");
    private static final String SYNC_PREFERENCE_USER_ID_NAME = "UserIdForSync";
    private static final String SYNC_PREFERENCE_LOCAL_PASSWORD_USER_ID_KEY = "UserIdForLocalPasswordKey";

    private boolean mIsOldPasswordVerification = false;
    private String mEncryptedPasswordHash;
    private String mEncryptedPasswordSalt;

    /**
     * Reads the plain hash and salt from the current preferences, never from the backup, and saves
     * encrypted copies tagged as written by LOCK. If either encryption returns null it only logs,
     * so verification still goes on.
     */
    private void encryptUserInfo(final Context context) {
        LoggerBase.i(TAG, "convert information");

        String prefPasswordHash = LockPrefUtils.getPrefNotesPasswordHash(context);
        String prefPasswordSalt = LockPrefUtils.getPrefNotesPasswordSalt(context);

        String passwordEnc = PasswordEncryptUtils.encryptString(context, prefPasswordHash);
        String saltEnc = PasswordEncryptUtils.encryptString(context, prefPasswordSalt);

        if (passwordEnc == null || saltEnc == null) {
            LoggerBase.e(TAG, "Fail to encrypt data.");
        } else {
            LockUtils.setEncryptedPasswordHashAndSalt(context, passwordEnc, saltEnc, LockUtils.NotesPasswordHashSaltBy.LOCK.getValue());
        }
    }

    /**
     * With old-password verification on, the backup copy is read instead of the current
     * preference; getPasswordSalt follows the same rule.
     */
    private String getPasswordHash(final Context context) {
        if (mIsOldPasswordVerification) {
            return LockBackupUtil.getPrefPasswordHashBackup(context);
        }
        return LockPrefUtils.getPrefNotesPasswordHash(context);
    }

    private String getPasswordSalt(final Context context) {
        if (mIsOldPasswordVerification) {
            return LockBackupUtil.getPrefPasswordSaltBackup(context);
        }
        return LockPrefUtils.getPrefNotesPasswordSalt(context);
    }

    public String getPrefEncryptedNotesPasswordHash() {
        return mEncryptedPasswordHash;
    }

    public String getPrefEncryptedNotesPasswordSalt() {
        return mEncryptedPasswordSalt;
    }

    /**
     * Returns false at the first failed step: missing user auth info, a null hash, or a null
     * result from either encryption. Nothing is saved unless every step succeeds.
     */
    private boolean storePassword(final Context context, final String newPassword) {
        if (LockPrefUtils.isPrefUserAuthInfoNull(context)) {
            LoggerBase.e(TAG, "Fail to store password 1");
            return false;
        }

        // 32 random bytes (256 bits) per save, so two saves of the same password produce different
        // hashes.
        byte[] salt = new byte[32];
        SecureRandom secureRandom = JavaInstanceConstructor.getSecureRandom();
        secureRandom.nextBytes(salt);

        byte[] hash = PasswordEncryptUtils.getSecureHash(newPassword, salt);
        if (hash == null) {
            LoggerBase.e(TAG, "Fail to store password 2");
            return false;
        }

        String passwordEnc = PasswordEncryptUtils.encryptBytes(context, hash);
        String saltEnc = PasswordEncryptUtils.encryptBytes(context, salt);

        if (passwordEnc == null || saltEnc == null) {
            LoggerBase.e(TAG, "Fail to store password 3");
            return false;
        }

        LockUtils.setEncryptedPasswordHashAndSalt(context, passwordEnc, saltEnc, LockUtils.NotesPasswordHashSaltBy.LOCK.getValue());
        return true;
    }

    /**
     * The listener is called exactly once, and it must not be null.
     */
    public void savePassword(final Context context, final String password, final OnSaveResultListener listener) {
        if (storePassword(context, password)) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    /**
     * These values live only in this object. verifyPassword decrypts them, and if either is null
     * or empty it switches to the legacy preference path.
     */
    public void setEncryptedHashAndSalt(String encryptedHash, String encryptedSalt) {
        mEncryptedPasswordHash = encryptedHash;
        mEncryptedPasswordSalt = encryptedSalt;
    }

    public void setIsOldPasswordVerification(boolean oldPasswordVerification) {
        mIsOldPasswordVerification = oldPasswordVerification;
    }

    /**
     * A demo device returns true before any argument is checked, so even a null password passes
     * there.
     */
    public boolean verifyPassword(final Context context, final String password) {
        LoggerBase.d(TAG, "verifyPassword Start");
        if (DeviceUtils.isDemoDevice(context)) {
            return true;
        }
        if ((password == null) || password.isEmpty() || context == null) {
            LoggerBase.d(TAG, "verify password - invalid argument");
            return false;
        }
        LoggerBase.d(TAG, "verifyPassword getAuthInfo");
        if (LockPrefUtils.isPrefUserAuthInfoNull(context)) {
            return false;
        }
        LoggerBase.d(TAG, "verifyPassword start get hash info");
        String prevPasswordHash;
        String prevPasswordSalt;

        // The decrypt path runs only when both encrypted values are non-empty.
        if (TextUtils.isEmpty(mEncryptedPasswordHash) || TextUtils.isEmpty(mEncryptedPasswordSalt)) {
            LoggerBase.i(TAG, "vP - old data");
            prevPasswordHash = getPasswordHash(context);
            // If no hash is found, getOldUserInfo is called and the hash is read again. If it is
            // still empty, no password is stored and verification fails.
            if (prevPasswordHash.isEmpty()) {
                LockPrefUtils.getOldUserInfo(context);
                prevPasswordHash = getPasswordHash(context);
                if (prevPasswordHash.isEmpty()) {
                    return false;
                }
            }

            prevPasswordSalt = getPasswordSalt(context);

            // convert information
            encryptUserInfo(context);
        } else {
            LoggerBase.d(TAG, "verifyPassword Start decrypt Hash");
            prevPasswordHash = PasswordEncryptUtils.decryptString(mEncryptedPasswordHash);
            prevPasswordSalt = PasswordEncryptUtils.decryptString(mEncryptedPasswordSalt);

            if ((prevPasswordHash == null) || (prevPasswordSalt == null)) {
                LoggerBase.i(TAG, "verify password - invalid state 2");
                return false;
            }

            LoggerBase.d(TAG, "verifyPassword end decrypt Hash");
        }

        LoggerBase.d(TAG, "verifyPassword start cur hash");
        // The salt string is turned back into bytes, so the same salt used at save time gives the
        // same hash for the same password.
        byte[] prevSalt = PasswordEncryptUtils.getByteArray(prevPasswordSalt);

        byte[] newHash = PasswordEncryptUtils.getSecureHash(password, prevSalt);
        if (newHash == null) {
            return false;
        }
        LoggerBase.d(TAG, "verifyPassword end cur hash");

        // The fresh hash is compared as a hex string, which requires the stored hash to be in the
        // same hex form. equals is case-sensitive.
        String curPasswordHash = PasswordEncryptUtils.getHexString(newHash);
        if (curPasswordHash == null) {
            return false;
        }

        if (!curPasswordHash.equals(prevPasswordHash)) {
            // The log shows which component last wrote the stored hash and salt, which helps when
            // a mismatch comes from another writer.
            LoggerBase.d(TAG, "verify password - fail, last updated by "
                    + LockUtils.getEncryptedPasswordHashAndSaltBy(context));
            return false;
        }

        LoggerBase.d(TAG, "verify password - success");
        return true;
    }

    /**
     * Receives the result of savePassword: exactly one of these methods is called per save.
     */
    public interface OnSaveResultListener {
        void onFailure();

        void onSuccess();
    }
}
