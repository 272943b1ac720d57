package app.soldanor;

import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import sesapi.GroupApiHolder;

/**
 * Syncs the account's shared-notebook groups with the server off the caller's thread, for devices
 * without the group service app; the callback hears the result.
 */
public class SyncRequestRunnable implements Runnable {
    private static final String TAG = "SyncRequestRunnable";
    private final GroupApi.GroupSyncResultCallback mCallback;

    public SyncRequestRunnable(GroupApi.GroupSyncResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        try {
            GroupApiHolder.getInstance().requestSync(mCallback);
        } catch (ShareException e) {
            Debugger.e(TAG, "requestSync : " + e);
        }
    }
}
