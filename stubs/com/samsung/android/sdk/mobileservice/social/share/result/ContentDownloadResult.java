package com.samsung.android.sdk.mobileservice.social.share.result;

import android.net.Uri;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;

import java.util.List;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class ContentDownloadResult extends Result {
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

    private final List<DownloadedContent> mSuccessList;

    public ContentDownloadResult(CommonResultStatus status, List<DownloadedContent> successList) {
        super(status);
        mSuccessList = successList;
    }

    public List<DownloadedContent> getSuccessList() {
        return mSuccessList;
    }
}
