/*
 * Room queries for cover templates, plus an insert that creates a template row only when its UUID
 * is missing.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverTemplateEntity;

import java.util.List;

@Dao
public abstract class CoverTemplateDAO extends BaseDao<CoverTemplateEntity> {
    private static final String TAG = DataLogger.createTag("CoverTemplateDAO");

    /**
     * Same ':///' suffix match as the category DAO.
     */
    @Query("SELECT UUID FROM cover_template WHERE UUID LIKE '%:///'")
    public abstract List<String> getPredefinedUuids();

    /**
     * Returns null when no row has this UUID; insertIfNotExists relies on that.
     */
    @Query("SELECT * FROM cover_template WHERE UUID=:uuid")
    public abstract CoverTemplateEntity getEntity(@NonNull String uuid);

    /**
     * The transaction makes the lookup and the insert commit or fail together.
     */
    @Transaction
    public void insertIfNotExists(String templateUuid) {
        if (getEntity(templateUuid) == null) {
            LoggerBase.i(TAG, "insertIfNotExists, templateUuid: " + templateUuid);
            // Both timestamps share this one reading, so a new row has createdAt equal to
            // lastModifiedAt; its type is set to 0.
            long timestamp = System.currentTimeMillis();

            CoverTemplateEntity newEntity = new CoverTemplateEntity();
            newEntity.setUuid(templateUuid);
            newEntity.setType(0);
            newEntity.setCreatedAt(timestamp);
            newEntity.setLastModifiedAt(timestamp);
            insert(newEntity);
        }
    }

}
