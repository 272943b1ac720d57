/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import java.util.HashMap;

public class SharedItemWithUriList extends SharedItem {
    public SharedItemWithUriList(String itemId, String spaceId, String title, String leaderId, long createdTime,
            long modifiedTime, HashMap<String, Object> metaData) {
        super(itemId, spaceId, title, null, leaderId, null, createdTime, modifiedTime, metaData);
    }
}
