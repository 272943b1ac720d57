/*
 * Declares the contract for per-uuid executors and queues plus one shared working-state callback;
 * DocumentThreadPoolManager implements it and also implements OnWorkingStateListener to relay each
 * pool's task states.
 */
package com.samsung.android.support.senl.nt.model.executor.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public interface SchedulerDataSource {
    boolean awaitTerminationAll(long timeout, TimeUnit unit);

    @NonNull
    BlockingQueue<Runnable> getQueue(@NonNull String uuid);

    void clearQueue(@NonNull String uuid);

    WorkingState getCurrentState();

    @NonNull
    NotesDocumentThreadPool getExecutorService(@NonNull String uuid);

    boolean isIdle();

    boolean existExecutorService(@NonNull String uuid);

    NotesDocumentThreadPool replaceExecutorService(String uuid);

    void shutdownExecutorService(@NonNull String uuid);

    void close();

    /**
     * set {@link OnWorkingStateListener}.
     *
     * @param l OnWorkingStateListener
     */
    void setOnWorkingStateListener(@Nullable OnWorkingStateListener l);

    /**
     * NotesDocumentThreadPool reports one of these when a task starts and IDLE when it ends;
     * UNDEFINED covers unmapped task types and, in the manager, uuids without a pool.
     */
    enum WorkingState {
        IDLE,
        LOADING,
        SAVING,
        CLOSING,
        SAVING_CACHE,
        SNAP_SAVE,
        LOADING_CACHE,
        DISCARD_CACHE,
        RELOADING,
        UNDEFINED,
    }

    /**
     * uuid and owner come from the running DocumentTask, or are an empty string and
     * REFERENCE_SKIP_ID for other tasks.
     */
    interface OnWorkingStateListener {
        void onState(@Nullable ThreadPoolExecutor threadPoolExecutor, @NonNull String uuid,
                     @NonNull WorkingState state, @NonNull DocumentSubscriptionId owner);
    }
}
