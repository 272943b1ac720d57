/*
 * Checks whether an activity is still usable. Also decides whether the note app must be granted
 * permissions for a device-transfer app, based on a global setting, a device restriction check and
 * that app's installed version.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;

import app.common.DeviceRestrictionChecker;

public class CommonUtil {
    private static final String TAG = "CommonUtil";

    private static final String SSM_PACKAGE_NAME = "com.sec.android.easyMover";
    // SSM version 3.7.21.0
    private static final int SSM_STANDARD_VERSION = 372100000;

    /**
     * True when the installed version code is below 372100000.
     */
    private static boolean needPermissionAccordingToSSMVersion(Context context) {
        PackageManagerCompat packageManagerCompat = PackageManagerCompat.getInstance();
        int versionCode = packageManagerCompat.getVersionCode(context, SSM_PACKAGE_NAME);
        ValueLogUtils.logValue("needPermissionAccordingToSSMVersion# versionCode : ", versionCode, TAG);

        return (versionCode < SSM_STANDARD_VERSION);
    }

    public static boolean isAvailableActivity(Activity activity) {
        return !isNotAvailableActivity(activity);
    }

    /**
     * The global setting defaults to 0, which gives false. A positive value asks for permission
     * unless the device is restricted. A negative value also needs the transfer app's version to
     * be below the threshold: on an unrestricted device, 372000000 gives true and 372100000 gives
     * false.
     */
    public static boolean isNeedPermissionGrantedForSSM(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final String ssmSettingsName = "smartswitch_data_exist_samsungnote";
        int needSmartSwitchPermissionSettings = Settings.Global.getInt(resolver, ssmSettingsName, 0);

        if (needSmartSwitchPermissionSettings > 0) {
            // ssm need note-permission
            boolean isSamSungDex = DeviceRestrictionChecker.isRestricted();
            return !isSamSungDex;

        } else if (needSmartSwitchPermissionSettings < 0) {
            return !DeviceRestrictionChecker.isRestricted()
                    && needPermissionAccordingToSSMVersion(context);
        }
        return false;
    }

    /**
     * A null, finishing or destroyed activity counts as unavailable; isAvailableActivity returns
     * the opposite.
     */
    public static boolean isNotAvailableActivity(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
