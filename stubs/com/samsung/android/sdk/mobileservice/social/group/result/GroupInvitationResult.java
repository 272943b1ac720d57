/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.group.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;
import com.samsung.android.sdk.mobileservice.social.group.Group;

public class GroupInvitationResult extends Result {
    private final Group mGroup;

    public GroupInvitationResult(CommonResultStatus status, Group group) {
        super(status);
        mGroup = group;
    }

    public Group getGroup() {
        return mGroup;
    }

    public String getDisplayMessage() {
        return getStatus().getDisplayMessage();
    }
}
