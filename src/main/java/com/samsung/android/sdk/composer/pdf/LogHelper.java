/*
 * Small logging helpers that log flags at debug level and reflective failures at error level.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class LogHelper {

    private LogHelper() {
    }

    /**
     * Builds text plus flag and hands it to the private log; for example, "on=" and true give
     * "on=true".
     */
    public static void log(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logException(ReflectiveOperationException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logFlag(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
