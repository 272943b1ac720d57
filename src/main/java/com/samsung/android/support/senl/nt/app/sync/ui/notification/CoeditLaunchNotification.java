/*
 * Posts the app's co-edit notifications (group deleted, item deleted, leader changed, items added,
 * invitation) and cancels them through CoeditNotificationManager. Each launch method logs, loads a
 * localized title and body from resources, builds a PendingIntent and hands the id, title, body
 * and intent to the manager. Most tap intents open the note list activity with the
 * "action_view_co_edit" action; the leader-change notice opens the member detail screen. The
 * PendingIntent request code is derived from the id's hashCode(), so each group or item gets its
 * own intent. The context and manager are fixed at construction and nothing else is stored between
 * calls.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.util.SeslKoreanGeneralizer;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;

import app.soldanor.CoeditNoteHelper;
import app.soldanor.IntentHelper;

public class CoeditLaunchNotification {
    private static final String TAG = "CoeditLaunchNotification";

    /**
     * Used both for resource strings and as the owner of every PendingIntent built here.
     */
    private final Context mContext;
    private final CoeditNotificationManager mCoeditNotificationManager;

    public CoeditLaunchNotification(Context context) {
        mContext = context;
        mCoeditNotificationManager = new CoeditNotificationManager(context);
    }

    // case - group deleted
    public void launchGroupDeletedNotification(String groupId, String spaceName) {
        MainCoeditLogger.i(TAG, "launchGroupDeletedNotification# groupId:" + groupId);
        // groupId must be non-null, because its hashCode() becomes the PendingIntent request code.
        PendingIntent intent = getSharedNotesMainIntent(groupId.hashCode());
        String title = mContext.getString(R.string.gcs_space_deleted_title);
        String text = mContext.getString(R.string.gcs_space_deleted_body, spaceName);
        text = new SeslKoreanGeneralizer().naturalizeText(text);

        // remove the previous notification of this group first
        mCoeditNotificationManager.cancelCoeditNotification(groupId);
        mCoeditNotificationManager.createInfoNotification(groupId, title, text, intent);
    }

    // case - item 가 delete 되었을 때 -. standalone 이나 일반 노트북
    public void launchItemDeletedNotification(String id, String spaceName,
            String spaceId, String itemName, boolean standalone) {
        MainCoeditLogger.i(TAG, "launchItemDeletedNotification# groupId:" + id);

        String title = mContext.getString(R.string.co_edit_notification_item_deleted_title);
        String text;
        PendingIntent intent;

        // The standalone and notebook cases differ in body text and in tap target. The standalone
        // body reuses the space-deleted string and opens the main shared-notes view.
        if (standalone) {
            itemName = itemName != null ? itemName.replace("Group://Standalone ", "") : itemName;
            text = mContext.getString(R.string.gcs_space_deleted_body, itemName);
            text = new SeslKoreanGeneralizer().naturalizeText(text);

            intent = getSharedNotesMainIntent(id.hashCode());
        } else {
            text = mContext.getString(R.string.co_edit_notification_item_deleted_notebook_body,
                    itemName, spaceName);
            // A notebook item opens the list for this id. spaceId is added only when it is
            // non-empty.
            intent = getSharedNotesListIntent(id.hashCode(), id, spaceId);
        }
        // Unlike the group-deleted case, nothing is cancelled first.
        mCoeditNotificationManager.createInfoNotification(id, title, text, intent);
    }

    // case - Leader 가 변경 되엇을 때
    public void launchLeaderDelegationNotification(String id, String groupName, String text) {
        MainCoeditLogger.i(TAG, "launchLeaderDelegationNotification# groupId:" + id);
        String title = mContext.getString(R.string.co_edit_notification_leader_changed_title);
        PendingIntent intent = getCoeditMemberDetailIntent(id, groupName);
        // The body text comes from the caller as is; only the title is loaded here.
        mCoeditNotificationManager.createInfoNotification(id, title, text, intent);
    }

    // case - 새로운 item 등 추가 되었을 때
    public void launchItemAddedNotification(String id, String spaceId,
            String standAloneName, String userName, int itemCount) {
        MainCoeditLogger.i(TAG, "[CS2] launchItemAddedNotification# itemNumber:" + itemCount);
        // no added notification for standalone items
        if (!CoeditNoteHelper.isStandalone(standAloneName)) {
            PendingIntent intent = getSharedNotesListIntent(id.hashCode(), id, spaceId);
            // itemCount both picks the plural form and fills the count into the title.
            String plurals = mContext.getResources().getQuantityString(R.plurals.plurals_gcs_item_added_title, itemCount, itemCount);
            String text;
            // A null userName is replaced with the member-manage sub-header string before it is
            // formatted into the body.
            if (userName == null) {
                userName = mContext.getString(R.string.co_edit_member_manage_sub_header);
            }
            // Counts of 1 or less, including 0 and negatives, take the single-item body. For
            // itemCount 3 the plural body is formatted with (userName, 3, standAloneName).
            if (itemCount <= 1) {
                text = mContext.getString(R.string.gcs_item_added_body_single, userName, standAloneName);
            } else {
                String arg2 = mContext.getResources().getQuantityString(R.plurals.plurals_gcs_item_added_body, itemCount, userName, itemCount, standAloneName);
                text = arg2;
            }
            mCoeditNotificationManager.createInfoNotification(id, plurals, text, intent);
        }
    }

    // case - shared space(group) 초대 시
    public void launchInvitationNotification(String groupId, String groupName,
            String memberName) {
        MainCoeditLogger.i(TAG, "[CS2] launchInvitationNotification#");

        String title, text;
        // groupName decides whether the invite is for a single shared note or a notebook. The
        // notebook body joins two strings with a space.
        if (CoeditNoteHelper.isStandalone(groupName)) {
            title = mContext.getResources().getString(R.string.co_edit_notification_shared_note_invitation);
            text = mContext.getString(R.string.co_edit_notification_invite_you_join_shared_note_body, memberName);
        } else {
            title = mContext.getResources().getString(R.string.co_edit_notification_shared_notebook_invitation);
            text = mContext.getString(R.string.co_edit_notification_invite_you_join_notebook_body1, memberName, groupName);
            text += " " + mContext.getString(R.string.co_edit_notification_invite_you_join_notebook_body2);
        }

        mCoeditNotificationManager.createInvitedNotification(groupId, groupName, title, text);
    }

    /**
     * Passes the same groupId string that launchInvitationNotification gives to the manager.
     */
    public void cancelGroupInvitedNotification(String groupId) {
        MainCoeditLogger.i(TAG, "cancelGroupInvitedNotification# groupId:" + groupId);
        mCoeditNotificationManager.cancelCoeditNotification(groupId);
    }

    private PendingIntent getCoeditMemberDetailIntent(String groupId, String groupName) {
        MainCoeditLogger.i(TAG, "getCoeditMemberDetailIntent# groupId:" + groupId);
        Intent intent = IntentHelper.createMemberDetailIntent(groupId, groupName, false);
        // FLAG_IMMUTABLE keeps the intent from being changed by whoever fires it.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code.
        return PendingIntent.getActivity(mContext, groupId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * key comes from the caller as id.hashCode(). Extras do not take part in PendingIntent
     * matching, so this key is what keeps intents for different ids apart.
     */
    private PendingIntent getSharedNotesListIntent(int key, String groupId, String spaceId) {
        MainCoeditLogger.i(TAG, "getSharedNotesListIntent# key:" + key + ", groupId:" + groupId + ", spaceId:" + spaceId);
        Intent intent = new Intent(mContext, NoteListAccessHandler.getNoteListBaseActivityClass());
        intent.putExtra("groupId", groupId);
        if (!TextUtils.isEmpty(spaceId)) {
            intent.putExtra("spaceId", spaceId);
        }
        // setPackage limits the activity resolution to this app.
        intent.setPackage(mContext.getPackageName());
        intent.setAction("action_view_co_edit");
        return PendingIntent.getActivity(mContext, key, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getSharedNotesMainIntent(int key) {
        MainCoeditLogger.i(TAG, "getSharedNotesMainIntent# key:" + key);
        // Targets the same activity and action as the list intent but carries no group or space
        // extras.
        Intent intent = new Intent(mContext, NoteListAccessHandler.getNoteListBaseActivityClass());
        intent.setPackage(mContext.getPackageName());
        intent.setAction("action_view_co_edit");
        return PendingIntent.getActivity(mContext, key, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
