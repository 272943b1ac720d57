/*
 * Adds nothing to DataTask except the tag that DataTask uses as the worker thread name and in its
 * log lines.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

/**
 * This class handles the searching operation
 */

public class DataSearchTask extends DataTask {

    public DataSearchTask(Runnable run, PostRunnable postRun) {
        super(run, postRun);
    }

    @Override
    public String getTag() {
        return "DataSearchTask";
    }
}
