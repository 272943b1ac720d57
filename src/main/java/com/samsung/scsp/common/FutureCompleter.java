package com.samsung.scsp.common;

import java.util.concurrent.CompletableFuture;

/** Completes a future that its waiter may already have given up on. */
public final class FutureCompleter {
    private FutureCompleter() {
    }

    /** Completes future with value unless it is done already; answers whether this call completed it. */
    public static <T> boolean complete(CompletableFuture<T> future, T value) {
        return future != null && future.complete(value);
    }
}
