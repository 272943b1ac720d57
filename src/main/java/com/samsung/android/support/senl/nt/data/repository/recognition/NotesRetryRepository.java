/*
 * Wraps the retry-table DAO from the shared NotesDatabaseManager and offers reads of rows by retry
 * state, per-uuid version lookups, state updates, upserts and deletes. Each public method forwards
 * to that one DAO, and most of the writes log their arguments first. Bulk entity deletion alone
 * goes through SplitTaskExecutor, which hands the DAO parts of the collection instead of the
 * whole. The static mapEntities repeats that per-part delete body.
 */
package com.samsung.android.support.senl.nt.data.repository.recognition;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.RetryState;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRetryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotesRetryRepository {
    private static final String TAG = DataLogger.createTag(NotesRetryRepository.class.getSimpleName());
    /**
     * Fetched once in the constructor from the NotesDatabaseManager singleton and shared by every
     * call on this instance.
     */
    private final NotesRetryDAO mNotesRetryDAO;

    public NotesRetryRepository() {
        mNotesRetryDAO = NotesDatabaseManager.getInstance().notesRetryDAO();
    }

    public List<NotesRetryEntity> getStateInReadyList(@RetryState int retryState) {
        return mNotesRetryDAO.getStateInReadyList(retryState);
    }

    public int getVersion(String uuid) {
        return mNotesRetryDAO.getVersion(uuid);
    }

    /**
     * retryState is expected to be one of the RetryState constants; the int result is passed back
     * unchanged from the DAO.
     */
    public int updateState(String uuid, @RetryState int retryState) {
        return mNotesRetryDAO.updateState(uuid, retryState);
    }

    public void deleteByUuid(@NonNull String uuid) {
        LoggerBase.i(TAG, "deleteByUuid, uuid : " + uuid);
        mNotesRetryDAO.deleteByUuid(uuid);
    }

    public void insert(@NonNull NotesRetryEntity entity) {
        LoggerBase.i(TAG, "insert, entity : " + entity);
        // Goes to upsert rather than a plain insert, as does the collection overload.
        mNotesRetryDAO.upsert(entity);
    }

    public void insert(@NonNull Collection<? extends NotesRetryEntity> noteEntities) {
        LoggerBase.i(TAG, "insert, noteEntities : " + noteEntities);
        mNotesRetryDAO.upsert(noteEntities);
    }

    public void deleteByUuid(@NonNull Collection<String> uuidList) {
        LoggerBase.i(TAG, "deleteByUuid, uuidList : " + uuidList);
        mNotesRetryDAO.deleteByUuid(uuidList);
    }

    public void delete(@NonNull Collection<NotesRetryEntity> noteEntities) {
        LoggerBase.i(TAG, "delete, noteEntities : " + noteEntities);
        // The lambda runs once for each part SplitTaskExecutor hands out, and the empty list it
        // returns gathers no rows. Unlike deleteByUuid(Collection), this path does not give the
        // whole collection to the DAO in one call.
        new SplitTaskExecutor<NotesRetryEntity, Object>((entities) -> {
            mNotesRetryDAO.delete(entities);
            return new ArrayList<>();
        }).execute(noteEntities);
    }

    public void deleteDummy() {
        mNotesRetryDAO.deleteDummy();
    }

    public int getCountInState(@RetryState int state) {
        return mNotesRetryDAO.getCountInState(state);
    }

    /**
     * One chunk of delete: deletes these retry rows, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesRetryRepository repository, List<NotesRetryEntity> entities) {
        repository.mNotesRetryDAO.delete(entities);
        return new ArrayList<>();
    }
}
