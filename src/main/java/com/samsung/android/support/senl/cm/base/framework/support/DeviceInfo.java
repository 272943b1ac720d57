/*
 * Answers device and build questions. Device type, the SEM flags and the platform versions come
 * from DeviceInfoImpl. Model name, product name, build mode and the other-corp flag are computed
 * on first use and cached in static fields. checkBinaryMode derives both build-mode fields from
 * Build.TYPE in one pass, and isEngMode, isUserMode and isUserDebugMode each call it while their
 * field is still null.
 */
package com.samsung.android.support.senl.cm.base.framework.support;

import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.sem.support.DeviceInfoImpl;

public class DeviceInfo {
    /**
     * 1 for "user", 2 for "eng", 0 for any other type, null while unread or when Build.TYPE is
     * null.
     */
    private static Integer BinaryMode = null;
    /**
     * Same as BinaryMode except that "userdebug" maps to 3, which is what isUserDebugMode looks
     * for.
     */
    private static Integer BinaryModeExt = null;
    public static final int DEVICE_TYPE_PURE = 1;
    public static final int DEVICE_TYPE_SDL = 3;
    public static final int DEVICE_TYPE_SEM = 2;
    private static String ModelName = null;
    private static String ProductName = null;
    public static final int SEP_11_0 = 110000;
    public static final int SEP_11_5 = 110500;
    public static final int SEP_13_1 = 130100;
    public static final int SEP_14_0 = 140000;
    public static final int SEP_15_1 = 150100;
    public static final int VERSION_CODES_TIRAMISU = 33;
    public static final int VERSION_CODES_UPSIDE_DOWN_CAKE = 34;
    /**
     * Tri-state cache: -1 means not computed yet, 0 means a SEM, SDL or VST device, 1 means none
     * of these.
     */
    private static int misOtherCorpDevice = -1;

    /**
     * Fills both mode fields together; for example "userdebug" gives BinaryMode 0 and
     * BinaryModeExt 3, while "user" gives 1 for both.
     */
    private static void checkBinaryMode() {
        Integer mode;
        Integer modeExt;
        String type = Build.TYPE;
        // A null type leaves both fields null, so every later mode query runs this method again
        // and still answers false.
        if (type == null) {
            mode = null;
            modeExt = mode;
        } else {
            if (type.equals("user")) {
                mode = 1;
                modeExt = mode;
            } else if (type.equals("eng")) {
                mode = 2;
                modeExt = mode;
            } else {
                mode = 0;
                if (type.equals("userdebug")) {
                    modeExt = 3;
                } else {
                    modeExt = mode;
                }
            }
        }
        BinaryMode = mode;
        BinaryModeExt = modeExt;
    }

    public static int getDeviceType() {
        return DeviceInfoImpl.getDeviceType();
    }

    public static String getModelName() {
        String cached = ModelName;
        // The cache only holds once Build.MODEL was non-null; a null model is read again on each
        // call.
        if (cached != null) {
            return cached;
        }
        String model = Build.MODEL;
        ModelName = model;
        return model;
    }

    public static String getProductName() {
        String cached = ProductName;
        if (cached != null) {
            return cached;
        }
        String device = Build.DEVICE;
        ProductName = device;
        return device;
    }

    public static int getSemAPIVersionInt(int defaultVal) {
        return DeviceInfoImpl.getSemAPIVersionInt(defaultVal);
    }

    public static int getSemPlatformVersionInt(int defaultVal) {
        return DeviceInfoImpl.getSemPlatformVersionInt(defaultVal);
    }

    public static boolean isEngMode() {
        if (BinaryMode == null) {
            checkBinaryMode();
        }
        Integer mode = BinaryMode;
        // Compares against a boxed 2, so eng mode is true only for Build.TYPE "eng".
        return mode != null && mode.equals(2);
    }

    public static boolean isOtherCorpDevice() {
        if (misOtherCorpDevice == -1) {
            // The three checks are evaluated only on the first call; later calls read the cached 0
            // or 1.
            if (isSemDevice() || isSdlDevice() || isVSTModel()) {
                misOtherCorpDevice = 0;
            } else {
                misOtherCorpDevice = 1;
            }
        }
        return misOtherCorpDevice == 1;
    }

    public static boolean isSdlDevice() {
        return DeviceInfoImpl.isSdlDevice();
    }

    public static boolean isSemDevice() {
        return DeviceInfoImpl.isSemDevice();
    }

    public static boolean isUserDebugMode() {
        if (BinaryModeExt == null) {
            checkBinaryMode();
        }
        Integer mode = BinaryModeExt;
        // Only the extended field can hold 3, so this is true just for "userdebug" builds.
        return mode != null && mode.equals(3);
    }

    public static boolean isUserMode() {
        if (BinaryMode == null) {
            checkBinaryMode();
        }
        Integer mode = BinaryMode;
        return mode != null && mode.equals(1);
    }

    public static boolean isVSTModel() {
        return DeviceInfoImpl.isVSTModel();
    }
}
