/*
 * Locks and unlocks document files with a password. Locking encrypts the file with a fresh random
 * AES-256 key in CBC mode and wraps that key with a key derived from the password by PBKDF2. It
 * then appends an end tag holding the plaintext size, salt, IV and wrapped key, and replaces the
 * original file. Unlocking reads those values back from the end tag, derives the same password
 * key, unwraps the AES key and decrypts only the original number of bytes. It then checks the
 * result by parsing it as a document. Private helpers append files, force renames and delete
 * recursively.
 */
package com.samsung.android.sdk.composer.document.sdoc.util;

import android.util.Log;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.pen.document.util.CipherBlockInputStreamUtil;
import com.samsung.android.sdk.pen.document.util.LogUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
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

public class LockUtil {
    private static final String TAG = "SpenSDocLockUtil";

    // for cipher
    private static final int CIPHER_BUF_SIZE = 1024 * 4;

    /**
     * Used both as the AES key size and as the PBKDF2 output length, so the derived password key
     * is also a 256-bit AES key.
     */
    private static final int CIPHER_KEY_BIT_LENGTH = 256;
    /**
     * Must match between encrypt and decryptCore. Changing it derives a different password key,
     * and files locked earlier could no longer be unwrapped.
     */
    private static final int CIPHER_INTERATION_COUNT = 4000;

    /**
     * Locking
     */

    public static void encrypt(String filePath, String password) {
        // Every failure, checked or not, reaches the catch at the end and is rethrown unchanged
        // through sneakyThrow, so no checked exceptions are declared. Temporary files are
        // filePath.tmp for the ciphertext and filePath.tmp.tag for the end tag.
        try {
            Log.d(TAG, "encrypt() - [" + LogUtil.logPath(filePath) + "] start");

            if (filePath == null || password == null) {
                throw new IllegalArgumentException("lock() - invalid argument");
            }

            File srcFile = new File(filePath);
            if (!srcFile.exists()) {
                throw new IOException("encrypt() - the file isn't exist");
            }

            // 1.
            //  <connect tool + sdoc>
            EndTagUtil endTagUtil = new EndTagUtil(null);
            // The existing tag is parsed while the file is still plain. This same instance writes
            // the new tag in step 8.
            endTagUtil.parse(filePath, true);

            // 2.
            //  <key generation>
            KeyGenerator keyGenerator;
            try {
                // Provider lookup and init failures in this method are turned into
                // IllegalStateException.
                keyGenerator = KeyGenerator.getInstance("AES");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("encrypt() - invalid state 1");
            }
            // A fresh random 256-bit key for each lock. It is used only to encrypt the data and is
            // stored only in wrapped form from step 7.
            keyGenerator.init(CIPHER_KEY_BIT_LENGTH);
            SecretKey aesKey = keyGenerator.generateKey();

            // 3.
            //  <cipher cipher_mode / padding / IV>
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("encrypt() - invalid state 2");
            } catch (NoSuchPaddingException e) {
                throw new IllegalStateException("encrypt() - invalid state 3");
            }

            // The AES block size is 16, so the IV is 16 random bytes. The same ivSpec is reused
            // for key wrapping in step 7, so the end tag stores a single IV that decryptCore uses
            // for both steps.
            byte[] iv = new byte[cipher.getBlockSize()];
            SecureRandom ivRandom = new SecureRandom();
            ivRandom.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // 4.
            //  <cipher init>
            try {
                cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);
            } catch (InvalidKeyException e) {
                throw new IllegalStateException("encrypt() - invalid state 4");
            } catch (InvalidAlgorithmParameterException e) {
                throw new IllegalStateException("encrypt() - invalid state 5");
            }

            // 5.
            //  <cipher + data(file)>
            String encryptPath = filePath + ".tmp";
            File encryptFile = new File(encryptPath);
            // A leftover temporary file is removed first. A failed delete is only logged, since
            // FileOutputStream truncates the file when it opens it.
            if (encryptFile.exists() && !encryptFile.delete()) {
                Log.d(TAG, "encrypt() - fail to delete temporary file. [" + LogUtil.logPath(encryptPath) + "]");
            }

