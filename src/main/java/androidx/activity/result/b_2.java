package androidx.activity.result;

import android.content.res.Resources;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.util.Log;

public final class b_2 {

    private b_2() {
    }

    public static void A(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static String B(String text1, String text2) {
        return text1 + text2;
    }

    public static String C(String text1, String text2, String text3) {
        return text1 + text2 + text3;
    }

    public static void D(String text, byte value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void D(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void D(String text, short value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static RenderEffect d(Shader shader) {
        return RenderEffect.createShaderEffect(shader);
    }

    public static String h(Resources resources, int resId, StringBuilder builder) {
        return builder.append(resources.getString(resId)).toString();
    }

    public static String i(String text, int value) {
        return text + value;
    }

    public static String l(String text1, String text2) {
        return text1 + text2;
    }

    public static String q(StringBuilder builder, String text1, String text2) {
        return builder.append(text1).append(text2).toString();
    }

    public static StringBuilder s(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder t(String text1, int value, String text2) {
        return new StringBuilder(text1).append(value).append(text2);
    }

    public static StringBuilder v(String text1, String text2) {
        return new StringBuilder(text1).append(text2);
    }

    public static StringBuilder w(String text1, String text2, String text3) {
        return new StringBuilder(text1).append(text2).append(text3);
    }

    public static void x(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void y(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
