package org.checkerframework.checker.i18nformatter.qual;

import android.service.quicksettings.Tile;
import android.util.Log;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureAndTileCalls {

    private FutureAndTileCalls() {
    }

    /** The result of the future, waiting at most 30 seconds. */
    public static Object awaitResult(CompletableFuture<?> future, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(unit.convert(30, TimeUnit.SECONDS), unit);
    }

    /** A new future that a callback completes. */
    public static <T> CompletableFuture<T> newFuture() {
        return new CompletableFuture<>();
    }

    /** Notes that a request waits for a callback. */
    public static void logWaitForCallback() {
        Log.d("CompletableFuture", "wait for callback");
    }

    public static void setActive(Tile tile) {
        tile.setState(Tile.STATE_ACTIVE);
    }
}
