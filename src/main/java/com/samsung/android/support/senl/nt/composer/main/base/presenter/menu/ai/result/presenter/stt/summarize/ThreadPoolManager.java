/*
 * Keeps one process-wide single-thread executor, so callables passed to addCallable run one at a
 * time in the order they were submitted.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the summary's background tasks one after another on one worker thread.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getsInstance() {
        return sInstance;
    }

    public <T> Future<T> addCallable(Callable<T> callable) {
        // Returns at once; a result or an exception from the callable is seen only through the
        // returned Future.
        return mExecutor.submit(callable);
    }
}
