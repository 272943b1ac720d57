/*
 * getInstance creates the single instance lazily, choosing the implementation once from
 * DeviceInfo.getDeviceType. isAOPAlwaysSupported only asks that implementation, so its answer
 * comes from the device variant chosen on the first call.
 */
package com.samsung.android.support.senl.cm.base.framework.app;

import com.samsung.android.support.senl.cm.base.framework.sem.app.AbsConfigurationModelCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.app.ConfigurationModelCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Process-wide singleton over the configuration model implementation that
 * ConfigurationModelCompatImplFactory chooses from the device type.
 */
public class ConfigurationModelCompat {
    private static ConfigurationModelCompat sInstance;
    private final AbsConfigurationModelCompatImplFactory.IConfigurationModelCompatImpl mImpl;

    private ConfigurationModelCompat(AbsConfigurationModelCompatImplFactory.IConfigurationModelCompatImpl impl) {
        mImpl = impl;
    }

    public static synchronized ConfigurationModelCompat getInstance() {
        // This runs under the class lock, so two threads making the first call still share one
        // instance and one implementation.
        if (sInstance == null) {
            sInstance = new ConfigurationModelCompat(new ConfigurationModelCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    public boolean isAOPAlwaysSupported() {
        return mImpl.isAOPAlwaysSupported();
    }
}
