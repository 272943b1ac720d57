/*
 * Appends the exception's message to the caller's builder and logs the result at INFO under the
 * tag; the builder stays changed.
 */
package kotlin.collections.unsigned;

import java.util.logging.Level;

public final class ExceptionMessageLogger {

    private ExceptionMessageLogger() {
    }

    public static void appendAndLog(Exception e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.INFO, tag, builder.append(e.getMessage()).toString());
    }
}
