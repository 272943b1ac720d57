package com.samsung.android.sdk.mobileservice.social.group;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the device's social service SDK (the group agent app), which is not installed
 * here: building it on an unconnected session throws NotConnectedException; it holds no groups.
 */
public class GroupApi {
    public GroupApi(SeMobileServiceSession session) throws NotConnectedException, NotAuthorizedException, NotSupportedApiException {
        session.checkConnected();
    }

    public interface GroupResultCallback<T> {
        void onResult(T result);
    }

    /** The members of the group as the agent holds them. */
    public List<GroupMember> getGroupMemberList(String groupId) {
        return new ArrayList<>();
    }

    /** Asks the agent to read the group's members from the server again. */
    public void requestGroupMemberSync(String groupId) {
    }
}
