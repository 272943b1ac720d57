/*
 * Keeps the stroke search rows of notes behind the stroke DAO from NotesDatabaseManager, offering
 * lookups by uuid and type, page id listing, upserts and several kinds of deletion. Type filters
 * arrive as int varargs and reach the DAO either as types to match or as types to exclude. The
 * three page-scoped deletes hand their page id lists to SplitTaskExecutor, which calls the DAO
 * once per part with the same uuid and type filter held in the lambda. Whole-document deletes
 * reach the DAO in a single call.
 */
package com.samsung.android.support.senl.nt.data.repository.recognition;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesStrokeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class NotesStrokeRepository {
    private static final String TAG = DataLogger.createTag(NotesStrokeRepository.class.getSimpleName());
    private final NotesStrokeDAO mNotesStrokeDAO;

    public NotesStrokeRepository() {
        mNotesStrokeDAO = NotesDatabaseManager.getInstance().notesStrokeDAO();
    }

    public List<NotesStrokeSearchEntity> getEntities(String uuid, int type) {
        LoggerBase.i(TAG, "getEntities, uuid: " + uuid + ", type: " + type);
        return mNotesStrokeDAO.getEntities(uuid, type);
    }

    /**
     * excludedTypes may be empty in a varargs call; what an empty filter matches is left to the
     * DAO query.
     */
    public List<NotesStrokeSearchEntity> getEntityListWithExcludedTypes(String uuid,
            int... excludedTypes) {
        return mNotesStrokeDAO.getEntityListWithExcludedTypes(uuid, excludedTypes);
    }

    public List<String> getPageIdListByUuid(String uuid, int... types) {
        // Arrays.toString prints the contents of the varargs array, not its reference.
        LoggerBase.i(TAG,
                "getPageIdListByUuid, uuid : " + uuid + ", type : " + Arrays.toString(types));
        return mNotesStrokeDAO.getPageIdListByUuid(uuid, types);
    }

    public void insert(@NonNull NotesStrokeSearchEntity entity) {
        // Both insert overloads call upsert and, unlike the delete paths, write no log line.
        mNotesStrokeDAO.upsert(entity);
    }

    public void insert(@NonNull Collection<? extends NotesStrokeSearchEntity> entities) {
        mNotesStrokeDAO.upsert(entities);
    }

    public void deleteByUuid(@NonNull String uuid) {
        LoggerBase.i(TAG, "deleteByUuid, uuid : " + uuid);
        mNotesStrokeDAO.deleteByUuid(uuid);
    }

    public void deleteByUuidAndPageIds(String uuid, List<String> removedPages) {
        // removedPages must be non-null, since its size() is read for the log before any delete
        // runs; only the count is logged, not the ids.
        LoggerBase.i(TAG,
                "deleteByUuidAndPageIds, uuid : " + uuid + ", removedPages : " + removedPages.size());
        new SplitTaskExecutor<String, Object>((pages) -> {
            mNotesStrokeDAO.deleteByUuidAndPageIds(uuid, pages);
            return new ArrayList<>();
        }).execute(removedPages);
    }

    public void deleteByUuidAndPageIds(String uuid, List<String> removedPages, int... types) {
        LoggerBase.i(TAG,
                "deleteByUuidAndPageIds, uuid: " + uuid + ", removedPages: " + removedPages.size() + ", types: " + Arrays.toString(types));
        // uuid and types stay fixed across parts; only the page id sublist changes from one DAO
        // call to the next.
        new SplitTaskExecutor<String, Object>((pages) -> {
            mNotesStrokeDAO.deleteByUuidAndPageIds(uuid, pages, types);
            return new ArrayList<>();
        }).execute(removedPages);
    }

    public void deleteByUuidAndPageIdsWithExcludedTypes(String uuid, List<String> removedPages,
            int... excludedTypes) {
        LoggerBase.i(TAG,
                "deleteByUuidAndPageIdsWithExcludedTypes, uuid : " + uuid + ", removedPages : " + removedPages.size() + ", excludedTypes : " + Arrays.toString(
                        excludedTypes));
        new SplitTaskExecutor<String, Object>((pages) -> {
            mNotesStrokeDAO.deleteByUuidAndPageIdsWithExcludedTypes(uuid, pages, excludedTypes);
            return new ArrayList<>();
        }).execute(removedPages);
    }

    /**
     * The whole uuid collection goes to the DAO in one call, without SplitTaskExecutor.
     */
    public void deleteByUuid(@NonNull Collection<String> uuidList) {
        LoggerBase.i(TAG, "deleteByUuid, uuidList : " + uuidList);
        mNotesStrokeDAO.deleteByUuid(uuidList);
    }

    public void deleteByUuidWithTypes(@NonNull String uuid, int... types) {
        LoggerBase.i(TAG,
                "deleteByUuidWithTypes, uuid : " + uuid + ", types : " + Arrays.toString(types));
        mNotesStrokeDAO.deleteByUuidWithTypes(uuid, types);
    }

    public void deleteDummy() {
        LoggerBase.i(TAG, "deleteDummy, start");
        // getDummyCount is a separate query made only for this log line, before the delete, so it
        // reports the count at that moment.
        LoggerBase.i(TAG, "deleteDummy, count: " + mNotesStrokeDAO.getDummyCount());
        mNotesStrokeDAO.deleteDummy();
        LoggerBase.i(TAG, "deleteDummy, end");
    }
}
