package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.os.Build;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * A class that manages the features
 * which depends on ;Screen Off memo - WakeUp
 */
public class WakeUpFeature {
    private static final String TAG = SOLogger.createTag(WakeUpFeature.class.getSimpleName());

    // Public Method

    /**
     * Need to be waked up when Button tap
     *
     * @return if true ScreenOffMemo would be waked up on Button tap
     */
    public static boolean needToWakeUpOnPenButtonHoverTap() {
        // True only below Q (API 29).
        boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        ComposerLogger.logBoolean("needToWakeUpOnPenButtonHoverTap# ", result, TAG);
        return result;
    }
}
