package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

/**
 * This class handles the Live-Sharing operation of working on background thread
 */

public class LiveSharingTask extends DataTask {

    public LiveSharingTask(Runnable run, PostRunnable postRun) {
        super(run, postRun);
    }

    @Override
    public String getTag() {
        return "LiveSharingTask";
    }
}
