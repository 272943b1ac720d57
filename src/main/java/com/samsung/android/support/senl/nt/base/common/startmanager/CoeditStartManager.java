package com.samsung.android.support.senl.nt.base.common.startmanager;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;

/** Class for coedit start control*/
@SuppressWarnings("unused")
public class CoeditStartManager {
    /**
     * sFinalBlockTime is static, so every caller shares one block; instances add nothing to it.
     */
    private static final String TAG = "CoeditStartManager";
    /** time(ms) until which starting coedit is blocked */
    private static long sFinalBlockTime = 0L;
    
    private static CoeditStartManager sInstance;
    
    private CoeditStartManager() {
        // nothing
    }
    
    /**
     * Check whether to start coedit
     * @return result
     */
    public static boolean canStartCoedit() {
        // sFinalBlockTime is an absolute wall-clock time in ms, not a duration. At exactly that
        // time coedit may start again, and the default 0 never blocks.
        if (System.currentTimeMillis() < sFinalBlockTime) {
            LoggerBase.w(TAG, "canStartSync() : false, blockTime = " + sFinalBlockTime);
            return false;
        }
        return true;
    }
    
    /**
     * get CoeditStartManager
     *
     * @return CoeditStartManager instance
     */
    public static synchronized CoeditStartManager getInstance() {
        if (sInstance == null) {
            sInstance = new CoeditStartManager();
        }
        return sInstance;
    }
    
    /**
     * Set final block time to prevent starting coedit
     * @param blockTime Block time(ms) to start sync
     */
    public static void setFinalBlockTimeToStartSync(long blockTime) {
        // This overwrites any earlier block rather than extending it. A past time or 0 lifts the
        // block at once.
        sFinalBlockTime = blockTime;
        LoggerBase.i(TAG, "setFinalBlockTimeToStartSync() : blockTime = " + blockTime);
    }
    
    /**
     * Triggers a request to stop coEdit download by Smart Switch
     * @param listener see {@link SyncProgressListener}
     */
    public void stopCoeditDownload(SyncProgressListener listener) {
        LoggerBase.i(TAG, "stopSync()");
        // for Smart Switch
        PostLaunchManager.getInstance().executeBaseLogic(301);
        // The base logic call just above runs on every stop request, before the sync contract is
        // fetched.
        RequestToSyncManager.getInstance().getRequestSyncContract().stopCoeditDownloadBySmartSwitch(listener);
    }
}
