/*
 * Logs an exception's message at error level after appending it to a caller's StringBuilder.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class ExceptionLogHelper {

    private ExceptionLogHelper() {
    }

    /**
     * The builder is changed in place, and a null message appends "null". Both overloads behave
     * the same way.
     */
    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(ReflectiveOperationException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
