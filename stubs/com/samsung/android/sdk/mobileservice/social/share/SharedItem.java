/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import java.util.HashMap;

public class SharedItem {
    private final String mItemId;
    private final String mSpaceId;
    private final String mTitle;
    private final String mMemo;
    private final String mLeaderId;
    private final String mResourceId;
    private final long mCreatedTime;
    private final long mModifiedTime;
    private final HashMap<String, Object> mMetaData;

    public SharedItem(String itemId, String spaceId, String title, String memo, String leaderId, String resourceId,
            long createdTime, long modifiedTime, HashMap<String, Object> metaData) {
        mItemId = itemId;
        mSpaceId = spaceId;
        mTitle = title;
        mMemo = memo;
        mLeaderId = leaderId;
        mResourceId = resourceId;
        mCreatedTime = createdTime;
        mModifiedTime = modifiedTime;
        mMetaData = metaData;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getLeaderId() {
        return mLeaderId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public HashMap<String, Object> getMetaData() {
        return mMetaData;
    }
}
