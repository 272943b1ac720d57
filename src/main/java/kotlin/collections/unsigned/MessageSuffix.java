package kotlin.collections.unsigned;

/** Ends a message built in a StringBuilder. */
public final class MessageSuffix {

    private MessageSuffix() {
    }

    public static String finishMessage(StringBuilder builder) {
        return builder.toString();
    }
}
