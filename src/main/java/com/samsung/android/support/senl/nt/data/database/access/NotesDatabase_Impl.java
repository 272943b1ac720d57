/*
 * Backs NotesDatabase with Room. It declares a 21-table SQLite schema, checks an existing file
 * against that schema when it opens, and hands out one lazily built DAO object per accessor.
 * createOpenHelper wires up a RoomOpenHelper whose delegate does the per-file work: it creates or
 * drops all tables, turns on foreign-key enforcement and starts invalidation tracking on every
 * open, and compares each table column by column with what the file holds.
 * createInvalidationTracker names the same 21 tables so observers hear about writes, and
 * clearAllTables empties them in one transaction before compacting the file. The DAO accessors
 * share a single lock on this object and cache their instances in volatile fields;
 * getRequiredTypeConverters reports which converters each DAO implementation needs.
 */
package com.samsung.android.support.senl.nt.data.database.access;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverCategoryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverCategoryDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverTemplateDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.CoverTemplateDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesAutoTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesAutoTagDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeClosureDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeClosureDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesContentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesContentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesConvertedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesConvertedDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDebugDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDebugDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentCoverDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentPageDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentPageDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagContentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagContentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesLockDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesLockDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMainListDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMainListDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOldDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOldDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOrganizedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOrganizedDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesPageSearchInfoDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesPageSearchInfoDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRecycleBinDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRecycleBinDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRestoreDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRestoreDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRetryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRetryDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesSearchDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesSearchDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesStrokeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesStrokeDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTagDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTemplateDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTemplateDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.SuggestedCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.SuggestedCoverDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.external.ExternalDataDAO;
import com.samsung.android.support.senl.nt.data.database.core.external.ExternalDataDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao_Impl;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO_Impl;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncInfoDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncInfoDao_Impl;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncMdeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncMdeDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies what the Room base class asks for: the open helper, the invalidation tracker, table
 * clearing, the DAO accessors, and migration and converter metadata. Each DAO accessor returns an
 * implementation class that is given this database instance. The unchecked-warning suppression
 * covers the raw generic collections built throughout the class.
 */
@SuppressWarnings("unchecked")
public final class NotesDatabase_Impl extends NotesDatabase {
  /**
   * Cached DAO instances, one per accessor further down. Each starts null and is assigned at most
   * once, inside a block locked on this object. volatile lets the unlocked first check in every
   * accessor see a fully built instance written by another thread. None of these fields is reset
   * anywhere in this class, not even by clearAllTables, so a DAO lives as long as the database
   * object.
   */
  private volatile NotesDocumentDAO _notesDocumentDAO;

  private volatile NotesMainListDAO _notesMainListDAO;

  private volatile NotesMappedDocumentDAO _notesMappedDocumentDAO;

  private volatile NotesDocumentPageDAO _notesDocumentPageDAO;

  private volatile NotesContentDAO _notesContentDAO;

  private volatile NotesCategoryTreeDAO _notesCategoryTreeDAO;

  private volatile NotesCategoryTreeClosureDAO _notesCategoryTreeClosureDAO;

  private volatile NotesDebugDAO _notesDebugDAO;

  private volatile NotesTagDAO _notesTagDAO;

  private volatile NotesAutoTagDAO _notesAutoTagDAO;

  private volatile NotesRetryDAO _notesRetryDAO;

  private volatile NotesStrokeDAO _notesStrokeDAO;

  private volatile NotesPageSearchInfoDAO _notesPageSearchInfoDAO;

  private volatile NotesTemplateDAO _notesTemplateDAO;

  private volatile NotesOldDocumentDAO _notesOldDocumentDAO;

  private volatile NotesConvertedDocumentDAO _notesConvertedDocumentDAO;

  private volatile NotesLockDocumentDAO _notesLockDocumentDAO;

  private volatile NotesRecycleBinDocumentDAO _notesRecycleBinDocumentDAO;

  private volatile NotesSearchDAO _notesSearchDAO;

  private volatile NotesHashtagDAO _notesHashtagDAO;

  private volatile NotesHashtagContentDAO _notesHashtagContentDAO;

  private volatile NotesRestoreDAO _notesRestoreDAO;

  private volatile SyncCategoryTreeDao _syncCategoryTreeDao;

  private volatile SyncDocumentDAO _syncDocumentDAO;

  private volatile SyncInfoDao _syncInfoDao;

  private volatile SyncMdeDao _syncMdeDao;

  private volatile NotesDocumentCoverDAO _notesDocumentCoverDAO;

  private volatile CoverCategoryDAO _coverCategoryDAO;

  private volatile CoverTemplateDAO _coverTemplateDAO;

  private volatile SuggestedCoverDAO _suggestedCoverDAO;

  private volatile NotesOrganizedDocumentDAO _notesOrganizedDocumentDAO;

  private volatile ExternalDataDAO _externalDataDAO;

