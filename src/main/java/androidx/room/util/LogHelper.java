/*
 * Logs a text followed by a boolean or an int at the DEBUG level under the caller's tag.
 */
package androidx.room.util;

import android.util.Log;

public final class LogHelper {

    private LogHelper() {
    }

    public static void log(String text, boolean flag, String tag) {
        // The boolean is appended as "true" or "false".
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logMessageWithValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
