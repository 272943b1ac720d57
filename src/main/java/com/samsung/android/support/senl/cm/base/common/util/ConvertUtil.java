/*
 * Turns a byte array into uppercase hexadecimal text, two characters per byte.
 */
package com.samsung.android.support.senl.cm.base.common.util;

public class ConvertUtil {

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF makes a negative byte unsigned, so -1 becomes 255 and renders as
            // FF, while 10 renders as 0A.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
