/*
 * Answers folder-hierarchy questions by passing each call straight to a DAO for the category tree
 * closure, which it fetches from the database manager singleton. All methods share that one DAO
 * and add no checks of their own. Only getFoldersWithRelationShip does more, logging how many
 * UUIDs went in and came out.
 */
package com.samsung.android.support.senl.nt.data.repository.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeClosureDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.Collection;
import java.util.List;

public class NotesCategoryTreeClosureRepository {

    private static final String TAG = DataLogger.createTag("NotesCategoryTreeClosureRepository");

    /**
     * Fetched once in the constructor and never replaced, so the database manager must already be
     * usable when this repository is created.
     */
    private final NotesCategoryTreeClosureDAO mCategoryTreeClosureDAO;

    public NotesCategoryTreeClosureRepository() {
        super();

        mCategoryTreeClosureDAO = NotesDatabaseManager.getInstance().categoryTreeClosureDAO();
    }

    /**
     * All four checkRelationShip variants hand back the DAO's nullable Info unchanged, so callers
     * must handle a null result.
     */
    @Nullable
    public InvalidParentFolderException.Info checkRelationShip(String parentUuid, String childUuid) {
        return mCategoryTreeClosureDAO.checkRelationShip(parentUuid, childUuid);
    }

    @Nullable
    public InvalidParentFolderException.Info checkRelationShip(Collection<? extends NotesCategoryTreeEntity> folders) {
        return mCategoryTreeClosureDAO.checkRelationShip(folders);
    }

    @Nullable
    public InvalidParentFolderException.Info checkRelationShip(Collection<? extends NotesCategoryTreeEntity> folders, String parentUuid) {
        return mCategoryTreeClosureDAO.checkRelationShip(folders, parentUuid);
    }

    @Nullable
    public InvalidParentFolderException.Info checkRelationShipByUuids(Collection<String> folders, String parentUuid) {
        return mCategoryTreeClosureDAO.checkRelationShipByUuids(folders, parentUuid);
    }

    public List<NotesCategoryTreeClosureEntity> getEntities(String parentUuid) {
        return mCategoryTreeClosureDAO.getEntities(parentUuid);
    }

    @NonNull
    public Collection<String> getFoldersWithRelationShip(Collection<String> candidateUuids, String rootUuid) {
        Collection<String> results = mCategoryTreeClosureDAO.getFoldersWithRelationShip(candidateUuids, rootUuid);
        // Reads the size of both collections, so a null candidateUuids would throw here, after the
        // DAO call. For example, 5 candidates with 2 matches logs "input/output: 5/2".
        LoggerBase.d(TAG, "getFoldersWithRelationShip, input/output: "
                + candidateUuids.size() + "/" + results.size());
        return results;
    }

    /**
     * Unlike the checkRelationShip methods, this gives a plain boolean instead of a nullable Info.
     */
    public boolean hasRelationShip(String parentUuid, String childUuid) {
        return mCategoryTreeClosureDAO.hasRelationShip(parentUuid, childUuid);
    }
}
