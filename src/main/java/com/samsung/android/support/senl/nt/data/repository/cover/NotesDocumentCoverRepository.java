/*
 * Manages a document's cover row and the suggested-cover state tied to it, using one NotesDatabase
 * and two DAOs taken from it. insert is the main write path: inside a single database transaction
 * it upserts the cover, and it writes a SuggestedCoverEntity only if the upsert reports a change.
 * SQLite constraint failures are rethrown as NotesSQLiteConstraintException. The other methods
 * forward reads, deletes and the enabled flag to the cover DAO.
 */
package com.samsung.android.support.senl.nt.data.repository.cover;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.SuggestedCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NotesDocumentCoverRepository {
    private static final String TAG = DataLogger.createTag("NotesDocumentCoverRepository");

    /**
     * Kept so that runInTransaction can wrap writes that touch both DAOs.
     */
    private final NotesDatabase mDatabase;
    private final NotesDocumentCoverDAO mNotesDocumentCoverDAO;
    private final SuggestedCoverDAO mSuggestedCoverDAO;

    public NotesDocumentCoverRepository() {
        mDatabase = NotesDatabaseManager.getInstance();
        mNotesDocumentCoverDAO = mDatabase.documentCoverDAO();
        mSuggestedCoverDAO = mDatabase.suggestedCoverDAO();
    }

    public DocumentCoverStateTuple getCoverStateTuple(String docUuid) {
        LoggerBase.i(TAG, "getCoverStateTuple, uuid: " + docUuid);
        return mNotesDocumentCoverDAO.getCoverStateTuple(docUuid);
    }

    public List<String> getUuidList(String docUuid, @DeleteType int deleteType) {
        // The delete type filters the UUID list inside the DAO query.
        LoggerBase.i(TAG, "getUuidList, categoryUuid : " + docUuid);
        return mNotesDocumentCoverDAO.getUuidList(docUuid, deleteType);
    }

    /**
     * Running insertAndSuggest in one transaction means the cover upsert and the suggested-state
     * write either both commit or both roll back.
     */
    public void insert(NotesDocumentCoverEntity entity, @CoverConstants.SuggestedState int newState, String suggestedCaller)
            throws NotesSQLiteConstraintException {
        LoggerBase.i(TAG, "insert, entity: " + entity.getDocUuid() + ", state: " + newState + ", caller: "
                + suggestedCaller);
        try {
            mDatabase.runInTransaction(() -> {
                insertAndSuggest(entity, newState, suggestedCaller);
            });
        } catch (SQLiteConstraintException e) {
            throw new NotesSQLiteConstraintException(e);
        }
    }

    /**
     * Must be called inside the transaction opened by insert, since it performs two dependent
     * writes.
     */
    private void insertAndSuggest(NotesDocumentCoverEntity entity, @CoverConstants.SuggestedState int newState, String suggestedCaller) {
        Pair<AtomicInteger, AtomicInteger> result = mNotesDocumentCoverDAO.upsert(entity);
        LoggerBase.i(TAG, "insert, result: " + result);
        // The DAO returns two counters, and a suggestion is recorded if either is positive; for
        // example, (0, 1) writes a suggested row and (0, 0) skips it.
        boolean newCoverSuggested =
                result.first.get() > 0 || result.second.get() > 0;
        if (newCoverSuggested) {
            SuggestedCoverEntity suggestedCoverEntity = new SuggestedCoverEntity();
            suggestedCoverEntity.setDocUuid(entity.getDocUuid());
            // The state and caller are stored together on the new suggested entity, and the upsert
            // then overwrites any earlier suggestion for the same document.
            suggestedCoverEntity.setState(newState, suggestedCaller);
            mSuggestedCoverDAO.upsert(suggestedCoverEntity);
        }
    }

    /**
     * The collection must be non-null because its size is logged before the delete.
     */
    public void deleteByUuids(Collection<String> docUuids) {
        LoggerBase.i(TAG, "deleteByUuids, docUuids : " + docUuids.size());
        mNotesDocumentCoverDAO.deleteByUuids(docUuids);
    }

    public void deleteDummy() {
        mNotesDocumentCoverDAO.deleteDummy();
    }

    public LiveData<List<DocumentCoverStateTuple>> getAllTuples_LiveData() {
        LoggerBase.i(TAG, "getAllTuples_LiveData");
        return mNotesDocumentCoverDAO.getAllTuples_LiveData();
    }

    /**
     * Returns null when the DAO finds no cover for the UUID.
     */
    @Nullable
    public NotesDocumentCoverEntity getEntity(String docUuid) {
        return mNotesDocumentCoverDAO.getEntity(docUuid);
    }

    public void updateEnabled(@NonNull String uuid, boolean enabled) {
        LoggerBase.i(TAG, "updateEnabled, docUuid: " + uuid + ", enabled: " + enabled);
        // The boolean is stored as an integer column value: true becomes 1 and false becomes 0.
        mNotesDocumentCoverDAO.updateEnabled(uuid, (enabled) ? 1 : 0);
    }
}
