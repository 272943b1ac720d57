package sync;

import com.samsung.android.app.notes.sync.synchronization.controllers.OldSyncController;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;

import autosync.AutoSyncManager;
import j2.SyncListenerRegistry;
import t2.SyncRequest;

/**
 * Cloud sync of the notes as the app asks for it: whether it is on, and requests to sync now,
 * handed to the sync controller.
 */
public class SyncManager {
    private static SyncManager sInstance;
    public final OldSyncController syncController = new OldSyncController();
    public final ListenerRegistry mListenerRegistry = new ListenerRegistry();

    /** The screens' listeners of cloud sync progress. */
    public static final class ListenerRegistry {
        public void addListener(SyncProgressListener listener) {
            SyncListenerRegistry.addListener(listener);
        }

        public void removeListener(SyncProgressListener listener) {
            SyncListenerRegistry.removeListener(listener);
        }
    }

    public static synchronized SyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new SyncManager();
        }
        return sInstance;
    }

    public boolean isSyncEnabled() {
        return AutoSyncManager.getInstance().isSyncEnabled();
    }

    public boolean isEnabled() {
        return isSyncEnabled();
    }

    /** The user turned sync on or off. */
    public void setSyncEnable(boolean enabled) {
        AutoSyncManager.getInstance().setAutoSyncEnabled(enabled);
        syncController.setEnabled(enabled);
        if (!enabled) {
            syncController.cancelSync(102);
        }
    }

    public void setAutoSync(boolean enabled) {
        setSyncEnable(enabled);
    }

    public boolean isIdle() {
        return !syncController.isRunning();
    }

    public boolean isSyncing() {
        return syncController.isRunning();
    }

    public void requestSync() {
        requestSync(null);
    }

    /** A null request is a plain background sync. */
    public void requestSync(SyncRequest request) {
        syncController.requestSync(request != null ? request : new SyncRequest(1));
    }

    /** A note changed: sync it without stopping a sync that runs. */
    /** The app came to the front with sync ready: sync now. */
    public void startSync(android.content.Context context) {
        requestSync(null);
    }

    public void requestSyncByModification() {
        syncController.requestSync(new SyncRequest(16));
    }

    public void stopSync(int reason) {
        syncController.cancelSync(reason);
    }

    public void registerSyncProgressListener(SyncProgressListener listener) {
        SyncListenerRegistry.addListener(listener);
    }

    public void unregisterSyncProgressListener(SyncProgressListener listener) {
        SyncListenerRegistry.removeListener(listener);
    }
}
