/*
 * Runs document work on a ThreadPoolExecutor that reports a working state around every task. Both
 * newTaskFor overloads wrap submitted work in DocumentFutureTask, which lets beforeExecute unwrap
 * the inner DocumentTask, map its type to a WorkingState and report it with the task's uuid and
 * owner, while afterExecute adds up the run time and reports IDLE. States go to one
 * OnWorkingStateListener, which DocumentThreadPoolManager sets to itself when it creates the pool.
 * submit(Runnable) also records the type of the last DocumentTask handed in.
 */
package com.samsung.android.support.senl.nt.model.executor.scheduler;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource.OnWorkingStateListener;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource.WorkingState;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentFutureTask;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentTask.Type;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Custom {@link java.util.concurrent.ThreadPoolExecutor} in notes
 */
public class NotesDocumentThreadPool extends ThreadPoolExecutor {
    private static final String TAG = ModelLogger.createTag("DocumentThreadPool");

    /**
     * Incremented when a task starts and decremented when it ends, so it counts tasks currently
     * running.
     */
    private final AtomicLong mTaskCount = new AtomicLong();
    /**
     * Sum of measured task run times in milliseconds.
     */
    private final AtomicLong mTotalTime = new AtomicLong();
    /**
     * Start time of each running task, keyed by the wrapped runnable the hooks receive;
     * afterExecute removes the entry.
     */
    private final ConcurrentHashMap<Runnable, Long> mTimeMap = new ConcurrentHashMap<>();
    private OnWorkingStateListener mOnWorkingStateListener;
    /**
     * Last reported state; null until the first task starts, and written by the worker thread.
     */
    private WorkingState mState;
    /**
     * Type of the last DocumentTask passed to submit(Runnable); execute and the inherited
     * submit(Callable) leave it unchanged.
     */
    private Type mLastTaskType = Type.NONE;

    /**
     * Creates a new {@code NotesDocumentThreadPool} with the given initial parameters
     *
     * @param corePoolSize    the number of threads to keep in the pool, even if they are idle
     * @param maximumPoolSize the maximum number of threads to allow in the pool
     * @param keepAliveTime   when the number of threads is greater than the core, this is the maximum time
     *                        that excess idle threads will wait for new tasks before terminating.
     * @param unit            the time unit for the {@code keepAliveTime} argument
     * @param workQueue       the queue to use for holding tasks before they are executed
     */
    public NotesDocumentThreadPool(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue) {
        // Threads come from DocumentThreadFactory; sizes, keep-alive and queue go straight to
        // ThreadPoolExecutor.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new DocumentThreadFactory());
    }

