/*
 * Holds the repair queries run on restored data. They replace oversized display content, update
 * note entities, and find notes in the old folder or with flag values out of range. They also fix
 * the uncategorized folder: if it has a parent, repairUncategorizedFolder deletes empty folders
 * directly under it, except predefined categories, then clears its parent. The deletes run through
 * SplitTaskExecutor, and each call removes the UUIDs from category_tree and then from
 * category_tree_closure.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class NotesRestoreDAO {
    private static final String TAG = DataLogger.createTag(NotesRestoreDAO.class.getSimpleName());

    /**
     * Replaces display content that is longer than maxSize.
     *
     * @param displayContent content to store instead.
     * @param maxSize        maximum length of display content that is kept.
     */
    @Query("UPDATE OR ABORT sdoc"
            + " SET displayContent=:displayContent"
            + " WHERE LENGTH(displayContent) > :maxSize")
    public abstract void restoreDisplayContent(byte[] displayContent, int maxSize);

    /**
     * Room matches the entity by primary key and returns how many rows changed, 0 if none matched.
     */
    @Update
    public abstract int update(NotesDocumentEntity documentEntity);

    /**
     * Returns the total number of rows changed across the list.
     */
    @Update
    public abstract int update(List<NotesDocumentEntity> documentEntityList);

    @Query("SELECT * FROM sdoc"
            + " WHERE sdoc.categoryUUID IN (SELECT category_tree.UUID FROM category_tree WHERE category_tree.parentUUID = 'old:///')"
            + " AND sdoc.filePath LIKE '%.sdocx'")
    public abstract List<NotesDocumentEntity> getSdocXInOldFolder();

    /**
     * Only active notes, isDeleted = 0, are checked. A note matches when isFavorite is anything
     * other than 0 or 1, or isLock falls outside -2 to 5; for example, isLock 6 or -3 matches, but
     * -2 and 5 do not.
     */
    @Query("SELECT sdoc.* FROM sdoc"
            + " WHERE isDeleted = 0"
            + " AND ("
            + " isFavorite NOT IN (0, 1)"
            + " OR  isLock > 5"
            + " OR isLock < -2 ) ")
    public abstract List<NotesDocumentEntity> getCorruptNotes();

    /**
     * Folders directly under the uncategorized folder that have neither subfolders nor notes.
     */
    @Query("SELECT UUID FROM category_tree "
            + "WHERE parentUUID = 'uncategorized:///' AND UUID NOT IN "
            + "(SELECT ancestor FROM category_tree_closure WHERE depth > 0) AND "
            + "UUID NOT IN "
            + "(SELECT categoryUUID FROM sdoc) AND "
            + "isDeleted = 0")
    public abstract List<String> getDummyFolders();

    /**
     * Removes the folder rows themselves.
     */
    @Query("DELETE FROM category_tree "
            + "WHERE UUID IN (:uuids)")
    public abstract void deleteDummyNewFoldersInCategoryTree(List<String> uuids);

    /**
     * Removes closure rows whose descendant is one of the folders. Rows where a removed folder is
     * an ancestor are not touched here.
     */
    @Query("DELETE FROM category_tree_closure "
            + "WHERE descendant IN (:uuids)")
    public abstract void deleteDummyNewFoldersInCategoryTreeClosure(List<String> uuids);

    /**
     * Returns null both when the row is missing and when its parent is NULL.
     */
    @Query("SELECT parentUUID FROM category_tree WHERE UUID='uncategorized:///'")
    public abstract String getUncategorizedFolderParentUuid();

    @Query("UPDATE OR ABORT category_tree SET parentUUID = NULL WHERE UUID='uncategorized:///'")
    public abstract void resetUncategorizedFolderParentUuid();

    /**
     * Removes empty folders under the uncategorized folder and clears its parent, if it has one.
     */
    @Transaction
    public void repairUncategorizedFolder() {
        // A null parent means there is nothing to repair, so no folders are deleted in that case.
        if (getUncategorizedFolderParentUuid() == null) {
            return;
        }

        List<String> dummyNewFolders = getDummyFolders();
        // Predefined categories are never deleted, even when they are empty and sit under the
        // uncategorized folder.
        dummyNewFolders.removeAll(getExclusionFolders());
        LoggerBase.f(TAG, "repairUncategorizedFolder, dummyNewFolders"
                + ", count: " + dummyNewFolders.size()
                + ", list: " + dummyNewFolders);
        // Deletes run before the parent is cleared, and all of it runs inside this method's
        // transaction.
        deleteDummyNewFolders(dummyNewFolders);
        resetUncategorizedFolderParentUuid();
        // Reads the parent again after the reset; null is expected here.
        LoggerBase.f(TAG, "repairUncategorizedFolder, uncategorized parentUuid: " + getUncategorizedFolderParentUuid());
    }

    private void deleteDummyNewFolders(List<String> dummyNewFolders) {
        // The work goes through SplitTaskExecutor, which calls deleteDummyNewFoldersAndReturnEmpty
        // on the list; the returned lists are not used.
        new SplitTaskExecutor<>(this::deleteDummyNewFoldersAndReturnEmpty).execute(dummyNewFolders);
    }

    /**
     * Deletes from category_tree and then from category_tree_closure for the same UUIDs. It
     * returns a new empty list, so it fits SplitTaskExecutor's list-returning form.
     */
    private List deleteDummyNewFoldersAndReturnEmpty(List<String> uuids) {
        deleteDummyNewFoldersInCategoryTree(uuids);
        deleteDummyNewFoldersInCategoryTreeClosure(uuids);
        return new ArrayList();
    }

    /**
     * Collects one UUID for each PredefinedCategory value, in declaration order.
     */
    private List<String> getExclusionFolders() {
        List<String> list = new ArrayList<>();
        for (PredefinedCategory predefinedCategory : PredefinedCategory.values()) {
            list.add(predefinedCategory.getUuid());
        }
        return list;
    }

    /**
     * One chunk of deleteDummyNewFolders: deletes these dummy new folders from the tree and its closure, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesRestoreDAO dao, List<String> uuids) {
        // Gives code outside the class a static entry to the private delete, and it still returns
        // an empty list.
        return dao.deleteDummyNewFoldersAndReturnEmpty(uuids);
    }
}
