/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.group;

public class Group {
    private final String mGroupId;
    private final InvitationLink mInvitationLink;

    public Group(String groupId, InvitationLink invitationLink) {
        mGroupId = groupId;
        mInvitationLink = invitationLink;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public InvitationLink getInvitationLink() {
        return mInvitationLink;
    }
}
