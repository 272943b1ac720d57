package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.os.Build;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * A class that manages the features
 * which depends on ;Screen Off memo - Command
 */
public class CommandFeature {
    private static final String TAG = SOLogger.createTag(CommandFeature.class.getSimpleName());

    // Public Method

    /**
     * Gets whether or not the pen intent feature is available
     *
     * @return true on Android O and above
     */
    public static boolean hasPenIntentComFeature() {
        // O is API 26, so this is true on 26 and above.
        boolean result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        ComposerLogger.logBoolean("hasPenIntentComFeature# ", result, TAG);
        return result;
    }
}