    /**
     * {@inheritDoc}
     *
     * @param runnable runnable
     * @param value    value
     * @param <T>      <T>
     * @return {@code DocumentFutureTask}
     */
    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // AbstractExecutorService.submit builds tasks through this method, so every submitted
        // Runnable reaches the hooks as a DocumentFutureTask that still exposes the original
        // runnable.
        return new DocumentFutureTask<>(runnable, value);
    }

    /**
     * {@inheritDoc}
     *
     * @param callable callable
     * @param <T>      <T>
     * @return {@code DocumentFutureTask}
     */
    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Same wrapping for Callables; the hooks read document data only when getRunnable returns
        // a DocumentTask.
        return new DocumentFutureTask<>(callable);
    }

    /**
     * Owner of the wrapped DocumentTask, or REFERENCE_SKIP_ID for anything else, such as a
     * Runnable given straight to execute.
     */
    @NonNull
    private DocumentSubscriptionId getOwner(Runnable r) {
        if (r instanceof DocumentFutureTask) {
            DocumentFutureTask<?> futureTask = (DocumentFutureTask<?>) r;
            if (futureTask.getRunnable() instanceof DocumentTask) {
                return ((DocumentTask) futureTask.getRunnable()).getUser();
            }
        }
        return DocumentSubscriptionId.REFERENCE_SKIP_ID;
    }

    /**
     * Uuid of the wrapped DocumentTask, or an empty string when the runnable is not a
     * DocumentFutureTask around one.
     */
    @NonNull
    private String getUuid(Runnable r) {
        if (r instanceof DocumentFutureTask) {
            DocumentFutureTask<?> futureTask = (DocumentFutureTask<?>) r;
            if (futureTask.getRunnable() instanceof DocumentTask) {
                return ((DocumentTask) futureTask.getRunnable()).getUuid();
            }
        }
        return "";
    }

    /**
     * Copies the listener to a local first, so a concurrent setOnWorkingStateListener(null) cannot
     * slip in between the check and the call.
     */
    private void notifyOnWorkingStateListener(String uuid, WorkingState workingState,
                                              DocumentSubscriptionId owner) {
        LoggerBase.i(TAG, "notifyOnWorkingStateListener");
        OnWorkingStateListener listener = mOnWorkingStateListener;
        if (listener != null) {
            listener.onState(this, uuid, workingState, owner);
        }
    }

    /**
     * Stores the state before notifying, so a listener that calls getCurrentState sees the new
     * value.
     */
    private void setCurrentState(@NonNull String uuid, @NonNull WorkingState workingState,
                                 @NonNull DocumentSubscriptionId owner) {
        LoggerBase.i(TAG, "setCurrentState, uuid : " + uuid + ", state : " + workingState +
                ", owner : " + owner);
        mState = workingState;
        notifyOnWorkingStateListener(uuid, workingState, owner);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        // Runs on the worker thread after each task; the finally block makes sure the superclass
        // hook runs even if timing or logging throws.
        try {
            long uptimeMillis;

            // Removing the start time both gives the duration and keeps mTimeMap from growing;
            // e.g. a start of 1000 and an end of 1350 gives 350 ms.
            final Long remove = this.mTimeMap.remove(r);
            if (remove == null) {
                LoggerBase.w(TAG, "afterExecute, startTime is null");
                uptimeMillis = System.currentTimeMillis();
            } else {
                uptimeMillis = System.currentTimeMillis() - remove;
            }

            this.mTotalTime.addAndGet(uptimeMillis);
            this.mTaskCount.decrementAndGet();

            // IDLE is reported whether or not the task failed; for tasks passed to submit, a
            // thrown exception is held inside the future and t is null.
            setCurrentState(getUuid(r), WorkingState.IDLE, getOwner(r));
            DataLogger.p(TAG, String.format("@--- afterExecute -> throwable : %s, owner : %s, executed runnable{%s} ended, time : %d, state[%s], pending queue{size - %d, queue - %s}",
                    t, getOwner(r), r, uptimeMillis, getCurrentState(), getQueue().size(), getQueue()));
        } finally {
            super.afterExecute(r, t);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        // The state is reported before the start time is recorded, so listeners learn what the
        // worker is doing before the task body runs.
        setCurrentState(getUuid(r), convertToWorkingState(r), getOwner(r));
        this.mTimeMap.put(r, System.currentTimeMillis());
        this.mTaskCount.incrementAndGet();
        DataLogger.p(TAG, String.format("@--- beforeExecute -> thread : %s, owner : %s, executed runnable{%s} started, state[%s], pending queue{size - %d, queue - %s}",
                t, getOwner(r), r, getCurrentState(), getQueue().size(), getQueue()));
    }

    /**
     * Maps each listed DocumentTask type to its own state, e.g. SAVE_CACHE becomes SAVING_CACHE,
     * which DocumentThreadPoolManager.isSaving counts as saving; other types and runnables that
     * are not wrapped DocumentTasks give UNDEFINED.
     */
    @NonNull
    public WorkingState convertToWorkingState(@NonNull Runnable r) {
        WorkingState workingState = WorkingState.UNDEFINED;

        if (r instanceof DocumentFutureTask) {
            Runnable runnable = ((DocumentFutureTask<?>) r).getRunnable();

            if (runnable instanceof DocumentTask) {
                DocumentTask documentTask = (DocumentTask) runnable;

                switch (documentTask.getType()) {
                    case CLOSE:
                        workingState = WorkingState.CLOSING;
                        break;
                    case SAVE:
                        workingState = WorkingState.SAVING;
                        break;
                    case LOAD:
                        workingState = WorkingState.LOADING;
                        break;
                    case LOAD_CACHE:
                        workingState = WorkingState.LOADING_CACHE;
                        break;
                    case SAVE_CACHE:
                        workingState = WorkingState.SAVING_CACHE;
                        break;
                    case RELOAD:
                        workingState = WorkingState.RELOADING;
                        break;
                    case DISCARD_CACHE:
                        workingState = WorkingState.DISCARD_CACHE;
                        break;
                    case SNAP_SAVE:
                        workingState = WorkingState.SNAP_SAVE;
                        break;
                    default:
                        break;
                }
            }
        }
        return workingState;
    }

    @NonNull
    public WorkingState getCurrentState() {
        return mState;
    }

    public Type getLastTaskType() {
        return mLastTaskType;
    }

    /**
     * set the callback which is called when the working state of this pool changes.
     *
     * @param l OnWorkingStateListener
     */
    public void setOnWorkingStateListener(@Nullable OnWorkingStateListener l) {
        mOnWorkingStateListener = l;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Future<?> submit(Runnable task) {
        // Records the type only when the caller passes a DocumentTask directly, before newTaskFor
        // wraps it.
        if (task instanceof DocumentTask) {
            mLastTaskType = ((DocumentTask) task).getType();
        }
        return super.submit(task);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void terminated() {
        // Runs once the executor has fully terminated; logs the state and what is left in the
        // queue, with the superclass hook guaranteed by finally.
        try {
            DataLogger.p(TAG, String.format("@--- terminated -> Thread is terminated. state[%s], pending queue{size - %d, queue - %s}",
                    getCurrentState(), getQueue().size(), getQueue()));
        } finally {
            super.terminated();
        }
    }

    @NonNull
    @Override
    public String toString() {
        // TaskCount and CompletedCount here are the ThreadPoolExecutor figures, not mTaskCount.
        return "DocumentThreadPool{" +
                "State : " + getCurrentState() +
                ", ActiveCount : " + getActiveCount() +
                ", TaskCount : " + getTaskCount() +
                ", CompletedCount : " + getCompletedTaskCount() +
                ", Queue : " + getQueue() + "}";
    }
}
