/*
 * Posts a notification through the system NotificationManager and later finds and cancels active
 * notifications by note UUID. Before posting, notify stamps the notification's tag and id into its
 * extras as strings, and removePendingNotification reads them back to call cancel with the same
 * pair. A notification is found for removal only if it carries a matching "sdoc_uuid" extra, put
 * there by code other than this class, plus the id and tag extras written by notify. The list
 * overload repeats the single-UUID removal for each entry.
 */
package com.samsung.android.support.senl.nt.data.common.pendingIntent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BaseBundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.util.List;

public class PendingNotification {
    private static final String TAG = DataLogger.createTag("PendingNotification");
    /**
     * These extras keys are shared between notify, which writes them, and
     * removePendingNotification, which reads them; the id is stored as a decimal string and parsed
     * back with Integer.parseInt.
     */
    private static final String ARG_PENDING_NOTIFICATION_ID = "notification_id";
    private static final String ARG_PENDING_NOTIFICATION_TAG = "notification_tag";

    private final String mTag;
    private final int mId;
    private final Notification mNotification;

    /**
     * Scans every active notification returned by the manager; it returns silently if the manager
     * or the array is null. A match needs a non-empty "sdoc_uuid" extra equal to sdocUuid, so a
     * null or empty sdocUuid matches nothing.
     */
    public static void removePendingNotification(Context context, final String sdocUuid) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        if (statusBarNotifications == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (StatusBarNotification sbn : statusBarNotifications) {
            Notification notification = sbn.getNotification();
            BaseBundle extras = notification.extras;
            String uuid = extras.getString("sdoc_uuid");
            if (TextUtils.isEmpty(uuid) || !uuid.equals(sdocUuid)) {
                continue;
            }

            String id = extras.getString(PendingNotification.ARG_PENDING_NOTIFICATION_ID);
            String tag = extras.getString(PendingNotification.ARG_PENDING_NOTIFICATION_TAG);
            // The tag must be non-empty here just as notify requires, so only entries carrying
            // both stamped values are cancelled.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(tag)) {
                continue;
            }

            sb.append("removePendingNotification#").append(" id : ").append(id).append(", tag : ").append(tag).append('\n');
            // The id was written by notify as String.valueOf(int), e.g. id 7 and tag "memo" are
            // stored as "7" and "memo", so this call becomes cancel("memo", 7) and removes exactly
            // that posting.
            notificationManager.cancel(tag, Integer.parseInt(id));
        }

        // Logs once per call with one line per cancelled notification; the message is empty when
        // nothing matched.
        LoggerBase.i(TAG, sb.toString());
    }

    /**
     * Remove the pending notifications of the given notes.
     */
    public static void removePendingNotification(Context context, List<String> sdocUuids) {
        // Each UUID triggers its own full scan of the active notifications.
        for (String uuid : sdocUuids) {
            removePendingNotification(context, uuid);
        }
    }

    /**
     * Stores the values as given; they are validated only when notify is called.
     */
    public PendingNotification(String tag, int id, Notification notification) {
        mTag = tag;
        mId = id;
        mNotification = notification;
    }

    public void notify(Context context) {
        // Rejects an empty tag, an id below 1 (so zero and negatives), or a null notification,
        // posting nothing.
        if (TextUtils.isEmpty(mTag) || mId < 1 || mNotification == null) {
            LoggerBase.e(TAG, "notify, invalid value: " + this);
            return;
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            LoggerBase.e(TAG, "notify, notificationManager is null");
            return;
        }

        // The held Notification object itself is changed: it is marked auto-cancel so tapping
        // dismisses it, and its time is reset to now on each notify call.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.when = System.currentTimeMillis();
        mNotification.extras.putString(ARG_PENDING_NOTIFICATION_ID, String.valueOf(mId));
        mNotification.extras.putString(ARG_PENDING_NOTIFICATION_TAG, mTag);
        // Posting with a tag and id already in use replaces the earlier notification with that
        // pair.
        notificationManager.notify(mTag, mId, mNotification);
    }

    @Override
    @NonNull
    public String toString() {
        return "PendingNotification {" +
                "tag: '" + mTag +
                ", id: " + mId +
                ", mNotification:" + mNotification +
                "}";
    }

}