  /**
   * Called by the Room base class while the database is being set up. The helper returned here
   * later supplies the readable and writable handles. The delegate callbacks defined inline below
   * (create, drop, open, validate) run only when that helper actually opens the file, not when
   * this method returns.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 61. RoomOpenHelper compares it with the version stored
    // in the file to choose a path: creation for a new file, migration for an older version, or
    // plain validation. The two strings after the delegate are the expected identity hash, which
    // must equal the one createAllTables writes into room_master_table, and a legacy hash that is
    // also accepted when the stored hash is checked on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(61) {
      // Runs for a brand-new file, and again after dropAllTables when a destructive migration
      // rebuilds the schema. Every statement uses IF NOT EXISTS, so an existing table is left as
      // it is instead of raising an error. Its actual shape is judged afterwards by
      // onValidateSchema. The statements are handed to ExceptionLogger.executeAll in batches
      // together with the database handle.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `sdoc` (`accountType` TEXT, `accountName` TEXT DEFAULT '', `strippedContent` BLOB NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `categoryserverTimestamp` INTEGER DEFAULT 1464416139847, `categoryisDirty` INTEGER NOT NULL DEFAULT 1, `noteName` TEXT NOT NULL DEFAULT '', `msSyncAccountId` TEXT, `msSyncDocumentUuid` TEXT, `msLastSyncTime` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `title` TEXT NOT NULL DEFAULT '', `recommendedTitle` TEXT NOT NULL DEFAULT '', `content` BLOB NOT NULL, `displayContent` BLOB NOT NULL, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `vrUUID` TEXT DEFAULT '', `contentUUID` TEXT DEFAULT '', `firstContentType` INTEGER DEFAULT 0, `secondContentType` INTEGER DEFAULT 0, `strokeUUID` TEXT DEFAULT '', `strokeRatio` REAL DEFAULT 0.0, `categoryUUID` TEXT NOT NULL DEFAULT 'uncategorized:///', `filePath` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL DEFAULT 0, `isLock` INTEGER NOT NULL DEFAULT 0, `isSaving` INTEGER NOT NULL DEFAULT 0, `reminderTriggerTime` INTEGER NOT NULL DEFAULT 0, `reminderRequestCode` INTEGER NOT NULL DEFAULT 0, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `contentSecureVersion` INTEGER NOT NULL DEFAULT 0, `size` INTEGER NOT NULL DEFAULT 0, `displayTitle` BLOB, `saveType` INTEGER NOT NULL DEFAULT 0, `firstOpendAt` INTEGER NOT NULL DEFAULT 0, `secondOpenedAt` INTEGER NOT NULL DEFAULT 0, `lastOpenedAt` INTEGER NOT NULL DEFAULT 0, `importedAt` INTEGER NOT NULL DEFAULT 0, `recommendedAt` INTEGER NOT NULL DEFAULT 0, `lastMappedAt` INTEGER NOT NULL DEFAULT 0, `mdeSpaceId` TEXT NOT NULL DEFAULT '', `mdeItemId` TEXT NOT NULL DEFAULT '', `mdeExtra` TEXT NOT NULL DEFAULT '', `mdeGroupId` TEXT NOT NULL DEFAULT '', `mdeOwnerId` TEXT NOT NULL DEFAULT '', `firstHandwritingHeight` INTEGER NOT NULL DEFAULT 0, `deleteRecommended` INTEGER NOT NULL DEFAULT 0, `absolutePath` TEXT, `backgroundColor` INTEGER NOT NULL DEFAULT 0, `backgroundColorInverted` INTEGER NOT NULL DEFAULT 0, `lockAccountGuid` TEXT, `corrupted` INTEGER NOT NULL DEFAULT 0, `pageMode` INTEGER NOT NULL DEFAULT 0)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_sdoc_UUID` ON `sdoc` (`UUID`)", "CREATE INDEX IF NOT EXISTS `index_sdoc_filePath` ON `sdoc` (`filePath`)", "CREATE INDEX IF NOT EXISTS `index_sdoc_isFavorite` ON `sdoc` (`isFavorite`)");
        // Finishes sdoc with the composite (categoryUUID, isDeleted) index. Because categoryUUID
        // is its leading column, a lookup on categoryUUID alone can use it as well as a lookup on
        // both columns. Then content is created. content.sdocUUID has a plain index but no foreign
        // key, so deleting an sdoc row leaves its content rows in place.
        ExceptionLogger.executeAll(_db, "CREATE INDEX IF NOT EXISTS `index_sdoc_categoryUUID_isDeleted` ON `sdoc` (`categoryUUID`, `isDeleted`)", "CREATE TABLE IF NOT EXISTS `content` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `accountType` TEXT, `accountName` TEXT DEFAULT '', `sdocUUID` TEXT NOT NULL, `mime_type` TEXT NOT NULL DEFAULT 'application/octet-stream', `displayName` TEXT NOT NULL DEFAULT '', `srcID` INTEGER NOT NULL, `data` BLOB, `_data` TEXT DEFAULT '', `filePath` TEXT NOT NULL DEFAULT '', `contentSecureVersion` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL DEFAULT 0, `size` INTEGER NOT NULL DEFAULT 0)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_content_UUID` ON `content` (`UUID`)", "CREATE INDEX IF NOT EXISTS `index_content_sdocUUID` ON `content` (`sdocUUID`)");
        // category_tree uses its UUID text as primary key, which is what lets
        // category_tree_closure reference it. The closure table holds one row per (ancestor,
        // descendant) pair plus a depth. Both columns cascade: deleting a category removes every
        // pair it appears in on either side, and changing a category UUID rewrites those pairs.
        // sync_info permits only one row per clientId through a unique index, while serverId stays
        // nullable.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `category_tree` (`UUID` TEXT NOT NULL, `parentUUID` TEXT, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `serverTimestamp` INTEGER DEFAULT 1464416139847, `recycle_bin_time_moved` INTEGER NOT NULL DEFAULT 0, `displayName` TEXT NOT NULL, `path` TEXT, `orderBy` INTEGER, `displayNameColor` INTEGER NOT NULL DEFAULT -1, `isSyncWithMS` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`UUID`))", "CREATE TABLE IF NOT EXISTS `category_tree_closure` (`ancestor` TEXT NOT NULL DEFAULT '', `descendant` TEXT NOT NULL DEFAULT '', `depth` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ancestor`, `descendant`), FOREIGN KEY(`ancestor`) REFERENCES `category_tree`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`descendant`) REFERENCES `category_tree`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE )", "CREATE TABLE IF NOT EXISTS `sync_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `serverId` TEXT, `clientId` TEXT NOT NULL, `clientModifiedTime` INTEGER NOT NULL DEFAULT 0, `isDirtyFolder` INTEGER NOT NULL DEFAULT 1, `clientModifiedTimeFolder` INTEGER NOT NULL DEFAULT 0, `lastModifiedTimeFolder` INTEGER NOT NULL DEFAULT 0, `isSyncFailed` INTEGER NOT NULL DEFAULT 0, `isExtraInfoDirty` INTEGER NOT NULL DEFAULT 0, `commitId` TEXT, `deviceName` TEXT, `conflict` INTEGER NOT NULL DEFAULT 0, `conflictStrategy` INTEGER NOT NULL DEFAULT 0, `coeditResourceId` TEXT, `coeditCheckPoint` INTEGER NOT NULL DEFAULT -1)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_info_clientId` ON `sync_info` (`clientId`)");
        // tag_list has no uniqueness rule, so the same normalizeName can repeat across many
        // docUUID values, and even for the same docUUID. Its index on normalizeName only speeds
        // lookups. retry rows are indexed by state. state, recognitionCount and version fall back
        // to 0 when an insert omits them, but lastModifiedAt has no default and must always be
        // supplied.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `tag_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `normalizeName` TEXT NOT NULL, `docUUID` TEXT NOT NULL, `displayName` TEXT NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_tag_list_normalizeName` ON `tag_list` (`normalizeName`)", "CREATE TABLE IF NOT EXISTS `retry` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sdocUUID` TEXT NOT NULL, `strokeFilePath` TEXT NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `recognitionCount` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL, `version` INTEGER NOT NULL DEFAULT 0)", "CREATE INDEX IF NOT EXISTS `index_retry_state` ON `retry` (`state`)");
        // stroke carries a composite (sdocUUID, type) index; a filter on sdocUUID alone can use it
        // too, since sdocUUID leads. Its recognizerDBVersion is text defaulting to '0', not a
        // number. document_template's UUID is nullable yet uniquely indexed. SQLite treats NULLs
        // as distinct in a unique index, so many rows without a UUID are allowed, while two rows
        // with the same non-null UUID are rejected.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `stroke` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `hasVisualCue` INTEGER DEFAULT 0, `text` TEXT DEFAULT '', `left` INTEGER DEFAULT 0, `top` INTEGER DEFAULT 0, `right` INTEGER DEFAULT 0, `bottom` INTEGER DEFAULT 0, `filePath` TEXT NOT NULL, `sdocUUID` TEXT NOT NULL, `pageWidth` INTEGER DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `pageUuid` TEXT DEFAULT '', `actionLinkData` TEXT DEFAULT '', `recognizerDBVersion` TEXT NOT NULL DEFAULT '0')", "CREATE INDEX IF NOT EXISTS `index_stroke_sdocUUID_type` ON `stroke` (`sdocUUID`, `type`)", "CREATE TABLE IF NOT EXISTS `document_template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `UUID` TEXT, `_data` TEXT, `_size` INTEGER NOT NULL DEFAULT 0, `_display_name` TEXT DEFAULT '', `title` TEXT DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL DEFAULT 0, `mime_type` TEXT, `width` INTEGER NOT NULL DEFAULT 0, `height` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 3)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_template_UUID` ON `document_template` (`UUID`)");
        // mapped_document and document_page declare _id as INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL, which is why their validation entries mark _id as not null while most tables do
        // not. mappedUUID is unique, but UUID has no index, so one UUID may appear in several
        // rows. document_page is unique on the (documentUUID, UUID) pair. Its column named index
        // must stay backquoted because INDEX is an SQL keyword.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `mapped_document` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `mappedUUID` TEXT NOT NULL DEFAULT '', `converted` INTEGER NOT NULL DEFAULT 1, `mappedAt` INTEGER NOT NULL DEFAULT 0)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_mapped_document_mappedUUID` ON `mapped_document` (`mappedUUID`)", "CREATE TABLE IF NOT EXISTS `document_page` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT NOT NULL DEFAULT '', `documentUUID` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_page_documentUUID_UUID` ON `document_page` (`documentUUID`, `UUID`)");
        // hashtag and hashtagContent repeat the isDeleted, isDirty and serverTimestamp columns
        // seen on sdoc. hashtagContent links an sdocUUID to a hashtagUUID by text only, with no
        // foreign key and no index. auto_tag_list has the same four columns as tag_list but no
        // index. text_search holds at most one row per sdocUUID and cascades from sdoc, so
        // deleting a document row or changing its UUID is mirrored here, but only once onOpen has
        // enabled foreign keys.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `hashtag` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `extraInfo` TEXT NOT NULL DEFAULT '', `lastModifiedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `serverTimestamp` INTEGER DEFAULT 1464416139847, `UUID` TEXT NOT NULL)", "CREATE TABLE IF NOT EXISTS `hashtagContent` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sdocUUID` TEXT NOT NULL, `extraInfo` TEXT NOT NULL DEFAULT '', `isDeleted` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 1, `serverTimestamp` INTEGER DEFAULT 1464416139847, `isSyncFailed` INTEGER DEFAULT 0, `hashtagUUID` TEXT NOT NULL, `lastModifiedAt` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `auto_tag_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `normalizeName` TEXT NOT NULL, `docUUID` TEXT NOT NULL, `displayName` TEXT NOT NULL)", "CREATE TABLE IF NOT EXISTS `text_search` (`sdocUUID` TEXT NOT NULL, `strippedContent` BLOB NOT NULL, `filePath` TEXT NOT NULL, PRIMARY KEY(`sdocUUID`), FOREIGN KEY(`sdocUUID`) REFERENCES `sdoc`(`UUID`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // page_search_info indexes sdocUUID. Unlike the other tables with an isDirty column, it
        // defaults isDirty to 0 rather than 1. cover_template and cover_category are keyed by
        // their UUID text, and both are parents of document_cover, whose foreign keys need those
        // primary keys to be valid.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `page_search_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sdocUUID` TEXT NOT NULL DEFAULT '', `pageUuid` TEXT NOT NULL DEFAULT '', `contentSource` INTEGER NOT NULL DEFAULT 0, `searchSource` INTEGER NOT NULL DEFAULT 0, `lastContentModifiedAt` INTEGER NOT NULL DEFAULT 0, `lastSearchModifiedAt` INTEGER NOT NULL DEFAULT 0, `isDirty` INTEGER NOT NULL DEFAULT 0)", "CREATE INDEX IF NOT EXISTS `index_page_search_info_sdocUUID` ON `page_search_info` (`sdocUUID`)", "CREATE TABLE IF NOT EXISTS `cover_template` (`UUID` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`UUID`))", "CREATE TABLE IF NOT EXISTS `cover_category` (`UUID` TEXT NOT NULL, `name` TEXT NOT NULL DEFAULT '', `icon_path` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`UUID`))");
        // All three tables here hang off sdoc with ON DELETE CASCADE and ON UPDATE NO ACTION.
        // Deleting a document removes its suggested_cover, document_cover and organized_document
        // rows. Changing the UUID of an sdoc row that still has such rows fails the foreign key
        // check instead of propagating the change. document_cover's template and category
        // references use ON DELETE SET DEFAULT, so SQLite then checks the default value against
        // the parent table: deleting a template or category succeeds only if a parent row carrying
        // that default UUID exists.
        ExceptionLogger.executeAll(_db, "CREATE TABLE IF NOT EXISTS `suggested_cover` (`documentUUID` TEXT NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`documentUUID`), FOREIGN KEY(`documentUUID`) REFERENCES `sdoc`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )", "CREATE TABLE IF NOT EXISTS `document_cover` (`documentUUID` TEXT NOT NULL, `templateUUID` TEXT NOT NULL DEFAULT 'DEFAULT:///', `title` TEXT NOT NULL DEFAULT '', `title_alignment` INTEGER NOT NULL DEFAULT 0, `summary` TEXT NOT NULL DEFAULT '', `summary_alignment` INTEGER NOT NULL DEFAULT 0, `categoryUUID` TEXT NOT NULL DEFAULT 'NONE:///', `backgroundColor` TEXT NOT NULL DEFAULT 'DEFAULT:///', `createdAt` INTEGER NOT NULL DEFAULT 0, `lastModifiedAt` INTEGER NOT NULL DEFAULT 0, `isEnabled` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`documentUUID`), FOREIGN KEY(`documentUUID`) REFERENCES `sdoc`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`templateUUID`) REFERENCES `cover_template`(`UUID`) ON UPDATE NO ACTION ON DELETE SET DEFAULT , FOREIGN KEY(`categoryUUID`) REFERENCES `cover_category`(`UUID`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )", "CREATE UNIQUE INDEX IF NOT EXISTS `index_document_cover_documentUUID_templateUUID_categoryUUID` ON `document_cover` (`documentUUID`, `templateUUID`, `categoryUUID`)", "CREATE TABLE IF NOT EXISTS `organized_document` (`documentUUID` TEXT NOT NULL, `contents` TEXT NOT NULL DEFAULT '', `recognized_language` TEXT NOT NULL DEFAULT '', `recognizerDBVersion` TEXT NOT NULL DEFAULT '0', `modified_time` INTEGER NOT NULL, PRIMARY KEY(`documentUUID`), FOREIGN KEY(`documentUUID`) REFERENCES `sdoc`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // room_master_table is Room's own bookkeeping table, separate from the entity tables.
        // dropAllTables does not drop it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed row id 42. INSERT OR REPLACE overwrites any
        // earlier row, so a rebuilt schema records the current hash. This value must match the
        // first hash passed to RoomOpenHelper, or the next open rejects the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e70552e424d34332c269458a54ecf3e1')");
      }

      // Used by destructive migration: removes every entity table so that createAllTables can
      // rebuild them empty. Registered callbacks are told only afterwards, when the data is
      // already gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The DROP statements cover the same 21 tables the CREATE list builds, passed to
        // ExceptionLogger.executeAll in groups of four. IF EXISTS keeps a drop from failing when
        // the file lacks one of these tables.
        ExceptionLogger.executeAll(_db, "DROP TABLE IF EXISTS `sdoc`", "DROP TABLE IF EXISTS `content`", "DROP TABLE IF EXISTS `category_tree`", "DROP TABLE IF EXISTS `category_tree_closure`");
        ExceptionLogger.executeAll(_db, "DROP TABLE IF EXISTS `sync_info`", "DROP TABLE IF EXISTS `tag_list`", "DROP TABLE IF EXISTS `retry`", "DROP TABLE IF EXISTS `stroke`");
        ExceptionLogger.executeAll(_db, "DROP TABLE IF EXISTS `document_template`", "DROP TABLE IF EXISTS `mapped_document`", "DROP TABLE IF EXISTS `document_page`", "DROP TABLE IF EXISTS `hashtag`");
        ExceptionLogger.executeAll(_db, "DROP TABLE IF EXISTS `hashtagContent`", "DROP TABLE IF EXISTS `auto_tag_list`", "DROP TABLE IF EXISTS `text_search`", "DROP TABLE IF EXISTS `page_search_info`");
        ExceptionLogger.executeAll(_db, "DROP TABLE IF EXISTS `cover_template`", "DROP TABLE IF EXISTS `cover_category`", "DROP TABLE IF EXISTS `suggested_cover`", "DROP TABLE IF EXISTS `document_cover`");
        _db.execSQL("DROP TABLE IF EXISTS `organized_document`");
        // mCallbacks is the base class's list of registered RoomDatabase.Callback objects and may
        // be null, hence the guard. Each callback receives onDestructiveMigration with the same
        // handle, in list order, using an index loop over a size read once.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Reached only after createAllTables on a new file, so callbacks see the freshly built,
      // empty schema. Merely opening an existing file does not come through here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation, migration or validation for this file has
      // finished, and before the handle is used for queries.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class's mDatabase field first, so base-class code
        // that runs afterwards can reach the live database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the InvalidationTracker built by createInvalidationTracker on this connection,
        // so it can later learn which of its tables were written.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step runs, removes the triggers Room uses to keep FTS tables in sync,
      // so a migration that reshapes tables is not tripped by them. No FTS entity appears in this
      // schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty: nothing needs restoring after migration, because this schema has no FTS tables
      // whose triggers onPreMigrate would have removed.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file, in the same order the tables were created. The first mismatch returns a failed
      // result naming the table, its entity class and both descriptions, and the tables after it
      // are not checked at all. The open helper then refuses the file rather than letting DAOs run
      // against a different layout.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column map is sized to exactly the number of columns put into it; sdoc has 57. A
        // column added to the sdoc CREATE statement must also be added here, and the reverse, or
        // the next validation of a file built from that statement fails.
        final HashMap<String, TableInfo.Column> _columnsSdoc = new HashMap<String, TableInfo.Column>(57);
        // TableInfo.Column arguments are: name, declared type, NOT NULL flag, position within the
        // primary key (0 if not part of it), and the default as SQL text, where null means no
        // default. So accountType is nullable text without a default, and accountName is nullable
        // text whose default is the empty string ''.
        _columnsSdoc.put("accountType", new TableInfo.Column("accountType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("strippedContent", new TableInfo.Column("strippedContent", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Numeric defaults are written as the literal text SQLite reports, here 1464416139847,
        // matching the DEFAULT clause in the CREATE statement. The same literal appears for
        // categoryserverTimestamp, and for serverTimestamp in category_tree, hashtag and
        // hashtagContent.
        _columnsSdoc.put("serverTimestamp", new TableInfo.Column("serverTimestamp", "INTEGER", false, 0, "1464416139847", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("categoryserverTimestamp", new TableInfo.Column("categoryserverTimestamp", "INTEGER", false, 0, "1464416139847", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("categoryisDirty", new TableInfo.Column("categoryisDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("noteName", new TableInfo.Column("noteName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("msSyncAccountId", new TableInfo.Column("msSyncAccountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("msSyncDocumentUuid", new TableInfo.Column("msSyncDocumentUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("msLastSyncTime", new TableInfo.Column("msLastSyncTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // _id is the primary key (position 1) but has notNull false, because the CREATE statement
        // writes INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. The info read from the file
        // reports the same, so the two sides agree.
        _columnsSdoc.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isDeleted defaults to 0 and isDirty to 1. Every table in this schema that has both
        // columns uses this same pair of defaults.
        _columnsSdoc.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("title", new TableInfo.Column("title", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("recommendedTitle", new TableInfo.Column("recommendedTitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // strippedContent, content and displayContent are NOT NULL BLOBs with no default, so every
        // sdoc insert must supply all three. displayTitle further down is the only nullable BLOB
        // in the table.
        _columnsSdoc.put("content", new TableInfo.Column("content", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("displayContent", new TableInfo.Column("displayContent", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("vrUUID", new TableInfo.Column("vrUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("contentUUID", new TableInfo.Column("contentUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("firstContentType", new TableInfo.Column("firstContentType", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("secondContentType", new TableInfo.Column("secondContentType", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("strokeUUID", new TableInfo.Column("strokeUUID", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("strokeRatio", new TableInfo.Column("strokeRatio", "REAL", false, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("categoryUUID", new TableInfo.Column("categoryUUID", "TEXT", true, 0, "\'uncategorized:///\'", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("isLock", new TableInfo.Column("isLock", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("isSaving", new TableInfo.Column("isSaving", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("reminderTriggerTime", new TableInfo.Column("reminderTriggerTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("reminderRequestCode", new TableInfo.Column("reminderRequestCode", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("recycle_bin_time_moved", new TableInfo.Column("recycle_bin_time_moved", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("contentSecureVersion", new TableInfo.Column("contentSecureVersion", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("size", new TableInfo.Column("size", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("displayTitle", new TableInfo.Column("displayTitle", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("saveType", new TableInfo.Column("saveType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("firstOpendAt", new TableInfo.Column("firstOpendAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("secondOpenedAt", new TableInfo.Column("secondOpenedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("lastOpenedAt", new TableInfo.Column("lastOpenedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("importedAt", new TableInfo.Column("importedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("recommendedAt", new TableInfo.Column("recommendedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("lastMappedAt", new TableInfo.Column("lastMappedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("mdeSpaceId", new TableInfo.Column("mdeSpaceId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("mdeItemId", new TableInfo.Column("mdeItemId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("mdeExtra", new TableInfo.Column("mdeExtra", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("mdeGroupId", new TableInfo.Column("mdeGroupId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("mdeOwnerId", new TableInfo.Column("mdeOwnerId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("firstHandwritingHeight", new TableInfo.Column("firstHandwritingHeight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("deleteRecommended", new TableInfo.Column("deleteRecommended", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("absolutePath", new TableInfo.Column("absolutePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("backgroundColor", new TableInfo.Column("backgroundColor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("backgroundColorInverted", new TableInfo.Column("backgroundColorInverted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("lockAccountGuid", new TableInfo.Column("lockAccountGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("corrupted", new TableInfo.Column("corrupted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSdoc.put("pageMode", new TableInfo.Column("pageMode", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // sdoc references no other table, so its expected foreign key set is empty. A foreign key
        // present in the file but absent here would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSdoc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSdoc = new HashSet<TableInfo.Index>(4);
        // TableInfo.Index arguments are: name, unique flag, column list, and one sort order per
        // column. Every index in this schema is ascending, and of the four on sdoc only
        // index_sdoc_UUID is unique.
        _indicesSdoc.add(new TableInfo.Index("index_sdoc_UUID", true, Arrays.asList("UUID"), Arrays.asList("ASC")));
        _indicesSdoc.add(new TableInfo.Index("index_sdoc_filePath", false, Arrays.asList("filePath"), Arrays.asList("ASC")));
        _indicesSdoc.add(new TableInfo.Index("index_sdoc_isFavorite", false, Arrays.asList("isFavorite"), Arrays.asList("ASC")));
        // Column order counts for a composite index: (categoryUUID, isDeleted) and (isDeleted,
        // categoryUUID) describe different indices, so the list must follow the DDL order.
        _indicesSdoc.add(new TableInfo.Index("index_sdoc_categoryUUID_isDeleted", false, Arrays.asList("categoryUUID", "isDeleted"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSdoc = new TableInfo("sdoc", _columnsSdoc, _foreignKeysSdoc, _indicesSdoc);
        final TableInfo _existingSdoc = TableInfo.read(_db, "sdoc");
        // equals compares the name, the columns, the foreign keys and the indices. Any difference,
        // such as a changed default or NOT NULL flag, produces a failed result whose message
        // prints the expected and found descriptions one after the other.
        if (!_infoSdoc.equals(_existingSdoc)) {
          return new RoomOpenHelper.ValidationResult(false, "sdoc(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity).\n"
                  + " Expected:\n" + _infoSdoc + "\n"
                  + " Found:\n" + _existingSdoc);
        }
        // Among content's NOT NULL columns, UUID, sdocUUID and srcID have no default, so each
        // insert must set them. The rest fall back to 0, '' or 'application/octet-stream'.
        final HashMap<String, TableInfo.Column> _columnsContent = new HashMap<String, TableInfo.Column>(16);
        _columnsContent.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("accountType", new TableInfo.Column("accountType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("sdocUUID", new TableInfo.Column("sdocUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, "\'application/octet-stream\'", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("srcID", new TableInfo.Column("srcID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("contentSecureVersion", new TableInfo.Column("contentSecureVersion", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("size", new TableInfo.Column("size", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // No foreign key is expected for content even though sdocUUID names a document, which
        // matches the plain index the CREATE statement builds for it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContent = new HashSet<TableInfo.Index>(2);
        _indicesContent.add(new TableInfo.Index("index_content_UUID", true, Arrays.asList("UUID"), Arrays.asList("ASC")));
        _indicesContent.add(new TableInfo.Index("index_content_sdocUUID", false, Arrays.asList("sdocUUID"), Arrays.asList("ASC")));
        final TableInfo _infoContent = new TableInfo("content", _columnsContent, _foreignKeysContent, _indicesContent);
        final TableInfo _existingContent = TableInfo.read(_db, "content");
        if (!_infoContent.equals(_existingContent)) {
          return new RoomOpenHelper.ValidationResult(false, "content(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        // category_tree is expected to have no indices. Lookups by UUID use the primary key, while
        // parentUUID has neither an index nor a foreign key to its own table.
        final HashMap<String, TableInfo.Column> _columnsCategoryTree = new HashMap<String, TableInfo.Column>(13);
        // UUID is primary key position 1 and NOT NULL here, unlike the integer _id keys of most
        // other tables.
        _columnsCategoryTree.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("parentUUID", new TableInfo.Column("parentUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("serverTimestamp", new TableInfo.Column("serverTimestamp", "INTEGER", false, 0, "1464416139847", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("recycle_bin_time_moved", new TableInfo.Column("recycle_bin_time_moved", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // displayNameColor defaults to -1, which is the text SQLite reports for DEFAULT -1.
        // orderBy and path are nullable and have no default.
        _columnsCategoryTree.put("displayNameColor", new TableInfo.Column("displayNameColor", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTree.put("isSyncWithMS", new TableInfo.Column("isSyncWithMS", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryTree = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryTree = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryTree = new TableInfo("category_tree", _columnsCategoryTree, _foreignKeysCategoryTree, _indicesCategoryTree);
        final TableInfo _existingCategoryTree = TableInfo.read(_db, "category_tree");
        if (!_infoCategoryTree.equals(_existingCategoryTree)) {
          return new RoomOpenHelper.ValidationResult(false, "category_tree(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity).\n"
                  + " Expected:\n" + _infoCategoryTree + "\n"
                  + " Found:\n" + _existingCategoryTree);
        }
        // The closure table expects no indices of its own; its composite primary key already
        // covers lookups that start with ancestor.
        final HashMap<String, TableInfo.Column> _columnsCategoryTreeClosure = new HashMap<String, TableInfo.Column>(3);
        // Primary key positions 1 and 2 put ancestor first and descendant second, matching PRIMARY
        // KEY(ancestor, descendant). Swapping them would fail validation.
        _columnsCategoryTreeClosure.put("ancestor", new TableInfo.Column("ancestor", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTreeClosure.put("descendant", new TableInfo.Column("descendant", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTreeClosure.put("depth", new TableInfo.Column("depth", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryTreeClosure = new HashSet<TableInfo.ForeignKey>(2);
        // TableInfo.ForeignKey arguments are: referenced table, ON DELETE action, ON UPDATE
        // action, local columns, referenced columns. Both entries therefore read as cascading on
        // delete and on update from category_tree.UUID.
        _foreignKeysCategoryTreeClosure.add(new TableInfo.ForeignKey("category_tree", "CASCADE", "CASCADE", Arrays.asList("ancestor"), Arrays.asList("UUID")));
        _foreignKeysCategoryTreeClosure.add(new TableInfo.ForeignKey("category_tree", "CASCADE", "CASCADE", Arrays.asList("descendant"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesCategoryTreeClosure = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryTreeClosure = new TableInfo("category_tree_closure", _columnsCategoryTreeClosure, _foreignKeysCategoryTreeClosure, _indicesCategoryTreeClosure);
        final TableInfo _existingCategoryTreeClosure = TableInfo.read(_db, "category_tree_closure");
        if (!_infoCategoryTreeClosure.equals(_existingCategoryTreeClosure)) {
          return new RoomOpenHelper.ValidationResult(false, "category_tree_closure(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity).\n"
                  + " Expected:\n" + _infoCategoryTreeClosure + "\n"
                  + " Found:\n" + _existingCategoryTreeClosure);
        }
        // sync_info is looked up by clientId. serverId, commitId, deviceName and coeditResourceId
        // may hold NULL.
        final HashMap<String, TableInfo.Column> _columnsSyncInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsSyncInfo.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("clientId", new TableInfo.Column("clientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("clientModifiedTime", new TableInfo.Column("clientModifiedTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("isDirtyFolder", new TableInfo.Column("isDirtyFolder", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("clientModifiedTimeFolder", new TableInfo.Column("clientModifiedTimeFolder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("lastModifiedTimeFolder", new TableInfo.Column("lastModifiedTimeFolder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("isSyncFailed", new TableInfo.Column("isSyncFailed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("isExtraInfoDirty", new TableInfo.Column("isExtraInfoDirty", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("commitId", new TableInfo.Column("commitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("conflict", new TableInfo.Column("conflict", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("conflictStrategy", new TableInfo.Column("conflictStrategy", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfo.put("coeditResourceId", new TableInfo.Column("coeditResourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // coeditCheckPoint defaults to -1. Of the other integer columns here, all default to 0
        // except isDirtyFolder, which defaults to 1.
        _columnsSyncInfo.put("coeditCheckPoint", new TableInfo.Column("coeditCheckPoint", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncInfo = new HashSet<TableInfo.Index>(1);
        // Because clientId is uniquely indexed, inserting a second row with an existing clientId
        // fails unless the statement carries a conflict clause such as replace.
        _indicesSyncInfo.add(new TableInfo.Index("index_sync_info_clientId", true, Arrays.asList("clientId"), Arrays.asList("ASC")));
        final TableInfo _infoSyncInfo = new TableInfo("sync_info", _columnsSyncInfo, _foreignKeysSyncInfo, _indicesSyncInfo);
        final TableInfo _existingSyncInfo = TableInfo.read(_db, "sync_info");
        if (!_infoSyncInfo.equals(_existingSyncInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_info(com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity).\n"
                  + " Expected:\n" + _infoSyncInfo + "\n"
                  + " Found:\n" + _existingSyncInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTagList = new HashMap<String, TableInfo.Column>(4);
        _columnsTagList.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagList.put("normalizeName", new TableInfo.Column("normalizeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagList.put("docUUID", new TableInfo.Column("docUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagList.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagList = new HashSet<TableInfo.Index>(1);
        _indicesTagList.add(new TableInfo.Index("index_tag_list_normalizeName", false, Arrays.asList("normalizeName"), Arrays.asList("ASC")));
        final TableInfo _infoTagList = new TableInfo("tag_list", _columnsTagList, _foreignKeysTagList, _indicesTagList);
        final TableInfo _existingTagList = TableInfo.read(_db, "tag_list");
        if (!_infoTagList.equals(_existingTagList)) {
          return new RoomOpenHelper.ValidationResult(false, "tag_list(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity).\n"
                  + " Expected:\n" + _infoTagList + "\n"
                  + " Found:\n" + _existingTagList);
        }
        // retry requires sdocUUID, strokeFilePath and lastModifiedAt on every insert. With no
        // foreign key, its rows remain after their sdoc row is deleted.
        final HashMap<String, TableInfo.Column> _columnsRetry = new HashMap<String, TableInfo.Column>(7);
        _columnsRetry.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetry.put("sdocUUID", new TableInfo.Column("sdocUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetry.put("strokeFilePath", new TableInfo.Column("strokeFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetry.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRetry.put("recognitionCount", new TableInfo.Column("recognitionCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRetry.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetry.put("version", new TableInfo.Column("version", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetry = new HashSet<TableInfo.Index>(1);
        _indicesRetry.add(new TableInfo.Index("index_retry_state", false, Arrays.asList("state"), Arrays.asList("ASC")));
        final TableInfo _infoRetry = new TableInfo("retry", _columnsRetry, _foreignKeysRetry, _indicesRetry);
        final TableInfo _existingRetry = TableInfo.read(_db, "retry");
        if (!_infoRetry.equals(_existingRetry)) {
          return new RoomOpenHelper.ValidationResult(false, "retry(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity).\n"
                  + " Expected:\n" + _infoRetry + "\n"
                  + " Found:\n" + _existingRetry);
        }
        // In stroke, hasVisualCue, left, top, right, bottom and pageWidth are nullable integers
        // defaulting to 0, so they hold NULL only when an insert sets NULL explicitly. Only
        // filePath, sdocUUID, type and recognizerDBVersion are NOT NULL. Validation ties this
        // table to NotesStrokeSearchEntity.
        final HashMap<String, TableInfo.Column> _columnsStroke = new HashMap<String, TableInfo.Column>(14);
        _columnsStroke.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("hasVisualCue", new TableInfo.Column("hasVisualCue", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("text", new TableInfo.Column("text", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("left", new TableInfo.Column("left", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("top", new TableInfo.Column("top", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("right", new TableInfo.Column("right", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("bottom", new TableInfo.Column("bottom", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("sdocUUID", new TableInfo.Column("sdocUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("pageWidth", new TableInfo.Column("pageWidth", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("pageUuid", new TableInfo.Column("pageUuid", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsStroke.put("actionLinkData", new TableInfo.Column("actionLinkData", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // The quotes are part of the expected default, so this column must keep a quoted text
        // default '0' in the DDL.
        _columnsStroke.put("recognizerDBVersion", new TableInfo.Column("recognizerDBVersion", "TEXT", true, 0, "\'0\'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStroke = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStroke = new HashSet<TableInfo.Index>(1);
        _indicesStroke.add(new TableInfo.Index("index_stroke_sdocUUID_type", false, Arrays.asList("sdocUUID", "type"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoStroke = new TableInfo("stroke", _columnsStroke, _foreignKeysStroke, _indicesStroke);
        final TableInfo _existingStroke = TableInfo.read(_db, "stroke");
        if (!_infoStroke.equals(_existingStroke)) {
          return new RoomOpenHelper.ValidationResult(false, "stroke(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity).\n"
                  + " Expected:\n" + _infoStroke + "\n"
                  + " Found:\n" + _existingStroke);
        }
        // An insert into document_template that names no columns at all succeeds, because every
        // NOT NULL column here (_size, createdAt, lastModifiedAt, width, height, type) has a
        // default and _id is assigned automatically.
        final HashMap<String, TableInfo.Column> _columnsDocumentTemplate = new HashMap<String, TableInfo.Column>(12);
        _columnsDocumentTemplate.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("UUID", new TableInfo.Column("UUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("title", new TableInfo.Column("title", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("width", new TableInfo.Column("width", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("height", new TableInfo.Column("height", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // type defaults to 3 rather than 0, mirroring DEFAULT 3 in the CREATE statement.
        _columnsDocumentTemplate.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "3", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentTemplate = new HashSet<TableInfo.Index>(1);
        _indicesDocumentTemplate.add(new TableInfo.Index("index_document_template_UUID", true, Arrays.asList("UUID"), Arrays.asList("ASC")));
        final TableInfo _infoDocumentTemplate = new TableInfo("document_template", _columnsDocumentTemplate, _foreignKeysDocumentTemplate, _indicesDocumentTemplate);
        final TableInfo _existingDocumentTemplate = TableInfo.read(_db, "document_template");
        if (!_infoDocumentTemplate.equals(_existingDocumentTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "document_template(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity).\n"
                  + " Expected:\n" + _infoDocumentTemplate + "\n"
                  + " Found:\n" + _existingDocumentTemplate);
        }
        final HashMap<String, TableInfo.Column> _columnsMappedDocument = new HashMap<String, TableInfo.Column>(5);
        // _id is expected NOT NULL here because this table's CREATE statement adds NOT NULL to the
        // primary key. Removing that clause on only one side would fail the comparison.
        _columnsMappedDocument.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMappedDocument.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsMappedDocument.put("mappedUUID", new TableInfo.Column("mappedUUID", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsMappedDocument.put("converted", new TableInfo.Column("converted", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsMappedDocument.put("mappedAt", new TableInfo.Column("mappedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMappedDocument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMappedDocument = new HashSet<TableInfo.Index>(1);
        // Uniqueness is on mappedUUID alone, and mappedUUID defaults to ''. So one row may be
        // inserted without a mappedUUID, and a second such insert collides with it.
        _indicesMappedDocument.add(new TableInfo.Index("index_mapped_document_mappedUUID", true, Arrays.asList("mappedUUID"), Arrays.asList("ASC")));
        final TableInfo _infoMappedDocument = new TableInfo("mapped_document", _columnsMappedDocument, _foreignKeysMappedDocument, _indicesMappedDocument);
        final TableInfo _existingMappedDocument = TableInfo.read(_db, "mapped_document");
        if (!_infoMappedDocument.equals(_existingMappedDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "mapped_document(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesMappedDocumentEntity).\n"
                  + " Expected:\n" + _infoMappedDocument + "\n"
                  + " Found:\n" + _existingMappedDocument);
        }
        final HashMap<String, TableInfo.Column> _columnsDocumentPage = new HashMap<String, TableInfo.Column>(7);
        _columnsDocumentPage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentPage.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentPage.put("documentUUID", new TableInfo.Column("documentUUID", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // index and favorite are NOT NULL without a default, so every document_page insert must
        // provide both.
        _columnsDocumentPage.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentPage.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentPage.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentPage.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentPage = new HashSet<TableInfo.Index>(1);
        // Unique on (documentUUID, UUID) in that order. The same page UUID may appear under
        // different documents, but each pair can exist only once. Two rows that both leave the
        // pair at its '' defaults collide.
        _indicesDocumentPage.add(new TableInfo.Index("index_document_page_documentUUID_UUID", true, Arrays.asList("documentUUID", "UUID"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDocumentPage = new TableInfo("document_page", _columnsDocumentPage, _foreignKeysDocumentPage, _indicesDocumentPage);
        final TableInfo _existingDocumentPage = TableInfo.read(_db, "document_page");
        if (!_infoDocumentPage.equals(_existingDocumentPage)) {
          return new RoomOpenHelper.ValidationResult(false, "document_page(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity).\n"
                  + " Expected:\n" + _infoDocumentPage + "\n"
                  + " Found:\n" + _existingDocumentPage);
        }
        // hashtag expects no indices and no unique rule on UUID or name, so the database itself
        // accepts duplicate hashtags by either value.
        final HashMap<String, TableInfo.Column> _columnsHashtag = new HashMap<String, TableInfo.Column>(8);
        _columnsHashtag.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("serverTimestamp", new TableInfo.Column("serverTimestamp", "INTEGER", false, 0, "1464416139847", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtag.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHashtag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHashtag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHashtag = new TableInfo("hashtag", _columnsHashtag, _foreignKeysHashtag, _indicesHashtag);
        final TableInfo _existingHashtag = TableInfo.read(_db, "hashtag");
        if (!_infoHashtag.equals(_existingHashtag)) {
          return new RoomOpenHelper.ValidationResult(false, "hashtag(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity).\n"
                  + " Expected:\n" + _infoHashtag + "\n"
                  + " Found:\n" + _existingHashtag);
        }
        // hashtagContent requires sdocUUID, hashtagUUID and lastModifiedAt on every insert. Like
        // hashtag, it expects no indices and no foreign keys.
        final HashMap<String, TableInfo.Column> _columnsHashtagContent = new HashMap<String, TableInfo.Column>(9);
        _columnsHashtagContent.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("sdocUUID", new TableInfo.Column("sdocUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("serverTimestamp", new TableInfo.Column("serverTimestamp", "INTEGER", false, 0, "1464416139847", TableInfo.CREATED_FROM_ENTITY));
        // isSyncFailed here is nullable with default 0, whereas sync_info.isSyncFailed is NOT
        // NULL.
        _columnsHashtagContent.put("isSyncFailed", new TableInfo.Column("isSyncFailed", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("hashtagUUID", new TableInfo.Column("hashtagUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHashtagContent.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHashtagContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHashtagContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHashtagContent = new TableInfo("hashtagContent", _columnsHashtagContent, _foreignKeysHashtagContent, _indicesHashtagContent);
        final TableInfo _existingHashtagContent = TableInfo.read(_db, "hashtagContent");
        if (!_infoHashtagContent.equals(_existingHashtagContent)) {
          return new RoomOpenHelper.ValidationResult(false, "hashtagContent(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity).\n"
                  + " Expected:\n" + _infoHashtagContent + "\n"
                  + " Found:\n" + _existingHashtagContent);
        }
        final HashMap<String, TableInfo.Column> _columnsAutoTagList = new HashMap<String, TableInfo.Column>(4);
        _columnsAutoTagList.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoTagList.put("normalizeName", new TableInfo.Column("normalizeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoTagList.put("docUUID", new TableInfo.Column("docUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoTagList.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoTagList = new HashSet<TableInfo.ForeignKey>(0);
        // Same four columns as tag_list, but the expected index set is empty. If an index on
        // normalizeName were added to the file, validation would fail until it is also declared
        // here.
        final HashSet<TableInfo.Index> _indicesAutoTagList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoTagList = new TableInfo("auto_tag_list", _columnsAutoTagList, _foreignKeysAutoTagList, _indicesAutoTagList);
        final TableInfo _existingAutoTagList = TableInfo.read(_db, "auto_tag_list");
        if (!_infoAutoTagList.equals(_existingAutoTagList)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_tag_list(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity).\n"
                  + " Expected:\n" + _infoAutoTagList + "\n"
                  + " Found:\n" + _existingAutoTagList);
        }
        // text_search is keyed by sdocUUID itself, so each document has at most one row here.
        final HashMap<String, TableInfo.Column> _columnsTextSearch = new HashMap<String, TableInfo.Column>(3);
        _columnsTextSearch.put("sdocUUID", new TableInfo.Column("sdocUUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextSearch.put("strippedContent", new TableInfo.Column("strippedContent", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextSearch.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextSearch = new HashSet<TableInfo.ForeignKey>(1);
        // Cascades on both delete and update. The later tables that hang off sdoc cascade only on
        // delete and use NO ACTION on update.
        _foreignKeysTextSearch.add(new TableInfo.ForeignKey("sdoc", "CASCADE", "CASCADE", Arrays.asList("sdocUUID"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesTextSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextSearch = new TableInfo("text_search", _columnsTextSearch, _foreignKeysTextSearch, _indicesTextSearch);
        final TableInfo _existingTextSearch = TableInfo.read(_db, "text_search");
        if (!_infoTextSearch.equals(_existingTextSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "text_search(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentTextSearchEntity).\n"
                  + " Expected:\n" + _infoTextSearch + "\n"
                  + " Found:\n" + _existingTextSearch);
        }
        // Like mapped_document, page_search_info declares its _id primary key NOT NULL. Its
        // isDirty defaults to 0.
        final HashMap<String, TableInfo.Column> _columnsPageSearchInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsPageSearchInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("sdocUUID", new TableInfo.Column("sdocUUID", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("pageUuid", new TableInfo.Column("pageUuid", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("contentSource", new TableInfo.Column("contentSource", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("searchSource", new TableInfo.Column("searchSource", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("lastContentModifiedAt", new TableInfo.Column("lastContentModifiedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("lastSearchModifiedAt", new TableInfo.Column("lastSearchModifiedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPageSearchInfo.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageSearchInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageSearchInfo = new HashSet<TableInfo.Index>(1);
        _indicesPageSearchInfo.add(new TableInfo.Index("index_page_search_info_sdocUUID", false, Arrays.asList("sdocUUID"), Arrays.asList("ASC")));
        final TableInfo _infoPageSearchInfo = new TableInfo("page_search_info", _columnsPageSearchInfo, _foreignKeysPageSearchInfo, _indicesPageSearchInfo);
        final TableInfo _existingPageSearchInfo = TableInfo.read(_db, "page_search_info");
        if (!_infoPageSearchInfo.equals(_existingPageSearchInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "page_search_info(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity).\n"
                  + " Expected:\n" + _infoPageSearchInfo + "\n"
                  + " Found:\n" + _existingPageSearchInfo);
        }
        // cover_template is keyed by UUID text. Every other column has a default, so an insert
        // needs only the UUID.
        final HashMap<String, TableInfo.Column> _columnsCoverTemplate = new HashMap<String, TableInfo.Column>(5);
        _columnsCoverTemplate.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverTemplate.put("path", new TableInfo.Column("path", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverTemplate.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverTemplate.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverTemplate.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoverTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoverTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoverTemplate = new TableInfo("cover_template", _columnsCoverTemplate, _foreignKeysCoverTemplate, _indicesCoverTemplate);
        final TableInfo _existingCoverTemplate = TableInfo.read(_db, "cover_template");
        if (!_infoCoverTemplate.equals(_existingCoverTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "cover_template(com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverTemplateEntity).\n"
                  + " Expected:\n" + _infoCoverTemplate + "\n"
                  + " Found:\n" + _existingCoverTemplate);
        }
        // cover_category follows the same pattern: UUID is the key, name and icon_path default to
        // '', and the timestamps default to 0.
        final HashMap<String, TableInfo.Column> _columnsCoverCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsCoverCategory.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverCategory.put("icon_path", new TableInfo.Column("icon_path", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverCategory.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverCategory.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoverCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoverCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoverCategory = new TableInfo("cover_category", _columnsCoverCategory, _foreignKeysCoverCategory, _indicesCoverCategory);
        final TableInfo _existingCoverCategory = TableInfo.read(_db, "cover_category");
        if (!_infoCoverCategory.equals(_existingCoverCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "cover_category(com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverCategoryEntity).\n"
                  + " Expected:\n" + _infoCoverCategory + "\n"
                  + " Found:\n" + _existingCoverCategory);
        }
        // suggested_cover holds one row per document, keyed by documentUUID, with a state that
        // defaults to 0.
        final HashMap<String, TableInfo.Column> _columnsSuggestedCover = new HashMap<String, TableInfo.Column>(2);
        _columnsSuggestedCover.put("documentUUID", new TableInfo.Column("documentUUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestedCover.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSuggestedCover = new HashSet<TableInfo.ForeignKey>(1);
        // The second argument is the ON DELETE action (CASCADE) and the third the ON UPDATE action
        // (NO ACTION), matching the DDL order ON UPDATE NO ACTION ON DELETE CASCADE read the other
        // way round.
        _foreignKeysSuggestedCover.add(new TableInfo.ForeignKey("sdoc", "CASCADE", "NO ACTION", Arrays.asList("documentUUID"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesSuggestedCover = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuggestedCover = new TableInfo("suggested_cover", _columnsSuggestedCover, _foreignKeysSuggestedCover, _indicesSuggestedCover);
        final TableInfo _existingSuggestedCover = TableInfo.read(_db, "suggested_cover");
        if (!_infoSuggestedCover.equals(_existingSuggestedCover)) {
          return new RoomOpenHelper.ValidationResult(false, "suggested_cover(com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity).\n"
                  + " Expected:\n" + _infoSuggestedCover + "\n"
                  + " Found:\n" + _existingSuggestedCover);
        }
        final HashMap<String, TableInfo.Column> _columnsDocumentCover = new HashMap<String, TableInfo.Column>(11);
        _columnsDocumentCover.put("documentUUID", new TableInfo.Column("documentUUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("templateUUID", new TableInfo.Column("templateUUID", "TEXT", true, 0, "\'DEFAULT:///\'", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("title", new TableInfo.Column("title", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("title_alignment", new TableInfo.Column("title_alignment", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("summary_alignment", new TableInfo.Column("summary_alignment", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("categoryUUID", new TableInfo.Column("categoryUUID", "TEXT", true, 0, "\'NONE:///\'", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", true, 0, "\'DEFAULT:///\'", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCover.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentCover = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysDocumentCover.add(new TableInfo.ForeignKey("sdoc", "CASCADE", "NO ACTION", Arrays.asList("documentUUID"), Arrays.asList("UUID")));
        _foreignKeysDocumentCover.add(new TableInfo.ForeignKey("cover_template", "SET DEFAULT", "NO ACTION", Arrays.asList("templateUUID"), Arrays.asList("UUID")));
        _foreignKeysDocumentCover.add(new TableInfo.ForeignKey("cover_category", "SET DEFAULT", "NO ACTION", Arrays.asList("categoryUUID"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesDocumentCover = new HashSet<TableInfo.Index>(1);
        // This unique index must exist in the file with these three columns in this order, all
        // ascending, for validation to pass.
        _indicesDocumentCover.add(new TableInfo.Index("index_document_cover_documentUUID_templateUUID_categoryUUID", true, Arrays.asList("documentUUID", "templateUUID", "categoryUUID"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoDocumentCover = new TableInfo("document_cover", _columnsDocumentCover, _foreignKeysDocumentCover, _indicesDocumentCover);
        final TableInfo _existingDocumentCover = TableInfo.read(_db, "document_cover");
        if (!_infoDocumentCover.equals(_existingDocumentCover)) {
          return new RoomOpenHelper.ValidationResult(false, "document_cover(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity).\n"
                  + " Expected:\n" + _infoDocumentCover + "\n"
                  + " Found:\n" + _existingDocumentCover);
        }
        // In organized_document, contents and recognized_language default to '' and
        // recognizerDBVersion to the text '0'. modified_time has no default and must be set on
        // every insert.
        final HashMap<String, TableInfo.Column> _columnsOrganizedDocument = new HashMap<String, TableInfo.Column>(5);
        _columnsOrganizedDocument.put("documentUUID", new TableInfo.Column("documentUUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganizedDocument.put("contents", new TableInfo.Column("contents", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganizedDocument.put("recognized_language", new TableInfo.Column("recognized_language", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganizedDocument.put("recognizerDBVersion", new TableInfo.Column("recognizerDBVersion", "TEXT", true, 0, "\'0\'", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganizedDocument.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrganizedDocument = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysOrganizedDocument.add(new TableInfo.ForeignKey("sdoc", "CASCADE", "NO ACTION", Arrays.asList("documentUUID"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesOrganizedDocument = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrganizedDocument = new TableInfo("organized_document", _columnsOrganizedDocument, _foreignKeysOrganizedDocument, _indicesOrganizedDocument);
        final TableInfo _existingOrganizedDocument = TableInfo.read(_db, "organized_document");
        if (!_infoOrganizedDocument.equals(_existingOrganizedDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "organized_document(com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity).\n"
                  + " Expected:\n" + _infoOrganizedDocument + "\n"
                  + " Found:\n" + _existingOrganizedDocument);
        }
        // Reached only when all 21 tables match. Returning true lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e70552e424d34332c269458a54ecf3e1", "96a4092be003942e1491322d14b99576");
    // The helper configuration carries the application context, the configured file name and the
    // RoomOpenHelper callback, so creation, migration and validation all run inside the helper's
    // own open sequence. With the framework helper, a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite implementation comes from the factory held in the Room configuration; this method
    // only builds the configuration it is given.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table that observers may watch. A table left out here could not be observed, so
   * queries reading it would not be re-run when it changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty: there are no FTS shadow tables and no views whose underlying tables
    // would need tracking.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match the names used in createAllTables exactly, including the
    // mixed-case hashtagContent.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sdoc","content","category_tree","category_tree_closure","sync_info","tag_list","retry","stroke","document_template","mapped_document","document_page","hashtag","hashtagContent","auto_tag_list","text_search","page_search_info","cover_template","cover_category","suggested_cover","document_cover","organized_document");
  }

  /**
   * Deletes every row of every entity table in one transaction, then shrinks the file. The schema,
   * room_master_table and the cached DAO instances are left untouched.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    // Asks the open helper for a writable handle, which opens the file first if this is the first
    // access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the base class rather than directly on the handle, so
      // Room's invalidation bookkeeping runs around it.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting sdoc first fires its cascades into text_search, suggested_cover, document_cover
      // and organized_document. Those tables are deleted again below, so the order does not change
      // the result.
      _db.execSQL("DELETE FROM `sdoc`");
      _db.execSQL("DELETE FROM `content`");
      // Likewise, deleting category_tree cascades into category_tree_closure before that table's
      // own DELETE runs.
      _db.execSQL("DELETE FROM `category_tree`");
      _db.execSQL("DELETE FROM `category_tree_closure`");
      _db.execSQL("DELETE FROM `sync_info`");
      _db.execSQL("DELETE FROM `tag_list`");
      _db.execSQL("DELETE FROM `retry`");
      _db.execSQL("DELETE FROM `stroke`");
      _db.execSQL("DELETE FROM `document_template`");
      _db.execSQL("DELETE FROM `mapped_document`");
      _db.execSQL("DELETE FROM `document_page`");
      _db.execSQL("DELETE FROM `hashtag`");
      _db.execSQL("DELETE FROM `hashtagContent`");
      _db.execSQL("DELETE FROM `auto_tag_list`");
      _db.execSQL("DELETE FROM `text_search`");
      _db.execSQL("DELETE FROM `page_search_info`");
      _db.execSQL("DELETE FROM `cover_template`");
      _db.execSQL("DELETE FROM `cover_category`");
      _db.execSQL("DELETE FROM `suggested_cover`");
      _db.execSQL("DELETE FROM `document_cover`");
      _db.execSQL("DELETE FROM `organized_document`");
      // Reached only if every DELETE succeeded. If one throws, this call is skipped and
      // endTransaction rolls everything back, so no table is left half-cleared.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the committed state from the write-ahead log into the main
      // file. The returned cursor is closed at once because only the side effect matters. Being in
      // finally, this also runs after a rollback.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables was called within an outer
      // transaction that is still open, the file is left uncompacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file, releasing the pages that the deleted rows occupied.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Every DAO accessor below uses the same double-checked locking. A lock-free read of the
   * volatile field serves all calls after the first; creation happens under the lock on this
   * object, and only while the field is still null.
   */
  @Override
  public NotesDocumentDAO sdocDAO() {
    // Fast path: once the field is set, no lock is taken.
    if (_notesDocumentDAO != null) {
      return _notesDocumentDAO;
    } else {
      // All accessors lock the same monitor, so first calls to different accessors from different
      // threads wait on one another. Later calls skip the lock entirely.
      synchronized(this) {
        // Rechecked inside the lock because another thread may have built the DAO between the
        // first check and acquiring the lock. Without this check, two instances could be created
        // and callers could receive different ones.
        if(_notesDocumentDAO == null) {
          // The implementation receives this database instance as its only constructor argument.
          _notesDocumentDAO = new NotesDocumentDAO_Impl(this);
        }
        // Returned from inside the lock, so the caller gets the instance this block saw or just
        // wrote.
        return _notesDocumentDAO;
      }
    }
  }

