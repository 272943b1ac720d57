/*
 * Reads and writes the page rows of a document through NotesDocumentPageDAO, taken from the
 * NotesDatabaseManager singleton. Most methods log and delegate unchanged. updateFavorite goes
 * further: after changing the page row it marks the owning document dirty through a private
 * NotesDocumentRepository and asks for a sync. Each instance builds its own
 * NotesDocumentRepository from the given context.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.PdfLogHelper;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentPageDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;

import java.util.List;

public class NotesDocumentPageRepository {

    private static final String TAG = DataLogger.createTag("NotesDocumentPageRepository");

    @NonNull
    private final NotesDocumentPageDAO mNotesDocumentPageDAO;

    @NonNull
    private final NotesDocumentRepository mNotesDocumentRepository;

    public NotesDocumentPageRepository(@NonNull Context context) {
        mNotesDocumentPageDAO = NotesDatabaseManager.getInstance().notesDocumentPageDAO();
        // This document repository is used only by updateFavorite, to load and save the owning
        // document.
        mNotesDocumentRepository = new NotesDocumentRepository(context);
    }

    public List<NotesDocumentPageEntity> getFavoriteList(@NonNull String documentUuid) {
        ComposerLogger.logString("getFavoriteList, documentUuid: ", documentUuid, TAG);
        return mNotesDocumentPageDAO.getFavoriteList(documentUuid);
    }

    public List<String> getPageIDs(@NonNull String documentUuid) {
        ComposerLogger.logString("getPageIDs, documentUuid: ", documentUuid, TAG);
        return mNotesDocumentPageDAO.getPageIDs(documentUuid);
    }

    public void insert(List<NotesDocumentPageEntity> entities) {
        // Entities are logged through PdfLogHelper.logList, which receives a builder already
        // holding the prefix text.
        PdfLogHelper.logList(entities, new StringBuilder("insert, entities: "), TAG);
        mNotesDocumentPageDAO.upsert(entities);
    }

    public LiveData<List<NotesDocumentPageEntity>> observe(@NonNull String documentUuid) {
        ComposerLogger.logString("observe, uuid : ", documentUuid, TAG);
        return mNotesDocumentPageDAO.observe(documentUuid);
    }

    public void removeInvalidPages(String docUuid, List<String> uuidList) {
        ComposerLogger.logString("removeInvalidPages, docUuid: ", docUuid, TAG);
        // The uuid list is passed unchanged. Only the document uuid is logged, not the list.
        mNotesDocumentPageDAO.removeInvalidPages(docUuid, uuidList);
    }

    public void updateDelete(String documentUuid, String pageUuid, int pageIndex, int isDeleted) {
        LoggerBase.i(TAG, "updateDelete, pageId : " + pageUuid + ", isDeleted : " + isDeleted);
        // Only the page row changes. Unlike updateFavorite, no document is marked dirty and no
        // sync is requested.
        mNotesDocumentPageDAO.updateDelete(documentUuid, pageUuid, pageIndex, isDeleted);
    }

    public void updateFavorite(String pageUuid, String documentUuid, int pageIndex, boolean isFavorite) {
        LoggerBase.i(TAG, "updateFavorite, pageUuid : " + pageUuid + ", documentUuid : " + documentUuid
                + ", index : " + pageIndex + ", isFavorite : " + isFavorite);
        // The page row is updated before the document is loaded, so the favorite change stands
        // even if the document lookup finds nothing.
        mNotesDocumentPageDAO.updateFavorite(pageUuid, documentUuid, pageIndex, isFavorite);

        // dirty set
        NotesDocumentEntity documentEntity = mNotesDocumentRepository.get(documentUuid);
        if (documentEntity != null) {
            documentEntity.setIsDirty(1);
            documentEntity.setServerTimestamp(TimeManager.getCurrentTime());

            mNotesDocumentRepository.insert(documentEntity);
        }
        // The sync is requested whether or not the document was found.
        RequestToSyncManager.requestSyncByModification();
    }

    public void replaceBookmarkList(String documentUuid, List<String> uuidList) {
        LoggerBase.i(TAG, "replaceBookmarkList, pageUuidList : " + uuidList + ", documentUuid : " + documentUuid);
        // The document's bookmark list is handed to the DAO as a whole and not edited entry by
        // entry here.
        mNotesDocumentPageDAO.replaceBookmarkList(documentUuid, uuidList);
    }

    public void deleteDummy() {
        mNotesDocumentPageDAO.deleteDummy();
    }

    public void deleteByDocumentUuid(List<String> uuidList) {
        LoggerBase.i(TAG, "deleteByDocumentUuid, documentUuidList : " + uuidList);
        mNotesDocumentPageDAO.deleteByDocumentUuid(uuidList);
    }

    public void removeDeletedPages(String uuid) {
        mNotesDocumentPageDAO.removeDeletedPages(uuid);
    }
}
