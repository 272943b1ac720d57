/*
 * Resets the saving-process marker on notes whose stored marker equals this process's PID, then
 * restarts collection for those notes. execute checks for free storage and hands
 * resetIsSavingByWhichPid to the IO thread executor, so the database read, the update and the
 * collect requests all run off the calling thread. The reset keeps a fixed order: clear the marker
 * on each entity in memory, persist all of them in one update, then submit one background-priority
 * collect request per note.
 */
package com.samsung.android.support.senl.nt.model.collector;

import android.os.Process;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MainListEntry#getIsSavingByWhichPid()}의 PID값이 현재 수행중인 프로세스의 PID값과 동일한 노트에 대해
 * recognition을 수행하고 PID를 0으로 초기화한다.
 */
public class SavingByWhichPidCollectExecutor {

    private static final String TAG = CollectLogger.createTag(SavingByWhichPidCollectExecutor.class.getSimpleName());

    /**
     * 현재 프로세스의 PID값과 동일한 값을 가진 {@link MainListEntry#getIsSavingByWhichPid()}의 값을 0으로 초기화한다.
     * 업데이트한 {@link MainListEntry}의 정보로 recognition을 수행한다.
     * 주의! : 인스턴스에서는 {@link SavingByWhichPidCollectExecutor#execute()}를 통해서 내부 메서드를 호출한다.
     */
    private void resetIsSavingByWhichPid() {
        // The repository is queried with this PID, so only notes marked by the current process are
        // fetched and reset; notes marked with another PID are left alone.
        int currentPid = Process.myPid();

        NotesDocumentRepository noteDocRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                .createDocumentDataRepository();
        List<NotesDocumentEntity> saveFailedList = noteDocRepository.getSaveFailedEntities(currentPid);

        ArrayList<CollectParam> collectParams = new ArrayList<>();

        for (NotesDocumentEntity entity : saveFailedList) {
            // The marker is cleared on the in-memory entity only and reaches the database through
            // the bulk update below.
            entity.setIsSavingByWhichPid(0);
            // Each request carries the note's uuid and last-modified time, and is tagged as an
            // update started from another source at background priority.
            CollectParam.CollectParamBuilder builder = new CollectParam.CollectParamBuilder()
                    .setUuid(entity.getUuid())
                    .setLastModifiedAt(entity.getLastModifiedAt())
                    .setTriggerType(ICollectParam.TriggerType.UPDATE.getValue())
                    .setActionType(ICollectParam.ActionType.START.getValue())
                    .setSourceType(ICollectParam.SourceType.OTHERS.getValue())
                    .setPriority(ICollectParam.Priority.BACKGROUND.getValue())
                    .setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue());

            collectParams.add(builder.build());
        }

        // With no matching notes the database is not touched and no collection starts, though the
        // log line still reports a count of 0.
        if (!saveFailedList.isEmpty()) {
            // The reset is persisted before any collection starts, because
            // CollectInfo.createDocument reads a note's file path only when its stored PID marker
            // is 0.
            noteDocRepository.update(saveFailedList, false);

            for (CollectParam param : collectParams) {
                CollectTaskManager.getInstance().runCollect(param);
            }
        }

        LoggerBase.d(TAG, "resetIsSavingByWhichPid, count: " + saveFailedList.size());
    }

    /**
     * {@link StorageUtils#isAvailableMinimumMemory()}가 통과되는 경우에만 메서드의 로직이 수행된다.
     * IO Thread Executor에서 {@link #resetIsSavingByWhichPid()}를 호출한다.
     */
    public void execute() {
        // When minimum storage is not available, nothing is scheduled and the method returns after
        // logging.
        if (!StorageUtils.isAvailableMinimumMemory()) {
            LoggerBase.d(TAG, "execute, fail : storage is full");
            return;
        }

        // The callable returns null because only its side effects matter; executeOn binds it to
        // the IO executor and execute starts it.
        DataRepositoryScheduler.callable(() -> {
                    resetIsSavingByWhichPid();
                    return null;
                })
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor()).execute();
    }

}
