package sharing;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import autosync.AutoSyncManager;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.lang.ref.WeakReference;

/**
 * Sharing notes to shared spaces as the app asks for it: the one share controller, and the dialog
 * that the app shows when a setting stands in the way.
 */
public class ContentSharingManager {
    private static final String TAG = "ContentSharingManager";
    private static ContentSharingManager sInstance;
    public final Object controller = new ShareController();
    /** The same share controller, as the note list names it. */
    public final Object shareController = controller;
    public SettingsDialogListener settingsDialogListener;
    public volatile String lastRequestFrom;
    /** The screen that asked last, for the dialog that a restriction shows. */
    public volatile WeakReference<Context> activityReference;

    public static synchronized ContentSharingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContentSharingManager();
        }
        return sInstance;
    }

    /**
     * Syncs the shared notes of the space (from: its id, as a saved shared note names it) with the
     * server now; it needs the social service session.
     */
    public boolean requestShare(String from, boolean force) {
        Debugger.i(TAG, "requestShare() : from " + from + ", force = " + force);
        if (!AutoSyncManager.isSesAvailable(BaseUtils.getApplicationContext())) {
            return false;
        }
        lastRequestFrom = from;
        ((ShareController) controller).requestSync(from);
        return true;
    }

    /** Syncs the space's shared notes with the server now. */
    public boolean requestSync(String spaceId, boolean force) {
        return requestShare(spaceId, force);
    }

    /** Sends the space's changed notes up now. */
    public boolean requestUpload(String spaceId, boolean force) {
        return requestSync(spaceId, force);
    }

    /** Shared notes sync on Wi-Fi only: the app offers its settings to change that. */
    public void handleWifiOnlyRestriction() {
        WeakReference<Context> reference = activityReference;
        Context context = reference == null ? null : reference.get();
        Debugger.i(TAG, "handleWifiOnlyRestriction()");
        if (context instanceof Activity && settingsDialogListener != null) {
            settingsDialogListener.showGoToSettingsDialog(new WeakReference<>((Activity) context));
        }
    }

    public void onRestrictedNetwork() {
        handleWifiOnlyRestriction();
    }
}
