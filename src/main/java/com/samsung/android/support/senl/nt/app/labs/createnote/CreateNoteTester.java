/*
 * Runs the create-note test commands chosen by a dialog string. execute asks TaskFactory for a
 * matching Task and queues it on a private executor, so the popup note service is started off the
 * calling thread.
 */
package com.samsung.android.support.senl.nt.app.labs.createnote;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.app.labs.createnote.task.Task;
import com.samsung.android.support.senl.nt.app.labs.createnote.task.TaskFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CreateNoteTester {
    private static final String TAG = "CreateNoteTester";
    /**
     * One core thread, one maximum thread and an unbounded queue mean tasks run one at a time, in
     * submission order.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_TIME = 1000;

    private static CreateNoteTester sInstance;
    private final ThreadPoolExecutor mThreadPoolExecutor;

    public static synchronized CreateNoteTester getInstance() {
        if (sInstance == null) {
            sInstance = new CreateNoteTester();
        }
        return sInstance;
    }

    public CreateNoteTester() {
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        mThreadPoolExecutor.setThreadFactory(new SenlThreadFactory(TAG));
    }
    public void execute(String dialog) {
        Task task = new TaskFactory().createTask(dialog);
        // Any string the factory does not recognise gives null and is dropped without notice.
        if (task == null) {
            return;
        }
        mThreadPoolExecutor.execute(task);
    }
}
