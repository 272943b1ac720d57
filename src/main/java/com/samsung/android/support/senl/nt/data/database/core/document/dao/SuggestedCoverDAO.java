/*
 * Declares the Room operations on suggested_cover and a bulk delete by document UUID.
 * deleteByUuids passes the UUID collection to SplitTaskExecutor with a lambda that calls
 * mapEntities, which runs deleteInternal's IN query for each list it receives; @Transaction makes
 * all of those deletes commit together. deleteDummy removes covers whose documentUUID is not the
 * UUID of any sdoc row with isDeleted not equal to 1.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Room DAO for suggested_cover rows, one per document.
 */
@Dao
public abstract class SuggestedCoverDAO extends BaseDao<SuggestedCoverEntity> {

    @Transaction
    public void deleteByUuids(Collection<String> docUuids) {
        // The mapper's output is discarded; only the delete matters.
        new SplitTaskExecutor<String, Object>(uuids -> mapEntities(this, uuids)).execute(docUuids);
    }

    /**
     * One chunk of the delete above, as SplitTaskExecutor hands it out.
     */
    public static List<Object> mapEntities(SuggestedCoverDAO dao, List<String> uuids) {
        dao.deleteInternal(uuids);
        // An empty list is returned because the executor expects results per list, and nothing
        // needs to be collected.
        return new ArrayList<>();
    }

    @Query("DELETE FROM suggested_cover WHERE documentUUID IN (:docUuids)")
    public abstract void deleteInternal(Collection<String> docUuids);

    @Query("DELETE FROM suggested_cover WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    @Query("SELECT * FROM suggested_cover WHERE documentUUID=:docUuid")
    public abstract SuggestedCoverEntity getEntity(String docUuid);

    /**
     * Moves the row to newState only while it is still in oldState.
     */
    @Query("UPDATE OR ABORT suggested_cover SET state=:newState WHERE documentUUID=:docUuid AND state=:oldState")
    public abstract void updateState(String docUuid, int oldState, int newState);
}
