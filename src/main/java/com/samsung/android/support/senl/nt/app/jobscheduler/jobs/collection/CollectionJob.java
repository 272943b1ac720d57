/*
 * Defines the periodic collection job: its scheduling constraints, a charging check at start, and
 * cancellation. When it starts, it hands the finish callback to CollectController, so completion
 * is reported back through the service's FinishListener. Cancelling sends CollectTaskManager a
 * cancel request of the update type.
 */
package com.samsung.android.support.senl.nt.app.jobscheduler.jobs.collection;

import android.app.job.JobInfo;
import android.os.BatteryManager;

import com.samsung.android.support.senl.cm.base.framework.os.BatteryManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.jobscheduler.jobs.common.AbsNoteJob;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.JobTestLogger;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;

import java.util.concurrent.TimeUnit;

/**
 * Class for Collection job.
 */
public class CollectionJob extends AbsNoteJob {
    private static final String TAG = "CollectionJob";

    private static final int PERIODIC_HOUR_TIME = 4;

    @Override
    public void setUpJobInfoProperties(JobInfo.Builder builder) {
        // The period is TimeUnit.HOURS.toMillis(4) = 14,400,000 ms, and the job is constrained to
        // run only while the device is idle and charging.
        builder.setRequiresDeviceIdle(true)
                .setRequiresCharging(true)
                .setPeriodic(TimeUnit.HOURS.toMillis(PERIODIC_HOUR_TIME));
        JobTestLogger.log(TAG + "/ setUpJobInfoProperties " + builder.toString());
    }

    @Override
    public boolean execute(INoteJob.INoteJobFinishCallback callback) {
        // Run the collection only while the battery is charging.
        if (BatteryManager.BATTERY_STATUS_CHARGING != BatteryManagerCompat.getBatteryStatus(BaseUtils.getApplicationContext())) {
            // The status is checked again at start. Returning false means nothing was started, so
            // the service neither stores the job nor waits for a finish callback.
            return false;
        }

        runCollection(callback);
        // True tells the service the work continues; the controller now holds the callback and is
        // expected to call onFinishJob.
        return true;
    }

    @Override
    public void cancel() {
        JobTestLogger.log(TAG + "/ cancel");
        LoggerBase.f(TAG, "cancel");
        CollectParam param = new CollectParam.CollectParamBuilder()
                .setActionType(ICollectParam.ActionType.CANCEL.getValue())
                .setCancelType(ICollectParam.CancelType.UPDATE.getValue())
                .build();
        // Both onStopJob and FinishListener reach this through cancel, so the cancel request is
        // sent on normal finish as well as on a system stop.
        CollectTaskManager.getInstance().cancelCollect(param);
    }

    private void runCollection(INoteJob.INoteJobFinishCallback callback) {
        JobTestLogger.log(TAG + "/ runCollection");
        CollectController.getInstance().collectReadyState(callback);
    }
}
