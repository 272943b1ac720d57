/*
 * Thread pool for conversion jobs. Its threads come from a SenlThreadFactory that is named with
 * the converter log tag. Every task passed to submit is wrapped in a JobRunnerFuture, so queued or
 * running JobRunner work can later be cancelled by caller id.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.job;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor for document converting.
 */
public class ConvertThreadPoolExecutor extends ThreadPoolExecutor {
    private static final String TAG = ModelLogger.createConverterTag(ConvertThreadPoolExecutor.class.getSimpleName());

    public ConvertThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> blockingQueue) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, blockingQueue,
                new SenlThreadFactory(TAG));
    }

    /**
     * AbstractExecutorService.submit builds its future through this hook, while tasks given
     * straight to execute are not wrapped.
     */
    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new JobRunnerFuture<>(runnable, value);
    }
}
