package com.samsung.android.support.senl.nt.app.jobscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The program hands the system its note collection job when it starts. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobServiceTest {
    @Test
    public void collectionJobIsScheduledForIdleChargingTimes() {
        Context context = RuntimeEnvironment.getApplication();
        // As the first screen to start runs them.
        PostLaunchManager.getInstance().executeBaseLogics();
        JobInfo collection = null;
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
}
