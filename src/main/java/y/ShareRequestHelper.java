package y;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SyncOption;

import java.util.List;

/**
 * Requests to the social service's share API over the co-edit session. Without a connected session
 * there is no API to ask, and a request fails with the ShareException of that cause.
 */
public class ShareRequestHelper {
    public static final Object LOCK = new Object();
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
        return getApi().requestSharedItemWithUriListUpdate(spaceId, requests, callback, option, extra);
    }

    public void requestSpaceUpdate(String spaceId, String title, String memo, ShareApi.SpaceResultCallback callback) throws ShareException {
        try {
            getApi().requestSpaceUpdate(spaceId, title, memo, callback);
        } catch (NotConnectedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }
}
