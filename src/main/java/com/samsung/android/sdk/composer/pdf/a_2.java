package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void D(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void o(String text, Exception e, String tag) {
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    public static void o(String text, SecurityException e, String tag) {
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    public static void o(String text, UnsupportedOperationException e, String tag) {
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    public static void u(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void y(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void z(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
