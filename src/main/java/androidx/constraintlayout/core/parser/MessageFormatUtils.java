/*
 * Static helpers that build message text from strings and numbers and write it to Android's log.
 * Text is built either by string concatenation or by appending to a StringBuilder. Most logging
 * methods pass the text to the private log, which calls Log.println at DEBUG. logInfo,
 * logCursorWindowSet and logStartForeground call Log.i or Log.d directly. The methods that take a
 * builder append to the caller's own StringBuilder, so the builder keeps the added text after the
 * call returns.
 */
package androidx.constraintlayout.core.parser;

import android.util.Log;

public final class MessageFormatUtils {

    private MessageFormatUtils() {
    }

    /**
     * The caller's builder is changed here: text1, text2 and text3 stay appended to it after the
     * message is logged.
     */
    public static void logAppended(StringBuilder builder, String text1, String text2, String text3, String tag) {
        log(Log.DEBUG, tag, builder.append(text1).append(text2).append(text3).toString());
    }

    /** (total - part) * weight + part: the count with every object but the parts weighed. */
    public static int weightedCount(int total, int part, int weight, int add) {
        // Plain int arithmetic that wraps on overflow: total 10, part 4, weight 3 and add 2 give
        // (10 - 4) * 3 + 2 = 20.
        return (total - part) * weight + add;
    }

    public static StringBuilder builder(int value, String text) {
        return new StringBuilder().append(value).append(text);
    }

    /** Notes that a cursor window of a chosen size is set. */
    public static void logCursorWindowSet() {
        Log.d("NotesSQLiteCursorFactory", "set cursor window");
    }

    public static String concat(String text1, int value1, String text2, int value2, String text3) {
        return text1 + value1 + text2 + value2 + text3;
    }

    public static String concat(String text1, String text2, String text3, String text4, String text5) {
        return text1 + text2 + text3 + text4 + text5;
    }

    public static String appendToString(StringBuilder builder, String text1, String text2, String text3) {
        // As in logAppended, the appended text stays in the caller's builder.
        return builder.append(text1).append(text2).append(text3).toString();
    }

    public static StringBuilder builder(String text1, int value1, String text2, int value2, String text3) {
        return new StringBuilder(text1).append(value1).append(text2).append(value2).append(text3);
    }

    public static StringBuilder builder(String text1, int value, String text2, String text3, String text4) {
        return new StringBuilder(text1).append(value).append(text2).append(text3).append(text4);
    }

    public static StringBuilder builder(String text1, String text2, String text3, String text4, String text5) {
        return new StringBuilder(text1).append(text2).append(text3).append(text4).append(text5);
    }

    /** Notes that the popup service goes to the foreground. */
    public static void logStartForeground() {
        Log.d("SmpPopupService", "start foreground");
    }

    public static void logValue(String text1, int value, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + value + text2);
    }

    /**
     * The short is concatenated as its decimal digits, just as an int would be.
     */
    public static void logValue(String text1, short value, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + value + text2);
    }

    public static void logInfo(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }

    public static void logAppended(StringBuilder builder, float value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Log.println with Log.DEBUG writes the same entry that Log.d would, under the given tag.
     */
    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
