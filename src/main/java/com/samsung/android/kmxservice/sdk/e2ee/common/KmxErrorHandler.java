/*
 * Static guards that throw KmxException when a value is null, blank or empty, or when an exception
 * chain contains given text. Most of them route through throwIfNotSuccess, which formats the
 * message with the common KmxExceptionMessageFactory; throwIfContain passes its message
 * unformatted.
 */
package com.samsung.android.kmxservice.sdk.e2ee.common;

import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

public class KmxErrorHandler {
    private final static String TAG = "KmxError";

    public static void throwIfEmpty(String value, String message, int errCode) throws KmxException {
        if (isBlank(value))
            throwIfNotSuccess(message, errCode);
    }

    /**
     * A null array and a zero-length array both count as empty.
     */
    public static void throwIfEmpty(byte[] bytes, String message, int errCode) throws KmxException {
        if (bytes == null || bytes.length == 0)
            throwIfNotSuccess(message, errCode);
    }

    // True for null, empty or whitespace-only strings
    static boolean isBlank(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        // Steps by code point, so a surrogate pair is tested as one character. Example: " \t\n"
        // returns true, and " a" returns false at the second code point.
        int index = 0;
        while (index < value.length()) {
            int codePoint = value.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
            index += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Walks e and its cause chain. Returns true when any message contains text.
     */
    private static boolean checkAllCauses(Exception e, String text) {

        // Starts at e itself, so e's own message is checked before any of its causes.
        Throwable cause = e;
        while (cause != null) {
            // if found String in message, it means error
            if (cause.getMessage() != null && cause.getMessage().contains(text)) {
                Log.e(TAG, "Message: " + cause.getMessage());
                return true;
            }

            // Cause is not null, so log it and check its causes
            if (cause.getCause() != null) {
                Log.d(TAG, "Message: " + cause.getMessage());
                Log.d(TAG, "\tCause class: " + cause.getCause().getClass().getName());
                if (cause.getCause() instanceof Exception)
                    checkAllCauses((Exception) cause.getCause(), text);
            }
            cause = cause.getCause();
        }
        return false;
    }

    public static void throwIfContain(Exception e, String text, String message, int errCode) throws KmxException {
        if (checkAllCauses(e, text))
            throw new KmxException(message, errCode);
    }

    /**
     * An errCode of 0 never throws, so every guard here does nothing when given code 0. Example:
     * throwIfNotSuccess("bad", 3) throws with the message "[FAIL_GET_SAK_UID] bad: 3".
     */
    public static void throwIfNotSuccess(String message, int errCode) throws KmxException {
        if (errCode != 0)
            throw new KmxException(KmxExceptionMessageFactory.get(message, errCode), errCode);
    }

    public static void throwIfNull(Object value, String message, int errCode) throws KmxException {
        if (value == null)
            throwIfNotSuccess(message, errCode);
    }
}
