package com.samsung.android.sdk.mobileservice.social.group;

/*
 * Stand-in for the device's social service SDK (the group agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class GroupMember {
    private final String mId;
    private final String mName;
    private final boolean mLeader;

    public GroupMember(String id, String name, boolean leader) {
        mId = id;
        mName = name;
        mLeader = leader;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isLeader() {
        return mLeader;
    }
}
