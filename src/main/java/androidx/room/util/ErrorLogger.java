/*
 * Logs an IOException's message, appended to a prefix builder, at the ERROR level.
 */
package androidx.room.util;

import android.util.Log;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logException(java.io.IOException e, StringBuilder builder, String tag) {
        // A null exception message is appended as "null", and the builder keeps the appended
        // message.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
