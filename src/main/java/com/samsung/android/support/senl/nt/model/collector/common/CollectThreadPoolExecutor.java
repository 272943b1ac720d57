/*
 * Thread pool for collect tasks that tracks which runnables are running now and also keeps a
 * separate store of paused ones. beforeExecute adds each runnable to the active deque and
 * afterExecute removes it, so that deque holds tasks from start to finish on a pool thread.
 * cancelAndRemoveTask finds a uuid first among running tasks, which it asks to cancel, and then in
 * the queue, from which it removes it, noting each hit in the caller's log. Nothing in this class
 * runs paused tasks; it only stores, searches and clears them. Queued and active runnables are
 * cast to CollectTask, so tasks must be passed to execute() as CollectTask instances.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CollectThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Threads above the core size end after 5 seconds without work.
     */
    private static final int KEEP_ALIVE_TIME_MS = 5_000;
    private static final String TAG = CollectLogger.createTag("CollectThreadPoolExecutor");
    private final ConcurrentLinkedDeque<Runnable> mActiveTasks = new ConcurrentLinkedDeque<>();
    private final ConcurrentLinkedDeque<Runnable> mPausedTasks = new ConcurrentLinkedDeque<>();

    public CollectThreadPoolExecutor(
            int corePoolSize,
            int maximumPoolSize,
            BlockingQueue<Runnable> workQueue
    ) {
        super(corePoolSize,
                maximumPoolSize,
                KEEP_ALIVE_TIME_MS,
                TimeUnit.MILLISECONDS,
                workQueue,
                new SenlThreadFactory(TAG));

        // When the queue is full and all threads are busy, or after shutdown, a new task is
        // dropped with no exception.
        setRejectedExecutionHandler(new DiscardPolicy());
    }

    private void cancelTaskFromActiveTasks(@NonNull String uuid, @NonNull StringBuilder debugLog) {
        for (Runnable r : getActiveTasks()) {
            CollectTask task = (CollectTask) r;
            // Only the first running match is cancelled; cancel() just signals the task, which
            // stays in the active deque until afterExecute runs.
            if (task != null && uuid.equals(task.getUuid())) {
                task.cancel();
                debugLog.append(uuid).append(" from activeTasks, ");
                return;
            }
        }
    }

    private void removeTaskFromQueue(@NonNull String uuid, @NonNull StringBuilder debugLog) {
        for (Runnable r : getQueue()) {
            CollectTask task = (CollectTask) r;
            if (task != null && uuid.equals(task.getUuid())) {
                // Returning right after the removal ends the loop, so only the first queued match
                // is taken out and will never run.
                getQueue().remove(task);
                debugLog.append(uuid).append(" from queue, ");
                return;
            }
        }
    }

    public void addPausedTask(Runnable r) {
        LoggerBase.d(TAG, "addPausedTask r " + r.hashCode());
        mPausedTasks.add(r);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        LoggerBase.d(TAG, "afterExecute r " + r.hashCode());
        mActiveTasks.remove(r);
        super.afterExecute(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        LoggerBase.d(TAG, "beforeExecute r " + r.hashCode());
        mActiveTasks.add(r);
        super.beforeExecute(t, r);
    }

    public void cancelAndRemoveTask(@NonNull String uuid, @NonNull StringBuilder debugLog) {
        // Running tasks are checked before queued ones, and one task of each kind can be hit for
        // the same uuid.
        cancelTaskFromActiveTasks(uuid, debugLog);
        removeTaskFromQueue(uuid, debugLog);
    }

    public void clearPausedTasks() {
        LoggerBase.d(TAG, "clearPausedTasks");
        mPausedTasks.clear();
    }

    public ConcurrentLinkedDeque<Runnable> getActiveTasks() {
        return mActiveTasks;
    }

    /**
     * Returns the first paused task whose uuid matches, or null when none does.
     */
    public CollectTask getContainsPausedTasks(String uuid) {
        for (Runnable runnable : mPausedTasks) {
            CollectTask task = (CollectTask) runnable;
            if (task != null && task.getUuid().equals(uuid)) {
                return task;
            }
        }
        return null;
    }

    public ConcurrentLinkedDeque<Runnable> getPausedTasks() {
        return mPausedTasks;
    }

    /**
     * The uuid identifies a task for lookup, and cancel() lets a running task be stopped from
     * outside.
     */
    public interface CollectTask extends Runnable {
        void cancel();

        String getUuid();
    }
}
