/*
 * Both overloads append the exception's message to the caller's builder and log at SEVERE; an
 * IOException picks the first by its static type, with the same result.
 */
package kotlin.collections.unsigned;

import java.util.logging.Level;

public final class ThrowableLogger {

    private ThrowableLogger() {
    }

    public static void logError(java.io.IOException e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.SEVERE, tag, builder.append(e.getMessage()).toString());
    }

    public static void logError(Exception e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.SEVERE, tag, builder.append(e.getMessage()).toString());
    }
}
