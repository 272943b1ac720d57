package com.samsung.android.support.senl.nt.base.common.startmanager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;

/** Class for sync start control*/
@SuppressWarnings("unused")
public class SyncStartManager {
    private static final String TAG = "SyncStartManager";
    /** time(ms) until which starting sync is blocked */
    private static long sFinalBlockTime = 0L;
    
    private static SyncStartManager sInstance;
    
    private SyncStartManager() {
        // nothing
    }
    
    /**
     * Check whether to start sync
     * @return result
     */
    public static boolean canStartSync() {
        // Start is blocked only while now is before the absolute time in ms. At that time it is
        // allowed, and the default 0 never blocks.
        if (System.currentTimeMillis() < sFinalBlockTime) {
            LoggerBase.w(TAG, "canStartSync() : false, blockTime = " + sFinalBlockTime);
            return false;
        }
        return true;
    }
    
    /**
     * get SyncStartManager
     *
     * @return SyncStartManager instance
     */
    public static synchronized SyncStartManager getInstance() {
        if (sInstance == null) {
            sInstance = new SyncStartManager();
        }
        return sInstance;
    }
    
    /**
     * Set final block time to prevent starting sync
     * @param blockTime Block time(ms) to start sync
     */
    public static void setFinalBlockTimeToStartSync(long blockTime) {
        // This overwrites the static block time shared by all callers. To block for 5 s, pass
        // System.currentTimeMillis() + 5000.
        sFinalBlockTime = blockTime;
        LoggerBase.i(TAG, "setFinalBlockTimeToStartSync() : blockTime = " + blockTime);
    }
    
    /** Triggers a request to stop sync by Smart Switch */
    public void stopSync(SyncProgressListener sync) {
        LoggerBase.i(TAG, "stopSync()");
        // for Smart Switch
        RequestToSyncManager.getInstance().stopSyncBySmartSwitch(sync);
    }
}
