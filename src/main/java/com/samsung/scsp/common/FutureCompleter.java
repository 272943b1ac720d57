package com.samsung.scsp.common;

import java.util.concurrent.CompletableFuture;

/**
 * Completes a future that a caller is waiting on with a result.
 */
public final class FutureCompleter {
    private FutureCompleter() {
    }

    @SuppressWarnings("unchecked")
    public static void complete(CompletableFuture future, Object value) {
        future.complete(value);
    }
}
