/*
 * Static log helpers that each build one message and pass it to Log.println with a fixed priority.
 */
package com.samsung.android.support.senl.nt.coedit.common;

import android.util.Log;

public final class CoeditLogger {

    private CoeditLogger() {
    }

    /**
     * Logged at error; the exception's message is appended to the caller's builder, which keeps
     * that text afterwards.
     */
    public static void logException(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
