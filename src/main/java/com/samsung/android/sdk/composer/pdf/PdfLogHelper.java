/*
 * Appends a list or a flag to a caller's StringBuilder and logs the result at debug level.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class PdfLogHelper {

    private PdfLogHelper() {
    }

    /**
     * The list is appended through its toString; for example, an ArrayList of 1 and 2 adds "[1,
     * 2]".
     */
    public static void logList(java.util.List<?> list, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(list).toString());
    }

    public static void logWithBoolean(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
