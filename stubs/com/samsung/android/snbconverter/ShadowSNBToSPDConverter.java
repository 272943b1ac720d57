package com.samsung.android.snbconverter;

import com.samsung.android.support.senl.document.memoconverter.core.SNBToSPDConverter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the memo converter's native library (SNBConverter, not rebuilt here): the device's
 * content key that SDocLocker asks for, made from the device's ids. The key is the first 32 hex
 * digits of the SHA-256 digest of the three ids, so the same device always gets the same key and
 * it serves as an AES-256 key.
 */
@Implements(value = SNBToSPDConverter.class, isInAndroidSdk = false)
public class ShadowSNBToSPDConverter {
    @Implementation
    protected String native_getPassword(String pwHash, String libDoc, String libOp) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((pwHash + '\n' + libDoc + '\n' + libOp).getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(String.format("%02x", hash[i]));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
