/*
 * Stand-in for the mobile service (account social) SDK's share requests to its agent app
 * (SeMobileServiceAgent): over a connected session it lists, reads, creates, renames and deletes
 * the notebooks (spaces) of the account's groups and lists the items in them, shares items to them
 * with the note file each one names, updates and deletes items, syncs, and downloads the items' note
 * files (the agent holds what its server handed on); any request without a connected session is refused.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.net.Uri;

import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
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

        public Uri getUri() {
            return mUri;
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

    /** The title prefix of a stand-alone notebook. */
    private static final String STANDALONE_PREFIX = "Group://Standalone ";
    /** The server's code for a notebook that the account does not hold, or may not change. */
    private static final int ERROR_SPACE_NOT_FOUND = 112600;

    private static NotConnectedException notConnected() {
        return new NotConnectedException("mobile service agent not connected");
    }

    /** The agent the session is open with; a closed session is refused as the SDK does. */
    private SeMobileServiceAgent spaceAgent() throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        return SeMobileServiceAgent.get();
    }

    /** The notebook as the agent holds it; a notebook it does not hold answers a failure. */
    private static SpaceResult spaceResult(Space space) {
        return new SpaceResult(new CommonResultStatus(space != null ? CommonResultStatus.SUCCESS : ERROR_SPACE_NOT_FOUND, ""), space);
    }

    private static void answer(SpaceResultCallback callback, Space space) {
        if (callback != null) {
            callback.onResult(spaceResult(space));
        }
    }

    public void requestSpace(String spaceId, SpaceResultCallback callback) throws NotConnectedException {
        answer(callback, spaceAgent().getSpace(spaceId));
    }

    /** A new notebook in the group; a group the account is not in answers a failure. */
    public void requestSpaceCreation(String groupId, SpaceRequest request, SpaceResultCallback callback)
            throws NotConnectedException {
        answer(callback, spaceAgent().createSpace(groupId, request.getTitle()));
    }

    /** Only the group's leader deletes its notebook. */
    public void requestSpaceDeletion(String spaceId, SpaceDeletionResultCallback callback) throws NotConnectedException {
        boolean deleted = spaceAgent().deleteSpace(spaceId);
        if (callback != null) {
            callback.onResult(new BooleanResult(new CommonResultStatus(deleted ? CommonResultStatus.SUCCESS : ERROR_SPACE_NOT_FOUND, ""),
                    deleted));
        }
    }

    /** The notebooks of the group, or of every group of the account when groupId is null. */
    public void requestSpaceList(String groupId, SpaceListResultCallback callback) throws NotConnectedException {
        java.util.List<Space> spaces = new java.util.ArrayList<>();
        for (Space space : spaceAgent().getSpaces()) {
            if (groupId == null || groupId.equals(space.getGroupId())) {
                spaces.add(space);
            }
        }
        if (callback != null) {
            callback.onResult(new SpaceListResult(new CommonResultStatus(CommonResultStatus.SUCCESS, ""), spaces));
        }
    }

    public void requestSpaceUpdate(String spaceId, String title, String memo, SpaceResultCallback callback)
            throws NotConnectedException {
        answer(callback, spaceAgent().renameSpace(spaceId, title));
    }

    /**
     * Moves the notebook in or out of stand-alone (a single co-edited note, whose title carries
     * the stand-alone prefix). Returns 1 when the request was sent.
     */
    public int requestSpaceUpdate(String spaceId, boolean standAlone, SpaceResultCallback callback)
            throws NotConnectedException {
        SeMobileServiceAgent agent = spaceAgent();
        Space space = agent.getSpace(spaceId);
        if (space != null) {
            String title = space.getTitle() == null ? "" : space.getTitle();
            boolean isStandAlone = title.startsWith(STANDALONE_PREFIX);
            if (standAlone && !isStandAlone) {
                space = agent.renameSpace(spaceId, STANDALONE_PREFIX + title);
            } else if (!standAlone && isStandAlone) {
                space = agent.renameSpace(spaceId, title.substring(STANDALONE_PREFIX.length()));
            }
        }
        answer(callback, space);
        return 1;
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
     * Shares the items to the space: the agent keeps each as a new item of the space, with the file that
     * an item sent with a uri names, and answers with them (items sent with a resource list come back as
     * such); with no session connected each is refused.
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
        java.util.List<SharedItemRequest> refused = connected ? new java.util.ArrayList<>() : new java.util.ArrayList<>(items);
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
                // The account that shares the item owns it.
                item = new SharedItem(itemId, spaceId, request.getTitle(), request.mMemo, SeMobileServiceAgent.get().getAccountId(), null,
                        now, now, request.getMetaData());
            }
            Uri uri = request instanceof SharedItemWithUriRequest ? ((SharedItemWithUriRequest) request).getUri() : null;
            if (uri == null) {
                com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.receiveItem(item);
            } else {
                // The agent reads the note's file through the uri the app granted it; a file it can't read refuses the item.
                try {
                    com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.receiveItem(item, uri);
                } catch (java.io.IOException | RuntimeException e) {
                    refused.add(request);
                    continue;
                }
            }
            shared.add(item);
        }
        com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus status = connected
                ? new com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus(
                        com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus.SUCCESS, "")
                : com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus.notConnected();
        if (withUriList) {
            callback.onResult(new com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListWithUriListResult(status,
                    sharedWithUriList, (java.util.List<SharedItemWithUriListRequest>) (java.util.List<?>) refused));
        } else {
            callback.onResult(new com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult(status, shared, refused));
        }
        return new ShareController();
    }

    /** Updates the space's items (their titles and details); the agent answers with those updated and those refused. */
    public ShareController requestSharedItemWithUriListUpdate(String spaceId, java.util.List<? extends SharedItemRequest> items,
            ShareResultCallback callback, Object option, Object extra) throws NotConnectedException {
        com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult result = spaceAgent().updateItems(spaceId, items);
        if (callback != null) {
            callback.onResult(result);
        }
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

    /** Updates the space's items that the requests name (by item id) with their title, metadata and file. */
    public com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult updateSharedItems(String spaceId,
            java.util.List<? extends SharedItemRequest> requests) throws NotConnectedException {
        if (mSession == null || !mSession.isConnected()) {
            throw notConnected();
        }
        return com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.get().updateItems(spaceId, requests);
    }
}
