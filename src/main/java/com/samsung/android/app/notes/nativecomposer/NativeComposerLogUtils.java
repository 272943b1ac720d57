/*
 * Static helpers that join two values, a text with a flag or two texts, and print the result to
 * logcat at debug priority under the given tag.
 */
package com.samsung.android.app.notes.nativecomposer;

import android.util.Log;

public final class NativeComposerLogUtils {

    private NativeComposerLogUtils() {
    }

    public static void logWithFlag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logWithValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
