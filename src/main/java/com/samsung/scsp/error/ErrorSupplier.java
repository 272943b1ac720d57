package com.samsung.scsp.error;

import java.util.Map;

/** Picks, from a map keyed by throwable class, the entries that a caught throwable falls under. */
public final class ErrorSupplier {
    private ErrorSupplier() {
    }

    public static boolean matchesErrorEntry(Throwable throwable, Map.Entry entry) {
        return ((Class<?>) entry.getKey()).isInstance(throwable);
    }
}
