package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;

import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncCategoryTreeInfo;

import java.util.List;

@Dao
public abstract class SyncCategoryTreeDao extends NotesCategoryTreeDAO {

    //-------------------------------------------//
    // Category Dirty column control methods
    //-------------------------------------------//

    /**
     * get category entity list with the given dirty flag
     *
     * @return List<NotesCategoryTree>
     */
    @Query("SELECT * FROM category_tree WHERE isDirty = :dirtyFlag AND (parentUUID != '' AND parentUUID != 'old:///')")
    public abstract List<NotesCategoryTreeEntity> getDirtyList(int dirtyFlag);

    @Query("SELECT * FROM category_tree WHERE isDirty=1 AND UUID NOT IN (SELECT descendant FROM category_tree_closure WHERE ancestor = 'old:///')")
    public abstract List<NotesCategoryTreeEntity> getAllDirtyCategoryEntityForSync();

    /**
     * get all categories entity
     *
     * @return List<NotesFolder>
     */
    @Query("SELECT tree.*, clo.depth, (SELECT COUNT(sdoc._id) FROM sdoc WHERE sdoc.categoryUUID=tree.UUID) AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant WHERE clo.ancestor IN (SELECT uuid FROM category_tree WHERE parentUUID IS NULL) GROUP BY tree.UUID, clo.depth ORDER BY clo.depth ASC")
    public abstract List<NotesFolder> getAllNotesFoldersForSync();

    /**
     * get deleted categories entity
     *
     * @return List<NotesCategoryTree>
     */
    @Query("SELECT * FROM category_tree WHERE isDeleted=1 AND UUID NOT IN (SELECT descendant FROM category_tree_closure WHERE ancestor = 'old:///')")
    public abstract List<NotesCategoryTreeEntity> getAllDeletedCategoryEntityForSync();

    /**
     * get all Old category uuid list including deleted
     *
     * @return List<String>
     */
    @Query("SELECT UUID FROM category_tree WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///') ORDER BY displayName ASC")
    public abstract List<String> getOldCategoryUUIDListIncludeDeletedOrderByAsc();

    /**
     * get UUID list for all old category
     *
     * @return List<String>
     */
    @Query("SELECT UUID FROM category_tree  WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///')ORDER BY orderBy DESC")
    public abstract List<String> getUUIDListWithOrder();

    /**
     * get Max serverTimestamp value :  max serverTimestamp of all folders
     *
     * @return max serverTimestamp
     */
    @Query("SELECT MAX(serverTimestamp) FROM category_tree WHERE (parentUUID != '' AND parentUUID != 'old:///')")
    public abstract long getMaxSyncModifiedTimeFromFolders();

    /**
     * get UUID list for all old category filtered dirty
     *
     * @return List<String>
     */
    @Query("SELECT UUID FROM category_tree WHERE isDirty = :dirtyFlag AND (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///')")
    public abstract List<String> getOldCategoryUUIDListByDirty(int dirtyFlag);

    /**
     * update isDirty of a category
     */
    @Query(value = "UPDATE OR ABORT category_tree SET isDirty=:dirtyFlag  WHERE UUID=:categoryTreeUuid")
    public abstract void updateIsDirty(String categoryTreeUuid, int dirtyFlag);

    /** get UUID list of trashed folders under uncategorized
     * @return List<String>
     */
    @Query("SELECT UUID FROM category_tree  WHERE (parentUUID = 'uncategorized:///') AND isDeleted=2")
    public abstract List<String> getUUIDListByTrashedUnCategorized();

    //-------------------------------------------//
    // CategoryTree info or column control methods
    //-------------------------------------------//

    /**
     * get entity list : SyncCategoryTreeInfo - sync required fields
     *
     * @return List<SyncCategoryTreeInfo>
     */
    @Query("SELECT UUID, serverTimestamp, isDirty, isDeleted, lastModifiedAt, recycle_bin_time_moved, displayNameColor, orderBy FROM category_tree WHERE (parentUUID != '' AND parentUUID != 'old:///')")
    public abstract List<SyncCategoryTreeInfo> getSyncEntityList();

    /**
     * get Sync entity object
     *
     * @return SyncCategoryTreeInfo
     */
    @Query("SELECT UUID, serverTimestamp, isDirty, isDeleted, lastModifiedAt, recycle_bin_time_moved, displayNameColor, orderBy FROM category_tree WHERE UUID =:uuid")
    public abstract SyncCategoryTreeInfo getSyncEntity(String uuid);

    /**
     * get Total number of folders
     *
     * @return number of folders whose parent is neither empty nor old
     */
    @Query("SELECT COUNT(UUID) FROM category_tree WHERE (parentUUID != '' AND parentUUID != 'old:///')")
    public abstract int getTotalNumberOfFolders();

    /**
     * delete all folders but uncategorized, trash from the category tree
     */
    @Query("DELETE FROM category_tree WHERE UUID != 'uncategorized:///' AND UUID != 'trash:///'")
    public abstract void deleteUserFolder_CategoryTree();

    /**
     * delete all folders but uncategorized, trash from the category tree closure
     */
    @Query("DELETE FROM category_tree_closure WHERE descendant != 'uncategorized:///' AND descendant != 'trash:///'")
    public abstract void deleteUserFolder_CategoryTreeClosure();

    /**
     * Update merge category tree
     *
     * @param folderUuid      user file uuid for restore category
     * @param dirty           sync dirty flag
     * @param serverTimestamp sync serverTimeStamp
     * @param reorder         category order value
     * @param isDeleted       deleted state flag
     */
    @Query("UPDATE OR ABORT category_tree SET isDirty=:dirty , serverTimestamp=:serverTimestamp , orderBy=:reorder  , isDeleted=:isDeleted  WHERE UUID=:folderUuid")
    public abstract void recoveryCategoryForOldCategory(String folderUuid, int dirty, long serverTimestamp, int reorder, int isDeleted);