  @Override
  public NotesMainListDAO notesMainListDAO() {
    if (_notesMainListDAO != null) {
      return _notesMainListDAO;
    } else {
      synchronized(this) {
        if(_notesMainListDAO == null) {
          _notesMainListDAO = new NotesMainListDAO_Impl(this);
        }
        return _notesMainListDAO;
      }
    }
  }

  @Override
  public NotesMappedDocumentDAO notesMappedDocumentDAO() {
    if (_notesMappedDocumentDAO != null) {
      return _notesMappedDocumentDAO;
    } else {
      synchronized(this) {
        if(_notesMappedDocumentDAO == null) {
          _notesMappedDocumentDAO = new NotesMappedDocumentDAO_Impl(this);
        }
        return _notesMappedDocumentDAO;
      }
    }
  }

  @Override
  public NotesDocumentPageDAO notesDocumentPageDAO() {
    if (_notesDocumentPageDAO != null) {
      return _notesDocumentPageDAO;
    } else {
      synchronized(this) {
        if(_notesDocumentPageDAO == null) {
          _notesDocumentPageDAO = new NotesDocumentPageDAO_Impl(this);
        }
        return _notesDocumentPageDAO;
      }
    }
  }

  /**
   * sdocContentDAO returns the NotesContentDAO held in _notesContentDAO, using the same lazy
   * pattern as sdocDAO.
   */
  @Override
  public NotesContentDAO sdocContentDAO() {
    if (_notesContentDAO != null) {
      return _notesContentDAO;
    } else {
      synchronized(this) {
        if(_notesContentDAO == null) {
          _notesContentDAO = new NotesContentDAO_Impl(this);
        }
        return _notesContentDAO;
      }
    }
  }

