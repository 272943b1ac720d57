/*
 * Runs conversion tasks one at a time on a single-thread pool whose unbounded queue holds the
 * tasks waiting behind the current one. Callers submit with runConvert, may drop waiting work per
 * caller or all at once, and end with shutdownAndAwaitTermination, after which the pool accepts no
 * more work.
 */
package com.samsung.android.support.senl.nt.model.converter;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTask;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ConvertTaskExecutor {
    private static final int CORE_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_TIME = 50;
    private static final int MAX_POOL_SIZE = 1;

    private static final String TAG = ModelLogger.createConverterTag("ConvertTaskExecutor");
    /**
     * Core and maximum size are both 1, so tasks run strictly in submission order, and the
     * unbounded LinkedBlockingQueue lets execute queue any number of tasks while the pool is
     * running.
     */
    private final ThreadPoolExecutor mConvertThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public ConvertTaskExecutor() {
        mConvertThreadPool.setThreadFactory(new SenlThreadFactory(TAG));
    }

    /**
     * Remove the tasks from the queue related requester
     *
     * @param callerId requester id
     */
    public void cancel(int callerId) {
        // Only queued tasks are removed; a task the worker thread has already taken keeps running.
        // Every queued runnable must be a ConvertTask, or the cast below throws
        // ClassCastException.
        Iterator<Runnable> iterator = mConvertThreadPool.getQueue().iterator();
        while (iterator.hasNext()) {
            ConvertTask task = (ConvertTask) iterator.next();
            if (task.getInfo().getCallerId() == callerId) {
                iterator.remove();
            }
        }
    }

    /**
     * Remove all tasks from the queue
     */
    public void cancelAll() {
        // Waiting tasks are dropped without running, and the one currently executing is not
        // stopped.
        mConvertThreadPool.getQueue().clear();
    }

    /**
     * Run the convert task on the thread pool
     *
     * @param runnable task to run
     */
    public void runConvert(Runnable runnable) {
        // After shutdown the pool's default policy throws RejectedExecutionException here instead
        // of queuing.
        mConvertThreadPool.execute(runnable);
    }

    /**
     * Shutdown and await termination
     */
    public void shutdownAndAwaitTermination() {
        LoggerBase.d(TAG, "shutdownAndAwaitTermination, disable new tasks from being submitted.");
        mConvertThreadPool.shutdown();

        // Wait a while for existing tasks to terminate
        try {
            LoggerBase.d(TAG,
                    "shutdownAndAwaitTermination, wait a while for existing tasks to terminate.");
            // CORE_POOL_SIZE doubles as the timeout, so each wait is 1 second and the method gives
            // up after about 2 seconds in all.
            if (!mConvertThreadPool.awaitTermination(CORE_POOL_SIZE, TimeUnit.SECONDS)) {
                LoggerBase.d(TAG,
                        "shutdownAndAwaitTermination, cancel currently executing tasks.");
                // shutdownNow interrupts the running task and discards the still-queued ones; a
                // task that ignores interruption can keep the pool alive past the second wait.
                mConvertThreadPool.shutdownNow();

                // Wait a while for tasks to respond to being canceled
                LoggerBase.d(TAG,
                        "shutdownAndAwaitTermination, wait a while for tasks to respond to being cancelled.");
                if (!mConvertThreadPool.awaitTermination(CORE_POOL_SIZE, TimeUnit.SECONDS)) {
                    LoggerBase.d(TAG,
                            "shutdownAndAwaitTermination, pool did not terminate.");
                }
            }
        } catch (InterruptedException e) {
            // (Re-)Cancel if current thread also interrupted
            LoggerBase.d(TAG, "shutdownAndAwaitTermination, cancel if current thread also interrupted");
            // If this thread is interrupted while waiting, the pool is forced down and the
            // interrupt flag is set again so callers can still see it.
            mConvertThreadPool.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread()
                    .interrupt();
        }
        LoggerBase.d(TAG, "shutdownAndAwaitTermination, done.");
    }
}
