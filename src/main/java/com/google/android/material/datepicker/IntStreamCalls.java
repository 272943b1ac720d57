package com.google.android.material.datepicker;

import java.util.stream.IntStream;

/** Outlined stream helper. */
public final class IntStreamCalls {
    private IntStreamCalls() {
    }

    /** The indexes 0 (inclusive) to n (exclusive). */
    public static IntStream indexes(int n) {
        return IntStream.range(0, n);
    }
}
