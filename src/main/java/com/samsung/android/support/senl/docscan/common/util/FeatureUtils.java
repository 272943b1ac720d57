/*
 * Decides whether the smart scan document feature can run. Older One UI builds must also pass a
 * model feature check. Every build needs both the detection library listed in the camera vendor
 * config and the rectify class on the classpath.
 */
package com.samsung.android.support.senl.docscan.common.util;

import camera.samsung.smartscan.SmartScanRectify;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;

public class FeatureUtils {
    private static final String TAG = "FeatureUtils";

    public static boolean supportSmartScanLib() {
        final int oneUIVersion = SystemPropertiesCompat.getInstance().getOneUIVersion();
        // 40100 is compared against the integer One UI version; at or above it the model feature
        // check is skipped entirely.
        if (oneUIVersion < 40100) { // the device check applies only to older One UI versions
            Logger.i(TAG, "supportSmartScanLib# oneUIVersion : " + oneUIVersion);
            if (!ModelFeature.getFeature().isSupportDocumentScan()) {
                Logger.e(TAG, "supportSmartScanLib# unsupported device");
                return false;
            }
        }
        return hasDetectLib() && hasRectifyLib();
    }

    private static boolean hasDetectLib() {
        String libPath = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VENDOR_LIB_INFO");
        // A plain substring match on the vendor library list, so the name may appear anywhere in
        // it.
        final boolean hasLib = libPath.contains("smart_scan.samsung.v2");
        Logger.i(TAG, "hasDetectLib# hasLib : " + hasLib);
        return hasLib;
    }

    private static boolean hasRectifyLib() {
        boolean hasLib = true;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Loading the class by name only tests whether it is present; a ClassNotFoundException
            // makes the result false instead of crashing.
            Class.forName("camera.samsung.smartscan.SmartScanRectify"); // check Correction lib exist.
        } catch (ClassNotFoundException e) {
            hasLib = false;
            Logger.e(TAG, "hasRectifyLib# ClassNotFoundException");
        }

        Logger.i(TAG, "hasRectifyLib# hasLib : " + hasLib);
        return hasLib;
    }
}
