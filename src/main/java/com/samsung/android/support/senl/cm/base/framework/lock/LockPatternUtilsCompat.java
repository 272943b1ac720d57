/*
 * Keeps one lazily created shared instance whose lock query is answered by an implementation that
 * LockPatternUtilsCompatImplFactory picks for the DeviceInfo device type.
 */
package com.samsung.android.support.senl.cm.base.framework.lock;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.sem.lock.AbsLockPatternUtilsCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.lock.LockPatternUtilsCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class LockPatternUtilsCompat {
    private static final String TAG = "LockPatternUtilsCompat";
    private static LockPatternUtilsCompat sInstance;
    private final AbsLockPatternUtilsCompatImplFactory.ILockPatternUtilsCompatImpl mImpl;

    private LockPatternUtilsCompat(AbsLockPatternUtilsCompatImplFactory.ILockPatternUtilsCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The device type is read
     * once, on the first call, and the chosen implementation is kept from then on.
     */
    public static synchronized LockPatternUtilsCompat getInstance() {
        if (sInstance == null) {
            sInstance = new LockPatternUtilsCompat(new LockPatternUtilsCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    public boolean isFmmLockEnabled(Context context) {
        // The context is passed unchanged and the result comes straight from the chosen
        // implementation.
        return mImpl.isFmmLockEnabled(context);
    }
}
