package sharing;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import autosync.AutoSyncManager;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

/**
 * Sharing notes to shared spaces as the app asks for it: the one share controller, and the dialog
 * that the app shows when a setting stands in the way.
 */
public class ContentSharingManager {
    private static final String TAG = "ContentSharingManager";
    private static ContentSharingManager sInstance;
    public final Object controller = new ShareController();
    public SettingsDialogListener settingsDialogListener;
    public volatile String lastRequestFrom;

    public static synchronized ContentSharingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContentSharingManager();
        }
        return sInstance;
    }

    /** Asks for the shared notes to be synced; it needs the social service session. */
    public boolean requestShare(String from, boolean force) {
        Debugger.i(TAG, "requestShare() : from " + from + ", force = " + force);
        if (!AutoSyncManager.isSesAvailable(BaseUtils.getApplicationContext())) {
            return false;
        }
        lastRequestFrom = from;
        return true;
    }
}
