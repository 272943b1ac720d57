/*
 * Reads and deletes organized_document rows keyed by documentUUID and ties them to sdoc. The list
 * queries return only rows whose document exists with isDeleted 0, newest modified_time first.
 * deleteDummy removes rows whose document is missing or has isDeleted 1. deleteByUuids passes the
 * UUIDs to SplitTaskExecutor, which calls deleteInternal for each slice.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesOrganizedDocumentDAO extends BaseDao<NotesOrganizedDocumentEntity> {

    /**
     * Room returns null when no row has this documentUUID.
     */
    @Query("SELECT * FROM organized_document WHERE documentUUID=:uuid")
    public abstract NotesOrganizedDocumentEntity getEntity(@NonNull String uuid);

    @Query("SELECT * FROM organized_document WHERE documentUUID in (:docUuids)")
    public abstract List<NotesOrganizedDocumentEntity> getEntities(Collection<String> docUuids);

    @Query("DELETE FROM organized_document WHERE documentUUID IN (:docUuids)")
    public abstract void deleteInternal(Collection<String> docUuids);

    // 삭제되지 않은 sdoc 이 존재하는 organized_document 만 조회
    @Query("SELECT * FROM organized_document WHERE EXISTS (SELECT 1 FROM sdoc WHERE isDeleted = 0 AND organized_document.documentUUID = sdoc.UUID) "
            + " ORDER BY modified_time DESC")
    public abstract List<NotesOrganizedDocumentEntity> getAll();
    /**
     * Same filter and order as getAll, delivered through LiveData that re-emits when the queried
     * tables change.
     */
    @Query("SELECT * FROM organized_document WHERE EXISTS (SELECT 1 FROM sdoc WHERE isDeleted = 0 AND organized_document.documentUUID = sdoc.UUID) "
            + " ORDER BY modified_time DESC")
    public abstract LiveData<List<NotesOrganizedDocumentEntity>> getAll_LiveData();

    @Transaction
    public void deleteByUuids(final Collection<String> docUuids){
        new SplitTaskExecutor<String, Object>(
                sliceUuids -> {
                    deleteInternal(sliceUuids);
                    // Deletes produce no results, so each slice returns an empty list to the
                    // executor.
                    return new ArrayList<>();
                })
                .execute(docUuids);
    }

    // 존재하지 않거나 삭제된 sdoc 을 가리키는 organized_document 정리
    @Query("DELETE FROM organized_document WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    /**
     * One chunk of deleteByUuids: deletes the organized rows of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesOrganizedDocumentDAO dao, List<String> uuids) {
        dao.deleteInternal(uuids);
        return new ArrayList<>();
    }
}
