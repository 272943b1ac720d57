/*
 * Stand-in for the mobile service (account social) SDK's space: a shared notebook of a group, as
 * its agent app (SeMobileServiceAgent) keeps it.
 */
package com.samsung.android.sdk.mobileservice.social.share;

public class Space {
    private final String mSpaceId;
    private final String mGroupId;
    private String mTitle;
    private final String mOwnerId;
    /** When the space came to this account. */
    private final long mCreateTime = System.currentTimeMillis();

    public Space(String spaceId, String groupId) {
        this(spaceId, groupId, null);
    }

    public Space(String spaceId, String groupId, String title) {
        this(spaceId, groupId, title, null);
    }

    public Space(String spaceId, String groupId, String title, String ownerId) {
        mSpaceId = spaceId;
        mGroupId = groupId;
        mTitle = title;
        mOwnerId = ownerId;
    }

    /** The account id of the space's owner, the leader of its group. */
    public String getOwnerId() {
        return mOwnerId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The group's leader renamed the notebook. */
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public String getGroupId() {
        return mGroupId;
    }
}
