/*
 * Lazily builds one process-wide wrapper whose wake-lock, thermal-status, sleep, wake and
 * interactivity calls all go to an implementation that a factory picks from the device type.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.sem.os.AbsPowerManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.os.PowerManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class PowerManagerCompat {

    private static final String TAG = "PowerManagerCompat";
    private static PowerManagerCompat sInstance;
    /**
     * Set once by the private constructor; every public method forwards to it.
     */
    private AbsPowerManagerCompatImplFactory.IPowerManagerCompatImpl mImpl;

    private PowerManagerCompat(AbsPowerManagerCompatImplFactory.IPowerManagerCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the first caller's
     * application context is used, and later context arguments are ignored.
     */
    public static synchronized PowerManagerCompat getInstance(Context context) {
        if (sInstance == null) {
            PowerManagerCompatImplFactory factory = new PowerManagerCompatImplFactory();
            sInstance = new PowerManagerCompat(factory.create(DeviceInfo.getDeviceType(), context.getApplicationContext()));
        }
        return sInstance;
    }

    /**
     * Acquires a wake lock with the given tag and timeout.
     */
    public void acquireWakeLock(String tag, long timeout) {
        // Tag and timeout are passed through unchanged; how they are applied is up to the
        // implementation.
        mImpl.acquireWakeLock(tag, timeout);
    }

    /**
     * This method is able to obtain the current thermal status.
     */
    public int getCurrentThermalStatus() {
        return mImpl.getCurrentThermalStatus();
    }

    public boolean goToSleep(long time) {
        return mImpl.goToSleep(time);
    }

    public boolean isInteractive() {
        return mImpl.isInteractive();
    }

    /**
     * This method is for releasing WakeLock.
     */
    public void releaseWakeLock() {
       mImpl.releaseWakeLock();
    }

    public boolean wakeUp(long time, int reason) {
        return mImpl.wakeUp(time, reason);
    }
}
