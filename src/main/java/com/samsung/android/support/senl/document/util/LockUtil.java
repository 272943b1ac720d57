/*
 * Locks and unlocks sdoc files in place with password-based AES encryption. encrypt makes a random
 * AES-256 data key and encrypts the whole file in CBC mode into path.tmp. It wraps that key with a
 * key derived from the password through PBKDF2 and a random salt, appends an end tag holding the
 * original length, salt, IV and wrapped key, and renames the result over the original. The
 * three-argument decrypt reads those values back from the end tag, derives the same password key,
 * unwraps the data key and writes at most the recorded length of plaintext to the destination. It
 * then copies reminder data and times from the locked tag into the new one. The two-argument
 * decrypt runs that into path.tmp, treats a missing or unparseable result as a wrong password, and
 * replaces the original.
 */
package com.samsung.android.support.senl.document.util;

import com.samsung.android.support.senl.document.SDocCipherBlockInputStream;
import com.samsung.android.support.senl.document.component.SDocEndTag;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.InvalidPasswordException;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

/**
 * It provides interfaces to access to the file lock feature
 */
public class LockUtil {

    private static final String TAG = "LockUtil";

    // for locking
    private static final int CIPHER_BUF_SIZE = 4096;          // the size of one block
    /**
     * Both encrypt and decrypt derive the password key with this count and the key length below,
     * so changing either makes files locked earlier fail to unlock.
     */
    private static final int CIPHER_INTERATION_COUNT = 4000;  // the number of PBKDF2 iterations
    private static final int CIPHER_KEY_BIT_LENGTH = 256;     // AES-256

    /**
      * unlock sdoc file.
      *
      * @param path Path of sdoc file to Unlock
      * @param password The password to unlock the file
      * @throws UnsupportedFileException The file is not supported file
      * @throws IOException I/O exception
      */
    static public void decrypt(String path, String password) throws UnsupportedFileException, IOException {

        DocumentLogger.d(TAG, "decrypt() - [" + SDocUtil.logPath(path) + "] start");

        // The same ".tmp" suffix encrypt uses for its working file; any leftover file with this
        // name is overwritten by the output stream opened in the three-argument decrypt.
        String copyPath = path + ".tmp";
        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);

        // An unlocked file is left untouched and no error is raised, unlike the three-argument
        // overload, which throws IllegalStateException for the same case.
        if (!endTag.isEncrypted()) {
            return;
        }

        // This method save the decrypted file to the destPath.
        decrypt(path, copyPath, password);

        // the decrypted file must exist
        File copyFile = new File(copyPath);
        // A missing result is reported as a wrong password rather than as an I/O failure.
        if(copyFile.exists() == false) {
            // password incorrect
            throw new InvalidPasswordException("decrypt() - Invalid password.");
        }

        /*
         * If the end tag of the decrypted file is invalid,
         * the password is considered wrong
         */
        SDocEndTag copyFileTag = new SDocEndTag(null);
        // A wrong password can still unwrap some key and produce garbage output, so parsing the
        // end tag of the result is the real password check; only UnsupportedFileException triggers
        // the cleanup and conversion, and other exceptions from parse propagate as they are.
        try {
            copyFileTag.parse(copyPath, true);

        } catch (UnsupportedFileException e) {
            if (!copyFile.delete()) {
                DocumentLogger.d(TAG, "decrypt() - fail to delete temporary file. [" + SDocUtil.logPath(copyFile.getPath()) + "]");
            }
            throw new InvalidPasswordException("decrypt() - Invalid password.");
        }

        // overwite 'path' file.
        FileUtil.forceRenameTo(copyPath, path);

