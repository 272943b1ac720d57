/*
 * Static helpers that build strings by concatenation or with StringBuilder, that log text plus a
 * value at DEBUG priority through Log.println, and that wrap a Shader in a RenderEffect.
 */
package androidx.activity.result;

import android.content.res.Resources;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.util.Log;

public final class MessageLogUtils {

    private MessageLogUtils() {
    }

    /**
     * The caller's builder is changed, not copied, so it keeps the appended flag after logging: a
     * builder holding "x=" ends as "x=true".
     */
    public static void logAppended(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static String concat(String text1, String text2) {
        return text1 + text2;
    }

    public static String concat(String text1, String text2, String text3) {
        return text1 + text2 + text3;
    }

    /**
     * A byte prints as signed decimal, so (byte) 0xFF logs as -1.
     */
    public static void logValue(String text, byte value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logValue(String text, short value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /**
     * RenderEffect exists only from API level 31, so callers must run there.
     */
    public static RenderEffect shaderEffect(Shader shader) {
        return RenderEffect.createShaderEffect(shader);
    }

    /**
     * An unknown resId makes getString throw Resources.NotFoundException before anything is
     * appended.
     */
    public static String appendResourceString(Resources resources, int resId, StringBuilder builder) {
        return builder.append(resources.getString(resId)).toString();
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String appendToString(StringBuilder builder, String text1, String text2) {
        return builder.append(text1).append(text2).toString();
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /**
     * For example, builder("a", 3, "b") yields a builder holding "a3b".
     */
    public static StringBuilder builder(String text1, int value, String text2) {
        return new StringBuilder(text1).append(value).append(text2);
    }

    public static StringBuilder builder(String text1, String text2) {
        return new StringBuilder(text1).append(text2);
    }

    public static StringBuilder builder(String text1, String text2, String text3) {
        return new StringBuilder(text1).append(text2).append(text3);
    }

    /**
     * Like the boolean overload, this leaves the value appended to the caller's builder.
     */
    public static void logAppended(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
