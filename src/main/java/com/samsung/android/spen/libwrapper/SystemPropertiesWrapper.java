/*
 * Reads vendor system properties, reachable only once create has passed the device check.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.os.SemSystemProperties;

import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor system properties. */
public final class SystemPropertiesWrapper {
    private SystemPropertiesWrapper() {
    }

    public static SystemPropertiesWrapper create(Context context) throws PlatformException {
        PlatformUtils.requireSemDevice("SystemPropertiesWrapper");
        return new SystemPropertiesWrapper();
    }

    public String getSalesCode() {
        // Reads from SemSystemProperties on every call; the wrapper keeps no copy.
        return SemSystemProperties.getSalesCode();
    }
}
