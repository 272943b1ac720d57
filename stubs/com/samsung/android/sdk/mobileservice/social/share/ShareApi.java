package com.samsung.android.sdk.mobileservice.social.share;

import android.net.Uri;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;

import java.util.HashMap;
import java.util.List;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class ShareApi {
    public ShareApi(SeMobileServiceSession session) throws NotConnectedException, NotAuthorizedException, NotSupportedApiException {
        session.checkConnected();
    }

    public interface ShareResultCallback<T> {
        void onResult(T result);
    }

    public interface ShareStatusListener {
        void onProgress(String itemId, long current, long total);
    }

    /** What a request returns: the handle that takes the upload progress listener. */
    public static class ShareController {
        private ShareStatusListener mListener;

        public void setShareStatusListener(ShareStatusListener listener) {
            mListener = listener;
        }

        public ShareStatusListener getShareStatusListener() {
            return mListener;
        }
    }

    public static class SharedItemRequest {
        private String mTitle;
        private String mItemId;
        private String mMemo;
        private String mResourceId;
        private String mCreator;
        private HashMap<String, Object> mMetaData = new HashMap<>();

        public SharedItemRequest(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getItemId() {
            return mItemId;
        }

        public void setItemId(String itemId) {
            mItemId = itemId;
        }

        public void setMemo(String memo) {
            mMemo = memo;
        }

        public String getMemo() {
            return mMemo;
        }

        public void setResourceId(String resourceId) {
            mResourceId = resourceId;
        }

        public void setCreator(String creator) {
            mCreator = creator;
        }

        public HashMap<String, Object> getMetaData() {
            return mMetaData;
        }

        public void setMetaData(HashMap<String, Object> metaData) {
            mMetaData = metaData;
        }
    }

    public static class SharedItemWithUriRequest extends SharedItemRequest {
        private Uri mUri;
        private String mContentMimeType;

        public SharedItemWithUriRequest(String title) {
            super(title);
        }

        public void setUri(Uri uri) {
            mUri = uri;
        }

        public void setContentMimeType(String mimeType) {
            mContentMimeType = mimeType;
        }
    }

    public static class SharedItemWithUriListRequest extends SharedItemRequest {
        public SharedItemWithUriListRequest(String title) {
            super(title);
        }
    }

    public static class SharedItemUpdateWithUriListRequest extends SharedItemWithUriListRequest {
        public SharedItemUpdateWithUriListRequest(String itemId, String title) {
            super(title);
            setItemId(itemId);
        }
    }

    public ShareController requestShare(String spaceId, List<? extends SharedItemRequest> items, ShareResultCallback callback,
            Object option, Object extra) {
        return new ShareController();
    }

    public ShareController requestSharedItemWithUriListUpdate(String spaceId, List<? extends SharedItemRequest> items,
            ShareResultCallback callback, Object option, Object extra) {
        return new ShareController();
    }

    /** The spaces the agent holds for this account; it holds none here. */
    public List<Space> getSpaceList() {
        return new java.util.ArrayList<>();
    }

    /** The items of one space as the agent holds them; it holds none here. */
    public List<SharedItem> getSharedItemList(String spaceId) {
        return new java.util.ArrayList<>();
    }

    /** Renames a space (and sets its memo); the answer comes to the callback. */
    public boolean requestSpaceUpdate(String spaceId, String title, String memo, ShareResultCallback callback) {
        return false;
    }

    /** Syncs the space's items with the server. */
    public void requestSync(String spaceId) {
    }
}
