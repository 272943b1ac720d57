package androidx.core.app;

import android.app.Notification;
import android.widget.RemoteViews;

/** Outlined notification calls (API 24) that the composer's notifications name by this name. */
public final class f {

    private f() {
    }

    /** Makes sure the platform's decorated custom view style (API 24) is loaded before it is used. */
    public static void l() {
        Notification.DecoratedCustomViewStyle.class.getName();
    }

    /** The system decoration around the notification's own content views. */
    public static Notification.Style e() {
        return new Notification.DecoratedCustomViewStyle();
    }

    /** The views shown when the notification is expanded. */
    public static void n(Notification.Builder builder, RemoteViews remoteViews) {
        builder.setCustomBigContentView(remoteViews);
    }
}
