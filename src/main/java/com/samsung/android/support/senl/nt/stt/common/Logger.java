/*
 * Wraps android.util.Log at debug, info, warning and error levels, prefixing each tag with STT_,
 * so the tag FastDecoder is logged as STT_FastDecoder.
 */
package com.samsung.android.support.senl.nt.stt.common;

import android.util.Log;

public final class Logger {
    private static final String PREFIX = "STT_";

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }
}
