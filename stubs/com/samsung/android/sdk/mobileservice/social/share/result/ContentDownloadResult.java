/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share.result;

import android.net.Uri;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;

import java.util.List;

public class ContentDownloadResult extends Result {
    private final List<DownloadedContent> mSuccessList;

    public ContentDownloadResult(CommonResultStatus status, List<DownloadedContent> successList) {
        super(status);
        mSuccessList = successList;
    }

    public List<DownloadedContent> getSuccessList() {
        return mSuccessList;
    }

    public static class DownloadedContent {
        private final String mSpaceId;
        private final String mItemId;
        private final Uri mFileUri;
        private final Uri mContentUri;

        public DownloadedContent(String spaceId, String itemId, Uri fileUri, Uri contentUri) {
            mSpaceId = spaceId;
            mItemId = itemId;
            mFileUri = fileUri;
            mContentUri = contentUri;
        }

        public String getSpaceId() {
            return mSpaceId;
        }

        public String getItemId() {
            return mItemId;
        }

        public Uri getFileUri() {
            return mFileUri;
        }

        public Uri getContentUri() {
            return mContentUri;
        }
    }
}