  @Override
  public NotesCategoryTreeDAO sdocCategoryTreeDAO() {
    if (_notesCategoryTreeDAO != null) {
      return _notesCategoryTreeDAO;
    } else {
      synchronized(this) {
        if(_notesCategoryTreeDAO == null) {
          _notesCategoryTreeDAO = new NotesCategoryTreeDAO_Impl(this);
        }
        return _notesCategoryTreeDAO;
      }
    }
  }

  /**
   * categoryTreeClosureDAO is cached in _notesCategoryTreeClosureDAO. Its instance is built on the
   * first call like the others and then reused.
   */
  @Override
  public NotesCategoryTreeClosureDAO categoryTreeClosureDAO() {
    if (_notesCategoryTreeClosureDAO != null) {
      return _notesCategoryTreeClosureDAO;
    } else {
      synchronized(this) {
        if(_notesCategoryTreeClosureDAO == null) {
          _notesCategoryTreeClosureDAO = new NotesCategoryTreeClosureDAO_Impl(this);
        }
        return _notesCategoryTreeClosureDAO;
      }
    }
  }

  @Override
  public NotesDebugDAO notesDebugDAO() {
    if (_notesDebugDAO != null) {
      return _notesDebugDAO;
    } else {
      synchronized(this) {
        if(_notesDebugDAO == null) {
          _notesDebugDAO = new NotesDebugDAO_Impl(this);
        }
        return _notesDebugDAO;
      }
    }
  }

