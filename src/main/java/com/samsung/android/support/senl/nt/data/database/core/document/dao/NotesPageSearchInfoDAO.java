/*
 * Queries page_search_info by document UUID: it reads all pages of a document or one page, deletes
 * rows for a list of documents, and removes rows whose document has no sdoc row with isDeleted !=
 * 1.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity;

import java.util.List;

@Dao
public abstract class NotesPageSearchInfoDAO extends BaseDao<NotesPageSearchInfoEntity> {

    @Query("SELECT * FROM page_search_info WHERE sdocUUID=:documentId")
    public abstract List<NotesPageSearchInfoEntity> getEntities(String documentId);

    /**
     * Room returns null when no row matches both the document and the page id.
     */
    @Query("SELECT * FROM page_search_info WHERE sdocUUID=:documentId AND pageUuid=:pageId")
    public abstract NotesPageSearchInfoEntity getEntity(String documentId, String pageId);

    /**
     * Room expands the list into one placeholder per element.
     */
    @Query("DELETE FROM page_search_info WHERE sdocUUID IN (:documentIds)")
    public abstract void deleteByUuid(List<String> documentIds);

    @Query("DELETE FROM page_search_info WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc" +
            " WHERE isDeleted != 1)")
    public abstract void deleteDummy();
}
