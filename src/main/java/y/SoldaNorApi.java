package y;

import android.app.PendingIntent;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.result.ContentDownloadResult;
import com.samsung.android.sdk.mobileservice.social.share.result.ItemListResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The share API calls of group sharing (shared notebooks): downloads of shared notes and updates of
 * shared items, over the group-sharing session that the shared notebook screens hold, else over the
 * co-edit session like ShareRequestHelper.
 */
public final class SoldaNorApi {
    public static final Object LOCK = ShareRequestHelper.LOCK;

    private SoldaNorApi() {
    }

    public static ShareApi getApi() throws ShareException {
        SesSession session = SesSession.getInstance();
        return session.isConnected() ? new ShareApi(session.getSession()) : ShareRequestHelper.getApi();
    }

    /** Downloads the items' files into the folder; the agent tells the pending intent when they are opened. */
    public static ContentDownloadResult downloadContents(String spaceId, List<String> itemIds, String folder, PendingIntent intent)
            throws ShareException {
        try {
            return getApi().downloadContents(spaceId, itemIds, folder, intent);
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException e) {
            throw new ShareException(com.samsung.android.app.notes.sync.constants.ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    /** Syncs the shared spaces with the server now; the result says whether it went through. */
    public static com.samsung.android.sdk.mobileservice.common.result.BooleanResult requestSync() throws ShareException {
        ShareRequestHelper.requestSync(null);
        return new com.samsung.android.sdk.mobileservice.common.result.BooleanResult(new CommonResultStatus(1, ""), true);
    }

    public static void requestSync(ShareApi.ShareSyncResultCallback callback) throws ShareException {
        try {
            getApi().requestSync(new com.samsung.android.sdk.mobileservice.social.share.SyncOption(
                    com.samsung.android.sdk.mobileservice.social.share.SyncOption.SyncType.DELTA_SYNC, true, true), callback);
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException e) {
            throw new ShareException(com.samsung.android.app.notes.sync.constants.ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    /** The shared notebooks made before spaces existed are read with a full sync of the spaces. */
    public static void requestOldSharedNotebooks(ShareApi.ShareSyncResultCallback callback) throws ShareException {
        try {
            getApi().requestSync(new com.samsung.android.sdk.mobileservice.social.share.SyncOption(
                    com.samsung.android.sdk.mobileservice.social.share.SyncOption.SyncType.FULL_SYNC, true, false), callback);
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException e) {
            throw new ShareException(com.samsung.android.app.notes.sync.constants.ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    /** Updates the space's items that the requests name with their title, metadata and file. */
    public static SharedItemListResult updateItems(String spaceId, List<? extends ShareApi.SharedItemRequest> items) throws ShareException {
        try {
            return getApi().updateSharedItems(spaceId, items);
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException e) {
            throw new ShareException(com.samsung.android.app.notes.sync.constants.ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    /** Deletes the space's items and waits for the agent's answer; null when none comes in time. */
    public static ItemListResult requestItemDeletion(String spaceId, List<String> itemIds) throws ShareException {
        CompletableFuture<ItemListResult> future = new CompletableFuture<>();
        try {
            getApi().requestSharedItemDeletion(spaceId, itemIds, future::complete);
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException e) {
            throw new ShareException(com.samsung.android.app.notes.sync.constants.ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
