package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * A class that manages the features
 * which depends on ;Notify execution of Screen Off memo
 */
public class NotifyExecutionFeature {
    private static final String TAG = SOLogger.createTag(NotifyExecutionFeature.class.getSimpleName());
    /**
     * Version 11.5 in the integer form compared against getSemPlatformVersionInt.
     */
    private static final int SEM_PLATFORM_VERSION_11_5 = 110500;

    // Public Method

    /**
     * Gets whether the service running state should be checked
     *
     * @return true if the SEM platform version is below 11.5
     */
    public static boolean isCheckingServiceRunning() {
        // The 0 argument is the fallback value, and a returned 0 is below 110500, so checking
        // stays on.
        boolean result = DeviceInfo.getSemPlatformVersionInt(0) < SEM_PLATFORM_VERSION_11_5;
        ComposerLogger.logBoolean("isCheckingServiceRunning# ", result, TAG);
        return result;
    }
}
