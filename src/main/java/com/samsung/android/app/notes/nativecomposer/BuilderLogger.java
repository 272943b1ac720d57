/*
 * Appends an int to a caller's builder and writes the result to the Android log at debug priority.
 */
package com.samsung.android.app.notes.nativecomposer;

import android.util.Log;

public final class BuilderLogger {

    private BuilderLogger() {
    }

    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        // The caller's builder keeps the appended value after the call.
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
