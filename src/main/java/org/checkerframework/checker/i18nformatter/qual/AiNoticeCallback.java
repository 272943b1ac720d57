package org.checkerframework.checker.i18nformatter.qual;

import java.util.concurrent.CompletableFuture;

public final class AiNoticeCallback {

    private AiNoticeCallback() {
    }

    /** Notes that a request waits for a callback. */
    public static void prepareFuture() {
        FutureAndTileCalls.logWaitForCallback();
    }

    /** A new future that a callback completes. */
    public static <T> CompletableFuture<T> newFuture() {
        return FutureAndTileCalls.newFuture();
    }
}
