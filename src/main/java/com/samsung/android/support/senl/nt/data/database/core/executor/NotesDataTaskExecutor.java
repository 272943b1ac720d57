package com.samsung.android.support.senl.nt.data.database.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executors that database work and its callbacks run on: a pool of background threads for
 * queries and writes, and the main thread for results that touch views.
 */
public class NotesDataTaskExecutor {
    private static final AtomicInteger sThreadCount = new AtomicInteger();

    private static final ExecutorService sIOThreadExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "NotesDataIO-" + sThreadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private static final Executor sMainThreadExecutor = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    private NotesDataTaskExecutor() {
    }

    public static Executor getIOThreadExecutor() {
        return sIOThreadExecutor;
    }

    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }
}
