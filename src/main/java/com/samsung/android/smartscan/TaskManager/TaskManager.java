package com.samsung.android.smartscan.TaskManager;

import com.samsung.android.smartscan.TaskManager.Tasks.AbstractTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the rectify engine's init and deinit off the caller's thread, one at a time and in the
 * order they were requested, so a deinit never overtakes the init before it.
 */
public class TaskManager {
    private final AbstractTask.TaskListener mTaskListener;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SmartScanTaskManager");
        thread.setDaemon(true);
        return thread;
    });

    public TaskManager(AbstractTask.TaskListener taskListener) {
        mTaskListener = taskListener;
    }

    public void requestNewTask(AbstractTask.TaskType taskType) {
        mExecutor.execute(new AbstractTask(taskType, mTaskListener) {
        });
    }
}
