package com.samsung.android.mcf.continuity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class Utils {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Big-endian. Reads exactly the first four bytes, so shorter arrays throw and extra bytes are
     * ignored. {0, 0, 1, 2} gives 258.
     */
    public static int bytesToInt(@NonNull byte[] bArr) {
        int i = 0;
        for (int i2 = 0; i2 < 4; i2++) {
            // The & 255 stops sign extension, so (byte) 0xFF adds 255, not -1.
            i = (i << 8) | (bArr[i2] & 255);
        }
        return i;
    }

    public static long bytesToLong(@NonNull byte[] bArr) {
        int i = 0;
        long j = 0;
        while (i < 8) {
            j = (j << 8) | (((long) bArr[i]) & 255);
            i++;
        }
        return j;
    }

    @NonNull
    public static Bundle createBundle() {
        return new Bundle();
    }

    @NonNull
    public static Intent createIntent() {
        return new Intent();
    }

    /**
     * Inverse of bytesToInt: 258 gives {0, 0, 1, 2}.
     */
    @NonNull
    public static byte[] intToBytes(int i) {
        byte[] bArr = new byte[4];
        for (int i2 = 3; i2 >= 0; i2--) {
            bArr[i2] = (byte) (i & 255);
            i >>= 8;
        }
        return bArr;
    }

    public static boolean isMac(@Nullable String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // Needs exactly six two-digit hex groups joined by colons. Dashes and single-digit groups
        // are rejected.
        return Pattern.compile("^([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])$").matcher(str).find();
    }

    @NonNull
    public static byte[] longToBytes(long j) {
        byte[] bArr = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bArr[i] = (byte) ((int) (j & 255));
            j >>= 8;
        }
        return bArr;
    }

    @NonNull
    public static String toHex(@Nullable byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        // Two uppercase characters per byte: {0x0A, (byte) 0xFF} gives "0AFF".
        char[] cArr = new char[bArr.length * 2];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = bArr[i] & 255;
            int i3 = i * 2;
            char[] cArr2 = HEX_ARRAY;
            cArr[i3] = cArr2[i2 >>> 4];
            cArr[i3 + 1] = cArr2[i2 & 15];
        }
        return new String(cArr);
    }
}
