package sync;

import com.samsung.android.app.notes.sync.synchronization.controllers.OldSyncController;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;

import android.app.Activity;
import android.content.Context;

import autosync.AutoSyncManager;
import callback.AiNoticeCallback;
import j2.SyncListenerRegistry;
import t2.SyncRequest;
import util.SyncUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cloud sync of the notes as the app asks for it: whether it is on, and requests to sync now,
 * handed to the sync controller.
 */
public class SyncManager {
    private static SyncManager sInstance;
    public final OldSyncController syncController = new OldSyncController();
    /** The same controller, as the cloud settings' provider names it. */
    public final OldSyncController controller = syncController;
    /** The auto sync switch, as the cloud settings' provider sets it. */
    public final AutoSyncManager autoSyncController = AutoSyncManager.getInstance();
    public final ListenerRegistry mListenerRegistry = new ListenerRegistry();
    public final SyncRequester syncRequester = new SyncRequester();
    private final CopyOnWriteArrayList<AiNoticeCallback> mSyncStateListeners = new CopyOnWriteArrayList<>();

    /** Sync requests that the settings screens send: by the user, with or without cancelling. */
    public final class SyncRequester {
        public boolean requestSync(boolean byManual, boolean cancelRunning, boolean force) {
            SyncRequest request = new SyncRequest(cancelRunning ? 1 : 16);
            if (force) {
                // the controller runs a forced request while it is off, and stays off
                request.type = 64;
            }
            return syncController.requestSync(request);
        }
    }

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
        for (AiNoticeCallback listener : mSyncStateListeners) {
            listener.onUpdate(enabled, true);
        }
    }

    /** The settings switch of cloud sync; turning it on syncs now. */
    public void setSyncEnabled(boolean enabled) {
        setSyncEnable(enabled);
        if (enabled) {
            requestSync(null);
        }
    }

    /** Listeners of the sync switch, told when sync is turned on or off. */
    public void addListener(AiNoticeCallback listener) {
        if (listener != null) {
            mSyncStateListeners.addIfAbsent(listener);
        }
    }

    public void removeListener(AiNoticeCallback listener) {
        mSyncStateListeners.remove(listener);
    }

    /** Sync can run now: it is on and the network allows it. */
    public boolean isSyncPossibleCondition() {
        if (!isSyncEnabled() || !syncController.isEnabled()) {
            return false;
        }
        Context context = com.samsung.android.support.senl.cm.base.framework.support.BaseUtils.getApplicationContext();
        if (SyncUtils.isWiFiSyncOnly(context)) {
            return SyncUtils.isWiFiConnected(context);
        }
        return SyncUtils.isWiFiConnected(context) || SyncUtils.isDataNetworkAvailable(context);
    }

    /** Makes the controller follow the sync switch again. */
    public void updateSyncState() {
        syncController.setEnabled(isSyncEnabled());
    }

    /** Syncs when the switch and the network allow it. */
    public void updateSyncWithPreCheck() {
        updateSyncState();
        if (isSyncPossibleCondition()) {
            requestSync(null);
        }
    }

    /** The settings screen came back while a sync was still needed. */
    public void updateSyncOnResume(Activity activity) {
        updateSyncWithPreCheck();
    }

    /** Refreshes the sync state and syncs when a sync is still needed. */
    public void refreshSync(Context context) {
        updateSyncState();
        if (SyncUtils.isNeededToSync(context) && isSyncPossibleCondition()) {
            requestSync(null);
        }
    }

    /** Sync now, cancelling or letting the running sync finish. */
    public boolean startSync(boolean byManual, boolean cancelRunning) {
        return syncRequester.requestSync(byManual, cancelRunning, false);
    }

    /** Stores whether sync uses Wi-Fi only ("Settings" settings_wifi_sync_only). */
    public void setWifiOnlySync(Context context, boolean wifiOnly) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("settings_wifi_sync_only", wifiOnly).apply();
    }

    public void setWiFiSyncOnly(Context context, boolean wifiOnly) {
        setWifiOnlySync(context, wifiOnly);
    }

    /** Runs the sync that clears the server's notes once the sync task is told to (labs tool). */
    public void clearServerData() {
        syncController.requestSync(new SyncRequest(1));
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

    /** A plain background sync; the reason, when given, says in the log what asked for it. */
    public void requestSync(String reason) {
        if (reason != null) {
            android.util.Log.i("SyncManager", reason);
        }
        syncController.requestSync(new SyncRequest(1));
    }

    /** A note changed: sync it without stopping a sync that runs. */
    /** The app came to the front with sync ready: sync now. */
    public void startSync(android.content.Context context) {
        requestSync(null);
    }

    /** A sync that runs whatever the switch says (the cloud settings' "sync now"). */
    public void requestSyncByForce() {
        syncRequester.requestSync(true, true, true);
    }

    public void requestForceSync() {
        requestSyncByForce();
    }

    public void cancelSync(int reason) {
        stopSync(reason);
    }

    public boolean isSyncStopped() {
        return isIdle();
    }

    public boolean isSyncIdle() {
        return isIdle();
    }

    /** The cloud settings' network option: on (WIFI_ONLY) keeps sync to Wi-Fi. */
    public void setNetworkOption(Context context, boolean enabled) {
        setWifiOnlySync(context, enabled);
    }

    /** Something the sync carries changed: sync now. */
    public void sync() {
        requestSync(null);
    }

    /** Notes changed outside the sync: sync them when a sync is needed and can run. */
    public void refresh() {
        refreshSync(com.samsung.android.support.senl.cm.base.framework.support.BaseUtils.getApplicationContext());
    }

    /** A background sync, for the request given or a plain one. */
    public void requestBackgroundSync(SyncRequest request) {
        syncController.requestSync(request != null ? request : new SyncRequest(1));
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
