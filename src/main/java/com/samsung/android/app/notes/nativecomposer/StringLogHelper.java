/*
 * Static debug-level logcat helpers: one appends an int to the caller's builder, which keeps it,
 * and logs the builder's whole text; the other logs two texts joined.
 */
package com.samsung.android.app.notes.nativecomposer;

import android.util.Log;

public final class StringLogHelper {

    private StringLogHelper() {
    }

    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logJoined(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
