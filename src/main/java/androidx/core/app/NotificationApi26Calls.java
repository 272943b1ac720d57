package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/** Outlined notification calls (API 26). */
public final class NotificationApi26Calls {
    private NotificationApi26Calls() {
    }

    /** A notification builder posting to the given channel. */
    public static Notification.Builder newBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
