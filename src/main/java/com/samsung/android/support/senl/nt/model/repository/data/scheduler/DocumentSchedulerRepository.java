/*
 * Wraps an ExecutorService handed in by the caller and returns that same instance on request,
 * logging at creation and on each access. The repository never creates, shuts down or replaces the
 * executor, so its lifecycle stays with whoever passed it in.
 */
package com.samsung.android.support.senl.nt.model.repository.data.scheduler;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSchedulerDataSource;

import java.util.concurrent.ExecutorService;

public class DocumentSchedulerRepository implements DocumentSchedulerDataSource {
    private static final String TAG = ModelLogger.createTag("DocumentSchedulerRepository");
    private final ExecutorService mExecutorService;

    public DocumentSchedulerRepository(@NonNull ExecutorService executorService) {
        mExecutorService = executorService;
    }

    /**
     * Returns the new repository typed as the interface, so callers depend only on
     * getExecutorService.
     */
    public static DocumentSchedulerDataSource create(@NonNull ExecutorService executorService) {
        LoggerBase.i(TAG, "create, executorService : " + executorService);
        return new DocumentSchedulerRepository(executorService);
    }

    @NonNull
    @Override
    public ExecutorService getExecutorService() {
        LoggerBase.i(TAG, "getExecutorService, executorService : " + mExecutorService);
        return mExecutorService;
    }
}
