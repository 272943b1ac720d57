/*
 * Locks and unlocks note files with a password by encrypting the file bytes with AES in CBC mode.
 * encrypt creates a random AES key and IV and encrypts the file into a ".tmp" sibling. It then
 * derives a key from the password with PBKDF2 and a random salt, wraps the AES key with it, and
 * hands the original length, salt, IV and wrapped key to WEndTagUtil before appending the
 * encrypted data and renaming the temporary file over the original. decryptCore reverses this: it
 * reads those values back through WEndTagUtil, rebuilds the password key, unwraps the AES key and
 * streams the decrypted bytes to a destination file. The three-argument decrypt runs decryptCore,
 * checks that the output opens as a supported file, and only then updates the source's end tag;
 * the two-argument decrypt drives it through a ".tmp" file and renames the result into place.
 */
package com.samsung.android.sdk.pen.worddoc.util;

import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.util.CipherBlockInputStreamUtil;
import com.samsung.android.sdk.pen.document.util.LogUtil;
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
 * Utility class used to manage the lock feature.
 */
public final class WLockUtil {
    private final static String TAG = "WLockUtil";
    /**
     * The iteration count and key length are shared by encrypt and decryptCore; the same password
     * only yields the same wrapping key while both sides use identical values, so changing either
     * makes files locked with the old values unreadable.
     */
    private final static int CIPHER_INTERATION_COUNT = 4000;
    private final static int CIPHER_KEY_BIT_LENGTH = 256;
    /**
     * Both the plain read loop in encrypt and the cipher read loop in decryptCore use this buffer
     * size.
     */
    private final static int CIPHER_BUF_SIZE = 4096;

    /**
     * Decrypts a file. Allows reading a file.
     * @param savePath Path to the file to decrypt.
     * @param passWord The password original.
     * @throws IOException if the path or password specified is invalid.
     * @throws IllegalStateException if the decryption is not performed properly due to various causes.
     */
    public static void decrypt(final String savePath, final String passWord) throws IOException {
        Log.d(TAG, "decrypt() - [" + LogUtil.logPath(savePath) + "] start");
        // The decrypted result is built beside the original and moved over it only after it has
        // been validated, so a failed decryption leaves savePath untouched.
        final String tmpFile = savePath + ".tmp";
        // The constructor rethrows its native errors, so a missing or unsupported file fails here
        // before any decryption work starts.
        WEndTagUtil tagUtil = new WEndTagUtil(savePath);
        // A file that is not encrypted is left unchanged and the method returns quietly rather
        // than reporting an error.
        if (!tagUtil.isEncrypted()) {
            return;
        }

        // Writes the plaintext into tmpFile; this call itself rejects null arguments, missing
        // files and files that are not locked.
        decrypt(savePath, tmpFile, passWord);
        File temp = new File(tmpFile);
        if (!temp.exists()) {
            throw new SpenInvalidPasswordException("decrypt() - Invalid password.");
        }
        try {
            // Lets the checked exception be caught, as the constructor declares none.
            if (false) {
                throw (SpenUnsupportedTypeException) null;
            }
            // Opening the decrypted output as a note file is the final password check: bytes that
            // decrypted without a cipher error but are not a valid note file raise
            // SpenUnsupportedTypeException.
            new WEndTagUtil(tmpFile);
        } catch (SpenUnsupportedTypeException e) {
            // The unusable temporary file is removed before the invalid-password error is
            // reported; a failed delete is only logged.
            if (!temp.delete()) {
                Log.d(TAG, "decrypt() - fail to delete temporary file. [" + LogUtil.logPath(temp.getPath()) + "]");
            }

            throw new SpenInvalidPasswordException("decrypt() - Invalid password.");
        }

        // Replaces savePath with the validated plaintext, deleting the old file first.
        forceRenameTo(tmpFile, savePath);
        Log.d(TAG, "decrypt end");
    }

