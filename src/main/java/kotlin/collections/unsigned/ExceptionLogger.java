/*
 * log writes at INFO, logException at SEVERE; both first append the exception's message to the
 * caller's builder, a null message as the text null.
 */
package kotlin.collections.unsigned;

import java.util.logging.Level;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Exception e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.INFO, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.SEVERE, tag, builder.append(e.getMessage()).toString());
    }
}
