/*
 * Converts between text or bytes and Base64 with Android's codec and the NO_WRAP flag, so encoded
 * output is a single line; string input is encoded from its UTF-8 bytes, and decoded bytes are
 * read back as UTF-8 text.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class Base64Utils {
    /*
     * Public Methods
     */
    public static String encodeBase64(final String plain) throws UnsupportedEncodingException {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeBase64(final byte[] plain) throws UnsupportedEncodingException {
        return Base64.encodeToString(plain, Base64.NO_WRAP);
    }

    public static String decodeBase64(final String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static byte[] decodeBase64ToByteArray(final String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }
}
