package com.samsung.android.sdk.smp.common.util;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.SmpException;

/**
 * Checks made at the start of every public API call: that the SDK may run here at all, and that no
 * argument is null.
 */
public class ApiValidationCheckUtil {

    /** The SDK state only: this build of the SDK must support the device's country. */
    public static void checkSmpApiValidity() throws SmpException.IllegalStateException {
        if (!DeviceInfoUtil.isSupportCountryCode()) {
            throw new SmpException.IllegalStateException(
                    "The current country code is not supported on this sdk. should check the sdk that you are importing.");
        }
    }

    /** The SDK state, then each named argument, in order: the first null one is reported. */
    @SafeVarargs
    public static void checkSmpApiValidity(Pair<String, ?>... args)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        checkSmpApiValidity();
        for (Pair<String, ?> arg : args) {
            if (arg.second == null) {
                throw new SmpException.NullArgumentException(arg.first);
            }
        }
    }
}
