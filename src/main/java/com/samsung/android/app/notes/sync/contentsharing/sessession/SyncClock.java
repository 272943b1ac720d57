package com.samsung.android.app.notes.sync.contentsharing.sessession;

import com.samsung.android.support.senl.nt.base.common.TimeManager;

import servertime.ServerTimeManager;

/** The cloud's time as the sync reads it, and the request that corrects the device's time by it. */
public final class SyncClock {
    private SyncClock() {
    }

    public static long getServerTime() {
        return TimeManager.getCurrentTime();
    }

    /** Asks the cloud for its time again. */
    public static void refresh() {
        new ServerTimeManager().requestServerTime();
    }
}
