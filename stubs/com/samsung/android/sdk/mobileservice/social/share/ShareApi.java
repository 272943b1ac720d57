/*
 * Stand-in for the mobile service (account social) SDK's share requests to its agent app
 * (SeMobileServiceAgent): over a connected session it lists the notebooks (spaces) of the groups
 * the account joined and the items in them, shares items to them, deletes items, syncs, and
 * downloads the items' note files (the agent holds what its server handed on); the other requests
 * are refused, as without a connected session.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.net.Uri;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceListResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceResult;

import java.util.HashMap;

/** Space and item requests go to the agent app; with no session connected each one is refused. */
public class ShareApi {
    private final SeMobileServiceSession mSession;

    public ShareApi(SeMobileServiceSession session) {
        mSession = session;
    }

    public interface SpaceResultCallback {
        void onResult(SpaceResult result);
    }

    public interface SpaceListResultCallback {
        void onResult(SpaceListResult result);
    }

    public interface ShareSyncResultCallback {
        void onResult(BooleanResult result);
    }

    public interface SpaceDeletionResultCallback {
        void onResult(BooleanResult result);
    }

    public interface ShareResultCallback<T> {
        void onResult(T result);
    }

    public interface ShareStatusListener {
        void onProgress(String itemId, long current, long total);
    }

    /** The handle of a share request, which takes its upload progress listener. */
    public static class ShareController {
        private ShareStatusListener mListener;

        public void setShareStatusListener(ShareStatusListener listener) {
            mListener = listener;
        }
    }

    public static class SharedItemRequest {
        private String mTitle;
        private String mMemo;
        private HashMap<String, Object> mMetaData;

        private String mItemId;

        public String getItemId() {
            return mItemId;
        }

        public void setItemId(String itemId) {
            mItemId = itemId;
        }

        public SharedItemRequest(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setMemo(String memo) {
            mMemo = memo;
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
        private String mResourceId;
        private String mCreator;

        public SharedItemWithUriListRequest(String title) {
            super(title);
        }

        public void setCreator(String creator) {
            mCreator = creator;
        }

        public void setResourceId(String resourceId) {
            mResourceId = resourceId;
        }
    }

    public static class SharedItemUpdateWithUriListRequest extends SharedItemWithUriListRequest {
        private final String mItemId;

        public SharedItemUpdateWithUriListRequest(String itemId, String title) {
            super(title);
            mItemId = itemId;
            setItemId(itemId);
        }

        @Override
        public String getItemId() {
            return mItemId;
        }
    }

    public static class SpaceRequest {
        private final String mTitle;
        private boolean mStandAlone;

        public SpaceRequest(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setStandAlone(boolean standAlone) {
            mStandAlone = standAlone;
        }
    }

    public static class SpaceWithUriRequest extends SpaceRequest {
        public SpaceWithUriRequest(String title) {
            super(title);
        }
    }

    private static NotConnectedException notConnected() {
        return new NotConnectedException("mobile service agent not connected");
    }

    public void requestSpace(String spaceId, SpaceResultCallback callback) throws NotConnectedException {
        throw notConnected();
    }

    public void requestSpaceCreation(String groupId, SpaceRequest request, SpaceResultCallback callback)
            throws NotConnectedException {
        throw notConnected();
    }

    public void requestSpaceDeletion(String spaceId, SpaceDeletionResultCallback callback) throws NotConnectedException {
        throw notConnected();
    }

    public void requestSpaceList(String groupId, SpaceListResultCallback callback) throws NotConnectedException {
        throw notConnected();
    }

    public void requestSpaceUpdate(String spaceId, String title, String memo, SpaceResultCallback callback)
            throws NotConnectedException {
        throw notConnected();
    }

    /** Returns 1 when the request was sent. */
    public int requestSpaceUpdate(String spaceId, boolean standAlone, SpaceResultCallback callback)
            throws NotConnectedException {
        throw notConnected();
    }

    public void requestSync(SyncOption syncOption, ShareSyncResultCallback callback) throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        if (callback != null) {
            callback.onResult(new BooleanResult(new com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus(1, ""), true));
        }
    }

    /**
     * Shares the items to the space: the agent keeps each as a new item of the space and answers with
     * them (items sent with a resource list come back as such); with no session connected each is refused.
     */
    @SuppressWarnings("unchecked")
    public ShareController requestShare(String spaceId, java.util.List<? extends SharedItemRequest> items, ShareResultCallback callback,
            Object option, Object extra) {
        boolean connected = mSession != null && mSession.isConnected();
        java.util.List<SharedItem> shared = new java.util.ArrayList<>();
        java.util.List<SharedItemWithUriList> sharedWithUriList = new java.util.ArrayList<>();
        boolean withUriList = !items.isEmpty();
        for (SharedItemRequest request : items) {
            withUriList &= request instanceof SharedItemWithUriListRequest;
        }
        for (SharedItemRequest request : items) {
            if (!connected) {
                break;
            }
            long now = System.currentTimeMillis();
            String itemId = "item-" + java.util.UUID.randomUUID();
            SharedItem item;
            if (request instanceof SharedItemWithUriListRequest) {
                SharedItemWithUriListRequest listRequest = (SharedItemWithUriListRequest) request;
                SharedItemWithUriList listItem = new SharedItemWithUriList(itemId, spaceId, request.getTitle(), listRequest.mCreator,
                        now, now, request.getMetaData());
                sharedWithUriList.add(listItem);
                item = new SharedItem(itemId, spaceId, request.getTitle(), request.mMemo, listRequest.mCreator, listRequest.mResourceId,
                        now, now, request.getMetaData());
            } else {
                item = new SharedItem(itemId, spaceId, request.getTitle(), request.mMemo, null, null, now, now, request.getMetaData());
            }
            shared.add(item);
            com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.receiveItem(item);
        }
        com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus status = connected
                ? new com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus(
                        com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus.SUCCESS, "")
                : com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus.notConnected();
        java.util.List<SharedItemRequest> refused = connected ? new java.util.ArrayList<>() : new java.util.ArrayList<>(items);
        if (withUriList) {
            callback.onResult(new com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListWithUriListResult(status,
                    sharedWithUriList, (java.util.List<SharedItemWithUriListRequest>) (java.util.List<?>) refused));
        } else {
            callback.onResult(new com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult(status, shared, refused));
        }
        return new ShareController();
    }

    public ShareController requestSharedItemWithUriListUpdate(String spaceId, java.util.List<? extends SharedItemRequest> items,
            ShareResultCallback callback, Object option, Object extra) {
        return new ShareController();
    }

    /** Deletes the space's items; the agent answers with those deleted and those refused. */
    public void requestSharedItemDeletion(String spaceId, java.util.List<String> itemIds,
            ShareResultCallback<com.samsung.android.sdk.mobileservice.social.share.result.ItemListResult> callback) throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        callback.onResult(com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.get().deleteItems(spaceId, itemIds));
    }

    /** The spaces the agent holds for this account: the notebooks of the groups it joined. */
    public java.util.List<Space> getSpaceList() throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        return com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.get().getSpaces();
    }

    /** The items of one space as the agent holds them. */
    public java.util.List<SharedItem> getSharedItemList(String spaceId) throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        return com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.get().getItems(spaceId);
    }

    /**
     * Downloads the items' note files into the folder; the agent would tell the pending intent when
     * the user opens an added item from its notification.
     */
    public com.samsung.android.sdk.mobileservice.social.share.result.ContentDownloadResult downloadContents(String spaceId,
            java.util.List<String> itemIds, String folder, android.app.PendingIntent intent) throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        return com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.get().downloadContents(spaceId, itemIds, folder);
    }
}
