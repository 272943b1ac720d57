/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.group.result;

import android.net.Uri;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;

import java.util.List;

public class GroupInvitationListResult extends Result {
    private final List<GroupInvitation> mInvitations;

    public GroupInvitationListResult(CommonResultStatus status, List<GroupInvitation> invitations) {
        super(status);
        mInvitations = invitations;
    }

    public List<GroupInvitation> getInvitationList() {
        return mInvitations;
    }

    public static class GroupInvitation {
        private final String mGroupId;
        private final String mGroupName;
        private final String mMessage;
        private final String mRequesterId;
        private final String mRequesterName;
        private final String mRequesterImageUrl;
        private final Uri mRequesterImageFileUri;
        private final Uri mRequesterImageContentUri;
        private final long mRequestedTime;
        private final long mExpiredTime;

        public GroupInvitation(String groupId, String groupName, String message, String requesterId,
                String requesterName, String requesterImageUrl, Uri requesterImageFileUri, Uri requesterImageContentUri,
                long requestedTime, long expiredTime) {
            mGroupId = groupId;
            mGroupName = groupName;
            mMessage = message;
            mRequesterId = requesterId;
            mRequesterName = requesterName;
            mRequesterImageUrl = requesterImageUrl;
            mRequesterImageFileUri = requesterImageFileUri;
            mRequesterImageContentUri = requesterImageContentUri;
            mRequestedTime = requestedTime;
            mExpiredTime = expiredTime;
        }

        public String getGroupId() {
            return mGroupId;
        }

        public String getGroupName() {
            return mGroupName;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getRequesterId() {
            return mRequesterId;
        }

        public String getRequesterName() {
            return mRequesterName;
        }

        public String getRequesterImageUrl() {
            return mRequesterImageUrl;
        }

        public Uri getRequesterImageFileUri() {
            return mRequesterImageFileUri;
        }

        public Uri getRequesterImageContentUri() {
            return mRequesterImageContentUri;
        }

        public long getRequestedTime() {
            return mRequestedTime;
        }

        public long getExpiredTime() {
            return mExpiredTime;
        }
    }
}
