package com.samsung.android.support.senl.nt.model.domain.cover;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.contract.DataToSyncManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

/**
 * Inserts a document cover and tells the sync manager about it; a constraint failure on insert is
 * reported as false instead of thrown.
 */
public class UpdateDocumentCoverUseCase {
    private static final String TAG = ModelLogger.createTag("UpdateDocumentCoverUseCase");
    private final NotesDocumentCoverRepository mRepository;

    public UpdateDocumentCoverUseCase(@NonNull NotesDocumentCoverRepository repository) {
        mRepository = repository;
    }

    /**
     * Inserts the cover entity and notifies the sync manager that the cover was updated.
     *
     * @param entity                 NotesDocumentCoverEntity to insert
     * @param suggestedCoverState    state of recommendation (@SuggestedState)
     * @param suggestedCoverFilepath filepath of the recommended cover
     * @return boolean Returns true if the insert is successfully completed, false if NotesSQLiteConstraintException is thrown.
     */
    public boolean invoke(@NonNull NotesDocumentCoverEntity entity, @CoverConstants.SuggestedState int suggestedCoverState, String suggestedCoverFilepath) {
        boolean success = false;
        try {
            mRepository.insert(entity, suggestedCoverState, suggestedCoverFilepath);
            // Set right after insert returns, so the result reflects only the insert; the sync
            // notification runs only after a successful insert.
            success = true;
            DataToSyncManager.getInstance().onCoverUpdated(entity.getDocUuid());
        } catch (NotesSQLiteConstraintException e) {
            LoggerBase.e(TAG, "invoke, e: " + e.getMessage());
        }
        return success;
    }

}
