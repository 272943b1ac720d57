/*
 * Three ways to get an STask to STaskHandler.handle. dispatchOnThread runs it at once on a new
 * thread. dispatchOnService enqueues it to SmpJobService with the task's Bundle as the extras of
 * the work item. setDispatchAlarm sets an alarm whose broadcast to SmpReceiver carries the same
 * Bundle, and cancelDispatchAlarm removes that alarm. The job id, the request code and the intent
 * data all come from task.getId(), so one task maps to one job and one alarm: one action, plus the
 * mid for marketing tasks.
 */
package com.samsung.android.sdk.smp.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.smp.SmpJobService;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.taskhandler.STaskHandler;

/**
 * Runs a task now on a worker thread, enqueues it to the SDK's job service, or sets an alarm that
 * enqueues it later (SmpReceiver receives the alarm).
 */
public class STaskDispatcher {
    private static final String TAG = STaskDispatcher.class.getSimpleName();
    public static final String ACTION_TASK_ALARM = "com.samsung.android.sdk.smp.TASK_ALARM";

    public static void dispatchOnThread(final Context context, final STask task) {
        SmpLog.d(TAG, "dispatch on thread : " + task);
        // The application context is used instead of the caller's, so the thread does not keep an
        // Activity or receiver context alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                STaskHandler.handle(appContext, task);
            }
        }, "SmpTask").start();
    }

    public static void dispatchOnService(Context context, STask task) {
        SmpLog.d(TAG, "dispatch on service : " + task);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            SmpLog.e(TAG, "fail to dispatch. no job scheduler");
            return;
        }
        // Work enqueued under the same job id joins that job. A zero override deadline lets the
        // job run right away, whatever the conditions.
        JobInfo jobInfo = new JobInfo.Builder(task.getId(), new ComponentName(context, SmpJobService.class))
                .setOverrideDeadline(0)
                .build();
        Intent work = new Intent();
        // These extras are the Bundle that STask.fromBundle reads back into a task.
        work.putExtras(task.toBundle());
        scheduler.enqueue(jobInfo, new JobWorkItem(work));
    }

    /**
     * Sets an alarm for the task at triggerTime (type 0 wakes the device, AlarmManager.RTC does
     * not); a pending alarm of the same task is replaced.
     */
    public static void setDispatchAlarm(Context context, STask task, long triggerTime, int type) {
        SmpLog.d(TAG, "set alarm : " + task + " at " + triggerTime);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Any value other than RTC, not only 0, sets a waking alarm.
        int alarmType = type == AlarmManager.RTC ? AlarmManager.RTC : AlarmManager.RTC_WAKEUP;
        alarmManager.set(alarmType, triggerTime, getAlarmIntent(context, task, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelDispatchAlarm(Context context, STask task) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null when no matching intent exists, so cancelling a task that
        // has no alarm does nothing.
        PendingIntent pendingIntent = getAlarmIntent(context, task, PendingIntent.FLAG_NO_CREATE);
        if (alarmManager != null && pendingIntent != null) {
            SmpLog.d(TAG, "cancel alarm : " + task);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup for this
            // task finds nothing.
            pendingIntent.cancel();
        }
    }

    /** One pending intent per task: its data names the task, so two tasks never share one. */
    private static PendingIntent getAlarmIntent(Context context, STask task, int flags) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction(ACTION_TASK_ALARM);
        // Extras are not compared when pending intents are matched. The URI carrying the task id
        // is what tells the intents of different tasks apart.
        intent.setData(Uri.parse("smptask://" + task.getId()));
        intent.putExtras(task.toBundle());
        // FLAG_IMMUTABLE is added to whatever flags the caller passes, because recent Android
        // releases require a mutability flag on pending intents.
        return PendingIntent.getBroadcast(context, task.getId(), intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