    /**
     * Runs the same update as setOrderBy. It leaves isDirty unchanged, so dirty-based queries will
     * not pick up the new order.
     */
    @Query("UPDATE OR ABORT category_tree SET orderBy=:orderBy  WHERE UUID=:categoryUUID")
    public abstract void setOldCategoryOrder(String categoryUUID, int orderBy);

    /**
     * set server timestamp
     *
     * @param folderUuid      user file uuid
     * @param serverTimestamp server timestamp
     * @param dirty           dirty flag
     */
    @Query("UPDATE OR ABORT category_tree SET serverTimestamp=:serverTimestamp  , isDirty=:dirty  WHERE UUID=:folderUuid")
    public abstract void setTimestampAndDirtyForOldCategory(String folderUuid, long serverTimestamp, int dirty);

    /**
     * set displayName and displayNameColor
     *
     * @param folderUuid      folder uuid
     * @param folderName      folder name
     * @param folderNameColor folder color
     */
    @Query("UPDATE OR ABORT category_tree SET displayName=:folderName  , displayNameColor=:folderNameColor  WHERE UUID=:folderUuid")
    public abstract void setDisplayNameAndColorForOldCategory(String folderUuid, String folderName, int folderNameColor);

    /**
     * move a folder to another parent and update its sync info
     */
    @Query("UPDATE OR ABORT category_tree SET isDirty=:isDirty  , parentUUID=:parentFolderUuid  , serverTimestamp=:serverTimestamp WHERE UUID=:folderUuid")
    public abstract void updateParentFolder(String folderUuid, String parentFolderUuid, long serverTimestamp, int isDirty);

    /**
     * Removes only the category_tree row. Closure rows for this uuid are handled separately by
     * deleteCategoryClosure.
     */
    @Query("DELETE FROM category_tree WHERE UUID = :uuid")
    public abstract void deleteCategory(@NonNull String uuid);

    /**
     * Removes only rows where uuid is the descendant. Rows where it is the ancestor are left in
     * place.
     */
    @Query("DELETE FROM category_tree_closure WHERE descendant = :uuid")
    public abstract void deleteCategoryClosure(@NonNull String uuid);

    /**
     * Sorted by descendant, then ancestor, so all rows for one folder appear together.
     */
    @Query("SELECT * FROM category_tree_closure ORDER BY descendant,ancestor ASC")
    public abstract List<NotesCategoryTreeClosureEntity> dumpCategoryTreeClosure();

    /**
     * Only the color changes. isDirty and serverTimestamp are not touched here.
     */
    @Query("UPDATE OR ABORT category_tree SET displayNameColor=:color  WHERE UUID=:uuid")
    public abstract void setDisplayNameColor(String uuid, int color);

    @Query("UPDATE OR ABORT category_tree SET orderBy=:order  WHERE UUID=:uuid")
    public abstract void setOrderBy(String uuid, int order);

    /**
     * Soft delete: the row stays with isDeleted=1, and the given server time and dirty flag are
     * written with it. OR ABORT stops the statement on a constraint conflict.
     */
    @Query("UPDATE OR ABORT category_tree SET isDirty=:dirtyFlag  , serverTimestamp=:categoryServerTime , isDeleted=1  WHERE UUID=:categoryUUID")
    public abstract void deleteOldCategory(String categoryUUID, long categoryServerTime, int dirtyFlag);

    @Query("SELECT isSyncWithMS FROM category_tree WHERE UUID =:uuid")
    public abstract int getIsSyncWithMS(String uuid);

    @Query("SELECT UUID FROM category_tree  WHERE isSyncWithMS=1")
    public abstract List<String> getFeedEnabledFolders();

    /**
     * Uses the same isSyncWithMS=1 filter as getFeedEnabledFolders, so the count matches that
     * list's size.
     */
    @Query("SELECT COUNT(UUID) FROM category_tree  WHERE isSyncWithMS=1")
    public abstract int getFeedEnabledFolderCount();

    /**
     * A single-value query returns the first row. With ORDER BY orderBy ASC, that is the smallest
     * orderBy among old categories.
     */
    @Query("SELECT orderBy FROM category_tree WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///') ORDER BY orderBy ASC")
    public abstract int getOldLastOrder();

    @Query("SELECT * FROM category_tree  WHERE parentUUID=:parentUUID")
    public abstract List<NotesCategoryTreeEntity> getEntityListByParentUuid(String parentUUID);

    /**
     * Looks for a live sibling with the same name, excluding the folder itself. LIMIT 1 returns
     * just one match even when there are several.
     */
    @Query("SELECT * FROM category_tree WHERE displayName=:name AND parentUUID=:parentUuid AND UUID!=:uuid AND isDeleted=0 LIMIT 1")
    public abstract NotesCategoryTreeEntity getEntityByParentUuidAndName(String name, String parentUuid, String uuid);

    @Query("SELECT UUID FROM category_tree WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///')")
    public abstract List<String> getOldCategoryUUIDList();

    /**
     * Unlike getOldCategoryUUIDList, this keeps only rows with isDeleted = 0 and sorts them by
     * displayName.
     */
    @Query("SELECT UUID FROM category_tree WHERE ( isDeleted = 0 AND parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///') ORDER BY displayName ASC")
    public abstract List<String> getOldCategoryUUIDListOrderByAsc();
}
