package com.samsung.android.app.notes.sync;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import autosync.AutoSyncManager;
import sync.SyncManager;

/**
 * Cloud sync as the app starts it: made once with the app's context, initialized once the app's
 * contracts are in place, and told when the account or sync mode changes.
 */
public class SyncController {
    private static final String TAG = "SyncController";
    private static SyncController sInstance;
    public final Context context;
    public final Context mContext;
    private volatile boolean mInitialized;

    private SyncController(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public static synchronized SyncController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SyncController(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void initialize() {
        mInitialized = true;
        updateSyncMode();
        Debugger.i(TAG, "initialize()");
    }

    /** The controller runs requests only while cloud sync is on. */
    public void updateSyncMode() {
        SyncManager.getInstance().syncController.setEnabled(AutoSyncManager.getInstance().isSyncEnabled());
    }
}
