/*
 * Runs tasks on three fixed-size thread pools. The main pool has one thread, exists from class
 * load and is not stopped by shutdown(). The callback pool (one thread) and the IO pool (64
 * threads) exist only between start() and shutdown(); submitting to them outside that window logs
 * a warning and returns false. Every task is wrapped in ThrowExceptionRunnable, so a throwing task
 * is logged instead of escaping to the pool, and start() after shutdown() builds fresh pools.
 */
package com.samsung.android.mcf.continuity.common;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {
    private static final int NUM_CALLBACK_THREAD = 1;
    private static final int NUM_IO_THREAD = 64;
    private static final int NUM_MAIN_THREAD = 1;
    private static final String TAG = "ExecutorUtil";
    @Nullable
    private static ThreadPoolExecutor sExecutorCallback;
    @Nullable
    private static ThreadPoolExecutor sExecutorIO;
    @NonNull
    private static final ThreadPoolExecutor sExecutorMain = getThreadPoolExecutor("ExecutorMain: ", NUM_MAIN_THREAD, false);
    private static boolean sIsStarted = false;

    /**
     * Catches any Throwable, Errors included, logs it with the task and the thread name, and
     * prints the stack trace, so the exception never reaches the pool's worker thread. Its private
     * constructor leaves ExecutorUtil as the only creator.
     */
    public static class ThrowExceptionRunnable implements Runnable {
        @NonNull
        private final Runnable mTask;

        private ThrowExceptionRunnable(@NonNull Runnable runnable) {
            this.mTask = runnable;
        }

        @Override
        @SuppressLint({"GenericThrowableCatch"})
        public void run() {
            try {
                this.mTask.run();
            } catch (Throwable throwable) {
                DLog.w(ExecutorUtil.TAG, ExecutorUtil.TAG, "Error in running " + this.mTask.toString() + " on " + Thread.currentThread().getName() + ", " + throwable.getMessage());
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Because the queues are unbounded, rejection comes from a pool that has been shut down; it is
     * reported as false instead of being thrown.
     */
    private static boolean execute(@NonNull ThreadPoolExecutor threadPoolExecutor, @NonNull Runnable runnable) {
        try {
            threadPoolExecutor.execute(new ThrowExceptionRunnable(runnable));
            return true;
        } catch (RejectedExecutionException e) {
            DLog.w(TAG, "execute", e.getMessage());
            return false;
        }
    }

    public static boolean executeOnCallback(@NonNull Runnable runnable) {
        if (sIsStarted) {
            // The field is read into a local so that the null check and the submit use the same
            // pool reference.
            ThreadPoolExecutor threadPoolExecutor = sExecutorCallback;
            if (threadPoolExecutor != null) {
                return execute(threadPoolExecutor, runnable);
            }
        }
        DLog.w(TAG, "executeOnCallback", "fail to execute : " + sIsStarted + ", " + (sExecutorCallback != null));
        return false;
    }

    public static boolean executeOnIO(@NonNull Runnable runnable) {
        if (sIsStarted) {
            ThreadPoolExecutor threadPoolExecutor = sExecutorIO;
            if (threadPoolExecutor != null) {
                return execute(threadPoolExecutor, runnable);
            }
        }
        DLog.w(TAG, "executeOnIO", "fail to execute : " + sIsStarted + ", " + (sExecutorIO != null));
        return false;
    }

    public static boolean executeOnMain(@NonNull Runnable runnable) {
        // Needs no start(): the main pool is created with the class, and shutdown() leaves it
        // running.
        return execute(sExecutorMain, runnable);
    }

    /**
     * Core and maximum size are both threadCount and the queue is unbounded, so the pool never
     * exceeds threadCount threads and extra tasks wait. The 60 s keep-alive applies only when
     * coreThreadTimeOut is true: callback and IO threads die when idle, while the main thread
     * stays.
     */
    @NonNull
    private static ThreadPoolExecutor getThreadPoolExecutor(@NonNull String namePrefix, int threadCount, boolean coreThreadTimeOut) {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(threadCount, threadCount, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), runnable -> {
            Thread thread = new Thread(runnable);
            // Priority 4 is just below Thread.NORM_PRIORITY (5), and daemon threads do not keep
            // the JVM alive. Names end with the thread id, e.g. "ExecutorIO: 42".
            thread.setPriority(4);
            thread.setDaemon(true);
            thread.setName(new StringBuilder(namePrefix).append(thread.getId()).toString());
            return thread;
        });
        threadPoolExecutor.allowCoreThreadTimeOut(coreThreadTimeOut);
        return threadPoolExecutor;
    }

    public static void shutdown() {
        DLog.i(TAG, "shutdown", "sIsStarted = " + sIsStarted);
        if (sIsStarted) {
            ThreadPoolExecutor threadPoolExecutor = sExecutorCallback;
            if (threadPoolExecutor != null) {
                shutdownNow(threadPoolExecutor);
            }
            ThreadPoolExecutor threadPoolExecutor2 = sExecutorIO;
            if (threadPoolExecutor2 != null) {
                shutdownNow(threadPoolExecutor2);
            }
            // Cleared only after both pools are stopped, so a later start() creates new executors
            // rather than reusing the terminated ones.
            sIsStarted = false;
        }
    }

    private static void shutdownNow(@NonNull ThreadPoolExecutor threadPoolExecutor) {
        // Interrupts running tasks and drains the queue; each returned task was submitted but
        // never started. Its logged text is the wrapper's default toString, not the wrapped
        // task's.
        List<Runnable> shutdownNow = threadPoolExecutor.shutdownNow();
        if (shutdownNow != null) {
            Iterator<Runnable> it = shutdownNow.iterator();
            while (it.hasNext()) {
                DLog.d(TAG, "shutdown", "shutdown, but not executed" + it.next());
            }
        }
    }

    public static void start() {
        DLog.i(TAG, "start", "sIsStarted = " + sIsStarted);
        // Repeated calls while started do nothing. Pool threads are created as tasks arrive, up to
        // each pool's thread count.
        if (!sIsStarted) {
            sExecutorCallback = getThreadPoolExecutor("ExecutorCallback: ", NUM_CALLBACK_THREAD, true);
            sExecutorIO = getThreadPoolExecutor("ExecutorIO: ", NUM_IO_THREAD, true);
            sIsStarted = true;
        }
    }
}
