/*
 * Appends the exception's message to the caller's builder, changing it in place, and logs the text
 * at SEVERE.
 */
package kotlin.collections.unsigned;

import java.util.logging.Level;

public final class AiNoticeCallback {

    private AiNoticeCallback() {
    }

    public static void logError(Exception e, StringBuilder builder, String tag) {
        JavaLoggingUtils.log(Level.SEVERE, tag, builder.append(e.getMessage()).toString());
    }
}
