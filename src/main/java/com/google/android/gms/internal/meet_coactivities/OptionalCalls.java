package com.google.android.gms.internal.meet_coactivities;

import java.util.Optional;

public final class OptionalCalls {
    private OptionalCalls() {
    }

    /** The optional's value, or null when it holds none. */
    public static <T> T orNull(Optional<T> value) {
        return value.orElse(null);
    }
}
