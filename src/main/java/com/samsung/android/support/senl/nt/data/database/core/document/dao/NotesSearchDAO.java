/*
 * Runs note searches that map result rows to MainListEntry or NotesCategoryTreeEntity. Callers
 * either pass full SQL with ? arguments to search or searchFolder, which wrap it in a
 * SimpleSQLiteQuery for the matching @RawQuery method, or call searchLatestNotes, which builds a
 * fixed query with NotesSQLBuilder. isEmptyForSearchLatestNotes applies the same three conditions
 * as searchLatestNotes.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentTextSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;

import java.util.List;

@Dao
abstract public class NotesSearchDAO extends BaseDao<NotesDocumentTextSearchEntity> {
    /**
     * Room fills each MainListEntry field from the result column of the same name, so SQL passed
     * here must name its columns to match those fields.
     */
    @RawQuery(observedEntities = NotesDocumentEntity.class)
    abstract public List<MainListEntry> rawQuery(@NonNull SupportSQLiteQuery query);

    /**
     * Returns true when at least one note is not deleted, has isLock 0 or -1 and has an empty
     * mdeSpaceId; false when none match.
     */
    @Query("SELECT COUNT(*) > 0 FROM sdoc WHERE isDeleted = 0 AND (sdoc.isLock=0 OR sdoc.isLock=-1) AND mdeSpaceId = ''")
    abstract public boolean isEmptyForSearchLatestNotes();

    /**
     * The query text runs as given; formatArgs bind to its ? placeholders in order.
     */
    public List<MainListEntry> search(String query, String[] formatArgs) {
        return rawQuery(new SimpleSQLiteQuery(query, formatArgs));
    }

    @RawQuery(observedEntities = NotesCategoryTreeEntity.class)
    abstract public List<NotesCategoryTreeEntity> rawQueryForFolder(@NonNull SupportSQLiteQuery query);

    /**
     * Same as search, except rows are mapped to NotesCategoryTreeEntity.
     */
    public List<NotesCategoryTreeEntity> searchFolder(String queryStr, String[] args) {
        return rawQueryForFolder(new SimpleSQLiteQuery(queryStr, args));
    }

    public List<MainListEntry> searchLatestNotes(int limitCount) {
        // Each column is aliased to its own name so the MainListEntry fields match by name. Title
        // and content are cut with substr(x, 1, 300): a 1,000-character content comes back as
        // characters 1 to 300, while displayTitle and displayContent are returned whole.
        final String query = new NotesSQLBuilder()
                .select("`sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, "
                        + "substr(`sdoc`.`title`, 1, 300) AS `title`, "
                        + "`sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, "
                        + "`sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, "
                        + "`sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, "
                        + "`sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, "
                        + "`sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, "
                        + "`sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, "
                        + "`sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, "
                        + "`sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, "
                        + "`sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, "
                        + "`sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, "
                        + "`sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, "
                        + "`sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, "
                        + "`sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode`")
                .from("sdoc")
                .where("isDeleted = 0")
                .and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                .and("mdeSpaceId = ''")
                .orderBy("lastModifiedAt", " DESC ")
                .limit(limitCount)
                .build();

        // No arguments are bound: the filter values are literals in the SQL, and limitCount was
        // handed to the builder's limit.
        return rawQuery(new SimpleSQLiteQuery(query));
    }
}
