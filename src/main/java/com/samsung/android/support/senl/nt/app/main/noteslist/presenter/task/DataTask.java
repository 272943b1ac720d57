/*
 * Wraps two callbacks in an AsyncTask: the first runs in doInBackground and the second in
 * onPostExecute. Either one is skipped when the task was cancelled or the callback is null.
 * Subclasses only supply getTag, which names the worker thread and tags the log lines.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

import android.os.AsyncTask;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.util.concurrent.Executor;

/**
 * This class will handle the background operation
 */
public abstract class DataTask extends AsyncTask<Void, Void, Void> {
    private final Runnable mRunnable;

    private final PostRunnable mPostRunnable;

    public static final Executor SINGLE_THREAD_EXECUTOR = ComposerLogger.newSingleThreadExecutor("DataTask");

    @Override
    public Void doInBackground(Void... voids) {
        // Renaming the thread lets thread dumps show which task is running.
        Thread.currentThread().setName(getTag());
        if (isCancelled()) {
            return null;
        }
        if (mRunnable != null) {
            MainLogger.d(getTag(), "doInBackground# run");
            mRunnable.run();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (isCancelled()) {
            return;
        }
        if (mPostRunnable != null) {
            MainLogger.d(getTag(), "onPostExecute# run");
            mPostRunnable.run();
        }
    }

    public abstract String getTag();

    public DataTask(Runnable run, PostRunnable postRun) {
        mRunnable = run;
        mPostRunnable = postRun;
    }

    /**
     * Inside DataTask and its subclasses, the name Runnable means this interface, not
     * java.lang.Runnable.
     */
    public interface Runnable {
        void run();
    }

    public interface PostRunnable {
        void run();
    }
}
