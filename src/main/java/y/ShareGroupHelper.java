package y;

import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import sesapi.GroupServiceManager;

/**
 * Joins or leaves a co-edit group for an invitation the user answered, waiting for the social
 * service agent's answer; null when none comes in time.
 */
public final class ShareGroupHelper {
    private static final long TIMEOUT_SECONDS = 30;

    private ShareGroupHelper() {
    }

    public static BooleanResult joinGroup(String groupId) throws ShareException, NotConnectedException {
        CompletableFuture<BooleanResult> future = new CompletableFuture<>();
        GroupServiceManager.getGroupApi().requestGroupInvitationAcceptance(groupId, future::complete);
        try {
            return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    public static BooleanResult leaveGroup(String groupId) throws ShareException, NotConnectedException {
        return GroupServiceManager.requestLeaveSync(groupId);
    }
}
