/*
 * Byte, hex and MAC-format helpers. The integer conversions are big-endian, and each bytesTo
 * method reverses the matching toBytes method.
 */
package com.samsung.android.mcf.continuity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class Utils {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static int bytesToInt(@NonNull byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The mask prevents sign extension, so byte 0xFF adds 255, not -1. Only the first 4
            // bytes are read: {0, 0, 1, 2} gives 258, and a shorter array throws
            // ArrayIndexOutOfBoundsException.
            value = (value << 8) | (bytes[i] & 255);
        }
        return value;
    }

    public static long bytesToLong(@NonNull byte[] bytes) {
        int i = 0;
        long value = 0;
        while (i < 8) {
            value = (value << 8) | (((long) bytes[i]) & 255);
            i++;
        }
        return value;
    }

    @NonNull
    public static Bundle createBundle() {
        return new Bundle();
    }

    @NonNull
    public static Intent createIntent() {
        return new Intent();
    }

    @NonNull
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        for (int i = 3; i >= 0; i--) {
            // Fills from the last index, so the lowest byte lands at index 3: 258 becomes {0, 0,
            // 1, 2}.
            bytes[i] = (byte) (value & 255);
            value >>= 8;
        }
        return bytes;
    }

    public static boolean isMac(@Nullable String mac) {
        if (mac == null || mac.isEmpty()) {
            return false;
        }
        // The anchors make find() match the whole string: exactly six colon-separated hex pairs,
        // so hyphen-separated forms are rejected.
        return Pattern.compile("^([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])$").matcher(mac).find();
    }

    @NonNull
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) ((int) (value & 255));
            value >>= 8;
        }
        return bytes;
    }

    @NonNull
    public static String toHex(@Nullable byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 255;
            int charIndex = i * 2;
            // High nibble first, with uppercase digits: {0x0A, 0xFF} becomes "0AFF".
            hexChars[charIndex] = HEX_ARRAY[value >>> 4];
            hexChars[charIndex + 1] = HEX_ARRAY[value & 15];
        }
        return new String(hexChars);
    }
}
