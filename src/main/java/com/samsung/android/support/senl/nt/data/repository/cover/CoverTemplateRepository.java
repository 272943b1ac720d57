/*
 * Wrapper over the cover-template DAO, which it takes from the shared database manager. It upserts
 * template entities, lists predefined template UUIDs, and makes sure a single template UUID has a
 * row.
 */
package com.samsung.android.support.senl.nt.data.repository.cover;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverTemplateDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverTemplateEntity;

import java.util.List;

public class CoverTemplateRepository {
    private static final String TAG = DataLogger.createTag("CoverTemplateRepository");

    private final CoverTemplateDAO mCoverTemplateDAO;

    public CoverTemplateRepository() {
        mCoverTemplateDAO = NotesDatabaseManager.getInstance().coverTemplateDAO();
    }

    /**
     * The list must be non-null because its size is logged first; rows whose keys already exist
     * are overwritten.
     */
    public void insert(List<CoverTemplateEntity> entities) {
        LoggerBase.i(TAG, "insert, entities: " + entities.size());
        mCoverTemplateDAO.upsert(entities);
    }

    public List<String> getPredefinedUuids() {
        return mCoverTemplateDAO.getPredefinedUuids();
    }

    /**
     * A null or empty UUID returns without touching the database, so no blank row is ever
     * requested.
     */
    public void insertIfNotExists(String templateUuid) {
        if (TextUtils.isEmpty(templateUuid)) {
            return;
        }
        // Whether an existing row is left alone is up to the DAO; this method only forwards the
        // UUID.
        mCoverTemplateDAO.insertIfNotExists(templateUuid);
    }
}
