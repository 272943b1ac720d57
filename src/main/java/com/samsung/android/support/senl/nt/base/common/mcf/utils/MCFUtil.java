/*
 * Reports whether the device supports the continuity capability and whether its system setting is
 * on, and lets callers watch that setting. Support is read once from a floating feature flag and
 * cached in a static Boolean. The setting check and observer registration and unregistration all
 * consult that cache first, so on unsupported devices they return false or do nothing.
 */
package com.samsung.android.support.senl.nt.base.common.mcf.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;

public class MCFUtil {
    /**
     * The setting name is a compile-time constant, so it is inlined here even though it is
     * declared below this field.
     */
    public static final Uri URI_SETTINGS_MCF_CONTINUITY = Settings.System.getUriFor(MCFUtil.SETTINGS_NAME_MCF_CONTINUITY);
    private static final String SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY = "SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY";
    private static final String SETTINGS_NAME_MCF_CONTINUITY = "mcf_continuity";

    /**
     * Null until the first support check, then holds its cached answer.
     */
    private static Boolean sIsMCFContinuitySupported;

    public static boolean isContinuitySettingEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as 0, so only an explicit value of 1 counts as enabled.
        return isMCFContinuitySupported() && Settings.System.getInt(context.getContentResolver(),
                SETTINGS_NAME_MCF_CONTINUITY, 0) == 1;
    }

    public static boolean isMCFContinuitySupported() {
        if (sIsMCFContinuitySupported != null) {
            return sIsMCFContinuitySupported;
        }

        // Set false before reading the flag so that a flag of zero or below still caches false.
        sIsMCFContinuitySupported = false;
        int int_continuityFeatureFlags = FloatingFeature.getInstance().getInt(SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY);
        if (int_continuityFeatureFlags > 0) {
            // Only bit 0x4 decides; for example flags 6 (binary 110) give true, while 3 (binary
            // 011) gives false.
            sIsMCFContinuitySupported = (int_continuityFeatureFlags & 0x4) != 0;
        }
        return sIsMCFContinuitySupported;
    }

    public static void registerContentObserver(@Nullable Context context, ContentObserver observer) {
        if (context != null && isMCFContinuitySupported()) {
            // Passing false for notifyForDescendants limits callbacks to this exact setting URI.
            context.getContentResolver().registerContentObserver(URI_SETTINGS_MCF_CONTINUITY, false, observer);
        }
    }

    public static void unregisterContentObserver(@Nullable Context context, ContentObserver observer) {
        // Uses the same guard as registration, so an observer skipped there is not unregistered
        // here.
        if (context != null && isMCFContinuitySupported()) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }
}
