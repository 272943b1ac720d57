package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.os.SystemProperties;

import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor's system properties (sales code ...); PlatformException elsewhere. */
public class SystemPropertiesWrapper {
    private SystemPropertiesWrapper() {
    }

    public static SystemPropertiesWrapper create(Context context) {
        PlatformUtils.checkSemDevice("SystemProperties");
        return new SystemPropertiesWrapper();
    }

    /** The customer sales code of the device's firmware, as ro.csc.sales_code gives it. */
    public String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code", "");
    }
}
