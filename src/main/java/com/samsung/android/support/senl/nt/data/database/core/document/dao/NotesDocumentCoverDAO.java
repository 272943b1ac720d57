/*
 * Declares Room queries over document_cover, joined where needed with suggested_cover for its
 * state column and with sdoc to filter on deleted or locked notes. Deletes by UUID go through
 * deleteByUuids, which splits the input with SplitTaskExecutor and passes each chunk to
 * deleteInternal inside one transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesDocumentCoverDAO extends BaseDao<NotesDocumentCoverEntity> {

    /**
     * The inner join keeps only covers that also have a suggested_cover row, and EXISTS keeps only
     * those whose sdoc row has isDeleted 0. The LiveData emits again when the queried tables
     * change.
     */
    @Query("SELECT document_cover.*, state FROM document_cover JOIN suggested_cover ON document_cover.documentUUID = suggested_cover.documentUUID" +
            " WHERE EXISTS (SELECT 1 FROM sdoc WHERE sdoc.isDeleted = 0 AND document_cover.documentUUID = sdoc.UUID)")
    public abstract LiveData<List<DocumentCoverStateTuple>> getAllTuples_LiveData();

    /**
     * Same join for one document. Returns null when that document has no matching pair of rows.
     */
    @Query("SELECT document_cover.*, state FROM document_cover JOIN suggested_cover ON document_cover.documentUUID = suggested_cover.documentUUID" +
            " WHERE document_cover.documentUUID = :docUuid")
    public abstract DocumentCoverStateTuple getCoverStateTuple(String docUuid);

    /**
     * Get a list of uuid of the note whose image matches the filter and is displayed on the cover.
     */
    @Query("SELECT UUID FROM sdoc WHERE UUID IN (SELECT documentUUID FROM document_cover " +
            "WHERE categoryUUID=:categoryUuid AND isEnabled = 1) AND isDeleted=:deleteType AND (sdoc.isLock=0 OR sdoc.isLock=-1)")
    public abstract List<String> getUuidList(@NonNull String categoryUuid, int deleteType);

    /**
     * Room wraps the whole call in one transaction, so every chunk's delete commits together. Each
     * chunk returns an empty list, so nothing is collected.
     */
    @Transaction
    public void deleteByUuids(Collection<String> docUuids) {
        new SplitTaskExecutor<String, Object>(docUuidList -> {
            deleteInternal(docUuidList);
            return new ArrayList<>();
        }).execute(docUuids);
    }

    @Query("DELETE FROM document_cover WHERE documentUUID IN (:docUuids)")
    public abstract void deleteInternal(Collection<String> docUuids);

    /**
     * A UUID with no cover row updates nothing.
     */
    @Query("UPDATE OR ABORT document_cover SET isEnabled=:enabled WHERE documentUUID=:docUuid")
    public abstract void updateEnabled(String docUuid, int enabled);

    /**
     * Delete the dummy from document_cover
     */
    @Query("DELETE FROM document_cover WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    @Query("SELECT * FROM document_cover WHERE documentUUID=:uuid")
    public abstract NotesDocumentCoverEntity getEntity(@NonNull String uuid);

    /**
     * One chunk of deleteByUuids: deletes the covers of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesDocumentCoverDAO dao, List<String> uuids) {
        // Runs deleteInternal directly, without a transaction of its own.
        dao.deleteInternal(uuids);
        return new ArrayList<>();
    }
}
