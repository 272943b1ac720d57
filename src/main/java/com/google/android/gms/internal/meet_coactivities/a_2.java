package com.google.android.gms.internal.meet_coactivities;

public final class a_2 {
    private a_2() {
    }

    /** The value as it is set, or null. */
    public static <T> T e(T value) {
        return value;
    }
}
