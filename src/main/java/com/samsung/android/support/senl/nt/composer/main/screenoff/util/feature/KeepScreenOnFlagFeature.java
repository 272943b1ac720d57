package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * A class that manages the features
 * which depends on ;FLAG_KEEP_SCREEN_ON
 */
public class KeepScreenOnFlagFeature {
    private static final String TAG = SOLogger.createTag(KeepScreenOnFlagFeature.class.getSimpleName());

    // Public Method

    /**
     * Need to add keep screen on flag
     *
     * @return if true should add keep screen on flag
     */
    public static boolean needToAddKeepScreenOnFlag() {
        // True only below Q, that is, API 28 and lower.
        boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;

        LoggerBase.d(TAG, "needToAddKeepScreenOnFlag# SDK_INT/Q/result "
                + Build.VERSION.SDK_INT + "/" + Build.VERSION_CODES.Q + "/" + result);

        return result;
    }
}
