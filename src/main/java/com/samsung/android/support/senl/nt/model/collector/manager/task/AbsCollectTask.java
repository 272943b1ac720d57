/*
 * Base for collection tasks run by the collect thread pool. It holds the request parameters, a
 * CollectInfo built from them for a given task type, and the listener that hears of start and
 * failure. A subclass's run builds the collector chain and stores it in mCollector, which lets
 * cancel and progressFail reach it. cancel only sets a flag and forwards to a collector that
 * already exists, so run must check mCanceled itself. The getters read through to the param and
 * info, including the uuid the executor uses.
 */
package com.samsung.android.support.senl.nt.model.collector.manager.task;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.CollectThreadPoolExecutor;
import com.samsung.android.support.senl.nt.model.collector.repository.CollectRepository;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollectStateListener;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollector;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

public abstract class AbsCollectTask implements CollectThreadPoolExecutor.CollectTask {
    private static final String TAG = CollectLogger.createTag("AbsCollectTask");
    protected final CollectParam mCollectParam;
    protected final CollectInfo mCollectInfo;
    protected final ICollectStateListener mCollectStateListener;
    /**
     * Null until a subclass's run builds the chain; cancel and progressFail skip it while null.
     */
    protected ICollector mCollector;
    /**
     * Set by cancel; subclasses check it after reporting start and then fail the run.
     */
    protected boolean mCanceled;

    public AbsCollectTask(@NonNull CollectParam collectParam, CollectInfo.TaskType taskType, @NonNull ICollectStateListener listener) {
        this.mCollectParam = collectParam;
        this.mCollectStateListener = listener;
        this.mCollectInfo = new CollectInfo(this.mCollectParam, taskType);
    }

    /**
     * Lets any built collector record the failure against a fresh repository, then releases the
     * info before the listener is told of the failure.
     */
    public void progressFail() {
        LoggerBase.d(TAG, "progressFail");
        if (this.mCollector != null) {
            this.mCollector.fail(this.mCollectInfo, new CollectRepository());
        }
        this.mCollectInfo.release();
        this.mCollectStateListener.onCollectFailed(this.mCollectInfo);
    }

    @Override
    public void cancel() {
        LoggerBase.d(TAG, "cancel");
        this.mCanceled = true;
        if (this.mCollector != null) {
            this.mCollector.cancel();
        }
    }

    public CollectParam getCollectParam() {
        return mCollectParam;
    }

    public long getLastModifiedAt() {
        return this.mCollectInfo.getLastModifiedAt();
    }

    public String getNotePath() {
        return this.mCollectInfo.getNotePath();
    }

    public int getTriggerType() {
        return this.mCollectParam.getTriggerType();
    }

    @Override
    public String getUuid() {
        return this.mCollectInfo.getUuid();
    }
}
