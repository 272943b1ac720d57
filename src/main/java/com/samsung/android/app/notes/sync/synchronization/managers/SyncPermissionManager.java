package com.samsung.android.app.notes.sync.synchronization.managers;

/**
 * Whether the permissions cloud sync needs were all granted when last checked, so that sync is
 * asked for once when they become granted.
 */
public class SyncPermissionManager {
    public static SyncPermissionManager sInstance;
    public volatile boolean mIsPermissionGranted;
}
