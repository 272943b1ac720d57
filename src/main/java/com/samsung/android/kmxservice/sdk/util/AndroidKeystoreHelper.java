/*
 * Encrypts and decrypts data with AES/GCM keys held in the Android KeyStore, using a
 * self-describing format: a 16-byte Header (magic code, block type, cipher mode, checksum), then a
 * 16-byte slot holding the 12-byte GCM IV, then the ciphertext with its 128-bit tag. The
 * byte-array methods write one such unit for the whole input. The stream methods split data into
 * units of 5 * 1024 * 1024 bytes, each with its own header, IV and cipher, and decryptStream reads
 * the unit size back out of each header. The alias-based instance methods resolve the key through
 * getKey and delegate to the static Key overloads. Failures become KmxException codes, chosen by
 * whether the exception text contains AEADBadTagException. secureKeyImport stores a wrapped key
 * blob under an alias, retrying with different wrapping-key digests.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.WrappedKeyEntry;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.WrappedKeyImporter;
import com.samsung.android.kmxservice.sdk.e2ee.CryptoProgressListener;
import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.data.LogTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Formatter;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;

public class AndroidKeystoreHelper {
    private static final String TAG = LogTag.getTag("AndroidKeystoreHelper");

    /**
     * Name of the JCA KeyStore type loaded by getKey, removeKey and secureKeyImport.
     */
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    private static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM;
    private static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE;
    /**
     * Resolves to "AES/GCM/NoPadding" and is used for every Cipher.getInstance call here, so the
     * encrypt and decrypt paths always agree on the mode.
     */
    private static final String TRANSFORMATION = ALGORITHM + "/" + BLOCK_MODE + "/" + ENCRYPTION_PADDING;

    /**
     * Written into header byte INDEX_CIPHER_MODE when encrypting, and it is the only mode this
     * class produces.
     */
    private static final int CIPHER_MODE_AES_GCM_NOPADDING = 0;

    /**
     * Block type for the single-unit output of encryptData; decryptData ignores the block type and
     * decrypts everything after the first 32 bytes.
     */
    private static final int KMX_FLAG_BLOCK_TYPE_NONE = 0;
    // upper nibble holds the chunk size in MB (5)
    private static final int KMX_FLAG_BLOCK_TYPE_5MB = 80;
    private static final int KMX_FLAG_CHECKSUM = 1;

    /**
     * IV length passed to GCMParameterSpec; when decrypting, only these first 12 bytes of the
     * 16-byte IV slot are used.
     */
    private static final int GCM_IV_SIZE = 12;
    private static final int GCM_TAG_SIZE_BITS = 128;
    /**
     * The header and the IV slot are both 16 bytes, so ciphertext always starts at offset
     * HEADER_SIZE + IV_BUFFER_SIZE = 32.
     */
    private static final int HEADER_SIZE = 16;
    private static final int IV_BUFFER_SIZE = HEADER_SIZE;
    /**
     * Slice size for writes into CipherOutputStream in the byte-array methods; slicing changes
     * only the write pattern, not the output bytes.
     */
    private static final int CHUNK_SIZE = 65536;
    /**
     * Largest single read per loop pass in the stream methods; reads are shorter when a unit
     * boundary or the end of the stream is near.
     */
    private static final int STREAM_CHUNK_SIZE = 65520;

    /**
     * Substring searched in exception messages; a match maps the failure to KmxException code 107,
     * otherwise the method's own code is used.
     */
    private static final String AEAD_BAD_TAG_EXCEPTION = "AEADBadTagException";

    /**
     * Holds one 16-byte header: bytes 0-3 are the magic code, byte 4 has the block type in its
     * upper nibble and the checksum flag in its lower nibble, byte 5 is the cipher mode, and byte
     * 15 is a checksum that makes all 16 bytes sum to zero modulo 256. It keeps a reference to the
     * array given to setHeader or built by makeHeader, and every getter needs one of those calls
     * first.
     */
    public static class Header {
        private final byte[] MAGIC_CODE = {'E', '2', 'E', 'E'};
        private static final int INDEX_BLOCK_TYPE = 4;
        private static final int INDEX_CIPHER_MODE = 5;
        private static final int INDEX_CHECKSUM = 15;
        private byte[] mHeader = null;

        private Header() {}

        /**
         * Compares only bytes 0-3; the checksum and the other fields are not looked at.
         */
        public boolean checkMagicCode() {
            for (int i = 0; i < MAGIC_CODE.length; ++i) {
                if (mHeader[i] != MAGIC_CODE[i]) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Masks the upper nibble without shifting, so a 5 MB header yields 0x50 = 80, the same
         * value as KMX_FLAG_BLOCK_TYPE_5MB.
         */
        public int getBlockType() {
            return mHeader[INDEX_BLOCK_TYPE] & 0xF0;
        }

        public byte getChecksum() {
            return mHeader[INDEX_CHECKSUM];
        }

        /**
         * Lower nibble of byte 4; setChecksumFlag sets its low bit whenever makeHeader builds a
         * header.
         */
        public int getChecksumFlag() {
            return mHeader[INDEX_BLOCK_TYPE] & 0xF;
        }

        public int getCipherMode() {
            return mHeader[INDEX_CIPHER_MODE];
        }

        public byte[] getHeader() {
            return mHeader;
        }

        /**
         * Bytes 6 to 14 stay zero; the array is also stored as mHeader so that setChecksum can
         * fill byte 15 in place.
         */
        public byte[] makeHeader(int blockType, int cipherMode) {
            byte[] header = new byte[HEADER_SIZE];
            System.arraycopy(MAGIC_CODE, 0, header, 0, MAGIC_CODE.length);
            header[INDEX_BLOCK_TYPE] = (byte)blockType;
            header[INDEX_CIPHER_MODE] = (byte)cipherMode;
            mHeader = header;
            setChecksum();
            return header;
        }

        /**
         * Example for encryptData's header: the magic bytes 69, 50, 69, 69 sum to 257, byte 4
         * becomes 0 | 1 = 1 and byte 5 is 0, so sum = 258; (byte)258 is 2, ~2 + 1 = -2, and -2 &
         * 0xFF = 254 is stored. verifyChecksum then gets 258 + (byte)254 = 258 - 2 = 256, whose
         * low byte is 0.
         */
        public void setChecksum() {
            // The flag must be set before summing, because byte 4 is part of the sum.
            setChecksumFlag();

            int sum = 0;
            for (int i = 0; i < HEADER_SIZE - 1; ++i) {
                sum += mHeader[i];
            }
            // Two's-complement negation of the low byte of the sum of bytes 0-14; the cast to byte
            // before ~ keeps only that low byte.
            mHeader[INDEX_CHECKSUM] = (byte)(((~(byte)sum) + 1) & 0xFF);
        }

        public void setChecksumFlag() {
            mHeader[INDEX_BLOCK_TYPE] |= 1;
        }

        public void setHeader(byte[] header) {
            mHeader = header;
        }

        /**
         * Sums signed bytes, which still gives the right total modulo 256, so only the low 8 bits
         * are compared with zero.
         */
        public boolean verifyChecksum() {
            int sum = 0;
            for (int i = 0; i < HEADER_SIZE; ++i) {
                sum += mHeader[i];
            }
            return ((sum & 0xFF) == 0);
        }
    }

    /**
     * Digest sets for the wrapping key's KeyGenParameterSpec in secureKeyImport, one row per
     * attempt in this order; the retry limit of 3 matches the three rows.
     */
    private static String[][] digestList = new String[][] {
            new String[]{KeyProperties.DIGEST_SHA256},
            new String[]{KeyProperties.DIGEST_SHA1},
            new String[]{KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256}
    };

    /**
     * Decrypts cipherText using Android KeyStore
     * @param keyAlias Android KeyStore's key alias
     * @param cipherText The byte array will be decrypted.
     * @return byte array The PlainText from CipherText.
     * @throws KmxException
     */
    public byte[] decryptData(String keyAlias, byte[] cipherText)
            throws KmxException {
        // getKey returns null when the alias is missing or the keystore fails to load, and the
        // static overload then logs and returns null.
        return decryptData(getKey(keyAlias), cipherText);
    }

    /**
     * Decrypts inputStream using Android KeyStore
     * @param keyAlias Android KeyStore's key alias
     * @param inputStream The InputStream will be decrypted.
     * @param outputStream The output stream for the Plain Data.
     * @return false if there is no key or the header is not correct, else true
     * @throws KmxException
     */
    public boolean decryptStream(String keyAlias, InputStream inputStream, OutputStream outputStream)
            throws KmxException {
        // Same delegation; a null key makes the result false.
        return decryptStream(getKey(keyAlias), inputStream, outputStream);
    }

    /**
     * Encrypts plainText via android keyStore
     * @param keyAlias Android KeyStore's key alias
     * @param plainText  The plainData to encrypt
     * @return cipher text
     * @throws KmxException
     */
    public byte[] encryptData(String keyAlias, byte[] plainText)
            throws KmxException {
        // A missing alias gives a null key, and encryptData then returns null.
        return encryptData(getKey(keyAlias), plainText);
    }

    /**
     * Encrypts plainData from InputStream via AndroidKeystore
     * @param keyAlias  Android KeyStore's key alias
     * @param inputStream The InputStream will be encrypted
     * @param outputStream The output result of Function (Plain Data -> CipherData)
     * @return false if there is no key or a stream is null, else true
     * @throws KmxException
     */
    public boolean encryptStream(String keyAlias, InputStream inputStream, OutputStream outputStream)
            throws KmxException {
        // Delegates to the static Key overload, which passes a null progress listener on to the
        // four-argument version.
        return encryptStream(getKey(keyAlias), inputStream, outputStream);
    }


    /**
     * Decrypts cipherText using SecretKey
     * @param key SecretKey
     * @param cipherText The CipherText
     * @return The PlainText
     * @throws KmxException
     */
    public static byte[] decryptData(Key key, byte[] cipherText)
            throws KmxException {
        byte[] plainText = null;
        Header header = new Header();
        byte[] gcmIv = new byte[GCM_IV_SIZE];
        // A null key or null/empty input returns null rather than throwing.
        if (key == null) {
            Log.e(TAG, "decryptData failed. no key data.");
            return plainText;
        }
        if (cipherText == null || cipherText.length < 1) {
            Log.e(TAG, "decryptData failed. cipherData is null or Empty");
            return plainText;
        }
        try {
            byte[] header_temp = new byte[HEADER_SIZE];
            // Input shorter than 16 bytes makes arraycopy throw, which is handled by the catch
            // below.
            System.arraycopy(cipherText, 0, header_temp, 0,  HEADER_SIZE);
            header.setHeader(header_temp);
            // Only the magic code is checked here; the block type and the checksum are not
            // consulted.
            if (!header.checkMagicCode()) {
                Log.e(TAG, "decryptData failed. CIPHER_MAGIC_CODE is not correct");
                return plainText;
            }
            // The IV is bytes 16-27; bytes 28-31 of the slot are skipped.
            System.arraycopy(cipherText, HEADER_SIZE, gcmIv, 0, gcmIv.length);

            // Example: a 100-byte input spends 32 bytes on header and IV, leaving remainData = 68
            // bytes of ciphertext and tag.
            int offset = HEADER_SIZE + IV_BUFFER_SIZE;
            int remainData = cipherText.length - offset;
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_SIZE_BITS, gcmIv));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
            // Feeds the ciphertext in CHUNK_SIZE slices and leaves at most CHUNK_SIZE bytes for
            // the final write.
            while (remainData > CHUNK_SIZE) {
                cipherOutputStream.write(cipherText, offset, CHUNK_SIZE);
                offset += CHUNK_SIZE;
                remainData -= CHUNK_SIZE;
            }
            cipherOutputStream.write(cipherText, offset, remainData);
            // Closing the CipherOutputStream runs doFinal, where GCM checks the tag, so plaintext
            // is read from the buffer only after this step.
            cipherOutputStream.close();
            plainText = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // Running out of keystore operation handles goes to KmxErrorHandler.throwIfContain
            // with code 250 before the generic mapping below.
            KmxErrorHandler.throwIfContain(e, "Invalid operation handle (internal Keystore code: -28", "(decryptData) KEYSTORE_TOO_MANY_OPERATIONS", 250);
            e.printStackTrace();
            Log.i(TAG, "gcmIv Len : " + gcmIv.length + " gcmIv : " + bytesToHexString(gcmIv));
            Log.i(TAG, "cipherData Len : " + cipherText.length + " cipherData : " + bytesToHexString(cipherText));
            // A non-empty message becomes KmxException 107 for a tag failure or 202 otherwise;
            // with an empty or null message the method falls through and returns null.
            if (TextUtils.isEmpty(e.getMessage()) == false) {
                if (e.getMessage().contains(AEAD_BAD_TAG_EXCEPTION)) {
                    throw new KmxException("DecryptData Exception :" + e.getMessage(), 107);
                } else {
                    throw new KmxException("DecryptData Exception :" + e.getMessage(), 202);
                }
            }
        }
        return plainText;
    }

    /**
     * Decrypts inputStream using SecretKey.
     * @param key The SecretKey for Decryption
     * @param inputStream The input InputStream
     * @param outputStream The output OutputStream.
     * @return false if there is no key or the header is not correct, else true
     * @throws KmxException
     */
    public static boolean decryptStream(Key key, InputStream inputStream, OutputStream outputStream)
            throws KmxException {
        return  decryptStream(key, inputStream, outputStream, null);
    }


    /**
     * Encrypts plainText using SecretKey via Cipher
     * @param key SecretKey
     * @param data PlainText
     * @return CipherText
     * @throws KmxException
     */
    public static byte[] encryptData(Key key, byte[] data)
            throws KmxException {
        byte[] out = null;
        Header header = new Header();
        byte[] gcmIv = null;
        byte[] gcmIv_temp = new byte[IV_BUFFER_SIZE];
        // A null key or null data returns null; empty data is accepted and produces the header,
        // the IV slot and a tag only.
        if (key == null) {
            Log.e(TAG, "encryptData failed. no key data.");
            return out;
        }
        if (data == null ){
            Log.e(TAG, "encryptData failed. plainData is null.");
            return out;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is supplied, so the provider picks one during init, and it must be read with
            // getIV and stored for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);

            gcmIv = cipher.getIV();
            // A 12-byte IV fills the first 12 bytes of the 16-byte slot and leaves the rest zero,
            // which is the layout decryptData reads back.
            System.arraycopy(gcmIv, 0, gcmIv_temp, 0, gcmIv.length);
            // Header and IV are written directly to the byte buffer, not through the cipher, so
            // they stay in the clear ahead of the ciphertext.
            byteArrayOutputStream.write(header.makeHeader(KMX_FLAG_BLOCK_TYPE_NONE, CIPHER_MODE_AES_GCM_NOPADDING));
            byteArrayOutputStream.write(gcmIv_temp);

            int offset = 0;
            int remainData = data.length;
            // Same slicing as in decryptData; for empty data the final write is zero bytes.
            while (remainData > CHUNK_SIZE) {
                cipherOutputStream.write(data, offset, CHUNK_SIZE);
                offset += CHUNK_SIZE;
                remainData -= CHUNK_SIZE;
            }
            cipherOutputStream.write(data, offset, remainData);
            // Closing runs doFinal, which appends the 16-byte tag, so the output is 32 +
            // data.length + 16 bytes long, e.g. 148 bytes for 100 bytes of data.
            cipherOutputStream.close();
            out = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // Same keystore-handle check as in decryptData, labelled for encryptData.
            KmxErrorHandler.throwIfContain(e, "Invalid operation handle (internal Keystore code: -28", "(encryptData) KEYSTORE_TOO_MANY_OPERATIONS", 250);
            if (gcmIv != null) {
                Log.i(TAG, "encrypt1 gcmIv Len : " + gcmIv.length + " gcmIv : " + bytesToHexString(gcmIv));
            } else {
                Log.e(TAG, "encrypt1 gcmIv is NULL");
            }
            if (out != null) {
                Log.i(TAG, "encrypt2 cipherData Len : " + out.length + " cipherData : " + bytesToHexString(out));
            } else {
                Log.e(TAG, "encrypt2 cipherData is NULL");
            }
            // Non-empty messages map to 107 for tag text and to 201 otherwise; an empty message
            // leaves the method returning null.
            if (TextUtils.isEmpty(e.getMessage()) == false) {
                if (e.getMessage().contains(AEAD_BAD_TAG_EXCEPTION)) {
                    throw new KmxException("EncryptData Exception :" + e.getMessage(), 107);
                } else {
                    throw new KmxException("EncryptData Exception :" + e.getMessage(), 201);
                }
            }
        }
        return out;
    }

    /**
     * Encrypts plainData from InputStream via SecretKey
     * @param key SecretKey
     * @param inputStream The InputStream will be encrypted
     * @param outputStream The output result of Function (Plain Data -> CipherData)
     * @return false if there is no key or a stream is null, else true
     * @throws KmxException
     */
    public static boolean encryptStream(Key key, InputStream inputStream, OutputStream outputStream)
            throws KmxException {
        return encryptStream(key, inputStream, outputStream, null);
    }

    /**
     * Decrypts inputStream using SecretKey.
     * @param key The SecretKey for Decryption
     * @param inputStream The input InputStream
     * @param outputStream The output OutputStream.
     * @param cryptoProgressListener Callback for decrypt InputStream
     * @return boolean. if succeeds, returns true
     * @throws KmxException
     */
    public static boolean decryptStream(Key key, InputStream inputStream, OutputStream outputStream, @Nullable CryptoProgressListener cryptoProgressListener)
            throws KmxException {
        // The IV slot as read from the stream; only its first GCM_IV_SIZE bytes are copied into
        // gcmIv.
        byte[] readIvBuffer = new byte[IV_BUFFER_SIZE];
        byte[] gcmIv = new byte[GCM_IV_SIZE];
        byte[] inBuffer = new byte[STREAM_CHUNK_SIZE];
        // Holds the previous read back for one pass, so that the last piece of a unit can go to
        // doFinal instead of update.
        byte[] tempBuffer = new byte[STREAM_CHUNK_SIZE];
        Cipher cipher = null;
        boolean needFinalUpdate = false;
        Header header = new Header();
        // Overwritten with the size decoded from each header before it is used.
        int chunkBlockSize = 1024 * 1024;
        // Counts the ciphertext bytes of finished units, headers and IVs included; the listener
        // receives this count, not the plaintext size.
        int totalDecryptOutputSize = 0;
        int readLen = 0;
        int tempLen = 0;
        // Bytes consumed in the current unit, counting its 32 header and IV bytes; 0 means the
        // next read must be a header.
        int offset = 0;

        if (key == null) {
            Log.e(TAG, "decryptStream failed. no key data.");
            return false;
        }
        try {
            while (true) {
                // every chunk starts with its own header and IV
                if (offset == 0) {
                    byte[] header_temp = new byte[HEADER_SIZE];
                    readLen = inputStream.read(header_temp);
                    // End of input here, at a unit boundary, ends the loop normally, so an empty
                    // stream returns true.
                    if (readLen < 0) {
                        break;
                    }
                    offset += readLen;
                    header.setHeader(header_temp);
                    // The upper nibble of byte 4 gives the unit size in MB: a 5 MB header yields 5
                    // * 1024 * 1024 = 5242880 bytes, which counts the header, IV and tag too.
                    chunkBlockSize = (header.getBlockType() & 0xF0) >> 4;
                    chunkBlockSize = chunkBlockSize * 1024 * 1024;
                    // Only the magic code is checked; a mismatch returns false without throwing.
                    if (!header.checkMagicCode()) {
                        Log.e(TAG, "decryptStream failed. CIPHER_MAGIC_CODE is not correct");
                        return false;
                    }
                    readLen = inputStream.read(readIvBuffer);
                    if (readLen < 0) {
                        break;
                    }
                    offset += readLen;
                    System.arraycopy(readIvBuffer, 0, gcmIv, 0, gcmIv.length);

                    // Each unit has its own IV, so a new Cipher is created for every header.
                    cipher = Cipher.getInstance(TRANSFORMATION);
                    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_SIZE_BITS, gcmIv));
                }

                // Never reads past the end of the unit. Example for a 5242880-byte unit: after the
                // 32 header bytes, 80 reads of 65520 reach 5241632, then one read of 1248 brings
                // offset to exactly 5242880.
                readLen = inputStream.read(inBuffer, 0, Math.min(chunkBlockSize - offset, STREAM_CHUNK_SIZE));
                if (readLen == -1) {
                    // End of input inside a unit: the held-back last read goes to doFinal, which
                    // checks the tag of this final, shorter unit.
                    if (needFinalUpdate) {
                        byte[] bytes = cipher.doFinal(tempBuffer, 0, tempLen);
                        if (bytes == null) {
                            Log.e(TAG, "readLen == -1 output is NULL");
                        } else {
                            outputStream.write(bytes);
                            if (cryptoProgressListener != null) {
                                cryptoProgressListener.onProgressChanged(totalDecryptOutputSize + offset);
                            }
                        }
                        needFinalUpdate = false;
                    }
                    break;
                }

                // normal update
                if (needFinalUpdate) {
                    // The previous read was not the last of its unit, so it goes through update.
                    byte[] output = cipher.update(tempBuffer, 0, tempLen);
                    if (output != null) {
                        outputStream.write(output);
                    }
                }
                offset += readLen;
                // Reaching the unit size ends the unit with the current read as doFinal input;
                // resetting offset to 0 makes the next pass read a new header.
                if (offset >= chunkBlockSize) {
                    byte[] output = cipher.doFinal(inBuffer, 0, readLen);
                    if (output == null) {
                        Log.e(TAG, "[2] output is NULL");
                    } else {
                        outputStream.write(output);
                        // Adds the whole unit size in offset, so progress advances in ciphertext
                        // bytes.
                        totalDecryptOutputSize += offset;
                        if (cryptoProgressListener != null) {
                            cryptoProgressListener.onProgressChanged(totalDecryptOutputSize);
                        }
                    }
                    needFinalUpdate = false;
                    offset = 0;
                } else {
                    // The unit is not finished yet, so this read is kept for the next pass to
                    // decide between update and doFinal.
                    System.arraycopy(inBuffer, 0, tempBuffer, 0, readLen);
                    tempLen = readLen;
                    needFinalUpdate = true;
                }
            }
            Log.i(TAG, "[2] NFU :" + needFinalUpdate);
            return true;
        } catch (Exception e) {
            // Same failure mapping as in decryptData: 107 for a tag failure, 202 otherwise, and a
            // null or empty message leads to a false return.
            KmxErrorHandler.throwIfContain(e, "Invalid operation handle (internal Keystore code: -28", "(decryptStream) KEYSTORE_TOO_MANY_OPERATIONS", 250);
            e.printStackTrace();
            Log.e(TAG, "DecryptStream Exception :" + e.getMessage());
            Log.e(TAG, "DecryptStream offset : " + offset + " readLen : " + readLen + " prevLen : " + tempLen);
            if (TextUtils.isEmpty(e.getMessage()) == false) {
                if (e.getMessage().contains(AEAD_BAD_TAG_EXCEPTION)) {
                    throw new KmxException("DecryptData Exception :" + e.getMessage(), 107);
                } else {
                    throw new KmxException("DecryptData IOException :" + e.getMessage(), 202);
                }
            }
        }
        return false;
    }

    /**
     * Encrypts plainData from InputStream via SecretKey
     * @param key SecretKey
     * @param inputStream The InputStream will be encrypted
     * @param outputStream The output result of Function (Plain Data -> CipherData)
     * @param cryptoProgressListener listener for hear encrypt progress
     * @return false if there is no key or a stream is null, else true
     * @throws KmxException
     */
    public static boolean encryptStream(Key key, InputStream inputStream, OutputStream outputStream,
                                        @Nullable CryptoProgressListener cryptoProgressListener) throws  KmxException {
        // Null arguments return false; an empty input stream returns true with nothing written.
        if (key == null) {
            Log.e(TAG, "encryptStream failed. no key data.");
            return false;
        }

        if (inputStream == null) {
            Log.e(TAG, "encryptStream failed. inputStream is null");
            return false;
        }

        if (outputStream == null) {
            Log.e(TAG, "encryptStream failed. outputStream is null");
            return false;
        }

        Cipher cipher = null;
        // Holds the previous read back so that the final plaintext of each unit can go to doFinal.
        byte[] tempBuffer = new byte[STREAM_CHUNK_SIZE];
        byte[] gcmIv = new byte[IV_BUFFER_SIZE];
        byte[] inBuffer = new byte[STREAM_CHUNK_SIZE];
        boolean needFinalUpdate = false;
        Header header = new Header();
        // Plaintext bytes read into the current unit; 0 means the next read starts a new unit.
        int readTotlaSize = 0;
        // Plaintext per unit: with the 16-byte header, 16-byte IV slot and 16-byte tag, a full
        // unit is 5242832 + 48 = 5242880 bytes, the 5 * 1024 * 1024 that decryptStream derives
        // from KMX_FLAG_BLOCK_TYPE_5MB.
        int chunkBlockSize_MB = 5242832;
        int tempLen = 0;
        int totalEncryptOutputSize = 0;
        // Bytes written for the current unit, starting at 32 for the header and IV; it is added to
        // totalEncryptOutputSize when the unit ends.
        int outputSize = 0;
        int readLen = 0;

        try {
            while (true) {
                // Example: 80 reads of 65520 make 5241600, then min(5242832 - 5241600, 65520) =
                // 1232 fills the unit exactly.
                int readSize = Math.min((chunkBlockSize_MB - readTotlaSize), STREAM_CHUNK_SIZE);
                readLen = inputStream.read(inBuffer, 0, readSize);
                // End of input: a pending held-back read is finished with doFinal, which appends
                // the tag of this final unit; with nothing pending the loop just ends.
                if (readLen == -1) {
                    if (needFinalUpdate) {
                        byte[] bytes = cipher.doFinal(tempBuffer, 0, tempLen);
                        if (bytes == null) {
                            Log.e(TAG, "readLen == -1 output is NULL");
                        } else {
                            outputSize += bytes.length;
                            outputStream.write(bytes);
                            if (cryptoProgressListener != null) {
                                totalEncryptOutputSize += outputSize;
                                cryptoProgressListener.onProgressChanged(totalEncryptOutputSize);
                            }
                        }
                    }
                    break;
                }
                // normal update
                if (needFinalUpdate) {
                    // The previous read was not the last, so it goes through update while the
                    // cipher still belongs to its unit.
                    byte[] output = cipher.update(tempBuffer, 0, tempLen);
                    if (output != null) {
                        outputSize += output.length;
                        outputStream.write(output);
                    }
                }

                if (readTotlaSize == 0) {
                    // Runs only on the first read of a unit: a new cipher with a provider-chosen
                    // IV, followed by a header with the 5 MB block type and the IV padded to 16
                    // bytes.
                    cipher = Cipher.getInstance(TRANSFORMATION);
                    cipher.init(Cipher.ENCRYPT_MODE, key);

                    byte[] bytes = cipher.getIV();
                    System.arraycopy(bytes, 0, gcmIv, 0, bytes.length);

                    outputStream.write(header.makeHeader(KMX_FLAG_BLOCK_TYPE_5MB, CIPHER_MODE_AES_GCM_NOPADDING));
                    outputStream.write(gcmIv);
                    // Resets the per-unit output count to the 32 header and IV bytes just written.
                    outputSize = HEADER_SIZE + IV_BUFFER_SIZE;
                }

                readTotlaSize += readLen;
                // The chunk closes when it reaches chunkBlockSize_MB plaintext bytes. readTotlaSize
                // = 0 below makes the next pass open a new cipher and write a new header and IV.
                if (readTotlaSize >= chunkBlockSize_MB) {
                    needFinalUpdate = false;
                    // needFinalUpdate was cleared, so this read is the last input of the unit, and
                    // doFinal appends its tag.
                    byte[] output = cipher.doFinal(inBuffer, 0, readLen);
                    if (output == null) {
                        Log.e(TAG, "[2] output is NULL");
                    } else {
                        outputSize += output.length;
                        totalEncryptOutputSize += outputSize;
                        outputStream.write(output);
                        if (cryptoProgressListener != null) {
                            cryptoProgressListener.onProgressChanged(totalEncryptOutputSize);
                        }
                    }
                    // Makes the next pass start a new unit with a new cipher, header and IV.
                    readTotlaSize = 0;
                } else {
                    // Keeps this read back; the next pass decides whether it goes to update or to
                    // doFinal.
                    needFinalUpdate = true;
                    System.arraycopy(inBuffer, 0, tempBuffer, 0, readLen);
                    tempLen = readLen;
                }
            }
            return true;
        } catch (Exception e) {
            // Keystore-handle exhaustion is handled first; other non-empty messages give 107 for
            // tag text or 201 otherwise, and an empty message returns false.
            KmxErrorHandler.throwIfContain(e, "Invalid operation handle (internal Keystore code: -28", "(encryptStream) KEYSTORE_TOO_MANY_OPERATIONS", 250);
            e.printStackTrace();
            Log.e(TAG, "encryptStream Exception :" + e.getMessage());
            Log.e(TAG, "encryptStream offset : " + readTotlaSize + " readLen : " + readLen);
            if (TextUtils.isEmpty(e.getMessage()) == false) {
                if (e.getMessage().contains(AEAD_BAD_TAG_EXCEPTION)) {
                    throw new KmxException("EncryptStream Exception :" + e.getMessage(), 107);
                } else {
                    throw new KmxException("EncryptStream Exception :" + e.getMessage(), 201);
                }
            }
        }
        return false;
    }

    /**
     * Two lowercase hex digits per byte; Formatter prints a negative byte as its unsigned value,
     * so (byte) -2 becomes "fe". Used here only in log messages.
     */
    static public String bytesToHexString(final byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        return sb.toString();
    }

    /**
     * return Key(SecretKey)
     */
    static public Key getKey(String alias) {
        Key key = null;
        try {
            KeyStore ks = KeyStore.getInstance(PROVIDER);
            // load(null) initialises the AndroidKeyStore without an input stream; any exception is
            // printed and null is returned, the same result as a missing alias.
            ks.load(null);
            key = ks.getKey(alias, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * remove Key
     */
    public static void removeKey(String alias) {
        // Failures are printed and swallowed, so callers get no signal when the entry could not be
        // removed.
        try {
            KeyStore ks = KeyStore.getInstance(PROVIDER);
            ks.load(null);
            ks.deleteEntry(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * imports a wrapped key blob into the Android KeyStore
     * @param alias : alias to be saved on Keystore
     * @param importAlias alias name. It can be any value
     * @param wrappedKeyBlob Key data to be saved
     * @return   result [true : OK, false : ERROR]
     */
    public static boolean secureKeyImport(final String alias, final String importAlias, final byte[] wrappedKeyBlob) {
        // Builds a WrappedKeyEntry with the wrapping key described under importAlias and stores it
        // at alias; success is judged afterwards only by whether a key can be read back under
        // alias.
        if (wrappedKeyBlob == null) {
            Log.e(TAG, "secureKeyImport failed. wrappedKeyBlob is null");
            return false;
        }

        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance(PROVIDER);
            ks.load(null, null);
            WrappedKeyEntry wrappedKeyEntry = null;
            int failedAttemptCount = 0;
            boolean failSetEntry = true;
            // Up to three attempts, one per digestList row; a KeyStoreException moves on to the
            // next digest set, while success or any other Throwable stops the loop.
            do {
                try {
                    Log.i(TAG, "[" + failedAttemptCount + "] digest ?" + Arrays.toString(digestList[failedAttemptCount]));
                    // The spec describes the wrapping key under importAlias with PURPOSE_WRAP_KEY
                    // and the digests for this attempt.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(importAlias, KeyProperties.PURPOSE_WRAP_KEY).setDigests(digestList[failedAttemptCount]).build();
                    // WrappedKeyEntry needs API level 28 (P), so the importer is called only from
                    // that level on.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        WrappedKeyImporter.prepare();
                        wrappedKeyEntry = WrappedKeyImporter.importWrappedKey(wrappedKeyBlob, importAlias, spec);
                    }
                    ks.setEntry(alias, wrappedKeyEntry, null);
                } catch (KeyStoreException ignored) {
                    Log.i(TAG, "Fail set entry, Try again with another digest");
                    failSetEntry = true;
                    Log.i(TAG, "finally failSetEntry : " + failSetEntry + " | try :" + failedAttemptCount);
                    // The counter both indexes digestList and bounds the loop, so after three
                    // failures the loop stops before indexing past the last row.
                    failedAttemptCount += 1;
                    continue;
                } catch (Throwable ignored) {
                    // any other failure also ends the attempts
                }
                Log.i(TAG, "Try cnt :" + failedAttemptCount + " SUCCESS");
                break;
            } while(failSetEntry && failedAttemptCount < 3);

            // A key readable under alias is the only success condition, however the loop ended.
            Key getKey = ks.getKey(alias, null);
            if (getKey != null) {
                Log.i(TAG, "secureKeyImport succeeded for " + alias);
                return true;
            }
            Log.i(TAG, "secureKeyImport failed for " + alias);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return false;
    }
}
