package com.samsung.android.kmxservice.sdk.util;

import java.util.function.Supplier;

/**
 * Builds an SDK component whose construction can fail on a device without the vendor's key
 * services (a missing class or method, a security error): the fallback stands in for it then.
 */
public final class KmxFaultBarrier {
    private static final String TAG = "KmxFaultBarrier";

    private KmxFaultBarrier() {
    }

    public static <T> T get(Supplier<T> supplier, T fallback) {
        try {
            return supplier.get();
        } catch (RuntimeException | LinkageError e) {
            KmxLogger.e(TAG, "get : " + e);
            return fallback;
        }
    }
}
