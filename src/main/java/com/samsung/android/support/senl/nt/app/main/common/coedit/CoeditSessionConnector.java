/*
 * Declares what a co-edit session connector offers: connecting and disconnecting, creating,
 * updating, moving, leaving and deleting spaces, member and invitation requests, and sync. Most
 * requests return nothing and report their outcome through one of the nested callback interfaces.
 * ActivityContract lists what is needed from the hosting screen: its activity, a way to launch an
 * intent with a result callback, a way to finish, and notice of whether the session connected.
 */
package com.samsung.android.support.senl.nt.app.main.common.coedit;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;

import java.util.List;

public interface CoeditSessionConnector {

    /**
     * CoeditPickerInfo.onSuccess calls this with the invitation id as the second argument and the
     * picker's standalone flag as the third.
     */
    interface CoeditCreateResult {
        /**
         * create failure
         */
        void onFail();

        /**
         * create success
         *
         * @param spaceId      space id
         * @param spaceName    space name
         * @param isStandalone whether created as standalone
         */
        void onSuccess(String spaceId, String spaceName, boolean isStandalone);
    }


    /**
     * Receives the invitations fetched by requestInvitationList.
     */
    interface InvitationResult {
        void onResult(List<GroupInvitationListResult.GroupInvitation> invitationList);
    }

    /**
     * Shared by the update, leave, delete, sync and old-notebook requests, which report only
     * success or failure.
     */
    interface ActionResult {
        void onFail();

        void onSuccess();
    }

    interface ActivityContract {
        void finishActivity();

        FragmentActivity getActivity();

        void launchActivity(Intent intent, NotesActivityResultCallback callback);

        void onSessionConnected(boolean result);
    }

    boolean connect();

    void disconnect();

    boolean isConnected();

    boolean isLatestNotesVersion();

    boolean isStorageFull();

    /**
     * The options carry the name, the standalone flag, the invitation link and the callbacks held
     * by CoeditPickerInfo.
     */
    void launchSocialPicker(CoeditPickerInfo options);

    void releaseSpaceDeleteActionResult();

    /**
     * Reports through the same CoeditCreateResult type that space creation uses, so accepting an
     * invitation arrives at onSuccess or onFail.
     */
    void requestInvitationAccept(String invitationId, boolean leaveGroup, CoeditCreateResult resultCallback);

    void requestInvitationDecline(String invitationId);

    void requestInvitationList(InvitationResult resultCallback);

    void requestMember();

    void requestMember(String spaceId);

    void requestMemberRemove(String spaceId, String userId);

    void requestOldSharedNotebooks(ActionResult resultCallback);

    void requestSpace(String spaceId);

    void requestSpaceCreateWithLink(CoeditPickerInfo createSpace);

    /**
     * Returns a boolean and also reports through resultCallback, as requestSpaceLeave does.
     */
    boolean requestSpaceDelete(String spaceId, String groupId, boolean leaveOwner, ActionResult resultCallback, String selfName, long deleteTimeMillis);

    boolean requestSpaceLeave(String spaceId, String newLeaderId, ActionResult resultCallback);

    void requestSpaceLeaveAfterLeaderAssignSuccess(String spaceId, String newLeaderId, ActionResult resultCallback);

    void requestSpaceMove(String spaceId, String parentSpaceId, boolean isStandalone);

    void requestSpaceUpdate(String spaceId, String newName, ActionResult resultCallback);

    /**
     * This overload gives the caller no outcome. The next one reports it through ActionResult.
     */
    void requestSync();

    void requestSync(ActionResult resultCallback);
}
