/*
 * Implements the debug document DAO against a Room database. Two deletes on the sdoc table run
 * through reusable shared statements, each inside its own transaction, and a list-based delete
 * wraps the superclass logic in a transaction. Five read queries each acquire a pooled
 * RoomSQLiteQuery, run it through DBUtil.query, read columns at fixed positions matching their
 * SELECT list, and close the cursor and release the query in a finally block. Four of the reads
 * copy rows into entity or DocumentData objects, and one reduces a grouped count to a boolean. The
 * only state shared across calls is the database handle and the two cached delete statements, each
 * handed out by acquire and returned by release.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete DAO bound to one RoomDatabase. Every query is a fixed SQL string, so the only variable
 * input is what callers bind to the ? placeholders.
 */
public final class NotesDebugDAO_Impl extends NotesDebugDAO {
    /**
     * Database that every method runs against. It supplies the transaction calls and is passed to
     * DBUtil.query for the reads.
     */
    private final RoomDatabase __db;

    /**
     * Cached compiled form of the single-row delete. acquire hands out this one statement while it
     * is free, so each caller must release it in finally, or later calls will compile fresh
     * copies.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDocument;

    /**
     * Same sharing rule for the two-placeholder delete, whose placeholders are UUID at index 1 and
     * filePath at index 2.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDocuments;

    /**
     * Creates both shared statements up front, but each SQL string is compiled only when it is
     * first acquired, so construction touches no tables.
     */
    public NotesDebugDAO_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfDeleteDocument = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every sdoc row whose UUID equals the bound value.
                final String _query = "DELETE FROM sdoc WHERE UUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteDocuments = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes the rows sharing a file path except the one with the given UUID. For
                // example, rows A, B and C all at filePath /x, with UUID A bound, keep A and
                // remove B and C.
                final String _query = "DELETE FROM sdoc WHERE UUID!=? AND filePath=?";
                return _query;
            }
        };
    }

    /**
     * Returns an immutable empty list, so this DAO declares no type converters. The byte-to-string
     * conversion in the reads calls NotesDataConverter directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The argument is bound to the UUID=? placeholder, so it selects the document row by its UUID.
     */
    @Override
    public void deleteDocument(final String selectCategoryUuid) {
        // Room guard that fails fast when this blocking call is made from a suspending transaction
        // context, before any binding or database work happens.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocument.acquire();
        int _argIndex = 1;
        // A null argument binds SQL NULL. Because UUID=NULL is never true, that call deletes
        // nothing rather than throwing.
        if (selectCategoryUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, selectCategoryUuid);
        }
        // The delete runs in its own transaction. If an outer transaction is already open, this
        // one nests inside it.
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot tell a delete of zero rows
            // from one that removed several.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception from
            // executeUpdateDelete skips that call and rolls back. The statement is released after
            // the transaction closes, which frees the cached instance for the next acquire.
            __db.endTransaction();
            __preparedStmtOfDeleteDocument.release(_stmt);
        }
    }

    /**
     * Removes every other row stored at a file path. The first argument fills UUID!=? and names
     * the row kept, and the second fills filePath=?.
     */
    @Override
    public void deleteDocuments(final String selectCategoryUuid, final String excludeUuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocuments.acquire();
        int _argIndex = 1;
        if (selectCategoryUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, selectCategoryUuid);
        }
        // Index 2 is the filePath placeholder, where a null matches no row. A null at index 1 also
        // matches none, because UUID!=NULL is never true, so either null makes the call a no-op.
        _argIndex = 2;
        if (excludeUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, excludeUuid);
        }
        // Same transaction handling and release order as deleteDocument.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDocuments.release(_stmt);
        }
    }

    /**
     * Runs the superclass implementation of this overload inside one transaction, so all its work
     * commits or rolls back together. An exception from super skips setTransactionSuccessful, and
     * endTransaction then rolls back.
     */
    @Override
    public void deleteDocuments(final List<String> excludeUuidList) {
        __db.beginTransaction();
        try {
            super.deleteDocuments(excludeUuidList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads every sdoc row, deleted or not, into a fully populated NotesDocumentEntity. An empty
     * table yields an empty list.
     */
    @Override
    public List<NotesDocumentEntity> dumpDocumentTable() {
        // The column order in this list defines cursor positions 0 to 56 used below. Adding,
        // removing or reordering a column requires renumbering the matching index constants.
        final String _sql = "SELECT `sdoc`.`accountType` AS `accountType`, `sdoc`.`accountName` AS `accountName`, `sdoc`.`strippedContent` AS `strippedContent`, `sdoc`.`serverTimestamp` AS `serverTimestamp`, `sdoc`.`categoryserverTimestamp` AS `categoryserverTimestamp`, `sdoc`.`categoryisDirty` AS `categoryisDirty`, `sdoc`.`noteName` AS `noteName`, `sdoc`.`msSyncAccountId` AS `msSyncAccountId`, `sdoc`.`msSyncDocumentUuid` AS `msSyncDocumentUuid`, `sdoc`.`msLastSyncTime` AS `msLastSyncTime`, `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, `sdoc`.`title` AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, `sdoc`.`content` AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc";
        // Zero bind arguments, since the query has no placeholders. acquire takes a pooled query
        // object that the finally block must release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal. The cursor therefore stays open while rows are read and must be closed in
        // finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are constants matching the SELECT list rather than lookups by column name.
            // For example, UUID is the 12th selected column, so its index is 11.
            final int _cursorIndexOfAccountType = 0;
            final int _cursorIndexOfAccountName = 1;
            final int _cursorIndexOfStrippedContent = 2;
            final int _cursorIndexOfServerTimestamp = 3;
            final int _cursorIndexOfCategoryServerTimeStamp = 4;
            final int _cursorIndexOfCategoryIsDirty = 5;
            final int _cursorIndexOfNoteName = 6;
            final int _cursorIndexOfMsSyncAccountId = 7;
            final int _cursorIndexOfMsSyncDocumentUuid = 8;
            final int _cursorIndexOfMsLastSyncTime = 9;
            final int _cursorIndexOfId = 10;
            final int _cursorIndexOfUuid = 11;
            final int _cursorIndexOfIsDeleted = 12;
            final int _cursorIndexOfIsDirty = 13;
            final int _cursorIndexOfTitle = 14;
            final int _cursorIndexOfRecommendedTitle = 15;
            final int _cursorIndexOfContent = 16;
            final int _cursorIndexOfDisplayContent = 17;
            final int _cursorIndexOfCreatedAt = 18;
            final int _cursorIndexOfLastModifiedAt = 19;
            final int _cursorIndexOfVrUuid = 20;
            final int _cursorIndexOfContentUuid = 21;
            final int _cursorIndexOfFirstContentType = 22;
            final int _cursorIndexOfSecondContentType = 23;
            final int _cursorIndexOfStrokeUuid = 24;
            final int _cursorIndexOfStrokeRatio = 25;
            final int _cursorIndexOfCategoryUuid = 26;
            final int _cursorIndexOfFilePath = 27;
            final int _cursorIndexOfIsFavorite = 28;
            final int _cursorIndexOfIsLock = 29;
            final int _cursorIndexOfIsSavingByWhichPid = 30;
            final int _cursorIndexOfReminderTriggerTime = 31;
            final int _cursorIndexOfReminderRequestCode = 32;
            final int _cursorIndexOfRecycleBinTimeMoved = 33;
            final int _cursorIndexOfContentSecureVersion = 34;
            final int _cursorIndexOfSize = 35;
            final int _cursorIndexOfDisplayTitle = 36;
            final int _cursorIndexOfSaveType = 37;
            final int _cursorIndexOfFirstOpendAt = 38;
            final int _cursorIndexOfSecondOpenedAt = 39;
            final int _cursorIndexOfLastOpenedAt = 40;
            final int _cursorIndexOfImportedAt = 41;
            final int _cursorIndexOfRecommendedAt = 42;
            final int _cursorIndexOfLastMappedAt = 43;
            final int _cursorIndexOfMdeSpaceId = 44;
            final int _cursorIndexOfMdeItemId = 45;
            final int _cursorIndexOfMdeExtra = 46;
            final int _cursorIndexOfMdeGroupId = 47;
            final int _cursorIndexOfMdeOwnerId = 48;
            final int _cursorIndexOfFirstHandwritingHeight = 49;
            final int _cursorIndexOfDeleteRecommended = 50;
            final int _cursorIndexOfAbsolutePath = 51;
            final int _cursorIndexOfBackgroundColor = 52;
            final int _cursorIndexOfBackgroundColorInverted = 53;
            final int _cursorIndexOfLockAccountGuid = 54;
            final int _cursorIndexOfCorrupted = 55;
            final int _cursorIndexOfPageMode = 56;
            // Presized to the row count so the list does not regrow while it fills.
            final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
            // The cursor starts before the first row, so each pass of moveToNext handles one row
            // and the loop ends after the last.
            while (_cursor.moveToNext()) {
                final NotesDocumentEntity _item;
                _item = new NotesDocumentEntity();
                // Nullable columns follow one pattern: isNull first, then the typed getter. This
                // keeps SQL NULL as Java null instead of an empty string or zero.
                final String _tmpAccountType;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccountType = null;
                } else {
                    _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
                }
                _item.setAccountType(_tmpAccountType);
                final String _tmpAccountName;
                if (_cursor.isNull(_cursorIndexOfAccountName)) {
                    _tmpAccountName = null;
                } else {
                    _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                }
                _item.setAccountName(_tmpAccountName);
                // strippedContent is stored as bytes. The raw blob, or null when the column is
                // NULL, goes through NotesDataConverter.byteToString to produce the string the
                // entity holds.
                final String _tmpStrippedContent;
                {
                    final byte[] _tmp;
                    if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
                    }
                    _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
                }
                _item.setStrippedContent(_tmpStrippedContent);
                final Long _tmpServerTimestamp;
                if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                    _tmpServerTimestamp = null;
                } else {
                    _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
                }
                _item.setServerTimestamp(_tmpServerTimestamp);
                final Long _tmpCategoryServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
                    _tmpCategoryServerTimeStamp = null;
                } else {
                    _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
                }
                _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
                // Primitive int fields such as categoryIsDirty are read with getInt and no null
                // check, so the entity always receives a number.
                final int _tmpCategoryIsDirty;
                _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
                _item.setCategoryIsDirty(_tmpCategoryIsDirty);
                final String _tmpNoteName;
                if (_cursor.isNull(_cursorIndexOfNoteName)) {
                    _tmpNoteName = null;
                } else {
                    _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
                }
                _item.setNoteName(_tmpNoteName);
                final String _tmpMsSyncAccountId;
                if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
                    _tmpMsSyncAccountId = null;
                } else {
                    _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
                }
                _item.setMsSyncAccountId(_tmpMsSyncAccountId);
                final String _tmpMsSyncDocumentUuid;
                if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
                    _tmpMsSyncDocumentUuid = null;
                } else {
                    _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
                }
                _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
                // msLastSyncTime is a primitive long read without a null check. The same holds for
                // createdAt, lastModifiedAt and the opened-at and reminder times below.
                final long _tmpMsLastSyncTime;
                _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
                _item.setMsLastSyncTime(_tmpMsLastSyncTime);
                // _id is boxed as Long so that a NULL id reaches the entity as null rather than 0.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                _item.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                _item.setIsDirty(_tmpIsDirty);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpRecommendedTitle;
                if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                    _tmpRecommendedTitle = null;
                } else {
                    _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                }
                _item.setRecommendedTitle(_tmpRecommendedTitle);
                // content gets the same blob-to-string conversion as strippedContent.
                final String _tmpContent;
                {
                    final byte[] _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfContent)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
                    }
                    _tmpContent = NotesDataConverter.byteToString(_tmp_1);
                }
                _item.setContent(_tmpContent);
                // Unlike content, displayContent is passed through as raw bytes with no
                // conversion.
                final byte[] _tmpDisplayContent;
                if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                    _tmpDisplayContent = null;
                } else {
                    _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                }
                _item.setDisplayContent(_tmpDisplayContent);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLastModifiedAt(_tmpLastModifiedAt);
                final String _tmpVrUuid;
                if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                    _tmpVrUuid = null;
                } else {
                    _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                }
                _item.setVrUuid(_tmpVrUuid);
                final String _tmpContentUuid;
                if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                    _tmpContentUuid = null;
                } else {
                    _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                }
                _item.setContentUuid(_tmpContentUuid);
                // Both content-type columns are nullable and map to Integer.
                final Integer _tmpFirstContentType;
                if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                    _tmpFirstContentType = null;
                } else {
                    _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                }
                _item.setFirstContentType(_tmpFirstContentType);
                final Integer _tmpSecondContentType;
                if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                    _tmpSecondContentType = null;
                } else {
                    _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                }
                _item.setSecondContentType(_tmpSecondContentType);
                final String _tmpStrokeUuid;
                if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                    _tmpStrokeUuid = null;
                } else {
                    _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                }
                _item.setStrokeUuid(_tmpStrokeUuid);
                // strokeRatio is read as a float and boxed, and is null when the column is NULL.
                final Float _tmpStrokeRatio;
                if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                    _tmpStrokeRatio = null;
                } else {
                    _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                }
                _item.setStrokeRatio(_tmpStrokeRatio);
                final String _tmpCategoryUuid;
                if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                    _tmpCategoryUuid = null;
                } else {
                    _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                }
                _item.setCategoryUuid(_tmpCategoryUuid);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final int _tmpIsFavorite;
                _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                _item.setIsFavorite(_tmpIsFavorite);
                final int _tmpIsLock;
                _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
                _item.setIsLock(_tmpIsLock);
                // The isSaving column at position 30 fills setIsSavingByWhichPid.
                final int _tmpIsSavingByWhichPid;
                _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
                _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
                final long _tmpReminderTriggerTime;
                _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
                _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                final int _tmpReminderRequestCode;
                _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
                _item.setReminderRequestCode(_tmpReminderRequestCode);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final int _tmpContentSecureVersion;
                _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
                _item.setContentSecureVersion(_tmpContentSecureVersion);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                // displayTitle, like displayContent, stays a raw byte array.
                final byte[] _tmpDisplayTitle;
                if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                    _tmpDisplayTitle = null;
                } else {
                    _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                }
                _item.setDisplayTitle(_tmpDisplayTitle);
                final int _tmpSaveType;
                _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
                _item.setSaveType(_tmpSaveType);
                // The firstOpendAt column and its setter share this spelling, so queries and the
                // entity must use it as written.
                final long _tmpFirstOpendAt;
                _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
                _item.setFirstOpendAt(_tmpFirstOpendAt);
                final long _tmpSecondOpenedAt;
                _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
                _item.setSecondOpenedAt(_tmpSecondOpenedAt);
                final long _tmpLastOpenedAt;
                _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
                _item.setLastOpenedAt(_tmpLastOpenedAt);
                final long _tmpImportedAt;
                _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
                _item.setImportedAt(_tmpImportedAt);
                final long _tmpRecommendedAt;
                _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
                _item.setRecommendedAt(_tmpRecommendedAt);
                final long _tmpLastMappedAt;
                _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
                _item.setLastMappedAt(_tmpLastMappedAt);
                final String _tmpMdeSpaceId;
                if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                    _tmpMdeSpaceId = null;
                } else {
                    _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                }
                _item.setMdeSpaceId(_tmpMdeSpaceId);
                final String _tmpMdeItemId;
                if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                    _tmpMdeItemId = null;
                } else {
                    _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                }
                _item.setMdeItemId(_tmpMdeItemId);
                final String _tmpMdeExtra;
                if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                    _tmpMdeExtra = null;
                } else {
                    _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                }
                _item.setMdeExtra(_tmpMdeExtra);
                final String _tmpMdeGroupId;
                if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                    _tmpMdeGroupId = null;
                } else {
                    _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                }
                _item.setMdeGroupId(_tmpMdeGroupId);
                final String _tmpMdeOwnerId;
                if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                    _tmpMdeOwnerId = null;
                } else {
                    _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                }
                _item.setMdeOwnerId(_tmpMdeOwnerId);
                final int _tmpFirstHandwritingHeight;
                _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
                _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
                final int _tmpDeleteRecommended;
                _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
                _item.setDeleteRecommended(_tmpDeleteRecommended);
                final String _tmpAbsolutePath;
                if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                    _tmpAbsolutePath = null;
                } else {
                    _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                }
                _item.setAbsolutePath(_tmpAbsolutePath);
                final int _tmpBackgroundColor;
                _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                _item.setBackgroundColor(_tmpBackgroundColor);
                final int _tmpBackgroundColorInverted;
                _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
                _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
                final String _tmpLockAccountGuid;
                if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                    _tmpLockAccountGuid = null;
                } else {
                    _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                }
                _item.setLockAccountGuid(_tmpLockAccountGuid);
                final int _tmpCorrupted;
                _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
                _item.setCorrupted(_tmpCorrupted);
                final int _tmpPageMode;
                _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
                _item.setPageMode(_tmpPageMode);
                // Each populated entity is appended in cursor order. The query has no ORDER BY, so
                // that order is whatever SQLite returns.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even if a getter throws, so
            // neither leaks when mapping fails.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns lightweight DocumentData rows holding the id, UUIDs and file path of documents not
     * marked deleted.
     */
    @Override
    public List<DocumentData> dumpDocumentsForUsed() {
        // isDeleted != 1 keeps a row whose isDeleted is 0 and drops one whose value is 1. A row
        // with NULL isDeleted is also dropped, because the comparison is not true.
        final String _sql = "SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE isDeleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfUuid = 1;
            final int _cursorIndexOfCategoryUuid = 2;
            final int _cursorIndexOfFilePath = 3;
            final int _cursorIndexOfContentUuid = 4;
            final int _cursorIndexOfStrokeUuid = 5;
            // Same mapping pattern as dumpDocumentTable, with positions 0 to 5 matching this
            // shorter SELECT list.
            final List<DocumentData> _result = new ArrayList<DocumentData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentData _item;
                _item = new DocumentData();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpCategoryUuid;
                if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                    _tmpCategoryUuid = null;
                } else {
                    _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                }
                _item.setCategoryUuid(_tmpCategoryUuid);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpContentUuid;
                if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                    _tmpContentUuid = null;
                } else {
                    _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                }
                _item.setContentUuid(_tmpContentUuid);
                final String _tmpStrokeUuid;
                if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                    _tmpStrokeUuid = null;
                } else {
                    _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                }
                _item.setStrokeUuid(_tmpStrokeUuid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports whether any filePath is shared by more than one row with a non-null UUID. An empty
     * table gives false.
     */
    @Override
    public boolean existDirtyRows() {
        // Each filePath group yields 1 if COUNT(UUID) exceeds 1, else 0, and sorting descending
        // with one row kept puts any 1 first. For example, path /a with two rows and /b with one
        // give groups 1 and 0, so the result row is 1 and the method returns true.
        final String _sql = "SELECT COUNT(UUID) > 1 AS count FROM sdoc GROUP BY filePath ORDER BY count DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // moveToFirst fails only when there are no groups at all, which means the table is
            // empty, and that case maps to false.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists all rows, deleted or not, stored at the given file path, most recently modified first.
     * A null path binds NULL, matches nothing and returns an empty list.
     */
    @Override
    public List<DocumentData> findRecentlyUsed(final String filePath) {
        // The isDeleted ASC tie-breaker applies only between rows with equal lastModifiedAt. For
        // example, two rows both modified at 100, with isDeleted 1 and 0, come out with the 0 row
        // first.
        final String _sql = "SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE filePath=? ORDER BY lastModifiedAt DESC, isDeleted ASC";
        // One bind argument, for the filePath placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (filePath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filePath);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfUuid = 1;
            final int _cursorIndexOfCategoryUuid = 2;
            final int _cursorIndexOfFilePath = 3;
            final int _cursorIndexOfContentUuid = 4;
            final int _cursorIndexOfStrokeUuid = 5;
            // Same six-column mapping as dumpDocumentsForUsed.
            final List<DocumentData> _result = new ArrayList<DocumentData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentData _item;
                _item = new DocumentData();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpCategoryUuid;
                if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                    _tmpCategoryUuid = null;
                } else {
                    _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                }
                _item.setCategoryUuid(_tmpCategoryUuid);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpContentUuid;
                if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                    _tmpContentUuid = null;
                } else {
                    _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                }
                _item.setContentUuid(_tmpContentUuid);
                final String _tmpStrokeUuid;
                if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                    _tmpStrokeUuid = null;
                } else {
                    _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                }
                _item.setStrokeUuid(_tmpStrokeUuid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns category_tree rows as NotesCategoryTreeEntity objects.
     */
    @Override
    public List<NotesCategoryTreeEntity> getAllCategoryEntities() {
        // With no aggregate function, GROUP BY tree.UUID collapses rows that share a UUID into
        // one, so duplicate UUIDs do not produce duplicate entities.
        final String _sql = "SELECT `tree`.`UUID`, `tree`.`parentUUID`, `tree`.`isDeleted`, `tree`.`isDirty`, `tree`.`createdAt`, `tree`.`lastModifiedAt`, `tree`.`serverTimestamp`, `tree`.`recycle_bin_time_moved`, `tree`.`displayName`, `tree`.`path`, `tree`.`orderBy`, `tree`.`displayNameColor`, `tree`.`isSyncWithMS` FROM category_tree AS tree GROUP BY tree.UUID";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are listed in constructor-then-setter order, not SELECT order. displayName
            // and path sit at 8 and 9 in the SELECT list but are needed first for the constructor.
            final int _cursorIndexOfUuid = 0;
            final int _cursorIndexOfParentUuid = 1;
            final int _cursorIndexOfDisplayName = 8;
            final int _cursorIndexOfPath = 9;
            final int _cursorIndexOfIsDeleted = 2;
            final int _cursorIndexOfIsDirty = 3;
            final int _cursorIndexOfCreatedAt = 4;
            final int _cursorIndexOfLastModifiedAt = 5;
            final int _cursorIndexOfServerTimeStamp = 6;
            final int _cursorIndexOfRecycleBinTimeMoved = 7;
            final int _cursorIndexOfReorder = 10;
            final int _cursorIndexOfDisplayNameColor = 11;
            final int _cursorIndexOfIsSyncWithMS = 12;
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // The four constructor arguments are read before construction, and the remaining
                // columns are applied through setters.
                _item = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpPath);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                _item.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                _item.setIsDirty(_tmpIsDirty);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLastModifiedAt(_tmpLastModifiedAt);
                // serverTimestamp is the only nullable timestamp here and is boxed as Long.
                // createdAt, lastModifiedAt and recycle_bin_time_moved are primitive.
                final Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _item.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                // The orderBy column feeds setReorder as a nullable Integer.
                final Integer _tmpReorder;
                if (_cursor.isNull(_cursorIndexOfReorder)) {
                    _tmpReorder = null;
                } else {
                    _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                }
                _item.setReorder(_tmpReorder);
                final int _tmpDisplayNameColor;
                _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                _item.setDisplayNameColor(_tmpDisplayNameColor);
                final int _tmpIsSyncWithMS;
                _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                _item.setIsSyncWithMS(_tmpIsSyncWithMS);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
