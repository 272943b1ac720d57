/*
 * Room DAO for the category_tree folder table and its category_tree_closure table, which holds one
 * row per ancestor/descendant pair with its depth, plus a depth-0 self row per folder. Writes keep
 * the two tables in step: a folder is upserted and then given closure rows, a move detaches a
 * subtree from its old ancestors and cross-joins it under the new parent, and deletes mark the
 * folder and its closure descendants. Many operations first load folders into an in-memory
 * DocumentCategoryTree, resolve paths against it, and then issue SQL. Operations that touch notes
 * receive a NotesDocumentDAO and pass the document side to it after the folder rows change.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.CategoryTimeTuple;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

@Dao
public abstract class NotesCategoryTreeDAO extends BaseDao<NotesCategoryTreeEntity> {

    /**
     * Log tag shared by every log call in this DAO.
     */
    private static final String TAG = DataLogger.createTag("NotesCategoryTreeDAO");

    /**
     * Soft delete of a single row: isDeleted becomes 1 and the server timestamp is overwritten,
     * but isDirty and lastModifiedAt are left unchanged. Returns the number of rows updated, which
     * is 0 when the uuid is unknown.
     */
    @Query("UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=:serverTimestamp WHERE UUID=:uuid")
    public abstract int updateDelete(@NonNull String uuid, long serverTimestamp);

    /**
     * Same soft delete as the two-argument form, but it also stamps lastModifiedAt and sets
     * isDirty to 1.
     */
    @Query("UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=:serverTimestamp , lastModifiedAt=:lastModifiedAt , isDirty=1 WHERE UUID=:uuid")
    public abstract int updateDelete(@NonNull String uuid, long serverTimestamp, final long lastModifiedAt);

    /**
     * Soft delete that bumps the stored serverTimestamp by one rather than taking a new value, so
     * a stored 500 becomes 501.
     */
    @Query("UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=serverTimestamp+1 WHERE UUID=:uuid")
    public abstract int updateDeleteWithServerTimestampIncrease(@NonNull String uuid);

    /**
     * Builds the closure rows for a newly added folder. Each row that points at the parent is
     * copied with the new folder as descendant and depth plus one, and a depth-0 self row is
     * added. Example: with rows (R,P,1) and (P,P,0), adding F under P writes (R,F,2), (P,F,1) and
     * (F,F,0). If the parent has no rows, only the self row is written.
     */
    @Query("INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) "
            + "SELECT ancestor, (:folderUuid), depth + 1 FROM category_tree_closure "
            + "WHERE descendant = (:parentFolderUuid) UNION ALL SELECT (:folderUuid), (:folderUuid), 0")
    public abstract long insertCategoryClosure(String folderUuid, String parentFolderUuid);

    @Override
    @Transaction
    public int delete(@NonNull final NotesCategoryTreeEntity notesCategoryTreeEntity) {
        // Delegates to the uuid overload, so the folder's whole closure subtree is soft-deleted
        // with the current time, not only this row.
        return delete(notesCategoryTreeEntity.getUuid());
    }

    /**
     * Marks only this one row, with dirty flag and modified time, and leaves its subtree alone.
     * merge relies on this after it has already moved or merged the children elsewhere.
     */
    @Transaction
    public int deleteInternal(@NonNull final String folderUuid, final long serverTimestamp, final long lastModifiedAt) {
        LoggerBase.f(TAG, "#deleteInternal"
                + ", isDeleted: 1"
                + ", folderUuid: " + folderUuid
                + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));

        return updateDelete(folderUuid, serverTimestamp, lastModifiedAt);
    }

    @Transaction
    public int delete(@NonNull final String folderUuid) {
        // The folder row and its subtree share one timestamp so they stay consistent. The subtree
        // query also reaches the folder itself through its depth-0 closure row, which leaves it
        // marked dirty as well.
        LoggerBase.f(TAG, "###delete"
                + ", isDeleted: 1"
                + ", folderUuid: " + folderUuid);

        final long currentTimeStamp = TimeManager.getCurrentTime();
        final int count = updateDelete(folderUuid, currentTimeStamp);

        deleteAllCategorySubTree(folderUuid, currentTimeStamp);
        // The count covers only the direct update of folderUuid, not the descendants touched by
        // the subtree update.
        return count;
    }

    /**
     * Same cascade as delete(String), but with a caller-supplied server timestamp in place of the
     * current time.
     */
    @Transaction
    public int delete(@NonNull final String folderUuid, final long serverTimestamp) {
        LoggerBase.f(TAG, "#delete"
                + ", isDeleted: 1"
                + ", folderUuid: " + folderUuid);

        final int count = updateDelete(folderUuid, serverTimestamp);
        deleteAllCategorySubTree(folderUuid, serverTimestamp);
        return count;
    }

    /**
     * Cascading delete that bumps each affected row's own serverTimestamp by one instead of
     * writing a common value.
     */
    @Transaction
    public int deleteWithServerTimestampIncrease(@NonNull final String folderUuid) {
        LoggerBase.f(TAG, "##delete"
                + ", isDeleted: 1"
                + ", folderUuid: " + folderUuid);

        final int count = updateDeleteWithServerTimestampIncrease(folderUuid);
        deleteAllCategorySubTreeWithServerTimestampIncrease(folderUuid);
        return count;
    }

    @Override
    @Transaction
    public int delete(@NonNull Collection<? extends NotesCategoryTreeEntity> collection) {
        // One timestamp is taken for the whole batch, so every folder and descendant removed here
        // gets the same serverTimestamp.
        final long currentTimeStamp = TimeManager.getCurrentTime();

        int count = 0;
        for (NotesCategoryTreeEntity notesCategoryTreeEntity : collection) {
            // Each element cascades to its subtree, but the sum counts only the directly targeted
            // rows. An empty collection returns 0.
            count += delete(notesCategoryTreeEntity.getUuid(), currentTimeStamp);
        }

        return count;
    }

    /**
     * Soft-deletes the folder subtree first and then has the document DAO delete the documents
     * tied to this category, all inside one transaction and with the same server timestamp.
     */
    @Transaction
    public int deleteWithDocumentDelete(NotesDocumentDAO notesDocumentDao, NotesMappedDocumentDAO notesMappedDocumentDao,
            final long latestServerTimestamp, @NonNull NotesCategoryTreeEntity notesCategoryTreeEntity) {
        int result = delete(notesCategoryTreeEntity.getUuid(), latestServerTimestamp);

        notesDocumentDao.deleteByCategoryEntity(notesMappedDocumentDao, latestServerTimestamp, notesCategoryTreeEntity);
        return result;
    }

    @Transaction
    public int deleteWithDocumentDelete(NotesDocumentDAO notesDocumentDao, NotesMappedDocumentDAO notesMappedDocumentDao,
            List<String> recycleBinDocumentList, final long latestServerTimestamp, @NonNull final String folderUuid) {
        // After the subtree, documents are deleted twice: those filed under folderUuid, and those
        // listed in recycleBinDocumentList, both through the document DAO.
        int result = delete(folderUuid, latestServerTimestamp);

        notesDocumentDao.deleteByCategoryUuid(notesMappedDocumentDao, folderUuid, latestServerTimestamp);
        notesDocumentDao.deleteByCategoryUuid(notesMappedDocumentDao, recycleBinDocumentList, latestServerTimestamp);
        return result;
    }

    @Transaction
    public int deleteWithDocumentDelete(@NonNull Collection<? extends NotesCategoryTreeEntity> notesCategoryTreeEntities,
            NotesDocumentDAO notesDocumentDao, NotesMappedDocumentDAO notesMappedDocumentDao,
            List<String> recycleBinDocumentList, final long latestServerTimestamp) {
        // Folder rows are all cascaded first. The document DAO then receives the whole entity
        // collection in one call, followed by the recycle-bin list.
        int result = 0;
        for (NotesCategoryTreeEntity notesCategoryTreeEntity : notesCategoryTreeEntities) {
            result += delete(notesCategoryTreeEntity.getUuid(), latestServerTimestamp);
        }

        notesDocumentDao.deleteByCategoryEntity(notesMappedDocumentDao, notesCategoryTreeEntities, latestServerTimestamp);
        notesDocumentDao.deleteByCategoryUuid(notesMappedDocumentDao, recycleBinDocumentList, latestServerTimestamp);
        return result;
    }

    /**
     * The subquery takes every descendant of uuid in the closure table, including uuid itself
     * through its depth-0 row. Every matched row becomes isDeleted=1 and dirty, with the given
     * timestamp.
     */
    @Query("UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=:serverTimestamp , isDirty=1 WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = :uuid)")
    public abstract void deleteAllCategorySubTree(@NonNull final String uuid, final long serverTimestamp);

    /**
     * Same subtree selection as deleteAllCategorySubTree, but each row's serverTimestamp is
     * incremented by one in place.
     */
    @Query("UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp = serverTimestamp + 1 , isDirty=1 WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = :uuid)")
    public abstract void deleteAllCategorySubTreeWithServerTimestampIncrease(@NonNull final String uuid);

    /**
     * Marks only the entity's closure subtree; it skips the single-row updateDelete that
     * delete(String, long) performs first.
     */
    @Transaction
    public void deleteAllSubTree(@NonNull final NotesCategoryTreeEntity notesCategoryTreeEntity, final long serverTimestamp) {
        deleteAllCategorySubTree(notesCategoryTreeEntity.getUuid(), serverTimestamp);
    }

    @Transaction
    public void deleteByUuid(@NonNull Collection<String> collection) {
        // All uuids in the collection share one timestamp. Each one cascades to its own subtree.
        final long currentTimeStamp = TimeManager.getCurrentTime();
        for (String uuid : collection) {
            delete(uuid, currentTimeStamp);
        }
    }

    @Transaction
    public void deleteByUuidWithDocumentDelete(NotesDocumentDAO notesDocumentDao, NotesMappedDocumentDAO notesMappedDocumentDao,
            final long latestServerTimestamp, @NonNull Collection<String> collection) {
        // Folders are cascaded one by one. The whole uuid collection is then passed to the
        // document DAO in a single call with the same timestamp.
        for (String uuid : collection) {
            delete(uuid, latestServerTimestamp);
        }
        notesDocumentDao.deleteByCategoryUuid(notesMappedDocumentDao, collection, latestServerTimestamp);
    }

    @Transaction
    public void deleteByUuidWithDocumentDeleteWithTimestampIncrease(NotesDocumentDAO notesDocumentDao, NotesMappedDocumentDAO notesMappedDocumentDao, @NonNull Collection<String> collection) {
        // Increment-based variant: each folder subtree bumps its own timestamps, and the document
        // DAO is asked for the matching increment-based delete.
        for (String uuid : collection) {
            deleteWithServerTimestampIncrease(uuid);
        }

        notesDocumentDao.deleteByCategoryUuidWithServerTimestampIncrease(notesMappedDocumentDao, collection);
    }

    /**
     * Resolves or creates the full folder chain for path and returns the uuid of its last segment,
     * giving new folders the supplied color.
     */
    public String findAndMakeCategory(@NonNull Context context, @NonNull DocumentCategoryTree tree, int color, @NonNull String path) {
        return findAndMakeCategory(context, tree, path, color, false);
    }

    public String findAndMakeCategory(@NonNull Context context, @NonNull DocumentCategoryTree tree, @NonNull String path) {
        // A color of -1 is passed through as the displayNameColor of any folder this creates.
        return findAndMakeCategory(context, tree, -1, path);
    }

    /**
     * Exact, case-sensitive match limited to active rows (isDeleted=0). More than one uuid can
     * come back when names repeat.
     */
    @Query("SELECT UUID FROM category_tree WHERE displayName = :name AND isDeleted=0")
    public abstract List<String> findUuidListByDisplayName(String name);

    /**
     * Only the stored name is lowercased, so callers must pass name already lowercased or rows
     * that differ only in case will not match.
     */
    @Query("SELECT UUID FROM category_tree WHERE LOWER(displayName) = :name AND isDeleted=0")
    public abstract List<String> getUuidsByDisplayNameWithoutCase(String name);

    /**
     * Same exact match without the isDeleted filter, so soft-deleted and trashed rows are returned
     * too.
     */
    @Query("SELECT UUID FROM category_tree WHERE displayName = :name")
    public abstract List<String> findUuidListByDisplayNameIncludeDeleted(String name);

    /**
     * Creates every segment of path except the last and returns the uuid of the parent that would
     * hold it. restoreToTargetFolder uses this before moving a folder into place.
     */
    public String findAndMakeParentCategory(@NonNull Context context, @NonNull DocumentCategoryTree tree, @NonNull String path) {
        return findAndMakeCategory(context, tree, path, -1, true);
    }

    /**
     * Walks path below its predefined root, reusing folders that tree already knows and inserting
     * missing ones. It returns the uuid of the deepest folder reached. An empty path or a path
     * with no matching predefined category yields the uncategorized uuid.
     */
    private String findAndMakeCategory(@NonNull Context context, @NonNull DocumentCategoryTree tree, @NonNull String path, int color, boolean ignoreLast) {
        if (!TextUtils.isEmpty(path)) {
            PredefinedCategory category = PredefinedCategory.findByPath(path);
            if (category != null) {
                // The text after the predefined category's path is split into folder names. When
                // path is only the category path, split leaves fewer than two parts, and the
                // category's own uuid is returned instead.
                String[] strings = path.split(category.getPath());
                if (strings.length >= 2) {
                    String[] documents = strings[1].split(File.separator);
                    if (documents.length > 0) {
                        int length = documents.length;
                        // Dropping the last name makes the method resolve the parent chain only.
                        // With names [A, B], only A is resolved and A's uuid is returned. With a
                        // single name, the loop does not run and the category uuid is returned.
                        if (ignoreLast) {
                            length -= 1;
                        }

                        StringBuilder pathBuilder = new StringBuilder(category.getPath());

                        String parentUuid = category.getUuid();
                        // Every folder created in one call shares these two stamps: the server
                        // time from TimeManager and the wall-clock time used for lastModifiedAt
                        // and createdAt.
                        final long prevTimeStamp = TimeManager.getCurrentTime();
                        final long lastModifiedAt = System.currentTimeMillis();
                        for (int i = 0; i < length; i++) {
                            String token = documents[i];
                            if (i > 0) {
                                pathBuilder.append(File.separator);
                            }
                            pathBuilder.append(token);

                            String categoryUuid;
                            // pathBuilder grows one segment per step, for example categoryPath+A
                            // and then categoryPath+A/B, so each level is looked up by its full
                            // path.
                            if (tree.existPath(pathBuilder.toString())) {
                                NotesCategoryTreeEntity temp = tree.find(pathBuilder.toString());
                                // A path the tree reports as existing, but whose node cannot be
                                // fetched, falls back to the uncategorized uuid. Later segments
                                // then nest under that uuid.
                                categoryUuid = temp != null ? temp.getUuid() : PredefinedCategory.UNCATEGORIZED.getUuid();
                            } else {
                                categoryUuid = UUIDUtils.newUUID(context);
                                // New folders are written to the database, with closure rows
                                // through insertFolder, but are not added to tree. A later lookup
                                // in the same tree will not see them.
                                insertFolder(categoryUuid, parentUuid, token, color, null, prevTimeStamp, lastModifiedAt);
                            }
                            // The uuid just resolved becomes the parent for the next segment,
                            // which is how the chain is nested.
                            parentUuid = categoryUuid;
                        }
                        return parentUuid;
                    }

                }
                return category.getUuid();
            }
        }

        return PredefinedCategory.UNCATEGORIZED.getUuid();
    }

    /**
     * Lists targetUuid and every descendant through the closure table, shallowest first, with
     * targetUuid itself at depth 0. No isDeleted filter is applied. documentCount is computed only
     * when the flag is true and counts sdoc rows whose isDeleted is not 1; otherwise it is 0.
     */
    @Query("SELECT tree.*, clo.depth, CASE :includeDocumentCount "
            + " WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
            + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 "
            + " END AS documentCount "
            + "FROM category_tree AS tree "
            + "JOIN category_tree_closure AS clo ON (tree.UUID = clo.descendant) "
            + "WHERE clo.ancestor = :targetUuid ORDER BY clo.depth ASC")
    public abstract List<NotesFolder> getNotesFolders(String targetUuid, boolean includeDocumentCount);

    /**
     * Same query with LIMIT 1. Because depth 0 sorts first, this returns the target folder itself
     * whenever its self row exists.
     */
    @Query("SELECT tree.*, clo.depth, CASE :includeDocumentCount "
            + " WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
            + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 "
            + " END AS documentCount "
            + "FROM category_tree AS tree "
            + "JOIN category_tree_closure AS clo ON (tree.UUID = clo.descendant) "
            + "WHERE clo.ancestor = :targetUuid ORDER BY clo.depth ASC LIMIT 1")
    public abstract NotesFolder getNotesFolder(String targetUuid, boolean includeDocumentCount);

    @Transaction
    public DocumentCategoryTree getAllDocumentCategoryTree(String parentUuid, boolean includeDocumentCount) {
        List<NotesFolder> list = getNotesFolders(parentUuid, includeDocumentCount);
        return new DocumentCategoryTree(list);
    }

    @Transaction
    public DocumentCategoryTree getAllDocumentCategoryTree(boolean includeDocumentCount) {
        List<NotesFolder> list = getAllNotesFolders(includeDocumentCount);
        return new DocumentCategoryTree(list);
    }

    /**
     * Collects every folder reachable from a root (parentUUID IS NULL). Only isDeleted=1 rows are
     * dropped, so rows with isDeleted 2, the value moveToTrash writes, are still returned.
     */
    @Query("SELECT tree.*, clo.depth, CASE :includeDocumentCount "
            + " WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
            + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 "
            + " END AS documentCount "
            + "FROM category_tree AS tree "
            + "JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant "
            + "WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL) "
            + "ORDER BY clo.depth ASC")
    public abstract List<NotesFolder> getAllNotesFolders(boolean includeDocumentCount);

    /**
     * LiveData form of getAllNotesFolders. Room re-runs it when the tables it reads change.
     */
    @Query("SELECT tree.*, clo.depth, CASE :includeDocumentCount "
            + " WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
            + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 "
            + " END AS documentCount "
            + "FROM category_tree AS tree "
            + "JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant "
            + "WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL) "
            + "ORDER BY clo.depth ASC")
    public abstract LiveData<List<NotesFolder>> getAllCategory_LiveData(boolean includeDocumentCount);

    /**
     * Excluded uuids are removed both as roots and as rows. A listed root drops its whole subtree,
     * but the children of a listed non-root folder still appear through their root.
     */
    @Query("SELECT tree.*, clo.depth, CASE :includeDocumentCount "
            + " WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
            + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 "
            + " END AS documentCount "
            + "FROM category_tree AS tree "
            + "JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant "
            + "WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL AND UUID NOT IN (:excludedUuidList)) "
            + "AND tree.UUID NOT IN (:excludedUuidList) "
            + "ORDER BY clo.depth ASC")
    public abstract LiveData<List<NotesFolder>> getAllCategory_LiveData(@NonNull Collection<String> excludedUuidList, boolean includeDocumentCount);

    /**
     * Synchronous form of the excluded-list LiveData query, with the same filtering rules.
     */
    @Query("SELECT tree.*, clo.depth, CASE :includeDocumentCount "
            + " WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
            + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 "
            + " END AS documentCount "
            + "FROM category_tree AS tree "
            + "JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant "
            + "WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL AND UUID NOT IN (:excludedUuidList)) "
            + "AND tree.UUID NOT IN (:excludedUuidList) "
            + "ORDER BY clo.depth ASC")
    public abstract List<NotesFolder> getAllNotesFolders(Collection<String> excludedUuidList, boolean includeDocumentCount);

    @Transaction
    public DocumentCategoryTree getAllDocumentCategoryTree(Collection<String> excludedUuidList, boolean includeDocumentCount) {
        List<NotesFolder> list = getAllNotesFolders(excludedUuidList, includeDocumentCount);
        return new DocumentCategoryTree(list);
    }

    /**
     * Rooted at the predefined recycle-bin uuid, so the tree holds that category and every
     * descendant, whatever their isDeleted value.
     */
    @Transaction
    public DocumentCategoryTree getAllRecycleBinDocumentCategoryTree(boolean includeDocumentCount) {
        return getAllDocumentCategoryTree(PredefinedCategory.RECYCLE_BIN.getUuid(), includeDocumentCount);
    }

    /**
     * Puts one row in the recycle bin: isDeleted becomes 2, path stores the folder's former
     * location, and the move time and server timestamp are stamped. The row is also marked dirty.
     */
    @Query("UPDATE OR ABORT category_tree SET path=:path , isDeleted=2 , recycle_bin_time_moved=:recyclerMovedTime , serverTimestamp=:serverTimestamp , isDirty=1 WHERE UUID=:uuid")
    public abstract void moveToTrash(String uuid, String path, long recyclerMovedTime, long serverTimestamp);

    /**
     * Reverse of moveToTrash for one row: isDeleted goes back to 0, and path and move time are
     * overwritten with the given values.
     */
    @Query("UPDATE OR ABORT category_tree SET path=:path , isDeleted=0 , recycle_bin_time_moved=:recyclerMovedTime , serverTimestamp=:serverTimestamp , isDirty=1 WHERE UUID=:uuid")
    public abstract void restoreFromTrash(String uuid, String path, long recyclerMovedTime, long serverTimestamp);

    /**
     * Finds trashed folders sitting directly under the trash root whose move time is set, meaning
     * not 0, and earlier than expiredTime. Folders nested inside a trashed folder are not
     * returned.
     */
    @Query("SELECT UUID FROM category_tree WHERE recycle_bin_time_moved<:expiredTime AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2 AND parentUUID='trash:///'")
    public abstract List<String> getExpiredRecycleBinDataNotInFolder(long expiredTime);

    /**
     * observedEntities tells Room which table this caller-built query reads, so invalidation
     * tracking still works.
     */
    @RawQuery(observedEntities = NotesCategoryTreeEntity.class)
    public abstract List<NotesCategoryTreeEntity> rawQuery(@NonNull SupportSQLiteQuery query);

    /**
     * In-memory counterpart of findAndMakeCategory for restores. It adds missing folders to tree
     * and returns them without writing to the database, and it points documentEntity at the
     * deepest folder reached. The caller must insert the returned folders.
     */
    public List<NotesCategoryTreeEntity> updateDocumentAndCreateFolderForRestore(@NonNull NotesDocumentEntity documentEntity,
            @NonNull Context context, @NonNull DocumentCategoryTree tree, @NonNull String path, int color, boolean ignoreLast) {
        ArrayList<NotesCategoryTreeEntity> folderList = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            // An empty path files the document as uncategorized and creates nothing.
            documentEntity.setCategoryUuid("uncategorized:///");
            return folderList;
        }

        PredefinedCategory category = PredefinedCategory.findByPath(path);
        if (category != null) {
            String[] strings = path.split(category.getPath());
            if (strings.length >= 2) {
                String[] folderName = strings[1].split(File.separator);
                if (folderName.length > 0) {
                    int length = folderName.length;
                    if (ignoreLast) {
                        length -= 1;
                    }

                    StringBuilder pathBuilder = new StringBuilder(category.getPath());

                    String parentUuid = category.getUuid();
                    final long prevTimeStamp = TimeManager.getCurrentTime();
                    final long lastModifiedAt = System.currentTimeMillis();
                    for (int i = 0; i < length; i++) {
                        String token = folderName[i];
                        if (i > 0) {
                            pathBuilder.append(File.separator);
                        }
                        pathBuilder.append(token);

                        String categoryUuid;
                        if (tree.existPath(pathBuilder.toString())) {
                            NotesFolder temp = tree.find(pathBuilder.toString());
                            categoryUuid = temp != null ? temp.getUuid() : PredefinedCategory.UNCATEGORIZED.getUuid();
                        } else {
                            categoryUuid = UUIDUtils.newUUID(context);

                            // The new folder gets a fresh uuid, the given color, and shared
                            // timestamps. It is added to tree so that later documents in the same
                            // restore can find this path instead of creating a duplicate folder.
                            NotesFolder folder = new NotesFolder(categoryUuid, parentUuid, token, null);
                            folder.setDisplayNameColor(color);
                            folder.setCreatedAt(lastModifiedAt);
                            folder.setLastModifiedAt(lastModifiedAt);
                            folder.setServerTimeStamp(prevTimeStamp);
                            folderList.add(folder);

                            tree.addFolder(folder);
                        }
                        // The document's category is updated at every level, so it ends on the
                        // deepest folder. If ignoreLast leaves zero levels, the loop does not run
                        // and the document's category is left as it was.
                        documentEntity.setCategoryUuid(categoryUuid);
                        parentUuid = categoryUuid;
                    }
                    return folderList;
                }
            }
            // Reached when the path has nothing after the category path; the document is filed
            // directly in that predefined category.
            documentEntity.setCategoryUuid(category.getUuid());
        } else {
            documentEntity.setCategoryUuid("uncategorized:///");
        }

        return folderList;
    }

    /**
     * Changes only lastModifiedAt; isDirty and serverTimestamp are untouched.
     */
    @Query("UPDATE OR ABORT category_tree SET lastModifiedAt =:modifiedAt WHERE UUID=:uuid")
    public abstract void updateModifiedTime(String uuid, long modifiedAt);

    @Transaction
    public void updateModifiedTimeWithUuidList(Collection<CategoryTimeTuple> collection) {
        for (CategoryTimeTuple categoryTimeTuple : collection) {
            updateModifiedTime(categoryTimeTuple.categoryUuid, categoryTimeTuple.time);
        }
    }

    /**
     * Unlike updateModifiedTime, this also marks the row dirty.
     */
    @Query("UPDATE OR ABORT category_tree SET serverTimestamp =:serverTimestamp , isDirty=1  WHERE UUID=:uuid")
    public abstract void updateServerTimestamp(String uuid, long serverTimestamp);

    @Transaction
    public void updateServerTimestampWithUuidList(Collection<CategoryTimeTuple> collection) {
        for (CategoryTimeTuple categoryTimeTuple : collection) {
            updateServerTimestamp(categoryTimeTuple.categoryUuid, categoryTimeTuple.time);
        }
    }

    @Transaction
    public void deleteEmptyOldCategories() {
        List<String> uuidList = getEmptyOldCategories(PredefinedCategory.DEFAULT_PREDEFINED_OLD_CATEGORY_UUID_ARRAY);
        deleteByUuid(uuidList);

        // Logging runs after deleteByUuid, so only uuids that went through the delete are
        // reported.
        for (String uuid : uuidList) {
            LoggerBase.f(TAG, "#deleteEmptyOldCategories, uuid: " + uuid);
        }
    }

    /**
     * A folder is treated as empty when its UUID never appears as categoryUUID in an sdoc row that
     * is not deleted. Its subfolders do not count toward this.
     */
    @Query("SELECT UUID FROM category_tree WHERE parentUUID = 'old:///' AND isDeleted = 0 AND UUID NOT IN (:predefinedCategories) AND UUID NOT IN (SELECT DISTINCT categoryUUID FROM sdoc WHERE isDeleted != 1)")
    public abstract List<String> getEmptyOldCategories(final String[] predefinedCategories);

    @Query("SELECT * FROM category_tree WHERE UUID = :targetUuid")
    public abstract NotesCategoryTreeEntity getEntity(@NonNull final String targetUuid);

    /**
     * Returns every row regardless of isDeleted, ordered by uuid.
     */
    @Query("SELECT * FROM category_tree ORDER BY UUID ASC")
    public abstract List<NotesCategoryTreeEntity> getEntities();

    /**
     * Starts the recursive restore at depth 1. The depth is used only in the log line.
     */
    public void restoreInternal(NotesFolder folderNode, @NonNull NotesDocumentDAO notesDocumentDAO, long restoredDate) {
        restoreInternal(folderNode, notesDocumentDAO, restoredDate, 1);
    }

    /**
     * Post-order walk over the in-memory subtree. Children are restored before their parent, and
     * each folder's row is restored before that folder's documents. A null node ends the branch.
     */
    public void restoreInternal(NotesFolder folderNode, @NonNull NotesDocumentDAO notesDocumentDAO, long restoredDate, int depth) {
        if (folderNode == null) {
            return;
        }

        LoggerBase.f(TAG, "#restore"
                + ", depth: " + depth
                + ", folderUuid: " + folderNode.getUuid());

        for (NotesFolder notesFolder : folderNode.getChildren()) {
            restoreInternal(notesFolder, notesDocumentDAO, restoredDate, depth + 1);
        }

        // Clears the saved path and move time, sets isDeleted back to 0, and stamps restoredDate
        // as the server timestamp. The closure table is not touched here.
        restoreFromTrash(folderNode.getUuid(), "", 0, restoredDate);

        restoreDocsOfCurrentFolder(notesDocumentDAO, folderNode.getUuid(), restoredDate);
    }

    /**
     * Starts the recursive move to the recycle bin at depth 1, which is used only for logging.
     */
    public void moveToRecycleBinInternal(NotesFolder folderNode, long removedDate, long lastModifiedAt, @NonNull NotesDocumentDAO notesDocumentDAO) {
        moveToRecycleBinInternal(folderNode, removedDate, lastModifiedAt, notesDocumentDAO, 1);
    }

    /**
     * Post-order walk like restoreInternal. Children are trashed first, then this folder, then the
     * documents filed directly in it. The parent link and closure rows are left for
     * moveToRecycleBin to change.
     */
    public void moveToRecycleBinInternal(NotesFolder folderNode, long removedDate, long lastModifiedAt, @NonNull NotesDocumentDAO notesDocumentDAO,
            int depth) {
        if (folderNode == null) {
            return;
        }

        LoggerBase.f(TAG, "#delete"
                + ", isDeleted: 2"
                + ", depth: " + depth
                + ", folderUuid: " + folderNode.getUuid());

        for (NotesFolder notesFolder : folderNode.getChildren()) {
            moveToRecycleBinInternal(notesFolder, removedDate, lastModifiedAt, notesDocumentDAO, depth + 1);
        }

        // The folder's absolute path is saved in the path column at the moment of trashing.
        // removedDate becomes the move time and lastModifiedAt becomes the server timestamp.
        moveToTrash(folderNode.getUuid(), folderNode.getAbsolutePath(), removedDate, lastModifiedAt);

        // current folder
        notesDocumentDAO.moveToRecycleBinByCategoryUuid(folderNode.getUuid(), removedDate, lastModifiedAt, folderNode.getAbsolutePath());
    }

    /**
     * Restores only the documents filed directly in folderUuid. restoreInternal calls it once per
     * folder to cover subfolders.
     */
    private void restoreDocsOfCurrentFolder(@NonNull NotesDocumentDAO docDao, String folderUuid, long restoredDate) {
        docDao.restoreByCategoryUuid(folderUuid, restoredDate);
    }

    @Transaction
    public String restore(@NonNull Context context, @NonNull NotesDocumentDAO notesDocumentDAO, String folderUuid, long restoredDate,
            long lastModifiedAt) {
        if (folderUuid == null) {
            LoggerBase.e(TAG, "restore, folderUuid is null!");
            return null;
        }

        // Document counts are not needed here, so the cheaper query form is used. This tree is
        // also what restoreToTargetFolder resolves paths against.
        DocumentCategoryTree tree = getAllDocumentCategoryTree(false);

        NotesFolder folder = tree.getFolder(folderUuid);
        if (folder == null) {
            LoggerBase.e(TAG, "restore, folder entity not exist. uuid : " + folderUuid);
            return null;
        }
        // Rows are set back to isDeleted 0 before placement. This matters because merge and
        // findAndMakeParentCategory check isDeleted and paths in the in-memory tree.
        restoreInternal(folder, notesDocumentDAO, restoredDate);

        String categoryUuid = restoreToTargetFolder(context, notesDocumentDAO, folderUuid, restoredDate, lastModifiedAt, tree, folder);
        return categoryUuid;
    }

    @Transaction
    public void restore(@NonNull Collection<? extends NotesCategoryTreeEntity> updatedEntities,
            @NonNull Collection<? extends NotesCategoryTreeEntity> closureEntities) {
        update(updatedEntities);
        for (NotesCategoryTreeEntity entity : closureEntities) {
            insertCategoryClosure(entity);
        }
    }

    /**
     * If an active folder already occupies the restore path, the restored folder is merged into
     * it. Otherwise the missing parents are created and the folder is moved under the last one.
     */
    private String restoreToTargetFolder(@NonNull Context context, @NonNull NotesDocumentDAO notesDocumentDAO, String folderUuid,
            long restoredDate, long lastModifiedAt, DocumentCategoryTree tree, NotesFolder folder) {
        String categoryUuid = null;
        NotesFolder temp = tree.find(folder.getRestorePath());
        if (temp != null && temp.getIsDeleted() == 0) {
            categoryUuid = temp.getUuid();
            merge(notesDocumentDAO, tree, temp, folder, restoredDate, lastModifiedAt);
        } else {
            categoryUuid = findAndMakeParentCategory(context, tree, folder.getRestorePath());
            moveInternal(folderUuid, categoryUuid, restoredDate, lastModifiedAt, notesDocumentDAO, tree);
        }
        return categoryUuid;
    }

    /**
     * Folds existingTree into targetTree. Each child of existingTree either merges recursively
     * into an active folder at its restore path or is moved under targetTree. The emptied
     * existingTree is then detached from its ancestors and soft-deleted.
     */
    public void merge(NotesDocumentDAO notesDocumentDAO, @NonNull DocumentCategoryTree tree, @NonNull NotesFolder targetTree, NotesFolder existingTree, long lastModifiedTime, final long lastModifiedAt) {
        if (existingTree == null) {
            return;
        }

        // Children are handled first. By the time existingTree is detached, any moved child is no
        // longer its descendant in the closure table, so the child keeps its new links.
        for (NotesFolder folder : existingTree.getChildren()) {
            NotesFolder temp = tree.find(folder.getRestorePath());
            if (temp != null && temp.getIsDeleted() == 0) {
                merge(notesDocumentDAO, tree, temp, folder, lastModifiedTime, lastModifiedAt);
            } else {
                moveInternal(folder.getUuid(), targetTree.getUuid(), lastModifiedTime, lastModifiedAt, notesDocumentDAO, tree);
            }
        }

        // Removes the links between existingTree's subtree and its outer ancestors before the row
        // is marked deleted, so the removed folder no longer appears under its old parents.
        deleteMovingCategory(existingTree.getUuid());
        deleteInternal(existingTree.getUuid(), lastModifiedTime, lastModifiedAt);

        // Runs last, with the surviving target uuid and the uuid of the folder just removed.
        notesDocumentDAO.updateCategoryByCategoryUuid(targetTree.getUuid(), existingTree.getUuid());
    }

    /**
     * Detaches a subtree. It deletes every row linking a strict ancestor of targetUuid to any node
     * in its subtree, while links inside the subtree survive. Example: with R above F above C,
     * rows (R,F) and (R,C) go, while (F,F), (F,C) and (C,C) stay.
     */
    @Query("DELETE FROM category_tree_closure WHERE descendant IN (SELECT descendant FROM category_tree_closure WHERE ancestor = :targetUuid) AND ancestor IN (SELECT ancestor FROM category_tree_closure WHERE descendant = :targetUuid AND ancestor != descendant)")
    public abstract void deleteMovingCategory(final String targetUuid);

    /**
     * Returns uuid and serverTimestamp for every ancestor of uuid, including uuid itself through
     * its depth-0 row.
     */
    @Query("SELECT UUID, serverTimestamp FROM category_tree WHERE UUID IN (SELECT ancestor FROM category_tree_closure WHERE descendant = :uuid)")
    public abstract List<CategoryTimeTuple> getParentsCategoryUuidList(final String uuid);

    /**
     * Includes uuid itself through its self row, and returns rows whatever their isDeleted state.
     */
    @Query("SELECT UUID FROM category_tree WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = :uuid)")
    public abstract List<String> getAllCategorySubTreeUuid(@NonNull final String uuid);

    /**
     * Attaches a detached subtree by cross-joining every ancestor of parentUuid, including
     * parentUuid at depth 0, with every node under targetUuid. Example: with (Q,Q,0), (R,Q,1) and
     * a subtree of (F,F,0), (F,C,1), this writes (Q,F,1), (Q,C,2), (R,F,2) and (R,C,3).
     */
    @Query("INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) "
            + "SELECT supertree.ancestor, subtree.descendant, supertree.depth + subtree.depth + 1 "
            + "FROM category_tree_closure AS supertree CROSS JOIN category_tree_closure AS subtree "
            + "WHERE supertree.descendant = :parentUuid AND subtree.ancestor = :targetUuid")
    public abstract void moveToParent(final String targetUuid, final String parentUuid);

    /**
     * Updates only the parentUUID column and its stamps; closure rows are changed separately by
     * deleteMovingCategory and moveToParent.
     */
    @Query("UPDATE OR ABORT category_tree SET parentUUID=:parentUuid , isDirty=1 , serverTimestamp=:serverTimestamp , lastModifiedAt=:lastModifiedAt WHERE UUID=:uuid")
    public abstract void changeParentUuid(final String uuid, final String parentUuid, final long serverTimestamp, final long lastModifiedAt);

    @Transaction
    public boolean move(@NonNull Context context, @NonNull NotesDocumentDAO notesDocumentDAO, String sourceFolderUuid, String targetParentFolderUuid, long removedDate, final long lastModifiedAt) {
        // This snapshot is used for all lookups below. Folders created by findAndMakeCategory are
        // written to the database but not added to it.
        DocumentCategoryTree tree = getAllDocumentCategoryTree(false);

        NotesFolder sourceFolderEntity = tree.getFolder(sourceFolderUuid);
        NotesFolder targetParentEntity = tree.getFolder(targetParentFolderUuid);
        if (!isValidSourceTargetFolders(sourceFolderUuid, sourceFolderEntity, targetParentFolderUuid, targetParentEntity)) {
            return false;
        }

        // Builds the path the source would occupy under the new parent, used to check for an
        // existing folder with the same name there.
        String targetPath = getTargetPath(sourceFolderEntity, targetParentEntity);
        NotesFolder temp = tree.find(targetPath);
        if (temp != null && temp.getIsDeleted() == 0) {
            // merge looks children up by their restore paths. Setting those paths to the
            // destination first lets the same merge logic serve both moves and restores.
            setRestorePathToMerge(targetPath, sourceFolderEntity);
            merge(notesDocumentDAO, tree, temp, sourceFolderEntity, removedDate, lastModifiedAt);
        } else {
            // Passing the parent's own absolute path returns the parent's uuid, creating any
            // missing segments along the way.
            String targetFolderUuid = findAndMakeCategory(context, tree, targetParentEntity.getAbsolutePath());
            moveInternal(sourceFolderUuid, targetFolderUuid, removedDate, lastModifiedAt, notesDocumentDAO, tree);
        }

        return true;
    }

    /**
     * Example: a parent whose absolute path is P, with a source named Work, gives P + "/" + Work.
     * For a predefined parent, the separator is left out and the name is appended directly to its
     * path.
     */
    public String getTargetPath(NotesFolder sourceFolderEntity, NotesFolder targetParentEntity) {
        StringBuilder sb = new StringBuilder();
        sb.append(targetParentEntity.getAbsolutePath());
        PredefinedCategory category = PredefinedCategory.find(targetParentEntity.getUuid());
        if (category == null) {
            sb.append(File.separator);
        }
        sb.append(sourceFolderEntity.getDisplayName());
        return sb.toString();
    }

    /**
     * Checks run in order: the source must exist, its current parent must differ from the target,
     * and the target must exist. The same-parent check compares uuids, so it runs before the
     * target lookup is checked.
     */
    private boolean isValidSourceTargetFolders(String sourceFolderUuid, NotesFolder sourceFolderEntity, String targetParentFolderUuid,
            NotesFolder targetParentEntity) {
        if (sourceFolderEntity == null) {
            ComposerLogger.logError("move, source folder not exist. uuid : ", sourceFolderUuid, TAG);
            return false;
        }
        if (Objects.equals(sourceFolderEntity.getParentUuid(), targetParentFolderUuid)) {
            LoggerBase.e(TAG, "move, the parent of the source is same as the target folder. "
                    + "the parent of the source : " + sourceFolderEntity.getParentUuid()
                    + ", targetParentFolderUuid : " + targetParentFolderUuid);
            return false;
        }

        if (targetParentEntity == null) {
            ComposerLogger.logError("move, target folder does not exist. uuid : ", targetParentFolderUuid, TAG);
            return false;
        }

        return true;
    }

    /**
     * Rewrites restore paths across the whole source subtree. Each child gets its parent's new
     * path plus a separator and its display name, so a child C of a source moved to T/S gets
     * T/S/C.
     */
    public void setRestorePathToMerge(@NonNull String targetFolderPath, NotesFolder sourceFolderEntity) {
        if (sourceFolderEntity == null) {
            return;
        }
        sourceFolderEntity.setRestorePath(targetFolderPath);
        for (NotesFolder folder : sourceFolderEntity.getChildren()) {
            setRestorePathToMerge(new StringBuilder(targetFolderPath).append(File.separator).append(folder.getDisplayName()).toString(), folder);
        }
    }

    public void moveInternal(String sourceFolderUuid, String targetParentFolderUuid, long removedDate, final long lastModifiedAt,
            NotesDocumentDAO notesDocumentDAO, DocumentCategoryTree tree) {
        // Moving a folder under itself is skipped, since the closure updates would otherwise link
        // the subtree to itself.
        if (Objects.equals(sourceFolderUuid, targetParentFolderUuid)) {
            return;
        }

        // Delete moving folder from closure table
        deleteMovingCategory(sourceFolderUuid);

        // Must follow deleteMovingCategory. The insert only adds or replaces rows, so old ancestor
        // links would remain if they were not removed first.
        moveToParent(sourceFolderUuid, targetParentFolderUuid);

        changeParentUuid(sourceFolderUuid, targetParentFolderUuid, removedDate, lastModifiedAt);
    }

    @Transaction
    public void moveAndReorder(@NonNull Context context, @NonNull NotesDocumentDAO notesDocumentDAO, String sourceFolderUuid, String targetParentFolderUuid,
            long removedDate, final long lastModifiedAt, Collection<? extends NotesCategoryTreeEntity> notesCategoryTreeEntities) {
        // The tree is loaded here, before move runs, and is passed unchanged to reorder.
        DocumentCategoryTree tree = getAllDocumentCategoryTree(false);

        // The reorder step runs only when the move passed validation.
        if (move(context, notesDocumentDAO, sourceFolderUuid, targetParentFolderUuid, removedDate, lastModifiedAt)) {
            reorder(targetParentFolderUuid, notesCategoryTreeEntities, removedDate, lastModifiedAt, notesDocumentDAO, tree);
        }
    }

    @Transaction
    public void reorder(String parentFolderUuid, Collection<? extends NotesCategoryTreeEntity> notesCategoryTreeEntities,
            long lastModifiedDate, final long lastModifiedAt, NotesDocumentDAO notesDocumentDAO, DocumentCategoryTree tree) {
        if (notesCategoryTreeEntities == null || notesCategoryTreeEntities.isEmpty()) {
            return;
        }

        ArrayList<NotesCategoryTreeEntity> folders = new ArrayList<>();
        for (NotesCategoryTreeEntity folder : notesCategoryTreeEntities) {
            if (folder == null) {
                continue;
            }
            if (!Objects.equals(parentFolderUuid, folder.getParentUuid())) {
                continue;
            }
            // A createdAt of 0 is read as "never set" and is filled with lastModifiedAt, so
            // entities built in memory still get a creation time.
            if (folder.getCreatedAt() == 0L) {
                folder.setCreatedAt(lastModifiedAt);
            }
            folder.setLastModifiedAt(lastModifiedAt);
            folder.setServerTimeStamp(lastModifiedDate);
            folder.setIsDirty(1);
            folders.add(folder);
        }

        insertFolder(folders);
    }

    /**
     * A null parent is sent as an empty string, which matches no closure row. A root folder
     * therefore gets only its depth-0 self row.
     */
    public void insertCategoryClosure(@NonNull NotesCategoryTreeEntity notesCategoryTreeEntity) {
        final String categoryParentUuid = (notesCategoryTreeEntity.getParentUuid() == null) ? "" : notesCategoryTreeEntity.getParentUuid();
        long result = insertCategoryClosure(notesCategoryTreeEntity.getUuid(), categoryParentUuid);
        LoggerBase.i(TAG, "insertCategoryClosure, result: " + result);
    }

    @Transaction
    public void insertFolder(@NonNull NotesCategoryTreeEntity notesCategoryTreeEntity) {
        // upsert comes from BaseDao. Its result's first element is read as an AtomicInteger count
        // below.
        Pair result = upsert(notesCategoryTreeEntity);
        LoggerBase.i(TAG, "insert, result: " + result.toString());

        // Closure rows are written only when the count is above zero. Because INSERT OR REPLACE is
        // used, calling this again for the same folder rewrites the same pairs without duplicating
        // them.
        if (((AtomicInteger) result.first).get() > 0) {
            insertCategoryClosure(notesCategoryTreeEntity);
        }
    }

    @Transaction
    public void insertFolder(@NonNull String uuid, @Nullable String parentUuid, @NonNull String displayName,
            int displayNameColor, @Nullable String absolutePath, long serverTimeStamp, long lastModifiedAt) {
        NotesCategoryTreeEntity folder = new NotesCategoryTreeEntity(uuid, parentUuid, displayName, displayNameColor, absolutePath);
        folder.setServerTimeStamp(serverTimeStamp);
        folder.setLastModifiedAt(lastModifiedAt);
        folder.setCreatedAt(lastModifiedAt);
        insertFolder(folder);
    }

    @Transaction
    public void insertFolder(@NonNull Collection<? extends NotesCategoryTreeEntity> notesCategoryTreeEntities) {
        for (NotesCategoryTreeEntity entity : notesCategoryTreeEntities) {
            insertFolder(entity);
        }
    }

    @Transaction
    public boolean moveToRecycleBin(@NonNull String folderUuid, long removedDate, final long lastModifiedAt, @NonNull NotesDocumentDAO notesDocumentDAO, DocumentCategoryTree tree) {
        NotesFolder notesFolder = tree.getFolder(folderUuid);
        if (notesFolder == null) {
            ComposerLogger.logError("moveToRecycleBin, Target category not exist. uuid : ", folderUuid, TAG);
            return false;
        }
        // Move folder and sub folders to the recycle bin
        moveToRecycleBinInternal(notesFolder, removedDate, lastModifiedAt, notesDocumentDAO);

        changeParentUuid(notesFolder.getUuid(), "trash:///", lastModifiedAt, removedDate);

        // Delete current folder from closure table
        deleteMovingCategory(folderUuid);
        // Re-insert category under the recycle bin
        moveToParent(folderUuid, "trash:///");

        return true;
    }

    /**
     * True only when a row with this uuid exists and has isDeleted 0. Trashed rows (isDeleted 2)
     * count as not used.
     */
    @Query("SELECT COUNT(UUID) > 0 FROM category_tree WHERE UUID = :uuid AND isDeleted = 0")
    public abstract boolean isUsed(String uuid);
}
