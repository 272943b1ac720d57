package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;

/**
 * Reads the sharing groups that the social service agent holds: a group's size, and whether it is
 * a local group (one made on this device and not yet on the server). Without a connected session
 * the agent can't be asked and no group is known.
 */
public class SesGroupReadResolver {
    private static SesGroupReadResolver sInstance;

    public static synchronized SesGroupReadResolver getInstance() {
        if (sInstance == null) {
            sInstance = new SesGroupReadResolver();
        }
        return sInstance;
    }

    public int getGroupCount(String groupId) {
        return SesCoeditGroupReadResolver.getInstance().getGroupCount(groupId);
    }

    public boolean isLocalGroupType(String groupId) {
        try {
            return groupId != null && new GroupApi(SesSession.getInstance().getSession()).isLocalGroup(groupId);
        } catch (Exception e) {
            return false;
        }
    }
}
