/*
 * Forwards group requests to the social service's GroupApi. Each call builds a new GroupApi on
 * SesSession's current session, after checking that the session is connected, and passes the
 * caller's callback along. Invitation accept and reject first pass a Wi-Fi-only check. Results
 * reach the caller only through callbacks, so every method returns before the service answers.
 * Only requestSync maps a NotConnectedException to the disconnected-session ShareException; the
 * other methods pass it on.
 */
package sesapi;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationResult;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import util.SyncUtils;

/**
 * The social service's group requests of group sharing (shared notebooks), over the group-sharing
 * session. Without a connected session a request fails with the ShareException of that cause.
 */
public class GroupApiHolder {
    /**
     * Created on first use by getInstance; only the instance methods need it.
     */
    private static GroupApiHolder sInstance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized GroupApiHolder getInstance() {
        if (sInstance == null) {
            sInstance = new GroupApiHolder();
        }
        return sInstance;
    }

    /**
     * Returns a new GroupApi on each call, bound to whatever session SesSession holds at that
     * moment.
     */
    public static GroupApi getGroupApi() throws ShareException {
        SesSession session = SesSession.getInstance();
        // Checked before the API is built, so a disconnected session fails here with
        // FAIL_NOT_SESSION_CONNECTED_EXCEPTION without reaching the service.
        if (!session.isConnected()) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, "session is not connected");
        }
        return new GroupApi(session.getSession());
    }

    /** Joining or refusing a group is refused while shared notes sync over Wi-Fi only. */
    private static GroupApi getGroupApiForInvitation() throws ShareException {
        // Checked before the session, so when shared notes are Wi-Fi-only and the session is also
        // disconnected, the caller gets the Wi-Fi-only error.
        if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION, "invitation request failed - wifi only");
        }
        return getGroupApi();
    }

    public static void acceptInvitation(String groupId, GroupApi.GroupResultCallback<BooleanResult> callback)
            throws ShareException, NotConnectedException {
        // The callback receives the acceptance's BooleanResult later; a ShareException from either
        // check is thrown before any request is sent.
        getGroupApiForInvitation().requestGroupInvitationAcceptance(groupId, callback);
    }

    public static void rejectInvitation(String groupId, GroupApi.GroupResultCallback<BooleanResult> callback)
            throws ShareException, NotConnectedException {
        getGroupApiForInvitation().requestGroupInvitationRejection(groupId, callback);
    }

    /** Asks the agent to read the group's members from the server again. */
    public static void updateMembers(String groupId) throws ShareException, NotConnectedException {
        // Takes no callback, so the caller learns nothing of when or whether the member sync
        // finishes.
        getGroupApi().requestGroupMemberSync(groupId);
    }

    /** Syncs the groups of the account with the server now. */
    public void requestSync(GroupApi.GroupSyncResultCallback callback) throws ShareException {
        try {
            // NotConnectedException can still come from the service call after the isConnected
            // check has passed.
            getGroupApi().requestSync(callback);
        } catch (NotConnectedException e) {
            // Maps it to the same code as the disconnected-session check, so callers of
            // requestSync handle a single exception type.
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getMessage());
        }
    }

    public void requestGroupCreation(GroupApi.GroupRequest request, GroupApi.InvitationRequest invitationRequest,
            GroupApi.GroupResultCallback<GroupInvitationResult> callback)
            throws ShareException, NotConnectedException, NotSupportedApiException, NotAuthorizedException {
        // Every service exception, including NotSupportedApiException and NotAuthorizedException,
        // passes straight to the caller.
        getGroupApi().requestGroupCreation(request, invitationRequest, callback);
    }

    public void requestGroupDeletion(String groupId, GroupApi.GroupResultCallback<BooleanResult> callback)
            throws ShareException, NotConnectedException {
        getGroupApi().requestGroupDeletion(groupId, callback);
    }

    public void requestLeave(String groupId, GroupApi.GroupResultCallback<BooleanResult> callback)
            throws ShareException, NotConnectedException {
        getGroupApi().requestLeave(groupId, callback);
    }
}
