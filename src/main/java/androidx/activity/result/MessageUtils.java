package androidx.activity.result;

import android.util.Log;

/** Builds and logs messages with a number in them. */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static void logValue(String text, int value, String tag) {
        Log.d(tag, text + value);
    }

    public static StringBuilder builderWithValue(String text1, int value, String text2) {
        return new StringBuilder(text1).append(value).append(text2);
    }
}
