/*
 * Gives access to the ExecutorService that document work runs on.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

public interface DocumentSchedulerDataSource {
    @NonNull
    ExecutorService getExecutorService();
}
