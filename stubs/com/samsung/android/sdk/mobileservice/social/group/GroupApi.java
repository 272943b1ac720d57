/*
 * Stand-in for the mobile service (account social) SDK's group requests to its agent app
 * (SeMobileServiceAgent). Over a connected session the agent lists the invitations sent to the
 * account and accepts or declines them, makes groups the account leads, reads their members,
 * removes members, deletes a group or leaves one; any request without a connected session is
 * refused.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupMemberResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupResult;

import java.util.ArrayList;

public class GroupApi {
    private final SeMobileServiceSession mSession;

    public GroupApi(SeMobileServiceSession session) {
        mSession = session;
    }

    /** The agent the session is open with; a closed session throws as the SDK does. */
    private SeMobileServiceAgent agent() throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw new NotConnectedException("mobile service agent not connected");
        }
        return SeMobileServiceAgent.get();
    }

    /** The server's code for a group that the account is not (or no longer) in. */
    private static final int ERROR_GROUP_NOT_FOUND = 101;

    private static CommonResultStatus status(boolean success) {
        return new CommonResultStatus(success ? CommonResultStatus.SUCCESS : 0, "");
    }

    public interface GroupResultCallback<T> {
        void onResult(T result);
    }

    public interface GroupSyncResultCallback {
        void onResult(BooleanResult result);
    }

    public static class GroupRequest {
        private final String mGroupName;
        private final String mGroupType;
        private final boolean mStandAlone;

        public GroupRequest(String groupName, String groupType) {
            this(groupName, groupType, false);
        }

        public GroupRequest(String groupName, String groupType, boolean standAlone) {
            mGroupName = groupName;
            mGroupType = groupType;
            mStandAlone = standAlone;
        }

        public GroupRequest(String groupName, String groupType, String groupImagePath, String groupImageMimeType) {
            this(groupName, groupType, false);
        }

        public String getGroupName() {
            return mGroupName;
        }

        public String getGroupType() {
            return mGroupType;
        }

        public boolean isStandAlone() {
            return mStandAlone;
        }
    }

    public static class InvitationRequest {
        private final String mMessage;
        private final ArrayList<String> mIds;
        private final ArrayList<String> mOptionalIds;

        public InvitationRequest(String message, ArrayList<String> ids, ArrayList<String> optionalIds) {
            mMessage = message;
            mIds = ids;
            mOptionalIds = optionalIds;
        }

        /** inviteType tells whether the first list holds e-mail addresses or the second phone numbers. */
        public InvitationRequest(String message, int inviteType, ArrayList<String> emailList, ArrayList<String> phoneList) {
            this(message, emailList, phoneList);
        }

        public String getMessage() {
            return mMessage;
        }

        public ArrayList<String> getIds() {
            return mIds;
        }

        public ArrayList<String> getOptionalIds() {
            return mOptionalIds;
        }
    }

    /** The group as the agent holds it; a group the account is not in answers ERROR_GROUP_NOT_FOUND. */
    public void requestGroup(String groupId, GroupResultCallback<GroupResult> callback) throws NotConnectedException {
        boolean found = agent().getMembers(groupId) != null;
        callback.onResult(new GroupResult(new CommonResultStatus(found ? CommonResultStatus.SUCCESS : ERROR_GROUP_NOT_FOUND, ""),
                found ? new Group(groupId, null) : null));
    }

    /** A new group that the account leads, with a link that invites others to it. */
    public void requestGroupCreation(GroupRequest request, GroupResultCallback<GroupInvitationResult> callback) throws NotConnectedException {
        String groupId = agent().createGroup();
        callback.onResult(new GroupInvitationResult(status(true),
                new Group(groupId, new InvitationLink(SeMobileServiceAgent.SHARE_CONTENT_URI + "/group/" + groupId))));
    }

    /** A new group that the account leads; the people invited join it when they accept. */
    public void requestGroupCreation(GroupRequest request, InvitationRequest invitationRequest,
            GroupResultCallback<GroupInvitationResult> callback) throws NotConnectedException {
        callback.onResult(new GroupInvitationResult(status(true), new Group(agent().createGroup(), null)));
    }

    /** Only the leader deletes the group, and its notebooks with it. */
    public void requestGroupDeletion(String groupId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        boolean deleted = agent().deleteGroup(groupId);
        callback.onResult(new BooleanResult(status(deleted), deleted));
    }

    /** An invitation that is no longer there (taken back or expired) answers false. */
    public void requestGroupInvitationAcceptance(String groupId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        boolean joined = agent().accept(groupId);
        callback.onResult(new BooleanResult(status(joined), joined));
    }

    public void requestGroupInvitationRejection(String groupId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        boolean declined = agent().decline(groupId);
        callback.onResult(new BooleanResult(status(declined), declined));
    }

    public void requestGroupMemberList(String groupId, GroupResultCallback<GroupMemberResult> callback) throws NotConnectedException {
        boolean found = agent().getMembers(groupId) != null;
        callback.onResult(new GroupMemberResult(new CommonResultStatus(found ? CommonResultStatus.SUCCESS : ERROR_GROUP_NOT_FOUND, "")));
    }

    /** Only the leader removes a member. */
    public void requestGroupMemberRemoval(String groupId, String memberId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        boolean removed = agent().removeMember(groupId, memberId);
        callback.onResult(new BooleanResult(status(removed), removed));
    }

    /** The account leaves a group it joined (its leader can't). */
    public void requestLeave(String groupId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        boolean left = agent().leave(groupId);
        callback.onResult(new BooleanResult(status(left), left));
    }

    /** Returns 1 when the request was sent. */
    public int requestMyInvitationList(GroupResultCallback<GroupInvitationListResult> callback) throws NotConnectedException {
        callback.onResult(new GroupInvitationListResult(status(true), agent().getInvitations()));
        return 1;
    }

    /** The agent keeps the groups as its server does: there is nothing to bring over, and it says so. */
    public void requestSync(GroupSyncResultCallback callback) throws NotConnectedException {
        agent();
        if (callback != null) {
            callback.onResult(new BooleanResult(status(true), true));
        }
    }

    /** The members of the group as the agent holds them; none for a group the account is not in. */
    public java.util.List<GroupMember> getGroupMemberList(String groupId) throws NotConnectedException {
        java.util.List<GroupMember> members = agent().getMembers(groupId);
        return members == null ? new ArrayList<>() : members;
    }

    /** Asks the agent to read the group's members from the server again: it holds them as the server does. */
    public void requestGroupMemberSync(String groupId) throws NotConnectedException {
        agent();
    }

    /** Whether the group was made on this device only and is not on the server yet: the agent keeps each group as its server does. */
    public boolean isLocalGroup(String groupId) throws NotConnectedException {
        agent();
        return false;
    }
}
