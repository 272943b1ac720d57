/*
 * Declares the Room queries over the `retry` table, whose rows are keyed by a document uuid
 * (sdocUUID) and carry a state, a version and a stroke file path. Most members are single SQL
 * statements. deleteByUuid(Collection) instead hands the uuids to SplitTaskExecutor, whose
 * callback runs deleteByUuids on each list it receives, all inside one transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.common.constants.RetryState;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesRetryDAO extends BaseDao<NotesRetryEntity> {
    private static final String TABLE_NAME = "retry";

    @Transaction
    public void deleteByUuid(Collection<String> docUuids) {
        SplitTaskExecutor<String, String> taskExecutor = new SplitTaskExecutor<>(param -> runDeleteByUuids(this, param));
        taskExecutor.execute(docUuids);
    }

    /**
     * Callback given to SplitTaskExecutor: deletes the retry rows for the uuids it receives and
     * returns an empty list, as a delete has no results to collect.
     */
    private static List<String> runDeleteByUuids(NotesRetryDAO retryDao, List<String> docUuids) {
        retryDao.deleteByUuids(docUuids);
        return new ArrayList<>();
    }

    @Query("DELETE FROM " + TABLE_NAME + " WHERE sdocUUID=:docUuid")
    public abstract int deleteByUuid(String docUuid);

    @Query("DELETE FROM " + TABLE_NAME + " WHERE sdocUUID IN (:docUuids)")
    public abstract int deleteByUuids(Collection<String> docUuids);

    /**
     * Removes retry rows whose sdocUUID names no sdoc row with isDeleted other than 1, meaning
     * rows for documents that are missing or marked deleted.
     */
    @Query("DELETE FROM " + TABLE_NAME + " WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    @Query("SELECT COUNT(_id) FROM " + TABLE_NAME + " WHERE state=:retryState")
    public abstract int getCountInState(@RetryState int retryState);

    @Query("SELECT * FROM " + TABLE_NAME + " WHERE state=:retryState")
    public abstract List<NotesRetryEntity> getStateInReadyList(@RetryState int retryState);

    @Query("SELECT " + TABLE_NAME + ".version FROM " + TABLE_NAME + " WHERE sdocUUID=:docUuid")
    public abstract int getVersion(String docUuid);

    /**
     * Returns the number of rows changed; 0 means no retry row has that uuid.
     */
    @Query("UPDATE OR ABORT " + TABLE_NAME + " SET state=:retryState WHERE sdocUUID=:sDocUUID")
    public abstract int updateState(String sDocUUID, @RetryState int retryState);

    /**
     * One chunk of deleteByUuid: deletes the retry rows of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesRetryDAO dao, List<String> uuids) {
        return runDeleteByUuids(dao, uuids);
    }
}
