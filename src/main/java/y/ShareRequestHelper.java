package y;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;

import java.util.List;

/**
 * Requests to the social service's share API over the co-edit session. Without a connected session
 * a request fails with the ShareException of its cause.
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
        try {
            return new ShareApi(SessionManager.getInstance().getSession());
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_AUTHORIZED_EXCEPTION, e.getMessage());
        } catch (com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SUPPORTED_API_EXCEPTION, e.getMessage());
        }
    }

    /** Asks the agent to sync the space's items with the server now; throws when it can't be asked. */
    public static void requestSync(String spaceId) throws ShareException {
        getApi().requestSync(spaceId);
    }

    public ShareApi.ShareController requestSharedItemWithUriListUpdate(String spaceId, List<? extends ShareApi.SharedItemRequest> requests,
            ShareApi.ShareResultCallback callback, Object option, Object extra) throws ShareException {
        return getApi().requestSharedItemWithUriListUpdate(spaceId, requests, callback, option, extra);
    }

    public boolean requestSpaceUpdate(String spaceId, String title, String memo, ShareApi.ShareResultCallback callback) throws ShareException {
        return getApi().requestSpaceUpdate(spaceId, title, memo, callback);
    }
}
