package synctime;

import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import servertime.ServerTimeManager;

/** The cloud's time for the sync: asked once on a thread, with the device's uptime it was asked at. */
public final class SyncTimeHelper {
    public static volatile long startElapsedRealtime;

    private SyncTimeHelper() {
    }

    public static void requestServerTime() {
        new ServerTimeManager().requestServerTime();
        Debugger.i("SyncTimeHelper", "[Time] requestServerTime() : " + TimeManager.getCurrentTime());
    }
}
