/*
 * Room data access for the document_template table: it lists every row, deletes rows by their
 * _data path, and observes the rows of one type as LiveData sorted by lastModifiedAt.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;

import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesTemplateDAO extends BaseDao<NotesTemplateEntity> {

    /**
     * Room binds isDesc as 1 or 0, so only one CASE yields values; true sorts newest first.
     */
    public static final String ORDER_BY = " ORDER BY CASE WHEN :isDesc=1 THEN lastModifiedAt END DESC,"
            + " CASE WHEN :isDesc=0 THEN lastModifiedAt END ASC";

    @Query("SELECT *" +
            "  FROM document_template"
    )
    public abstract List<NotesTemplateEntity> getAll();

    @Query("DELETE FROM document_template WHERE _data=:path")
    public abstract void deleteByPath(String path);

    /**
     * Runs one delete for each path, and all of them commit together in one transaction.
     */
    @Transaction
    public void deleteByPath(@NonNull Collection<String> paths) {
        for (String path : paths) {
            deleteByPath(path);
        }
    }

    @Query("SELECT * FROM document_template WHERE type=:type" + ORDER_BY)
    public abstract LiveData<List<NotesTemplateEntity>> getAll_LiveData(boolean isDesc, int type);

}
