/*
 * Logs text followed by an exception's message at error level under the given tag.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    /**
     * A null e throws NullPointerException before anything is logged.
     */
    public static void logException(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
