/*
 * Encrypts and decrypts strings with an AES key kept in the Android keystore, under an alias built
 * from a fixed package string and the class tag. The constructor loads the key and generates it on
 * first use. encrypt returns "ciphertext,iv" as two Base64 parts and decrypt splits that form
 * back, so the two work as a pair on the same keystore key. Failures are logged and come back as
 * empty or null results, not exceptions.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptUtil {
    private static final String TAG = "EncryptUtil";

    private static final String packageName = "com.samsung.android.support.notes.sync";
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final String CIPHER_VALUE = "AES/CBC/PKCS7Padding";
    private static final String IV = "IV";

    /**
     * Null when the keystore lookup failed; encrypt and decrypt then fail inside their try blocks
     * and return their fallback values.
     */
    private SecretKey mKey;
    private String mKeyAlias;

    public EncryptUtil() {
        mKeyAlias = packageName + "_" + TAG;
        mKey = getKeyFromKeystore();
    }

    public String encrypt(String source) {
        // Both parts start empty, so a null source or a failed encryption yields just ",".
        String encrypted = "";
        String iv = "";

        if (source != null) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_VALUE);
                // No IV is passed, so the cipher supplies one; it is read back from the cipher's
                // parameters and must be stored with the ciphertext for decryption.
                cipher.init(Cipher.ENCRYPT_MODE, mKey);

                AlgorithmParameters params = cipher.getParameters();
                byte[] ivBytes = params.getParameterSpec(IvParameterSpec.class).getIV();

                byte[] encryptedBytes = cipher.doFinal(source.getBytes(StandardCharsets.UTF_8));

                // Flag 0 is Base64.DEFAULT, which may insert line breaks but never a comma, so the
                // comma separator stays unambiguous.
                encrypted = Base64.encodeToString(encryptedBytes, 0);
                iv = Base64.encodeToString(ivBytes, 0);
            } catch (Exception e) {
                Debugger.d(TAG, "putEncryptString : " + e.toString());
            }
        }
        return encrypted + "," + iv;
    }

    private static void deleteKeyFromKeystore(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore store = KeyStore.getInstance(ANDROID_KEYSTORE);
        store.load(null);
        store.deleteEntry(keyAlias);
    }

    /**
     * The key is limited to CBC mode with PKCS7 padding, matching the CIPHER_VALUE transformation
     * used by encrypt and decrypt.
     */
    private void generateKeyFromKeystore(String keyAlias) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);

        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false)
                .build();

        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private SecretKey getKeyFromKeystore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
            keyStore.load(null);
            Key key = keyStore.getKey(mKeyAlias, null);
            // A missing entry triggers key generation, and the alias is then read again so the new
            // key is returned.
            if (key == null) {
                generateKeyFromKeystore(mKeyAlias);
            }
            return (SecretKey) keyStore.getKey(mKeyAlias, null);
        } catch (KeyStoreException | CertificateException | IOException | UnrecoverableEntryException | NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            Debugger.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Expects exactly two comma-separated parts, as produced by encrypt; any other count returns
     * null. The failed-encrypt output "," splits into no parts, since split drops trailing empty
     * strings, and so decrypts to null.
     */
    public String decrypt(String source){
        if (source == null) {
            return null;
        }

        String encrypted = null;
        String iv = null;

        String[] sources = source.split(",");
        if (sources.length == 2) {
            encrypted = sources[0];
            iv = sources[1];
        }

        if (encrypted != null && iv != null) {
            String decrypted = null;
            try {
                byte[] encryptedBytes = Base64.decode(encrypted, 0);
                byte[] ivBytes = Base64.decode(iv, 0);
                Cipher cipher = Cipher.getInstance(CIPHER_VALUE);
                cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(ivBytes));

                // A wrong key or IV, or corrupted text, throws inside the try; the error is logged
                // and null is returned.
                byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
                if (decryptedBytes != null) {
                    decrypted = new String(decryptedBytes, StandardCharsets.UTF_8);
                }

            } catch (Exception e) {
                Debugger.d(TAG, "getEncryptString : " + e.toString());
            }
            return decrypted;
        }

        return null;
    }

}
