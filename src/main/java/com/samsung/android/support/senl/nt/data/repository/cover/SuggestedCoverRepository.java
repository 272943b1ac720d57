/*
 * Wrapper over the suggested-cover DAO, which it takes from the shared database manager. It reads
 * and deletes suggestion rows by document UUID, upserts whole entities, and changes a row's state
 * through the DAO. The update path wraps SQLite constraint failures in
 * NotesSQLiteConstraintException, matching the exception NotesDocumentCoverRepository.insert
 * throws.
 */
package com.samsung.android.support.senl.nt.data.repository.cover;

import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.SuggestedCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;

import java.util.List;

public class SuggestedCoverRepository {
    private static final String TAG = DataLogger.createTag("SuggestedCoverRepository");

    private final SuggestedCoverDAO mSuggestedCoverDAO;

    public SuggestedCoverRepository() {
        mSuggestedCoverDAO = NotesDatabaseManager.getInstance().suggestedCoverDAO();
    }

    /**
     * The list must be non-null because its size is logged before the delete.
     */
    public void deleteByUuids(List<String> docUuids) {
        LoggerBase.i(TAG, "deleteByUuids, docUuids : " + docUuids.size());
        mSuggestedCoverDAO.deleteByUuids(docUuids);
    }

    public void deleteDummy() {
        // Forwards to the DAO's deleteDummy with no arguments and no logging.
        mSuggestedCoverDAO.deleteDummy();
    }

    /**
     * Returns null when no suggestion row exists for the document.
     */
    @Nullable
    public SuggestedCoverEntity getEntity(String docUuid) {
        return mSuggestedCoverDAO.getEntity(docUuid);
    }

    /**
     * Upsert creates the row if it is missing or replaces it, and only a SQLiteConstraintException
     * is converted to the checked exception.
     */
    public void update(SuggestedCoverEntity entity) throws NotesSQLiteConstraintException {
        LoggerBase.i(TAG, "update, entity: " + entity.getDocUuid());
        try {
            mSuggestedCoverDAO.upsert(entity);
        } catch (SQLiteConstraintException e) {
            throw new NotesSQLiteConstraintException(e);
        }
    }

    /**
     * Both the expected old state and the new state go to the DAO, which decides how the old state
     * limits the change; nothing is logged and no exception is wrapped here.
     */
    public void updateState(String docUuid, @CoverConstants.SuggestedState int oldState,
            @CoverConstants.SuggestedState int newState) {
        mSuggestedCoverDAO.updateState(docUuid, oldState, newState);
    }
}
