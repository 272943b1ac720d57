package com.samsung.android.support.senl.nt.model.collector.updater;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.List;

/**
 * Background pass that restarts collection for notes recorded in the retry table.
 */
public class SkippedNoteUpdater extends AbstractUpdater {
    private static final String TAG = CollectLogger.createTag(SkippedNoteUpdater.class.getSimpleName());

    private SkippedNoteUpdater() {
        super(TAG);
    }

    /**
     * Each call queues a new Executor on the shared pool.
     */
    public static void execute() {
        new SkippedNoteUpdater().runExecutor();
    }

    private void runExecutor() {
        LoggerBase.d(TAG, "execute");
        mThreadPoolExecutor.execute(new Executor());
    }

    @VisibleForTesting
    public static class Executor implements Runnable {
        private static final String TAG = CollectLogger.createTag("SkippedNoteUpdater$Executor");

        @Override
        public void run() {
            // Every returned entry is re-collected with its own stored lastModifiedAt. The params
            // match the retry collect used by SDocSearchDataUpdater.
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            List<NotesRetryEntity> retryEntityList = factory.createDocumentRetryRepository()
                    .getStateInReadyList(1);
            LoggerBase.i(TAG, "execute, readyStateList size : " + retryEntityList.size());
            // An empty list starts nothing. Entries are passed on one per collect without
            // deduplication, so a repeated docUuid starts more than one collect.
            for (NotesRetryEntity retryEntity : retryEntityList) {
                String uuid = retryEntity.getDocUuid();
                CollectParam collectParam = new CollectParam.CollectParamBuilder()
                        .setUuid(uuid)
                        .setLastModifiedAt(retryEntity.getLastModifiedAt())
                        .setTriggerType(ICollectParam.TriggerType.UPDATE.getValue())
                        .setActionType(ICollectParam.ActionType.START.getValue())
                        .setSourceType(ICollectParam.SourceType.OTHERS.getValue())
                        .setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue())
                        .build();
                CollectTaskManager.getInstance().runCollect(collectParam);
            }
        }
    }
}
