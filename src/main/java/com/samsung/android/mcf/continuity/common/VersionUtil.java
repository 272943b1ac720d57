package com.samsung.android.mcf.continuity.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class VersionUtil {
    private static final int MASK_SDK_REVISION = 1000;
    private static final int MASK_SERVICE_BRANCH_AND_FLAVOR = 100000;
    @VisibleForTesting
    public static final String PACKAGE_NAME_MCF_CONTINUITY = "com.samsung.android.mcfds";
    /**
     * -1 means not yet initialized. Until initServiceSupportFeatures runs, every service check
     * returns false.
     */
    private static int mServiceSupportFeatures = -1;
    @VisibleForTesting
    public static final int SUPPORT_BT_SESSION = 1;
    @VisibleForTesting
    public static final int SUPPORT_WIFI_P2P_SESSION = 4;
    @VisibleForTesting
    public static final int SUPPORT_WIFI_SESSION = 2;
    private static final String TAG = "VersionUtil";
    private static final int VERSION_CODE_SUPPORT_BT_SESSION = 1100;
    private static final int VERSION_CODE_SUPPORT_WIFI_SESSION = 1200;

    public static void initServiceSupportFeatures(@NonNull Context context) {
        long serviceVersionCode = getServiceVersionCode(context);
        // Reset to 0 before the checks. A missing service package then leaves "no features" rather
        // than "uninitialized"; both answer false.
        mServiceSupportFeatures = 0;
        if (serviceVersionCode == -1) {
            return;
        }
        // Dropping the lower five digits leaves the part compared with 1100 and 1200. For example,
        // 120000000 / 100000 = 1200 sets both the BT and Wi-Fi bits (value 3).
        int i = (int) (serviceVersionCode / 100000);
        DLog.d(TAG, "initSupportFeatures", "abovePatchVersionCode - " + i);
        if (hasFeature(i, VERSION_CODE_SUPPORT_BT_SESSION)) {
            mServiceSupportFeatures |= SUPPORT_BT_SESSION;
        }
        if (hasFeature(i, VERSION_CODE_SUPPORT_WIFI_SESSION)) {
            mServiceSupportFeatures |= SUPPORT_WIFI_SESSION;
        }
        DLog.i(TAG, "initSupportFeatures", "serviceVersionCode - " + serviceVersionCode + ", mSupportFeatures - " + mServiceSupportFeatures);
    }

    /**
     * Network types 11, 12 and 13 map to the BT, Wi-Fi and Wi-Fi P2P flags. Any other type maps to
     * 0, which never matches.
     */
    @VisibleForTesting
    public static int getFeatureFlag(int i) {
        int i2;
        if (i == 11) {
            i2 = SUPPORT_BT_SESSION;
        } else if (i == 12) {
            i2 = SUPPORT_WIFI_SESSION;
        } else if (i != 13) {
            i2 = 0;
        } else {
            i2 = SUPPORT_WIFI_P2P_SESSION;
        }
        return i2;
    }

    public static int getSDKVersionCode() {
        return 1100021;
    }

    public static long getServiceVersionCode(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // 128 is PackageManager.GET_META_DATA. A missing package returns -1.
            PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_NAME_MCF_CONTINUITY, 128);
            if (packageInfo != null) {
                return packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            DLog.w(TAG, "getServiceVersionCode", "NameNotFoundException " + e.getMessage());
        }
        return -1;
    }

    /**
     * A feature is present when the version part is at least the version that introduced it.
     */
    private static boolean hasFeature(int i, int i2) {
        return i2 <= i;
    }

    /**
     * Both this SDK and the installed service must support the type.
     */
    public static boolean isNetworkTypeSupported(int i) {
        return isSDKSupportNetworkType(i) && isServiceSupportNetworkType(i);
    }

    @VisibleForTesting
    public static boolean isSDKSupportFeatureFlag(int i, int i2) {
        int i3 = hasFeature(i, VERSION_CODE_SUPPORT_BT_SESSION) ? SUPPORT_BT_SESSION : 0;
        if (hasFeature(i, VERSION_CODE_SUPPORT_WIFI_SESSION)) {
            i3 |= SUPPORT_WIFI_SESSION;
        }
        return (i2 & i3) != 0;
    }

    /**
     * 1100021 / 1000 = 1100, which is below 1200, so the SDK side supports BT only, i.e. type 11.
     */
    private static boolean isSDKSupportNetworkType(int i) {
        int sDKVersionCode = getSDKVersionCode() / MASK_SDK_REVISION;
        DLog.d(TAG, "isSDKSupportFeature", "abovePatchVersionCode - " + sDKVersionCode);
        return isSDKSupportFeatureFlag(sDKVersionCode, getFeatureFlag(i));
    }

    /**
     * App id 1 needs Wi-Fi and app id 2 needs BT. Other ids map to 0 and return false.
     */
    public static boolean isServiceSupportAppId(int i) {
        int i2;
        if (i == 1) {
            i2 = SUPPORT_WIFI_SESSION;
        } else if (i != 2) {
            i2 = 0;
        } else {
            i2 = SUPPORT_BT_SESSION;
        }
        return isServiceSupportFeature(i2);
    }

    private static boolean isServiceSupportFeature(int i) {
        if (mServiceSupportFeatures == -1) {
            return false;
        }
        return (i & mServiceSupportFeatures) != 0;
    }

    private static boolean isServiceSupportNetworkType(int i) {
        return isServiceSupportFeature(getFeatureFlag(i));
    }
}
