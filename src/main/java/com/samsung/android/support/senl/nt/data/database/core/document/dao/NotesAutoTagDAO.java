/*
 * Declares Room queries that delete auto_tag_list rows in three ways: by one note UUID, by many
 * UUIDs, or when a row no longer points at a live sdoc row. The many-UUID form hands its list to
 * SplitTaskExecutor, whose mapping function is mapEntities.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * auto_tag_list counterpart of NotesTagDAO's writes.
 */
@Dao
public abstract class NotesAutoTagDAO extends BaseDao<NotesAutoTagEntity> {

    @Query("DELETE FROM auto_tag_list WHERE docUUID=:docUuid")
    public abstract void deleteByUuid(String docUuid);

    /**
     * All chunks run in one transaction, so a failure leaves every chunk undeleted.
     */
    @Transaction
    public void deleteByUuid(Collection<String> docUuidList) {
        new SplitTaskExecutor<String, Object>(uuids -> mapEntities(this, uuids)).execute(docUuidList);
    }

    /**
     * One chunk of the delete above, as SplitTaskExecutor hands it out.
     */
    public static List<Object> mapEntities(NotesAutoTagDAO dao, List<String> uuids) {
        dao.deleteByUuids(uuids);
        // A delete yields no rows, so each chunk contributes an empty list.
        return new ArrayList<>();
    }

    @Query("DELETE FROM auto_tag_list WHERE docUUID IN (:docUuids)")
    public abstract void deleteByUuids(Collection<String> docUuids);

    /**
     * A note whose isDeleted is NULL fails != 1, so its tags are removed as well.
     */
    @Query("DELETE FROM auto_tag_list WHERE docUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();
}