            FileInputStream fis = null;
            FileOutputStream fos;
            // Only FileNotFoundException is handled here. If the output failed to open, the
            // already open input is closed before the state error is thrown.
            try {
                fis = new FileInputStream(filePath);
                fos = new FileOutputStream(encryptFile);
            } catch (FileNotFoundException e) {
                if (fis != null) {
                    fis.close();
                }

                throw new IllegalStateException("lock() - invalid state 6");
            }
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);
            byte[] buf = new byte[CIPHER_BUF_SIZE];

            // Closing cos in the finally block runs the cipher's final step, which writes the last
            // PKCS7-padded block. The ciphertext is the plaintext size rounded up to the next
            // multiple of 16, so 5000 bytes become 5008 and 4096 become 4112.
            try {
                int read;
                while ((read = fis.read(buf)) != -1) {
                    cos.write(buf, 0, read);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                try {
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

            // 6.
            //  <password + key generation(salt, iteration_count)>
            // new PBKDF2salt
            SecureRandom saltRandom = new SecureRandom();
            byte[] salt = new byte[32];
            saltRandom.nextBytes(salt);
            // Uses 32 random salt bytes, 4000 iterations and a 256-bit result. The salt goes into
            // the end tag so decryptCore can derive the same key from the password.
            PBEKeySpec szPassword = new PBEKeySpec(password.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

            SecretKeyFactory secretKeyFactory;
            try {
                secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("encrypt() - invalid state 7");
            }
            SecretKey passwordKey;
            try {
                passwordKey = secretKeyFactory.generateSecret(szPassword);
            } catch (InvalidKeySpecException e) {
                throw new IllegalStateException("encrypt() - invalid state 8");
            }

            // 7.
            //  <connect cipher(passwordkey + key(AES)) = aesKey encrypted>
            try {
                // The same cipher object is re-initialised in WRAP_MODE with the password key. Its
                // data-encryption work was already finished when cos closed.
                cipher.init(Cipher.WRAP_MODE, passwordKey, ivSpec);
            } catch (InvalidKeyException e) {
                throw new IllegalStateException("encrypt() - invalid state 9");
            } catch (InvalidAlgorithmParameterException e) {
                throw new IllegalStateException("encrypt() - invalid state 10");
            }

            byte[] encodedWrappedKey;
            try {
                // The result is the 32-byte AES key encrypted under the password key, padded to 48
                // bytes. The end tag keeps this instead of the key itself.
                encodedWrappedKey = cipher.wrap(aesKey);
            } catch (IllegalBlockSizeException e) {
                throw new IllegalStateException("encrypt() - invalid state 11");
            } catch (InvalidKeyException e) {
                throw new IllegalStateException("encrypt() - invalid state 12");
            }

            // 8.
            //  <[sdoc + password-encrypted aesKey(enrypted data info + salt)] to end-tag & forceRenameTo(lock file Path)>
            endTagUtil.setEncryptionInfo((int) srcFile.length(), salt, iv, encodedWrappedKey);
            // Sets the times again from the values the parsed tag holds, so the new tag carries
            // them unchanged.
            endTagUtil.setCreatedTime(endTagUtil.getCreatedTime());
            endTagUtil.setModifiedTime(endTagUtil.getModifiedTime());
            String endTagPath = encryptPath + ".tag";
            // The tag is written to its own file and then appended to the ciphertext, so the
            // locked file is ciphertext followed by the end tag. The .tmp file then replaces the
            // original, which is deleted first.
            endTagUtil.writeBytes(endTagPath, false);
            concatFile(encryptPath, endTagPath);
            forceRenameTo(encryptPath, filePath);

            // Remove temporary tag file
            File endTagFile = new File(endTagPath);
            // The lock has already been applied at this point, so a failed delete of the tag file
            // is only logged.
            if (endTagFile.exists() && !endTagFile.delete()) {
                Log.d(TAG, "encrypt() - fail to delete temporary tag file. [" + LogUtil.logPath(endTagPath) + "]");
            }

            Log.d(TAG, "encrypt end");
        } catch (Throwable t) {
            // sneakyThrow never returns. The leading throw only marks this statement as ending the
            // method.
            throw sneakyThrow(t);
        }
    }

    /**
     * Unlocking (2 APIs ver)
     */

    // unlock - decryption(decipher) - forceRenameTo
    public static void decrypt(String srcPath, String destPath, String password)
            throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException,
            SpenSDocUnsupportedVersionException, IOException {
        // Decrypts srcPath into destPath and leaves srcPath as it is. It then checks that the
        // output parses and copies end-tag values across. A source that is not locked raises
        // IllegalStateException rather than a checked exception.
        Log.d(TAG, "decrypt2() - start");

        if (srcPath == null || password == null) {
            throw new IllegalArgumentException("decrypt2() - invalid argument");
        }

        if (!ExceptionLogger.fileExists(srcPath)) {
            throw new IOException("decrypt2() - the file isn't exist");
        }

        EndTagUtil srcEndTagUtil = new EndTagUtil(null);
        srcEndTagUtil.parse(srcPath, true);
        // This tag supplies salt, IV, wrapped key and size to decryptCore, and later the reminder,
        // favorite flag and times.
        if (!srcEndTagUtil.isEncrypted()) {
            throw new IllegalStateException("decrypt2() - this file is not locked");
        }

        decryptCore(srcPath, destPath, password, srcEndTagUtil);
        // Verify this file
        EndTagUtil destEndTagUtil = new EndTagUtil(null);
        // A wrong password can show up as an exception from decryptCore or as output that does not
        // parse. Both cases end as a password or decryption error.
        try {
            destEndTagUtil.parse(destPath, true);
        } catch (SpenSDocUnsupportedFileException e) {
            throw new SpenSDocInvalidPasswordException("decrypt2() - invalid file");
        }

        // Copy existed reminder
        destEndTagUtil.setReminderData(srcEndTagUtil.getReminderData());
        // Values from the locked file's tag overwrite those parsed from the decrypted content, and
        // update then writes them into destPath.
        destEndTagUtil.setFavorite(srcEndTagUtil.isFavorite());
        destEndTagUtil.setCreatedTime(srcEndTagUtil.getCreatedTime());
        destEndTagUtil.setModifiedTime(srcEndTagUtil.getModifiedTime());
        destEndTagUtil.update(destPath);

        Log.d(TAG, "decrypt2 end");
    }

    // unlock - decryption(decipher) - tmp
    public static void decrypt(String filePath, String password)
            throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException,
            SpenSDocUnsupportedVersionException, IOException {
        // In-place unlock: decrypts to filePath.tmp through the three-argument decrypt, then
        // renames the result over filePath. Unlike the three-argument form, which throws, a file
        // that is not locked returns here without any change.
        Log.d(TAG, "decrypt() - [" + LogUtil.logPath(filePath) + "] start");

        String decryptPath = filePath + ".tmp";

        EndTagUtil endTagUtil = new EndTagUtil(null);
        // Parsed only to check the locked state. The three-argument call parses the tag again
        // itself.
        endTagUtil.parse(filePath, true);
        if (!endTagUtil.isEncrypted()) {
            return;
        }

        // The inner call already verifies the output by parsing it, so the checks below repeat
        // that verification on the .tmp file.
        decrypt(filePath, decryptPath, password);

        // invalid sfile
        File decryptFile = new File(decryptPath);
        if (!decryptFile.exists()) {
            throw new SpenSDocInvalidPasswordException("decrypt() - Invalid password.");
        }

        EndTagUtil decryptedEndTagUtil = new EndTagUtil(null);
        try {
            decryptedEndTagUtil.parse(decryptPath, true);
        } catch (SpenSDocUnsupportedFileException e) {
            // A temporary file that fails to parse is deleted before the password error is raised.
            // A failed delete is only logged.
            if (!decryptFile.delete()) {
                Log.d(TAG, "decrypt() - fail to delete temporary file. [" + LogUtil.logPath(decryptFile.getPath()) + "]");
            }
            throw new SpenSDocInvalidPasswordException("decrypt() - Invalid password.");
        }

        // Replaces the locked file with the decrypted one by deleting the original and renaming.
        forceRenameTo(decryptPath, filePath);
        Log.d(TAG, "decrypt end");
    }

    /**
     * Runs the cipher steps shared by both decrypt forms and isInvalidDecryption, taking salt, IV,
     * wrapped key and plaintext size from an already parsed end tag. Each crypto failure becomes
     * SpenSDocInvalidPasswordException, and stream failures become IOException. destPath is
     * created or truncated before any data is read.
     */
    public static void decryptCore(String srcPath, String destPath, String password, EndTagUtil endTagUtil)
            throws SpenSDocInvalidPasswordException, IOException {
        Log.d(TAG, "decryptCore() - [" + LogUtil.logPath(srcPath) + "] start");

        // 1.
        //  <password + key generation(salt, iteration_count)>
        byte[] salt = endTagUtil.getEncryptionSalt();
        byte[] iv = endTagUtil.getEncryptionIv();
        byte[] encryptedAesKey = endTagUtil.getEncryptionKey();

        // Uses the same salt, iteration count and length as encrypt, so the right password yields
        // the same password key.
        PBEKeySpec szPassword = new PBEKeySpec(password.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

        SecretKeyFactory secretKeyFactory;
        try {
            secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail1. [" + e.toString() + "]");
        }
        SecretKey passwordKey;
        try {
            passwordKey = secretKeyFactory.generateSecret(szPassword);
        } catch (InvalidKeySpecException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail2. [" + e.toString() + "]");
        }

        // 2.
        //  <init cipher(password) for decryption the enrypted aes key>
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail3. [" + e.toString() + "]");
        } catch (NoSuchPaddingException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail4. [" + e.toString() + "]");
        }

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        try {
            // The stored IV serves both to unwrap the key and, in step 4, to decrypt the data,
            // matching how encrypt used one IV for both.
            cipher.init(Cipher.UNWRAP_MODE, passwordKey, ivSpec);
        } catch (InvalidAlgorithmParameterException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail5. [" + e.toString() + "]");
        } catch (InvalidKeyException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail6. [" + e.toString() + "]");
        }

        // 3.
        //  <generate aes key from enrypted key>
        Key aesKey;
        try {
            // Any failure here is reported as an invalid password. A wrong password that still
            // unwraps without error is left to the callers, which parse the output.
            aesKey = cipher.unwrap(encryptedAesKey, "AES", Cipher.SECRET_KEY);
        } catch (InvalidKeyException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail7. [" + e.toString() + "]");
        } catch (NoSuchAlgorithmException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail8. [" + e.toString() + "]");
        }

        // 4.
        //  <init cipher(aes key) for decryption of file>
        try {
            cipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec);
        } catch (InvalidKeyException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail9. [" + e.toString() + "]");
        } catch (InvalidAlgorithmParameterException e) {
            throw new SpenSDocInvalidPasswordException("decryptCore() - fail10. [" + e.toString() + "]");
        }

        // This is the plaintext size recorded by encrypt, used below to cut off bytes beyond the
        // original document.
        int sdocFileSize = endTagUtil.getEncryptionSize();

        // 5.
        //  <cipher + data(file)>
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcPath);
            fos = new FileOutputStream(destPath);

            Log.d(TAG, "decryptCore() - working.. [" + fis.available() + "], [" + sdocFileSize + "]");
        } catch (IOException e) {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }

            throw new IOException("decryptCore() - fail11. [" + e.toString() + "]");
        }
        // CipherBlockInputStreamUtil gets the raw file stream and the recorded plaintext size, and
        // the CipherInputStream decrypts whatever it yields.
        InputStream sdcbis = new CipherBlockInputStreamUtil(fis, sdocFileSize);
        CipherInputStream cis = new CipherInputStream(sdcbis, cipher);

        byte[] buf = new byte[CIPHER_BUF_SIZE];
        int read, offset = 0;
        try {
            // offset counts decrypted bytes so far. Once it passes sdocFileSize, only the part of
            // this buffer up to the size is written and the loop stops. Example: size 5000 with
            // full 4096-byte reads. The first read writes 4096. The second brings offset to 8192,
            // so 4096 bytes came before it and 5000 - 4096 = 904 bytes are written.
            while ((read = cis.read(buf, 0, CIPHER_BUF_SIZE)) != -1) {
                offset += read;
                if (offset > sdocFileSize) {
                    // Write only the bytes that belong to the original document
                    int sdocOverReadSize = offset - read;
                    int sdocRealRead = sdocFileSize - sdocOverReadSize;

                    fos.write(buf, 0, sdocRealRead);
                    break;
                }
                fos.write(buf, 0, read);
            }
        } catch (IOException e) {
            throw new IOException("decryptCore() - fail12. [" + e.toString() + "]");
        } finally { // streams close
            // Each stream is closed on its own, so one failing close does not skip the others.
            // Close failures are only logged.
            try {
                cis.close();
            } catch (IOException e) {
                Log.e(TAG, "decryptCore() - fail to close unlock stream.(CipherInputStream)");
            }
            try {
                sdcbis.close();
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

        // A last check that the output file exists before reporting success.
        if (!ExceptionLogger.fileExists(destPath)) {
            throw new IOException("decryptCore() - the destFile isn't exist");
        }

        Log.d(TAG, "decryptCore end");
    }

    /**
     * Returns true only when decryption ran without error but the output fails to parse with
     * SpenSDocUnsupportedFileException. Every other case returns false: a missing or unlocked
     * source, any exception while decrypting, any other parse exception, and a successful parse.
     * Whatever decryptCore wrote to destPath is left there.
     */
    public static boolean isInvalidDecryption(String srcPath, String destPath, String password) {
        Log.d(TAG, "isInvalidDecryption() - start");

        if (srcPath == null || password == null) {
            throw new IllegalArgumentException("isInvalidDecryption() - invalid argument");
        }

        if (!ExceptionLogger.fileExists(srcPath)) {
            Log.d(TAG, "isInvalidDecryption() - file isn't exist");
            return false;
        }

        EndTagUtil srcEndTagUtil = new EndTagUtil(null);
        try {
            srcEndTagUtil.parse(srcPath, true);
            if (!srcEndTagUtil.isEncrypted()) {
                Log.d(TAG, "isInvalidDecryption() - this file is not locked");
                return false;
            }

            decryptCore(srcPath, destPath, password, srcEndTagUtil);
        } catch (Exception e) {
            Log.d(TAG, "isInvalidDecryption() - decrypt exception : " + e.toString());
            return false;
        }

        // Verify this file
        EndTagUtil destEndTagUtil = new EndTagUtil(null);
        try {
            destEndTagUtil.parse(destPath, true);
        } catch (SpenSDocUnsupportedFileException e) {
            Log.d(TAG, "isInvalidDecryption() - invalid file : " + e.toString());
            return true;
        } catch (Exception e) {
            Log.d(TAG, "isInvalidDecryption() - catch Exception : " + e.toString());
        }

        Log.d(TAG, "isInvalidDecryption end");
        return false;
    }

    /**
     * tool Api(delete, rename, concat)
     */

    private static void concatFile(String destFilePath, String srcFilePath) throws IOException {
        // Appends every byte of srcFilePath to the end of destFilePath, one byte per read and
        // write. The destination comes first in the arguments. Both files must exist, or
        // IOException is thrown before either is opened.
        if (!ExceptionLogger.fileExists(destFilePath)) {
            throw new IOException("concatFile() - Fail to load base file. [" + LogUtil.logPath(destFilePath) + "]");
        }
        if (!ExceptionLogger.fileExists(srcFilePath)) {
            throw new IOException("concatFile() - Fail to load extra file. [" + LogUtil.logPath(srcFilePath) + "]");
        }

        RandomAccessFile raFile = null;
        RandomAccessFile raFileSrc = null;
        try {
            raFile = new RandomAccessFile(destFilePath, "rw");
            raFileSrc = new RandomAccessFile(srcFilePath, "rw");

            // Append srcFileData to raFile
            int b;
            // Seeking to the current length makes the writes append rather than overwrite the
            // start of the file.
            raFile.seek(raFile.length());
            while ((b = raFileSrc.read()) != -1) {
                raFile.write(b);
            }
        } catch (IOException e) {
            // I/O errors while appending are passed on; the files are still closed below
            throw e;
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException e) {
                    Log.e(TAG, "concatFile() - fail to close RandomAccessFile - baseRaf");
                }
            }
            if (raFileSrc != null) {
                try {
                    raFileSrc.close();
                } catch (IOException e) {
                    Log.e(TAG, "concatFile() - fail to close RandomAccessFile - extraRaf");
                }
            }
        }
    }

    /**
     * Moves curPath to destPath, deleting whatever is at destPath first, including a whole
     * directory tree. Null arguments are logged and ignored without error. A missing source or a
     * failed rename throws IOException.
     */
    private static void forceRenameTo(String curPath, String destPath) throws IOException {
        if (curPath == null || destPath == null) {
            Log.i(TAG, "forceRenameTo() - Invalid argument.");
            return;
        }

        File curFile = new File(curPath);
        if (!curFile.exists()) {
            throw new IOException("forceRenameTo() - Fail to get current path File. [" + LogUtil.logPath(curPath) + "]");
        }

        File destFile = new File(destPath);
        if (destFile.exists()) {
            // File.equals compares the abstract path names, so this returns early only when both
            // paths name the file the same way.
            if (curFile.equals(destFile)) {
                return;
            }

            // Removed first so renameTo has no existing target in its way.
            deleteFile(destFile);
        }

        if (!curFile.renameTo(destFile)) {
            throw new IOException("forceRenameTo() - Cannot rename temp file " +
                    "[" + LogUtil.logPath(curPath) + "]" + " to [" + LogUtil.logPath(destPath) + "]");
        }
    }

    /**
     * Deletes depth-first: a directory's contents go first, then the entry itself. The first
     * failure throws IOException and stops, leaving the remaining entries. If listFiles returns
     * null, the delete of the entry itself is still tried.
     */
    private static void deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File subdir : files) {
                    deleteFile(subdir);
                }
            }
        }

        if (!file.delete()) {
            throw new IOException("Fail to delete [" + LogUtil.logPath(file.getPath()) + "]");
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
