package androidx.core.app;

import android.app.Notification;
import android.widget.RemoteViews;

/** Outlined notification calls (API 24) of the composer's notifications. */
public final class NotificationApi24Calls {

    private NotificationApi24Calls() {
    }

    /** Makes sure the platform's decorated custom view style (API 24) is loaded before it is used. */
    public static void loadDecoratedCustomViewStyle() {
        Notification.DecoratedCustomViewStyle.class.getName();
    }

    /** The system decoration around the notification's own content views. */
    public static Notification.Style decoratedCustomViewStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }

    /** The views shown when the notification is expanded. */
    public static void setCustomBigContentView(Notification.Builder builder, RemoteViews remoteViews) {
        builder.setCustomBigContentView(remoteViews);
    }
}
