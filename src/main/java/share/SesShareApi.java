package share;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SyncOption;

/**
 * The social service's space requests of group sharing (shared notebooks), over the group-sharing
 * session. Without a connected session a request fails with the ShareException of that cause.
 */
public class SesShareApi {
    private static SesShareApi sInstance;

    public static synchronized SesShareApi getInstance() {
        if (sInstance == null) {
            sInstance = new SesShareApi();
        }
        return sInstance;
    }

    private static ShareApi api() throws ShareException {
        SesSession session = SesSession.getInstance();
        if (!session.isConnected()) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, "session is not connected");
        }
        return new ShareApi(session.getSession());
    }

    public void requestSpace(String spaceId, ShareApi.SpaceResultCallback callback) throws ShareException, NotConnectedException {
        api().requestSpace(spaceId, callback);
    }

    /** The spaces of every group of the account. */
    public void requestSpaceList(ShareApi.SpaceListResultCallback callback) throws ShareException, NotConnectedException {
        api().requestSpaceList(null, callback);
    }

    public void requestSpaceCreation(String groupId, ShareApi.SpaceRequest request, ShareApi.SpaceResultCallback callback)
            throws ShareException, NotConnectedException {
        api().requestSpaceCreation(groupId, request, callback);
    }

    public void requestSpaceUpdate(String spaceId, String title, String memo, ShareApi.SpaceResultCallback callback)
            throws ShareException, NotConnectedException {
        api().requestSpaceUpdate(spaceId, title, memo, callback);
    }

    public void requestSpaceDeletion(String spaceId, ShareApi.SpaceDeletionResultCallback callback) throws ShareException, NotConnectedException {
        api().requestSpaceDeletion(spaceId, callback);
    }

    /** Syncs the spaces and their items with the server now. */
    public static void requestShareSync(ShareApi.ShareSyncResultCallback callback) throws ShareException, NotConnectedException {
        api().requestSync(new SyncOption(SyncOption.SyncType.DELTA_SYNC, true, true), callback);
    }

    /** Syncs the spaces (not their items) with the server now. */
    public static void requestSync(ShareApi.ShareSyncResultCallback callback) throws ShareException, NotConnectedException {
        api().requestSync(new SyncOption(SyncOption.SyncType.DELTA_SYNC, true, false), callback);
    }
}
