/*
 * Debug-level logging helpers that join their arguments into one message and hand it to
 * Log.println with the caller's tag.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class DebugLogUtils {

    private DebugLogUtils() {
    }

    public static void logValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * The message is text followed by e.getMessage(), and a null message shows as "null". The
     * overloads for SecurityException and UnsupportedOperationException do the same.
     */
    public static void logException(String text, Exception e, String tag) {
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    public static void logException(String text, SecurityException e, String tag) {
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    public static void logException(String text, UnsupportedOperationException e, String tag) {
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    /**
     * Appends flag to builder itself and keeps it there; for example, "ready=" becomes
     * "ready=true".
     */
    public static void logAppended(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logInt(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logText(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
