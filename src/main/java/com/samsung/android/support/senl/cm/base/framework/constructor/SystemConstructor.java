/*
 * Builds a JobInfo.Builder for a job id and the component that will run the job, by direct
 * constructor call.
 */
package com.samsung.android.support.senl.cm.base.framework.constructor;

import android.app.job.JobInfo;
import android.content.ComponentName;

/**
 * Creates system service related instances without reflection.
 */
public class SystemConstructor {

    public static JobInfo.Builder createJobInfoBuilder(int jobId, ComponentName componentName) {
        return new JobInfo.Builder(jobId, componentName);
    }
}
