package com.samsung.android.app.notes.sync.importing.controllers;

import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs imports one at a time on the import thread, in the order they were requested, and the tasks
 * the screens hand it (cancel, resume after a network warning) on the same thread. An import that
 * stops short is kept, and retry() runs it again.
 */
public class ImportController {
    private static final String TAG = "ImportController";

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new SenlThreadFactory("import_"));
    private final Deque<AbstractImportType> mPending = new ArrayDeque<>();
    private volatile AbstractImportType mRunning;
    private volatile AbstractImportType mStopped;

    public void requestImport(AbstractImportType importType) {
        synchronized (mPending) {
            mPending.add(importType);
        }
        mExecutor.execute(this::runNext);
    }

    public boolean isImporting() {
        synchronized (mPending) {
            return mRunning != null || !mPending.isEmpty();
        }
    }

    /** Runs the import that stopped short again; does nothing when there is none. */
    public void retry() {
        AbstractImportType stopped = mStopped;
        mStopped = null;
        if (stopped != null) {
            Debugger.i(TAG, "retry()");
            requestImport(stopped);
        }
    }

    /** Runs the task on the import thread, first stopping the running import when cancelRunning is set. */
    public void requestTask(Runnable task, boolean cancelRunning) {
        if (cancelRunning) {
            AbstractImportType running = mRunning;
            if (running != null) {
                running.cancel();
            }
        }
        mExecutor.execute(task);
    }

    /** The user's cancel: drops the waiting and stopped imports, then runs the task. */
    public void requestCancel(Runnable task, boolean cancelRunning) {
        Debugger.i(TAG, "requestCancel()");
        synchronized (mPending) {
            mPending.clear();
        }
        mStopped = null;
        requestTask(task, cancelRunning);
    }

    /** The import was turned off in the settings: as a cancel. */
    public void stopImport(Runnable task, boolean cancelRunning) {
        Debugger.i(TAG, "stopImport()");
        requestCancel(task, cancelRunning);
    }

    private void runNext() {
        AbstractImportType importType;
        synchronized (mPending) {
            importType = mPending.poll();
            mRunning = importType;
        }
        if (importType == null) {
            return;
        }
        try {
            boolean done = importType.run(BaseUtils.getApplicationContext());
            if (!done && !importType.isCancelled()) {
                Debugger.i(TAG, "runNext() : the import stopped short, kept for retry");
                mStopped = importType;
            }
        } catch (RuntimeException e) {
            Debugger.e(TAG, "runNext() : " + e);
            mStopped = importType;
        } finally {
            mRunning = null;
        }
    }
}