  @Override
  public NotesTagDAO notesTagDAO() {
    if (_notesTagDAO != null) {
      return _notesTagDAO;
    } else {
      synchronized(this) {
        if(_notesTagDAO == null) {
          _notesTagDAO = new NotesTagDAO_Impl(this);
        }
        return _notesTagDAO;
      }
    }
  }

  @Override
  public NotesAutoTagDAO notesAutoTagDAO() {
    if (_notesAutoTagDAO != null) {
      return _notesAutoTagDAO;
    } else {
      synchronized(this) {
        if(_notesAutoTagDAO == null) {
          _notesAutoTagDAO = new NotesAutoTagDAO_Impl(this);
        }
        return _notesAutoTagDAO;
      }
    }
  }

  @Override
  public NotesRetryDAO notesRetryDAO() {
    if (_notesRetryDAO != null) {
      return _notesRetryDAO;
    } else {
      synchronized(this) {
        if(_notesRetryDAO == null) {
          _notesRetryDAO = new NotesRetryDAO_Impl(this);
        }
        return _notesRetryDAO;
      }
    }
  }

  @Override
  public NotesStrokeDAO notesStrokeDAO() {
    if (_notesStrokeDAO != null) {
      return _notesStrokeDAO;
    } else {
      synchronized(this) {
        if(_notesStrokeDAO == null) {
          _notesStrokeDAO = new NotesStrokeDAO_Impl(this);
        }
        return _notesStrokeDAO;
      }
    }
  }

