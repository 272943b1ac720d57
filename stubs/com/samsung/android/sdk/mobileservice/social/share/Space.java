package com.samsung.android.sdk.mobileservice.social.share;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class Space {
    private final String mSpaceId;
    private final String mGroupId;
    private final String mTitle;

    public Space(String spaceId, String groupId, String title) {
        mSpaceId = spaceId;
        mGroupId = groupId;
        mTitle = title;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getTitle() {
        return mTitle;
    }
}
