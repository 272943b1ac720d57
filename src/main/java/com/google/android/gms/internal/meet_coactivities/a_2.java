package com.google.android.gms.internal.meet_coactivities;

import java.util.Optional;

public final class a_2 {
    private a_2() {
    }

    /** The optional's value, or null when it holds none. */
    public static <T> T e(Optional<T> value) {
        return value.orElse(null);
    }
}
