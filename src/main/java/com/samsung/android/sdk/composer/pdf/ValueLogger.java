/*
 * Writes debug lines to the Android log under the caller's tag. log puts the flag straight after
 * the text, e.g. "saved" and true give "savedtrue".
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class ValueLogger {

    private ValueLogger() {
    }

    public static void log(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
