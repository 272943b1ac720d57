/*
 * Base for a conversion job that runs on the pool and carries its queue item and a task type.
 * Subclasses supply the real cancel action and a log tag. The shared cancel(callerId) decides
 * whether a cancel request belongs to this job.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.job;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.WConvertQueueItem;

/**
 * Converting Job.
 */
public abstract class JobRunner implements Runnable {
    protected WConvertQueueItem mItem;
    private final int mTaskType;

    public JobRunner(WConvertQueueItem item, int taskType) {
        mItem = item;
        mTaskType = taskType;
    }

    /**
     * Cancel this job if identical by caller Id.
     */
    public boolean cancel(int callerId) {
        // Requires the item to carry convert info, which only the info-taking WConvertQueueItem
        // constructors set. Only a job with the same caller id is cancelled.
        IConvertInfo info = mItem.getInfo();
        if (info.getCallerId() == callerId) {
            LoggerBase.i(getTag(), "cancel#" + ", callerId : " + callerId
                    + " / type : " + mTaskType + " / path : " + DataLogger.getEncode(mItem.getPath()));
            cancel();
            // Returning true tells JobRunnerFuture to go on and cancel the future with
            // interruption.
            return true;
        }
        return false;
    }

    public int getTaskType() {
        return mTaskType;
    }

    public abstract void cancel();

    public abstract String getTag();
}
