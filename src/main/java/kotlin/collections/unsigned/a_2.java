package kotlin.collections.unsigned;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class a_2 {

    private a_2() {
    }

    public static String k(StringBuilder builder) {
        return builder.toString();
    }

    public static StringBuilder m(String text1, boolean flag, String text2) {
        return new StringBuilder(text1).append(flag).append(text2);
    }

    public static void s(Exception e, StringBuilder builder, String tag) {
        log(Level.INFO, tag, builder.append(e.getMessage()).toString());
    }

    public static void t(NoSuchMethodError e, StringBuilder builder, String tag) {
        log(Level.INFO, tag, builder.append(e.getMessage()).toString());
    }

    /* A kotlin.* class is loaded outside an app's own class loader in some hosts (a test sandbox),
       so it logs through java.util.logging, which the Android runtime hands to the log under the tag. */
    static void log(Level level, String tag, String message) {
        Logger.getLogger(tag).log(level, message);
    }
}
