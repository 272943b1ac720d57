package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one RoomDatabase and three statement holders built once in the constructor. Every query
 * here blocks the calling thread, and every write opens its own transaction on __db, so a caller
 * that needs several writes to commit together must open an outer transaction itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesRestoreDAO_Impl extends NotesRestoreDAO {
    // The database every method runs against. Its beginTransaction, setTransactionSuccessful and
    // endTransaction calls bracket each write, and it compiles the one-off IN-list delete
    // statements.
    private final RoomDatabase __db;
    // Writes a whole NotesDocumentEntity over the sdoc row with the same _id. Both update
    // overloads share this adapter, which keeps its compiled UPDATE between calls instead of
    // preparing it each time.
    private final EntityDeletionOrUpdateAdapter<NotesDocumentEntity> __updateAdapterOfNotesDocumentEntity;
    private final SharedSQLiteStatement __preparedStmtOfResetUncategorizedFolderParentUuid;
    // Shared statement with two arguments: the first is the new displayContent blob and the second
    // is the length threshold it is compared against.
    private final SharedSQLiteStatement __preparedStmtOfRestoreDisplayContent;


    // Returns the number of rows changed. That is 0 when no sdoc row has the entity's _id,
    // including a null id, because the WHERE clause then compares `_id = NULL`, which SQL never
    // treats as true.
    @Override
    public int update(final NotesDocumentEntity entity) {
        // Room's guard that this blocking call is not made from inside a suspending coroutine
        // transaction; it throws instead of running the query in that case.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _total;
            _total = __updateAdapterOfNotesDocumentEntity.handle(entity);
            // Reached only if handle returned normally. If handle throws, for example on an OR
            // ABORT constraint failure, this line is skipped and endTransaction in finally rolls
            // the write back.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }


    // Updates every entity inside one transaction and returns the summed row count. For example,
    // three entities of which one has an _id absent from sdoc give 2. Because a constraint failure
    // throws partway through, one bad entity also undoes the rows already written earlier in the
    // same call. An empty list writes nothing and returns 0.
    @Override
    public int update(final List<NotesDocumentEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _total;
            // handleMultiple runs the same compiled UPDATE once per element in list order, adding
            // each affected-row count to the total.
            _total = __updateAdapterOfNotesDocumentEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Only stores the database and creates the statement holders. SQL text is supplied through
    // createQuery and compiled when a statement is first acquired, so constructing this object
    // reads and writes no tables.
    public NotesRestoreDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery and bind must stay in step. The SET list names 57 columns, placeholders 1 to
        // 57 take them in that order, and placeholder 58 is the WHERE key, so adding a column
        // means inserting its binding and renumbering everything after it.
        this.__updateAdapterOfNotesDocumentEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement with an exception,
                // undoing its own changes, and the surrounding transaction in update then rolls
                // back too. `_id` is also in the SET list, so it is rewritten with the same value
                // that is bound again for the WHERE clause.
                return "UPDATE OR ABORT `sdoc` SET `accountType` = ?,`accountName` = ?,`strippedContent` = ?,`serverTimestamp` = ?,`categoryserverTimestamp` = ?,`categoryisDirty` = ?,`noteName` = ?,`msSyncAccountId` = ?,`msSyncDocumentUuid` = ?,`msLastSyncTime` = ?,`_id` = ?,`UUID` = ?,`isDeleted` = ?,`isDirty` = ?,`title` = ?,`recommendedTitle` = ?,`content` = ?,`displayContent` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`vrUUID` = ?,`contentUUID` = ?,`firstContentType` = ?,`secondContentType` = ?,`strokeUUID` = ?,`strokeRatio` = ?,`categoryUUID` = ?,`filePath` = ?,`isFavorite` = ?,`isLock` = ?,`isSaving` = ?,`reminderTriggerTime` = ?,`reminderRequestCode` = ?,`recycle_bin_time_moved` = ?,`contentSecureVersion` = ?,`size` = ?,`displayTitle` = ?,`saveType` = ?,`firstOpendAt` = ?,`secondOpenedAt` = ?,`lastOpenedAt` = ?,`importedAt` = ?,`recommendedAt` = ?,`lastMappedAt` = ?,`mdeSpaceId` = ?,`mdeItemId` = ?,`mdeExtra` = ?,`mdeGroupId` = ?,`mdeOwnerId` = ?,`firstHandwritingHeight` = ?,`deleteRecommended` = ?,`absolutePath` = ?,`backgroundColor` = ?,`backgroundColorInverted` = ?,`lockAccountGuid` = ?,`corrupted` = ?,`pageMode` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesDocumentEntity value) {
                if (value.getAccountType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccountType());
                }
                if (value.getAccountName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAccountName());
                }
                // strippedContent is stored as a blob. The string goes through
                // NotesDataConverter.stringToByteArray, and whatever array comes back is bound,
                // with a null result written as SQL NULL. The read paths reverse this with
                // byteToString.
                final byte[] _tmp = NotesDataConverter.stringToByteArray(value.getStrippedContent());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, _tmp);
                }
                if (value.getServerTimestamp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getServerTimestamp());
                }
                if (value.getCategoryServerTimeStamp() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getCategoryServerTimeStamp());
                }
                stmt.bindLong(6, value.getCategoryIsDirty());
                if (value.getNoteName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNoteName());
                }
                if (value.getMsSyncAccountId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMsSyncAccountId());
                }
                if (value.getMsSyncDocumentUuid() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMsSyncDocumentUuid());
                }
                stmt.bindLong(10, value.getMsLastSyncTime());
                // Position 11 sets `_id` inside the SET list. The same id is bound a second time
                // at position 58 to select the row.
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getId());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUuid());
                }
                stmt.bindLong(13, value.getIsDeleted());
                stmt.bindLong(14, value.getIsDirty());
                if (value.getTitle() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getTitle());
                }
                if (value.getRecommendedTitle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRecommendedTitle());
                }
                // content gets the same string-to-blob conversion as strippedContent at position
                // 3.
                final byte[] _tmp_1 = NotesDataConverter.stringToByteArray(value.getContent());
                if (_tmp_1 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindBlob(17, _tmp_1);
                }
                // displayContent is already a byte array, so it is bound as-is without the
                // converter. displayTitle at position 37 is handled the same way.
                if (value.getDisplayContent() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindBlob(18, value.getDisplayContent());
                }
                // createdAt and lastModifiedAt are primitive longs, so this adapter always writes
                // a number to these columns and never NULL.
                stmt.bindLong(19, value.getCreatedAt());
                stmt.bindLong(20, value.getLastModifiedAt());
                if (value.getVrUuid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getVrUuid());
                }
                if (value.getContentUuid() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getContentUuid());
                }
                if (value.getFirstContentType() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getFirstContentType());
                }
                if (value.getSecondContentType() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, value.getSecondContentType());
                }
                if (value.getStrokeUuid() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getStrokeUuid());
                }
                // strokeRatio is a Float widened to double for binding. The read paths bring it
                // back with getFloat to match the entity's Float field.
                if (value.getStrokeRatio() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindDouble(26, value.getStrokeRatio());
                }
                if (value.getCategoryUuid() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getCategoryUuid());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getFilePath());
                }
                stmt.bindLong(29, value.getIsFavorite());
                stmt.bindLong(30, value.getIsLock());
                // The `isSaving` column is filled from getIsSavingByWhichPid. Because the column
                // and property names differ, a search for one name will not find the other.
                stmt.bindLong(31, value.getIsSavingByWhichPid());
                stmt.bindLong(32, value.getReminderTriggerTime());
                stmt.bindLong(33, value.getReminderRequestCode());
                stmt.bindLong(34, value.getRecycleBinTimeMoved());
                stmt.bindLong(35, value.getContentSecureVersion());
                stmt.bindLong(36, value.getSize());
                if (value.getDisplayTitle() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindBlob(37, value.getDisplayTitle());
                }
                stmt.bindLong(38, value.getSaveType());
                stmt.bindLong(39, value.getFirstOpendAt());
                stmt.bindLong(40, value.getSecondOpenedAt());
                stmt.bindLong(41, value.getLastOpenedAt());
                stmt.bindLong(42, value.getImportedAt());
                stmt.bindLong(43, value.getRecommendedAt());
                stmt.bindLong(44, value.getLastMappedAt());
                if (value.getMdeSpaceId() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getMdeSpaceId());
                }
                if (value.getMdeItemId() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getMdeItemId());
                }
                if (value.getMdeExtra() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getMdeExtra());
                }
                if (value.getMdeGroupId() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getMdeGroupId());
                }
                if (value.getMdeOwnerId() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getMdeOwnerId());
                }
                stmt.bindLong(50, value.getFirstHandwritingHeight());
                stmt.bindLong(51, value.getDeleteRecommended());
                if (value.getAbsolutePath() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getAbsolutePath());
                }
                stmt.bindLong(53, value.getBackgroundColor());
                stmt.bindLong(54, value.getBackgroundColorInverted());
                if (value.getLockAccountGuid() == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, value.getLockAccountGuid());
                }
                stmt.bindLong(56, value.getCorrupted());
                stmt.bindLong(57, value.getPageMode());
                // Same id as position 11. An entity with a null id binds NULL here, so the update
                // touches no row and counts 0.
                if (value.getId() == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindLong(58, value.getId());
                }
            }
        };
        this.__preparedStmtOfResetUncategorizedFolderParentUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches the folder by its literal UUID string. The same literal appears in
                // getDummyFolders and getUncategorizedFolderParentUuid, so changing it means
                // changing all three queries.
                final String _query = "UPDATE OR ABORT category_tree SET parentUUID = NULL WHERE UUID='uncategorized:///'";
                return _query;
            }
        };
        // Replaces displayContent on every sdoc row whose current value is longer than the bound
        // threshold. restoreDisplayContent binds the arguments and gives a worked example.
        this.__preparedStmtOfRestoreDisplayContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE OR ABORT sdoc SET displayContent=? WHERE LENGTH(displayContent) > ?";
                return _query;
            }
        };
    }

    // Reports that no type-converter classes have to be supplied to the database for this DAO. The
    // conversions used here are direct static calls to NotesDataConverter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Builds `DELETE ... WHERE UUID IN (?,?,...)` with one placeholder for each list element, so
    // the SQL is compiled fresh on every call. For ["a","b"] the text becomes `IN (?,?)`, with "a"
    // bound at 1 and "b" at 2. A null element binds NULL, which matches no row, and duplicate
    // UUIDs are harmless because IN only tests membership. An empty list gives `IN ()`, which
    // SQLite accepts and which deletes nothing.
    @Override
    public void deleteDummyNewFoldersInCategoryTree(final List<String> uuids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM category_tree WHERE UUID IN (");
        final int _inputSize = uuids.size();
        // Writes _inputSize question marks separated by commas, so the placeholder count always
        // equals the list size.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Prepares this one-off SQL text directly. Unlike the shared statements built in the
        // constructor, it is not kept for reuse.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholder indexes start at 1. The counter advances once for every element, null or
        // not, so positions stay aligned with the list.
        int _argIndex = 1;
        for (String _item : uuids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // All arguments are bound before the transaction opens and only the execution runs inside
        // it, so a failure leaves category_tree unchanged.
        __db.beginTransaction();
        try {
            // The deleted-row count is discarded, so callers learn nothing about UUIDs that had no
            // row.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Uses the same placeholder scheme as the category_tree delete but matches the `descendant`
    // column of category_tree_closure, removing every closure row that points down to the given
    // folders. The category_tree rows themselves are removed only by
    // deleteDummyNewFoldersInCategoryTree. The two deletes commit separately unless the caller
    // wraps both in one transaction.
    @Override
    public void deleteDummyNewFoldersInCategoryTreeClosure(final List<String> uuids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM category_tree_closure WHERE descendant IN (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : uuids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // As in the category_tree delete, binding happens before the transaction and only
        // executeUpdateDelete runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns live notes (isDeleted = 0) whose flag columns are out of range: isFavorite is
    // anything other than 0 or 1, or isLock is above 5 or below -2. For example, isFavorite = 2
    // qualifies, as does isLock = 6 or -3, while isFavorite = 1 with isLock = -2 does not. A NULL
    // in isFavorite or isLock makes that comparison unknown, so that test alone cannot select the
    // row. If nothing matches, the result is an empty list.
    @Override
    public List<NotesDocumentEntity> getCorruptNotes() {
        // The WHERE clause selects by value ranges only. The corrupted column is read into the
        // entity but plays no part in choosing rows.
        final String _sql = "SELECT `sdoc`.`accountType`, `sdoc`.`accountName`, `sdoc`.`strippedContent`, `sdoc`.`serverTimestamp`, `sdoc`.`categoryserverTimestamp`, `sdoc`.`categoryisDirty`, `sdoc`.`noteName`, `sdoc`.`msSyncAccountId`, `sdoc`.`msSyncDocumentUuid`, `sdoc`.`msLastSyncTime`, `sdoc`.`_id`, `sdoc`.`UUID`, `sdoc`.`isDeleted`, `sdoc`.`isDirty`, `sdoc`.`title`, `sdoc`.`recommendedTitle`, `sdoc`.`content`, `sdoc`.`displayContent`, `sdoc`.`createdAt`, `sdoc`.`lastModifiedAt`, `sdoc`.`vrUUID`, `sdoc`.`contentUUID`, `sdoc`.`firstContentType`, `sdoc`.`secondContentType`, `sdoc`.`strokeUUID`, `sdoc`.`strokeRatio`, `sdoc`.`categoryUUID`, `sdoc`.`filePath`, `sdoc`.`isFavorite`, `sdoc`.`isLock`, `sdoc`.`isSaving`, `sdoc`.`reminderTriggerTime`, `sdoc`.`reminderRequestCode`, `sdoc`.`recycle_bin_time_moved`, `sdoc`.`contentSecureVersion`, `sdoc`.`size`, `sdoc`.`displayTitle`, `sdoc`.`saveType`, `sdoc`.`firstOpendAt`, `sdoc`.`secondOpenedAt`, `sdoc`.`lastOpenedAt`, `sdoc`.`importedAt`, `sdoc`.`recommendedAt`, `sdoc`.`lastMappedAt`, `sdoc`.`mdeSpaceId`, `sdoc`.`mdeItemId`, `sdoc`.`mdeExtra`, `sdoc`.`mdeGroupId`, `sdoc`.`mdeOwnerId`, `sdoc`.`firstHandwritingHeight`, `sdoc`.`deleteRecommended`, `sdoc`.`absolutePath`, `sdoc`.`backgroundColor`, `sdoc`.`backgroundColorInverted`, `sdoc`.`lockAccountGuid`, `sdoc`.`corrupted`, `sdoc`.`pageMode` FROM sdoc WHERE isDeleted = 0 AND ( isFavorite NOT IN (0, 1) OR  isLock > 5 OR isLock < -2 ) ";
        // The query takes no bind arguments. The pooled query object is handed back through
        // release in finally, after the cursor has been closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory, and null means no cancellation
        // signal, so the cursor stays tied to the database until it is closed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are fixed constants that follow the SELECT list order rather than
            // being looked up by name. Reordering, adding or removing a column in the SQL means
            // renumbering these constants.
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
            // Sized to the cursor's row count so the list does not have to grow while it is
            // filled.
            final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
            // The cursor starts before the first row, so this loop visits each row once and stops
            // when moveToNext returns false.
            while (_cursor.moveToNext()) {
                final NotesDocumentEntity _item;
                _item = new NotesDocumentEntity();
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
                final byte[] _tmpStrippedContent;
                if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
                    _tmpStrippedContent = null;
                } else {
                    _tmpStrippedContent = _cursor.getBlob(_cursorIndexOfStrippedContent);
                }
                // The blob columns strippedContent and content are turned back into strings
                // through NotesDataConverter.byteToString, mirroring the stringToByteArray call
                // used when binding.
                _item.setStrippedContent(NotesDataConverter.byteToString(_tmpStrippedContent));
                // For boxed Long fields, the isNull check is what keeps NULL distinct from a
                // number, since getLong returns a primitive and cannot return null.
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
                // Primitive columns such as categoryisDirty are read without a null check. The
                // setter receives whatever getInt returns for the stored value.
                _item.setCategoryIsDirty(_cursor.getInt(_cursorIndexOfCategoryIsDirty));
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
                _item.setMsLastSyncTime(_cursor.getLong(_cursorIndexOfMsLastSyncTime));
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
                _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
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
                final byte[] _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                }
                _item.setContent(NotesDataConverter.byteToString(_tmpContent));
                final byte[] _tmpDisplayContent;
                if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                    _tmpDisplayContent = null;
                } else {
                    _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                }
                // displayContent stays a raw byte array with no conversion, matching how it is
                // bound on update.
                _item.setDisplayContent(_tmpDisplayContent);
                _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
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
                _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                // The `isSaving` column at index 30 fills the isSavingByWhichPid property, the
                // reverse of the mapping used when binding.
                _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSavingByWhichPid));
                _item.setReminderTriggerTime(_cursor.getLong(_cursorIndexOfReminderTriggerTime));
                _item.setReminderRequestCode(_cursor.getInt(_cursorIndexOfReminderRequestCode));
                _item.setRecycleBinTimeMoved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                final byte[] _tmpDisplayTitle;
                if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                    _tmpDisplayTitle = null;
                } else {
                    _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                }
                _item.setDisplayTitle(_tmpDisplayTitle);
                _item.setSaveType(_cursor.getInt(_cursorIndexOfSaveType));
                _item.setFirstOpendAt(_cursor.getLong(_cursorIndexOfFirstOpendAt));
                _item.setSecondOpenedAt(_cursor.getLong(_cursorIndexOfSecondOpenedAt));
                _item.setLastOpenedAt(_cursor.getLong(_cursorIndexOfLastOpenedAt));
                _item.setImportedAt(_cursor.getLong(_cursorIndexOfImportedAt));
                _item.setRecommendedAt(_cursor.getLong(_cursorIndexOfRecommendedAt));
                _item.setLastMappedAt(_cursor.getLong(_cursorIndexOfLastMappedAt));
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
                _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                final String _tmpAbsolutePath;
                if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                    _tmpAbsolutePath = null;
                } else {
                    _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                }
                _item.setAbsolutePath(_tmpAbsolutePath);
                _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                final String _tmpLockAccountGuid;
                if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                    _tmpLockAccountGuid = null;
                } else {
                    _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                }
                _item.setLockAccountGuid(_tmpLockAccountGuid);
                _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                // Rows are appended in cursor order. The query has no ORDER BY, so that order is
                // whatever SQLite returns.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled statement is released, and this finally block
            // runs on both normal return and exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getDummyFolders() {
        // The unqualified isDeleted belongs to category_tree, because it sits in the outer query
        // rather than inside either subquery.
        final String _sql = "SELECT UUID FROM category_tree WHERE parentUUID = 'uncategorized:///' AND UUID NOT IN (SELECT ancestor FROM category_tree_closure WHERE depth > 0) AND UUID NOT IN (SELECT categoryUUID FROM sdoc) AND isDeleted = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // A NULL UUID is kept as a null element rather than skipped. The delete methods
                // bind such an element as NULL.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NotesDocumentEntity> getSdocXInOldFolder() {
        // Each column is aliased to its own name, but values are still read by fixed position, as
        // the index constants below show.
        final String _sql = "SELECT `sdoc`.`accountType` AS `accountType`, `sdoc`.`accountName` AS `accountName`, `sdoc`.`strippedContent` AS `strippedContent`, `sdoc`.`serverTimestamp` AS `serverTimestamp`, `sdoc`.`categoryserverTimestamp` AS `categoryserverTimestamp`, `sdoc`.`categoryisDirty` AS `categoryisDirty`, `sdoc`.`noteName` AS `noteName`, `sdoc`.`msSyncAccountId` AS `msSyncAccountId`, `sdoc`.`msSyncDocumentUuid` AS `msSyncDocumentUuid`, `sdoc`.`msLastSyncTime` AS `msLastSyncTime`, `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, `sdoc`.`title` AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, `sdoc`.`content` AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE sdoc.categoryUUID IN (SELECT category_tree.UUID FROM category_tree WHERE category_tree.parentUUID = 'old:///') AND sdoc.filePath LIKE '%.sdocx'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesDocumentEntity _item;
                // Here every nullable value is read into a temporary before the entity is created.
                // The resulting entity is filled the same way as in getCorruptNotes.
                final String _tmpAccountType;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccountType = null;
                } else {
                    _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpAccountName;
                if (_cursor.isNull(_cursorIndexOfAccountName)) {
                    _tmpAccountName = null;
                } else {
                    _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                }
                final byte[] _tmpStrippedContent;
                if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
                    _tmpStrippedContent = null;
                } else {
                    _tmpStrippedContent = _cursor.getBlob(_cursorIndexOfStrippedContent);
                }
                final Long _tmpServerTimestamp;
                if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                    _tmpServerTimestamp = null;
                } else {
                    _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
                }
                final Long _tmpCategoryServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
                    _tmpCategoryServerTimeStamp = null;
                } else {
                    _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
                }
                final String _tmpNoteName;
                if (_cursor.isNull(_cursorIndexOfNoteName)) {
                    _tmpNoteName = null;
                } else {
                    _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
                }
                final String _tmpMsSyncAccountId;
                if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
                    _tmpMsSyncAccountId = null;
                } else {
                    _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
                }
                final String _tmpMsSyncDocumentUuid;
                if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
                    _tmpMsSyncDocumentUuid = null;
                } else {
                    _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
                }
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpRecommendedTitle;
                if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                    _tmpRecommendedTitle = null;
                } else {
                    _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                }
                final byte[] _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                }
                final byte[] _tmpDisplayContent;
                if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                    _tmpDisplayContent = null;
                } else {
                    _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                }
                final String _tmpVrUuid;
                if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                    _tmpVrUuid = null;
                } else {
                    _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                }
                final String _tmpContentUuid;
                if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                    _tmpContentUuid = null;
                } else {
                    _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                }
                final Integer _tmpFirstContentType;
                if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                    _tmpFirstContentType = null;
                } else {
                    _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                }
                final Integer _tmpSecondContentType;
                if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                    _tmpSecondContentType = null;
                } else {
                    _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                }
                final String _tmpStrokeUuid;
                if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                    _tmpStrokeUuid = null;
                } else {
                    _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                }
                final Float _tmpStrokeRatio;
                if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                    _tmpStrokeRatio = null;
                } else {
                    _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                }
                final String _tmpCategoryUuid;
                if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                    _tmpCategoryUuid = null;
                } else {
                    _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final byte[] _tmpDisplayTitle;
                if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                    _tmpDisplayTitle = null;
                } else {
                    _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                }
                final String _tmpMdeSpaceId;
                if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                    _tmpMdeSpaceId = null;
                } else {
                    _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                }
                final String _tmpMdeItemId;
                if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                    _tmpMdeItemId = null;
                } else {
                    _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                }
                final String _tmpMdeExtra;
                if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                    _tmpMdeExtra = null;
                } else {
                    _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                }
                final String _tmpMdeGroupId;
                if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                    _tmpMdeGroupId = null;
                } else {
                    _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                }
                final String _tmpMdeOwnerId;
                if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                    _tmpMdeOwnerId = null;
                } else {
                    _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                }
                final String _tmpAbsolutePath;
                if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                    _tmpAbsolutePath = null;
                } else {
                    _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                }
                final String _tmpLockAccountGuid;
                if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                    _tmpLockAccountGuid = null;
                } else {
                    _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                }
                // Created only after all nullable columns have been read. Primitive columns are
                // still read from the cursor inside the setter calls that follow.
                _item = new NotesDocumentEntity();
                _item.setAccountType(_tmpAccountType);
                _item.setAccountName(_tmpAccountName);
                // Uses the same blob-to-string conversion as getCorruptNotes for strippedContent
                // and, below, content.
                _item.setStrippedContent(NotesDataConverter.byteToString(_tmpStrippedContent));
                _item.setServerTimestamp(_tmpServerTimestamp);
                _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
                _item.setCategoryIsDirty(_cursor.getInt(_cursorIndexOfCategoryIsDirty));
                _item.setNoteName(_tmpNoteName);
                _item.setMsSyncAccountId(_tmpMsSyncAccountId);
                _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
                _item.setMsLastSyncTime(_cursor.getLong(_cursorIndexOfMsLastSyncTime));
                _item.setId(_tmpId);
                _item.setUuid(_tmpUuid);
                _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                _item.setTitle(_tmpTitle);
                _item.setRecommendedTitle(_tmpRecommendedTitle);
                _item.setContent(NotesDataConverter.byteToString(_tmpContent));
                _item.setDisplayContent(_tmpDisplayContent);
                _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                _item.setVrUuid(_tmpVrUuid);
                _item.setContentUuid(_tmpContentUuid);
                _item.setFirstContentType(_tmpFirstContentType);
                _item.setSecondContentType(_tmpSecondContentType);
                _item.setStrokeUuid(_tmpStrokeUuid);
                _item.setStrokeRatio(_tmpStrokeRatio);
                _item.setCategoryUuid(_tmpCategoryUuid);
                _item.setFilePath(_tmpFilePath);
                _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSavingByWhichPid));
                _item.setReminderTriggerTime(_cursor.getLong(_cursorIndexOfReminderTriggerTime));
                _item.setReminderRequestCode(_cursor.getInt(_cursorIndexOfReminderRequestCode));
                _item.setRecycleBinTimeMoved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                _item.setDisplayTitle(_tmpDisplayTitle);
                _item.setSaveType(_cursor.getInt(_cursorIndexOfSaveType));
                _item.setFirstOpendAt(_cursor.getLong(_cursorIndexOfFirstOpendAt));
                _item.setSecondOpenedAt(_cursor.getLong(_cursorIndexOfSecondOpenedAt));
                _item.setLastOpenedAt(_cursor.getLong(_cursorIndexOfLastOpenedAt));
                _item.setImportedAt(_cursor.getLong(_cursorIndexOfImportedAt));
                _item.setRecommendedAt(_cursor.getLong(_cursorIndexOfRecommendedAt));
                _item.setLastMappedAt(_cursor.getLong(_cursorIndexOfLastMappedAt));
                _item.setMdeSpaceId(_tmpMdeSpaceId);
                _item.setMdeItemId(_tmpMdeItemId);
                _item.setMdeExtra(_tmpMdeExtra);
                _item.setMdeGroupId(_tmpMdeGroupId);
                _item.setMdeOwnerId(_tmpMdeOwnerId);
                _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                _item.setAbsolutePath(_tmpAbsolutePath);
                _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                _item.setLockAccountGuid(_tmpLockAccountGuid);
                _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                _result.add(_item);
            }
            // An empty list when no note matches; the cursor and statement are still cleaned up in
            // finally.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getUncategorizedFolderParentUuid() {
        final String _sql = "SELECT parentUUID FROM category_tree WHERE UUID='uncategorized:///'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // moveToFirst returns false on an empty result, which is the missing-row case.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the superclass body inside one transaction. If the body completes, every statement it
    // issues commits together; if it throws, setTransactionSuccessful is skipped and
    // endTransaction rolls all of it back. Write methods of this class called from within it open
    // nested transactions that join this outer one.
    @Override
    public void repairUncategorizedFolder() {
        __db.beginTransaction();
        try {
            super.repairUncategorizedFolder();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void resetUncategorizedFolderParentUuid() {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It must come back through release, or
        // later calls compile a fresh copy instead of reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetUncategorizedFolderParentUuid.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, so the statement is handed back only once the
            // transaction has closed, on success or failure.
            __preparedStmtOfResetUncategorizedFolderParentUuid.release(_stmt);
        }
    }

    // Sets displayContent to content on every sdoc row whose current displayContent is longer than
    // length, across all notes and regardless of isDeleted. SQLite's LENGTH counts bytes for a
    // blob and characters for text, so with length = 1024 a 2000-byte blob is replaced and a
    // 1024-byte one is kept. Rows with NULL displayContent never match because LENGTH(NULL) is
    // NULL. Passing null for content writes NULL into the matched rows.
    @Override
    public void restoreDisplayContent(final byte[] content, final int length) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreDisplayContent.acquire();
        int _argIndex = 1;
        if (content == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, content);
        }
        // Arguments follow the placeholder order in the SQL: the SET value first, then the length
        // threshold, which is widened from int to long.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, length);
        // Both arguments are bound before the transaction opens. The statement is still released
        // in finally even if execution throws.
        __db.beginTransaction();
        try {
            // The row count is discarded, so callers cannot learn how many notes were changed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRestoreDisplayContent.release(_stmt);
        }
    }
}
