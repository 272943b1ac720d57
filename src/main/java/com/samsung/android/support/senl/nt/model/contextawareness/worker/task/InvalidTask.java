/*
 * Fallback task for param types that TaskFactory does not map to a specific task.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;

public class InvalidTask extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("InvalidTask");

    public InvalidTask(@NonNull ContextAwarenessParam param) {
        super(param);
    }

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Only logs: no started or finished notification is sent, so listeners see nothing for an
        // unhandled type.
        LoggerBase.d(TAG, "run");
    }
}
