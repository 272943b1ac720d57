/*
 * Registers the app's background jobs with the platform JobScheduler and runs them when the system
 * starts this service. registerJobs schedules the collection job. Later, onStartJob builds a fresh
 * job object from the job id and executes it with a FinishListener. Jobs that report ongoing work
 * are kept in mRunningJobs, keyed by id. Both onStopJob and FinishListener remove from that map
 * before cancelling. The static instance is set in onStartJob, so the listener reaches the running
 * service's map and calls jobFinished on it.
 */
package com.samsung.android.support.senl.nt.app.jobscheduler;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.jobscheduler.jobs.collection.CollectionJob;
import com.samsung.android.support.senl.nt.app.jobscheduler.jobs.common.AbsNoteJob;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.JobTestLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NotesJobService extends JobService {
    private static final String TAG = "NotesJobService";

    private static final int JOB_ID_COLLECTION = 1;
    /**
     * Set to the running service in onStartJob; getInstance creates an instance only when none has
     * been set yet.
     */
    private static NotesJobService sInstance;

    /**
     * Holds at most one job per id, and only jobs whose execute returned true; a repeated start
     * replaces the entry and cancels the previous job.
     */
    private final Map<Integer, INoteJob> mRunningJobs = new HashMap<>();


    /**
     * This class helps on Finishing job.
     */
    public static class FinishListener implements INoteJob.INoteJobFinishCallback {
        /**
         * Cleared after jobFinished, so the listener reports its job finished once.
         */
        private JobParameters mParameters;

        public FinishListener(JobParameters parameters) {
            mParameters = parameters;
        }

        @Override
        public void onFinishJob() {
            JobTestLogger.log(TAG + "/ onFinishJob " + mParameters.getJobId());
            LoggerBase.f(TAG, "onFinishJob " + mParameters.getJobId());
            dumpRunningJobsOf(getInstance());
            // The entry is removed before cancelling. If onStopJob already removed it, this
            // returns early and jobFinished is not called again for that run.
            INoteJob job = (INoteJob) getRunningJobs(getInstance()).remove(mParameters.getJobId());
            if (job == null) {
                JobTestLogger.log(TAG + "/ onFinishJob invalid job");
                return;
            }

            job.cancel();
            // Passing false asks for no retry of this run; a periodic job keeps its normal
            // schedule.
            getInstance().jobFinished(mParameters, false);
            mParameters = null;
        }
    }

    /**
     * Empty job for invalid jobs
     */
    public static class EmptyJob extends AbsNoteJob {
        /**
         * Only createJobs builds this, for ids it does not recognise.
         */
        private EmptyJob() {
        }

        @Override
        public void setUpJobInfoProperties(JobInfo.Builder builder) {
            // do nothing
        }

        @Override
        public boolean execute(INoteJobFinishCallback callback) {
            // Returning false keeps onStartJob from storing this job and tells the system no work
            // is ongoing.
            return false; // do nothing
        }
    }

    /**
     * Method to return running jobs.
     */
    public static Map getRunningJobs(NotesJobService jobService) {
        return jobService.mRunningJobs;
    }

    /**
     * Method to dump all running jobs to the log.
     */
    public static void dumpRunningJobsOf(NotesJobService jobService) {
        jobService.dumpRunningJobs();
    }

    private AbsNoteJob createJobs(int jobId) {
        JobTestLogger.log(TAG + "/ createJobs " + jobId);
        AbsNoteJob job;
        // Only JOB_ID_COLLECTION maps to a real job; any other id gets an EmptyJob.
        switch (jobId) {
            case JOB_ID_COLLECTION:
                job = new CollectionJob();
                break;
            default:
                job = new EmptyJob();
                break;
        }

        return job;
    }

    private void dumpRunningJobs() {
        StringBuilder sb = new StringBuilder();
        // Each id is followed by a slash, so a map holding only job 1 logs "dumpRunningJobs 1/".
        for (Integer jobId : mRunningJobs.keySet()) {
            sb.append(jobId).append("/");
        }

        LoggerBase.f(TAG, "dumpRunningJobs " + sb);
    }

    /**
     * Logs the stop reason of the job, read through reflection.
     */
    @SuppressLint("PrivateApi")
    private void dumpStopJobReason(JobParameters parameters) {
        try {
            // getStopReason is looked up by reflection; if the lookup or call fails, the exception
            // is caught and only logged, so stopping continues.
            Class<?> jobParameter = Class.forName("android.app.job.JobParameters");
            final Method method = jobParameter.getMethod("getStopReason");
            method.setAccessible(true);
            int stopReason = (int) method.invoke(parameters);
            JobTestLogger.log(getClass().getSimpleName() + "/ " + "dumpStopJobReason " + stopReason);
            LoggerBase.f(TAG, "dumpStopJobReason " + stopReason);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            JobTestLogger.log(getClass().getSimpleName() + "/ " + "dumpStopJobReason error " + e.getMessage());
        }
    }

    /**
     * Retrieves singleton instance of {@link NotesJobService}.
     */
    public static synchronized NotesJobService getInstance() {
        if (sInstance == null) {
            sInstance = new NotesJobService();
        }

        return sInstance;
    }

    private void scheduleJob(JobScheduler js, int jobId, ComponentName component) {
        JobTestLogger.log(TAG + "/ scheduleJob " + jobId);
        AbsNoteJob jobInfo = createJobs(jobId);
        jobInfo.schedule(js, jobId, component);
    }

    @Override
    public boolean onStartJob(JobParameters parameters) {
        int jobId = parameters.getJobId();
        JobTestLogger.log(TAG + "/ onStartJob " + jobId);
        LoggerBase.f(TAG, "onStartJob " + jobId);
        // The running service is the instance that FinishListener finishes its jobs on.
        sInstance = this;
        INoteJob job = createJobs(jobId);
        // A true result means the job keeps working asynchronously and will call the
        // FinishListener later; the same value is returned to the system as "work ongoing".
        boolean isSuccess = job.execute(new FinishListener(parameters));
        if (isSuccess) {
            // For example, if job 1 starts again while an earlier job 1 is still stored, the new
            // job replaces it and the old one is cancelled.
            INoteJob oldJob = mRunningJobs.put(jobId, job);
            if (oldJob != null) {
                oldJob.cancel();
                JobTestLogger.log(TAG + "/ onStartJob, same job is triggered");
            }
        }

        dumpRunningJobs();
        return isSuccess;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        int jobId = parameters.getJobId();
        JobTestLogger.log(TAG + "/ onStopJob " + jobId);
        LoggerBase.f(TAG, "onStopJob " + jobId);
        dumpStopJobReason(parameters);
        INoteJob job = mRunningJobs.remove(jobId);
        if (job != null) {
            job.cancel();
        }

        dumpRunningJobs();
        // Returning false asks the system not to reschedule this stopped run.
        return false;
    }

    /**
     * Main method in this class. This method helps to register NotesJobService in JobScheduler and
     * Android Framework will manage the job from this method call.
     */
    public void registerJobs() {
        JobTestLogger.log(TAG + "/ registerJobs");
        Context context = ApplicationManager.getInstance().getAppContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName component = new ComponentName(context, NotesJobService.class);
        // This is the only job registered here.
        scheduleJob(scheduler, JOB_ID_COLLECTION, component);
    }
}
