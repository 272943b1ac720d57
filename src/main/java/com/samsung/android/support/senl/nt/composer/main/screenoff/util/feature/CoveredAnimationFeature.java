/*
 * Decides, from the OS version and the device model name, whether the covered animation should
 * start. Two model-code lists each apply only to their own version range. Versions below N are
 * checked against the first list, and O or O_MR1 against the second. Every other version, such as
 * N, N_MR1 or P and later, always yields false.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.os.Build;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class that decides whether the covered animation
 * should start on the listed models.
 */
public class CoveredAnimationFeature {
    private static final String TAG = SOLogger.createTag(CoveredAnimationFeature.class.getSimpleName());
    /**
     * Model codes are matched as substrings of the device model name, not by equality.
     */
    private static final List<String> FEATURE_MODELS_UNDER_N =
            new ArrayList<>(
                    Collections.singletonList(
                            "P58"));
    private static final List<String> FEATURE_MODELS_O =
            new ArrayList<>(
                    Collections.singletonList(
                            "N95"));

    // Public Method

    /**
     * Need to start covered Animation.
     *
     * @return need to start covered Animation
     */
    public static boolean needToStartCoveredAnimation() {
        boolean result = false;
        // Only versions below N use this list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (String featureModel : FEATURE_MODELS_UNDER_N) {
                if (DeviceInfo.getModelName().contains(featureModel)) {
                    result = true;
                }
            }
        }
        // Only O and O_MR1 use this list. For example, a model name containing "N95" gives true on
        // O_MR1 but false on P.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            for (String featureModel : FEATURE_MODELS_O) {
                if (DeviceInfo.getModelName().contains(featureModel)) {
                    result = true;
                }
            }
        }

        // The result is logged on every call, whether true or false.
        ComposerLogger.logBoolean("needToStartCoveredAnimation# ", result, TAG);

        return result;
    }
}
