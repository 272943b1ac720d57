package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.FloatingFeatureInterface;
import com.samsung.android.spen.libse.SeFloatingFeature;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor's floating features (device feature flags); PlatformException elsewhere. */
public class FloatingFeatureWrapper {
    private final FloatingFeatureInterface mInstance;

    private FloatingFeatureWrapper(FloatingFeatureInterface instance) {
        mInstance = instance;
    }

    public static FloatingFeatureWrapper create(Context context) {
        PlatformUtils.checkSemDevice("FloatingFeature");
        return new FloatingFeatureWrapper(new SeFloatingFeature());
    }

    public boolean getBoolean(String key) {
        return mInstance.getBoolean(key);
    }
}
