/*
 * Logs an exception message at ERROR, or a text followed by a boolean at DEBUG, under the caller's
 * tag.
 */
package androidx.room.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        // Appends to the caller's builder, so the message stays in it after the call.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithValue(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
