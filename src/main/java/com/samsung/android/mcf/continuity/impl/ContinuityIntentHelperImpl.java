/*
 * Process-wide helper that reads a message, a nearby device or a network policy out of an Intent.
 * Each call is delegated to the matching static method of ContinuityIntent, and the helper keeps
 * no state of its own.
 */
package com.samsung.android.mcf.continuity.impl;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityIntentHelper;
import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.mcf.continuity.interfaces.ContinuityIntent;

public class ContinuityIntentHelperImpl implements ContinuityIntentHelper {
    /**
     * The instance is created when the JVM first initializes SingletonHolder, which happens on the
     * first call here, and every call returns that same object.
     */
    public static @NonNull ContinuityIntentHelperImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    @Nullable
    public byte[] getMessage(@NonNull Intent intent) {
        return ContinuityIntent.getMessage(intent);
    }

    @Override
    @Nullable
    public ContinuityNearbyMyDevice getContinuityNearbyMyDevice(@NonNull Intent intent) {
        return ContinuityIntent.getContinuityNearbyMyDevice(intent);
    }

    @Override
    @Nullable
    public ContinuityNetworkPolicy getContinuityNetworkPolicy(@NonNull Intent intent) {
        return ContinuityIntent.getContinuityNetworkPolicy(intent);
    }

    public static final class SingletonHolder {
        private static final ContinuityIntentHelperImpl INSTANCE = new ContinuityIntentHelperImpl();

        private SingletonHolder() {}
    }
}
