package com.samsung.android.support.senl.nt.base.common;

import android.content.Context;

/**
 * The notes' clock: the device clock corrected by the offset to the server clock that the last
 * sync saw, so that times written here and on other devices compare.
 */
public final class TimeManager {
    private static final TimeManager sInstance = new TimeManager();
    private static volatile long sServerOffset;

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        return sInstance;
    }

    /** Takes the server's current time, as a sync just read it, as the reference from now on. */
    public void updateSettingsUsingServer(long serverTime) {
        sServerOffset = serverTime - System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + sServerOffset;
    }

    public static long getCurrentTime(Context context) {
        return getCurrentTime();
    }

    /** A time that the pen SDK took from the device clock, on the notes' clock. */
    public static long convertSdkTimeToAppTime(long sdkTime) {
        return sdkTime + sServerOffset;
    }
}
