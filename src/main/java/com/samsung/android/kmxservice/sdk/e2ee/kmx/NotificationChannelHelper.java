package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined notification channel calls (API 26) that their minified callers name by this name. */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    public static NotificationChannel create(String channelId, String name) {
        return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Marketing notifications add no badge to the app icon. */
    public static void prepare(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /** Their content stays hidden on a secure lock screen. */
    public static void finishSetup(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }
}
