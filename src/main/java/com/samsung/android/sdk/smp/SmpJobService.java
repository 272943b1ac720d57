/*
 * Runs queued SMP tasks for JobScheduler on a private HandlerThread. onCreate starts the thread,
 * onStartJob posts each job's parameters to JobServiceHandler and returns true so the job stays
 * active while work runs off the main thread. The handler drains the job's work items, turning
 * each intent's extras into an STask for STaskHandler, then finishes the job. onDestroy stops the
 * handler from finishing jobs and quits the looper.
 */
package com.samsung.android.sdk.smp;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.taskhandler.STaskHandler;

@TargetApi(26)
public class SmpJobService extends JobService {
    private static final String TAG = SmpJobService.class.getSimpleName();

    private volatile Looper mServiceLooper;
    private volatile JobServiceHandler mServiceHandler;

    private static final String KEY_JOBPARAMS = "JOBPARAMS";

    public class JobServiceHandler extends Handler {

        /**
         * Cleared by onDestroy so jobFinished is not called for a job whose service is gone.
         */
        private boolean mIsServiceRunning = true;

        private JobServiceHandler(Looper looper) {
            super(looper);
        }

        private void setServiceRunning(boolean b){
            mIsServiceRunning = b;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                JobParameters params = msg.getData().getParcelable(KEY_JOBPARAMS);
                if (params == null) {
                    return;
                }
                JobWorkItem work;
                // dequeueWork returns null once the queue is empty, which ends the loop; items
                // enqueued while it runs are taken in the same pass.
                while ((work = params.dequeueWork()) != null) {
                    Intent wakeEvent = work.getIntent();
                    if (wakeEvent != null) {
                        // A failure in one task is logged and the item is still completed below,
                        // so later items keep running.
                        try {
                            STask task = STask.fromBundle(wakeEvent.getExtras());
                            STaskHandler.handle(getApplicationContext(), task);
                        } catch (Exception e) {
                            SmpLog.w(TAG, "Error while handling task. " + e.toString());
                        }
                    }
                    // Called for every dequeued item, including one whose intent is null.
                    params.completeWork(work);
                }
                // call jobFinished
                if (mIsServiceRunning){
                    // false tells JobScheduler not to reschedule this job.
                    jobFinished(params, false);
                }

            } catch (Exception e){
                // Any other failure ends processing of this message, and items still queued are not
                // dequeued here.
                SmpLog.w(TAG, "Error while handling job. " + e.toString());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SmpLog.d(TAG, "onCreate");
        HandlerThread thread = new HandlerThread("SmpJobService");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new JobServiceHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmpLog.d(TAG, "onDestroy");

        if(mServiceHandler != null){
            mServiceHandler.setServiceRunning(false);
            mServiceHandler = null;
        }

        if(mServiceLooper != null){
            // quit drops messages still queued, so jobs posted but not yet handled are not
            // processed.
            mServiceLooper.quit();
            mServiceLooper = null;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        // The handler is null only after onDestroy; the job is then not posted.
        if(mServiceHandler == null){
            SmpLog.w(TAG, "already destroyed");
            return true;
        }

        Message msg = mServiceHandler.obtainMessage();
        msg.what = params.getJobId();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_JOBPARAMS, params);
        msg.setData(bundle);
        mServiceHandler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        SmpLog.i(TAG, "onStopJob - " + params.getJobId());
        // only basic marketing jobs ask to be rescheduled
        int jobId = params.getJobId();
        // Returning true asks JobScheduler to reschedule the stopped job; for other job ids it is
        // dropped.
        if (SMarketingTask.isBasicMarketingTask(jobId)) {
            SmpLog.i(TAG, "[" + jobId + "] reschedule marketing job");
            return true;
        } else {
            return false;
        }
    }
}
