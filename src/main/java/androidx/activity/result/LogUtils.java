/*
 * Logs the text followed by the int in decimal at DEBUG priority under the given tag, through
 * Log.println.
 */
package androidx.activity.result;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void logWithValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
