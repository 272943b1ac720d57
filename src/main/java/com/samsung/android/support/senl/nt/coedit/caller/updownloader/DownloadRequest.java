/*
 * Describes one download target as a space and item pair, and forwards the outcome to an optional
 * response tagged with the space id.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import androidx.annotation.NonNull;

/**
 * Class for downloading request.
 */
public class DownloadRequest {
    public final String mSpaceId;
    public final String mItemId;
    public final DownloadResponse mRunnable;
    /**
     * Starts false and is public and mutable, so callers set it after construction.
     */
    public boolean mRequestFirst = false;

    public DownloadRequest(@NonNull String spaceId, @NonNull String itemId, DownloadResponse r) {
        mSpaceId = spaceId;
        mItemId = itemId;
        mRunnable = r;
    }

    public void onFailed(@NonNull String ret) {
        // With no response attached, the result is dropped silently.
        if (mRunnable == null) {
            return;
        }
        mRunnable.onCompleted(mSpaceId, ret, false);
    }

    public void onSuccess(@NonNull String ret) {
        if (mRunnable == null) {
            return;
        }
        mRunnable.onCompleted(mSpaceId, ret, true);
    }
}
