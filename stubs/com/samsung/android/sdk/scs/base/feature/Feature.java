// Stand-in for the on-device AI service SDK (SCS): whether a feature of the AI service app can
// be called on this device. The service app is not part of this program; the answer comes from
// the package manager, so a device without the app reports every feature unavailable (5).
package com.samsung.android.sdk.scs.base.feature;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class Feature {
    public static final boolean IS_SUPPORT_AI_FUNCTION_DEFAULT = false;

    private static final String SERVICE_PACKAGE = "com.samsung.android.scs";
    private static final int API_VERSION_CODE = 1;
    private static final String API_VERSION_NAME = "1.0";

    private static final int AVAILABLE = 0;
    private static final int SERVICE_DISABLED = 2;
    private static final int DEVICE_NOT_SUPPORTED = 5;

    private Feature() {
    }

    /** 0 when the service app is installed and enabled, 2 when it is disabled, 5 when it is absent. */
    public static int checkFeature(Context context, String featureName) {
        PackageInfo info = getServiceInfo(context);
        if (info == null) {
            return DEVICE_NOT_SUPPORTED;
        }
        ApplicationInfo app = info.applicationInfo;
        return app != null && !app.enabled ? SERVICE_DISABLED : AVAILABLE;
    }

    public static String getScsVersionName(Context context) {
        PackageInfo info = getServiceInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getScsVersionCode(Context context) {
        PackageInfo info = getServiceInfo(context);
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getApiVersionName() {
        return API_VERSION_NAME;
    }

    public static int getApiVersionCode() {
        return API_VERSION_CODE;
    }

    private static PackageInfo getServiceInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
