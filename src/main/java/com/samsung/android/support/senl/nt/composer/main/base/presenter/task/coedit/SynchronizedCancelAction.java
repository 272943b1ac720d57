/*
 * Runnable that requests a cancellation and then blocks its thread until the cancel completes, for
 * at most about ten seconds, or until another thread calls stopWaiting.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.coedit;

import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public abstract class SynchronizedCancelAction implements Runnable {
    private final String mTag;
    /**
     * Volatile so that stopWaiting, called from another thread, sees the thread currently waiting;
     * null when no wait is in progress.
     */
    private volatile Thread mCurThread;

    public abstract boolean isCompleted();

    public abstract void cancel();

    public SynchronizedCancelAction(String tag) {
        mTag = tag;
    }

    @Override
    public final void run() {
        cancel();
        awaitCancel();
    }

    @WorkerThread
    public void awaitCancel() {
        LoggerBase.i(mTag, "awaitCancel# start");
        mCurThread = Thread.currentThread();
        // Polls once a second up to 10 times, checking completion only after each sleep, so even
        // an already finished cancel waits one second.
        for (int i = 0; i < 10; i++) {
            try {
                LoggerBase.i(mTag, "awaitCancel# " + i);
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LoggerBase.i(mTag, "awaitCancel# " + e.getMessage());
                // An interrupt, such as one from stopWaiting, ends the wait early.
                break;
            }
            if (isCompleted()) {
                break;
            }
        }
        mCurThread = null;
        LoggerBase.i(mTag, "awaitCancel# end");
    }

    public void stopWaiting() {
        Thread curThread = mCurThread;
        if (curThread != null) {
            curThread.interrupt();
        }
    }
}
