package com.samsung.android.support.senl.nt.model.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;

import java.util.concurrent.TimeUnit;

/**
 * Lifecycle and status contract for document executors. init, quit and awaitTermination manage the
 * worker thread; isIdle and getState report pending work. Both listener setters accept null.
 */
public interface ExecutorServiceUsecase {

    /**
     * Terminate the thread of ExecutorService
     *
     * @param timeout The maximum time to wait in terms of the time unit argument
     * @param unit    The timeout time unit
     */
    boolean awaitTermination(long timeout, TimeUnit unit);

    /**
     * Returns whether a document in use
     *
     * @param id   Subscription id
     * @param uuid document uuid
     * @return is using
     */
    boolean existUsingDocument(@NonNull DocumentSubscriptionId id, @NonNull String uuid);

    /**
     * Returns the work status information.
     *
     * @return WorkingState
     */
    SchedulerDataSource.WorkingState getState();

    /**
     * Initialization work
     */
    void init();

    /**
     * Returns whether there are remaining tasks.
     *
     * @return is idle
     */
    boolean isIdle();

    /**
     * Exit the task.
     *
     * @param forceQuitPolicy quit policy
     */
    void quit(boolean forceQuitPolicy);

    /**
     * Set OnWorkingStateListener
     *
     * @param listener OnWorkingStateListener
     */
    void setOnWorkingStateListener(@Nullable SchedulerDataSource.OnWorkingStateListener listener);

    /**
     * Set DocumentInteractorListener
     *
     * @param listener DocumentInteractorListener
     */
    void setTaskProgressListener(@Nullable NotesDocumentInteractor.DocumentInteractorListener listener);

}
