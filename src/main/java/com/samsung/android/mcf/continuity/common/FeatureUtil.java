/*
 * Reads the continuity floating-feature integer once at class load, clamps negatives to 0, and
 * reports continuity as enabled when the value is positive.
 */
package com.samsung.android.mcf.continuity.common;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.feature.SemFloatingFeature;

public class FeatureUtil {
    private static final int sContinuityFeature = getContinuityFeature();
    @VisibleForTesting
    public static final String SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY = "SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY";

    private static int getContinuityFeature() {
        return Math.max(SemFloatingFeature.getInstance().getInt(SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY), 0);
    }

    public static boolean isContinuityFeatureEnabled() {
        return sContinuityFeature > 0;
    }
}