  @Override
  public NotesPageSearchInfoDAO notesPageSearchInfoDAO() {
    if (_notesPageSearchInfoDAO != null) {
      return _notesPageSearchInfoDAO;
    } else {
      synchronized(this) {
        if(_notesPageSearchInfoDAO == null) {
          _notesPageSearchInfoDAO = new NotesPageSearchInfoDAO_Impl(this);
        }
        return _notesPageSearchInfoDAO;
      }
    }
  }

  @Override
  public NotesTemplateDAO notesTemplateDAO() {
    if (_notesTemplateDAO != null) {
      return _notesTemplateDAO;
    } else {
      synchronized(this) {
        if(_notesTemplateDAO == null) {
          _notesTemplateDAO = new NotesTemplateDAO_Impl(this);
        }
        return _notesTemplateDAO;
      }
    }
  }

  @Override
  public NotesOldDocumentDAO notesOldDocumentDAO() {
    if (_notesOldDocumentDAO != null) {
      return _notesOldDocumentDAO;
    } else {
      synchronized(this) {
        if(_notesOldDocumentDAO == null) {
          _notesOldDocumentDAO = new NotesOldDocumentDAO_Impl(this);
        }
        return _notesOldDocumentDAO;
      }
    }
  }

  @Override
  public NotesConvertedDocumentDAO notesConvertedDocumentDAO() {
    if (_notesConvertedDocumentDAO != null) {
      return _notesConvertedDocumentDAO;
    } else {
      synchronized(this) {
        if(_notesConvertedDocumentDAO == null) {
          _notesConvertedDocumentDAO = new NotesConvertedDocumentDAO_Impl(this);
        }
        return _notesConvertedDocumentDAO;
      }
    }
  }

