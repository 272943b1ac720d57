/*
 * Runs context-awareness tasks on one background thread. getInstance returns a single shared
 * worker, and each runContextAwareness call wraps its parameter in a task from a new TaskFactory
 * and queues it on that thread.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.worker.task.TaskFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ContextAwarenessWorker {
    private static final String TAG = CALogger.createTag(ContextAwarenessWorker.class.getSimpleName());

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_TIME = 1000;

    private static ContextAwarenessWorker sInstance;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private ContextAwarenessWorker() {
        // With one core thread, one maximum thread and an unbounded queue, tasks run one at a time
        // in submission order and execute does not reject them for lack of capacity. The
        // keep-alive time applies only to threads beyond the core size, so it has no effect here.
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        mThreadPoolExecutor.setThreadFactory(new SenlThreadFactory(TAG));
    }

    public static synchronized ContextAwarenessWorker getInstance() {
        if (sInstance == null) {
            sInstance = new ContextAwarenessWorker();
        }
        return sInstance;
    }

    public void runContextAwareness(@NonNull ContextAwarenessParam param) {
        LoggerBase.d(TAG, "runContextAwareness activeCount " + mThreadPoolExecutor.getActiveCount());
        // The active count logged above is a snapshot taken before this task is queued, so it is 0
        // or 1 and does not include queued tasks.
        mThreadPoolExecutor.execute(new TaskFactory().createTask(param));
    }
}
