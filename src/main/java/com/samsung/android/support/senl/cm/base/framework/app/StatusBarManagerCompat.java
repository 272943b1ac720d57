/*
 * The implementation is built on the first getInstance call from the DeviceInfo.isSemDevice flag
 * and serves every later call. disable and collapsePanels act on the status bar through it.
 * getDisableNone and getDisableExpand return int values from it rather than constants fixed here,
 * so those values may differ between implementations.
 */
package com.samsung.android.support.senl.cm.base.framework.app;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.sem.app.AbsStatusBarManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.app.StatusBarManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Process-wide singleton over the status bar implementation that StatusBarManagerCompatImplFactory
 * chooses for this device.
 */
public class StatusBarManagerCompat {
    private static StatusBarManagerCompat sInstance;
    private final AbsStatusBarManagerCompatImplFactory.IStatusBarManagerCompatImpl mImpl;

    private StatusBarManagerCompat(AbsStatusBarManagerCompatImplFactory.IStatusBarManagerCompatImpl impl) {
        mImpl = impl;
    }

    public static synchronized StatusBarManagerCompat getInstance() {
        if (sInstance == null) {
            sInstance = new StatusBarManagerCompat(new StatusBarManagerCompatImplFactory().create(DeviceInfo.isSemDevice()));
        }
        return sInstance;
    }

    /**
     * what is passed through unchanged to the implementation.
     */
    public void disable(Context context, int what) {
        mImpl.disable(context, what);
    }

    public void collapsePanels(Context context) {
        mImpl.collapsePanels(context);
    }

    /**
     * This is asked of the implementation on every call and is not cached.
     */
    public int getDisableNone() {
        return mImpl.getDisableNone();
    }

    public int getDisableExpand() {
        return mImpl.getDisableExpand();
    }
}
