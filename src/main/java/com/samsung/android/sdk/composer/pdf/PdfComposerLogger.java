/*
 * Appends text to a caller's StringBuilder and logs the full contents at debug level.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class PdfComposerLogger {

    private PdfComposerLogger() {
    }

    /**
     * builder keeps the appended text after the call.
     */
    public static void logText(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
