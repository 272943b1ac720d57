/*
 * Base for tasks that do their work on an executor service set up by a subclass. clear stops that
 * executor and, if asked, waits for it to finish. waitToMainThread lets a worker thread run code
 * on a Handler's thread and block until it is done. Results go to the shared Task callback through
 * notifyCallback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class SingleThreadTask<I extends Task.InputValues, R extends Task.ResultValues> extends Task<I, R> {
    private static final String TAG = Logger.createTag("SingleThreadTask");

    /**
     * Assigned by subclasses. clear sets it back to null, which isShutdown treats as already
     * stopped.
     */
    protected ExecutorService mExecutorService;
    /**
     * When true, clear blocks the calling thread for up to 5 seconds after shutdownNow, waiting
     * for running work to end.
     */
    protected boolean mThreadWaitingTermination = false;
    /**
     * Replaced on every waitToMainThread call, so getCountDownLatch returns only the latest one.
     */
    private CountDownLatch mCountDownLatch;

    @Override
    public void clear() {
        LoggerBase.d(TAG, "clear# " + mExecutorService);

        if (mExecutorService != null) {
            // shutdownNow interrupts running work and drops queued work; the optional wait below
            // only limits how long clear blocks.
            mExecutorService.shutdownNow();

            if (mThreadWaitingTermination) {
                try {
                    if (!mExecutorService.awaitTermination(5, TimeUnit.SECONDS)) {
                        LoggerBase.d(TAG, "clear# timeout");
                    }
                } catch (InterruptedException e) {
                    LoggerBase.d(TAG, "clear#InterruptedException: " + e.getMessage());
                }
            }
            mExecutorService = null;
        }
    }

    public boolean isShutdown() {
        return mExecutorService == null || mExecutorService.isShutdown();
    }

    /**
     * Does nothing when no callback is set. The same result object goes to onSuccess or onError
     * depending on the flag.
     */
    public void notifyCallback(boolean success, R resultValue) {
        if (getTaskCallback() != null) {
            if (success) {
                getTaskCallback().onSuccess(resultValue);
            } else {
                getTaskCallback().onError(resultValue);
            }
        }
    }

    /**
     * Must be called off the handler's thread. Otherwise the posted runnable cannot run until the
     * wait ends, which costs the full minute. The method returns after the runnable finishes or
     * after the one-minute timeout, and a timeout is not reported to the caller.
     */
    public void waitToMainThread(Handler handler, final Runnable runnable) {
        mCountDownLatch = new CountDownLatch(1);

        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // Counted down only after the runnable returns. If the runnable throws, the latch
                // stays closed and the waiter blocks until the timeout.
                mCountDownLatch.countDown();
            }
        });

        try {
            mCountDownLatch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "waitToMainThread# interrupted");
        }
    }

    public static CountDownLatch getCountDownLatch(SingleThreadTask task) {
        return task.mCountDownLatch;
    }
}
