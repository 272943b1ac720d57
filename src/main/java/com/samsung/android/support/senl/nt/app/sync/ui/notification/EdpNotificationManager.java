/*
 * Builds, posts, cancels and reacts to three EDP notifications: an app-update recommendation, a
 * key error and a first-use notice. Each is posted under tag TAG with an id from the hashCode of
 * its constant name, so re-posting replaces the one shown. Its extras carry a type value that
 * cancelAllEdpNotification matches. The update and key-error notices get two buttons whose
 * broadcasts carry the same type plus an accept or decline flag, and setAction reads those two
 * extras back and acts on them.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.EdpManager;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

/**
 * This class created for  EDP notifications.
 */
public class EdpNotificationManager {
    private static final String TAG = "EdpNotificationManager";

    /**
     * Group shared by all three notifications.
     */
    private static final String GROUP_KEY_EDP_NOTE = "com.samsung.android.app.notes.GROUP_KEY_EDP_NOTE";

    /**
     * Extra key used in two places: in a notification's extras to tag its type, and in the button
     * intents so setAction knows which notice was pressed.
     */
    public static final String MADE_NOTIFICATION_EDP_TYPE = "edp_notification_type";
    public static final String MADE_NOTIFICATION_EDP_ACCEPT_TYPE = "edp_notification_accecpt";

    // update
    private static final String NOTIFY_APP_UPDATE = "NOTIFY_APP_UPDATE";
    /**
     * Type values 1, 0 and 2 are what the extras and intents carry; they only need to differ from
     * each other and from UNKNOWN.
     */
    private static final int NOTIFY_APP_UPDATE_VALUE = 1;

    // FTU
    private static final String NOTIFY_FTU = "NOTIFY_FTU";
    private static final int NOTIFY_FTU_VALUE = 0;

    // EDP key error
    private static final String NOTIFY_KEY_ERROR = "NOTIFY_KEY_ERROR";
    private static final int NOTIFY_KEY_ERROR_VALUE = 2;

    // UNKNOWN
    private static final int UNKNOWN = -1;

    /**
     * Accept flag values; a missing flag reads as UNKNOWN (-1), which matches neither.
     */
    private static final int ACCEPT = 1;
    private static final int DECLINE = 0;

    /**
     * Action of both button broadcasts; with only the package set, delivery is limited to
     * receivers in this app that match the action.
     */
    private static final String EDP_NOTIFICATION_INTENT_FILTER = "com.samsung.android.support.senl.nt.app.sync.ui.notification.EDP_NOTIFICATION_INTENT_FILTER";

    /**
     * Channel created through NotificationUtils and named from app_name.
     */
    public static final String CHANNEL_ID_NOTIFICATION_EDP = "channel_id_notification_edp";

    /**
     * Cancels only the update and key-error notices; the first-use notice is tagged 0 and stays,
     * and anything without the extra reads as -1 and is skipped.
     */
    public void cancelAllEdpNotification() {
        Context context = BaseUtils.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            MainCoeditLogger.e(TAG, "cancelAllEdpNotification# notificationManager is null");
            return;
        }

