package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.model.collector.ReadyStateCollectExecutor;

/**
 * Runs a ready-state job on the scheduler's thread. Mode 3, the one in use, refreshes the retry
 * table through ReadyStateCollectExecutor and hands it the job's finish callback.
 */
public final class ReadyStateCallable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object callback;

    public ReadyStateCallable(Object target, Object callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        ReadyStateCollectExecutor.executeWithCallback((ReadyStateCollectExecutor) target,
                (INoteJob.INoteJobFinishCallback) callback);
    }
}
