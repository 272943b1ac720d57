/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share;

public class SyncOption {
    public enum SyncType {
        FULL_SYNC, DELTA_SYNC
    }

    private final SyncType mSyncType;
    private final boolean mIncludeSpace;
    private final boolean mIncludeItem;

    public SyncOption(SyncType syncType, boolean includeSpace, boolean includeItem) {
        mSyncType = syncType;
        mIncludeSpace = includeSpace;
        mIncludeItem = includeItem;
    }

    public SyncType getSyncType() {
        return mSyncType;
    }
}
