/*
 * Runs page-list initialization for a note on one lazily created background thread, and lets the
 * caller stop it. startPageManagerInitTask builds a PageManagerInitializationTask, which sizes the
 * PageManager on the calling thread. It then queues the slower initPageInfoList call on the
 * executor. mLastTask keeps the most recent task, so isRunningPageInfoInitTask and stop can check
 * its running flag, which CpVTask.run sets while doInBackground executes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BackgroundTaskManager {
    private static final String TAG = Logger.createTag("CpV$BackgroundTaskManager");

    private ExecutorService mExecutorService;
    private CpVTask mLastTask;

    public static String getTag() {
        return TAG;
    }

    /**
     * The executor is created on first use and dropped again by the idle path of stop, so a later
     * call builds a fresh single-thread executor.
     */
    public ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        }
        return mExecutorService;
    }

    public boolean isRunningPageInfoInitTask() {
        // The running flag is set only once run begins, so a task still waiting in the queue
        // reports false here.
        return mLastTask != null && mLastTask.isRunning() && mLastTask instanceof PageManagerInitializationTask;
    }

    public void startPageManagerInitTask(SpenWNote spenWNote, PageManager pageManager) {
        // A page list that already holds entries skips the task entirely, and mLastTask then keeps
        // its previous value.
        if (pageManager.getPageList() != null && !pageManager.getPageList().isEmpty()) {
            // do not pre-init
            return;
        }
        // page info pre-init
        mLastTask = new PageManagerInitializationTask(spenWNote, pageManager);
        getExecutorService().execute(mLastTask);
    }

    public void stop() {
        // With no running task, this shuts the executor down and returns.
        if (mLastTask == null || !mLastTask.isRunning()) {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
                mExecutorService = null;
            }
            return;
        }
        // A running task is first told to cancel, which sets the page manager's destroy flag. The
        // executor is then interrupted and waited on for at most one second, and an interrupt
        // during the wait is only logged.
        mLastTask.cancel();
        getExecutorService().shutdownNow();
        try {
            LoggerBase.d(TAG, "release# wait thread");
            mExecutorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
            LoggerBase.d(TAG, "release# wait thread done");
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }

    public abstract class CpVTask implements Runnable {
        /**
         * The flag is volatile because it is written on the executor thread and read by other
         * threads through isRunning.
         */
        private volatile boolean mRunningState;

        public boolean isRunning() {
            return mRunningState;
        }

        public abstract void cancel();

        public abstract void doInBackground();

        @Override
        public final void run() {
            LoggerBase.d(TAG, "Task# start");
            mRunningState = true;
            doInBackground();
            mRunningState = false;
            LoggerBase.d(TAG, "Task# end");
        }
    }

    public class PageManagerInitializationTask extends CpVTask {
        SpenWNote mNote;
        PageManager mPageManager;

        public PageManagerInitializationTask(SpenWNote note, PageManager pageManager) {
            mNote = note;
            mPageManager = pageManager;
            // This runs in the constructor, so it executes on the thread calling
            // startPageManagerInitTask, before the task is queued.
            mPageManager.init(note.getPageCount(), note.getPageMode(), true);
        }

        @Override
        public void cancel() {
            mPageManager.setDestroyFlag();
        }

        @Override
        public void doInBackground() {
            mPageManager.initPageInfoList(mNote);
        }
    }
}
