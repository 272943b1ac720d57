/*
 * Gives each updater its own small thread pool with one core thread. A second thread starts only
 * once 50 tasks are already queued, and DiscardPolicy silently drops any task beyond that.
 */
package com.samsung.android.support.senl.nt.model.collector.updater;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AbstractUpdater {
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME_MS = 5 * 1000;
    private static final int BLOCKING_QUEUE_CAPACITY = 50;

    protected final ThreadPoolExecutor mThreadPoolExecutor;

    public AbstractUpdater(String tag) {
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(BLOCKING_QUEUE_CAPACITY);
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME_MS, TimeUnit.MILLISECONDS, workQueue);
        mThreadPoolExecutor.setThreadFactory(new SenlThreadFactory(tag));
        mThreadPoolExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        // Lets even the core thread end after 5 seconds idle, so an unused pool keeps no threads
        // alive.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }
}
