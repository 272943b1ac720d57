/*
 * Wraps AndroidKeystoreHelper encryption and decryption with a service Key, turning a failed
 * stream call or a null data result into KmxException code 305. The stream methods copy from an
 * InputStream to an OutputStream and can report progress; the data methods work on whole byte
 * arrays.
 */
package com.samsung.android.kmxservice.sdk.e2ee.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.CryptoProgressListener;
import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KmxCipher;
import com.samsung.android.kmxservice.sdk.util.AndroidKeystoreHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

public class KmxCipherImpl implements KmxCipher {
    private static final String TAG = "KmxCipherImpl";

    /**
     * The listener overload is used only when a listener is given. Because a false result always
     * throws, a normal return is always true.
     */
    @Override
    public boolean decryptStream(@NonNull Key serviceKey, InputStream ins, OutputStream outs, @Nullable CryptoProgressListener listener) throws KmxException {

        boolean result;

        if (listener == null) {
            result = AndroidKeystoreHelper.decryptStream(serviceKey, ins, outs);
        } else {
            result = AndroidKeystoreHelper.decryptStream(
                    serviceKey,
                    ins,
                    outs,
                    listener);
        }

        if (!result) {
            KmxErrorHandler.throwIfNotSuccess(
                    "6(1)-2|Fail to decrypt stream data. Invalid service key id",
                    305);
        }
        return result;
    }

    /**
     * Works like decryptStream; the message prefix 4(1)-2 marks the encrypt path in the exception
     * text.
     */
    @Override
    public boolean encryptStream(@NonNull Key serviceKey, InputStream ins, OutputStream outs, @Nullable CryptoProgressListener listener) throws KmxException {
        boolean result;

        if (listener == null) {
            result = AndroidKeystoreHelper.encryptStream(serviceKey, ins, outs);
        } else {
            result = AndroidKeystoreHelper.encryptStream(
                    serviceKey,
                    ins,
                    outs,
                    listener);
        }

        if (!result) {
            KmxErrorHandler.throwIfNotSuccess(
                    "4(1)-2|Fail to encrypt stream data. Invalid service key id",
                    305);
        }
        return result;
    }

    /**
     * A null array from the helper throws code 305, so callers never receive null. The local named
     * key holds the decrypted bytes.
     */
    @Override
    public byte[] decryptData(@NonNull Key serviceKey, byte[] data) throws KmxException {
        byte[] key = AndroidKeystoreHelper.decryptData(serviceKey, data);
        KmxErrorHandler.throwIfNull(key, "6-2|Fail to decrypt data. Invalid service key id", 305);
        return key;
    }

    /**
     * Follows the same null rule as decryptData; the returned array is the helper's encrypted
     * output.
     */
    @Override
    public byte[] encryptData(@NonNull Key serviceKey, byte[] data) throws KmxException {
        byte[] key = AndroidKeystoreHelper.encryptData(serviceKey, data);
        KmxErrorHandler.throwIfNull(key, "4-2|Fail to encrypt data. Invalid service key id", 305);
        return key;
    }
}
