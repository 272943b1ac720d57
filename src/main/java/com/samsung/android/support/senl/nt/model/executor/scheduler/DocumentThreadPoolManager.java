/*
 * Keeps one single-threaded NotesDocumentThreadPool and one unbounded pending-task queue per uuid
 * string, both created lazily and held by a lazily created singleton. Each pool is built on the
 * queue stored in mQueues, so getQueue and clearQueue act on the tasks that pool will run. The
 * manager registers itself as each pool's state listener, stores the last reported state and
 * forwards it to one outside listener under mStateMutex. shutdownExecutorService and close tear
 * pools down with shutdownNow and drop their queues, while awaitTerminationAll shuts pools down
 * gracefully against one shared deadline.
 */
package com.samsung.android.support.senl.nt.model.executor.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class DocumentThreadPoolManager implements SchedulerDataSource, SchedulerDataSource.OnWorkingStateListener {
    private static final String TAG = ModelLogger.createTag("DocumentThreadPoolManager");

    private static DocumentThreadPoolManager sInstance;
    private final Map<String, NotesDocumentThreadPool> mExecutorService = new ConcurrentHashMap<>();
    /**
     * The queue getQueue creates for a uuid is the one onCreateThreadPool hands to that uuid's
     * pool as its work queue.
     */
    private final Map<String, BlockingQueue<Runnable>> mQueues = new ConcurrentHashMap<>();
    /**
     * Separate lock for the reported state, so state reports from worker threads do not wait on
     * the object lock taken by the synchronized pool-map methods.
     */
    private final Object mStateMutex = new Object();
    private SchedulerDataSource.OnWorkingStateListener mOnWorkingStateListener;
    /**
     * Last state reported by any pool, not tracked per uuid; starts as IDLE.
     */
    private SchedulerDataSource.WorkingState mCurrentState = SchedulerDataSource.WorkingState.IDLE;


    private DocumentThreadPoolManager() {
    }

    private void clearAllQueues(@NonNull Map<String, BlockingQueue<Runnable>> queues) {
        for (String uuid : queues.keySet()) {
            try {
                clearQueue(uuid);
            } catch (NullPointerException e) {
                // safe exception. no process
            }
        }
    }

    /**
     * Returns a instance of {@code DocumentThreadPoolManager}.
     *
     * @return instance of {@code DocumentThreadPoolManager}
     */
    public synchronized static DocumentThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new DocumentThreadPoolManager();
        }
        return sInstance;
    }

    /**
     * Reads the listener into a local once, so a concurrent setOnWorkingStateListener(null)
     * between the null check and the call cannot cause a NullPointerException.
     */
    private void notifyOnWorkingStateListener(@Nullable ThreadPoolExecutor threadPoolExecutor, @NonNull String uuid,
                                              @NonNull WorkingState state, @NonNull DocumentSubscriptionId owner) {
        LoggerBase.w(TAG, "notifyOnWorkingStateListener");
        OnWorkingStateListener listener = mOnWorkingStateListener;
        if (listener != null) {
            listener.onState(threadPoolExecutor, uuid, state, owner);
        }
    }

    private void shutdownNowAll(@NonNull Map<String, ThreadPoolExecutor> executorServices) {
        LoggerBase.w(TAG, "shutdownNowAll");
        for (String uuid : executorServices.keySet()) {
            try {
                shutdownExecutorService(uuid);
            } catch (NullPointerException e) {
                // safe exception. no process
            }
        }
    }

    // --------------------------------------------------
    // DataSource
    // --------------------------------------------------
    @Override
    @SneakyThrows
    public boolean awaitTerminationAll(long timeout, TimeUnit unit) {
        // One deadline covers all pools: each awaitTermination gets the time left, e.g. a timeout
        // of 5 seconds gives 5000 ms, and if the first pool took 1200 ms the next waits at most
        // 3800 ms. An InterruptedException is rethrown unchecked through @SneakyThrows.
        long startAt = System.currentTimeMillis();
        long timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        LoggerBase.w(TAG, "awaitTermination, timeout : " + unit + ", timeoutMillis : " + timeoutMillis +
                ", currentTime : " + startAt);
        ArrayList<ExecutorService> executorServices;
        synchronized (this) {
            // Copied under the same lock the synchronized methods take, so the loop works on a
            // fixed snapshot while pools are added or removed.
            executorServices = new ArrayList<>(mExecutorService.values());
        }
        for (ExecutorService executorService : executorServices) {
            executorService.shutdown();
            long uptimeMillis = System.currentTimeMillis() - startAt;
            if (!executorService.awaitTermination(timeoutMillis - uptimeMillis, TimeUnit.MILLISECONDS)) {
                LoggerBase.e(TAG, "awaitTermination, there are tasks running :  remains : " +
                        (timeoutMillis - uptimeMillis) + ", uptimeMillis : " + uptimeMillis);
                // Returns at the first pool still running; pools later in the snapshot are not
                // shut down by this call, and none are removed from mExecutorService.
                return false;
            }
        }
        return true;
    }

    @Override
    public WorkingState getCurrentState() {
        synchronized (mStateMutex) {
            LoggerBase.w(TAG, "getCurrentState, state : " + mCurrentState);
            return mCurrentState;
        }
    }

    /**
     * Asks the pool for its own state; UNDEFINED when the uuid has no pool, and the pool's state
     * is null until its first task starts.
     */
    private synchronized WorkingState getCurrentState(@NonNull String uuid) {
        NotesDocumentThreadPool threadPoolExecutor = mExecutorService.get(uuid);
        if (threadPoolExecutor != null) {
            return threadPoolExecutor.getCurrentState();
        }
        return WorkingState.UNDEFINED;
    }

    /**
     * computeIfAbsent on the ConcurrentHashMap keeps two racing callers from getting different
     * queues for one uuid.
     */
    @Override
    @NonNull
    public BlockingQueue<Runnable> getQueue(@NonNull String uuid) {
        ComposerLogger.log("getQueue, uuid : ", uuid, TAG);
        return mQueues.computeIfAbsent(uuid, key -> new LinkedBlockingQueue<>());
    }

    /**
     * Removes and empties the queue; if a pool was built on it, its pending tasks are dropped, and
     * a later getQueue for the uuid returns a fresh queue that the existing pool does not use.
     */
    @Override
    public void clearQueue(@NonNull String uuid) {
        if (mQueues.containsKey(uuid)) {
            BlockingQueue<Runnable> runnableBlockingQueue = mQueues.remove(uuid);
            if (runnableBlockingQueue != null) {
                runnableBlockingQueue.clear();
            }
        }
    }

    /**
     * Works on copies so the helpers can remove entries from the live maps; the queue copy is
     * taken after the pool loop, so it holds only queues that had no pool, and the final clear
     * calls drop anything the loops did not reach.
     */
    @Override
    public void close() {
        shutdownNowAll(new HashMap<>(mExecutorService));
        clearAllQueues(new HashMap<>(mQueues));
        mExecutorService.clear();
        mQueues.clear();
    }

    @Override
    public synchronized boolean existExecutorService(@NonNull String uuid) {
        LoggerBase.i(TAG, "existExecutorService, uuid : " + uuid);
        return mExecutorService.containsKey(uuid);
    }

    /**
     * Creates the pool on first request and registers this manager as its listener, so its task
     * start and end states reach onState; later calls return the same pool until it is removed.
     */
    @Override
    @NonNull
    public synchronized NotesDocumentThreadPool getExecutorService(@NonNull String uuid) {
        LoggerBase.i(TAG, "getExecutorService, uuid : " + uuid);
        NotesDocumentThreadPool threadPoolExecutor = mExecutorService.get(uuid);

        if (threadPoolExecutor == null) {
            threadPoolExecutor = onCreateThreadPool(uuid);
            threadPoolExecutor.setOnWorkingStateListener(this);
            mExecutorService.put(uuid, threadPoolExecutor);
        }
        return threadPoolExecutor;
    }

    /**
     * Counts only tasks running right now; tasks still waiting in a queue do not make this return
     * false.
     */
    @Override
    public synchronized boolean isIdle() {
        for (ThreadPoolExecutor threadPoolExecutor : mExecutorService.values()) {
            int activeCount = threadPoolExecutor.getActiveCount();
            if (activeCount > 0) {
                LoggerBase.w(TAG, "isIdle, active count : " + activeCount);
                return false;
            }
        }
        return true;
    }

    /**
     * True for SAVING, SAVING_CACHE and SNAP_SAVE of this uuid's pool; a missing pool (UNDEFINED)
     * and a null state before the first task both give false.
     */
    public boolean isSaving(@NonNull String uuid) {
        WorkingState state = getCurrentState(uuid);
        return state == WorkingState.SAVING || state == WorkingState.SAVING_CACHE || state == WorkingState.SNAP_SAVE;
    }

    /**
     * Core and maximum size are both THREAD_POOL_COUNT, which is 1, with zero keep-alive, so each
     * uuid has one worker that runs its tasks one at a time in FIFO order from the queue returned
     * by getQueue.
     */
    @NonNull
    public NotesDocumentThreadPool onCreateThreadPool(@NonNull String uuid) {
        int poolSize = THREAD_POOL_COUNT;
        LoggerBase.i(TAG, "onCreateThreadPool, uuid : " + uuid + ", poolSize : " + poolSize);
        return new NotesDocumentThreadPool(poolSize, poolSize, 0L,
                TimeUnit.MILLISECONDS, getQueue(uuid));
    }

    /**
     * Called by pools on their worker threads; storing the state and notifying inside mStateMutex
     * keeps the outside listener's calls in the same order as the stored states.
     */
    @Override
    public void onState(@Nullable ThreadPoolExecutor threadPoolExecutor, @NonNull String uuid,
                        @NonNull WorkingState state, @NonNull DocumentSubscriptionId owner) {
        synchronized (mStateMutex) {
            LoggerBase.w(TAG, "onState, uuid : " + uuid + ", state : " + state +
                    ", threadPool : " + threadPoolExecutor + ", owner : " + owner);
            mCurrentState = state;
            notifyOnWorkingStateListener(threadPoolExecutor, uuid, state, owner);
        }
    }

    /**
     * replace old {@code ThreadPoolExecutor} to new {@code ThreadPoolExecutor}.
     *
     * @param uuid uuid
     * @return replaced {@code ThreadPoolExecutor}.
     */
    @Override
    @NonNull
    public synchronized NotesDocumentThreadPool replaceExecutorService(String uuid) {
        LoggerBase.i(TAG, "replaceExecutorService, uuid : " + uuid);
        // The old pool is only detached from this manager, not shut down, so its states stop
        // reaching onState.
        NotesDocumentThreadPool threadPoolExecutor = mExecutorService.remove(uuid);
        if (threadPoolExecutor != null) {
            threadPoolExecutor.setOnWorkingStateListener(null);
        }
        // The entry in mQueues is left in place, so the new pool is built on the same queue object
        // as the old one.
        return getExecutorService(uuid);
    }

    @Override
    public void setOnWorkingStateListener(@Nullable OnWorkingStateListener l) {
        LoggerBase.w(TAG, "setOnWorkingStateListener, listener : " + l);
        mOnWorkingStateListener = l;
    }

    /**
     * Shutdown {@code ThreadPoolExecutor}
     *
     * @param uuid uuid
     */
    @Override
    public synchronized void shutdownExecutorService(@NonNull String uuid) {
        LoggerBase.w(TAG, "shutdownExecutorService, uuid : " + uuid);
        NotesDocumentThreadPool threadPoolExecutor = mExecutorService.remove(uuid);

        if (threadPoolExecutor != null) {
            // Detaching first means states the interrupted task reports afterwards are not passed
            // to onState; shutdownNow then interrupts the worker and drains pending tasks.
            threadPoolExecutor.setOnWorkingStateListener(null);
            threadPoolExecutor.shutdownNow();
        }

        BlockingQueue<Runnable> runnableBlockingQueue = mQueues.remove(uuid);
        if (runnableBlockingQueue != null) {
            runnableBlockingQueue.clear();
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "DocumentThreadPoolManager{" +
                "mExecutorService=" + mExecutorService +
                ", mQueue=" + mQueues +
                ", mCurrentState=" + mCurrentState +
                '}';
    }

    // --------------------------------------------------
    // Const
    // --------------------------------------------------
    private static final int THREAD_POOL_COUNT = 1;
}
