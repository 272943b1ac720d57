package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/** Outlined notification calls (API 26) that their minified callers name by this name. */
public final class h {
    private h() {
    }

    /** A notification builder posting to the given channel. */
    public static Notification.Builder a(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
