package com.samsung.android.smartscan.TaskManager.Tasks;

/** A step of the rectify engine's life (init, deinit) that the task manager runs for its listener. */
public abstract class AbstractTask implements Runnable {
    public enum TaskType {
        Init,
        Deinit
    }

    public interface TaskListener {
        void onExecuteTask(TaskType taskType);
    }

    private final TaskType mTaskType;
    private final TaskListener mTaskListener;

    protected AbstractTask(TaskType taskType, TaskListener taskListener) {
        mTaskType = taskType;
        mTaskListener = taskListener;
    }

    public TaskType getTaskType() {
        return mTaskType;
    }

    @Override
    public void run() {
        mTaskListener.onExecuteTask(mTaskType);
    }
}
