package sesapi;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The social service's group requests of co-edit, over the co-edit session. Without a connected
 * session a request fails with the ShareException of that cause.
 */
public class GroupServiceManager {
    private static final long TIMEOUT_SECONDS = 30;

    public static GroupApi getGroupApi() throws ShareException {
        SessionManager sessionManager = SessionManager.getInstance();
        if (!sessionManager.isConnected()) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, "session is not connected");
        }
        return new GroupApi(sessionManager.getSession());
    }

    /** Leaves the group and waits for the agent's answer; null when none comes in time. */
    public static BooleanResult requestLeaveSync(String groupId) throws ShareException, NotConnectedException {
        CompletableFuture<BooleanResult> future = new CompletableFuture<>();
        getGroupApi().requestLeave(groupId, future::complete);
        try {
            return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
