/*
 * Stand-in for the mobile service (account social) SDK's group requests to its agent app
 * (SeMobileServiceAgent). Over a connected session the agent lists the invitations sent to the
 * account and accepts or declines them; the other group requests, and any request without a
 * connected session, are refused.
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

/** Group requests go to the agent app; with no session connected each one is refused. */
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

    public void requestGroup(String groupId, GroupResultCallback<GroupResult> callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    public void requestGroupCreation(GroupRequest request, GroupResultCallback<GroupInvitationResult> callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    public void requestGroupCreation(GroupRequest request, InvitationRequest invitationRequest,
            GroupResultCallback<GroupInvitationResult> callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    public void requestGroupDeletion(String groupId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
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
        throw new NotConnectedException("mobile service agent not connected");
    }

    public void requestGroupMemberRemoval(String groupId, String memberId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    public void requestLeave(String groupId, GroupResultCallback<BooleanResult> callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    /** Returns 1 when the request was sent. */
    public int requestMyInvitationList(GroupResultCallback<GroupInvitationListResult> callback) throws NotConnectedException {
        callback.onResult(new GroupInvitationListResult(status(true), agent().getInvitations()));
        return 1;
    }

    public void requestSync(GroupSyncResultCallback callback) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    /** The members of the group as the agent holds them. */
    public java.util.List<GroupMember> getGroupMemberList(String groupId) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    /** Asks the agent to read the group's members from the server again. */
    public void requestGroupMemberSync(String groupId) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }

    /** Whether the group was made on this device only and is not on the server yet. */
    public boolean isLocalGroup(String groupId) throws NotConnectedException {
        throw new NotConnectedException("mobile service agent not connected");
    }
}
