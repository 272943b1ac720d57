package kotlin.collections.unsigned;

import android.util.Log;

public final class ThrowableLogger {

    private ThrowableLogger() {
    }

    public static void logError(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logError(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
