/*
 * Mixed static helpers for logging values and exception messages at DEBUG, for small int
 * calculations, for a string cut, and for building a package-bound Intent or a one-string Bundle.
 * Every logging method goes through the private log, and the exception methods append the message
 * to the caller's builder.
 */
package androidx.room.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class ValueLogUtils {

    private ValueLogUtils() {
    }

    public static void logValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /** value * scale / max + offset: a progress step within a part of the whole. */
    public static int scaledProgress(int value, int scale, int max, int offset) {
        // The multiplication comes before the integer division, which truncates: value 3, scale
        // 50, max 10, offset 40 give 150 / 10 + 40 = 55. A max of 0 throws ArithmeticException.
        return value * scale / max + offset;
    }

    public static void logFlag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static Intent packageIntent(String action, String packageName) {
        Intent intent = new Intent(action);
        // setPackage limits which apps can take the intent to that package.
        intent.setPackage(packageName);
        return intent;
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String appendMessage(Exception e, StringBuilder builder) {
        return builder.append(e.getMessage()).toString();
    }

    /** text without its last cut characters, from start on: "5th" gives "5". */
    public static String withoutLast(String text, int cut, int start) {
        // Throws StringIndexOutOfBoundsException when cut is more than length minus start; "5th"
        // with cut 2 and start 0 takes substring(0, 1).
        return text.substring(start, text.length() - cut);
    }

    public static StringBuilder builder(String text1, boolean flag1, String text2, boolean flag2, String text3) {
        return new StringBuilder(text1).append(flag1).append(text2).append(flag2).append(text3);
    }

    public static void logIoException(java.io.IOException e, StringBuilder builder, String tag) {
        // Unlike ErrorLogger, this logs the IOException's message at DEBUG, not ERROR.
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logAppended(StringBuilder builder, int value1, String text, int value2, String tag) {
        // Both values and the text stay appended to the caller's builder after the call.
        log(Log.DEBUG, tag, builder.append(value1).append(text).append(value2).toString());
    }

    /** length * unit + header + offset: the offset after a string of length units that follows a header. */
    public static int offsetAfterString(int length, int unit, int header, int offset) {
        // A length of 5, unit 2, header 4 and offset 100 give 5 * 2 + 4 + 100 = 114.
        return length * unit + header + offset;
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
