package kotlin.collections.unsigned;

import android.util.Log;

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
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void t(NoSuchMethodError e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
