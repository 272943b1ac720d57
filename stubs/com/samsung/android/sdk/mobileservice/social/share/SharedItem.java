package com.samsung.android.sdk.mobileservice.social.share;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class SharedItem {
    private final String mSpaceId;
    private final String mItemId;
    private final String mTitle;
    private String mMemo;
    private String mResourceId;
    private String mLeaderId;
    private long mCreatedTime;
    private long mModifiedTime;
    private final Map<String, Object> mMetaData = new HashMap<>();

    public SharedItem(String spaceId, String itemId, String title) {
        mSpaceId = spaceId;
        mItemId = itemId;
        mTitle = title;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getLeaderId() {
        return mLeaderId;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public Map<String, Object> getMetaData() {
        return mMetaData;
    }
}
