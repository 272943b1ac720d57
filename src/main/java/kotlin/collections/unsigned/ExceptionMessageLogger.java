package kotlin.collections.unsigned;

import android.util.Log;

public final class ExceptionMessageLogger {

    private ExceptionMessageLogger() {
    }

    public static void appendAndLog(Exception e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
