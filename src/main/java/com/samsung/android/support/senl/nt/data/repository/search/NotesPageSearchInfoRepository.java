/*
 * Manages per-page search info rows, looked up by document uuid and page id, through the DAO from
 * NotesDatabaseManager. Single-entity and collection overloads of delete, insert and update
 * forward straight to the DAO, with insert going to upsert. Deleting by a list of document uuids
 * is the exception: SplitTaskExecutor hands the list over in parts, and the DAO deletes each part.
 * The static mapEntities holds that same per-part body.
 */
package com.samsung.android.support.senl.nt.data.repository.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesPageSearchInfoDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotesPageSearchInfoRepository {
    private static final String TAG = DataLogger.createTag(NotesPageSearchInfoRepository.class.getSimpleName());
    private final NotesPageSearchInfoDAO mPageSearchInfoDAO;

    public NotesPageSearchInfoRepository() {
        mPageSearchInfoDAO = NotesDatabaseManager.getInstance().notesPageSearchInfoDAO();
    }

    public List<NotesPageSearchInfoEntity> getEntities(String uuid) {
        return mPageSearchInfoDAO.getEntities(uuid);
    }

    /**
     * May return null, as the annotation marks, so callers must check before use.
     */
    @Nullable
    public NotesPageSearchInfoEntity getEntity(String uuid, String pageId) {
        return mPageSearchInfoDAO.getEntity(uuid, pageId);
    }

    public void delete(@NonNull NotesPageSearchInfoEntity entity) {
        LoggerBase.i(TAG, "delete, entity : " + entity);
        mPageSearchInfoDAO.delete(entity);
    }

    public void insert(@NonNull NotesPageSearchInfoEntity entity) {
        LoggerBase.i(TAG, "insert, entity : " + entity);
        mPageSearchInfoDAO.upsert(entity);
    }

    public void update(@NonNull NotesPageSearchInfoEntity entity) {
        LoggerBase.i(TAG, "update, entity : " + entity);
        mPageSearchInfoDAO.update(entity);
    }

    public void delete(@NonNull Collection<? extends NotesPageSearchInfoEntity> entities) {
        // Collection overloads log only the size, while single-entity overloads log the entity's
        // toString.
        LoggerBase.i(TAG, "delete, entities : " + entities.size());
        mPageSearchInfoDAO.delete(entities);
    }

    public void insert(@NonNull Collection<? extends NotesPageSearchInfoEntity> entities) {
        LoggerBase.i(TAG, "insert, entities : " + entities.size());
        mPageSearchInfoDAO.upsert(entities);
    }

    public void update(@NonNull Collection<? extends NotesPageSearchInfoEntity> entities) {
        LoggerBase.i(TAG, "update, entities : " + entities.size());
        mPageSearchInfoDAO.update(entities);
    }

    public void deleteByUuid(List<String> uuids) {
        // uuids must be non-null, because its size is read here before the split.
        LoggerBase.i(TAG, "deleteByUuid, doc count: " + uuids.size());
        // Each part is deleted in its own DAO call, and the empty list is only the lambda's return
        // value for that part.
        new SplitTaskExecutor<String, Object>((part) -> {
            mPageSearchInfoDAO.deleteByUuid(part);
            return new ArrayList<>();
        }).execute(uuids);
    }

    public void deleteDummy() {
        mPageSearchInfoDAO.deleteDummy();
    }

    /**
     * One chunk of deleteByUuid: deletes the page search rows of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesPageSearchInfoRepository repository, List<String> uuids) {
        // Reads the private DAO field of the given instance, which a static method of the same
        // class may do.
        repository.mPageSearchInfoDAO.deleteByUuid(uuids);
        return new ArrayList<>();
    }
}
