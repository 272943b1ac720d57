/*
 * Produces SHA-1 and SHA-256 digests of a string's UTF-8 bytes as uppercase hex through
 * ConvertUtil. It also offers a SHA-256 of the empty string computed once at class load, and a
 * check on length only for hex SHA-256 values.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String TAG = "HashUtils";

    private static final String ALGORITHM_SHA256 = "SHA-256";
    /**
     * Computed during class initialisation. ALGORITHM_SHA256 is a compile-time constant, so it is
     * already usable here.
     */
    private static final String EMPTY_HASHED_STRING = generateSha256("");
    /**
     * 32 digest bytes times two hex characters each.
     */
    private static final int HASHED_LENGTH = 64;

    private static byte[] executeHashing(String algorithm, String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return messageDigest.digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, including a null value, yields null instead of an exception.
            return null;
        }
    }

    public static String generateSha1(String randomStr) {
        String sha1 = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            byte[] result = mDigest.digest(randomStr.getBytes("UTF-8"));
            sha1 = ConvertUtil.bytesToHex(result);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LoggerBase.e(TAG, e.getMessage());
            sha1 = null;
        }
        return sha1;
    }

    public static String generateSha256(String value) {
        byte[] hashedBytes = executeHashing(ALGORITHM_SHA256, value);
        // Returns null when hashing failed.
        return hashedBytes == null ? null : ConvertUtil.bytesToHex(hashedBytes);
    }

    public static String getEmptyHashedString() {
        return EMPTY_HASHED_STRING;
    }

    public static boolean isHashed(String value) {
        // Only the length is checked, so any 64-character string passes, whether it is hex or not.
        return !TextUtils.isEmpty(value) && value.length() == HASHED_LENGTH;
    }
}
