/*
 * Both public methods run the same byte decoder and differ only in the charset that turns the
 * bytes into a String. Only the one that takes a charset name can throw
 * UnsupportedEncodingException.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook.decoder;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Decodes a quoted-printable body (RFC 2045) of a saved web page: "=XX" is the byte XX and a '='
 * at the end of a line joins the line to the next one.
 */
public class QuotedPrintable {
    public static String decodeQuotedPrintable(String data) {
        return new String(decode(data), StandardCharsets.UTF_8);
    }

    public static String decodeQuotedPrintable(String data, String charset) throws UnsupportedEncodingException {
        return new String(decode(data), charset);
    }

    private static byte[] decode(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length());
        int length = data.length();
        for (int i = 0; i < length; i++) {
            char c = data.charAt(i);
            if (c != '=') {
                // Characters below 0x80 become one byte each; any other character is written as
                // its UTF-8 bytes.
                if (c < 0x80) {
                    out.write(c);
                } else {
                    byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                    out.write(bytes, 0, bytes.length);
                }
                continue;
            }
            // A '=' followed by CR, LF or CRLF is dropped with the break. For "=\r\nab", i moves
            // from 0 to 2 here and the loop's i++ lands on 'a'.
            if (i + 1 < length && (data.charAt(i + 1) == '\r' || data.charAt(i + 1) == '\n')) {
                // soft line break
                i += (data.charAt(i + 1) == '\r' && i + 2 < length && data.charAt(i + 2) == '\n') ? 2 : 1;
            } else if (i + 2 < length && Character.digit(data.charAt(i + 1), 16) >= 0
                    && Character.digit(data.charAt(i + 2), 16) >= 0) {
                // For "=3D", the digits 3 and 13 give (3 << 4) | 13 = 61, the byte '='. Lowercase
                // hex digits work too. The i += 2 and the loop's i++ skip both digits.
                out.write((Character.digit(data.charAt(i + 1), 16) << 4) | Character.digit(data.charAt(i + 2), 16));
                i += 2;
            } else {
                // A '=' that is followed by neither a line break nor two hex digits is kept as it
                // is.
                out.write(c);
            }
        }
        return out.toByteArray();
    }
}
