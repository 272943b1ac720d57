/*
 * Turns co-edit sharing events carried by an Intent into notifications, toasts and activity
 * launches. Each notify method reads string extras from the Intent given to the constructor, or
 * from the Intent passed to notifyInviteResult. If a required extra is empty, it logs and returns;
 * otherwise it hands the values to CoeditLaunchNotification. Calls to the sharing service run in
 * two AsyncTasks, each of which acquires the SessionManager first and releases it in finally, and
 * their results come back on the main thread in onPostExecute. Note titles are looked up in the
 * local sync repository first, then fall back to an auto title built from the creator name and
 * creation time.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.GroupMemberCache;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.widget.util.WidgetUtils;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.CoeditInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.UserInfo;
import com.samsung.android.support.senl.nt.base.framework.support.ActivityManagerUtil;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import y.ShareGroupHelper;
import y.ShareRequestHelper;

import app.soldanor.CoeditNoteHelper;

public class CoeditNotificationHelper {
    private static final String TAG = "CoeditNotificationHelper";
    private final Context mContext;
    /**
     * Source of the extras for every notify and cancel method except notifyInviteResult, which
     * reads the Intent it is given.
     */
    private final Intent mIntent;
    private final CoeditLaunchNotification mCoeditLaunchNotification;
    private final SyncNoteDataRepository mSyncNoteDataRepository;

    public CoeditNotificationHelper(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
        mCoeditLaunchNotification = new CoeditLaunchNotification(context);
        mSyncNoteDataRepository = new SyncNoteDataRepository();
    }

    /**
     * Applies the user's answer to an invitation in the background and returns a string for
     * onPostExecute: MSG_SUCCESS opens the note list, any other non-empty text is shown as a
     * toast, and null or empty shows nothing.
     */
    public static class CoeditInviteResultAsyncTask extends AsyncTask<Void, Void, String> {

        private static final String TAG = "CoeditInviteResultAsyncTask";
        /**
         * Sentinel that onPostExecute compares against, so that success is told apart from toast
         * text returned by the same method.
         */
        private final String MSG_SUCCESS = "SUCCESS";
        private final Context mContext;
        private final String mGroupId;
        private final String mGroupName;
        /**
         * Action key from the notification; only "COEDIT_ok" and "COEDIT_cancel" are handled, and
         * any other value leaves the result null.
         */
        private final String mIsAccept;


        public CoeditInviteResultAsyncTask(Context context, String groupId, String groupName,
                String isAccept) {
            mContext = context;
            mGroupId = groupId;
            mGroupName = groupName;
            mIsAccept = isAccept;
        }

        @Override
        public String doInBackground(Void... voids) {
            String result = null;
            try {
                // Paired with the release in finally, so the session is released on every exit,
                // including the early returns inside this try.
                SessionManager.getInstance().acquire();

                if ("COEDIT_ok".equals(mIsAccept)) {
                    // When this check is true, no join call is made, but control still falls
                    // through to the success branch, so the note list is opened with COEDIT_START.
                    if (FTUConstants.isFirstTimeToCoeditJoin(false)) {
                        MainCoeditLogger.i(TAG, "doInBackground# isFirstTimeToCoeditJoin");
                    } else {
                        MainCoeditLogger.i(TAG, "doInBackground# invite ok");
                        BooleanResult booleanResult = ShareGroupHelper.joinGroup(mGroupId);
                        if (booleanResult != null) {
                            // A failed join returns before MSG_SUCCESS is set; only status code
                            // 115 produces a toast message and clears the badge, and every other
                            // code returns null so nothing is shown.
                            if (!booleanResult.getResult()) {

                                int code = booleanResult.getStatus().getCode();
                                MainCoeditLogger.i(TAG, "doInBackground# COEDIT_ACTION_OK code : " + code);

                                if (code == 115) {
                                    CoeditInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(mGroupId, false);
                                    result = mContext.getResources().getString(R.string.co_edit_notification_invite_already_joined_message);
                                }

                                return result;
                            }
                        } else {
                            // A null join result is treated as a failure: result is still null
                            // here, so onPostExecute shows nothing.
                            MainCoeditLogger.e(TAG, "doInBackground# COEDIT_ACTION_OK booleanResult is null");
                            return result;
                        }
                    }
                    // Reached after a successful join or on the first-time path; clears this
                    // group's invitation badge before reporting success.
                    result = MSG_SUCCESS;
                    CoeditInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(mGroupId, false);
                } else if ("COEDIT_cancel".equals(mIsAccept)) {
                    ShareGroupHelper.leaveGroup(mGroupId);
                    MainCoeditLogger.i(TAG, "doInBackground# COEDIT_ACTION_CANCEL invite bye");
                    CoeditInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(mGroupId, false);

                    // The decline toast fills in either the note or the notebook wording from
                    // getNoteName.
                    result = mContext.getResources().getString(
                                    R.string.co_edit_notification_invite_decline_message,
                                    getNoteName());
                }

            } catch (Exception e) {
                // Any exception drops a message that may already have been built, so onPostExecute
                // neither toasts nor launches.
                result = null;

                MainCoeditLogger.e(TAG, "doInBackground# e : " + e.getMessage());
            } finally {
                // Runs after every path above, including the returns inside try, so the acquire at
                // the top is always matched.
                SessionManager.getInstance().release(3, null);
            }

            return result;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            MainCoeditLogger.i(TAG, "onPostExecute#");

            // Example: a successful join for group "g1" starts the note list activity with action
            // COEDIT_START and extras group_id "g1" and the group name. NEW_TASK is set because
            // the launch uses the application context rather than an activity.
            if (MSG_SUCCESS.equals(s)) {
                Intent intent = new Intent(mContext, NoteListAccessHandler.getNoteListClass());
                intent.setAction("com.samsung.android.app.notes.coedit.action.COEDIT_START");
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("group_id", mGroupId);
                intent.putExtra("group_name", mGroupName);
                MultiTaskManager.getInstance().startActivity(mContext.getApplicationContext(), intent);
            } else if (!TextUtils.isEmpty(s)) {
                ToastHandler.show(mContext.getApplicationContext(), s, 0);
            }
        }

        /**
         * Chooses the shared-note or shared-notebook string depending on whether CoeditNoteHelper
         * treats the group name as a standalone note.
         */
        private String getNoteName() {
            return (CoeditNoteHelper.isStandaloneNote(mGroupName)) ?
                    mContext.getResources().getString(R.string.co_edit_notification_shared_note) :
                    mContext.getResources().getString(R.string.co_edit_notification_shared_notebook);
        }
    }

    /**
     * Carries the name found by CoeditUserNameAsyncTask to the code that needs it. init stores the
     * name and returns this, so the caller can chain run(). The base run only logs; callers
     * override run and read getUserName, as notifyItemAdded does.
     */
    public static class OwnerNameRunnable implements Runnable {
        private String mUserName;

        public String getUserName() {
            return mUserName;
        }

        public Runnable init(String userName) {
            mUserName = userName;
            return this;
        }

        @Override
        public void run() {
            MainCoeditLogger.i(TAG, "OwnerNameRunnable#");
        }
    }

    /**
     * Looks up the display name of the creator of a shared item in the background, then passes it
     * to an OwnerNameRunnable on the main thread.
     */
    public static class CoeditUserNameAsyncTask extends AsyncTask<Void, Void, String> {

        private static final String TAG = "CoeditUserNameAsyncTask";
        private final Context mContext;
        private final String mGroupId;
        private final String mSpaceId;
        private final String mItemId;
        private final OwnerNameRunnable mFinishedRunnable;

        public CoeditUserNameAsyncTask(Context context, String groupId, String spaceId, String itemId, OwnerNameRunnable finishedRunnable) {
            mContext = context;
            mGroupId = groupId;
            mSpaceId = spaceId;
            mItemId = itemId;
            mFinishedRunnable = finishedRunnable;
        }

        @Override
        public String doInBackground(Void... voids) {
            // Early returns and exceptions yield an empty string. The name can still be null when
            // the creator name is missing and no owner id is found.
            String userName = "";


            MainCoeditLogger.i(TAG, "[CS2] doInBackground#");
            try {
                SessionManager.getInstance().acquire();

                // Prepares the space before its item's user info is read through
                // SesCoeditShareReadResolver.
                ShareRequestHelper.prepareSpace(mSpaceId);

                MainCoeditLogger.d(TAG, "[CS2-2] doInBackground# mSpaceId:" + mSpaceId + ",mItemId:" + mItemId);
                UserInfo userInfo = SesCoeditShareReadResolver.getInstance().getCoeditNoteUserInfo(mContext, mSpaceId, mItemId);

                if (userInfo == null) {
                    MainCoeditLogger.e(TAG, "[CS2-2] doInBackground# getCoeditNoteUserInfo is null. mSpaceId:" + mSpaceId + ",mItemId:" + mItemId);
                    return userName;
                }

                userName = userInfo.getCreatorName();
                // Fallback when the share record has no creator name: fill a member cache for
                // mGroupId, then map the item's creator id to a member name.
                if (userName == null) {
                    MainCoeditLogger.d(TAG, "[CS2-2] userInfo.getCreatorName() == null");

                    GroupMemberCache groupMemberCache = new GroupMemberCache(mGroupId, 0);
                    if (!groupMemberCache.cacheGroupMemberInfo()) {
                        MainCoeditLogger.d(TAG, "[CS2-2] doInBackground# cacheGroupMemberInfo is fail. mGroupId:" + mGroupId);
                        // Without the member cache there is nothing to map the owner id against,
                        // so the lookup ends with an empty name.
                        return "";
                    }

                    String itemOwnerId = SesCoeditShareReadResolver.getInstance().getCoeditNoteCreatorId(mContext, mSpaceId, mItemId);
                    // Ids and names go through MainLogger.getEncode instead of being logged as
                    // plain text.
                    MainCoeditLogger.d(TAG, "[CS2-2] doInBackground# getItemCreatorId:" + MainLogger.getEncode(itemOwnerId));

                    if (itemOwnerId != null) {
                        userName = groupMemberCache.getUserNameByOwnerGuid(itemOwnerId);
                        MainCoeditLogger.d(TAG, "[CS2-2] doInBackground# getUserNameByOwnerGuid:" + MainLogger.getEncode(userName));
                    }
                }

            } catch (Exception e) {
                userName = "";
                MainCoeditLogger.e(TAG, "[CS2-2] doInBackground# " + e.getMessage());
            } finally {
                SessionManager.getInstance().release(3, null);
            }

            return userName;
        }

        @Override
        public void onPostExecute(String userName) {
            super.onPostExecute(userName);

            MainCoeditLogger.i(TAG, "[CS2-2] onPostExecute#" + MainLogger.getEncode(userName));

            if (mFinishedRunnable != null) {
                // Runs on the main thread after the lookup; without a runnable the name is
                // discarded.
                mFinishedRunnable.init(userName).run();
            }
        }
    }

    /**
     * Starts the task, then, for an accept or decline, sends the local broadcast and the analytics
     * event straight away. It does not wait for the task, so receivers may get the broadcast
     * before the join or leave has finished.
     */
    public void notifyInviteResult(Context context, Intent intent) {
        String isAccept  = intent.getStringExtra("COEDIT_invitation_action_key");
        String groupId   = intent.getStringExtra("COEDIT_invitation_action_data_group_id");
        String groupName = intent.getStringExtra("COEDIT_invitation_action_data_group_name");

        // Only the group id and the action are required; an empty group name still lets the task
        // run, and the name is only used for the launch extras and the note-or-notebook wording.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(isAccept)) {
            MainCoeditLogger.e(TAG, "notifyInviteResult# null error. groupId: " + groupId + ", isAccept: " + isAccept);
            return;
        }


        CoeditInviteResultAsyncTask task = new CoeditInviteResultAsyncTask(context, groupId, groupName, isAccept);
        task.execute();

        if ("COEDIT_ok".equals(isAccept) || "COEDIT_cancel".equals(isAccept)) {
            Intent i = new Intent("com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_INTENT_FILTER");
            i.putExtra("COEDIT_NOTIFICATION_GROUP_ID", groupId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            MainCoeditLogger.i(TAG, "notifyInviteResult# COEDIT_NOTIFICATION_INTENT_FILTER sendBroadcast");

            // The event code depends only on whether the action was an accept or a decline.
            CommonSamsungAnalytics.insertLog(
                    "554",
                    "COEDIT_ok".equals(isAccept)
                            ? "7591"
                            : "7590");
        }
    }

    /**
     * Shows the invitation only while the app is in the background; in the foreground it returns
     * without setting the badge or posting anything.
     */
    public void notifyGroupInvite() {
        boolean isAppInBackground = ActivityManagerUtil.isAppInBackground(mContext);
        if (!isAppInBackground) {
            MainCoeditLogger.i(TAG, "[CS2] notifyGroupInvite# ignore");
            return;
        }

        String groupId        = mIntent.getStringExtra("group_id");
        String groupName      = mIntent.getStringExtra("group_name");
        String requesterName  = mIntent.getStringExtra("group_requester_name");

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(requesterName)) {
            MainCoeditLogger.e(TAG, "[CS2-2] notifyGroupInvite# null : " + groupId + ", " + groupName + ", " + requesterName);
            return;
        }

        MainCoeditLogger.i(TAG, "[CS2] notifyGroupInvite# launch");

        // Marks the invitation as unseen; CoeditInviteResultAsyncTask clears this flag when the
        // user answers.
        CoeditInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(groupId, true);

        mCoeditLaunchNotification.launchInvitationNotification(groupId, groupName, requesterName);
    }

    public void notifyItemAdded() {
        String groupId    = mIntent.getStringExtra("group_id");
        String spaceId    = mIntent.getStringExtra("space_id");
        String spaceName  = mIntent.getStringExtra("space_name");
        String itemId     = mIntent.getStringExtra("item_id");
        // Defaults to 0 when the count extra is absent; the count is passed through to the
        // notification unchanged.
        int itemNumber    = mIntent.getIntExtra("item_count", 0);

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(spaceName) || TextUtils.isEmpty(itemId)) {
            MainCoeditLogger.e(TAG, "[CS2-2] notifyItemAdded# Null : " + groupId + ", " + spaceId + ", " + spaceName + ", " + itemId);
            return;
        }

        // The anonymous subclass replaces the logging-only run, so the item-added notification is
        // posted only once the name lookup finishes. The name may be empty, or null when no owner
        // id was found.
        OwnerNameRunnable finishedRunnable = new OwnerNameRunnable() {
            @Override
            public void run() {
                mCoeditLaunchNotification.launchItemAddedNotification(groupId, spaceId, spaceName, getUserName(), itemNumber);
            }
        };

        CoeditUserNameAsyncTask asyncTask = new CoeditUserNameAsyncTask(mContext, groupId, spaceId, itemId, finishedRunnable);
        asyncTask.execute();
    }

    public void notifyItemDeleted(String title, boolean isAppInForegroundAnTimerON) {
        MainCoeditLogger.i(TAG, "notifyItemDeleted#");

        String groupId    = mIntent.getStringExtra("group_id");
        String groupName  = mIntent.getStringExtra("group_name");
        String spaceId    = mIntent.getStringExtra("space_id");
        String itemId     = mIntent.getStringExtra("item_id");

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(itemId)) {
            MainCoeditLogger.e(TAG, "notifyItemDeleted# null : " + groupId + ", " + groupName + ", " + spaceId + ", " + itemId);
            return;
        }

        // True when the group is a standalone note or the caller's flag is set. For example, a
        // notebook group with the flag false gives false.
        final boolean isAfterDownload = CoeditNoteHelper.isStandaloneNote(groupName) || isAppInForegroundAnTimerON;

        mCoeditLaunchNotification.launchItemDeletedNotification(groupId, groupName, spaceId, title, isAfterDownload);
    }

    public void notifyStandaloneNoteDeletedWhenNotDownloaded() {
        MainCoeditLogger.i(TAG, "notifyStandaloneNoteDeletedWhenNotDownloaded#");
        String groupId    = mIntent.getStringExtra("group_id");
        String groupName  = mIntent.getStringExtra("group_name");

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            MainCoeditLogger.e(TAG, "notifyStandaloneNoteDeletedWhenNotDownloaded# null : " + groupId + ", " + groupName);
            return;
        }

        // Standalone-note variant: no space id is passed, the group name doubles as the title, and
        // isAfterDownload is always true.
        mCoeditLaunchNotification.launchItemDeletedNotification(groupId, groupName, null, groupName, true);
    }

    public void notifyGroupDelegateAuthorityOfOwner() {
        MainCoeditLogger.i(TAG, "notifyGroupDelegateAuthorityOfOwner#");
        String groupId = mIntent.getStringExtra("group_id");
        String groupName = mIntent.getStringExtra("group_name");
        String prevOwnerName = mIntent.getStringExtra("group_requester_name");

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(prevOwnerName)) {
            MainCoeditLogger.e(TAG, "notifyGroupDelegateAuthorityOfOwner# null : " + groupId + ", " + groupName + ", " + prevOwnerName);
            return;
        }

        // Notebooks use the group name as the title. Standalone notes use the local note title or,
        // if that is empty, an auto title from the previous owner and creation date, each with its
        // own body string.
        String notificationTitle = groupName;
        String notificationText;
        final boolean isStandaloneNote = CoeditNoteHelper.isStandaloneNote(groupName);

        if (!isStandaloneNote) {
            notificationText = mContext.getString(R.string.co_edit_notification_leader_changed_notebook_body, prevOwnerName, groupName);
            mCoeditLaunchNotification.launchLeaderDelegationNotification(groupId, notificationTitle, notificationText);
        } else {
            notificationTitle = getTitleByGroupIdStandAlone(groupId);
            if (TextUtils.isEmpty(notificationTitle)) {
                notificationTitle = getAutoTitleStandAlone(prevOwnerName, groupId);
                notificationText = mContext.getString(R.string.co_edit_notification_leader_changed_note_auto_title_body, prevOwnerName, notificationTitle);
            } else {
                notificationText = mContext.getString(R.string.co_edit_notification_leader_changed_note_body, prevOwnerName, notificationTitle);
            }

            mCoeditLaunchNotification.launchLeaderDelegationNotification(groupId, notificationTitle, notificationText);
        }
    }

    public void cancelNotifyByInviteCanceled() {
        MainCoeditLogger.i(TAG, "cancelNotifyByInviteCanceled#");
        String groupId   = mIntent.getStringExtra("group_id");
        String groupName = mIntent.getStringExtra("group_name");

        // The empty check here only logs; the cancel below still runs with whatever group id was
        // read.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            MainCoeditLogger.e(TAG, "cancelNotifyByInviteCanceled# Null : " + groupId + ", " + groupName);
        }

        mCoeditLaunchNotification.cancelGroupInvitedNotification(groupId);
    }

    public void notifyGroupDeleted() {

        String groupId   = mIntent.getStringExtra("group_id");
        String groupName = mIntent.getStringExtra("group_name");

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            MainCoeditLogger.e(TAG, "notifyGroupDeleted# Null : " + groupId + ", " + groupName);
            return;
        }
        mCoeditLaunchNotification.launchGroupDeletedNotification(groupId, groupName);
    }

    /**
     * Lookup order: the local note title found through the item's uuid, then an auto title from
     * the share-service creator name, then the no-title string. Example: for an item not stored
     * locally whose creator name is "A", the result is the auto title built from "A" and
     * getCreatedAt, which gives "" when no document entry is found.
     */
    public String getTitleByItemId(String spaceId, String itemId) {
        String uuid = mSyncNoteDataRepository.getUuidByItemId(spaceId, itemId);
        if (!TextUtils.isEmpty(uuid)) {
            String title = mSyncNoteDataRepository.getTitle(uuid);
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        UserInfo userInfo = SesCoeditShareReadResolver.getInstance().getCoeditNoteUserInfo(mContext, spaceId, itemId);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getCreatorName())) {
            MainCoeditLogger.e(TAG, "getTitleByItemId# getCoeditNoteUserInfo is null. mSpaceId:" + spaceId + ",mItemId:" + itemId);
            return mContext.getString(R.string.base_title_no_title);
        }

        return mContext.getString(R.string.co_edit_notification_invite_auto_title, userInfo.getCreatorName(), getCreatedAt(uuid));
    }


    /**
     * Returns the repository value as is; callers elsewhere in this class treat an empty uuid as
     * "not stored locally".
     */
    public String getDocUuidByItemId(String spaceId, String itemId) {
        return mSyncNoteDataRepository.getUuidByItemId(spaceId, itemId);
    }

    private String getAutoTitleStandAlone(String ownerName, String groupId) {
        MainCoeditLogger.i(TAG, "getAutoTitleStandAlone# title is null : " + MainLogger.getEncode(ownerName));
        return mContext.getString(R.string.co_edit_notification_invite_auto_title, ownerName, getDateStringByGroupIdStandAlone(groupId));
    }

    /**
     * Returns "" when no local note exists for the standalone group, so the auto title is built
     * with an empty date part.
     */
    private String getDateStringByGroupIdStandAlone(String groupId) {
        String stringTimeCreated = "";
        String uuid = mSyncNoteDataRepository.getUuidByGroupIdStandAlone(groupId);
        if (!TextUtils.isEmpty(uuid)) {
            stringTimeCreated = getCreatedAt(uuid);
        }

        return stringTimeCreated;
    }


    /**
     * Returns "" when no local note exists; an empty stored title is treated the same way by
     * notifyGroupDelegateAuthorityOfOwner.
     */
    private String getTitleByGroupIdStandAlone(String groupId) {
        String title = "";
        String uuid = mSyncNoteDataRepository.getUuidByGroupIdStandAlone(groupId);
        if (!TextUtils.isEmpty(uuid)) {
            title = mSyncNoteDataRepository.getTitle(uuid);
        }

        return title;
    }

    /**
     * Uses the application context from BaseUtils and a new repository factory on each call;
     * returns "" when the document entry is missing, otherwise the creation time formatted by
     * WidgetUtils.getTitleTime.
     */
    private String getCreatedAt(String docId) {
        Context context = BaseUtils.getApplicationContext();
        NotesDataRepositoryFactory notesDataRepositoryFactory = NotesDataRepositoryFactory.newInstance(context);
        MainListEntry mainListEntry = notesDataRepositoryFactory.createDocumentDataRepository().get(docId);
        if (mainListEntry == null) {
            return "";
        }

        return WidgetUtils.getTitleTime(mainListEntry.getCreatedAt());
    }
}
