/*
 * Decides whether a network type or app id can be used by checking two version codes against
 * feature thresholds: this SDK's own code and the code of the installed service package. The
 * service side is computed once, by initServiceSupportFeatures, into the mServiceSupportFeatures
 * bitmask; until that call the field is -1 and every service check returns false. Before
 * comparison the service code is divided by 100000 and the SDK code by 1000, and the results are
 * checked against 1100 for BT and 1200 for WiFi.
 */
package com.samsung.android.mcf.continuity.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.profile.ContinuityProfile;

public class VersionUtil {
    private static final int MASK_SDK_REVISION = 1000;
    private static final int MASK_SERVICE_BRANCH_AND_FLAVOR = 100000;
    @VisibleForTesting
    public static final String PACKAGE_NAME_MCF_CONTINUITY = "com.samsung.android.mcfds";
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
        // Set to 0 before the early return, so a missing service leaves the mask initialized but
        // empty.
        mServiceSupportFeatures = 0;
        if (serviceVersionCode == -1) {
            return;
        }
        // Drops the low five digits: a service code of 120000000 gives 1200, which meets both
        // thresholds and sets mask 3, while 110000000 gives 1100 and sets only the BT bit (1).
        int abovePatchVersionCode = (int) (serviceVersionCode / MASK_SERVICE_BRANCH_AND_FLAVOR);
        DLog.d(TAG, "initSupportFeatures", "abovePatchVersionCode - " + abovePatchVersionCode);
        if (hasFeature(abovePatchVersionCode, VERSION_CODE_SUPPORT_BT_SESSION)) {
            mServiceSupportFeatures |= SUPPORT_BT_SESSION;
        }
        if (hasFeature(abovePatchVersionCode, VERSION_CODE_SUPPORT_WIFI_SESSION)) {
            mServiceSupportFeatures |= SUPPORT_WIFI_SESSION;
        }
        DLog.i(TAG, "initSupportFeatures", "serviceVersionCode - " + serviceVersionCode + ", mSupportFeatures - " + mServiceSupportFeatures);
    }

    @VisibleForTesting
    public static int getFeatureFlag(int networkType) {
        int flag;
        if (networkType == ContinuityProfile.NETWORK_TYPE_BT) {
            flag = SUPPORT_BT_SESSION;
        } else if (networkType == ContinuityProfile.NETWORK_TYPE_WIFI_AP) {
            flag = SUPPORT_WIFI_SESSION;
        } else if (networkType != ContinuityProfile.NETWORK_TYPE_WIFI_P2P) {
            // Unknown types map to 0, and a zero flag fails both the SDK and the service checks,
            // because 0 & mask is 0.
            flag = 0;
        } else {
            flag = SUPPORT_WIFI_P2P_SESSION;
        }
        return flag;
    }

    public static int getSDKVersionCode() {
        return 1100021;
    }

    public static long getServiceVersionCode(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A missing package returns -1.
            PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_NAME_MCF_CONTINUITY, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            DLog.w(TAG, "getServiceVersionCode", "NameNotFoundException " + e.getMessage());
        }
        return -1;
    }

    private static boolean hasFeature(int versionCode, int featureVersionCode) {
        // The comparison is inclusive, so a version equal to the threshold counts.
        return featureVersionCode <= versionCode;
    }

    public static boolean isNetworkTypeSupported(int networkType) {
        return isSDKSupportNetworkType(networkType) && isServiceSupportNetworkType(networkType);
    }

    @VisibleForTesting
    public static boolean isSDKSupportFeatureFlag(int versionCode, int featureFlag) {
        int supportedFlags = hasFeature(versionCode, VERSION_CODE_SUPPORT_BT_SESSION) ? SUPPORT_BT_SESSION : 0;
        if (hasFeature(versionCode, VERSION_CODE_SUPPORT_WIFI_SESSION)) {
            supportedFlags |= SUPPORT_WIFI_SESSION;
        }
        return (featureFlag & supportedFlags) != 0;
    }

    private static boolean isSDKSupportNetworkType(int networkType) {
        // 1100021 / 1000 is 1100, which meets the BT threshold but not the WiFi one, so the SDK
        // side supports only the BT flag.
        int sDKVersionCode = getSDKVersionCode() / MASK_SDK_REVISION;
        DLog.d(TAG, "isSDKSupportFeature", "abovePatchVersionCode - " + sDKVersionCode);
        return isSDKSupportFeatureFlag(sDKVersionCode, getFeatureFlag(networkType));
    }

    public static boolean isServiceSupportAppId(int appId) {
        int flag;
        // App id 1 is checked against the WiFi bit and 2 against the BT bit; any other id maps to
        // 0 and returns false.
        if (appId == 1) {
            flag = SUPPORT_WIFI_SESSION;
        } else if (appId != 2) {
            flag = 0;
        } else {
            flag = SUPPORT_BT_SESSION;
        }
        return isServiceSupportFeature(flag);
    }

    private static boolean isServiceSupportFeature(int featureFlag) {
        // Without this check, an uninitialized -1 (all bits set) would report every non-zero flag
        // as supported.
        if (mServiceSupportFeatures == -1) {
            return false;
        }
        return (featureFlag & mServiceSupportFeatures) != 0;
    }

    private static boolean isServiceSupportNetworkType(int networkType) {
        return isServiceSupportFeature(getFeatureFlag(networkType));
    }
}
