package com.samsung.android.spen.libwrapper.utils;

import android.os.Build;

/** Which platform the program runs on. */
public final class PlatformUtils {
    private static Boolean sIsSemDevice;

    private PlatformUtils() {
    }

    /** Whether the vendor framework is present: its builds name their platform version in Build.VERSION. */
    public static synchronized boolean isSemDevice() {
        if (sIsSemDevice == null) {
            boolean found;
            try {
                Build.VERSION.class.getField("SEM_PLATFORM_INT");
                found = true;
            } catch (NoSuchFieldException e) {
                found = false;
            }
            sIsSemDevice = found;
        }
        return sIsSemDevice;
    }

    public static void requireSemDevice(String what) throws PlatformException {
        if (!isSemDevice()) {
            throw new PlatformException(what + " needs the vendor framework");
        }
    }
}
