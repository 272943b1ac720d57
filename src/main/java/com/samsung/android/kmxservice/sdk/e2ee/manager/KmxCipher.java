package com.samsung.android.kmxservice.sdk.e2ee.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.CryptoProgressListener;
import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

/**
 * AES service key encryption for byte arrays and streams. In the byte methods the second argument
 * is the input to transform, whatever its name: plaintext for encryptData and ciphertext for
 * decryptData. Stream methods write to the given output stream and return a boolean result.
 * Failures can come back as false or as KmxException, so callers should handle both. Each stream
 * method also has an overload that takes a progress listener, which may be null.
 */
public interface KmxCipher {

    /**
     * Encrypt Data with AES Service Key
     *
     * @param encryptKey     AES Service Key
     * @param encryptedInput input bytes to encrypt
     * @return encrypted output bytes
     * @throws KmxException KmxException
     */
    public byte[] encryptData(@NonNull Key encryptKey, byte[] encryptedInput)
            throws KmxException;

    /**
     * Decrypt Data with AES Service Key
     *
     * @param decryptionKey  AES Service Key
     * @param decryptedInput input bytes to decrypt
     * @return decrypted output bytes
     * @throws KmxException KmxException
     */
    public byte[] decryptData(@NonNull Key decryptionKey, byte[] decryptedInput)
            throws KmxException;

    /**
     * Encrypt Stream with AES Service Key
     *
     * @param encryptKey        AES Service Key
     * @param decryptedInStream decrypted input stream to encrypt
     * @param encryptedOutStream encrypted output stream
     * @return result of the encryption
     * @throws KmxException KmxException
     */
    public default boolean encryptStream(@NonNull Key encryptKey, InputStream decryptedInStream, OutputStream encryptedOutStream)
            throws KmxException {
        return encryptStream(encryptKey, decryptedInStream, encryptedOutStream, null);
    }

    /**
     * Encrypt Stream with AES Service Key
     *
     * @param encryptKey        AES Service Key
     * @param decryptedInStream decrypted input stream to encrypt
     * @param encryptedOutStream encrypted output stream
     * @param cryptoProgressListener progress listener
     * @return result of the encryption
     * @throws KmxException KmxException
     */
    public boolean encryptStream(@NonNull Key encryptKey, InputStream decryptedInStream,
                                 OutputStream encryptedOutStream,
                                 @Nullable CryptoProgressListener cryptoProgressListener)
            throws KmxException;

    /**
     * Decrypt Stream with AES Service Key
     *
     * @param decryptionKey AES Service Key
     * @param encryptedInStream encrypted input stream to decrypt
     * @param decryptedOutStream decrypted output stream
     * @return result of the decryption
     * @throws KmxException KmxException
     */
    public default boolean decryptStream(@NonNull Key decryptionKey, InputStream encryptedInStream, OutputStream decryptedOutStream)
            throws KmxException {
        return decryptStream(decryptionKey, encryptedInStream, decryptedOutStream, null);
    }

    /**
     * Decrypt Stream with AES Service Key
     *
     * @param decryptionKey AES Service Key
     * @param encryptedInStream encrypted input stream to decrypt
     * @param decryptedOutStream decrypted output stream
     * @param cryptoProgressListener progress listener
     * @return result of the decryption
     * @throws KmxException KmxException
     */
    public boolean decryptStream(@NonNull Key decryptionKey, InputStream encryptedInStream, OutputStream decryptedOutStream,
                                 @Nullable CryptoProgressListener cryptoProgressListener)
            throws KmxException;
}
