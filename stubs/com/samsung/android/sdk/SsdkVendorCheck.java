// Stand-in for the vendor's device SDK base: whether the device is the vendor's, by its maker.
package com.samsung.android.sdk;

import android.os.Build;

public final class SsdkVendorCheck {
    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
