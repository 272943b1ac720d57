/*
 * Process-wide entry point for collection work: it hands ready-state collection to
 * ReadyStateCollectExecutor and turns a CollectParam into a start of CollectService, where the
 * action is read back and dispatched.
 */
package com.samsung.android.support.senl.nt.model.collector;

import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

public class CollectController {
    private static final String TAG = CollectLogger.createTag(CollectController.class.getSimpleName());
    private static CollectController sInstance;

    private CollectController() {
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static CollectController getInstance() {
        synchronized (CollectController.class) {
            if (sInstance == null) {
                sInstance = new CollectController();
            }
            return sInstance;
        }
    }

    /**
     * collect which pid is doing save
     */
    public void collectSavingByWhichPid() {
        new SavingByWhichPidCollectExecutor().execute();
    }

    public void postCollectorTask(CollectParam param) {
        LoggerBase.d(TAG, "postCollectorTask, uuid: " + param.getUuid());
        Intent intent = new Intent(BaseUtils.getApplicationContext(), CollectService.class);
        // CollectService reads the param back with getSerializableExtra under this same key, so
        // both sides must change together.
        intent.putExtra("EXTRA_KEY_COLLECT_PARAM", param);
        ServiceManager.getInstance().startService(BaseUtils.getApplicationContext(), intent);
    }

    /**
     * Job-scheduler path: the executor always adds and de-duplicates retry entries and passes this
     * callback on to ReadyStateUpdater.
     */
    public void collectReadyState(INoteJob.INoteJobFinishCallback callback) {
        LoggerBase.d(TAG, "collectReadyState by JobService");
        new ReadyStateCollectExecutor().execute(callback);
    }

    /**
     * Flag path: retry entries are rebuilt only when the flag is true, and a service task is
     * posted only if ready entries exist.
     */
    public void collectReadyState(boolean isComposerStartedByTrigger) {
        LoggerBase.d(TAG, "collectReadyState");
        new ReadyStateCollectExecutor().execute(isComposerStartedByTrigger);
    }

}
