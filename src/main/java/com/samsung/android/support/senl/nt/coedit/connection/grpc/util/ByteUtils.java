/*
 * Helpers for in-memory byte streams: one copies the unread bytes of an input stream, the other
 * flushes and closes an output stream.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.util;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteUtils {
    private static final String TAG = "ByteUtils";

    public static byte[] read(ByteArrayInputStream byteArrayInputStream) {
        // The array is sized from available(), so it holds only the unread remainder; on an
        // IOException the error is logged and the array is still returned.
        byte[] bytes = new byte[byteArrayInputStream.available()];
        try {
            byteArrayInputStream.read(bytes);
        } catch (IOException e) {
            CoeditLogger.e(TAG, "read ByteArrayOutputStream : " + e.getMessage());
        }
        return bytes;
    }

    public static void releaseByteArrayOutputStream(ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        if (byteArrayOutputStream == null) {
            return;
        }
        try {
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            CoeditLogger.e(TAG, "releaseByteArrayOutputStream : " + e.getMessage());
        } finally {
            // close runs even when flush fails, and an IOException from close reaches the caller;
            // a null stream is ignored.
            byteArrayOutputStream.close();
        }
    }
}