  @Override
  public NotesLockDocumentDAO notesLockDocumentDAO() {
    if (_notesLockDocumentDAO != null) {
      return _notesLockDocumentDAO;
    } else {
      synchronized(this) {
        if(_notesLockDocumentDAO == null) {
          _notesLockDocumentDAO = new NotesLockDocumentDAO_Impl(this);
        }
        return _notesLockDocumentDAO;
      }
    }
  }

  @Override
  public NotesRecycleBinDocumentDAO notesRecycleBinDocumentDAO() {
    if (_notesRecycleBinDocumentDAO != null) {
      return _notesRecycleBinDocumentDAO;
    } else {
      synchronized(this) {
        if(_notesRecycleBinDocumentDAO == null) {
          _notesRecycleBinDocumentDAO = new NotesRecycleBinDocumentDAO_Impl(this);
        }
        return _notesRecycleBinDocumentDAO;
      }
    }
  }

  @Override
  public NotesSearchDAO notesSearchDAO() {
    if (_notesSearchDAO != null) {
      return _notesSearchDAO;
    } else {
      synchronized(this) {
        if(_notesSearchDAO == null) {
          _notesSearchDAO = new NotesSearchDAO_Impl(this);
        }
        return _notesSearchDAO;
      }
    }
  }

  @Override
  public NotesHashtagDAO notesHashtagDAO() {
    if (_notesHashtagDAO != null) {
      return _notesHashtagDAO;
    } else {
      synchronized(this) {
        if(_notesHashtagDAO == null) {
          _notesHashtagDAO = new NotesHashtagDAO_Impl(this);
        }
        return _notesHashtagDAO;
      }
    }
  }

