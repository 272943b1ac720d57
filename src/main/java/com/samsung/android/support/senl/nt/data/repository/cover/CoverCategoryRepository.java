/*
 * Thin wrapper over the cover-category DAO, which it takes from the shared database manager. It
 * writes category entities by upsert and reads predefined UUIDs and the entities that are in use.
 */
package com.samsung.android.support.senl.nt.data.repository.cover;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverCategoryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverCategoryEntity;

import java.util.List;

public class CoverCategoryRepository {
    private static final String TAG = DataLogger.createTag("CoverCategoryRepository");

    private final CoverCategoryDAO mCoverCategoryDAO;

    public CoverCategoryRepository() {
        mCoverCategoryDAO = NotesDatabaseManager.getInstance().coverCategoryDAO();
    }

    /**
     * The list must be non-null because its size is logged before the DAO call; upsert inserts new
     * rows and overwrites existing ones.
     */
    public void insert(List<CoverCategoryEntity> entities) {
        LoggerBase.i(TAG, "insert, entities: " + entities.size());
        mCoverCategoryDAO.upsert(entities);
    }

    /**
     * Returns the DAO result unchanged and logs nothing, unlike the other methods here.
     */
    public List<String> getPredefinedUuids() {
        return mCoverCategoryDAO.getPredefinedUuids();
    }

    public List<CoverCategoryEntity> getUsedEntities() {
        // Which categories count as used is decided by the DAO query.
        LoggerBase.i(TAG, "getUsedEntities");
        return mCoverCategoryDAO.getUsedEntities();
    }
}
