/*
 * Debug helpers over the sdoc and category_tree tables. They dump rows, find notes that share a
 * file path, delete notes, and check whether any file path is used by more than one note.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.List;

@SuppressWarnings("rawtypes")
@Dao
public abstract class NotesDebugDAO {
    @Query("SELECT * FROM sdoc")
    abstract public List<NotesDocumentEntity> dumpDocumentTable();

    /**
     * Any isDeleted value other than 1 counts as in use.
     */
    @Query("SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE isDeleted != 1")
    abstract public List<DocumentData> dumpDocumentsForUsed();

    /**
     * Newest lastModifiedAt comes first; among equal times, the lower isDeleted comes first.
     */
    @Query("SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE filePath=:filePath ORDER BY lastModifiedAt DESC, isDeleted ASC")
    abstract public List<DocumentData> findRecentlyUsed(String filePath);

    /**
     * GROUP BY UUID returns one row per category UUID.
     */
    @Query("SELECT tree.* FROM category_tree AS tree GROUP BY tree.UUID")
    abstract public List<NotesCategoryTreeEntity> getAllCategoryEntities();

    /**
     * Runs every single-row delete in one transaction.
     */
    @Transaction
    public void deleteDocuments(List<String> uuids) {
        for (String each : uuids) {
            deleteDocument(each);
        }
    }

    @Query("DELETE FROM sdoc WHERE UUID=:uuid")
    abstract public void deleteDocument(String uuid);

    /**
     * Deletes every row with this filePath except the one whose UUID is exceptUuid.
     */
    @Query("DELETE FROM sdoc WHERE UUID!=:exceptUuid AND filePath=:filePath")
    abstract public void deleteDocuments(String exceptUuid, String filePath);

    /**
     * Each filePath group yields 1 if it holds more than one UUID and 0 otherwise; sorting
     * descending and taking one row gives 1 when any group does. Paths A with 2 notes and B with 1
     * give 1 and 0, so the result is true.
     */
    @Query("SELECT COUNT(UUID) > 1 AS count FROM sdoc GROUP BY filePath ORDER BY count DESC LIMIT 1")
    abstract public boolean existDirtyRows();
}
