/*
 * For api levels 2 and 3, create returns an implementation that decides AOP-always support from
 * the build's SDK fields. Other levels fall back to the parent's implementation, which always
 * answers false.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class ConfigurationModelCompatImplFactory extends AbsConfigurationModelCompatImplFactory {
    private static final String TAG = "ConfigurationModelCompatImpl";

    @Override
    public IConfigurationModelCompatImpl create(int apiLevel) {
        switch (apiLevel) {
            case 2 :
            case 3 :
                return new ConfigurationModelCompatSemImpl();
            default :
                return super.create(apiLevel);
        }
    }

    public static class ConfigurationModelCompatSemImpl implements IConfigurationModelCompatImpl {
        @Override
        public boolean isAOPAlwaysSupported() {
            // Both the running SDK_INT and SEM_FIRST_SDK_INT must be at least UPSIDE_DOWN_CAKE, so
            // SDK 34 with a first SDK of 33 gives false. An exception while reading these fields
            // is logged and answered with false.
            try {
                // must be supported when SDK version is 34 or above
                return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) &&
                        (Build.VERSION.SEM_FIRST_SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) ? true : false;
            } catch (Exception e) {
                LoggerBase.e(TAG, "isAOPAlwaysSupported# " + e.getMessage());
            }

            return false;
        }
    }
}
