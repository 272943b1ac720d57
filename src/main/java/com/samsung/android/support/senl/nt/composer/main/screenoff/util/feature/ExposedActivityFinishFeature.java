package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.os.Build;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * A class which does a judgment on ;Whether activity post resume supported or not.
 */
public class ExposedActivityFinishFeature {

    private static final String TAG = SOLogger.createTag(ExposedActivityFinishFeature.class.getSimpleName());


    // Public Method

    /**
     * Is activity post resumed supported.
     *
     * @return true if the activity post resumed is supported
     */
    public static boolean isActivityPostResumedSupported() {
        // Q is API 29, so this is true on 29 and above.
        boolean result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        ComposerLogger.logBoolean("isActivityPostResumedSupported# ", result, TAG);
        return result;
    }
}
