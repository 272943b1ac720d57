/*
 * Builds and posts the app's shared-space notifications on one high-importance channel: an
 * invitation with decline and accept buttons, and plain notices for members joining, leaving or
 * being removed, items being added and a space being deleted. Each public launch method formats
 * localized text and picks a tap-target PendingIntent, then hands both to createButtonNotification
 * or createInfoNotification. Both builders post under tag TAG with the space id's hashCode as the
 * id, so a newer notice for the same space replaces the older one, whichever kind it is.
 * Invitation buttons send broadcasts to the MDE push receiver carrying the space id and an ok or
 * cancel action. cancelMdeNotification removes a posted notice by the same tag and hashed id.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.util.SeslKoreanGeneralizer;

import account.AccountHelper;
import app.soldanor.IntentHelper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.sync.ReceiverAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;

public class MdeNotificationHelper {
    private static final String TAG = "MdeNotificationHelper";
    /**
     * Action of the broadcasts behind the invitation's accept and decline buttons; the builders
     * also address these intents to the MDE push receiver class in this package.
     */
    public static final String MDE_NOTIFICATION_INTENT_FILTER = "com.samsung.android.app.notes.sync.ui.MDE_NOTIFICATION_INTENT_FILTER";
    public static final String MDE_NOTIFICATION_ADDED_ITEM_OPENED_FROM_SES = "com.samsung.android.app.notes.sync.ui.MDE_NOTIFICATION_ADDED_ITEM_OPENED_FROM_SES";
    /**
     * Extra key for a notification id: it is stored as an int in the posted invitation's extras
     * and as a decimal String in the button broadcasts.
     */
    public static final String MDE_NOTIFICATION_KEY = "mde_notification_key";
    /**
     * Extra key for the button choice, whose value is MDE_ACTION_OK or MDE_ACTION_CANCEL; the key
     * below carries the space id.
     */
    public static final String MDE_INVITATION_ACTION_KEY = "mde_invitation_action_key";
    public static final String MDE_INVITATION_ACTION_DATA_GROUP_ID = "mde_invitation_action_data_group_id";
    public static final String MDE_ACTION_OK = "mde_ok";
    public static final String MDE_ACTION_CANCEL = "mde_cancel";

    /**
     * Every notification here is built on this one channel, named by the shared_notebooks string.
     */
    public static final String CHANNEL_ID_NOTIFICATION_MDE = "channel_id_notification_mde";
    /**
     * Key and value written into a posted invitation's extras to mark its kind.
     */
    public static final String MADE_NOTIFICATION_TYPE = "mde_notification_type";
    public static final int MDE_NOTIFICATION_TYPE_INVITE = 111;

    /**
     * Used by the instance launch methods; the static builders take their Context as an argument
     * instead.
     */
    private final Context mContext;

    public MdeNotificationHelper(Context context) {
        mContext = context;
    }

    /**
     * Launch notification for MDE invitation.
     */
    public void launchMdeInvitationNotification(String spaceId, String inviterName, String spaceName) {
        createButtonNotification(mContext, spaceId, inviterName, spaceName);
    }

    /**
     * Launch notification for MDE member join.
     */
    public void launchMdeMemberJoinNotification(String spaceId, String memberName, String spaceName) {
        // The last argument, false, is passed through as the silent flag of
        // NotificationUtils.createNotification.
        PendingIntent pendingIntent = getMemberDetailIntent(spaceId);
        createInfoNotification(mContext, spaceId,
                mContext.getString(R.string.gcs_new_member_joined_title),
                mContext.getString(R.string.gcs_new_member_joined_body, memberName, spaceName), pendingIntent, false);
    }

    /**
     * Launch notification for MDE member leave.
     */
    public void launchMdeMemberLeftNotification(String spaceId, String memberName, String spaceName) {
        PendingIntent pendingIntent = getMemberDetailIntent(spaceId);
        createInfoNotification(mContext, spaceId,
                mContext.getString(R.string.gcs_member_left_title),
                mContext.getString(R.string.gcs_member_left_body, memberName, spaceName),
                pendingIntent, false);
    }

    /**
     * Launch notification when a member is removed.
     * @param userIdRemoved userId of the member who was removed
     */
    public void launchMdeMemberRemovedNotification(String spaceId, String spaceName,
                                                   String memberName, String userIdRemoved) {
        // The tap target depends on who was removed. If the removed id equals the signed-in
        // account's user id, the notice opens the note list with no space or group extras; for any
        // other id, or a null one, it opens member detail for the space.
        PendingIntent pendingIntent;
        if (userIdRemoved != null) {
            if (userIdRemoved.equals(AccountHelper.getInstance().getUserId())) {
                pendingIntent = getSharedNotebookActivityShowPendingIntent(
                        mContext, spaceId.hashCode());
            } else {
                pendingIntent = getMemberDetailIntent(spaceId);
            }
        } else {
            pendingIntent = getMemberDetailIntent(spaceId);
        }
        // The body's format arguments run space name first, then member name, the reverse of the
        // join and leave bodies.
        createInfoNotification(mContext, spaceId,
                mContext.getString(R.string.gcs_member_removed_title),
                mContext.getString(R.string.gcs_member_removed_body, spaceName, memberName),
                pendingIntent, false);
    }

    /**
     * Launch notification for MDE item added.
     */
    public void launchMdeItemAddedNotification(String spaceId, String groupId, String spaceName,
                                               String memberName, int itemCount) {
        // spaceId and groupId must be non-null because hashCode is called on both. The tap target
        // is keyed by the group's hash and carries both ids, while the notice is keyed by the
        // space's hash, so a later item-added notice for another group in the same space replaces
        // the posted one but keeps its own PendingIntent.
        PendingIntent pendingIntent = getSharedNotebookActivityShowPendingIntent(
                mContext, groupId.hashCode(), spaceId, groupId);
        // The quantity string chooses the plural form from itemCount and also takes itemCount as
        // its format argument.
        String title = mContext.getResources().getQuantityString(
                R.plurals.plurals_gcs_item_added_title, itemCount, itemCount);
        String body;
        // An empty or null member name selects bodies that leave out the sender. A count of 1 or
        // less, zero included, uses the single-item wording; e.g. itemCount 3 with memberName "M"
        // goes to the plural body with arguments M, 3 and the space name.
        if (TextUtils.isEmpty(memberName)) {
            body = itemCount <= 1
                    ? mContext.getString(R.string.gcs_item_added_body_single_no_member_name, spaceName)
                    : mContext.getString(R.string.gcs_item_added_body_multi_no_member_name, spaceName);
        } else {
            body = itemCount <= 1
                    ? mContext.getString(R.string.gcs_item_added_body_single, memberName, spaceName)
                    : mContext.getResources().getQuantityString(R.plurals.plurals_gcs_item_added_body,
                    itemCount, memberName, itemCount, spaceName);
        }
        createInfoNotification(mContext, spaceId, title, body, pendingIntent, false);
    }

    /**
     * Launch notification when a space is deleted.
     */
    public void launchMdeSpaceDeletedNotification(String spaceId, String spaceName) {
        // Only a request code is given, so the note list opens without space or group extras.
        PendingIntent pendingIntent = getSharedNotebookActivityShowPendingIntent(
                mContext, spaceId.hashCode());
        // The body is passed through SeslKoreanGeneralizer.naturalizeText before it is shown.
        createInfoNotification(mContext, spaceId,
                mContext.getString(R.string.gcs_space_deleted_title),
                new SeslKoreanGeneralizer().naturalizeText(
                        mContext.getString(R.string.gcs_space_deleted_body, spaceName)),
                pendingIntent, false);
    }

    /**
     * Cancel MDE notification.
     */
    public static void cancelMdeNotification(Context context, String groupId) {
        // A null context makes this a no-op; groupId must be non-null. The lookup pair is TAG plus
        // groupId's hashCode, the pair the builders use for notify, so it matches the notice
        // posted for an id string equal to groupId.
        if (context == null) {
            return;
        }

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                Debugger.d(TAG, "[Notification] remove the MDE notification!");
                notificationManager.cancel(TAG, groupId.hashCode());
            }
        } catch (Exception e) {
            // Failures are logged and then rethrown, so callers still see the exception.
            ComposerLogger.logException(e, new StringBuilder("Exception while canceling notification. "), TAG);
            throw e;
        }
    }

    /**
     * Request code is the space id's hash, so repeated calls for one space return the same
     * PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of the existing match.
     */
    public PendingIntent getMemberDetailIntent(String spaceId) {
        Intent intent = IntentHelper.createMemberDetailIntent(spaceId, null);
        return PendingIntent.getActivity(
                mContext, spaceId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shorthand for a note-list intent with no space or group extras.
     */
    private static PendingIntent getSharedNotebookActivityShowPendingIntent(final Context context, final int requestCode) {
        return getSharedNotebookActivityShowPendingIntent(context, requestCode, null, null);
    }

    private static PendingIntent getSharedNotebookActivityShowPendingIntent(
            final Context context, final int requestCode, final String spaceId, final String groupId) {
        final Intent intent = new Intent(context, NoteListAccessHandler.getNoteListBaseActivityClass());
        // Null or empty ids are not stored, so the activity sees them as absent.
        if (spaceId != null && !spaceId.isEmpty()) {
            intent.putExtra("spaceId", spaceId);
        }
        if (groupId != null && !groupId.isEmpty()) {
            intent.putExtra("groupId", groupId);
        }
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.app.notes.sync.ui.MDE_START_NOTES");
        // Extras take no part in PendingIntent matching, so calls with the same request code share
        // one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its spaceId and groupId extras
        // with the latest values.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the invitation: the body is the inviter-and-space text with the join prompt appended
     * after a space, the tap opens the shared invitation list, and the decline and accept buttons
     * broadcast to the MDE push receiver.
     */
    private static void createButtonNotification(Context context, String spaceId, String ownerName, String spaceName) {
        final String title = context.getString(R.string.gcs_invitations_new_gcs_invitation_title);
        final String contentText = context.getString(R.string.gcs_invitations_new_gcs_invitation_body,
                ownerName, spaceName) + " "
                + context.getString(R.string.gcs_invitations_join_dialog_message);
        final int cancelRes = R.string.gcs_invitations_join_dialog_decline;
        final int confirmRes = R.string.gcs_invitations_join_dialog_accept;
        // All three PendingIntents take their request codes from this key: key for decline, key +
        // 1 for accept, key + 2 for the tap. The two broadcasts differ only in extras, which
        // matching ignores, so with equal codes they would collapse into one PendingIntent and the
        // later call would overwrite the action extra. E.g. a key of 100 gives 100, 101 and 102;
        // the addition wraps at Integer.MAX_VALUE.
        final int notificationKey = spaceId.hashCode();
        final int drawable = R.drawable.stat_notify_notes;
        final Notification.Builder notificationBuilder = NotificationUtils.createNotification(
                context, CHANNEL_ID_NOTIFICATION_MDE,
                context.getString(R.string.shared_notebooks), NotificationManager.IMPORTANCE_HIGH, false);
        final PendingIntent cancelIntent = MdeNotificationHelper.getCancelPendingIntent(context,
                notificationKey, spaceId);
        final PendingIntent addIntent = getAcceptPendingIntent(context,
                notificationKey + 1, spaceId);
        final PendingIntent contentIntent = MdeNotificationHelper.getActivityShowPendingIntent(context,
                notificationKey + 2);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setSmallIcon(drawable);
        notificationBuilder.setColor(context.getResources().getColor(R.color.notes_primary_color, context.getTheme()));
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(contentText));
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        // Buttons are added only when the accept intent exists; decline goes first, then accept,
        // and accept is skipped if its label is empty.
        if (addIntent != null) {
            if (cancelIntent != null) {
                final Notification.Action action =
                        new Notification.Action.Builder(null, context.getString(cancelRes).toUpperCase(),
                                cancelIntent).build();
                notificationBuilder.addAction(action);
            }

            final String confirmText = context.getString(confirmRes).toUpperCase();
            if (!TextUtils.isEmpty(confirmText)) {
                final Notification.Action action =
                        new Notification.Action.Builder(null, confirmText, addIntent)
                                .build();
                notificationBuilder.addAction(action);
            }
        }
        // Key and type are put into the built notification's extras, so they travel with the
        // posted notification.
        Notification notification = notificationBuilder.build();
        notification.extras.putInt(MDE_NOTIFICATION_KEY, notificationKey);
        notification.extras.putInt(MADE_NOTIFICATION_TYPE, MDE_NOTIFICATION_TYPE_INVITE);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(TAG, notificationKey, notification);
        Debugger.d(TAG, String.format("createButtonNotification() notify : %d (%s)", notificationKey, title));
    }

    /**
     * Decline broadcast: carries requestedId as a String under MDE_NOTIFICATION_KEY, the space id
     * under the group-id key, and MDE_ACTION_CANCEL, addressed to the MDE push receiver class in
     * this package.
     */
    private static PendingIntent getCancelPendingIntent(final Context context, final int requestedId, final String spaceId) {
        final Intent cancelIntent = new Intent(MDE_NOTIFICATION_INTENT_FILTER);
        cancelIntent.setClass(context, ReceiverAccessHandler.getMdePushReceiverClass());
        cancelIntent.putExtra(MDE_NOTIFICATION_KEY, Integer.toString(requestedId));
        cancelIntent.putExtra(MDE_INVITATION_ACTION_DATA_GROUP_ID, spaceId);
        cancelIntent.putExtra(MDE_INVITATION_ACTION_KEY, MDE_ACTION_CANCEL);
        cancelIntent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestedId, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Tap target for invitations; it opens the shared invitation list activity with no extras.
     */
    private static PendingIntent getActivityShowPendingIntent(
            final Context context, final int requestCode) {
        final Intent addIntent = new Intent(context, NoteListAccessHandler.getSharedInvitationListClass());
        addIntent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, requestCode, addIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same shape as getCancelPendingIntent except the action value is MDE_ACTION_OK; the caller
     * passes a different request code so the two stay separate PendingIntents.
     */
    private static PendingIntent getAcceptPendingIntent(final Context context, final int requestedId, final String spaceId) {
        final Intent addIntent = new Intent(MDE_NOTIFICATION_INTENT_FILTER);
        addIntent.setClass(context, ReceiverAccessHandler.getMdePushReceiverClass());
        addIntent.putExtra(MDE_NOTIFICATION_KEY, Integer.toString(requestedId));
        addIntent.putExtra(MDE_INVITATION_ACTION_DATA_GROUP_ID, spaceId);
        addIntent.putExtra(MDE_INVITATION_ACTION_KEY, MDE_ACTION_OK);
        addIntent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestedId, addIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts a text-only notice with one tap target and no buttons, keyed like invitations by TAG
     * and the space id's hash, so it replaces any earlier notice for that space. Unlike
     * createButtonNotification it writes no key or type extras.
     */
    private static void createInfoNotification(Context context, String spaceId,
                                               String title, String contentText, PendingIntent pendingIntent,
                                               boolean silent) {
        final int notificationKey = spaceId.hashCode();
        final int drawable = R.drawable.stat_notify_notes;
        final Notification.Builder notificationBuilder = NotificationUtils.createNotification(
                context, CHANNEL_ID_NOTIFICATION_MDE, context.getString(R.string.shared_notebooks),
                NotificationManager.IMPORTANCE_HIGH, silent);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setSmallIcon(drawable);
        notificationBuilder.setColor(context.getResources().getColor(R.color.notes_primary_color, context.getTheme()));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        // BigTextStyle shows the whole body when expanded instead of one truncated line.
        notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(contentText));
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification notification = notificationBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(TAG, notificationKey, notification);
        Debugger.d(TAG, String.format("createButtonNotification() notify : %d (%s)", notificationKey, title));
    }
}