    /**
     * Expects wEndTag to describe srcPath and to hold the values that encrypt stored. It throws
     * SpenInvalidPasswordException for every cryptographic failure and IOException for stream
     * failures, with the fail number identifying the step.
     */
    private static void decryptCore(final String srcPath, final String destPath, final String passWord,
                             WEndTagUtil wEndTag) throws IOException {
        Log.d(TAG, "decryptCore() - [" + LogUtil.logPath(srcPath) + "] start");
        final byte[] encryptSalt = wEndTag.getEncryptionSalt();
        final byte[] encryptIv = wEndTag.getEncryptionIv();
        final byte[] encryptKey = wEndTag.getEncryptionKey();
        // The salt comes from the file's end tag, so the derived 256-bit key matches the one
        // encrypt used only when the password matches.
        PBEKeySpec keySpec = new PBEKeySpec(passWord.toCharArray(), encryptSalt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);
        SecretKeyFactory keyFactory;
        SecretKey secKey;
        try {
            // Each cryptographic step below maps its failure to SpenInvalidPasswordException, so a
            // caller cannot tell a bad password from a missing algorithm except through the
            // message.
            keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail1. [" + e.toString() + "]");
        }

        try {
            secKey = keyFactory.generateSecret(keySpec);
        } catch (InvalidKeySpecException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail2. [" + e.toString() + "]");
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail3. [" + e.toString() + "]");
        } catch (NoSuchPaddingException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail4. [" + e.toString() + "]");
        }

        // One IV serves both unwrapping and data decryption, mirroring encrypt, which used initIv
        // for the data cipher and for wrapping.
        IvParameterSpec initialVector = new IvParameterSpec(encryptIv);

        try {
            // The cipher is first set up only to recover the random AES data key from its wrapped
            // form using the password-derived key.
            cipher.init(Cipher.UNWRAP_MODE, secKey, initialVector);
        } catch (InvalidAlgorithmParameterException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail5. [" + e.toString() + "]");
        } catch (InvalidKeyException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail6. [" + e.toString() + "]");
        }

        Key aesKey;
        try {
            aesKey = cipher.unwrap(encryptKey, "AES", Cipher.SECRET_KEY);
        } catch (InvalidKeyException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail7. [" + e.toString() + "]");
        } catch (NoSuchAlgorithmException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail8. [" + e.toString() + "]");
        }

        try {
            // The same Cipher object is reinitialised for bulk decryption with the recovered data
            // key; this must follow unwrap because init discards the previous mode.
            cipher.init(Cipher.DECRYPT_MODE, aesKey, initialVector);
        } catch (InvalidKeyException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail9. [" + e.toString() + "]");
        } catch (InvalidAlgorithmParameterException e) {
            throw new SpenInvalidPasswordException("decryptCore() - fail10. [" + e.toString() + "]");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        // The size recorded by encrypt is the length of the original plaintext file, and the copy
        // loop caps the output at it.
        final int truncatedSize = wEndTag.getEncryptionSize();
        try {
            fis = new FileInputStream(srcPath);
            fos = new FileOutputStream(destPath);
            Log.d(TAG, "decryptCore() - working.. [" + fis.available() + "], [" + truncatedSize + "]");
        } catch (IOException e) {
            // Only the stream that was opened is closed before the failure is reported as
            // IOException with message fail11.
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
            throw new IOException("decryptCore() - fail11. [" + e.toString() + "]");
        }
        InputStream cipherInput = new CipherBlockInputStreamUtil(fis, truncatedSize);
        CipherInputStream cipherInputStream = new CipherInputStream(cipherInput, cipher);

        byte[] buffer = new byte[CIPHER_BUF_SIZE];
        int position = 0;
        int length;
        try {
            // position counts plaintext bytes written so far; when a read passes truncatedSize,
            // only the remainder is written. For example, with truncatedSize 10000 and full
            // 4096-byte reads, position goes 4096, 8192, 12288, so the third write is 10000 - 8192
            // = 1808 bytes and the loop stops.
            while ((length = cipherInputStream.read(buffer, 0, CIPHER_BUF_SIZE)) != -1) {
                position += length;
                if (position > truncatedSize) {
                    fos.write(buffer, 0, truncatedSize - (position - length));
                    break;
                }
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new IOException("decryptCore() - fail12. [" + e.toString() + "]");
        } finally {
            // Each stream is closed in its own try so that one failing close does not skip the
            // others; close errors are only logged and do not replace an exception already in
            // flight.
            try {
                cipherInputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "decryptCore() - fail to close unlock stream.(CipherInputStream)");
            }
            try {
                cipherInput.close();
            } catch (IOException e) {
                Log.e(TAG, "decryptCore() - fail to close unlock stream.(SDocCipherBlockInputStream)");
            }
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, "decryptCore() - fail to close unlock stream.(FileInputStream)");
            }
            try {
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, "decryptCore() - fail to close unlock stream.(FileOutputStream)");
            }
        }
        // A missing destination after a loop that raised no error is still reported as a failure.
        if (!ExceptionLogger.exists(destPath)) {
            throw new IOException("decryptCore() - the destFile isn't exist");
        }

        Log.d(TAG, "decryptCore end");
    }

    /**
     * Decrypts a file and saves the result to another file. Allows reading a file.
     * @param savePath Path to the file to decrypt.
     * @param destPath Path to the result file.
     * @param passWord The password original.
     * @throws IOException if the path or password specified is invalid.
     * @throws IllegalArgumentException if {@code savePath} or {@code passWord} is null.
     * @throws IllegalStateException if {@code savePath} is not locked file.
     */
    public static void decrypt(final String savePath, final String destPath, final String passWord) {
        // The whole body is wrapped so that checked exceptions such as IOException pass through
        // sneakyThrow even though this method declares none.
        try {
            Log.d(TAG, "decrypt2() - start");
            if ((savePath == null) || (passWord == null)) {
                throw new IllegalArgumentException("decrypt2() - invalid argument");
            }
            // Existence is checked through ExceptionLogger.exists before the native constructor is
            // asked to open the path.
            if (!ExceptionLogger.exists(savePath)) {
                throw new IOException("decrypt2() - the file isn't exist");
            }
            WEndTagUtil tag = new WEndTagUtil(savePath);
            // Unlike the two-argument overload, a file that is not locked is an error here.
            if (!tag.isEncrypted()) {
                throw new IllegalStateException("decrypt2() - this file is not locked");
            }

            decryptCore(savePath, destPath, passWord, tag);
            try {
                // Lets the checked exception be caught, as the constructor declares none.
                if (false) {
                    throw (SpenUnsupportedTypeException) null;
                }
                // Only the opening is needed as a validity check; the object is discarded.
                new WEndTagUtil(destPath);
            } catch (SpenUnsupportedTypeException ee) {
                throw new SpenInvalidPasswordException("decrypt2() - invalid file");
            }

            // Nothing in this method changes the source's end tag until the decrypted output has
            // passed the check above; these two calls then clear the encryption info and call
            // replace with destPath.
            tag.removeEncryptionInfo();
            tag.replace(destPath);
            Log.d(TAG, "decrypt2 end");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a non-empty directory. If listFiles returns null, the children are skipped and the
     * directory's own delete then fails with IOException.
     */
    private static void deleteFile(File path) throws IOException {
        if (path.isDirectory()) {
            File[] child = path.listFiles();
            if (child != null) {
                for (File aChild : child) {
                    deleteFile(aChild);
                }
            }
        }
        if (!path.delete()) {
            throw new IOException("Fail to delete [" + LogUtil.logPath(path.getPath()) + "]");
        }
    }

    /**
     * Encrypt a file. Prevents reading of a file without a password.
     * @param savePath Path to the file to encrypt.
     * @param passWord The password for encryption.
     * @throws IllegalArgumentException if {@code savePath} or {@code passWord} is null.
     * @throws IOException if the file does not exist or an I/O error occurs.
     * @throws IllegalStateException if encryption is not performed properly due to various causes.
     */
    public static void encrypt(final String savePath, final String passWord) {
        try {
            Log.d(TAG, "encrypt() - [" + LogUtil.logPath(savePath) + "] start");
            if ((savePath == null) || (passWord == null)) {
                throw new IllegalArgumentException("lock() - invalid argument");
            }
            File temp = new File(savePath);
            if (!temp.exists()) {
                throw new IOException("encrypt() - the file isn't exist");
            }
            // Opening the end tag first rejects unsupported files before any key or temporary file
            // is created; the same handle later receives the encryption info and the appended
            // data.
            WEndTagUtil tag = new WEndTagUtil(savePath);

            // Init AES Security Private Key info
            KeyGenerator keyGen;
            try {
                keyGen = KeyGenerator.getInstance("AES"); // SecretKey is a type of Key
            } catch (NoSuchAlgorithmException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 1");
            }
            // The data key is a fresh random 256-bit AES key on each call and is stored only in
            // wrapped form.
            keyGen.init(256);
            Key aesKey = keyGen.generateKey();

            javax.crypto.Cipher cipher;
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            } catch (NoSuchAlgorithmException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 2");
            } catch (NoSuchPaddingException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 3");
            }
            // The IV is one cipher block long (16 bytes for AES) and is filled from SecureRandom,
            // then stored in the end tag for decryptCore.
            byte[] initVector = new byte[cipher.getBlockSize()];

            SecureRandom random = new SecureRandom();
            random.nextBytes(initVector);
            IvParameterSpec initIv = new IvParameterSpec(initVector);
            try {
                cipher.init(Cipher.ENCRYPT_MODE, aesKey, initIv);
            } catch (InvalidKeyException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 4");
            } catch (InvalidAlgorithmParameterException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 5");
            }

            String tempFilePath = savePath + ".tmp";
            File tmpFile = new File(tempFilePath);
            // A leftover temporary file from an earlier run is removed; if the delete fails it is
            // only logged, and opening the output stream later truncates the file anyway.
            if (tmpFile.exists()) {
                if (!tmpFile.delete()) {
                    Log.d(TAG, "encrypt() - fail to delete temporary file. [" + LogUtil.logPath(tempFilePath) + "]");
                }
            }
            FileInputStream fis = null;
            FileOutputStream fos = null;

            try {
                fis = new FileInputStream(savePath);
                fos = new FileOutputStream(tmpFile);
            } catch (FileNotFoundException e1) {
                // fos is opened after fis, so when opening fails only fis can be open and need
                // closing.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                        Log.e(TAG, "encrypt() - fail to close lock stream.(FileInputStream - fis)");
                    }
                }
                throw new IllegalStateException("encrypt() - invalid state 6");
            }
            // Plaintext read from savePath is encrypted as it is written to the temporary file.
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);

            int length;
            byte[] buffer = new byte[CIPHER_BUF_SIZE];
            try {
                while ((length = fis.read(buffer)) != -1) {
                    cos.write(buffer, 0, length);
                }
            } catch (IOException e1) {
                throw e1;
            } finally {
                try {
                    // Closing the CipherOutputStream first is what writes the final padded block;
                    // closing fos before it would cut off the last block of ciphertext.
                    cos.close();
                } catch (IOException e) {
                    Log.e(TAG, "encrypt() - fail to close lock stream.(CipherOutputStream - cos)");
                }
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "encrypt() - fail to close lock stream.(FileInputStream - fis)");
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "encrypt() - fail to close lock stream.(FileOutputStream - fos)");
                }
            }

            // A new 32-byte salt per encryption means the same password gives a different wrapping
            // key for each file; the salt is stored so decryptCore can rebuild that key.
            SecureRandom random2 = new SecureRandom();
            final byte[] salt = new byte[32];
            random2.nextBytes(salt);
            PBEKeySpec keySpec = new PBEKeySpec(passWord.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

            SecretKeyFactory keyFactory;
            try {
                keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            } catch (NoSuchAlgorithmException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 7");
            }
            SecretKey secKey;

            try {
                secKey = keyFactory.generateSecret(keySpec);
            } catch (InvalidKeySpecException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 8");
            }

            try {
                // The data cipher is reused in WRAP_MODE with the password-derived key and the
                // same IV that encrypted the data.
                cipher.init(Cipher.WRAP_MODE, secKey, initIv);
            } catch (InvalidKeyException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 9");
            } catch (InvalidAlgorithmParameterException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 10");
            }

            byte[] wrappingKey;
            try {
                wrappingKey = cipher.wrap(aesKey);
            } catch (IllegalBlockSizeException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 11");
            } catch (InvalidKeyException e1) {
                throw new IllegalStateException("encrypt() - " + "invalid state 12");
            }

            // temp still names savePath, which has not been replaced yet, so its length is the
            // original plaintext size that decryptCore later truncates to; the salt, IV and
            // wrapped key are the values decryptCore reads back through the matching getters.
            tag.setEncryptionInfo((int) (temp.length()), salt, initVector, wrappingKey);
            // The encrypted temporary file is passed to the end tag's append, and any native
            // failure surfaces as an unchecked exception.
            tag.append(tempFilePath);

            // The temporary file is moved over savePath, deleting the existing file first.
            forceRenameTo(tempFilePath, savePath);
            Log.d(TAG, "encrypt end");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Null arguments are only logged and ignored, while a missing source throws IOException. An
     * existing destination is removed first, recursively if it is a directory, unless it is the
     * same path as the source. A failed renameTo throws IOException.
     */
    private static void forceRenameTo(final String src, final String dest) throws IOException {
        if (src == null || dest == null) {
            Log.i(TAG, "forceRenameTo() - Invalid argument.");
            return;
        }
        File file = new File(src);
        if (!file.exists()) {
            throw new IOException("forceRenameTo() - Fail to get current path File. [" + LogUtil.logPath(src) + "]");
        }

        File newFile = new File(dest);
        if (newFile.exists()) {
            // File.equals compares abstract paths, so renaming a file onto itself returns here
            // instead of deleting the only copy.
            if (file.equals(newFile)) {
                return;
            }
            deleteFile(newFile);
        }

        if (!file.renameTo(newFile)) {
            throw new IOException("forceRenameTo() - Cannot rename temp file [" + LogUtil.logPath(src) + "] to ["
                    + LogUtil.logPath(dest) + "]");
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no effect at run time, so the original throwable
        // propagates unchanged; callers write "throw sneakyThrow(t)" so the compiler treats the
        // catch block as ending in a throw.
        throw (T) thrown;
    }
}
