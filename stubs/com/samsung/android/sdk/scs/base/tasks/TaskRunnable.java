// Stand-in for the on-device AI service SDK (SCS): one request of a feature, run on the SDK's
// executor; execute() completes mSource, and an exception it throws fails the task.
package com.samsung.android.sdk.scs.base.tasks;

public abstract class TaskRunnable<TResult> implements Runnable {
    protected final TaskCompletionSource<TResult> mSource = new TaskCompletionSource<>();

    public abstract void execute();

    public abstract String getFeatureName();

    /** Fails the request without running it (its service could not be bound). */
    public void fail(Exception exception) {
        mSource.setException(exception);
    }

    public Task<TResult> getTask() {
        return mSource.getTask();
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            mSource.setException(e);
        }
    }
}
