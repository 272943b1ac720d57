package com.samsung.android.sdk.scs.ai.asr_6_0;

import com.samsung.scsp.common.FutureCompleter;

import java.util.concurrent.CompletableFuture;

/** Outlined future completion that its minified callers name by this name; FutureCompleter does it. */
public final class ParcelMapReader {
    private ParcelMapReader() {
    }

    public static <T> boolean complete(CompletableFuture<T> future, T value) {
        return FutureCompleter.complete(future, value);
    }

    public static <T> boolean completeFuture(CompletableFuture<T> future, T value) {
        return FutureCompleter.complete(future, value);
    }
}
