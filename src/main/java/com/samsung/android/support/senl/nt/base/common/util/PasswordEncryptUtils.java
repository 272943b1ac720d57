/*
 * Encrypts and decrypts short secrets with an RSA key pair kept in the Android Keystore under one
 * fixed alias, and derives password hashes with PBKDF2. The encrypt paths fetch the public key and
 * the decrypt path fetches the private key. Either getter generates the pair when the alias is
 * missing. Data crosses the API as lowercase hex: getByteArray turns hex into bytes before the
 * cipher, and getHexString turns cipher output back into hex. Failures are logged and reported as
 * null rather than thrown, and a counter in default shared preferences tracks consecutive null
 * certificate reads.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PSource;

public class PasswordEncryptUtils {
    private static final String TAG = "PasswordEncryptUtils";

    /**
     * The one keystore alias used by lookup and by generation, so every ciphertext made here is
     * bound to the key stored under it.
     */
    private static final String ALIAS_NAME_USER_PASSWORD =
            "com.samsung.android.app.notes_userpasswordkey";

    /**
     * Preference key for the number of consecutive calls where the keystore held the alias but
     * returned no certificate.
     */
    private static final String PREF_GET_CERT_NULL_COUNT = "GetCertNullCount";
    /**
     * Written into rc[0] by decryptString only when doFinal itself throws.
     */
    private static final int DECRYPTION_ERROR_DECRYPT_FAILED = -1;

    public static String decryptString(String encryptedText) {
        return decryptString(encryptedText, null);
    }


    /**
     * Decodes the hex ciphertext, decrypts it with the private key and returns the plaintext bytes
     * as hex, so text made by encryptString from "0aff" comes back as "0aff". Each failing step
     * logs its own numbered message and yields null. rc is optional and is written only on a
     * doFinal failure, so any value the caller placed there survives other failures.
     */
    public static String decryptString(String encryptedText, int[] rc) {
        String msg = null;
        byte[] byteArray = getByteArray(encryptedText);
        if (byteArray == null) {
            msg = "decryption fail 1";
        } else {
            PrivateKey key = getPasswordPrivateKey();
            if (key == null) {
                msg = "decryption fail 2";
            } else {
                try {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                    try {
                        // Above API 25 the OAEP parameters are given explicitly, with SHA-256 as
                        // the main digest and SHA-1 for MGF1. The encrypt methods use the same
                        // branch, so both directions agree on one device.
                        if (Build.VERSION_CODES.N_MR1 < Build.VERSION.SDK_INT) {
                            // Cipher.PRIVATE_KEY is passed as the mode argument, and its int value
                            // equals Cipher.DECRYPT_MODE.
                            cipher.init(Cipher.PRIVATE_KEY,
                                    key,
                                    new OAEPParameterSpec("SHA-256",
                                            "MGF1",
                                            new MGF1ParameterSpec("SHA-1"),
                                            PSource.PSpecified.DEFAULT));
                        } else {
                            cipher.init(Cipher.PRIVATE_KEY, key);
                        }
                        try {
                            byte[] decrypt = cipher.doFinal(byteArray);
                            return getHexString(decrypt);
                        } catch (Exception e) {
                            if (rc != null && rc.length > 0) {
                                rc[0] = DECRYPTION_ERROR_DECRYPT_FAILED;
                            }
                            msg = "decryption fail 5 - [" + e.toString() + "]";
                        }
                    } catch (Exception e) {
                        msg = "decryption fail 4 - [" + e.toString() + "]";
                    }
                } catch (Exception e) {
                    msg = "decryption fail 3 - [" + e.toString() + "]";
                }
            }
        }

        // Reached only on failure, and msg holds the message of the step that failed.
        LoggerBase.e(TAG, msg);
        return null;
    }

    /**
     * Encrypts raw bytes rather than hex text and returns the ciphertext as hex, or null on a
     * missing key or cipher failure. With a 2048-bit key and SHA-256 OAEP, input is capped at 256
     * - 2*32 - 2 = 190 bytes. Longer input makes doFinal throw, which logs "encryption fail 3".
     * Each ciphertext is 256 bytes, which is 512 hex characters.
     */
    public static String encryptBytes(Context context, byte[] srcBytes) {
        PublicKey key = getPasswordPublicKey(context);
        if (key == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            try {
                if (Build.VERSION_CODES.N_MR1 < Build.VERSION.SDK_INT) {
                    // Cipher.PUBLIC_KEY is passed as the mode argument, and its int value equals
                    // Cipher.ENCRYPT_MODE.
                    cipher.init(Cipher.PUBLIC_KEY,
                            key,
                            new OAEPParameterSpec("SHA-256",
                                    "MGF1",
                                    new MGF1ParameterSpec("SHA-1"),
                                    PSource.PSpecified.DEFAULT));
                } else {
                    cipher.init(Cipher.PUBLIC_KEY, key);
                }
                byte[] encryptedBytes;
                try {
                    encryptedBytes = cipher.doFinal(srcBytes);
                } catch (Exception e) {
                    String msg = "encryption fail 3 - [" + e.toString() + "]";
                    LoggerBase.e(TAG, msg);
                    return null;
                }
                return getHexString(encryptedBytes);
            } catch (Exception e) {
                String msg = "encryption fail 2 - [" + e.toString() + "]";
                LoggerBase.e(TAG, msg);
                return null;
            }
        } catch (Exception e) {
            String msg = "encryption fail 1 - [" + e.toString() + "]";
            LoggerBase.e(TAG, msg);
            return null;
        }

    }

    /**
     * The plaintext must itself be hex and is decoded first, so "0aff" encrypts the two bytes 0x0a
     * and 0xff. Null or empty input gives null with "encryption fail 1".
     */
    public static String encryptString(Context context, String plainText) {
        String msg = null;
        byte[] byteArray = getByteArray(plainText);
        if (byteArray == null) {
            msg = "encryption fail 1";
        } else {
            PublicKey key = getPasswordPublicKey(context);
            if (key == null) {
                msg = "encryption fail 2";
            } else {
                try {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                    try {
                        if (Build.VERSION_CODES.N_MR1 < Build.VERSION.SDK_INT) {
                            cipher.init(Cipher.PUBLIC_KEY,
                                    key,
                                    new OAEPParameterSpec("SHA-256",
                                            "MGF1",
                                            new MGF1ParameterSpec("SHA-1"),
                                            PSource.PSpecified.DEFAULT));
                        } else {
                            cipher.init(Cipher.PUBLIC_KEY, key);
                        }
                        try {
                            byte[] encryptedBytes = cipher.doFinal(byteArray);
                            return getHexString(encryptedBytes);
                        } catch (Exception e) {
                            msg = "encryption fail 5 - [" + e.toString() + "]";
                        }
                    } catch (Exception e) {
                        msg = "encryption fail 4 - [" + e.toString() + "]";
                    }
                } catch (Exception e) {
                    msg = "encryption fail 3 - [" + e.toString() + "]";
                }
            }
        }

        LoggerBase.e(TAG, msg);
        return null;
    }

    /**
     * Reads each pair of characters as one base-16 byte, so "0aff" gives {10, -1}. An odd trailing
     * character is ignored, a non-hex pair throws NumberFormatException, and null or empty input
     * returns null.
     */
    public static byte[] getByteArray(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }

        int size = str.length() / 2;
        byte[] byteArray = new byte[size];

        for (int i = 0; i < size; i++) {
            String sub = str.substring(i * 2, (i + 1) * 2);
            byteArray[i] = (byte) Integer.parseInt(sub, 16);
        }

        return byteArray;
    }

    private static final char[] HEX_TABLE = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Writes two lowercase digits per byte, high nibble first, so 10 becomes "0a". An empty array
     * gives "".
     */
    public static String getHexString(byte[] array) {
        if (array == null) {
            return null;
        }
        int len = array.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (byte b : array) {
            // The byte widens to a sign-extended int, so the mask is needed before the shift. For
            // -1, the value 0xffffffff masked with 0xf0 and shifted gives 15, which is 'f', and
            // the index stays within the table.
            sb.append(HEX_TABLE[(b & 0xf0) >> 4]);
            sb.append(HEX_TABLE[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Returns the stored private key, or the private half of a freshly generated pair when the
     * alias is absent. Any exception, including one from generation, is logged with a numbered
     * message and gives null.
     */
    private static PrivateKey getPasswordPrivateKey() {
        String msg = "";
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            try {
                // The Android keystore takes no stream or password, but it must be loaded before
                // any lookup.
                keyStore.load(null);
                try {
                    if (!keyStore.containsAlias(ALIAS_NAME_USER_PASSWORD)) {
                        // create key pair
                        KeyPair keyPair = PasswordEncryptUtils.makePasswordKeyPair();
                        if (keyPair == null) {
                            LoggerBase.e(TAG, "Fail to make key pair");
                            return null;
                        } else {
                            return keyPair.getPrivate();
                        }
                    }
                    try {
                        PrivateKey key =
                                (PrivateKey) keyStore.getKey(ALIAS_NAME_USER_PASSWORD, null);
                        return key;
                    } catch (Exception e) {
                        msg = "Fail to get private key 4 - [" + e.toString() + "]";
                    }
                } catch (Exception e) {
                    msg = "Fail to get private key 3 - [" + e.toString() + "]";
                }
            } catch (Exception e) {
                msg = "Fail to get private key 2 - [" + e.toString() + "]";
            }
        } catch (KeyStoreException e) {
            msg = "Fail to get private key 1 - [" + e.toString() + "]";
        }

        LoggerBase.e(TAG, msg);
        return null;
    }

    /**
     * The public key is read from the certificate stored under the alias. A missing alias
     * generates a pair, as in getPasswordPrivateKey.
     */
    private static PublicKey getPasswordPublicKey(Context context) {
        String msg = "";
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            try {
                keyStore.load(null);
                try {
                    if (!keyStore.containsAlias(ALIAS_NAME_USER_PASSWORD)) {
                        LoggerBase.e(TAG, "KeyStore does not contain keyPair");
                        // create key pair
                        KeyPair keyPair = PasswordEncryptUtils.makePasswordKeyPair();
                        if (keyPair == null) {
                            LoggerBase.e(TAG, "Fail to make key pair");
                            return null;
                        } else {
                            return keyPair.getPublic();
                        }
                    }
                    try {
                        int retryCount =
                                PasswordEncryptUtils.getPrefGetCertNullCount(context);
                        Certificate crt = keyStore.getCertificate(ALIAS_NAME_USER_PASSWORD);

                        // Each null certificate bumps the counter and returns null, so calls one
                        // to four leave it at 1 to 4. The fifth consecutive call sees 4 > 3,
                        // generates a new pair under the alias, resets the counter to 0 and
                        // returns the new public key. If generation throws, the reset is skipped
                        // and "Fail to get public key 4" is logged.
                        if (crt == null) {
                            LoggerBase.e(TAG, "KeyStore contains keyPair but returns null");
                            KeyPair keyPair = null;
                            if (retryCount > 3) {
                                LoggerBase.e(TAG, "retry make keyPair");
                                keyPair = makePasswordKeyPair();
                                setPrefGetCertNullCount(context, 0);
                            } else {
                                LoggerBase.e(TAG, "retry get keyPair count" + retryCount);
                                setPrefGetCertNullCount(context, ++retryCount);
                            }
                            if (keyPair == null) {
                                LoggerBase.e(TAG, "Fail to get key pair 2");
                                return null;
                            } else {
                                return keyPair.getPublic();
                            }
                        } else {
                            PublicKey key = crt.getPublicKey();
                            // A successful read clears the counter, so only consecutive failures
                            // add up. The write is skipped when the counter is already 0.
                            if (retryCount != 0) {
                                setPrefGetCertNullCount(context, 0);
                            }
                            return key;
                        }
                    } catch (Exception e) {
                        msg = "Fail to get public key 4 - [" + e.toString() + "]";
                    }
                } catch (Exception e) {
                    msg = "Fail to get public key 3 - [" + e.toString() + "]";
                }
            } catch (Exception e) {
                msg = "Fail to get public key 2 - [" + e.toString() + "]";
            }
        } catch (Exception e) {
            msg = "Fail to get public key 1 - [" + e.toString() + "]";
        }

        LoggerBase.e(TAG, msg);
        return null;
    }

    /**
     * Returns 0 when the counter was never written.
     */
    private static int getPrefGetCertNullCount(Context context) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        int count = pref.getInt(PREF_GET_CERT_NULL_COUNT, 0);
        return count;
    }

    /**
     * Runs PBKDF2 with HMAC-SHA1 over 4000 iterations and returns a 32-byte (256-bit) result. The
     * same password and salt always give the same bytes. A null password throws from toCharArray,
     * and a null or empty salt is rejected by PBEKeySpec; neither exception is caught. The two
     * caught exceptions give null.
     */
    public static byte[] getSecureHash(String password, byte[] salt) {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 4000, 256);
        SecretKeyFactory skf = null;
        try {
            skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            Key key = skf.generateSecret(spec);
            return key.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            LoggerBase.d(TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e) {
            LoggerBase.d(TAG, "InvalidKeySpecException");
        }

        return null;
    }

    /**
     * Generates a 2048-bit RSA pair inside AndroidKeyStore under the alias, limited to encrypt and
     * decrypt with SHA-256 digests and OAEP padding. The cipher transformation above must stay
     * within these limits. Exceptions propagate to the getters' catch blocks.
     */
    private static KeyPair makePasswordKeyPair()
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenParameterSpec spec;
        spec = new KeyGenParameterSpec.Builder(ALIAS_NAME_USER_PASSWORD,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .build();
        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        keyPairGenerator.initialize(spec);
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences update at once, so the
     * next read in this process sees the new count.
     */
    private static void setPrefGetCertNullCount(Context context, int count) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(PREF_GET_CERT_NULL_COUNT, count);
        edit.apply();
    }
}
