package y;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SyncOption;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceResult;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import sesapi.FutureSpaceCallback;

/**
 * Requests to the social service's share API over the co-edit session. Without a connected session
 * there is no API to ask, and a request fails with the ShareException of that cause.
 */
public class ShareRequestHelper {
    public static final Object LOCK = new Object();
    private static final long TIMEOUT_SECONDS = 30;
    private static ShareRequestHelper sInstance;

    public static synchronized ShareRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ShareRequestHelper();
        }
        return sInstance;
    }

    public static ShareApi getApi() throws ShareException {
        SessionManager sessionManager = SessionManager.getInstance();
        if (!sessionManager.isConnected()) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, "session is not connected");
        }
        return new ShareApi(sessionManager.getSession());
    }

    public static ShareApi getShareApi() throws ShareException {
        return getApi();
    }

    /** A new shared note is first written on this device, so it can't be made without room there. */
    public static boolean isStorageFull() {
        return !StorageUtils.isAvailableMinimumMemory();
    }

    /**
     * Moves the space in or out of stand-alone and, when a title is given, renames it, waiting for
     * the agent's answer; null when the request was not sent or no answer came in time.
     */
    public static SpaceResult requestSpaceUpdateSync(String spaceId, Boolean standAlone, String title)
            throws ShareException, NotConnectedException {
        CompletableFuture<SpaceResult> future = new CompletableFuture<>();
        if (getApi().requestSpaceUpdate(spaceId, standAlone, new FutureSpaceCallback(future)) != 1) {
            return null;
        }
        SpaceResult result = waitFor(future);
        if (result == null || result.getStatus().getCode() != 1 || title == null) {
            return result;
        }
        CompletableFuture<SpaceResult> renamed = new CompletableFuture<>();
        getApi().requestSpaceUpdate(spaceId, title, "", new FutureSpaceCallback(renamed));
        return waitFor(renamed);
    }

    private static SpaceResult waitFor(CompletableFuture<SpaceResult> future) {
        try {
            return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** Makes the space's shared items current before they are read: the agent syncs them now. */
    public static void prepareSpace(String spaceId) throws ShareException {
        requestSync(spaceId);
    }

    /** Asks the agent to sync the shared spaces and items with the server now. */
    public static void requestSync(String spaceId) throws ShareException {
        try {
            getApi().requestSync(new SyncOption(SyncOption.SyncType.DELTA_SYNC, true, true), null);
        } catch (NotConnectedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    public ShareApi.ShareController requestSharedItemWithUriListUpdate(String spaceId, List<? extends ShareApi.SharedItemRequest> requests,
            ShareApi.ShareResultCallback callback, Object option, Object extra) throws ShareException {
        try {
            return getApi().requestSharedItemWithUriListUpdate(spaceId, requests, callback, option, extra);
        } catch (NotConnectedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    /** Asks the agent for the group's spaces; the callback gets them. */
    public void requestSpaceList(String groupId, ShareApi.SpaceListResultCallback callback) throws ShareException {
        try {
            getApi().requestSpaceList(groupId, callback);
        } catch (NotConnectedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    public void requestSpaceUpdate(String spaceId, String title, String memo, ShareApi.SpaceResultCallback callback) throws ShareException {
        try {
            getApi().requestSpaceUpdate(spaceId, title, memo, callback);
        } catch (NotConnectedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }
}
