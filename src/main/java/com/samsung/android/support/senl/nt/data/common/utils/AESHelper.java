/*
 * Encrypts and decrypts files in place with a key derived from a password, and encrypts or
 * decrypts byte arrays with a key string used directly. For files, encrypt and decrypt stream the
 * transformed content into a sibling file, then updateFile deletes the original and renames the
 * sibling to the original's name. An encrypted file holds a random IV followed by the ciphertext;
 * encryptStream writes that header and decrypt(FileInputStream) reads it back before wrapping the
 * rest of the stream. The byte-array methods catch every exception and return null, so callers
 * must check for null.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
    private static final String TAG = DataLogger.createTag("AESHelper");

    // the file key is the first 16 bytes of the SHA-256 digest of the password.
    private static final String SHA_256 = "SHA-256";
    private static final String AES = "AES";

    private static final String CIPHER_FILE_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER_BYTE_ARRAY_TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * A 10 MiB buffer is allocated for each updateFile call.
     */
    private static final int BUFFER_SIZE = 10 * 1024 * 1024;
    private static final int BYTES_SIZE_16 = 16;

    /**
     * Returns false if the input file is missing; otherwise returns the result of updateFile.
     * Exceptions from key setup or I/O propagate to the caller.
     */
    public static boolean encrypt(File file, String fileName, String password) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (!file.exists()) {
            LoggerBase.e(TAG, "encrypt, not exist input file.");
            return false;
        }

        // fileName is appended to the full canonical path, so it acts as a suffix in the same
        // directory, e.g. /a/note.sdoc with ".tmp" gives /a/note.sdoc.tmp, which is later renamed
        // to /a/note.sdoc.
        File cipherFile = new File(file.getCanonicalPath() + fileName);

        try (FileOutputStream outputStream = new FileOutputStream(cipherFile);
             FileInputStream inputStream = new FileInputStream(file);
             OutputStream cipherOutputStream = encryptStream(outputStream, password)) {
            return updateFile(file, cipherFile, inputStream, cipherOutputStream);
        }
    }

    public static boolean decrypt(File file, String fileName, String password) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (!file.exists()) {
            LoggerBase.e(TAG, "decrypt, not exist input file.");
            return false;
        }

        File cipherFile = new File(file.getCanonicalPath() + fileName);

        // Opening the decrypting stream consumes the IV header from the file before any content is
        // copied.
        try (FileInputStream inputStream = new FileInputStream(file);
             InputStream cipherInputStream = decrypt(inputStream, password);
             OutputStream outputStream = new FileOutputStream(cipherFile)) {
            return updateFile(file, cipherFile, cipherInputStream, outputStream);
        }
    }

    // the random IV is written at the head of the output before the encrypted data.
    private static OutputStream encryptStream(OutputStream outputStream, String password) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_FILE_TRANSFORMATION);
        // getBlockSize is 16 for AES, so the IV is 16 bytes, matching the header length that
        // decrypt reads back.
        byte[] iv = new byte[cipher.getBlockSize()];
        // A fresh random IV is drawn on each call, so encrypting the same file twice with the same
        // password gives different output.
        JavaInstanceConstructor.getSecureRandom().nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // The IV goes to the raw stream before the cipher wraps it, so it is stored unencrypted at
        // the head of the file.
        outputStream.write(iv);
        cipher.init(Cipher.ENCRYPT_MODE, AESHelper.generateSHA256SecretKey(password), ivSpec);
        return new CipherOutputStream(outputStream, cipher);
    }

    // AES/CBC encryption with an Initialization Vector (IV) consisting of zero bytes.
    @SuppressWarnings("HardCodedStringLiteral")
    public static byte[] encrypt(byte[] dataBytes, String key) {
        try {
            return encryptOrDecryptByteArray(dataBytes, key, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            LoggerBase.e(TAG, "encrypt, Could not encrypt byte[], e: " + e);
            return null;
        }
    }

    // AES/CBC decryption with an Initialization Vector (IV) consisting of zero bytes.
    @SuppressWarnings("HardCodedStringLiteral")
    public static byte[] decrypt(byte[] encryptedBytes, String key) {
        try{
            return encryptOrDecryptByteArray(encryptedBytes, key, Cipher.DECRYPT_MODE);
        } catch (Exception e) {
            LoggerBase.e(TAG, "decrypt, Could not decrypt byte[], e: " + e);
        }
        return null;
    }

    private static byte[] encryptOrDecryptByteArray(byte[] inputBytes, String key, int cipherMode)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException , NoSuchPaddingException {
        // The key string's UTF-8 bytes are the AES key, so they must be 16, 24 or 32 bytes long;
        // any other length makes init throw, and the public wrappers then return null.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES);
        Cipher cipher = Cipher.getInstance(CIPHER_BYTE_ARRAY_TRANSFORMATION);
        byte[] iv = new byte[cipher.getBlockSize()];
        cipher.init(cipherMode, skeySpec, new IvParameterSpec(iv));
        // The whole input is processed in one doFinal call. When encrypting, the output grows to
        // the next multiple of 16, e.g. 20 bytes become 32, and 16 bytes become 32 because a full
        // padding block is added.
        byte[] encrypted = cipher.doFinal(inputBytes);
        return encrypted;
    }

    public static InputStream decrypt(FileInputStream is, String password) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Must use the same transformation as encryptStream, since the file layout and padding
        // written there are expected here.
        Cipher cipher = Cipher.getInstance(CIPHER_FILE_TRANSFORMATION);
        byte[] iv = new byte[cipher.getBlockSize()];
        int result = is.read(iv);
        if (result == -1) {
            LoggerBase.e(TAG, "decrypt, there is no more data because the end of the file has been reached.");
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, AESHelper.generateSHA256SecretKey(password), ivSpec);
        // Decryption happens lazily as the returned stream is read, and closing the returned
        // stream also closes the file stream.
        return new CipherInputStream(is, cipher);
    }

    private static SecretKeySpec generateSHA256SecretKey(String password) throws NoSuchAlgorithmException {
        // The same password always yields the same key, so a file can be decrypted with any later
        // call that uses the password it was encrypted with.
        MessageDigest md = MessageDigest.getInstance(SHA_256);
        md.update(password.getBytes(StandardCharsets.UTF_8));

        byte[] rawKey = new byte[BYTES_SIZE_16];
        System.arraycopy(md.digest(), 0, rawKey, 0, BYTES_SIZE_16);
        return new SecretKeySpec(rawKey, AES);
    }

    /**
     * Copies the input stream into the output until end of stream, then replaces the original with
     * the copy. If the copy is missing it returns false and the original is left untouched; a
     * failed delete is only logged, and the return value is the result of renameTo.
     */
    private static boolean updateFile(File file, File copyFile, InputStream cipherInputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int size;
        while ((size = cipherInputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, size);
        }

        if (!copyFile.exists()) {
            LoggerBase.e(TAG, "updateFile, not exist output file.");
            return false;
        }

        // Delete original file.
        if (!file.delete()) {
            LoggerBase.e(TAG, "updateFile, failed to delete inputFile.");
        }

        // Rename copyFile to original file.
        return copyFile.renameTo(file);
    }
}
