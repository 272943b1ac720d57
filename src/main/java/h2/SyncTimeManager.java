package h2;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import servertime.ServerTimeManager;

/**
 * The sync's clock after the device clock or time zone changed: the offset to the cloud's clock
 * that the last sync saw no longer holds, so the cloud's time is asked for again.
 */
public class SyncTimeManager {
    private static final String TAG = "SyncTimeManager";
    /** Set when the device clock changed, until the cloud's time is asked for again. */
    public static boolean sTimeChanged;

    public void updateSyncTime() {
        synchronized (SyncTimeManager.class) {
            if (!sTimeChanged) {
                return;
            }
            sTimeChanged = false;
        }
        Debugger.i(TAG, "updateSyncTime()");
        new ServerTimeManager().requestServerTime();
    }
}
