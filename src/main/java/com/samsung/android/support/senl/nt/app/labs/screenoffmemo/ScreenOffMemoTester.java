/*
 * Runs screen-off memo test commands in the background. execute turns a command string into a Task
 * through TaskFactory and hands it to a one-thread pool with an unbounded queue, so queued tasks
 * run one at a time in the order they were submitted. Commands the factory does not recognise
 * yield null and are dropped without error.
 */
package com.samsung.android.support.senl.nt.app.labs.screenoffmemo;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.app.labs.screenoffmemo.task.Task;
import com.samsung.android.support.senl.nt.app.labs.screenoffmemo.task.TaskFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScreenOffMemoTester {
    private static final String TAG = "ScreenOffMemoTester";
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_TIME = 1000; // ms

    private static ScreenOffMemoTester sInstance;
    private final ThreadPoolExecutor mThreadPoolExecutor;

    public ScreenOffMemoTester() {
        mThreadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        mThreadPoolExecutor.setThreadFactory(new SenlThreadFactory(TAG));
    }

    /**
     * Creates the shared instance on first use; the class lock stops two concurrent first calls
     * from building two of them.
     */
    public synchronized static ScreenOffMemoTester getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenOffMemoTester();
        }
        return sInstance;
    }

    public void execute(String command) {
        Task task = new TaskFactory().createTask(command);
        if (task == null) {
            return;
        }

        mThreadPoolExecutor.execute(task);
    }
}
