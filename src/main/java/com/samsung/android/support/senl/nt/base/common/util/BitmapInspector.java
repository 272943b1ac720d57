/*
 * Rejects BMP images whose header gives a zero or negative width or height, reading only the first
 * 38 bytes of a stream. The public isValid entry points open or accept a stream, hand it to
 * checkValidation and close it. Anything that is not a BMP, is too short or cannot be read counts
 * as valid. When the source cannot be opened, the Uri form answers true while the path form
 * answers false.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapInspector {
    private static final String TAG = "BitmapInspector";
    /**
     * 38 bytes covers the 4-byte field at offset 34, the highest offset listed here.
     */
    private static final int MAX_READ_OFFSET = 38;
    private static final int OFFSET_BITMAP_SIZE = 34;
    private static final int OFFSET_BITMAP_WIDTH = 18;
    private static final int OFFSET_BITMAP_HEIGHT = 22;
    private static final int OFFSET_BITMAP_BIT = 28;

    /*
     * Returns false only for a BMP header with a non-positive width or height.
     */
    private static boolean checkValidation(InputStream inputStream) {
        LoggerBase.i(TAG, "checkValidation# InputStream : " + inputStream);
        if (null == inputStream) {
            return true;
        }
        boolean ret = true;
        byte[] staticBuffer = new byte[MAX_READ_OFFSET];

        try {
            int readLen = inputStream.read(staticBuffer, 0, MAX_READ_OFFSET);
            if (readLen < 0) {
                return ret;
            }
            // read may return fewer bytes than asked, so this keeps reading until the buffer is
            // full or the stream ends; a short file leaves readLen below 38.
            while (readLen < MAX_READ_OFFSET) {
                int n = inputStream.read(staticBuffer, readLen, MAX_READ_OFFSET - readLen);
                if (n < 0) {
                    break;
                }
                readLen += n;
            }

            char ch1 = byteToChar(0, staticBuffer);
            char ch2 = byteToChar(1, staticBuffer);

            // Width and height are the 4 bytes at offsets 18 and 22, so at least 26 bytes must
            // have been read; a shorter BMP passes without a size check.
            if (ch1 == 'B' && ch2 == 'M' && readLen >= OFFSET_BITMAP_HEIGHT + 4) {
                int bitmapWidth = byteToInt(OFFSET_BITMAP_WIDTH, staticBuffer);
                int bitmapHeight = byteToInt(OFFSET_BITMAP_HEIGHT, staticBuffer);
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    return false;
                }
            }
        } catch (IOException ioe) {
            // A read failure is logged and the stream is treated as valid.
            ExceptionLogger.log(ioe, new StringBuilder("isValid, e : "), TAG);
        }

        return ret;
    }

    public static boolean isValid(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        InputStream inputStream = null;

        try {
            inputStream = cr.openInputStream(uri);
            // checkValidation leaves the stream open; the finally block closes it once the result
            // is computed.
            return checkValidation(inputStream);
        } catch (FileNotFoundException e) {
            LoggerBase.e(TAG, "isValid, e : " + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ExceptionLogger.log(ioe, new StringBuilder("isValid, e : "), TAG);
                }
            }
        }

        return true;
    }

    public static boolean isValid(String path) {
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(path);
            return isValid(inputStream);
        } catch (FileNotFoundException e) {
            LoggerBase.e(TAG, "isValid", e);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ExceptionLogger.log(ioe, new StringBuilder("isValid, e : "), TAG);
                }
            }
        }

        return false;
    }

    /**
     * Takes ownership of the stream: it is closed here whatever checkValidation returns, so the
     * caller cannot read from it afterwards.
     */
    public static boolean isValid(InputStream inputStream) {
        boolean ret = true;

        try {
            ret = checkValidation(inputStream);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ExceptionLogger.log(ioe, new StringBuilder("isValid, e : "), TAG);
                }
            }
        }

        return ret;
    }

    private static char byteToChar(int offset, byte[] data) {
        // Masking keeps the byte in 0..255 so the 'B' and 'M' signature compares as unsigned.
        return (char) (0xff & data[offset]);
    }

    private static int byteToInt(int offset, byte[] data) {
        // Little-endian assembly, the byte order of BMP header fields: bytes 40 01 00 00 give
        // 0x140, that is 320. A set top bit in the last byte gives a negative int, which
        // checkValidation rejects.
        int ret = (0xff & data[offset + 0]);
        ret |= ((0xff & data[offset + 1]) << 8);
        ret |= ((0xff & data[offset + 2]) << 16);
        ret |= ((0xff & data[offset + 3]) << 24);
        return ret;
    }

    private static short byteToShort(int offset, byte[] data) {
        short ret = (short) (0xff & data[offset + 0]);
        ret |= ((0xff & data[offset + 1]) << 8);
        return ret;
    }
}
