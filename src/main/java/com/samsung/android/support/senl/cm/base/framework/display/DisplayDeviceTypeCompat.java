/*
 * Tells whether a context or configuration belongs to the main or the sub display by passing every
 * query to a single implementation. The lazily built singleton gets that implementation from
 * DisplayDeviceTypeImplFactory, based on DeviceInfo.isSemDevice(). Tests can swap it through
 * setImpl, after which every caller of getInstance sees the replacement.
 */
package com.samsung.android.support.senl.cm.base.framework.display;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.sem.display.AbsDisplayDeviceTypeImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.display.DisplayDeviceTypeImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class DisplayDeviceTypeCompat {
    private static final String TAG = "DisplayDeviceTypeCompat";
    private static DisplayDeviceTypeCompat mInstance;
    public static int DISPLAY_DEVICE_TYPE_NONE = -1;
    public static int DISPLAY_DEVICE_TYPE_MAIN = 0;
    public static int DISPLAY_DEVICE_TYPE_SUB = 5;
    private AbsDisplayDeviceTypeImplFactory.IDisplayDeviceTypeImpl mImpl;

    private DisplayDeviceTypeCompat(final AbsDisplayDeviceTypeImplFactory.IDisplayDeviceTypeImpl impl) {
        setImpl(impl);
    }

    /**
     * Synchronized lazy creation; the device check runs only on the first call.
     */
    public static synchronized DisplayDeviceTypeCompat getInstance() {
        if (mInstance == null) {
            mInstance = new DisplayDeviceTypeCompat(new DisplayDeviceTypeImplFactory().create(DeviceInfo.isSemDevice()));
        }
        return mInstance;
    }

    /**
     * Both overloads delegate to the current mImpl, so a setImpl call changes their results at
     * once.
     */
    public int getDisplayDeviceType(final Context context) {
        return mImpl.getDisplayDeviceType(context);
    }

    public int getDisplayDeviceType(final Configuration config) {
        return mImpl.getDisplayDeviceType(config);
    }

    public boolean isMainDisplay(final Configuration config) {
        return mImpl.isMainDisplay(config);
    }

    public boolean isSubDisplay(final Configuration config) {
        return mImpl.isSubDisplay(config);
    }

    /**
     * Replaces the implementation on the shared instance, which affects every caller; the
     * constructor also sets its implementation through here.
     */
    @VisibleForTesting
    public void setImpl(final AbsDisplayDeviceTypeImplFactory.IDisplayDeviceTypeImpl impl) {
        mImpl = impl;
    }
}
