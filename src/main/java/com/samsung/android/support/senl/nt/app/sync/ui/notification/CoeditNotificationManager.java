/*
 * Posts and cancels co-edit invitation and info notifications in one notification group with a
 * summary. Each notification is posted under the tag TAG with an id taken from a string key's
 * hashCode, and every cancel uses the same tag and id, so a given key always maps to one slot that
 * a new post replaces. Invitations carry decline and join buttons that broadcast to the co-edit
 * push receiver. They also carry a type marker in their extras that
 * cancelAllInvitationNotification later scans for. A fixed-id summary is re-posted with each
 * invitation and removed by cancelInviteSummaryNotification once only one group member is left.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.app.StatusBarManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.sync.ReceiverAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;

public class CoeditNotificationManager {
    private static final String TAG = "CoeditNotificationManager";

    /**
     * Fixed id of the group summary; posting it again under the same tag replaces the summary
     * already shown rather than adding a second one.
     */
    private static final int GROUP_SUMMARY_KEY_COEDIT_NOTE = 5011;
    /**
     * Group name shared by invitations, info notifications and the summary;
     * cancelInviteSummaryNotification counts group keys that contain it.
     */
    private static final String GROUP_KEY_COEDIT_NOTE = "com.samsung.android.app.notes.GROUP_KEY_COEDIT_NOTE";

    /**
     * Context for the notification service, resources and PendingIntents; the two cancel methods
     * log and return when it is null.
     */
    private final Context mContext;

    public CoeditNotificationManager(Context context) {
        mContext = context;
    }

    /**
     * Cancels every active notification whose extras hold type 112, the marker
     * createInvitedNotification writes, so all pending invitations go at once; info notifications
     * and the summary have no such extra, read as -1, and stay.
     */
    public void cancelAllInvitationNotification() {
        if (mContext == null) {
            MainCoeditLogger.e(TAG, "cancelAllInvitationNotification# Cannot cancel invitation notification!");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            MainCoeditLogger.e(TAG, "cancelAllInvitationNotification# notificationManager is null");
            return;
        }

        MainCoeditLogger.i(TAG, "cancelAllInvitationNotification# [Notification] remove the MDE notification!");

        // A null or empty array skips the loop; null entries, notifications or extras are passed
        // over one at a time so one bad record does not stop the rest.
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        if (null != notifications && 0 != notifications.length) {
            for (StatusBarNotification sbn : notifications) {
                if (null == sbn) {
                    continue;
                }
                Notification notification = sbn.getNotification();
                if (null == notification) {
                    continue;
                }
                Bundle bundle = notification.extras;
                if (null == bundle) {
                    continue;
                }
                int notiType = bundle.getInt("COEDIT_notification_type", -1);
                if (112 == notiType) {
                    try {
                        // Cancels with TAG because each invitation was posted under that tag; a
                        // failure is logged and the loop goes on to the next notification.
                        notificationManager.cancel(TAG, sbn.getId());
                    } catch (Exception e) {
                        ComposerLogger.logException(e, new StringBuilder("cancelAllInvitationNotification# Exception while canceling notification. "), TAG);
                    }
                }
            }
        }
    }

    // This method cancels only specific coEdit notification, and the summary when only one coEdit notification is left.
    public void cancelCoeditNotification(String groupId) {
        if (mContext == null) {
            MainCoeditLogger.e(TAG, "cancelCoeditNotification# Cannot cancel notification!");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            MainCoeditLogger.e(TAG, "cancelCoeditNotification# notificationManager is null");
            return;
        }
        try {
            MainCoeditLogger.i(TAG, "cancelCoeditNotification# [Notification] remove the MDE notification!");
            // The id is groupId.hashCode(), the same id the create methods derive from their key,
            // e.g. key "ab" gives 97*31+98 = 3105. A null groupId throws here, the catch logs it,
            // and the summary is not checked.
            notificationManager.cancel(TAG, groupId.hashCode());
            // Called after the cancel, so the count is taken once this notification has been asked
            // to go.
            cancelInviteSummaryNotification(notificationManager);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("cancelCoeditNotification# Exception while canceling notification. "), TAG);
        }
    }

    /**
     * Cancel Summary Notification if there is only one coedit notification
     */
    private void cancelInviteSummaryNotification(@NonNull NotificationManager notificationManager) {
        // Counts the app's active notifications whose group key contains the co-edit group name,
        // the summary included since it is posted in the same group; with a summary and two
        // invitations the count is 3 and nothing is canceled, and only a count of exactly 1
        // removes the summary.
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        int numberOfNotification = 0;
        for (StatusBarNotification sbn : notifications) {
            String notificationGroup = sbn.getGroupKey();
            if (notificationGroup != null && notificationGroup.contains(GROUP_KEY_COEDIT_NOTE)) {
                numberOfNotification++;
            }
        }
        if (numberOfNotification == 1) {
            notificationManager.cancel(TAG, GROUP_SUMMARY_KEY_COEDIT_NOTE);
        }
    }

    @NonNull
    private PendingIntent getAcceptPendingIntent(int key, String groupId, String groupName) {
        // Same action and receiver class as the cancel intent; only the action key extra and
        // request code differ, and the request code keeps the two PendingIntents apart, since
        // extras are not part of PendingIntent matching and FLAG_UPDATE_CURRENT would otherwise
        // overwrite one button's extras with the other's.
        Intent actionIntent = new Intent("com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_INTENT_FILTER"); // explicit action intent to notify coEdit actions
        actionIntent.setClass(mContext, ReceiverAccessHandler.getCoeditPushReceiverClass());
        // The key travels as a decimal string, e.g. id 3105 becomes "3105", not as an int.
        actionIntent.putExtra("COEDIT_notification_key", Integer.toString(key));
        actionIntent.putExtra("COEDIT_invitation_action_data_group_id", groupId);
        actionIntent.putExtra("COEDIT_invitation_action_data_group_name", groupName);
        actionIntent.putExtra("COEDIT_invitation_action_key", "COEDIT_ok");
        actionIntent.setPackage(mContext.getPackageName());
        // FLAG_IMMUTABLE keeps the sender from filling in the intent; FLAG_UPDATE_CURRENT
        // refreshes the extras when a later invitation with the same key reuses this request code.
        return PendingIntent.getBroadcast(mContext, key, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the note list activity with action action_view_co_edit; used as the tap target of both
     * the invitation and the summary.
     */
    private PendingIntent getActivityShowPendingIntent(int key) {
        Intent intent = new Intent(mContext, NoteListAccessHandler.getNoteListBaseActivityClass());
        intent.setPackage(mContext.getPackageName());
        intent.setAction("action_view_co_edit");

        return PendingIntent.getActivity(mContext, key, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @NonNull
    private PendingIntent getCancelPendingIntent(int key, String groupId, String groupName) {
        Intent actionIntent = new Intent("com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_INTENT_FILTER");
        actionIntent.setClass(mContext, ReceiverAccessHandler.getCoeditPushReceiverClass());
        actionIntent.putExtra("COEDIT_notification_key", Integer.toString(key));
        actionIntent.putExtra("COEDIT_invitation_action_data_group_id", groupId);
        actionIntent.putExtra("COEDIT_invitation_action_data_group_name", groupName);
        actionIntent.putExtra("COEDIT_invitation_action_key", "COEDIT_cancel");
        actionIntent.setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, key, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds the group summary with the same channel, icon and color as the children but no
     * content text, and setGroupSummary(true) so the system bundles the children under it.
     */
    @NonNull
    private Notification.Builder getGroupNotificationBuilder(String title, PendingIntent contentIntent) {
        final int notificationIcon = R.drawable.stat_notify_notes;
        String channelName = mContext.getString(R.string.shared_notebooks);
        // Summary and children both use channel_id_notification_mde at IMPORTANCE_HIGH, so they
        // share one channel named from shared_notebooks.
        Notification.Builder builder = NotificationUtils.createNotification(mContext, "channel_id_notification_mde", channelName, NotificationManager.IMPORTANCE_HIGH, false);
        builder.setContentTitle(title);
        builder.setSmallIcon(notificationIcon);
        builder.setColor(mContext.getResources().getColor(R.color.notes_primary_color, mContext.getTheme()));
        builder.setContentIntent(contentIntent);
        builder.setGroup(GROUP_KEY_COEDIT_NOTE);
        builder.setAutoCancel(true);
        builder.setGroupSummary(true);
        return builder;
    }

    /**
     * Builds a group child with the body shown in full through BigTextStyle, high priority for
     * systems that read priority instead of channel importance, and auto-cancel on tap.
     */
    @NonNull
    private Notification.Builder getNotificationBuilder(String title, String body, PendingIntent contentIntent) {
        final int notificationIcon = R.drawable.stat_notify_notes;

        String channelName = mContext.getString(R.string.shared_notebooks);
        Notification.Builder builder = NotificationUtils.createNotification(mContext, "channel_id_notification_mde", channelName, NotificationManager.IMPORTANCE_HIGH, false);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSmallIcon(notificationIcon);
        builder.setColor(mContext.getResources().getColor(R.color.notes_primary_color, mContext.getTheme()));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setStyle(new Notification.BigTextStyle().bigText(body));
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setGroup(GROUP_KEY_COEDIT_NOTE);
        return builder;
    }

    /**
     * Cancels the invitation for groupId first, then collapses the status bar panels through
     * StatusBarManagerCompat.
     */
    public void closeSystemDialogIntent(String groupId) {
        MainCoeditLogger.i(TAG, "closeSystemDialogIntent# groupId: " + groupId);

        cancelCoeditNotification(groupId);

        StatusBarManagerCompat.getInstance().collapsePanels(mContext);
    }

    /**
     * Posts an info notification with no buttons; the same key gives the same id, so a repeat
     * replaces the earlier one. Unlike invitations it carries no type extra and posts no summary.
     */
    public void createInfoNotification(String key, String title, String content, PendingIntent contentIntent) {
        int notificationId = key.hashCode();

        MainCoeditLogger.i(TAG, "createInfoNotification# start key:" + notificationId);

        Notification notification = getNotificationBuilder(title, content, contentIntent).build();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(TAG, notificationId, notification);

        MainCoeditLogger.i(TAG, "createButtonNotification() notify : " + notificationId + " (" + MainLogger.getEncode(title) + ")");
    }

    public void createInvitedNotification(String key, String title, String owner, String ownerId) {
        // One id yields three request codes, id, id+1 and id+2, so the decline, join and open
        // PendingIntents stay distinct; id 3105 gives 3105, 3106 and 3107. Addition wraps in int,
        // so a hash near Integer.MAX_VALUE still gives three different values.
        int notificationId = key.hashCode();
        MainCoeditLogger.i(TAG, "createInvitedNotification# start key:" + notificationId);
        PendingIntent cancelIntent = getCancelPendingIntent(notificationId, key, title);
        PendingIntent acceptPendingIntent = getAcceptPendingIntent(notificationId + 1, key, title);
        PendingIntent activityIntent = getActivityShowPendingIntent(notificationId + 2);

        Notification.Builder groupNotificationBuilder = getGroupNotificationBuilder(mContext.getString(R.string.shared_notebooks), activityIntent);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The owner is the title and ownerId the body; key and title go into the button intents as
        // group id and group name.
        Notification.Builder notificationBuilder = getNotificationBuilder(owner, ownerId, activityIntent);

        // Decline is added before join, so it appears first in the action row.
        String cancel = mContext.getString(R.string.gcs_invitations_join_dialog_decline).toUpperCase();
        notificationBuilder.addAction(new Notification.Action.Builder(null, cancel, cancelIntent).build());
        String join = mContext.getString(R.string.co_edit_invitation_join).toUpperCase();
        notificationBuilder.addAction(new Notification.Action.Builder(null, join, acceptPendingIntent).build());

        Notification notification = notificationBuilder.build();

        // The extras bundle belongs to the built Notification, so values written after build() are
        // posted with it; cancelAllInvitationNotification reads the type 112 back.
        Bundle bundle = notification.extras;
        bundle.putInt("COEDIT_notification_key", notificationId);
        bundle.putInt("COEDIT_notification_type", 112);
        notificationManager.notify(TAG, notificationId, notification);

        MainCoeditLogger.i(TAG, "[CS2] createInvitedNotification() notify : " + notificationId + "(" + owner + ")");
        // The summary is posted after the child, under its fixed id, replacing any summary already
        // shown.
        notificationManager.notify(TAG, GROUP_SUMMARY_KEY_COEDIT_NOTE, groupNotificationBuilder.build());
    }
}
