package com.samsung.android.spen.libwrapper.utils;

import android.os.Build;

/** Whether the device runs the vendor's platform (SEM), which has the vendor's APIs. */
public final class PlatformUtils {
    private static Boolean sIsSemDevice;

    private PlatformUtils() {
    }

    /** A vendor platform build declares its SEM API level (Build.VERSION.SEM_INT). */
    public static synchronized boolean isSemDevice() {
        if (sIsSemDevice == null) {
            boolean sem;
            try {
                Build.VERSION.class.getField("SEM_INT");
                sem = true;
            } catch (NoSuchFieldException e) {
                sem = false;
            }
            sIsSemDevice = sem;
        }
        return sIsSemDevice;
    }

    /** Throws PlatformException off the vendor's platform. */
    public static void checkSemDevice(String feature) {
        if (!isSemDevice()) {
            throw new PlatformException(feature + " is not supported on this platform");
        }
    }
}
