package com.google.android.material.datepicker;

import java.util.stream.IntStream;

/** Outlined stream helper that the minified callers name by this short name. */
public final class e {
    private e() {
    }

    /** The indexes 0 (inclusive) to n (exclusive). */
    public static IntStream k(int n) {
        return IntStream.range(0, n);
    }
}
