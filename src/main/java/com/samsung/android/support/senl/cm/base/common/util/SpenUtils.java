/*
 * Decides whether pen input should be treated as available. isSpenActivated combines a system
 * setting, a pen-usage flag from SettingsCompat and isBundledSpenSupported. isSupportedSpenDisplay
 * rejects sub displays, and isBundledSpenSupported reads a floating-feature spec string.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class SpenUtils {
    private static final String TAG = "SpenUtils";
    public static final String SETTINGS_SPEN_ACTIVATED = "pen_digitizer_enabled";

    public static boolean isSpenActivated() {
        Context context = BaseUtils.getApplicationContext();
        ContentResolver cr = context.getContentResolver();
        // 1 means on, 0 means off
        int spenOnOff = Settings.System.getInt(cr, SETTINGS_SPEN_ACTIVATED, 1);
        // An explicit off wins, whatever usage has been detected and whether a pen is bundled.
        if (spenOnOff == 0) {
            return false;
        }

        int penUsageDetected = SettingsCompat.getInstance().getPenUsageDetected(context);
        ComposerLogger.i("isSpenActivated : ", penUsageDetected, TAG);

        // True when the pen has been used (flag 1) or the device ships with a bundled pen.
        // Otherwise false, even with the setting on.
        if (penUsageDetected == 1
                || isBundledSpenSupported()) {
            return true;
        }

        return false;
    }

    /**
     * Check the pen can be exercised on the activity.
     *
     * @param activity the current activity
     * @return true: pensupported, false: not supported
     */
    public static boolean isSupportedSpenDisplay(Activity activity) {
        // Delegates using the activity's current configuration.
        return isSupportedSpenDisplay(activity.getResources().getConfiguration());
    }

    /**
     * Check the pen can be exercised in the configuration.
     *
     * @param configuration configuration info
     * @return true: penSupported, false: not supported
     */
    public static boolean isSupportedSpenDisplay(Configuration configuration) {
        // The only rejection is a sub display, so every other configuration counts as supported.
        if (DisplayDeviceTypeCompat.getInstance().isSubDisplay(configuration)) {
            LoggerBase.i(TAG, "isSupportedSpenDisplay false ");
            return false;
        }
        return true;
    }

    public static boolean isBundledSpenSupported() {
        final String spenGarageSpec = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_GARAGE_SPEC");
        // Returns true for a null spec or any spec without bundled=false, so a device that lacks
        // the feature string is treated as having a bundled pen.
        if (spenGarageSpec != null && spenGarageSpec.contains("bundled=false")) {
            return false;
        } else {
            LoggerBase.i(TAG, "isBundledSpenSupported true ");
            return true;
        }
    }
}
