/*
 * Reads note rows from the sdoc table for list screens through Room and returns MainListEntry
 * lists, single entries, LiveData streams or counts. Most list methods build SQL text at run time
 * and add an ORDER BY clause that DocumentSortQuery makes from a SortParam. They then send the
 * query through rawQuery or rawQuery_LiveData, which wrap the abstract Room raw-query methods and
 * turn any thrown exception into a logged null result. Many selects name each sdoc column so that
 * title and content can be cut to their first 300 characters. Tag lookups combine two sources,
 * tag_list and the hashtag/hashtagContent pair: they first collect matching document UUIDs, then
 * select those rows through a UNION of the two shared tag queries. Notes that have a
 * mapped_document entry are left out with a left outer join plus an IS NULL test.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract so that Room generates the subclass behind the abstract queries; the concrete methods
 * here build SQL and hand it to those generated methods.
 */
@Dao
public abstract class NotesMainListDAO {
	/**
	 * Log tag used when rawQuery or rawQuery_LiveData reports a failed query.
	 */
	private static final String TAG = DataLogger.createTag("NotesMainListDAO");
	/**
	 * Base select for notes tagged through tag_list, giving one row per joined tag_list entry, so
	 * a note with three entries yields three identical rows until a UNION collapses them. It ends
	 * in an open WHERE clause so callers can add conditions with AND. It fixes isDeleted to 0, so
	 * no deleteType argument reaches the tag results.
	 */
	private static final String sQueryGetDocumentWithTag = "SELECT\n" +
			"  `sdoc`.`_id`                    AS `_id`,\n" +
			"  `sdoc`.`UUID`                   AS `UUID`,\n" +
			"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
			"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
			"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
			"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
			"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
			"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
			"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
			"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
			"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
			"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
			"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
			"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
			"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
			"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
			"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
			"  `sdoc`.`filePath`               AS `filePath`,\n" +
			"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
			"  `sdoc`.`isLock`                 AS `isLock`,\n" +
			"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
			"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
			"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
			"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
			"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
			"  `sdoc`.`size`                   AS `size`,\n" +
			"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
			"  `sdoc`.`saveType`               AS `saveType`,\n" +
			"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
			"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
			"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
			"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
			"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
			"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
			"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
			"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
			"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
			"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
			"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
			"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
			"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
			"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
			"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
			"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
			"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
			"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
			"  `sdoc`.`pageMode`               AS `pageMode`\n" +
			"FROM sdoc JOIN tag_list\n" +
			"    ON sdoc.uuid = tag_list.docUUID\n" +
			"  WHERE isDeleted = 0";
	/**
	 * Counterpart of the tag_list query for tags kept in hashtagContent and hashtag, matched
	 * through sdocUUID and hashtagUUID. Its left outer join to mapped_document with the IS NULL
	 * test keeps only notes with no mapped_document row of the same UUID. Like the other query, it
	 * ends in a WHERE clause that accepts added AND conditions.
	 */
	private static final String sQueryGetOldDocumentWithTag = "SELECT\n" +
			"  `sdoc`.`_id`                    AS `_id`,\n" +
			"  `sdoc`.`UUID`                   AS `UUID`,\n" +
			"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
			"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
			"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
			"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
			"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
			"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
			"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
			"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
			"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
			"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
			"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
			"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
			"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
			"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
			"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
			"  `sdoc`.`filePath`               AS `filePath`,\n" +
			"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
			"  `sdoc`.`isLock`                 AS `isLock`,\n" +
			"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
			"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
			"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
			"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
			"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
			"  `sdoc`.`size`                   AS `size`,\n" +
			"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
			"  `sdoc`.`saveType`               AS `saveType`,\n" +
			"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
			"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
			"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
			"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
			"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
			"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
			"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
			"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
			"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
			"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
			"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
			"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
			"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
			"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
			"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
			"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
			"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
			"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
			"  `sdoc`.`pageMode`               AS `pageMode`\n" +
			"FROM sdoc JOIN hashtagContent\n" +
			"    ON sdoc.UUID = hashtagContent.sdocUUID\n" +
			"  JOIN hashtag\n" +
			"    ON hashtag.UUID = hashtagContent.hashtagUUID\n" +
			"  LEFT OUTER JOIN mapped_document  ON sdoc.UUID = mapped_document.UUID\n" +
			"  WHERE sdoc.isDeleted = 0 AND mapped_document.UUID IS NULL";

