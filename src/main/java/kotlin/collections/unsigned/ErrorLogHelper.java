package kotlin.collections.unsigned;

import android.util.Log;

public final class ErrorLogHelper {

    private ErrorLogHelper() {
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
