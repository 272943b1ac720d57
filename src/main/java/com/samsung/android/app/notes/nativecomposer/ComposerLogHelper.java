/*
 * Joins a text and an int and writes the result to the Android log at debug priority under the
 * caller's tag.
 */
package com.samsung.android.app.notes.nativecomposer;

import android.util.Log;

public final class ComposerLogHelper {

    private ComposerLogHelper() {
    }

    public static void logWithValue(String text, int value, String tag) {
        // Example: "n=" and 4 logs "n=4".
        log(Log.DEBUG, tag, text + value);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