	/**
	 * Room implements this; observedEntities tells Room's invalidation tracker which tables to
	 * watch, here those behind NotesDocumentEntity. Result columns are matched to MainListEntry by
	 * name, so the substr expressions must be aliased back to title and content to fill those
	 * fields.
	 */
	@RawQuery(observedEntities = {NotesDocumentEntity.class})
	public abstract List<MainListEntry> internalRawQuery(@NonNull SupportSQLiteQuery query);

	/**
	 * LiveData form: Room runs the query when the LiveData becomes active and again after the
	 * observed tables change, so only failures while the LiveData is being created can reach the
	 * try block in rawQuery_LiveData.
	 */
	@RawQuery(observedEntities = {NotesDocumentEntity.class})
	public abstract LiveData<List<MainListEntry>> internalRawQuery_LiveData(@NonNull SupportSQLiteQuery query);

	/**
	 * Runs the raw query; if it fails, the error is logged and null is returned.
	 */
	@Nullable
	public List<MainListEntry> rawQuery(@NonNull SupportSQLiteQuery query) {
		List<MainListEntry> result;
		try {
			result = internalRawQuery(query);
		} catch (Exception e) {
			// Logs the message with caller information taken from the current thread's stack, so a
			// failing query can be traced to its caller without rethrowing.
			LoggerBase.f(TAG, "rawQuery, e : " + e.getMessage() + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
			// Null is the failure signal, and callers such as getAll, getAllContentShare and
			// getAllByTagNormalizedNames return it unchanged, so their own callers must handle
			// null as well as an empty list.
			result = null;
		}
		return result;
	}

	/**
	 * Runs the raw query as LiveData; if it fails, the error is logged and null is returned.
	 */
	@Nullable
	public LiveData<List<MainListEntry>> rawQuery_LiveData(@NonNull SupportSQLiteQuery query) {
		LiveData<List<MainListEntry>> result;
		try {
			result = internalRawQuery_LiveData(query);
		} catch (Exception e) {
			// Only a failure while Room builds the LiveData lands here; the query itself runs
			// later, once the LiveData is observed.
			LoggerBase.f(TAG, "rawQuery_LiveData, e : " + e.getMessage() + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
			// Callers like getAll_LiveData pass this null through, so observers can be attached
			// only after a null check.
			result = null;
		}
		return result;
	}

	/**
	 * Lists the notes of one space. spaceId is a bound argument, while deleteType is an int
	 * written straight into the text. The last condition works together with the space test. With
	 * spaceId "" its second branch is false, so only notes without a mapped_document row remain.
	 * With spaceId "S1" every matching row has mdeSpaceId "S1", which is not empty, so mapped and
	 * unmapped notes both come back.
	 */
	public List<MainListEntry> getAllContentShare(@DeleteType int deleteType, SortParam sortParam, String spaceId) {
		String query = "SELECT\n" +
				"  `sdoc`.`_id`                    AS `_id`,\n" +
				"  `sdoc`.`UUID`                   AS `UUID`,\n" +
				"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
				"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
				"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
				"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
				"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
				"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
				"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
				"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
				"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
				"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
				"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
				"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
				"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
				"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
				"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
				"  `sdoc`.`filePath`               AS `filePath`,\n" +
				"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
				"  `sdoc`.`isLock`                 AS `isLock`,\n" +
				"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
				"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
				"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
				"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
				"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
				"  `sdoc`.`size`                   AS `size`,\n" +
				"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
				"  `sdoc`.`saveType`               AS `saveType`,\n" +
				"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
				"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
				"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
				"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
				"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
				"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
				"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
				"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
				"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
				"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
				"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
				"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
				"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
				"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
				"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
				"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
				"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
				"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
				"  `sdoc`.`pageMode`               AS `pageMode`\n" +
				"FROM sdoc\n" +
				"  LEFT OUTER JOIN mapped_document AS map\n" +
				"    ON sdoc.UUID = map.UUID\n" +
				"  WHERE mdeSpaceId=? AND isDeleted=" + deleteType + " AND " +
				"((map.UUID IS NULL) OR (mdeSpaceId!=''))";
		// DocumentSortQuery turns the SortParam into the text placed after ORDER BY, and the
		// spaceId value fills the single ? placeholder.
		String sortOrder = new DocumentSortQuery().createQuery(sortParam);
		// The final SQL is the note query, then " ORDER BY ", then the sort text; NotesSQLBuilder
		// is not used here.
		return rawQuery(new SimpleSQLiteQuery(query + " ORDER BY " + sortOrder, new Object[]{spaceId}));
	}

	/**
	 * LiveData form of getAllContentShare with the same SQL and filtering; it emits a fresh list
	 * after the tables behind NotesDocumentEntity change.
	 */
	public LiveData<List<MainListEntry>> getAllContentShare_LiveData(@DeleteType int deleteType, @NonNull SortParam sortParam, String spaceId) {
		String query = "SELECT\n" +
				"  `sdoc`.`_id`                    AS `_id`,\n" +
				"  `sdoc`.`UUID`                   AS `UUID`,\n" +
				"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
				"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
				"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
				"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
				"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
				"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
				"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
				"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
				"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
				"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
				"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
				"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
				"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
				"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
				"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
				"  `sdoc`.`filePath`               AS `filePath`,\n" +
				"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
				"  `sdoc`.`isLock`                 AS `isLock`,\n" +
				"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
				"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
				"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
				"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
				"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
				"  `sdoc`.`size`                   AS `size`,\n" +
				"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
				"  `sdoc`.`saveType`               AS `saveType`,\n" +
				"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
				"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
				"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
				"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
				"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
				"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
				"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
				"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
				"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
				"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
				"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
				"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
				"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
				"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
				"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
				"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
				"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
				"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
				"  `sdoc`.`pageMode`               AS `pageMode`\n" +
				"FROM sdoc\n" +
				"  LEFT OUTER JOIN mapped_document AS map\n" +
				"    ON sdoc.UUID = map.UUID\n" +
				"  WHERE mdeSpaceId=? AND isDeleted=" + deleteType + " AND " +
				"((map.UUID IS NULL) OR (mdeSpaceId!=''))";
		String sortOrder = new DocumentSortQuery().createQuery(sortParam);
		return rawQuery_LiveData(new SimpleSQLiteQuery(query + " ORDER BY " + sortOrder, new Object[]{spaceId}));
	}

	/**
	 * Lists notes with an empty mdeSpaceId, the given delete state and pageMode equal to 2. It has
	 * no mapped_document exclusion, so mapped notes are included. The query has no placeholders
	 * and therefore takes no bind arguments.
	 */
	public LiveData<List<MainListEntry>> getAllForImportContentShare_LiveData(@DeleteType int deleteType, @NonNull SortParam sortParam) {
		String query = "SELECT\n" +
				"  `sdoc`.`_id`                    AS `_id`,\n" +
				"  `sdoc`.`UUID`                   AS `UUID`,\n" +
				"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
				"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
				"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
				"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
				"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
				"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
				"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
				"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
				"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
				"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
				"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
				"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
				"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
				"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
				"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
				"  `sdoc`.`filePath`               AS `filePath`,\n" +
				"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
				"  `sdoc`.`isLock`                 AS `isLock`,\n" +
				"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
				"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
				"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
				"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
				"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
				"  `sdoc`.`size`                   AS `size`,\n" +
				"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
				"  `sdoc`.`saveType`               AS `saveType`,\n" +
				"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
				"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
				"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
				"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
				"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
				"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
				"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
				"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
				"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
				"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
				"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
				"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
				"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
				"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
				"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
				"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
				"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
				"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
				"  `sdoc`.`pageMode`               AS `pageMode`\n" +
				"FROM sdoc\n" +
				"  WHERE sdoc.mdeSpaceId='' AND sdoc.isDeleted=" + deleteType + " AND pageMode=2";
		String sortOrder = new DocumentSortQuery().createQuery(sortParam);
		return rawQuery_LiveData(new SimpleSQLiteQuery(query + " ORDER BY " + sortOrder));
	}

	/**
	 * Chooses between the two counts. True counts every row with the delete state and an empty
	 * mdeSpaceId; false also drops rows that have a mapped_document entry. With 10 such rows of
	 * which 3 are mapped, true gives 10 and false gives 7.
	 */
	public int getAllNoteCount(@DeleteType int deleteType, boolean isOldNoteIncluded) {
		return isOldNoteIncluded ? getAllNoteCountIncludingOldNote(deleteType) : getAllNoteCount(deleteType);
	}

	/**
	 * Returns notes whose UUID appears in document_cover for the given category with isEnabled=1,
	 * in the given delete state and with isLock 0 or -1, so rows with any other isLock value are
	 * left out. It selects sdoc.* instead of the shortened column list, so title and content
	 * arrive at full length.
	 */
	public List<MainListEntry> getAllWithCover(SortParam sortParam, String categoryUUID, int deleteType) {
		String sortOrder = new DocumentSortQuery().createQuery(sortParam);
		String query = "SELECT * FROM sdoc WHERE sdoc.uuid IN " +
				"(SELECT document_cover.documentUUID " +
				" FROM document_cover WHERE document_cover.categoryUUID=? " +
				"AND document_cover.isEnabled=1) " +
				"AND sdoc.isDeleted=" + deleteType + " " +
				"AND (sdoc.isLock=0 OR sdoc.isLock=-1)" +
				" ORDER BY " + sortOrder;

		// categoryUUID is the only bound argument; deleteType and the sort text are already part
		// of the string.
		return rawQuery(new SimpleSQLiteQuery(query, new Object[]{categoryUUID}));
	}

	/**
	 * Plain count over sdoc with no join, so rows that have a mapped_document entry are counted
	 * too.
	 */
	@Query("SELECT COUNT(sdoc.UUID) FROM sdoc WHERE isDeleted=:deleteType AND mdeSpaceId=''")
	public abstract int getAllNoteCountIncludingOldNote(@DeleteType int deleteType);

	/**
	 * The left outer join gives a NULL map.UUID exactly when no mapped_document row shares the
	 * note's UUID, so the IS NULL test keeps only unmapped notes; with 3 of 10 rows mapped the
	 * result is 7.
	 */
	@Query("SELECT COUNT(sdoc.UUID) FROM sdoc " +
			"LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID " +
			"WHERE sdoc.isDeleted=:deleteType " +
			"AND sdoc.mdeSpaceId='' " +
			"AND map.UUID IS NULL ")
	public abstract int getAllNoteCount(@DeleteType int deleteType);

	/**
	 * Returns notes that carry every one of the given tag names in either tag source, sorted by
	 * sortParam. The transaction makes the UUID lookups run while building the query see the same
	 * data as the final select. A failed select yields null through rawQuery.
	 */
	@Transaction
	public List<MainListEntry> getAllByTagNormalizedNames(SortParam sortParam, Collection<String> tagNormalizedNames) {
		return rawQuery(getAllByTagNormalizedNamesQuery(sortParam, tagNormalizedNames));
	}

	/**
	 * Builds the query in two steps. It first fetches, from each tag source, the UUIDs of notes
	 * matching all the names. It then adds to each shared tag query an IN list with one
	 * placeholder per UUID and joins the two with UNION.
	 */
	private SupportSQLiteQuery getAllByTagNormalizedNamesQuery(SortParam sortParam, Collection<String> tagNormalizedNames) {
		// tagCount feeds the HAVING COUNT(*) test in both lookups, so the names are expected to be
		// distinct. For {"a","a"} tagCount is 2, yet a note with a single "a" row counts 1 and is
		// dropped.
		int tagCount = tagNormalizedNames.size();
		String sortOrder = new DocumentSortQuery().createQuery(sortParam);
		// These two lists only set the number of placeholders in each IN list. The bind values
		// come from the lookups repeated below, which return the same set of UUIDs because both
		// run inside the transaction of getAllByTagNormalizedNames.
		List<String> documentsWithTag = getDocumentsWithTag(tagNormalizedNames, tagCount);
		List<String> oldDocumentsWithTag = getOldDocumentsWithTag(tagNormalizedNames, tagCount);

		// Bind order must follow placeholder order: tag_list UUIDs first, then hashtagContent
		// UUIDs. With A and B from tag_list and C from hashtagContent, the first IN list gets two
		// placeholders and the second gets one, bound to A, B and C in that order.
		List<String> documentIds = new ArrayList<>();
		documentIds.addAll(getDocumentsWithTag(tagNormalizedNames, tagCount));
		documentIds.addAll(getOldDocumentsWithTag(tagNormalizedNames, tagCount));

		// The outer select reads every column of the derived table, which is aliased sdoc so that
		// a sort clause naming sdoc columns still applies to it.
		final String SELECT = "sdoc.*";
		// UNION drops identical rows, so a note found through several tags, or through both
		// sources, appears once.
		String query = new NotesSQLBuilder()
				.select(SELECT)
				.from("(" + sQueryGetDocumentWithTag + " AND tag_list.docUUID IN ("
						+ QueryUtils.getPlaceHolders(documentsWithTag.size()) + ") UNION "
						+ sQueryGetOldDocumentWithTag + " AND hashtagContent.sdocUUID IN ("
						+ QueryUtils.getPlaceHolders(oldDocumentsWithTag.size()) + ")) AS sdoc")
				.orderBy(sortOrder)
				.build();

		// documentIds.toArray() supplies the arguments by position, matching the order in which
		// the two IN lists appear in the text.
		SimpleSQLiteQuery res = new SimpleSQLiteQuery(query, documentIds.toArray());
		return res;
	}

	/**
	 * A note qualifies only when the number of its tag_list rows whose normalizeName is in the
	 * list equals tagCount. For names {"x","y"} and tagCount 2, a note tagged x and y counts 2 and
	 * is returned, while one tagged only x counts 1 and is not. Room expands the collection into
	 * one placeholder per element.
	 */
	@Query("SELECT tag_list.docUUID FROM tag_list " +
			"WHERE tag_list.normalizeName IN (:tagNormalizedNames) GROUP BY tag_list.docUUID " +
			"HAVING COUNT(*)=:tagCount")
	public abstract List<String> getDocumentsWithTag(Collection<String> tagNormalizedNames, int tagCount);

	/**
	 * Fetches a single note by UUID with title and content cut to 300 characters; Room returns
	 * null when no row matches.
	 */
	@Query("SELECT\n" +
			"  `sdoc`.`_id`                    AS `_id`,\n" +
			"  `sdoc`.`UUID`                   AS `UUID`,\n" +
			"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
			"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
			"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
			"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
			"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
			"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
			"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
			"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
			"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
			"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
			"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
			"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
			"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
			"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
			"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
			"  `sdoc`.`filePath`               AS `filePath`,\n" +
			"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
			"  `sdoc`.`isLock`                 AS `isLock`,\n" +
			"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
			"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
			"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
			"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
			"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
			"  `sdoc`.`size`                   AS `size`,\n" +
			"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
			"  `sdoc`.`saveType`               AS `saveType`,\n" +
			"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
			"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
			"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
			"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
			"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
			"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
			"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
			"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
			"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
			"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
			"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
			"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
			"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
			"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
			"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
			"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
			"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
			"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
			"  `sdoc`.`pageMode`               AS `pageMode`\n" +
			"  FROM sdoc\n" +
			"  WHERE UUID=:uuid")
	public abstract MainListEntry getEntity(String uuid);

	/**
	 * Observable form of getEntity: Room emits null while no row has that UUID and emits again
	 * after the sdoc table changes.
	 */
	@Query("SELECT\n" +
			"  `sdoc`.`_id`                    AS `_id`,\n" +
			"  `sdoc`.`UUID`                   AS `UUID`,\n" +
			"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
			"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
			"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
			"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
			"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
			"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
			"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
			"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
			"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
			"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
			"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
			"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
			"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
			"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
			"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
			"  `sdoc`.`filePath`               AS `filePath`,\n" +
			"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
			"  `sdoc`.`isLock`                 AS `isLock`,\n" +
			"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
			"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
			"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
			"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
			"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
			"  `sdoc`.`size`                   AS `size`,\n" +
			"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
			"  `sdoc`.`saveType`               AS `saveType`,\n" +
			"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
			"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
			"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
			"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
			"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
			"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
			"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
			"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
			"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
			"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
			"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
			"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
			"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
			"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
			"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
			"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
			"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
			"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
			"  `sdoc`.`pageMode`               AS `pageMode`\n" +
			"  FROM sdoc\n" +
			"  WHERE UUID=:uuid")
	public abstract LiveData<MainListEntry> get_LiveData(String uuid);

	/**
	 * Returns every tagged note from both tag sources. sortOrder is raw text placed after ORDER BY
	 * as given, not a SortParam, so callers pass a finished sort clause.
	 */
	@Transaction
	public List<MainListEntry> getAllWithTag(String sortOrder) {
		return rawQuery(getAllWithTagQuery(sortOrder));
	}

	/**
	 * LiveData form of getAllWithTag; it has no transaction annotation, and Room runs the query
	 * when the LiveData is observed.
	 */
	public LiveData<List<MainListEntry>> getAllWithTag_LiveData(String sortOrder) {
		return rawQuery_LiveData(getAllWithTagQuery(sortOrder));
	}

	/**
	 * Unlike the name-filtered variant, it adds no IN lists, so the UNION of the two shared tag
	 * queries returns each non-deleted tagged note once. The query has no placeholders and needs
	 * no bind arguments.
	 */
	private SupportSQLiteQuery getAllWithTagQuery(String sortOrder) {
		final String SELECT = "sdoc.*";
		final String FROM =
				"(" + sQueryGetDocumentWithTag + " UNION " + sQueryGetOldDocumentWithTag + ") AS sdoc";
		String query = new NotesSQLBuilder()
				.select(SELECT)
				.from(FROM)
				.orderBy(sortOrder)
				.build();
		return new SimpleSQLiteQuery(query);
	}


	/**
	 * Applies the same all-names rule as getDocumentsWithTag, but to hashtagContent joined to
	 * hashtag. LOWER(hashtag.name) is compared with the given names, so those names must be
	 * lowercase to match: a hashtag named "Trip" matches "trip" but not "Trip".
	 */
	@Query("SELECT hashtagContent.sdocUUID FROM hashtagContent "
			+ "JOIN hashtag ON hashtagContent.hashtagUUID = hashtag.UUID "
			+ "WHERE LOWER(hashtag.name) IN (:tagNormalizedNames) GROUP BY hashtagContent.sdocUUID "
			+ "HAVING COUNT(*)=:tagCount")
	public abstract List<String> getOldDocumentsWithTag(Collection<String> tagNormalizedNames, int tagCount);

	/**
	 * Counts non-deleted notes with an empty mdeSpaceId and no mapped_document row whose
	 * importedAt is at or after the given time. The bound is inclusive, so with a bound of 1000 a
	 * note imported at 1000 is counted.
	 */
	@Query("SELECT COUNT(sdoc.UUID) FROM sdoc " +
			"LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID " +
			"WHERE sdoc.importedAt >= :timeRecentlyImported " +
			"AND sdoc.isDeleted=0 " +
			"AND sdoc.mdeSpaceId='' " +
			"AND map.UUID IS NULL ")
	public abstract int getRecentlyImportedNoteCount(long timeRecentlyImported);

	/**
	 * Observable list of unmapped notes with an empty mdeSpaceId in the given delete state; null
	 * when creating the LiveData fails.
	 */
	public LiveData<List<MainListEntry>> getAll_LiveData(@DeleteType int deleteType, @NonNull SortParam sortParam) {
		return rawQuery_LiveData(new SimpleSQLiteQuery(getAll_QueryStr(deleteType, sortParam)));
	}

	/**
	 * Runs the same query as getAll_LiveData once; null on failure.
	 */
	public List<MainListEntry> getAll(@DeleteType int deleteType, SortParam sortParam) {
		return rawQuery(new SimpleSQLiteQuery(getAll_QueryStr(deleteType, sortParam)));
	}

	/**
	 * Shared by getAll and getAll_LiveData so both run identical SQL. The builder receives the
	 * column list, the sdoc table, the mapped_document left join aliased map, three conditions and
	 * the sort text.
	 */
	private String getAll_QueryStr(int deleteType, SortParam sortParam) {
		String sortOrder = new DocumentSortQuery().createQuery(sortParam);
		// substr(..., 1, 300) keeps characters 1 through 300, so a 500-character title arrives as
		// its first 300 characters.
		final String SELECT = "`sdoc`.`_id`                    AS `_id`,\n" +
				"  `sdoc`.`UUID`                   AS `UUID`,\n" +
				"  `sdoc`.`isDeleted`              AS `isDeleted`,\n" +
				"  `sdoc`.`isDirty`                AS `isDirty`,\n" +
				"  substr(`sdoc`.`title`, 1, 300)      AS `title`,\n" +
				"  `sdoc`.`recommendedTitle`       AS `recommendedTitle`,\n" +
				"  substr(`sdoc`.`content`, 1, 300)    AS `content`,\n" +
				"  `sdoc`.`displayContent`         AS `displayContent`,\n" +
				"  `sdoc`.`createdAt`              AS `createdAt`,\n" +
				"  `sdoc`.`lastModifiedAt`         AS `lastModifiedAt`,\n" +
				"  `sdoc`.`vrUUID`                 AS `vrUUID`,\n" +
				"  `sdoc`.`contentUUID`            AS `contentUUID`,\n" +
				"  `sdoc`.`firstContentType`       AS `firstContentType`,\n" +
				"  `sdoc`.`secondContentType`      AS `secondContentType`,\n" +
				"  `sdoc`.`strokeUUID`             AS `strokeUUID`,\n" +
				"  `sdoc`.`strokeRatio`            AS `strokeRatio`,\n" +
				"  `sdoc`.`categoryUUID`           AS `categoryUUID`,\n" +
				"  `sdoc`.`filePath`               AS `filePath`,\n" +
				"  `sdoc`.`isFavorite`             AS `isFavorite`,\n" +
				"  `sdoc`.`isLock`                 AS `isLock`,\n" +
				"  `sdoc`.`isSaving`               AS `isSaving`,\n" +
				"  `sdoc`.`reminderTriggerTime`    AS `reminderTriggerTime`,\n" +
				"  `sdoc`.`reminderRequestCode`    AS `reminderRequestCode`,\n" +
				"  `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`,\n" +
				"  `sdoc`.`contentSecureVersion`   AS `contentSecureVersion`,\n" +
				"  `sdoc`.`size`                   AS `size`,\n" +
				"  `sdoc`.`displayTitle`           AS `displayTitle`,\n" +
				"  `sdoc`.`saveType`               AS `saveType`,\n" +
				"  `sdoc`.`firstOpendAt`           AS `firstOpendAt`,\n" +
				"  `sdoc`.`secondOpenedAt`         AS `secondOpenedAt`,\n" +
				"  `sdoc`.`lastOpenedAt`           AS `lastOpenedAt`,\n" +
				"  `sdoc`.`importedAt`             AS `importedAt`,\n" +
				"  `sdoc`.`recommendedAt`          AS `recommendedAt`,\n" +
				"  `sdoc`.`lastMappedAt`           AS `lastMappedAt`,\n" +
				"  `sdoc`.`mdeSpaceId`             AS `mdeSpaceId`,\n" +
				"  `sdoc`.`mdeItemId`              AS `mdeItemId`,\n" +
				"  `sdoc`.`mdeExtra`               AS `mdeExtra`,\n" +
				"  `sdoc`.`mdeGroupId`             AS `mdeGroupId`,\n" +
				"  `sdoc`.`mdeOwnerId`             AS `mdeOwnerId`,\n" +
				"  `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`,\n" +
				"  `sdoc`.`deleteRecommended`      AS `deleteRecommended`,\n" +
				"  `sdoc`.`absolutePath`           AS `absolutePath`,\n" +
				"  `sdoc`.`backgroundColor`        AS `backgroundColor`,\n" +
				"  `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`,\n" +
				"  `sdoc`.`lockAccountGuid`        AS `lockAccountGuid`,\n" +
				"  `sdoc`.`corrupted`              AS `corrupted`,\n" +
				"  `sdoc`.`pageMode`               AS `pageMode`";
		// Three filters: an empty space id, the requested delete state written in as an int, and
		// the IS NULL test that, with the left join, keeps only notes lacking a mapped_document
		// row.
		final String mdeSpaceId = "sdoc.mdeSpaceId=''";
		final String isDeleted = "sdoc.isDeleted=" + deleteType;
		final String mDocument = "map.UUID IS NULL";

		// The join must stay a left join. An inner join would return only mapped notes, and the IS
		// NULL test would then remove them all, leaving an empty list.
		return new NotesSQLBuilder()
				.select(SELECT)
				.from("sdoc")
				.leftJoin("mapped_document")
				.as("map")
				.on("sdoc.UUID = map.UUID")
				.where(mdeSpaceId)
				.and(isDeleted)
				.and(mDocument)
				.orderBy(sortOrder)
				.build();
	}

}
