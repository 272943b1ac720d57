/*
 * Reports the continuity switch from the Settings.System value "mcf_continuity". It is on only
 * when the value is exactly 1, so a missing setting (default 0) or any other value, such as 2,
 * counts as off.
 */
package com.samsung.android.mcf.continuity.common;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class SettingUtil {
    @VisibleForTesting
    public static final String SETTING_ID_CONTINUITY = "mcf_continuity";

    public static boolean isContinuitySettingEnabled(@NonNull Context context) {
        return isSystemEnabled(context, SETTING_ID_CONTINUITY);
    }

    private static boolean isSystemEnabled(@NonNull Context context, @NonNull String name) {
        return Settings.System.getInt(context.getContentResolver(), name, 0) == 1;
    }
}
