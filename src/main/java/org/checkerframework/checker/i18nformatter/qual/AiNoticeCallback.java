package org.checkerframework.checker.i18nformatter.qual;

import java.util.concurrent.CompletableFuture;

/**
 * The future that a co-edit token request waits on: prepareFuture makes one for the calling
 * thread, newFuture hands it over.
 */
public final class AiNoticeCallback {
    private static final ThreadLocal<CompletableFuture<Object>> sFuture = new ThreadLocal<>();

    private AiNoticeCallback() {
    }

    public static void prepareFuture() {
        sFuture.set(new CompletableFuture<>());
    }

    /** The prepared future, or a new one when none was prepared. */
    public static CompletableFuture<Object> newFuture() {
        CompletableFuture<Object> future = sFuture.get();
        sFuture.remove();
        return future != null ? future : new CompletableFuture<>();
    }
}
