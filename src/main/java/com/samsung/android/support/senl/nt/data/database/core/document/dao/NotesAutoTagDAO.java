package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * auto_tag_list counterpart of NotesTagDAO's writes.
 */
@Dao
public abstract class NotesAutoTagDAO extends BaseDao<NotesAutoTagEntity> {

    @Query("DELETE FROM auto_tag_list WHERE docUUID=:docUuid")
    public abstract void deleteByUuid(String docUuid);

    @Transaction
    public void deleteByUuid(Collection<String> docUuidList) {
        new SplitTaskExecutor<String, Object>((uuidList) -> {
            deleteByUuids(uuidList);
            return new ArrayList<>();
        }).execute(docUuidList);
    }

    @Query("DELETE FROM auto_tag_list WHERE docUUID IN (:docUuids)")
    public abstract void deleteByUuids(Collection<String> docUuids);

    @Query("DELETE FROM auto_tag_list WHERE docUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();
}
