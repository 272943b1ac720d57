/*
 * Hands out the feature table only where the vendor framework is present; everywhere else create
 * fails with PlatformException.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.FloatingFeatureInterface;
import com.samsung.android.spen.libse.SeFloatingFeature;
import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The device's feature table, which only the vendor framework holds. */
public final class FloatingFeatureWrapper {
    private FloatingFeatureWrapper() {
    }

    public static FloatingFeatureInterface create(Context context) throws PlatformException {
        // On a stock device this throws before SeFloatingFeature is built; the context is not
        // read.
        PlatformUtils.requireSemDevice("FloatingFeatureWrapper");
        return new SeFloatingFeature();
    }
}
