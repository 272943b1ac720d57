/*
 * Tells whether the device is in emergency mode through a lazily built singleton. Its
 * implementation is chosen once, from DeviceInfo.getDeviceType(), by
 * EmergencyManagerCompatImplFactory.
 */
package com.samsung.android.support.senl.cm.base.framework.emergencymode;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.sem.emergencymode.AbsEmergencyManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.emergencymode.EmergencyManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class EmergencyManagerCompat {
    private static EmergencyManagerCompat mInstance;
    private final AbsEmergencyManagerCompatImplFactory.IEmergencyManagerCompatImpl mImpl;

    private EmergencyManagerCompat(AbsEmergencyManagerCompatImplFactory.IEmergencyManagerCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so that only one instance and one factory call happen, even under concurrent
     * first use.
     */
    public static synchronized EmergencyManagerCompat getInstance() {
        if (mInstance == null) {
            mInstance = new EmergencyManagerCompat(
                    new EmergencyManagerCompatImplFactory().create(DeviceInfo.getDeviceType())
            );
        }
        return mInstance;
    }


    /**
     * A null context returns false before the implementation is reached, so callers need no null
     * check of their own.
     */
    public boolean isEmergencyMode(Context context) {
        if (context == null) {
            return false;
        }
        return mImpl.isEmergencyMode(context);
    }
}
