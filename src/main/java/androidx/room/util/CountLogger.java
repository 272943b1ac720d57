/*
 * Logs a text followed by a count at the DEBUG level under the caller's tag.
 */
package androidx.room.util;

import android.util.Log;

public final class CountLogger {

    private CountLogger() {
    }

    public static void logCount(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
