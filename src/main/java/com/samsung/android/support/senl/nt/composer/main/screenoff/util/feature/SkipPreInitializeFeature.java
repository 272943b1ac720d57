package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.os.Build;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * Decides whether PreInitialize is skipped and stores the screen-off activity state in the
 * "ScreenOffMemoPref" preferences.
 */
public class SkipPreInitializeFeature {
    private static final String TAG = SOLogger.createTag("SkipPreInitializeFeature");
    /**
     * These are the values written through setScreenOffActivityState.
     */
    public static final String STATE_CREATED = "STATE_CREATED";
    public static final String STATE_DESTROYED = "STATE_DESTROYED";

    /**
     * PreInitialize should be skipped on O when the service cannot work on background.
     *
     * @return if true PreInitialize should be skipped
     */
    public static boolean needToSkipPreInitialize() {
        // Only exactly O (API 26) can skip, not O_MR1.
        boolean result = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && !ServiceManager.getInstance().canWorkOnBackground());
        ComposerLogger.logBoolean("needToSkipPreInitialize# ", result, TAG);
        return result;
    }

    /**
     * Get ScreenOff Activity State
     *
     * @return the stored state, or an empty string if none
     */
    public static String getScreenOffActivityState() {
        // Returns "" until a state has been stored. The file and key must match the setter.
        return SharedPreferencesCompat.getInstance("ScreenOffMemoPref").getString("ActivityState", "");
    }

    /**
     * Set ScreenOff Activity State
     */
    public static void setScreenOffActivityState(String state) {
        SharedPreferencesCompat.getInstance("ScreenOffMemoPref").putString("ActivityState", state);
    }
}
