/*
 * Logs a caller's StringBuilder after appending either text at debug level or a reflective
 * exception's message at error level.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class PdfLogUtils {

    private PdfLogUtils() {
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    /**
     * Both methods leave the appended text in builder.
     */
    public static void appendErrorAndLog(ReflectiveOperationException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
