/*
 * Forwards task-change callback registration to an implementation that
 * ActivityTaskManagerCompatImplFactory picks for the DeviceInfo device type. Callers normally
 * reach it through a lazily created shared instance.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import com.samsung.android.support.senl.cm.base.framework.sem.os.AbsActivityTaskManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.os.ActivityTaskManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class ActivityTaskManagerCompat {
    private final AbsActivityTaskManagerCompatImplFactory.SemActivityTaskManagerDelegateImpl mImpl;
    private static ActivityTaskManagerCompat sInstance;

    /**
     * The public constructor lets a caller supply its own implementation, separate from the shared
     * instance.
     */
    public ActivityTaskManagerCompat(AbsActivityTaskManagerCompatImplFactory.SemActivityTaskManagerDelegateImpl impl) {
        mImpl = impl;
    }

    /**
     * Creates the shared instance on the first call; the device type is read only at that point.
     */
    public static ActivityTaskManagerCompat getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityTaskManagerCompat(new ActivityTaskManagerCompatImplFactory()
                    .create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    /**
     * Register a task changed callback
     * @param callback
     */
    public void registerTaskChangeCallback(AbsActivityTaskManagerCompatImplFactory.TaskChangeCallback callback) {
        // The callback is passed unchanged to the chosen implementation, which decides how it is
        // registered.
        mImpl.registerTaskChangeCallback(callback);
    }

    /**
     * Unregistering a task changed callback
     * @param callback
     */
    public void unregisterTaskChangeCallback(AbsActivityTaskManagerCompatImplFactory.TaskChangeCallback callback) {
        mImpl.unregisterTaskChangeCallback(callback);
    }
}
