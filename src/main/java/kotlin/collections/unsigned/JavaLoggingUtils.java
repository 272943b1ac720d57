package kotlin.collections.unsigned;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class JavaLoggingUtils {

    private JavaLoggingUtils() {
    }

    public static String toMessage(StringBuilder builder) {
        return builder.toString();
    }

    public static StringBuilder builder(String text1, boolean flag, String text2) {
        return new StringBuilder(text1).append(flag).append(text2);
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Level.INFO, tag, builder.append(e.getMessage()).toString());
    }

    public static void logError(NoSuchMethodError e, StringBuilder builder, String tag) {
        log(Level.INFO, tag, builder.append(e.getMessage()).toString());
    }

    /* A kotlin.* class is loaded outside an app's own class loader in some hosts (a test sandbox),
       so it logs through java.util.logging, which the Android runtime hands to the log under the tag. */
    static void log(Level level, String tag, String message) {
        Logger.getLogger(tag).log(level, message);
    }
}
