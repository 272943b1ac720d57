/*
 * Reads and writes per-page rows of the document_page table, matched by documentUUID and page
 * UUID, holding favorite (bookmark), isDeleted, index and isDirty flags. Abstract methods are
 * single SQL statements. The @Transaction methods combine them: some read a row and upsert it,
 * others hand id lists to SplitTaskExecutor, whose callback runs one IN-list statement per batch
 * it receives. Favorite and deleted flags are set on rows in place, and rows disappear only
 * through removeDeletedPages, removePages, deleteDummy or the deleteAll paths.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesDocumentPageDAO extends BaseDao<NotesDocumentPageEntity> {

    @Query("SELECT * FROM document_page WHERE documentUUID=:documentUuid")
    public abstract LiveData<List<NotesDocumentPageEntity>> observe(@NonNull String documentUuid);

    @Query("SELECT * FROM document_page WHERE UUID=:pageUuid AND documentUUID=:docUuid")
    public abstract NotesDocumentPageEntity getEntity(String docUuid, String pageUuid);

    /**
     * A row whose isDeleted is NULL is also left out, because NULL != 1 is not true in SQL.
     */
    @Query("SELECT * FROM document_page WHERE documentUUID=:documentUuid AND favorite=1 AND isDeleted != 1")
    public abstract List<NotesDocumentPageEntity> getFavoriteList(String documentUuid);

    @Query("SELECT UUID FROM document_page WHERE documentUUID=:documentUuid AND favorite=1 AND isDeleted != 1")
    public abstract List<String> getFavoritePageUuids(String documentUuid);

    @Query("SELECT UUID FROM document_page WHERE documentUUID=:documentUuid")
    public abstract List<String> getPageIDs(String documentUuid);

    @Transaction
    public void removeInvalidPages(String docUuid, List<String> invalidPageIds) {
        // The callback deletes each batch of ids it is given; its empty list exists only because
        // the callback must return a list.
        new SplitTaskExecutor<String, Object>(pageIds -> {
            removePages(docUuid, pageIds);
            return new ArrayList<>();
        }).execute(invalidPageIds);
    }

    @Transaction
    public void replaceBookmarkList(String docUuid, List<String> selectedBookmarkPageUuids) {

        // Step 1: Clear favorite on all pages, then mark the selected pages as favorite, in chunks
        updateFavoritesWithExcludedPages(docUuid, new ArrayList<>(), 0);
        new SplitTaskExecutor<String, Object>(pageIds -> {
            updateFavorites(docUuid, pageIds, 1);
            return new ArrayList<>();
        }).execute(selectedBookmarkPageUuids);

        // Step 2: Get currently favorited page UUIDs
        List<String> oldBookmarkPageUuids = getFavoritePageUuids(docUuid);

        // Step 3: Find selected pages that are not yet favorited
        List<String> addBookmarkPageUuids = new ArrayList<>(selectedBookmarkPageUuids);
        // Example: selected [A, B, C] with live rows only for A and B. Step 1 marks A and B; C has
        // no row, so nothing changes for it. Step 2 returns [A, B], and this leaves [C] for
        // insertion.
        addBookmarkPageUuids.removeAll(oldBookmarkPageUuids);

        // Step 4: Insert database entities for newly added bookmarks
        for (String uuid : addBookmarkPageUuids) {
            // A new row carries only the page id, the document id and the favorite flag; its index
            // stays at the entity's default.
            NotesDocumentPageEntity entity = new NotesDocumentPageEntity();
            entity.setPageUuid(uuid);
            entity.setDocumentUuid(docUuid);
            entity.setFavorite(1);
            insert(entity);
        }
    }

    /**
     * OR ABORT undoes this statement's own changes on a constraint violation, while earlier
     * statements in the transaction are kept.
     */
    @Query("UPDATE OR ABORT document_page SET favorite=:isFavorite WHERE documentUUID=:documentUuid AND UUID IN (:pages)")
    public abstract void updateFavorites(@NonNull String documentUuid, List<String> pages, int isFavorite);

    /**
     * With an empty excludedPages, SQLite treats NOT IN () as true for every row, so the update
     * reaches every page of the document.
     */
    @Query("UPDATE OR ABORT document_page SET favorite=:isFavorite WHERE documentUUID=:documentUuid AND UUID NOT IN (:excludedPages)")
    public abstract void updateFavoritesWithExcludedPages(@NonNull String documentUuid, List<String> excludedPages, int isFavorite);

    @Transaction
    public void updateFavorite(@NonNull String pageUuid, @NonNull String docUuid, int pageIndex, boolean isFavorite) {
        // The read and the upsert share one transaction, so no other write can land between them.
        NotesDocumentPageEntity entity = getEntity(docUuid, pageUuid);
        // A page with no row yet gets a fresh entity holding just its ids, and upsert then inserts
        // it.
        if (entity == null) {
            entity = new NotesDocumentPageEntity();
            entity.setPageUuid(pageUuid);
            entity.setDocumentUuid(docUuid);
        }
        entity.setIndex(pageIndex);
        entity.setFavorite(isFavorite ? 1 : 0);
        upsert(entity);
    }

    @Transaction
    public void updateDelete(String documentUuid, String pageUuid, int position, int isDeleted) {
        // This only sets the isDeleted flag. Rows flagged with 1 stay until removeDeletedPages
        // purges them.
        NotesDocumentPageEntity pageEntity = getEntity(documentUuid, pageUuid);
        if (pageEntity == null) {
            pageEntity = new NotesDocumentPageEntity();
            pageEntity.setPageUuid(pageUuid);
            pageEntity.setDocumentUuid(documentUuid);
        }
        pageEntity.setIndex(position);
        pageEntity.setIsDeleted(isDeleted);

        upsert(pageEntity);
    }

    @Transaction
    public void updateDirtyByDocumentUuid(@NonNull Collection<String> docUuids, int dirty) {
        // Runs one UPDATE per document inside a single transaction; an empty collection changes
        // nothing.
        for (String docUuid : docUuids) {
            updateDirtyByDocumentUuid(docUuid, dirty);
        }
    }

    @Query("UPDATE OR ABORT document_page SET isDirty=:dirty WHERE documentUUID=:documentUuid")
    public abstract void updateDirtyByDocumentUuid(@NonNull String documentUuid, int dirty);

    @Transaction
    public void deleteByDocumentUuid(@NonNull Collection<String> documentUuids) {
        // Each batch of document ids from SplitTaskExecutor goes to the List overload of
        // deleteAll.
        new SplitTaskExecutor<String, Object>(docUuids -> {
            deleteAll(docUuids);
            return new ArrayList<>();
        }).execute(documentUuids);
    }

    @Query("DELETE FROM document_page WHERE documentUUID=:docUuid AND isDeleted = 1")
    public abstract void removeDeletedPages(String docUuid);

    @Query("DELETE FROM document_page WHERE documentUUID=:docUuid AND UUID IN (:pageIds)")
    public abstract void removePages(String docUuid, Collection<String> pageIds);

    @Query("DELETE FROM document_page WHERE documentUUID IN (:documentUuids)")
    public abstract void deleteAll(List<String> documentUuids);

    @Query("DELETE FROM document_page WHERE documentUUID=:documentUuid")
    public abstract void deleteAll(@NonNull String documentUuid);

    /**
     * This removes page rows whose document is missing from sdoc and also rows whose sdoc entry is
     * flagged deleted.
     */
    @Query("DELETE FROM document_page WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    /**
     * One chunk of deleteByDocumentUuid: deletes every page row of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesDocumentPageDAO dao, List<String> uuids) {
        // Runs the same statement as the deleteByDocumentUuid callback, but on the dao passed in
        // rather than on this.
        dao.deleteAll(uuids);
        return new ArrayList<>();
    }
}