        DocumentLogger.d(TAG, "decrypt end");
    }

    /**
      * decrypt sdoc file
      *
      * @param srcPath Path of file to decrypt
      * @param destPath Path of file to store the decryption result
      * @param password The password of the source file
      * @throws UnsupportedFileException The file is not supported file
      * @throws IOException I/O exception
      */
    static public void decrypt(String srcPath, String destPath, String password) throws UnsupportedFileException, IOException {

        DocumentLogger.d(TAG, "decrypt2() - [" + SDocUtil.logPath(srcPath) + "] start");

        // destPath is not checked here; a null or unusable destination surfaces later when the
        // output stream is opened.
        if (srcPath == null || password == null) {
            throw new IllegalArgumentException("decrypt2() - invalid argument");
        } else if (ExceptionLogger.exists(srcPath) == false) {
            throw new IOException("decrypt2() - the file isn't exist");
        }

        // Parsed again even when the two-argument overload already did, because this overload can
        // also be called on its own.
        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(srcPath, true);

        if(!endTag.isEncrypted()) {
            throw new IllegalStateException("decrypt2() - this file is not locked");
        }

        // These three values are the ones encrypt stored through setEncryptionInfo, and the IV
        // serves both for unwrapping the key and for decrypting the data.
        byte[] salt = endTag.getEncryptionSalt();
        byte[] iv = endTag.getEncryptionIv();
        byte[] wrappedKey = endTag.getEncryptionKey();

        // Salt, iteration count and key length must equal those used when locking, or the derived
        // key differs and unwrapping fails or yields a wrong key.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

        // generate key to unwrap the key for encrypting
        SecretKeyFactory keyFac;
        try {
            // Every setup failure from here on, including a missing algorithm or padding, is
            // reported as InvalidPasswordException, so callers cannot tell a provider problem from
            // a bad password by type alone.
            keyFac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidPasswordException("decrypt2() - fail1. [" + e.toString() + "]");
        }

        SecretKey secretKey;
        try {
            secretKey = keyFac.generateSecret(pbeKeySpec);
        } catch (InvalidKeySpecException e) {
            throw new InvalidPasswordException("decrypt2() - fail2. [" + e.toString() + "]");
        }

        // make cipher
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidPasswordException("decrypt2() - fail3. [" + e.toString() + "]");
        } catch (NoSuchPaddingException e) {
            throw new InvalidPasswordException("decrypt2() - fail4. [" + e.toString() + "]");
        }

        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // unwrap the key for encrypting the data
        try {
            cipher.init(Cipher.UNWRAP_MODE, secretKey, ivSpec);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidPasswordException("decrypt2() - fail5. [" + e.toString() + "]");
        } catch (InvalidKeyException e) {
            throw new InvalidPasswordException("decrypt2() - fail6. [" + e.toString() + "]");
        }

        Key key;
        try {
            // With a wrong derived key, unwrapping usually fails its padding check and lands in
            // these catches; when it does not, the bad key only shows up later as an unparseable
            // end tag.
            key = cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
        } catch (InvalidKeyException e) {
            throw new InvalidPasswordException("decrypt2() - fail7. [" + e.toString() + "]");
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidPasswordException("decrypt2() - fail8. [" + e.toString() + "]");
        }

        // file io
        FileInputStream fisPs = null;
        FileOutputStream fosPs = null;

        try {
            // The same Cipher object is re-initialised, now for decrypting data with the unwrapped
            // key and the stored IV.
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            fisPs = new FileInputStream(srcPath);
            fosPs = new FileOutputStream(destPath);

        } catch (InvalidKeyException e) {
            throw new InvalidPasswordException("decrypt2() - fail9. [" + e.toString() + "]");
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidPasswordException("decrypt2() - fail10. [" + e.toString() + "]");
        } catch (FileNotFoundException e) {

            // fisPs is non-null here only when the source opened and the destination did not, so
            // the open source stream is closed before the error is rethrown.
            if (fisPs != null) {
                fisPs.close();
            }
            throw new IOException("decrypt2() - fail11. [" + e.toString() + "]");
        }

        // read only the encrypted data section of the source file
        int encryptedDataSize = endTag.getEncryptionSize();
        DocumentLogger.d(TAG, "decrypt2() - working.. [" + fisPs.available() + "], [" + encryptedDataSize + "]");

        // The file stream is wrapped together with the size stored in the end tag. In encrypt that
        // value is the length of the original plaintext file.
        InputStream is = new SDocCipherBlockInputStream(fisPs, encryptedDataSize);

        CipherInputStream cis = new CipherInputStream(is, cipher);
        // unitValue holds the number of bytes already written before the chunk just read, used to
        // trim the final chunk.
        int unitValue = 0;

        byte[] outBuf = new byte[CIPHER_BUF_SIZE];

        try {

            int bufLen = 0;
            int sum = 0;

            // Output is capped at encryptedDataSize. For example, with a size of 10000 the reads
            // 4096 and 4096 bring sum to 8192; the third 4096 makes sum 12288, which is over the
            // cap, so only 10000 - 8192 = 1808 bytes are written and the loop stops.
            while ((bufLen = cis.read(outBuf, 0, CIPHER_BUF_SIZE)) != -1) {
                sum = sum + bufLen;
                if(sum > encryptedDataSize) {
                    bufLen = encryptedDataSize - unitValue;
                    fosPs.write(outBuf, 0, bufLen);
                    break;
                }
                fosPs.write(outBuf, 0, bufLen);
                unitValue = sum;
            }
        } catch (IOException e) {
            // On failure the destination may already hold partial output, and it is not removed
            // here.
            throw new IOException("decrypt2() - fail12. [" + e.toString() + "]");
        } finally {

            // The streams are closed outermost first, and each close is wrapped separately so a
            // failure in one still lets the others close.
            try {
                cis.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "decrypt2() - fail to close unlock stream.(CipherInputStream)");
            }
            try {
                is.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "decrypt2() - fail to close unlock stream.(SDocCipherBlockInputStream)");
            }
            try {
                fisPs.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "decrypt2() - fail to close unlock stream.(FileInputStream)");
            }
            try {
                fosPs.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "decrypt2() - fail to close unlock stream.(FileOutputStream)");
            }
        }

        // This check confirms the destination exists before its end tag is parsed and rewritten.
        if (ExceptionLogger.exists(destPath) == false) {
            throw new IOException("decrypt2() - the destFile isn't exist");
        }

        // The decrypted file carries the tag it had before locking, so reminder data and created
        // and modified times are taken from the locked file's tag and written onto it.
        SDocEndTag endTag2 = new SDocEndTag(null);
        endTag2.parse(destPath, true);
        endTag2.setReminderData(endTag.getReminderData());
        endTag2.setCreatedTime(endTag.getCreatedTime());
        endTag2.setModifiedTime(endTag.getModifiedTime());
        endTag2.update(destPath);

        DocumentLogger.d(TAG, "decrypt2 end");
    }

    /**
      * Encrypt sdoc file.
      * This method replace a file with encryption result.
      *
      * @param path Path of target file to encrypt
      * @param password The password to encrypt the file
      * @throws UnsupportedFileException The file is not supported file
      * @throws IOException I/O exception
      */
    static public void encrypt(String path, String password) throws UnsupportedFileException, IOException {

        DocumentLogger.d(TAG, "encrypt() - [" + SDocUtil.logPath(path) + "] start");

        // Both arguments are checked before any file is opened, so a null fails with
        // IllegalArgumentException and leaves the file unchanged.
        if (path == null || password == null) {
            throw new IllegalArgumentException("lock() - invalid argument");
        }

        File file = new File(path);

        if (!file.exists()) {
            throw new IOException("encrypt() - the file isn't exist");
        }

        // get the size before encrypting
        SDocEndTag endTag = new SDocEndTag(null);
        // Parsing both rejects files that are not supported documents and yields the tag object
        // that is later extended with encryption info and appended to the encrypted data.
        endTag.parse(path, true);

        // generate the key for encrypting the data
        KeyGenerator keyGen;
        try {
            // A fresh random data key is made for every lock; only its wrapped form is stored, so
            // the password alone cannot decrypt the data without unwrapping first.
            keyGen = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("encrypt() - invalid state 1");
        }

        // initialize the key generator
        keyGen.init(CIPHER_KEY_BIT_LENGTH);

        // generate key for encrypting data
        SecretKey key = keyGen.generateKey();

        // make cipher
        Cipher cipher;

        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("encrypt() - invalid state 2");

        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException("encrypt() - invalid state 3");
        }

        // random iv, used for the data and for wrapping the key
        SecureRandom random = new SecureRandom();
        // The IV is one cipher block long, which is 16 bytes for AES.
        byte[] iv = new byte[cipher.getBlockSize()];
        random.nextBytes(iv);
        // This IV is reused for wrapping the data key, and decrypt depends on that by using the
        // single stored IV for both steps.
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException("encrypt() - invalid state 4");
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException("encrypt() - invalid state 5");
        }

        FileInputStream fisPs = null;
        FileOutputStream fosPs = null;

        // make a temporary encrypted file
        String copyPath = path.concat(".tmp");
        File copyFile = new File(copyPath);
        // A failed delete is only logged; opening the FileOutputStream on the same path truncates
        // the old content anyway.
        if (copyFile.exists()) {
            if (!copyFile.delete()) {
                DocumentLogger.d(TAG, "encrypt() - fail to delete temporary file. [" + SDocUtil.logPath(copyPath) + "]");
            }
        }
        try {
            fisPs = new FileInputStream(path);
            fosPs = new FileOutputStream(copyFile);

        } catch (FileNotFoundException e) {
            if (fisPs != null) {
                fisPs.close();
            }
            throw new IllegalStateException("lock() - invalid state 6");
        }

        // CipherOutputStream emits the final padded block only on close, so the temporary file is
        // complete only after the close in the finally block.
        CipherOutputStream cos = new CipherOutputStream(fosPs, cipher);

            byte[] buf = new byte[CIPHER_BUF_SIZE];
            try {

                int bufLen;
                // The whole plaintext, including its own end tag, is encrypted, which is why the
                // decrypted file again ends with a parseable tag.
                while ((bufLen = fisPs.read(buf)) != -1) {
                    cos.write(buf, 0, bufLen);
                }

        } catch (IOException e) {
            cos.close();
            fisPs.close();
            fosPs.close();
            throw e;

        } finally {
            try {
                cos.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "encrypt() - fail to close lock stream.");
            }
            try {
                fisPs.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "encrypt() - fail to close lock stream.");
            }
            try {
                fosPs.close();
            } catch (IOException ioe) {
                DocumentLogger.e(TAG, "encrypt() - fail to close lock stream.");
            }
        }

        // A new 32-byte salt is drawn on each lock, so the same password gives a different
        // wrapping key each time.
        SecureRandom random2 = new SecureRandom();
        byte[] salt = new byte[32];
        random2.nextBytes(salt);

        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

        // generate key to wrap the key for encrypting
        SecretKeyFactory keyFac;
        try {
            keyFac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("encrypt() - invalid state 7");
        }

        SecretKey secretKey;
        try {
            secretKey = keyFac.generateSecret(pbeKeySpec);

        } catch (InvalidKeySpecException e) {
            throw new IllegalStateException("encrypt() - invalid state 8");
        }

        // re-init the cipher for wirting the wrapped key
        try {
            // The cipher used for the data is switched to wrap mode with the password key and the
            // same IV.
            cipher.init(Cipher.WRAP_MODE, secretKey, ivSpec);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException("encrypt() - invalid state 9");
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException("encrypt() - invalid state 10");
        }

        // get wrapped key for encrypting the data
        byte[] wrappedKey;
        try {
            // The 32-byte AES key is padded to a full extra block under PKCS7, so the wrapped key
            // comes out as 48 bytes.
            wrappedKey = cipher.wrap(key);
        } catch (IllegalBlockSizeException e) {
            throw new IllegalStateException("encrypt() - invalid state 11");
        } catch (InvalidKeyException e) {
            throw new IllegalStateException("encrypt() - invalid state 12");
        }

        // write end tag
        endTag.setEncryptionInfo((int) file.length(), salt, iv, wrappedKey);
        // The length passed to setEncryptionInfo comes from path, which still holds the plaintext
        // because the rename happens later; decrypt writes back no more than that many bytes.
        endTag.setCreatedTime(endTag.getCreatedTime());
        endTag.setModifiedTime(endTag.getModifiedTime());

        // The tag is written to its own file first and then appended, because the encrypted data
        // already sits in copyPath.
        String endTagPath = copyPath + ".tag";

        // append the end tag to the encrypted data
        endTag.writeBytes(endTagPath, false);

        FileUtil.concatFile(copyPath, endTagPath);
        // The original is replaced only after the tag is appended, so a failure before this point
        // leaves the unencrypted file in place.
        FileUtil.forceRenameTo(copyPath, path);

        File endTagFile = new File(endTagPath);
        // The separate tag file is no longer needed once its bytes are appended; a failed delete
        // is only logged.
        if (endTagFile.exists()) {
            if (!endTagFile.delete()) {
                DocumentLogger.d(TAG, "encrypt() - fail to delete temporary tag file. [" + SDocUtil.logPath(endTagPath) + "]");
            }
        }

        DocumentLogger.d(TAG, "encrypt end");
    }
}
