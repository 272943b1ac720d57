/*
 * FutureTask that keeps the JobRunner it wraps. A cancel first asks the runner to stop for a
 * matching caller id, and only then cancels the future itself.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.job;

import java.util.concurrent.FutureTask;

public class JobRunnerFuture<T> extends FutureTask<T> {
    private JobRunner mRunner;

    public JobRunnerFuture(Runnable runnable, T result) {
        super(runnable, result);
        if (runnable instanceof JobRunner) {
            mRunner = (JobRunner) runnable;
        }
    }

    public boolean cancel() {
        // Uses the runner's own caller id, so the id check passes for its own job.
        return cancel(mRunner.mItem.getInfo().getCallerId());
    }

    public boolean cancel(int callerId) {
        if (!isDone() && mRunner != null && mRunner.cancel(callerId)) {
            return cancel(true);
        }
        return false;
    }
}
