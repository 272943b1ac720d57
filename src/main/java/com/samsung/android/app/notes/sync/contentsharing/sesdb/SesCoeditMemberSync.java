package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * Asks the social service agent to read a co-edit group's members from the server again (when one
 * came without a name).
 */
public class SesCoeditMemberSync {
    private final String mGroupId;
    private final int mReason;

    public SesCoeditMemberSync(String groupId, int reason) {
        mGroupId = groupId;
        mReason = reason;
    }

    /** Returns false when the agent can't be asked. */
    public boolean sync() {
        try {
            new GroupApi(SessionManager.getInstance().getSession()).requestGroupMemberSync(mGroupId);
            return true;
        } catch (Exception e) {
            Debugger.e("SesCoeditMemberSync", "sync(" + mReason + ") : " + e.getMessage());
            return false;
        }
    }
}
