/*
 * Static helpers that append an exception's message to the caller's builder and print the
 * builder's whole text to logcat, at error or warn priority, under the given tag.
 */
package com.samsung.android.app.notes.nativecomposer;

import android.util.Log;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    /**
     * The caller's builder keeps the appended message; a null message appends the text "null".
     */
    public static void error(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void warn(Exception e, StringBuilder builder, String tag) {
        log(Log.WARN, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
