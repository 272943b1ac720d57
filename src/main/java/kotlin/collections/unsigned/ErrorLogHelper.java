/*
 * Appends the exception's message to the caller's builder, which stays changed, and logs it at
 * SEVERE under the tag.
 */
package kotlin.collections.unsigned;

import java.util.logging.Level;

public final class ErrorLogHelper {

    private ErrorLogHelper() {
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.SEVERE, tag, builder.append(e.getMessage()).toString());
    }
}
