/*
 * Checks the note collection job from two sides. Running the base start-up logic must register it
 * with the JobScheduler with charging and device-idle constraints and a four-hour period. A
 * directly created service instance, given job parameters, a charging battery and free storage,
 * must report the job finished by itself. The second test polls with real sleeps, because the work
 * completes outside the main looper's control.
 */
package com.samsung.android.support.senl.nt.app.jobscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/** The program hands the system its note collection job when it starts; the job ends once its collection is done. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobServiceTest {
    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void collectionJobIsScheduledForIdleChargingTimes() {
        Context context = RuntimeEnvironment.getApplication();
        // As the first screen to start runs them.
        PostLaunchManager.getInstance().executeBaseLogics();
        JobInfo collection = null;
        // Scans every pending job for the one whose service is NotesJobService. If collection is
        // still null after the loop, the start-up logic scheduled nothing for it.
        for (JobInfo job : ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            if (NotesJobService.class.getName().equals(job.getService().getClassName())) {
                collection = job;
            }
        }

        assertNotNull(collection);
        assertTrue(collection.isRequireCharging());
        assertTrue(collection.isRequireDeviceIdle());
        assertEquals(TimeUnit.HOURS.toMillis(4), collection.getIntervalMillis());
    }

    @Test
    public void finishedCollectionEndsTheRunningJob() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Free space is registered for the data directory and a sticky charging battery broadcast
        // is sent. Any battery or storage check the service makes then sees a device with room and
        // power.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The system's own instance of the service, as it binds it for the job.
        NotesJobService service = Robolectric.buildService(NotesJobService.class).create().get();
        JobParameters parameters = new JobParameters(new Binder(), null, 1, null, null,
                null, 0, false, false, false, null, null, null);

        // onStartJob returning true means the work goes on after the call returns, so jobFinished
        // must come later. The loop gives it up to 200 rounds of 20 ms, about four seconds, of
        // idling and sleeping.
        assertTrue(service.onStartJob(parameters));
        for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
