/*
 * Reads device system properties by key and turns a few of them into numbers or flags. getInt and
 * get delegate to SystemPropertiesInternal, and the other helpers build on those two for the first
 * API level, the version property and the build type. A separate check uses reflection to test
 * whether either of two FloatingFeature classes can be loaded.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.data.LogTag;

public class SystemProperties {
    private static final String TAG = LogTag.getTag(SystemProperties.class.getSimpleName());
    private static final String PROP_ONEUI_VERSION = "ro.build.version.oneui";
    public static final int ONE_UI_5_1_1 = 50101;
    private static final String PROP_BUILD_TYPE = "ro.build.type";
    private static final String PROP_FIRST_API_LEVEL = "ro.product.first_api_level";
    public static final int BUILD_TYPE_USER = 0;
    public static final int BUILD_TYPE_USERDEBUG = 1;
    public static final int BUILD_TYPE_ENG = 2;
    private static final String GET_PROP_EXECUTABLE_PATH = "/system/bin/getprop";

    /**
     * Passes 0 as the second argument, and the helpers below treat a 0 result as an absent or
     * unusable value.
     */
    public static int getInt(String key) {
        return SystemPropertiesInternal.getInt(key, 0);
    }

    public static int getFirstApiLevel() {
        int firstApiLevel = getInt(PROP_FIRST_API_LEVEL);
        Log.i(TAG, "firstApiLevel :" + firstApiLevel);
        // Zero is only logged, not replaced, so callers still receive 0 and must handle it
        // themselves.
        if (firstApiLevel == 0) {
            Log.e(TAG, "FirstApiLevel is empty");
        }
        return firstApiLevel;
    }

    public static int getOneUiVersion() {
        return getInt(PROP_ONEUI_VERSION);
    }

    /**
     * Plain numeric comparison against 50101: a value of 50100 gives false, while 50101 or 60000
     * gives true; a 0 from getInt also gives false.
     */
    public static boolean isMoreThanOneUI511() {
        return getOneUiVersion() >= ONE_UI_5_1_1;
    }

    public static String get(String key) {
        String result = null;
        try {
            // If this throws, the catch leaves result null instead of the "" passed here, so
            // callers can receive either null or an empty string.
            result = SystemPropertiesInternal.get(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "SysProp e:" + e.getMessage());
        }
        return result;
    }

    public static int getBuildType() {
        String buildType = get(PROP_BUILD_TYPE);
        // Stays -1 for any value other than the three listed, including an empty or missing
        // property.
        int type = -1;
        // A switch on a null String throws NullPointerException, so null from get is mapped to ""
        // and ends in the default branch.
        switch (buildType == null ? "" : buildType) {
            case "user":
                type = BUILD_TYPE_USER;
                break;
            case "userdebug":
                type = BUILD_TYPE_USERDEBUG;
                break;
            case "eng":
                type = BUILD_TYPE_ENG;
                break;
            default:
                break;
        }

        return type;
    }

    public static boolean isPossibleUseFloatingFeature() {
        Class floatingFeatureClaz = null;
        try {
            floatingFeatureClaz =
                    Class.forName("com.samsung.android.feature.FloatingFeature");
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "[isPossibleUseFloatingFeature] can not load FloatingFeature, " +
                    e.getLocalizedMessage());
        }

        // The second name is tried only when the first could not be loaded; the result is true if
        // either class loads, and the loaded class itself is not used further.
        if (floatingFeatureClaz == null) {
            try {
                floatingFeatureClaz =
                        Class.forName("com.samsung.android.feature.SemFloatingFeature");
            } catch (ClassNotFoundException e1) {
                Log.i(TAG, "[isPossibleUseFloatingFeature] can not load semFloatingFeature, " +
                        e1.getLocalizedMessage());
            }
        }

        return floatingFeatureClaz != null;
    }
}
