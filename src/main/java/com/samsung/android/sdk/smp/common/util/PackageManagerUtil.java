/*
 * Wraps package manager calls: each method gets the context's PackageManager and passes its
 * arguments straight through. A package that is not installed raises NameNotFoundException to the
 * caller.
 */
package com.samsung.android.sdk.smp.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The package manager look-ups of the SDK, in one place.
 */
public class PackageManagerUtil {

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Gives a plain true or false, with no exception.
     */
    public static boolean hasSystemFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
