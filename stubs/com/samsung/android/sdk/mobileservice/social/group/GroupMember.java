package com.samsung.android.sdk.mobileservice.social.group;

/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * member of a group as the agent reports it.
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
