package com.samsung.android.app.notes.sync.synchronization.controllers;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import autosync.AutoSyncManager;
import j2.SyncListenerRegistry;
import t2.SyncRequest;

/**
 * Runs cloud sync requests one at a time on its own thread. A request is taken only while sync is
 * enabled (a forced one also while it is off) and possible (signed in, sync switch on); a new
 * request cancels the running one unless it says otherwise. The work of one request is the
 * SyncRun that the sync code sets.
 */
public class OldSyncController {
    private static final String TAG = "OldSyncController";

    /** What one sync request does. */
    public interface SyncRun {
        /** Runs the request; returns -1 when it went through, else the error code. */
        int run(SyncRequest request, OldSyncController controller);
    }

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private volatile boolean mEnabled = true;
    private volatile boolean mRunning;
    private volatile int mCancelReason;
    private SyncRun mSyncRun;
    public volatile SyncRequest lastRequest;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * The widget turns sync on or off only for its own sync; the sync switch keeps its state then.
     * Turning it off stops the running sync.
     */
    public void setEnabled(boolean enabled, boolean isJustForWidget, boolean byUser) {
        Debugger.i(TAG, "setEnabled() : " + enabled + ", widget " + isJustForWidget + ", user " + byUser);
        setEnabled(enabled);
        if (!enabled) {
            cancelSync(102);
        }
    }

    /**
     * The cloud settings turned the notes' sync on or off: the switch is stored (and, when the user
     * did it, that the user chose), and the controller follows it.
     */
    public void setSyncEnable(boolean enabled, boolean byUser, boolean isJustForWidget) {
        android.content.Context context = com.samsung.android.support.senl.cm.base.framework.support.BaseUtils.getApplicationContext();
        if (!isJustForWidget) {
            util.SyncUtils.setSyncEnableMode(context, enabled);
        }
        if (byUser && !isJustForWidget) {
            context.getSharedPreferences("Settings", android.content.Context.MODE_PRIVATE).edit()
                    .putBoolean("settings_userchange_syncenable", true).apply();
        }
        setEnabled(enabled, isJustForWidget, byUser);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setSyncRun(SyncRun syncRun) {
        mSyncRun = syncRun;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean canRequestSync() {
        return mEnabled && AutoSyncManager.getInstance().isSyncEnabled();
    }

    /** A forced request (type 64, the cloud settings' "sync now") runs while the controller is off. */
    private boolean canRun(SyncRequest request) {
        return (mEnabled || request.type == 64) && AutoSyncManager.getInstance().isSyncEnabled();
    }

    /** The reason the running sync was told to stop, 0 when it was not. */
    public int getCancelReason() {
        return mCancelReason;
    }

    public boolean isCancelled() {
        return mCancelReason != 0;
    }

    public void cancelSync(int reason) {
        Debugger.i(TAG, "cancelSync() : " + reason);
        if (mRunning) {
            mCancelReason = reason;
        } else {
            SyncListenerRegistry.notifyEnded(reason);
        }
    }

    /** Queues the request; returns false when sync can't run now. */
    public boolean requestSync(SyncRequest request) {
        if (!canRun(request)) {
            Debugger.i(TAG, "requestSync() : sync is not possible now");
            return false;
        }
        if (mRunning && !request.isWithoutCancel()) {
            mCancelReason = 101;
        }
        lastRequest = request;
        mExecutor.execute(() -> runRequest(request));
        return true;
    }

    private void runRequest(SyncRequest request) {
        if (!canRun(request)) {
            Debugger.i(TAG, "runRequest() : sync is not possible now");
            return;
        }
        mRunning = true;
        mCancelReason = 0;
        SyncListenerRegistry.notifyStarted();
        int result = -1;
        try {
            if (mSyncRun != null) {
                result = mSyncRun.run(request, this);
            }
        } catch (RuntimeException e) {
            Debugger.e(TAG, "runRequest() : " + e);
            result = 315;
        } finally {
            mRunning = false;
        }
        // the result stays for the settings' summary, the list's log and the cloud's settings (the last success time)
        int errorCode = isCancelled() ? mCancelReason : result;
        android.content.Context context = com.samsung.android.support.senl.cm.base.framework.support.BaseUtils.getApplicationContext();
        util.SyncUtils.setInternalLastSyncError(context, result);
        util.SyncUtils.setLastSyncError(context, errorCode);
        if (errorCode == -1) {
            util.SyncUtils.saveLongPreference(System.currentTimeMillis(), "SyncSuccessTime", "SyncSuccessTimeKey");
        }
        SyncListenerRegistry.notifyEnded(errorCode);
    }
}