  @Override
  public NotesHashtagContentDAO notesHashtagContentDAO() {
    if (_notesHashtagContentDAO != null) {
      return _notesHashtagContentDAO;
    } else {
      synchronized(this) {
        if(_notesHashtagContentDAO == null) {
          _notesHashtagContentDAO = new NotesHashtagContentDAO_Impl(this);
        }
        return _notesHashtagContentDAO;
      }
    }
  }

  @Override
  public NotesRestoreDAO notesRestoreDAO() {
    if (_notesRestoreDAO != null) {
      return _notesRestoreDAO;
    } else {
      synchronized(this) {
        if(_notesRestoreDAO == null) {
          _notesRestoreDAO = new NotesRestoreDAO_Impl(this);
        }
        return _notesRestoreDAO;
      }
    }
  }

  /**
   * The sync accessors that start here follow the same lazy pattern. Their types mix the suffixes
   * Dao and DAO, so the field, interface and implementation names must be matched as written.
   */
  @Override
  public SyncCategoryTreeDao syncCategoryTreeDao() {
    if (_syncCategoryTreeDao != null) {
      return _syncCategoryTreeDao;
    } else {
      synchronized(this) {
        if(_syncCategoryTreeDao == null) {
          _syncCategoryTreeDao = new SyncCategoryTreeDao_Impl(this);
        }
        return _syncCategoryTreeDao;
      }
    }
  }

  @Override
  public SyncDocumentDAO syncDocumentDAO() {
    if (_syncDocumentDAO != null) {
      return _syncDocumentDAO;
    } else {
      synchronized(this) {
        if(_syncDocumentDAO == null) {
          _syncDocumentDAO = new SyncDocumentDAO_Impl(this);
        }
        return _syncDocumentDAO;
      }
    }
  }

  /**
   * syncInfoDAO returns a SyncInfoDao and caches it in _syncInfoDao.
   */
  @Override
  public SyncInfoDao syncInfoDAO() {
    if (_syncInfoDao != null) {
      return _syncInfoDao;
    } else {
      synchronized(this) {
        if(_syncInfoDao == null) {
          _syncInfoDao = new SyncInfoDao_Impl(this);
        }
        return _syncInfoDao;
      }
    }
  }

  @Override
  public SyncMdeDao syncMdeDao() {
    if (_syncMdeDao != null) {
      return _syncMdeDao;
    } else {
      synchronized(this) {
        if(_syncMdeDao == null) {
          _syncMdeDao = new SyncMdeDao_Impl(this);
        }
        return _syncMdeDao;
      }
    }
  }

  @Override
  public NotesDocumentCoverDAO documentCoverDAO() {
    if (_notesDocumentCoverDAO != null) {
      return _notesDocumentCoverDAO;
    } else {
      synchronized(this) {
        if(_notesDocumentCoverDAO == null) {
          _notesDocumentCoverDAO = new NotesDocumentCoverDAO_Impl(this);
        }
        return _notesDocumentCoverDAO;
      }
    }
  }

  @Override
  public CoverCategoryDAO coverCategoryDAO() {
    if (_coverCategoryDAO != null) {
      return _coverCategoryDAO;
    } else {
      synchronized(this) {
        if(_coverCategoryDAO == null) {
          _coverCategoryDAO = new CoverCategoryDAO_Impl(this);
        }
        return _coverCategoryDAO;
      }
    }
  }

  @Override
  public CoverTemplateDAO coverTemplateDAO() {
    if (_coverTemplateDAO != null) {
      return _coverTemplateDAO;
    } else {
      synchronized(this) {
        if(_coverTemplateDAO == null) {
          _coverTemplateDAO = new CoverTemplateDAO_Impl(this);
        }
        return _coverTemplateDAO;
      }
    }
  }

  @Override
  public SuggestedCoverDAO suggestedCoverDAO() {
    if (_suggestedCoverDAO != null) {
      return _suggestedCoverDAO;
    } else {
      synchronized(this) {
        if(_suggestedCoverDAO == null) {
          _suggestedCoverDAO = new SuggestedCoverDAO_Impl(this);
        }
        return _suggestedCoverDAO;
      }
    }
  }

  /**
   * organizeDocumentDAO returns the NotesOrganizedDocumentDAO kept in _notesOrganizedDocumentDAO.
   */
  @Override
  public NotesOrganizedDocumentDAO organizeDocumentDAO() {
    if (_notesOrganizedDocumentDAO != null) {
      return _notesOrganizedDocumentDAO;
    } else {
      synchronized(this) {
        if(_notesOrganizedDocumentDAO == null) {
          _notesOrganizedDocumentDAO = new NotesOrganizedDocumentDAO_Impl(this);
        }
        return _notesOrganizedDocumentDAO;
      }
    }
  }

  /**
   * ExternalDataDAO comes from the core.external package rather than the document or sync DAO
   * packages, but it is cached and created the same way.
   */
  @Override
  public ExternalDataDAO externalDataDAO() {
    if (_externalDataDAO != null) {
      return _externalDataDAO;
    } else {
      synchronized(this) {
        if(_externalDataDAO == null) {
          _externalDataDAO = new ExternalDataDAO_Impl(this);
        }
        return _externalDataDAO;
      }
    }
  }

  /**
   * Returns an empty list because no automatic migrations are declared. Any version change must
   * therefore be covered by migrations registered on the builder or by destructive migration.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new empty mutable set is returned on each call, matching the empty auto-migration list: no
    // AutoMigrationSpec class has to be supplied.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room uses this to
   * check that every required TypeConverter instance was provided to the builder.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the DAO interface types returned by the accessors above, one entry per accessor,
    // each paired with its implementation's getRequiredConverters result.
    _typeConvertersMap.put(NotesDocumentDAO.class, NotesDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesMainListDAO.class, NotesMainListDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesMappedDocumentDAO.class, NotesMappedDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesDocumentPageDAO.class, NotesDocumentPageDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesContentDAO.class, NotesContentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesCategoryTreeDAO.class, NotesCategoryTreeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesCategoryTreeClosureDAO.class, NotesCategoryTreeClosureDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesDebugDAO.class, NotesDebugDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesTagDAO.class, NotesTagDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesAutoTagDAO.class, NotesAutoTagDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesRetryDAO.class, NotesRetryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesStrokeDAO.class, NotesStrokeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesPageSearchInfoDAO.class, NotesPageSearchInfoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesTemplateDAO.class, NotesTemplateDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesOldDocumentDAO.class, NotesOldDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesConvertedDocumentDAO.class, NotesConvertedDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesLockDocumentDAO.class, NotesLockDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesRecycleBinDocumentDAO.class, NotesRecycleBinDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesSearchDAO.class, NotesSearchDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesHashtagDAO.class, NotesHashtagDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesHashtagContentDAO.class, NotesHashtagContentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesRestoreDAO.class, NotesRestoreDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncCategoryTreeDao.class, SyncCategoryTreeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDocumentDAO.class, SyncDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncInfoDao.class, SyncInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncMdeDao.class, SyncMdeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesDocumentCoverDAO.class, NotesDocumentCoverDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoverCategoryDAO.class, CoverCategoryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoverTemplateDAO.class, CoverTemplateDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SuggestedCoverDAO.class, SuggestedCoverDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesOrganizedDocumentDAO.class, NotesOrganizedDocumentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExternalDataDAO.class, ExternalDataDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
