/*
 * Looks up retry entries in the ready state, sorts them newest first and requests a background
 * collect for each note that still has a stored path. execute keeps the job finish callback in a
 * static field and runs the scan on a new updater's pool, and the worker reads the callback back
 * through getNoteJobFinishCallback. The callback is called directly only when no collect is
 * requested; otherwise it is handed to each collect request.
 */
package com.samsung.android.support.senl.nt.model.collector.updater;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadyStateUpdater extends AbstractUpdater {
    private static final String TAG = CollectLogger.createTag(ReadyStateUpdater.class.getSimpleName());
    /**
     * Shared by every Executor, so a later execute call replaces it even while an earlier scan is
     * still running.
     */
    private static INoteJob.INoteJobFinishCallback sNoteJobFinishCallback = null;

    private ReadyStateUpdater() {
        super(TAG);
    }

    public static INoteJob.INoteJobFinishCallback getNoteJobFinishCallback() {
        return sNoteJobFinishCallback;
    }

    public static void execute(INoteJob.INoteJobFinishCallback callback) {
        sNoteJobFinishCallback = callback;
        // Each call builds a new updater, and so a new thread pool, for a single task.
        new ReadyStateUpdater().executeExecutor();
    }
    private void executeExecutor() {
        LoggerBase.d(TAG, "execute");
        mThreadPoolExecutor.execute(new Executor());
    }
    @VisibleForTesting
    public static class Executor implements Runnable {
        private static final String TAG = CollectLogger.createTag(ReadyStateUpdater.class.getSimpleName() + "$" + Executor.class.getSimpleName());

        @Override
        public void run() {
            NotesDataRepositoryFactory repositoryFactory = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext());
            List<NotesRetryEntity> readyStateList =
                    repositoryFactory.createDocumentRetryRepository().getStateInReadyList(1);
            LoggerBase.f(TAG, "execute, readyStateList size : " + readyStateList.size());
            // With a null callback an empty list does not return here; the loop then requests
            // nothing and no callback runs.
            if (readyStateList.isEmpty() && getNoteJobFinishCallback() != null) {
                getNoteJobFinishCallback().onFinishJob();
                return;
            }
            // Sorts by last modified time, newest first. For times 200 and 100 the difference is
            // 100, compare returns -1, and the entry with 200 comes first.
            Collections.sort(readyStateList, new Comparator<NotesRetryEntity>() {
                @Override
                public int compare(NotesRetryEntity o1, NotesRetryEntity o2) {
                    final long val = o1.getLastModifiedAt() - o2.getLastModifiedAt();
                    if (val < 0) {
                        return 1;
                    } else if (val > 0) {
                        return -1;
                    }
                    return 0;
                }
            });
            NotesDocumentRepository documentRepository =
                    repositoryFactory.createDocumentDataRepository();

            boolean isEngMode = DeviceInfo.isEngMode();
            StringBuilder lExecutedList = new StringBuilder();
            boolean isCollectRequested = false;
            for (NotesRetryEntity retryEntity : readyStateList) {
                String uuid = retryEntity.getDocUuid();
                String path = documentRepository.getPath(uuid);
                // Notes with no stored path are skipped and get no collect request.
                if (TextUtils.isEmpty(path)) {
                    LoggerBase.e(TAG, "run, uuid : " + uuid + ", path not exist!");
                    continue;
                }
                // Uuids are gathered for logging only when isEngMode is true.
                if (isEngMode) {
                    lExecutedList.append(uuid).append(", ");
                }

                CollectParam.CollectParamBuilder paramBuilder = new CollectParam.CollectParamBuilder();
                paramBuilder.setUuid(uuid)
						.setLastModifiedAt(retryEntity.getLastModifiedAt())
						.setTriggerType(ICollectParam.TriggerType.UPDATE.getValue())
						.setActionType(ICollectParam.ActionType.START.getValue())
						.setSourceType(ICollectParam.SourceType.OTHERS.getValue())
						.setPriority(ICollectParam.Priority.BACKGROUND.getValue())
						.setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue());
                // Each request carries the same callback, so it is passed on with the requests
                // rather than called here.
                if (getNoteJobFinishCallback() != null) {
                    paramBuilder.setNoteJobFinishCallback(getNoteJobFinishCallback());
                }
                CollectTaskManager.getInstance().runCollect(paramBuilder.build());
                isCollectRequested = true;
            }
            // Covers the case where every entry was skipped for a missing path, so the callback
            // still runs once.
            if (!isCollectRequested && getNoteJobFinishCallback() != null) {
                getNoteJobFinishCallback().onFinishJob();
            }
            if (isEngMode) {
                LoggerBase.d(TAG, "execute, lExecutedList : " + lExecutedList);
            }
        }
    }
}
