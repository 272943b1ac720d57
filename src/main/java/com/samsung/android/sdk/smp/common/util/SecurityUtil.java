/*
 * Turns text into a SHA-256 hex string, giving null for null text or when the platform lacks the
 * algorithm.
 */
package com.samsung.android.sdk.smp.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {
    private static final String TAG = SecurityUtil.class.getSimpleName();

    /** The SHA-256 digest of the text's UTF-8 bytes, in lower-case hex; null if it can't be made. */
    public static String makeSHA256Hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes each signed byte 0 to 255, so -1 prints as ff, and %02x
                // pads, so 10 prints as 0a. The result is always 64 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            SmpLog.e(TAG, "fail to make hash. " + e.toString());
            return null;
        }
    }
}
