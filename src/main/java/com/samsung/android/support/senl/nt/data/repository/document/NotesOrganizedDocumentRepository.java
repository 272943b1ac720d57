/*
 * Reads and writes organized-document entities through one DAO taken from the NotesDatabaseManager
 * singleton in the constructor. Reads return a single entity, a batch by UUID, everything, or
 * LiveData of everything. Both insert overloads write through the DAO's upsert. They turn the
 * platform SQLiteConstraintException into NotesSQLiteConstraintException, so callers only need to
 * catch the notes exception.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import android.database.sqlite.SQLiteConstraintException;

import androidx.lifecycle.LiveData;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOrganizedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;

import java.util.Collection;
import java.util.List;

public class NotesOrganizedDocumentRepository {
    private static final String TAG = DataLogger.createTag("NotesOrganizedDocumentRepository");

    private final NotesOrganizedDocumentDAO mOrganizedDocumentDAO;

    public NotesOrganizedDocumentRepository() {
        NotesDatabase databaseManager = NotesDatabaseManager.getInstance();
        mOrganizedDocumentDAO = databaseManager.organizeDocumentDAO();
    }

    public void deleteByUuids(final List<String> docUuids) {
        SepVersionLogger.logList(docUuids, new StringBuilder("deleteByUuids, docUuids : "), TAG);
        mOrganizedDocumentDAO.deleteByUuids(docUuids);
    }

    /**
     * Runs without logging, unlike the other methods.
     */
    public void deleteDummy() {
        mOrganizedDocumentDAO.deleteDummy();
    }

    public NotesOrganizedDocumentEntity getEntity(final String uuid) {
        ComposerLogger.logString("getEntity, uuid: ", uuid, TAG);
        return mOrganizedDocumentDAO.getEntity(uuid);
    }

    public List<NotesOrganizedDocumentEntity> getAll() {
        LoggerBase.i(TAG, "getAll");
        return mOrganizedDocumentDAO.getAll();
    }

    /**
     * Batch lookup by a Collection of UUIDs in a single DAO call.
     */
    public List<NotesOrganizedDocumentEntity> getEntities(final Collection<String> uuids) {
        LoggerBase.i(TAG, "getEntities, uuids: " + uuids);
        return mOrganizedDocumentDAO.getEntities(uuids);
    }

    public LiveData<List<NotesOrganizedDocumentEntity>> getAll_LiveData() {
        LoggerBase.i(TAG, "getAll_LiveData");
        return mOrganizedDocumentDAO.getAll_LiveData();
    }

    /**
     * entity.getUuid() is read for the log before the DAO call, so a null entity throws
     * NullPointerException and nothing is written. The caught exception is passed to the wrapper's
     * constructor.
     */
    public void insert(NotesOrganizedDocumentEntity entity) throws NotesSQLiteConstraintException {
        LoggerBase.i(TAG, "insert, entity: " + entity.getUuid());
        try {
            mOrganizedDocumentDAO.upsert(entity);
        } catch (SQLiteConstraintException e) {
            throw new NotesSQLiteConstraintException(e);
        }
    }

    /**
     * Upserts the whole list in one DAO call, so a constraint failure surfaces as a single
     * NotesSQLiteConstraintException for the batch.
     */
    public void insert(List<NotesOrganizedDocumentEntity> entities) throws NotesSQLiteConstraintException {
        SepVersionLogger.logList(entities, new StringBuilder("insert, entities: "), TAG);
        try {
            mOrganizedDocumentDAO.upsert(entities);
        } catch (SQLiteConstraintException e) {
            throw new NotesSQLiteConstraintException(e);
        }
    }
}
