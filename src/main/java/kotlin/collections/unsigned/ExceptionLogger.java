package kotlin.collections.unsigned;

import android.util.Log;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Exception e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
