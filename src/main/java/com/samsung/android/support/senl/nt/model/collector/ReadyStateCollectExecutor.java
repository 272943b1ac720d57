/*
 * Fills and de-duplicates the ready entries of the retry table and then triggers
 * ReadyStateUpdater. Each public execute first checks for minimum free storage and then schedules
 * a callable on the IO executor; the static executeWithFlag and executeWithCallback are public
 * bridges into the private run methods. Rebuilding means inserting a retry row for every
 * non-deleted document that has none, then collapsing duplicate ready rows to one per document.
 * The flag path posts an UPDATE_READY_STATE_NOTES command to CollectService when ready rows exist;
 * the callback path runs ReadyStateUpdater directly with the job callback.
 */
package com.samsung.android.support.senl.nt.model.collector;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.support.senl.addons.base.view.fragmentbase.FragmentStateRunnable;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.ReadyStateCallable;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesRetryRepository;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.updater.ReadyStateUpdater;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReadyStateCollectExecutor {
    private static final String TAG = CollectLogger.createTag("ReadyStateUpdateExecutor");

    public void execute(INoteJob.INoteJobFinishCallback callback) {
        LoggerBase.d(TAG, "execute");

        // Low storage makes the call a no-op, so the job callback is never passed on.
        if (!StorageUtils.isAvailableMinimumMemory()) {
            LoggerBase.d(TAG, "execute, fail : storage is full");
            return;
        }

        // The work runs on the IO executor, not on the caller's thread, so this method returns
        // before it is done.
        DataRepositoryScheduler
                .callable(new ReadyStateCallable(this, callback, 3))
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                .execute();
    }

    public void execute(boolean isComposerStartedByTrigger) {
        LoggerBase.d(TAG, "execute, isTriggeredByProcess : " + isComposerStartedByTrigger);

        if (!StorageUtils.isAvailableMinimumMemory()) {
            LoggerBase.d(TAG, "execute, fail : storage is full");
            return;
        }

        DataRepositoryScheduler
                .callable(new FragmentStateRunnable(2, this, isComposerStartedByTrigger))
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                .execute();
    }

    private boolean hasRetryNoteStateReady() {
        boolean hasReadyState = false;
        Context context = BaseUtils.getApplicationContext();
        NotesRetryRepository repository = NotesDataRepositoryFactory.newInstance(context).createDocumentRetryRepository();
        // Any entry returned by getStateInReadyList(1) counts; an empty list means no command is
        // posted.
        List<NotesRetryEntity> retryEntityList = repository.getStateInReadyList(1);
        if (retryEntityList.size() > 0) {
            hasReadyState = true;
        }
        return hasReadyState;
    }

    private void addMissingDocuments() {
        Context context = BaseUtils.getApplicationContext();
        NotesDataRepositoryFactory repositoryFactory = NotesDataRepositoryFactory.newInstance(context);
        NotesRetryRepository repository = repositoryFactory.createDocumentRetryRepository();

        // Inserts whatever getMissingDocuments found, even an empty list.
        List<NotesRetryEntity> noteList = getMissingDocuments();
        repository.insert(noteList);
    }

    @NonNull
    private List<NotesRetryEntity> getMissingDocuments() {
        NotesDatabase manager = NotesDatabaseManager.getInstance();
        SupportSQLiteOpenHelper helper = manager.getOpenHelper();
        SupportSQLiteDatabase db = helper.getWritableDatabase();

        // documents that are not deleted and have no retry entry yet
        NotesSQLBuilder builder = new NotesSQLBuilder();
        // The left join keeps sdoc rows that have no matching retry row, whose retry columns are
        // NULL; deleted notes are excluded.
        String query = builder.select("sdoc.UUID, sdoc.lastModifiedAt")
                .from("sdoc")
                .leftJoin("retry")
                .on("sdoc.UUID = retry.sdocUUID")
                .where("retry.sdocUUID IS NULL")
                .and("sdoc.isDeleted != 1")
                .build();

        List<NotesRetryEntity> resultList = new ArrayList<>();

        // try-with-resources closes the cursor on every return, including the early ones below.
        try (final Cursor cursor = db.query(query)) {
            final int uuidIdx = cursor.getColumnIndex("UUID");
            final int lastModifiedIdx = cursor.getColumnIndex("lastModifiedAt");
            LoggerBase.i(TAG, "getMissingDocuments, cursor count : " + cursor.getCount());

            // getColumnIndex returns -1 for a column absent from the result, and then nothing is
            // collected.
            if (uuidIdx >= 0 && lastModifiedIdx >= 0) {
                // An empty result fails moveToFirst, and the empty list is returned.
                if (!cursor.moveToFirst()) {
                    LoggerBase.w(TAG, "getMissingDocuments, fail to move to first!");
                    return resultList;
                }
                do {
                    String uuid = cursor.getString(uuidIdx);
                    long lastModified = cursor.getLong(lastModifiedIdx);
                    // Each missing document gets a retry entity built from its UUID and its last
                    // modified time.
                    NotesRetryEntity retryEntity = CollectResolver.createRetryEntity(uuid, lastModified, 1);
                    resultList.add(retryEntity);
                } while (cursor.moveToNext());
            } else {
                LoggerBase.w(TAG, "getMissingDocuments, invalid index!");
                return resultList;
            }
        }
        LoggerBase.d(TAG, "getMissingDocuments, count : " + resultList.size());
        return resultList;
    }

    private void removeRedundantNoteRetryEntity() {
        Context context = BaseUtils.getApplicationContext();
        NotesDataRepositoryFactory repositoryFactory = NotesDataRepositoryFactory.newInstance(context);
        NotesRetryRepository repository = repositoryFactory.createDocumentRetryRepository();
        // Rewrites the ready entries so each document UUID appears once: the first entity seen for
        // each UUID is kept with version 1, then all original rows are deleted and the kept ones
        // inserted. Example: ready rows A, B, A become A, B.
        List<NotesRetryEntity> beforeList = repository.getStateInReadyList(1);
        StringBuilder builder = new StringBuilder();
        ConcurrentLinkedQueue<NotesRetryEntity> noteList = new ConcurrentLinkedQueue<>();

        for (NotesRetryEntity entity : beforeList) {
            String uuid = entity.getDocUuid();
            // containsUUID scans the kept entities linearly, so this loop is quadratic in the
            // number of ready rows.
            boolean isExist = containsUUID(noteList, uuid);
            if (!isExist) {
                entity.setVersion(1);
                noteList.add(entity);
                builder.append(entity.getDocUuid()).append(", ");
            }
        }
        LoggerBase.d(TAG, "removeRedundantNoteRetryEntity " + builder);
        // Deleting the whole list before inserting the kept entities is what drops the duplicates;
        // the kept entities are the same objects that were just deleted.
        repository.delete(beforeList);
        repository.insert(noteList);
    }

    private boolean containsUUID(ConcurrentLinkedQueue<NotesRetryEntity> entityQueue, @NonNull String uuid) {
        boolean isExist = false;
        for (NotesRetryEntity entity : entityQueue) {
            if (entity.getDocUuid().equals(uuid)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void runWithFlag(boolean isComposerStartedByTrigger) {
        // Only a trigger start rebuilds the table; otherwise the existing ready rows alone decide
        // whether to post.
        if (isComposerStartedByTrigger) {
            addMissingDocuments();
            // De-duplication runs after insertion, so its re-read of ready rows includes the rows
            // just added.
            removeRedundantNoteRetryEntity();
        }
        if (hasRetryNoteStateReady()) {
            LoggerBase.d(TAG, "execute, UPDATE_READY_STATE_NOTES");
            // The update is posted as a service command rather than run here, so it runs on
            // CollectService's single worker.
            CollectController.getInstance()
                    .postCollectorTask(new CollectParam.CollectParamBuilder()
                            .setActionType(ICollectParam.ActionType.UPDATE_READY_STATE_NOTES.getValue()).build());

        }
    }

    private void runWithCallback(INoteJob.INoteJobFinishCallback callback) {
        addMissingDocuments();
        removeRedundantNoteRetryEntity();
        // Runs the updater on this thread with the job callback, whether or not any ready entries
        // exist.
        ReadyStateUpdater.execute(callback);
    }

    /**
     * Public static bridge to the private runWithFlag for callers outside this class.
     */
    public static void executeWithFlag(ReadyStateCollectExecutor executor, boolean isComposerStartedByTrigger) {
        executor.runWithFlag(isComposerStartedByTrigger);
    }

    public static void executeWithCallback(ReadyStateCollectExecutor executor, INoteJob.INoteJobFinishCallback callback) {
        executor.runWithCallback(callback);
    }
}
