package com.samsung.android.support.senl.nt.app.jobscheduler.jobs.common;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.constructor.SystemConstructor;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.JobTestLogger;

import kotlin.collections.unsigned.JavaLoggingUtils;

/**
 * Abstract class for note jobs.
 */
public abstract class AbsNoteJob implements INoteJob {
    private static final String TAG = "AbsNoteJob";

    /**
     * Any exception while building or scheduling is caught and logged here, so it never reaches
     * the caller.
     */
    public void schedule(@NonNull JobScheduler scheduler, int jobId, ComponentName component) {
        JobTestLogger.log(TAG + "/ schedule");
        try {
            JobInfo.Builder builder = SystemConstructor.createJobInfoBuilder(jobId, component);
            // Subclass constraints must be applied before build, because the built JobInfo is not
            // changed afterwards.
            setUpJobInfoProperties(builder);

            scheduler.schedule(builder.build());
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("schedule "), TAG);
        }
    }

    /**
     * Method to set up Job information like constraint as well as period.
     *
     * @param builder builder for jobInfo
     */
    public abstract void setUpJobInfoProperties(JobInfo.Builder builder);

    /**
     * Default no-op for jobs that keep no ongoing work.
     */
    @Override
    public void cancel() {
        // To use when AbsNoteJob has on ongoing tasks.
        // Sub classes can override.
    }
}
