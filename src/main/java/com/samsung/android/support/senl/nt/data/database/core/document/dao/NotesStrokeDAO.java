/*
 * Room data access for the stroke table, whose rows carry a document UUID, a page UUID and an
 * integer type. Queries read or delete rows for one document, narrowed by pages and by types to
 * include or exclude, and each int varargs expands into an SQL IN list. Deletion for many
 * documents goes through SplitTaskExecutor, and the dummy queries target rows whose document is
 * missing or deleted.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesStrokeDAO extends BaseDao<NotesStrokeSearchEntity> {

    @Query("SELECT * FROM stroke WHERE sdocUUID=:uuid AND type =:type")
    public abstract List<NotesStrokeSearchEntity> getEntities(String uuid, int type);

    /**
     * GROUP BY returns each page UUID once, however many matching rows that page holds.
     */
    @Query("SELECT pageUuid FROM stroke WHERE sdocUUID=:uuid AND type IN (:searchDataTypes) GROUP BY pageUuid")
    public abstract List<String> getPageIdListByUuid(String uuid, int... searchDataTypes);

    @Query("DELETE FROM stroke WHERE sdocUUID=:uuid AND type IN (:types)")
    public abstract void deleteByUuidWithTypes(String uuid, int... types);

    @Query("DELETE FROM stroke WHERE sdocUUID=:uuid AND pageUuid IN (:pageIdList)")
    public abstract void deleteByUuidAndPageIds(String uuid, List<String> pageIdList);

    @Query("DELETE FROM stroke WHERE sdocUUID=:uuid AND pageUuid IN (:pageIds) AND type IN (:types)")
    public abstract void deleteByUuidAndPageIds(String uuid, List<String> pageIds, int... types);

    /**
     * With no excluded types the NOT IN list is empty, which SQLite treats as true, so every row
     * on those pages is deleted.
     */
    @Query("DELETE FROM stroke WHERE sdocUUID=:uuid AND pageUuid IN (:pageIdList) AND type NOT IN (:excludedTypes)")
    public abstract void deleteByUuidAndPageIdsWithExcludedTypes(String uuid, List<String> pageIdList, int... excludedTypes);

    @Query("SELECT * FROM stroke WHERE sdocUUID=:uuid AND type NOT IN (:excludedTypes)")
    public abstract List<NotesStrokeSearchEntity> getEntityListWithExcludedTypes(String uuid, int... excludedTypes);

    @Transaction
    public void deleteByUuid(Collection<String> docUuid) {
        new SplitTaskExecutor<String, Object>((uuidList) -> {
            deleteByUuids(uuidList);
            return new ArrayList();
        }).execute(docUuid);
    }

    @Query("DELETE FROM stroke WHERE sdocUUID IN (:docUuids)")
    public abstract void deleteByUuids(Collection<String> docUuids);

    @Query("DELETE FROM stroke WHERE sdocUUID=:docUuid")
    public abstract int deleteByUuid(String docUuid);

    /**
     * A document with isDeleted NULL also fails the != 1 test, so its strokes are removed as well.
     */
    @Query("DELETE FROM stroke WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    @Query("SELECT COUNT(*) FROM stroke WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract int getDummyCount();

    /**
     * One chunk of deleteByUuid: deletes the strokes of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesStrokeDAO dao, List<String> uuids) {
        dao.deleteByUuids(uuids);
        return new ArrayList<>();
    }
}