        MainCoeditLogger.i(TAG, "cancelAllEdpNotification# [Notification] remove the edp notification!");

        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        if (notifications != null && 0 != notifications.length) {
            for (StatusBarNotification sbn : notifications) {
                if (sbn == null) {
                    continue;
                }
                Notification notification = sbn.getNotification();
                if (notification == null) {
                    continue;
                }
                Bundle bundle = notification.extras;
                if (bundle == null) {
                    continue;
                }
                int notiType = bundle.getInt(MADE_NOTIFICATION_EDP_TYPE, UNKNOWN);
                if (NOTIFY_APP_UPDATE_VALUE == notiType || NOTIFY_KEY_ERROR_VALUE == notiType) {
                    try {
                        // Cancels with TAG, the tag used when posting; a failure is logged and the
                        // loop continues.
                        notificationManager.cancel(TAG, sbn.getId());
                    } catch (Exception e) {
                        ComposerLogger.logException(e, new StringBuilder("cancelAllEdpNotification# Exception while canceling notification. "), TAG);
                    }
                }
            }
        }
    }


    public void notifyEdpNotSupportedRemmendedAppUpdate(String contentTitle, String contentText, String buttonNow, String buttonUpdate) {
        // The id is the hashCode of "NOTIFY_APP_UPDATE". The same value is the decline request
        // code and value+1 the accept one, so two PendingIntents with the same action stay
        // separate instead of FLAG_UPDATE_CURRENT merging their extras.
        MainCoeditLogger.i(TAG, "notifyEdpNotSupportedRemmendedAppUpdate# start key:" + NOTIFY_APP_UPDATE.hashCode());

        Context context = BaseUtils.getApplicationContext();
        PendingIntent cancelIntent = getCancelPendingIntent(NOTIFY_APP_UPDATE.hashCode(), NOTIFY_APP_UPDATE_VALUE);
        PendingIntent acceptPendingIntent = getAcceptPendingIntent(NOTIFY_APP_UPDATE.hashCode() + 1, NOTIFY_APP_UPDATE_VALUE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = getNotificationBuilder(contentTitle, contentText);


        // The not-now button sends DECLINE and the update button sends ACCEPT, both with type 1.
        notificationBuilder.addAction(new Notification.Action.Builder(null, buttonNow, cancelIntent).build());
        notificationBuilder.addAction(new Notification.Action.Builder(null, buttonUpdate, acceptPendingIntent).build());

        Notification notification = notificationBuilder.build();

        // Writing into the built notification's extras before notify() lets
        // cancelAllEdpNotification find it by type later.
        Bundle bundle = notification.extras;
        bundle.putInt(MADE_NOTIFICATION_EDP_TYPE, NOTIFY_APP_UPDATE_VALUE);
        notificationManager.notify(TAG, NOTIFY_APP_UPDATE.hashCode(), notification);
    }

    /**
     * Same flow as the update notice, with type 2 and the key-error id; accepting leads to a toast
     * in setAction.
     */
    public void notifyEdpKeyError(String contentTitle, String contentText, String buttonNow, String buttonEnter) {
        MainCoeditLogger.i(TAG, "notifyEdpKeyError# start key:" + NOTIFY_KEY_ERROR.hashCode());

        Context context = BaseUtils.getApplicationContext();
        PendingIntent cancelIntent = getCancelPendingIntent(NOTIFY_KEY_ERROR.hashCode(), NOTIFY_KEY_ERROR_VALUE);
        PendingIntent acceptPendingIntent = getAcceptPendingIntent(NOTIFY_KEY_ERROR.hashCode() + 1, NOTIFY_KEY_ERROR_VALUE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = getNotificationBuilder(contentTitle, contentText);

        notificationBuilder.addAction(new Notification.Action.Builder(null, buttonNow, cancelIntent).build());
        notificationBuilder.addAction(new Notification.Action.Builder(null, buttonEnter, acceptPendingIntent).build());

        Notification notification = notificationBuilder.build();

        Bundle bundle = notification.extras;
        bundle.putInt(MADE_NOTIFICATION_EDP_TYPE, NOTIFY_KEY_ERROR_VALUE);
        notificationManager.notify(TAG, NOTIFY_KEY_ERROR.hashCode(), notification);
    }

    /**
     * Posts the first-use notice with no buttons and no content intent; its type 0 keeps it out of
     * cancelAllEdpNotification.
     */
    public void notifyEdpFtu(String contentTitle, String contentText) {
        Context context = BaseUtils.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = getNotificationBuilder(contentTitle, contentText);

        Notification notification = notificationBuilder.build();

        Bundle bundle = notification.extras;
        bundle.putInt(MADE_NOTIFICATION_EDP_TYPE, NOTIFY_FTU_VALUE);

        notificationManager.notify(TAG, NOTIFY_FTU.hashCode(), notification);
    }


    /**
     * Shared builder for all three notices: high-importance channel, full body via BigTextStyle,
     * high priority and auto-cancel, in GROUP_KEY_EDP_NOTE; this class posts no summary for that
     * group.
     */
    @NonNull
    private Notification.Builder getNotificationBuilder(String title, String body) {
        final int notificationIcon = R.drawable.stat_notify_notes;
        Context context = BaseUtils.getApplicationContext();

        Notification.Builder builder = NotificationUtils.createNotification(context, CHANNEL_ID_NOTIFICATION_EDP,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH, false);

        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSmallIcon(notificationIcon);
        builder.setColor(context.getResources().getColor(R.color.notes_primary_color, context.getTheme()));
        builder.setAutoCancel(true);
        builder.setStyle(new Notification.BigTextStyle().bigText(body));
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setGroup(GROUP_KEY_EDP_NOTE);
        return builder;
    }

    /**
     * Decline and accept intents differ only in the accept extra and the request code the caller
     * passes.
     */
    @NonNull
    private PendingIntent getCancelPendingIntent(int key, int notificationType) {
        Context context = BaseUtils.getApplicationContext();
        Intent actionIntent = new Intent(EDP_NOTIFICATION_INTENT_FILTER);
        actionIntent.putExtra(MADE_NOTIFICATION_EDP_TYPE, notificationType);
        actionIntent.putExtra(MADE_NOTIFICATION_EDP_ACCEPT_TYPE, DECLINE);
        actionIntent.setPackage(context.getPackageName());

        return PendingIntent.getBroadcast(context, key, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @NonNull
    private PendingIntent getAcceptPendingIntent(int key, int notificationType) {
        Context context = BaseUtils.getApplicationContext();
        Intent actionIntent = new Intent(EDP_NOTIFICATION_INTENT_FILTER);
        actionIntent.putExtra(MADE_NOTIFICATION_EDP_TYPE, notificationType);
        actionIntent.putExtra(MADE_NOTIFICATION_EDP_ACCEPT_TYPE, ACCEPT);
        actionIntent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, key, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Handles a button broadcast. For type 1 the update flag in EdpManager is set whether the user
     * accepted or declined, and only ACCEPT also opens the app store. For type 2 only ACCEPT shows
     * a toast. Type 0, UNKNOWN or any other value does nothing.
     */
    public void setAction(Intent intent) {
        int accecptFlag = intent.getIntExtra(MADE_NOTIFICATION_EDP_ACCEPT_TYPE, UNKNOWN);
        int type = intent.getIntExtra(MADE_NOTIFICATION_EDP_TYPE, UNKNOWN);
        if (type == NOTIFY_APP_UPDATE_VALUE) {
            EdpManager.getInstance().setUpdateNotify(true);
            if (accecptFlag == ACCEPT) {
                goToGalaxyApps();
            }
        }

        if (type == NOTIFY_KEY_ERROR_VALUE) {
            if (accecptFlag == ACCEPT) {
                // The toast picks the tablet string when DeviceUtils reports a tablet model, and
                // the phone string otherwise.
                ToastHandler.show(BaseUtils.getApplicationContext(), BaseUtils.getApplicationContext().getResources().getString(
                        DeviceUtils.isTabletModel() ? R.string.settings_sync_accounts_summary_tablet_edp_notice : R.string.settings_sync_accounts_summary_phone_edp_notice), Toast.LENGTH_SHORT, false);
            }
        }
    }

    /**
     * Hands off to UpdateManager to open the app's store page.
     */
    private void goToGalaxyApps() {
        UpdateManager.getInstance().goToGalaxyAppStore();
    }
}
