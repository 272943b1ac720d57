/*
 * Appends text to a caller's StringBuilder and logs the whole result at debug level.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

public final class BuilderLogHelper {

    private BuilderLogHelper() {
    }

    /**
     * The append changes builder in place, so the caller's builder still holds text afterwards.
     */
    public static void logAppended(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
