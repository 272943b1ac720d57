package com.samsung.android.sdk.smp.common.util;

import android.util.Log;

/** Log of the marketing push SDK. Debug and verbose lines are written only once enableLog(true) ran. */
public final class SmpLog {
    private static final String PREFIX = "SMP_";
    private static volatile boolean sEnabled;

    private SmpLog() {
    }

    public static void enableLog(boolean enable) {
        sEnabled = enable;
    }

    public static void v(String tag, String message) {
        if (sEnabled) {
            Log.v(PREFIX + tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (sEnabled) {
            Log.d(PREFIX + tag, message);
        }
    }

    public static void d(String tag, String id, String message) {
        d(tag, withId(id, message));
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void i(String tag, String id, String message) {
        i(tag, withId(id, message));
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void w(String tag, String id, String message) {
        w(tag, withId(id, message));
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void e(String tag, String id, String message) {
        e(tag, withId(id, message));
    }

    /** Info line that is written whether or not the log is enabled. */
    public static void hi(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    /** Error line that is written whether or not the log is enabled. */
    public static void he(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    private static String withId(String id, String message) {
        return "[" + id + "] " + message;
    }
}
