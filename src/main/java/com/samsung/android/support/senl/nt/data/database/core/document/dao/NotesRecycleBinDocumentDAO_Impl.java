/*
 * Reads and maintains rows of sdoc and category_tree that carry a given isDeleted value, through
 * the RoomDatabase handed to the constructor. The two backfill writes go through reusable shared
 * statements. Each is bound, run in its own transaction and released in a finally block. The fixed
 * list and count reads bind a pooled RoomSQLiteQuery, map cursor rows onto NotesDocumentEntity,
 * MainListEntry or plain values, and close the cursor before releasing the query. The LiveData
 * variants hand a mapping callback to the invalidation tracker, which reruns it after sdoc
 * changes, and two methods only wrap superclass logic in a transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract DAO methods against one RoomDatabase. The only per-instance state is
 * that database and the two shared statements built in the constructor. Every query object and
 * cursor is created inside a call, and the one-shot methods close or release them before
 * returning, so no cursor outlives a call. The unchecked and deprecation warnings are silenced for
 * the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesRecycleBinDocumentDAO_Impl extends NotesRecycleBinDocumentDAO {
    // Every method goes through this database: it opens and ends transactions, runs the queries
    // and owns the invalidation tracker that drives the LiveData methods. It is set once in the
    // constructor and never reassigned.
    private final RoomDatabase db;

    // Shared statement behind correctDocumentRecycleBinTime. Its SQL updates sdoc.
    // acquire and release must pair up on every path so the cached statement can be handed out
    // again.
    private final SharedSQLiteStatement __preparedStmtOfCorrectDocumentRecycleBinTime;

    // Shared statement behind correctFolderRecycleBinTime. Its SQL updates category_tree, so a
    // change to a table's backfill rule belongs in the statement whose SQL names that table.
    private final SharedSQLiteStatement __preparedStmtOfCorrectFolderRecycleBinTime;

    // Only wires up state; no SQL runs here. Each SharedSQLiteStatement keeps its createQuery text
    // and compiles it against __db on first acquire. After that it reuses the compiled statement
    // while no other caller holds it, and a concurrent acquire gets a fresh one. So an error in
    // either UPDATE surfaces on the first correct* call, not when the DAO is constructed.
    public NotesRecycleBinDocumentDAO_Impl(final RoomDatabase __db) {
        this.db = __db;
        // Each anonymous subclass supplies only the SQL text. Acquiring, releasing and reusing the
        // compiled statement all come from SharedSQLiteStatement, bound to the same __db.
        this.__preparedStmtOfCorrectDocumentRecycleBinTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Backfills the moved-to-bin time only for sdoc rows with isDeleted=2
                // whose recycle_bin_time_moved is still 0. The recycle_bin_time_moved=0 guard
                // makes a repeat call change nothing. For example, a first run with
                // currentTime=1700 sets the matched rows to 1700, so a second run with
                // currentTime=1800 matches none and returns 0. Passing currentTime=0 leaves the
                // rows matchable again. isDirty=1 and serverTimestamp are set on exactly the rows
                // whose time changed. OR ABORT undoes this statement's changes and throws if a
                // constraint fails.
                final String _query = "UPDATE OR ABORT sdoc SET recycle_bin_time_moved=? , isDirty=1 , serverTimestamp=? WHERE isDeleted=2 AND recycle_bin_time_moved=0";
                return _query;
            }
        };
        this.__preparedStmtOfCorrectFolderRecycleBinTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This is the same rule as the sdoc statement above, applied to category_tree:
                // only rows with isDeleted=2 and recycle_bin_time_moved=0 change. Both statements
                // must keep the same guard if both tables are to be backfilled alike.
                final String _query = "UPDATE OR ABORT category_tree SET recycle_bin_time_moved=? , isDirty=1 , serverTimestamp=? WHERE isDeleted=2 AND recycle_bin_time_moved=0";
                return _query;
            }
        };
    }

    // Runs the sdoc backfill and returns how many rows it changed. 0 means no row with
    // isDeleted=2 still had recycle_bin_time_moved=0. currentTime goes to recycle_bin_time_moved
    // and timestamp goes to serverTimestamp.
    @Override
    public int correctDocumentRecycleBinTime(final long currentTime, final long timestamp) {
        // Room throws IllegalStateException here when no transaction is open on this thread but
        // the thread carries the id of a suspending transaction. That happens when a blocking call
        // is made from a coroutine context inherited from such a transaction, and the check keeps
        // this write from running outside it.
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before any binding and must come back through release in the
        // finally block below. Binding into it after release would write into a statement that
        // another caller may already hold.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfCorrectDocumentRecycleBinTime.acquire();
        int _argIndex = 1;
        // Index 1 is the first ? in the SET clause and index 2 is the second. Swapping the two
        // bindLong calls would raise no error, because both values are longs. It would simply
        // write timestamp into recycle_bin_time_moved and currentTime into serverTimestamp.
        _stmt.bindLong(_argIndex, currentTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        // The transaction opens only after binding, so a failed bind leaves no transaction open.
        // If the caller is already inside a transaction on this thread, this one nests into it,
        // and the changes are committed only when the outermost transaction ends successfully.
        this.db.beginTransaction();
        try {
            // If a constraint fails, OR ABORT makes this call throw. The next line is then
            // skipped, and endTransaction in the finally block ends the transaction without
            // success, which rolls it back.
            final int _result = _stmt.executeUpdateDelete();
            // Success is marked only after the update has returned its count. The count is handed
            // back as the result, but the commit itself happens in endTransaction in the finally
            // block.
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction runs before release, so the statement goes back for reuse only after
            // the transaction is over. On a normal, non-nested return this is the commit. Room's
            // invalidation tracker then sees the sdoc change and reruns active LiveData callbacks
            // that watch sdoc, such as the one built in getAll_LiveData.
            this.db.endTransaction();
            this.__preparedStmtOfCorrectDocumentRecycleBinTime.release(_stmt);
        }
    }

    // Runs the category_tree backfill. Its contract, argument order and transaction handling match
    // correctDocumentRecycleBinTime, and it returns the count of category_tree rows changed.
    @Override
    public int correctFolderRecycleBinTime(final long currentTime, final long timestamp) {
        this.db.assertNotSuspendingTransaction();
        // Uses the category_tree statement; the acquire, bind, transaction and release steps
        // mirror correctDocumentRecycleBinTime line for line, so a change to one sequence needs
        // the same change in the other.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfCorrectFolderRecycleBinTime.acquire();
        int _argIndex = 1;
        // Same two-slot binding as the sdoc method: currentTime fills the first ? and timestamp
        // the second, in SET-clause order.
        _stmt.bindLong(_argIndex, currentTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        this.db.beginTransaction();
        try {
            // The count is for category_tree rows only. A constraint failure throws out of this
            // line before setTransactionSuccessful, so the finally block ends the transaction
            // without success and it rolls back.
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            // The table written here is category_tree, and both LiveData methods in this class
            // watch only sdoc. So this write alone does not rerun their callbacks.
            this.db.endTransaction();
            this.__preparedStmtOfCorrectFolderRecycleBinTime.release(_stmt);
        }
    }

    // Runs the superclass's correctRecycleBinTime inside one transaction and passes its result
    // through unchanged. Room transactions nest, so writes the superclass makes through this
    // database, including calls to transactional methods of this class, join this transaction.
    // Nothing is committed until this method's endTransaction. If any nested level ends without
    // marking success, the whole transaction rolls back.
    @Override
    public int correctRecycleBinTime(final long currentTime, final long timestamp) {
        // Opened before delegating, so everything the superclass does through this database
        // commits or rolls back as one unit.
        this.db.beginTransaction();
        try {
            // If the superclass call throws, setTransactionSuccessful is skipped and the finally
            // block rolls back every change made since beginTransaction. Unlike the two direct
            // correct* methods, this one makes no assertNotSuspendingTransaction check before it
            // starts.
            final int _result = super.correctRecycleBinTime(currentTime, timestamp);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both the normal and the exceptional path. On a normal, non-nested return
            // this is where the commit happens.
            this.db.endTransaction();
        }
    }

    // Returns full NotesDocumentEntity rows from sdoc whose isDeleted equals the argument and
    // whose mdeSpaceId equals the '' literal. A row with NULL mdeSpaceId fails that equality test
    // and is left out. No match gives an empty list, never null. Unlike the MainListEntry queries,
    // it selects sdoc.* and finds each column by name.
    @Override
    public List<NotesDocumentEntity> getAll(final int isDeleted, final boolean orderByCreatedAtDESC) {
        // The flag only picks the direction; the sort key is always lastModifiedAt. Each CASE
        // yields NULL unless its test holds, and a key that is NULL on every row has no effect on
        // order. With true (bound as 1), rows modified at 100, 300 and 200 come back as 300, 200,
        // 100. With false (bound as 0) they come back as 100, 200, 300. Rows with equal
        // lastModifiedAt have no defined relative order.
        final String _sql = "SELECT `sdoc`.* FROM sdoc WHERE isDeleted=? AND mdeSpaceId='' ORDER BY CASE WHEN ?=1 THEN lastModifiedAt END DESC, CASE WHEN ?=0 THEN lastModifiedAt END ASC";
        // Takes a pooled query object sized for three parameters. It goes back to the pool in the
        // finally block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDeleted);
        _argIndex = 2;
        // The flag is converted to 1 or 0 once and then bound to both placeholders 2 and 3. Each ?
        // in the ORDER BY is its own parameter, so the same value has to fill both.
        final int _tmp = orderByCreatedAtDESC ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, _tmp);
        // Checked before querying, as in the write methods, so this blocking read does not run
        // from a context inherited from a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        // Runs the query directly on the database with no cursor copy and no cancellation signal.
        // Room refuses this call on the main thread unless the database was built to allow
        // main-thread queries.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Every column index is resolved once, before the row loop. getColumnIndexOrThrow
            // throws IllegalArgumentException for any name missing from sdoc.*. So a column
            // renamed or dropped in the table makes the whole call fail before any entity is
            // built, instead of leaving a field unset.
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
            final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
            final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
            final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
            final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
            final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
            final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
            final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
            final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
            final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
            final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
            final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
            final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
            final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
            final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
            // The column named isSaving feeds setIsSavingByWhichPid. The column name and the
            // setter name differ, so a search for either name alone will miss the other.
            final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
            final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
            final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
            final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
            final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
            final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
            final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
            final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
            final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
            final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
            final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
            final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
            final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
            final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
            final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
            final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
            final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
            final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
            final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
            final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
            final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
            final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
            // The list is presized to the cursor's row count; zero rows give an empty list.
            final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesDocumentEntity _item;
                // A fresh entity for each row, filled through setters. No value from one row
                // carries over to the next.
                _item = new NotesDocumentEntity();
                final String _tmpAccountType;
                // Nullable columns follow one pattern: an isNull check, then the typed getter. For
                // String and byte[] fields this keeps NULL as null. For the boxed Long, Integer
                // and Float fields further down, the check is what keeps a stored NULL from
                // turning into 0.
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
                final byte[] _tmpEncStrippedContent;
                if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
                    _tmpEncStrippedContent = null;
                } else {
                    _tmpEncStrippedContent = _cursor.getBlob(_cursorIndexOfStrippedContent);
                }
                // strippedContent is stored as a blob and turned into a String by
                // NotesDataConverter.byteToString. The converter is handed null when the column is
                // NULL, so what the entity holds in that case depends on the converter.
                final String _tmpStrippedContent = NotesDataConverter.byteToString(_tmpEncStrippedContent);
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
                // Columns mapped to primitive fields, such as categoryisDirty, skip the isNull
                // check. An Android cursor reads SQL NULL as 0 for getInt and getLong, so a NULL
                // here becomes 0 and cannot be told apart from a stored 0.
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
                final long _tmpMsLastSyncTime;
                _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
                _item.setMsLastSyncTime(_tmpMsLastSyncTime);
                // _id is read into a boxed Long, so a NULL _id reaches setId as null rather than
                // 0.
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
                final byte[] _tmpEncContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpEncContent = null;
                } else {
                    _tmpEncContent = _cursor.getBlob(_cursorIndexOfContent);
                }
                // content goes through the same byteToString conversion as strippedContent, so
                // both text fields reach the entity as Strings.
                final String _tmpContent = NotesDataConverter.byteToString(_tmpEncContent);
                _item.setContent(_tmpContent);
                // displayContent, unlike content, goes to the entity as the raw byte array, with
                // no conversion.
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
                // strokeRatio is read with getFloat into a boxed Float, so a NULL stays null
                // instead of becoming 0.0.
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
                final int _tmpIsSavingByWhichPid;
                _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
                _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
                final long _tmpReminderTriggerTime;
                _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
                _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                final int _tmpReminderRequestCode;
                _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
                _item.setReminderRequestCode(_tmpReminderRequestCode);
                // This is the column the two correct* statements fill. A row that the backfill has
                // not yet matched reads 0 here, which is the same value those statements match on.
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final int _tmpContentSecureVersion;
                _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
                _item.setContentSecureVersion(_tmpContentSecureVersion);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                // displayTitle, like displayContent, is stored on the entity as raw bytes.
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
                // The WHERE clause requires mdeSpaceId='', so every entity this method returns
                // gets that same value here, never null.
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
                _result.add(_item);
            }
            // One entity for each matched row, in the order set by the ORDER BY above.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both normal return and
            // exception. After release the query object may be handed to another caller, so
            // nothing here may touch it again.
            _cursor.close();
            _statement.release();
        }
    }

    // Lists the filePath of every sdoc row with the given isDeleted and mdeSpaceId=''. A NULL
    // filePath appears as a null element, and duplicate paths are kept. There is no ORDER BY, so
    // the element order is whatever SQLite returns.
    @Override
    public List<String> getAllFilePathsInRecycleBin(final int isDeleted) {
        final String _sql = "SELECT sdoc.filePath FROM sdoc WHERE isDeleted=? AND mdeSpaceId=''";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDeleted);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Column 0 is filePath, the only column selected.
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

    // Builds and binds the query once, then returns a LiveData whose callback reruns that same
    // bound query. Nothing is read until the LiveData has an active observer. Each emitted list
    // has the same columns, filter and order as the result of getAll_MainListRecycleBin.
    @Override
    public LiveData<List<MainListEntry>> getAll_LiveData(final int isDeleted,
            final boolean orderByCreatedAtDESC) {
        // Lists 47 columns explicitly, in the order the callback reads them by position 0 to 46.
        // title and content are each cut by substr to their first 300 characters, or first 300
        // bytes when the stored value is a blob. Adding, removing or reordering a column here
        // means shifting every positional read below.
        final String _sql = "SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE isDeleted=? AND mdeSpaceId='' ORDER BY CASE WHEN ?=1 THEN lastModifiedAt END DESC, CASE WHEN ?=0 THEN lastModifiedAt END ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDeleted);
        _argIndex = 2;
        // Binding happens only here. Every later rerun of the callback uses these same three
        // values, so a different isDeleted value or sort direction needs a new LiveData.
        final int _tmp = orderByCreatedAtDESC ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, _tmp);
        // Registers for invalidations of sdoc only, so writes to other tables, including the
        // category_tree backfill, do not rerun the callback. The false argument means the callback
        // is not wrapped in a transaction. Room runs the callback off the calling thread when the
        // LiveData becomes active, and again after each sdoc change while it stays active.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"sdoc"}, false, new Callable<List<MainListEntry>>() {
            @Override
            public List<MainListEntry> call() throws Exception {
                // No assertNotSuspendingTransaction here. The callback runs on Room's query
                // executor, not on the thread that called getAll_LiveData.
                final Cursor _cursor = DBUtil.query(NotesRecycleBinDocumentDAO_Impl.this.db, _statement, false, null);
                try {
                    // Each run builds a new list sized to that run's row count, so a list already
                    // delivered to observers is never changed by a later run.
                    final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MainListEntry _item;
                        _item = new MainListEntry();
                        final Long _tmpId;
                        // Reads go by fixed position instead of looked-up names: 0 is _id, 1 is
                        // UUID, 2 is isDeleted, and so on in SELECT order. A NULL in column 0
                        // reaches setId as null.
                        if (_cursor.isNull(0)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(0);
                        }
                        _item.setId(_tmpId);
                        final String _tmpUuid;
                        if (_cursor.isNull(1)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(1);
                        }
                        _item.setUuid(_tmpUuid);
                        final int _tmpIsDeleted;
                        _tmpIsDeleted = _cursor.getInt(2);
                        _item.setIsDeleted(_tmpIsDeleted);
                        final int _tmpIsDirty;
                        _tmpIsDirty = _cursor.getInt(3);
                        _item.setIsDirty(_tmpIsDirty);
                        final String _tmpTitle;
                        if (_cursor.isNull(4)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(4);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpRecommendedTitle;
                        if (_cursor.isNull(5)) {
                            _tmpRecommendedTitle = null;
                        } else {
                            _tmpRecommendedTitle = _cursor.getString(5);
                        }
                        _item.setRecommendedTitle(_tmpRecommendedTitle);
                        final byte[] _tmpEncContent;
                        if (_cursor.isNull(6)) {
                            _tmpEncContent = null;
                        } else {
                            _tmpEncContent = _cursor.getBlob(6);
                        }
                        // The value reaching byteToString here has already been cut to at most 300
                        // by substr. The converter sees only that shortened value, not the full
                        // stored content.
                        final String _tmpContent = NotesDataConverter.byteToString(_tmpEncContent);
                        _item.setContent(_tmpContent);
                        final byte[] _tmpDisplayContent;
                        if (_cursor.isNull(7)) {
                            _tmpDisplayContent = null;
                        } else {
                            _tmpDisplayContent = _cursor.getBlob(7);
                        }
                        _item.setDisplayContent(_tmpDisplayContent);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(8);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final long _tmpLastModifiedAt;
                        _tmpLastModifiedAt = _cursor.getLong(9);
                        _item.setLastModifiedAt(_tmpLastModifiedAt);
                        final String _tmpVrUuid;
                        if (_cursor.isNull(10)) {
                            _tmpVrUuid = null;
                        } else {
                            _tmpVrUuid = _cursor.getString(10);
                        }
                        _item.setVrUuid(_tmpVrUuid);
                        final String _tmpContentUuid;
                        if (_cursor.isNull(11)) {
                            _tmpContentUuid = null;
                        } else {
                            _tmpContentUuid = _cursor.getString(11);
                        }
                        _item.setContentUuid(_tmpContentUuid);
                        final Integer _tmpFirstContentType;
                        if (_cursor.isNull(12)) {
                            _tmpFirstContentType = null;
                        } else {
                            _tmpFirstContentType = _cursor.getInt(12);
                        }
                        _item.setFirstContentType(_tmpFirstContentType);
                        final Integer _tmpSecondContentType;
                        if (_cursor.isNull(13)) {
                            _tmpSecondContentType = null;
                        } else {
                            _tmpSecondContentType = _cursor.getInt(13);
                        }
                        _item.setSecondContentType(_tmpSecondContentType);
                        final String _tmpStrokeUuid;
                        if (_cursor.isNull(14)) {
                            _tmpStrokeUuid = null;
                        } else {
                            _tmpStrokeUuid = _cursor.getString(14);
                        }
                        _item.setStrokeUuid(_tmpStrokeUuid);
                        final Float _tmpStrokeRatio;
                        if (_cursor.isNull(15)) {
                            _tmpStrokeRatio = null;
                        } else {
                            _tmpStrokeRatio = _cursor.getFloat(15);
                        }
                        _item.setStrokeRatio(_tmpStrokeRatio);
                        final String _tmpCategoryUuid;
                        if (_cursor.isNull(16)) {
                            _tmpCategoryUuid = null;
                        } else {
                            _tmpCategoryUuid = _cursor.getString(16);
                        }
                        _item.setCategoryUuid(_tmpCategoryUuid);
                        final String _tmpFilePath;
                        if (_cursor.isNull(17)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(17);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final int _tmpIsFavorite;
                        _tmpIsFavorite = _cursor.getInt(18);
                        _item.setIsFavorite(_tmpIsFavorite);
                        final int _tmpIsLock;
                        _tmpIsLock = _cursor.getInt(19);
                        _item.setIsLock(_tmpIsLock);
                        final int _tmpIsSavingByWhichPid;
                        _tmpIsSavingByWhichPid = _cursor.getInt(20);
                        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
                        final long _tmpReminderTriggerTime;
                        _tmpReminderTriggerTime = _cursor.getLong(21);
                        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                        final int _tmpReminderRequestCode;
                        _tmpReminderRequestCode = _cursor.getInt(22);
                        _item.setReminderRequestCode(_tmpReminderRequestCode);
                        final long _tmpRecycleBinTimeMoved;
                        // Position 23 is recycle_bin_time_moved. Counting from _id at position 0,
                        // it is the 24th column in the SELECT list.
                        _tmpRecycleBinTimeMoved = _cursor.getLong(23);
                        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                        final int _tmpContentSecureVersion;
                        _tmpContentSecureVersion = _cursor.getInt(24);
                        _item.setContentSecureVersion(_tmpContentSecureVersion);
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(25);
                        _item.setSize(_tmpSize);
                        final byte[] _tmpDisplayTitle;
                        if (_cursor.isNull(26)) {
                            _tmpDisplayTitle = null;
                        } else {
                            _tmpDisplayTitle = _cursor.getBlob(26);
                        }
                        _item.setDisplayTitle(_tmpDisplayTitle);
                        final int _tmpSaveType;
                        _tmpSaveType = _cursor.getInt(27);
                        _item.setSaveType(_tmpSaveType);
                        final long _tmpFirstOpendAt;
                        _tmpFirstOpendAt = _cursor.getLong(28);
                        _item.setFirstOpendAt(_tmpFirstOpendAt);
                        final long _tmpSecondOpenedAt;
                        _tmpSecondOpenedAt = _cursor.getLong(29);
                        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
                        final long _tmpLastOpenedAt;
                        _tmpLastOpenedAt = _cursor.getLong(30);
                        _item.setLastOpenedAt(_tmpLastOpenedAt);
                        final long _tmpImportedAt;
                        _tmpImportedAt = _cursor.getLong(31);
                        _item.setImportedAt(_tmpImportedAt);
                        final long _tmpRecommendedAt;
                        _tmpRecommendedAt = _cursor.getLong(32);
                        _item.setRecommendedAt(_tmpRecommendedAt);
                        final long _tmpLastMappedAt;
                        _tmpLastMappedAt = _cursor.getLong(33);
                        _item.setLastMappedAt(_tmpLastMappedAt);
                        final String _tmpMdeSpaceId;
                        // Position 34 is mdeSpaceId. Because of the WHERE clause, it always holds
                        // the '' value in these rows.
                        if (_cursor.isNull(34)) {
                            _tmpMdeSpaceId = null;
                        } else {
                            _tmpMdeSpaceId = _cursor.getString(34);
                        }
                        _item.setMdeSpaceId(_tmpMdeSpaceId);
                        final String _tmpMdeItemId;
                        if (_cursor.isNull(35)) {
                            _tmpMdeItemId = null;
                        } else {
                            _tmpMdeItemId = _cursor.getString(35);
                        }
                        _item.setMdeItemId(_tmpMdeItemId);
                        final String _tmpMdeExtra;
                        if (_cursor.isNull(36)) {
                            _tmpMdeExtra = null;
                        } else {
                            _tmpMdeExtra = _cursor.getString(36);
                        }
                        _item.setMdeExtra(_tmpMdeExtra);
                        final String _tmpMdeGroupId;
                        if (_cursor.isNull(37)) {
                            _tmpMdeGroupId = null;
                        } else {
                            _tmpMdeGroupId = _cursor.getString(37);
                        }
                        _item.setMdeGroupId(_tmpMdeGroupId);
                        final String _tmpMdeOwnerId;
                        if (_cursor.isNull(38)) {
                            _tmpMdeOwnerId = null;
                        } else {
                            _tmpMdeOwnerId = _cursor.getString(38);
                        }
                        _item.setMdeOwnerId(_tmpMdeOwnerId);
                        final int _tmpFirstHandwritingHeight;
                        _tmpFirstHandwritingHeight = _cursor.getInt(39);
                        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
                        final int _tmpDeleteRecommended;
                        _tmpDeleteRecommended = _cursor.getInt(40);
                        _item.setDeleteRecommended(_tmpDeleteRecommended);
                        final String _tmpAbsolutePath;
                        if (_cursor.isNull(41)) {
                            _tmpAbsolutePath = null;
                        } else {
                            _tmpAbsolutePath = _cursor.getString(41);
                        }
                        _item.setAbsolutePath(_tmpAbsolutePath);
                        final int _tmpBackgroundColor;
                        _tmpBackgroundColor = _cursor.getInt(42);
                        _item.setBackgroundColor(_tmpBackgroundColor);
                        final int _tmpBackgroundColorInverted;
                        _tmpBackgroundColorInverted = _cursor.getInt(43);
                        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
                        final String _tmpLockAccountGuid;
                        if (_cursor.isNull(44)) {
                            _tmpLockAccountGuid = null;
                        } else {
                            _tmpLockAccountGuid = _cursor.getString(44);
                        }
                        _item.setLockAccountGuid(_tmpLockAccountGuid);
                        final int _tmpCorrupted;
                        _tmpCorrupted = _cursor.getInt(45);
                        _item.setCorrupted(_tmpCorrupted);
                        final int _tmpPageMode;
                        _tmpPageMode = _cursor.getInt(46);
                        _item.setPageMode(_tmpPageMode);
                        _result.add(_item);
                    }
                    // Each run returns a new list, which the invalidation tracker posts to the
                    // LiveData as its new value.
                    return _result;
                } finally {
                    // Only the cursor is closed on each run. The bound query must stay alive for
                    // the next rerun, so it is not released here.
                    _cursor.close();
                }
            }

            // Releases the pooled query when the garbage collector finalizes this callback object.
            // That is the point at which no rerun can use the query any more. When it happens is
            // up to the collector, not to any observer.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // One-shot counterpart of getAll_LiveData: the same SQL, bindings and positional mapping, run
    // once on the calling thread. A change to the SELECT list or the row mapping in one of the two
    // methods has to be repeated in the other, or their results will diverge.
    @Override
    public List<MainListEntry> getAll_MainListRecycleBin(final int isDeleted,
            final boolean orderByCreatedAtDESC) {
        final String _sql = "SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE isDeleted=? AND mdeSpaceId='' ORDER BY CASE WHEN ?=1 THEN lastModifiedAt END DESC, CASE WHEN ?=0 THEN lastModifiedAt END ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDeleted);
        _argIndex = 2;
        final int _tmp = orderByCreatedAtDESC ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, _tmp);
        // Unlike in the LiveData variant, this runs on the caller's thread. So both the
        // suspending-transaction check and Room's main-thread check apply here.
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MainListEntry _item;
                _item = new MainListEntry();
                final Long _tmpId;
                if (_cursor.isNull(0)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(0);
                }
                _item.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(1)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(1);
                }
                _item.setUuid(_tmpUuid);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(2);
                _item.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(3);
                _item.setIsDirty(_tmpIsDirty);
                final String _tmpTitle;
                if (_cursor.isNull(4)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(4);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpRecommendedTitle;
                if (_cursor.isNull(5)) {
                    _tmpRecommendedTitle = null;
                } else {
                    _tmpRecommendedTitle = _cursor.getString(5);
                }
                _item.setRecommendedTitle(_tmpRecommendedTitle);
                final byte[] _tmpEncContent;
                if (_cursor.isNull(6)) {
                    _tmpEncContent = null;
                } else {
                    _tmpEncContent = _cursor.getBlob(6);
                }
                // As in the LiveData variant, the converter receives content already limited by
                // substr to its first 300 characters or bytes.
                final String _tmpContent = NotesDataConverter.byteToString(_tmpEncContent);
                _item.setContent(_tmpContent);
                final byte[] _tmpDisplayContent;
                if (_cursor.isNull(7)) {
                    _tmpDisplayContent = null;
                } else {
                    _tmpDisplayContent = _cursor.getBlob(7);
                }
                _item.setDisplayContent(_tmpDisplayContent);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(8);
                _item.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(9);
                _item.setLastModifiedAt(_tmpLastModifiedAt);
                final String _tmpVrUuid;
                if (_cursor.isNull(10)) {
                    _tmpVrUuid = null;
                } else {
                    _tmpVrUuid = _cursor.getString(10);
                }
                _item.setVrUuid(_tmpVrUuid);
                final String _tmpContentUuid;
                if (_cursor.isNull(11)) {
                    _tmpContentUuid = null;
                } else {
                    _tmpContentUuid = _cursor.getString(11);
                }
                _item.setContentUuid(_tmpContentUuid);
                final Integer _tmpFirstContentType;
                if (_cursor.isNull(12)) {
                    _tmpFirstContentType = null;
                } else {
                    _tmpFirstContentType = _cursor.getInt(12);
                }
                _item.setFirstContentType(_tmpFirstContentType);
                final Integer _tmpSecondContentType;
                if (_cursor.isNull(13)) {
                    _tmpSecondContentType = null;
                } else {
                    _tmpSecondContentType = _cursor.getInt(13);
                }
                _item.setSecondContentType(_tmpSecondContentType);
                final String _tmpStrokeUuid;
                if (_cursor.isNull(14)) {
                    _tmpStrokeUuid = null;
                } else {
                    _tmpStrokeUuid = _cursor.getString(14);
                }
                _item.setStrokeUuid(_tmpStrokeUuid);
                final Float _tmpStrokeRatio;
                if (_cursor.isNull(15)) {
                    _tmpStrokeRatio = null;
                } else {
                    _tmpStrokeRatio = _cursor.getFloat(15);
                }
                _item.setStrokeRatio(_tmpStrokeRatio);
                final String _tmpCategoryUuid;
                if (_cursor.isNull(16)) {
                    _tmpCategoryUuid = null;
                } else {
                    _tmpCategoryUuid = _cursor.getString(16);
                }
                _item.setCategoryUuid(_tmpCategoryUuid);
                final String _tmpFilePath;
                if (_cursor.isNull(17)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(17);
                }
                _item.setFilePath(_tmpFilePath);
                final int _tmpIsFavorite;
                _tmpIsFavorite = _cursor.getInt(18);
                _item.setIsFavorite(_tmpIsFavorite);
                final int _tmpIsLock;
                _tmpIsLock = _cursor.getInt(19);
                _item.setIsLock(_tmpIsLock);
                final int _tmpIsSavingByWhichPid;
                _tmpIsSavingByWhichPid = _cursor.getInt(20);
                _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
                final long _tmpReminderTriggerTime;
                _tmpReminderTriggerTime = _cursor.getLong(21);
                _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                final int _tmpReminderRequestCode;
                _tmpReminderRequestCode = _cursor.getInt(22);
                _item.setReminderRequestCode(_tmpReminderRequestCode);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(23);
                _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final int _tmpContentSecureVersion;
                _tmpContentSecureVersion = _cursor.getInt(24);
                _item.setContentSecureVersion(_tmpContentSecureVersion);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(25);
                _item.setSize(_tmpSize);
                final byte[] _tmpDisplayTitle;
                if (_cursor.isNull(26)) {
                    _tmpDisplayTitle = null;
                } else {
                    _tmpDisplayTitle = _cursor.getBlob(26);
                }
                _item.setDisplayTitle(_tmpDisplayTitle);
                final int _tmpSaveType;
                _tmpSaveType = _cursor.getInt(27);
                _item.setSaveType(_tmpSaveType);
                final long _tmpFirstOpendAt;
                _tmpFirstOpendAt = _cursor.getLong(28);
                _item.setFirstOpendAt(_tmpFirstOpendAt);
                final long _tmpSecondOpenedAt;
                _tmpSecondOpenedAt = _cursor.getLong(29);
                _item.setSecondOpenedAt(_tmpSecondOpenedAt);
                final long _tmpLastOpenedAt;
                _tmpLastOpenedAt = _cursor.getLong(30);
                _item.setLastOpenedAt(_tmpLastOpenedAt);
                final long _tmpImportedAt;
                _tmpImportedAt = _cursor.getLong(31);
                _item.setImportedAt(_tmpImportedAt);
                final long _tmpRecommendedAt;
                _tmpRecommendedAt = _cursor.getLong(32);
                _item.setRecommendedAt(_tmpRecommendedAt);
                final long _tmpLastMappedAt;
                _tmpLastMappedAt = _cursor.getLong(33);
                _item.setLastMappedAt(_tmpLastMappedAt);
                final String _tmpMdeSpaceId;
                if (_cursor.isNull(34)) {
                    _tmpMdeSpaceId = null;
                } else {
                    _tmpMdeSpaceId = _cursor.getString(34);
                }
                _item.setMdeSpaceId(_tmpMdeSpaceId);
                final String _tmpMdeItemId;
                if (_cursor.isNull(35)) {
                    _tmpMdeItemId = null;
                } else {
                    _tmpMdeItemId = _cursor.getString(35);
                }
                _item.setMdeItemId(_tmpMdeItemId);
                final String _tmpMdeExtra;
                if (_cursor.isNull(36)) {
                    _tmpMdeExtra = null;
                } else {
                    _tmpMdeExtra = _cursor.getString(36);
                }
                _item.setMdeExtra(_tmpMdeExtra);
                final String _tmpMdeGroupId;
                if (_cursor.isNull(37)) {
                    _tmpMdeGroupId = null;
                } else {
                    _tmpMdeGroupId = _cursor.getString(37);
                }
                _item.setMdeGroupId(_tmpMdeGroupId);
                final String _tmpMdeOwnerId;
                if (_cursor.isNull(38)) {
                    _tmpMdeOwnerId = null;
                } else {
                    _tmpMdeOwnerId = _cursor.getString(38);
                }
                _item.setMdeOwnerId(_tmpMdeOwnerId);
                final int _tmpFirstHandwritingHeight;
                _tmpFirstHandwritingHeight = _cursor.getInt(39);
                _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
                final int _tmpDeleteRecommended;
                _tmpDeleteRecommended = _cursor.getInt(40);
                _item.setDeleteRecommended(_tmpDeleteRecommended);
                final String _tmpAbsolutePath;
                if (_cursor.isNull(41)) {
                    _tmpAbsolutePath = null;
                } else {
                    _tmpAbsolutePath = _cursor.getString(41);
                }
                _item.setAbsolutePath(_tmpAbsolutePath);
                final int _tmpBackgroundColor;
                _tmpBackgroundColor = _cursor.getInt(42);
                _item.setBackgroundColor(_tmpBackgroundColor);
                final int _tmpBackgroundColorInverted;
                _tmpBackgroundColorInverted = _cursor.getInt(43);
                _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
                final String _tmpLockAccountGuid;
                if (_cursor.isNull(44)) {
                    _tmpLockAccountGuid = null;
                } else {
                    _tmpLockAccountGuid = _cursor.getString(44);
                }
                _item.setLockAccountGuid(_tmpLockAccountGuid);
                final int _tmpCorrupted;
                _tmpCorrupted = _cursor.getInt(45);
                _item.setCorrupted(_tmpCorrupted);
                final int _tmpPageMode;
                _tmpPageMode = _cursor.getInt(46);
                _item.setPageMode(_tmpPageMode);
                _result.add(_item);
            }
            // One entry for each matched row, in the order set by the ORDER BY.
            return _result;
        } finally {
            // The pooled query serves just this one run, so it is released right after the cursor
            // is closed.
            _cursor.close();
            _statement.release();
        }
    }

    // Narrows a caller's UUIDs down to those that belong to sdoc rows with isDeleted = 2. The SQL
    // is built on each call because the number of placeholders depends on the collection size.
    // Unlike getAll, isDeleted is fixed rather than passed in, and there is no mdeSpaceId filter.
    @Override
    public List<String> getDocumentsInRecycleBin(final Collection<String> uuidList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT sdoc.UUID FROM sdoc WHERE sdoc.isDeleted = 2 AND sdoc.UUID IN (");
        final int _inputSize = uuidList.size();
        // Appends one comma-separated ? for each element, so three UUIDs give IN (?,?,?). An empty
        // collection gives IN (), which SQLite accepts and which matches no row, so the method
        // returns an empty list. SQLite caps the number of bound parameters in one statement, so a
        // very large collection can make the query fail.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed parameters come before the list, so the argument count equals the collection
        // size.
        final int _argCount = 0 + _inputSize;
        // The pooled query is sized to the placeholder count, so the bind loop below must fill
        // exactly _inputSize slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the elements in the collection's iteration order, starting at index 1. A null
        // element is bound as NULL, and since NULL never equals a value in an IN test, it matches
        // nothing. A UUID given twice is still returned only once for each matching row, because
        // IN only tests membership.
        for (String _item : uuidList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // There is no ORDER BY, so the returned UUIDs need not follow the input order. The
            // result is only meaningful as a set.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getFolderCount(final int isDeleted) {
        final String _sql = "SELECT COUNT(*) FROM category_tree WHERE isDeleted=? AND parentUUID= 'trash:///'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDeleted);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row even when nothing matches. For example, with no
            // matching folders that row holds 0, so the else branch is reached only if the cursor
            // comes back empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same IN-list construction as getDocumentsInRecycleBin, run against category_tree. It returns
    // the given UUIDs that name category_tree rows with isDeleted = 2. Empty input gives IN () and
    // an empty list, and null elements match nothing.
    @Override
    public List<String> getFoldersInRecycleBin(final Collection<String> uuidList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT category_tree.UUID FROM category_tree WHERE category_tree.isDeleted = 2 AND category_tree.UUID IN (");
        final int _inputSize = uuidList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // Sized to the placeholder count, with no fixed parameters ahead of the list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Both the placeholder count and this loop come from the same collection, so they agree
        // only if the collection is not changed between size() and the iteration.
        for (String _item : uuidList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the superclass's getItemCount inside one transaction and returns its result unchanged.
    // Any reads it issues through this database run inside that same transaction. Success is
    // marked only after the call returns, and an exception ends the transaction without success.
    @Override
    public int getItemCount(final int isDeleted) {
        this.db.beginTransaction();
        try {
            final int _result = super.getItemCount(isDeleted);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int getNoteCount(final int isDeleted) {
        final String _sql = "SELECT COUNT(*) FROM sdoc WHERE isDeleted=? AND categoryUUID= 'trash:///' AND mdeSpaceId=''";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDeleted);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            // The single COUNT row is read as an int. The fallback 0 applies only to an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs a query built by the caller and maps whatever columns it returns onto MainListEntry by
    // name. The caller owns internalQuery, so this method closes only the cursor and never
    // releases the query.
    @Override
    public List<MainListEntry> internalRawQuery(final SupportSQLiteQuery internalQuery) {
        this.db.assertNotSuspendingTransaction();
        // The caller's query goes straight to DBUtil.query. Its SQL and bindings are used exactly
        // as given, with no check on which table it reads or which rows it returns.
        final Cursor _cursor = DBUtil.query(db, internalQuery, false, null);
        try {
            // getColumnIndex returns -1 for a missing column instead of throwing, so a query may
            // select any subset of the MainListEntry columns. For example, SELECT _id, UUID FROM
            // sdoc fills only those two fields and leaves every other field as the no-argument
            // constructor set it.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(_cursor, "isDirty");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndex(_cursor, "recommendedTitle");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndex(_cursor, "displayContent");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(_cursor, "lastModifiedAt");
            final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndex(_cursor, "vrUUID");
            final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndex(_cursor, "contentUUID");
            final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndex(_cursor, "firstContentType");
            final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndex(_cursor, "secondContentType");
            final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndex(_cursor, "strokeUUID");
            final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndex(_cursor, "strokeRatio");
            final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "categoryUUID");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "isFavorite");
            final int _cursorIndexOfIsLock = CursorUtil.getColumnIndex(_cursor, "isLock");
            final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndex(_cursor, "isSaving");
            final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
            final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndex(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndex(_cursor, "contentSecureVersion");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
            final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndex(_cursor, "displayTitle");
            final int _cursorIndexOfSaveType = CursorUtil.getColumnIndex(_cursor, "saveType");
            final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndex(_cursor, "firstOpendAt");
            final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndex(_cursor, "secondOpenedAt");
            final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndex(_cursor, "lastOpenedAt");
            final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndex(_cursor, "importedAt");
            final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndex(_cursor, "recommendedAt");
            final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndex(_cursor, "lastMappedAt");
            final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndex(_cursor, "mdeSpaceId");
            final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndex(_cursor, "mdeItemId");
            final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndex(_cursor, "mdeExtra");
            final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndex(_cursor, "mdeGroupId");
            final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndex(_cursor, "mdeOwnerId");
            final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndex(_cursor, "firstHandwritingHeight");
            final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndex(_cursor, "deleteRecommended");
            final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndex(_cursor, "absolutePath");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndex(_cursor, "backgroundColor");
            final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndex(_cursor, "backgroundColorInverted");
            final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndex(_cursor, "lockAccountGuid");
            final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndex(_cursor, "corrupted");
            final int _cursorIndexOfPageMode = CursorUtil.getColumnIndex(_cursor, "pageMode");
            final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MainListEntry _item;
                _item = new MainListEntry();
                // Each field is set only when its column was found. The -1 checks use the indices
                // resolved once before the loop, so they give the same answer for every row.
                if (_cursorIndexOfId != -1) {
                    final Long _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                    }
                    _item.setId(_tmpId);
                }
                if (_cursorIndexOfUuid != -1) {
                    final String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    _item.setUuid(_tmpUuid);
                }
                if (_cursorIndexOfIsDeleted != -1) {
                    final int _tmpIsDeleted;
                    // For primitive fields a NULL reads as 0, as it does elsewhere in this class.
                    _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                    _item.setIsDeleted(_tmpIsDeleted);
                }
                if (_cursorIndexOfIsDirty != -1) {
                    final int _tmpIsDirty;
                    _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                    _item.setIsDirty(_tmpIsDirty);
                }
                if (_cursorIndexOfTitle != -1) {
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _item.setTitle(_tmpTitle);
                }
                if (_cursorIndexOfRecommendedTitle != -1) {
                    final String _tmpRecommendedTitle;
                    if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                        _tmpRecommendedTitle = null;
                    } else {
                        _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                    }
                    _item.setRecommendedTitle(_tmpRecommendedTitle);
                }
                // If the query selects content, it is converted with byteToString just as in the
                // fixed queries. A content column that the caller passed through substr arrives
                // shortened.
                if (_cursorIndexOfContent != -1) {
                    final byte[] _tmpEncContent;
                    if (_cursor.isNull(_cursorIndexOfContent)) {
                        _tmpEncContent = null;
                    } else {
                        _tmpEncContent = _cursor.getBlob(_cursorIndexOfContent);
                    }
                    final String _tmpContent = NotesDataConverter.byteToString(_tmpEncContent);
                    _item.setContent(_tmpContent);
                }
                if (_cursorIndexOfDisplayContent != -1) {
                    final byte[] _tmpDisplayContent;
                    if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                        _tmpDisplayContent = null;
                    } else {
                        _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                    }
                    _item.setDisplayContent(_tmpDisplayContent);
                }
                if (_cursorIndexOfCreatedAt != -1) {
                    final long _tmpCreatedAt;
                    _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                    _item.setCreatedAt(_tmpCreatedAt);
                }
                if (_cursorIndexOfLastModifiedAt != -1) {
                    final long _tmpLastModifiedAt;
                    _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                    _item.setLastModifiedAt(_tmpLastModifiedAt);
                }
                if (_cursorIndexOfVrUuid != -1) {
                    final String _tmpVrUuid;
                    if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                        _tmpVrUuid = null;
                    } else {
                        _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                    }
                    _item.setVrUuid(_tmpVrUuid);
                }
                if (_cursorIndexOfContentUuid != -1) {
                    final String _tmpContentUuid;
                    if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                        _tmpContentUuid = null;
                    } else {
                        _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                    }
                    _item.setContentUuid(_tmpContentUuid);
                }
                if (_cursorIndexOfFirstContentType != -1) {
                    final Integer _tmpFirstContentType;
                    if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                        _tmpFirstContentType = null;
                    } else {
                        _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                    }
                    _item.setFirstContentType(_tmpFirstContentType);
                }
                if (_cursorIndexOfSecondContentType != -1) {
                    final Integer _tmpSecondContentType;
                    if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                        _tmpSecondContentType = null;
                    } else {
                        _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                    }
                    _item.setSecondContentType(_tmpSecondContentType);
                }
                if (_cursorIndexOfStrokeUuid != -1) {
                    final String _tmpStrokeUuid;
                    if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                        _tmpStrokeUuid = null;
                    } else {
                        _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                    }
                    _item.setStrokeUuid(_tmpStrokeUuid);
                }
                if (_cursorIndexOfStrokeRatio != -1) {
                    final Float _tmpStrokeRatio;
                    if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                        _tmpStrokeRatio = null;
                    } else {
                        _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                    }
                    _item.setStrokeRatio(_tmpStrokeRatio);
                }
                if (_cursorIndexOfCategoryUuid != -1) {
                    final String _tmpCategoryUuid;
                    if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                        _tmpCategoryUuid = null;
                    } else {
                        _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                    }
                    _item.setCategoryUuid(_tmpCategoryUuid);
                }
                if (_cursorIndexOfFilePath != -1) {
                    final String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    _item.setFilePath(_tmpFilePath);
                }
                if (_cursorIndexOfIsFavorite != -1) {
                    final int _tmpIsFavorite;
                    _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                    _item.setIsFavorite(_tmpIsFavorite);
                }
                if (_cursorIndexOfIsLock != -1) {
                    final int _tmpIsLock;
                    _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
                    _item.setIsLock(_tmpIsLock);
                }
                if (_cursorIndexOfIsSavingByWhichPid != -1) {
                    final int _tmpIsSavingByWhichPid;
                    _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
                    _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
                }
                if (_cursorIndexOfReminderTriggerTime != -1) {
                    final long _tmpReminderTriggerTime;
                    _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
                    _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                }
                if (_cursorIndexOfReminderRequestCode != -1) {
                    final int _tmpReminderRequestCode;
                    _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
                    _item.setReminderRequestCode(_tmpReminderRequestCode);
                }
                if (_cursorIndexOfRecycleBinTimeMoved != -1) {
                    final long _tmpRecycleBinTimeMoved;
                    _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                    _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                }
                if (_cursorIndexOfContentSecureVersion != -1) {
                    final int _tmpContentSecureVersion;
                    _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
                    _item.setContentSecureVersion(_tmpContentSecureVersion);
                }
                if (_cursorIndexOfSize != -1) {
                    final int _tmpSize;
                    _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                    _item.setSize(_tmpSize);
                }
                if (_cursorIndexOfDisplayTitle != -1) {
                    final byte[] _tmpDisplayTitle;
                    if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                        _tmpDisplayTitle = null;
                    } else {
                        _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                    }
                    _item.setDisplayTitle(_tmpDisplayTitle);
                }
                if (_cursorIndexOfSaveType != -1) {
                    final int _tmpSaveType;
                    _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
                    _item.setSaveType(_tmpSaveType);
                }
                if (_cursorIndexOfFirstOpendAt != -1) {
                    final long _tmpFirstOpendAt;
                    _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
                    _item.setFirstOpendAt(_tmpFirstOpendAt);
                }
                if (_cursorIndexOfSecondOpenedAt != -1) {
                    final long _tmpSecondOpenedAt;
                    _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
                    _item.setSecondOpenedAt(_tmpSecondOpenedAt);
                }
                if (_cursorIndexOfLastOpenedAt != -1) {
                    final long _tmpLastOpenedAt;
                    _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
                    _item.setLastOpenedAt(_tmpLastOpenedAt);
                }
                if (_cursorIndexOfImportedAt != -1) {
                    final long _tmpImportedAt;
                    _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
                    _item.setImportedAt(_tmpImportedAt);
                }
                if (_cursorIndexOfRecommendedAt != -1) {
                    final long _tmpRecommendedAt;
                    _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
                    _item.setRecommendedAt(_tmpRecommendedAt);
                }
                if (_cursorIndexOfLastMappedAt != -1) {
                    final long _tmpLastMappedAt;
                    _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
                    _item.setLastMappedAt(_tmpLastMappedAt);
                }
                if (_cursorIndexOfMdeSpaceId != -1) {
                    final String _tmpMdeSpaceId;
                    if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                        _tmpMdeSpaceId = null;
                    } else {
                        _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                    }
                    _item.setMdeSpaceId(_tmpMdeSpaceId);
                }
                if (_cursorIndexOfMdeItemId != -1) {
                    final String _tmpMdeItemId;
                    if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                        _tmpMdeItemId = null;
                    } else {
                        _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                    }
                    _item.setMdeItemId(_tmpMdeItemId);
                }
                if (_cursorIndexOfMdeExtra != -1) {
                    final String _tmpMdeExtra;
                    if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                        _tmpMdeExtra = null;
                    } else {
                        _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                    }
                    _item.setMdeExtra(_tmpMdeExtra);
                }
                if (_cursorIndexOfMdeGroupId != -1) {
                    final String _tmpMdeGroupId;
                    if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                        _tmpMdeGroupId = null;
                    } else {
                        _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                    }
                    _item.setMdeGroupId(_tmpMdeGroupId);
                }
                if (_cursorIndexOfMdeOwnerId != -1) {
                    final String _tmpMdeOwnerId;
                    if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                        _tmpMdeOwnerId = null;
                    } else {
                        _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                    }
                    _item.setMdeOwnerId(_tmpMdeOwnerId);
                }
                if (_cursorIndexOfFirstHandwritingHeight != -1) {
                    final int _tmpFirstHandwritingHeight;
                    _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
                    _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
                }
                if (_cursorIndexOfDeleteRecommended != -1) {
                    final int _tmpDeleteRecommended;
                    _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
                    _item.setDeleteRecommended(_tmpDeleteRecommended);
                }
                if (_cursorIndexOfAbsolutePath != -1) {
                    final String _tmpAbsolutePath;
                    if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                        _tmpAbsolutePath = null;
                    } else {
                        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                    }
                    _item.setAbsolutePath(_tmpAbsolutePath);
                }
                if (_cursorIndexOfBackgroundColor != -1) {
                    final int _tmpBackgroundColor;
                    _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                    _item.setBackgroundColor(_tmpBackgroundColor);
                }
                if (_cursorIndexOfBackgroundColorInverted != -1) {
                    final int _tmpBackgroundColorInverted;
                    _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
                    _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
                }
                if (_cursorIndexOfLockAccountGuid != -1) {
                    final String _tmpLockAccountGuid;
                    if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                        _tmpLockAccountGuid = null;
                    } else {
                        _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                    }
                    _item.setLockAccountGuid(_tmpLockAccountGuid);
                }
                if (_cursorIndexOfCorrupted != -1) {
                    final int _tmpCorrupted;
                    _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
                    _item.setCorrupted(_tmpCorrupted);
                }
                if (_cursorIndexOfPageMode != -1) {
                    final int _tmpPageMode;
                    _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
                    _item.setPageMode(_tmpPageMode);
                }
                // An entry is added even when none of its columns were found; it then holds only
                // the constructor's defaults.
                _result.add(_item);
            }
            // One entry for each row, in the query's own order; this method adds no filter or
            // sorting of its own.
            return _result;
        } finally {
            // Only the cursor is closed. The query belongs to the caller and may be run again.
            _cursor.close();
        }
    }

    // LiveData form of internalRawQuery. The same internalQuery object is rerun on each refresh,
    // so it has to stay usable for as long as the LiveData is observed.
    @Override
    public LiveData<List<MainListEntry>> internalRawQuery_LiveData(
            final SupportSQLiteQuery internalQuery) {
        // Only sdoc is watched. If the caller's query also reads other tables, changes made only
        // to those tables do not rerun it, and observers keep the older list.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"sdoc"}, false, new Callable<List<MainListEntry>>() {
            @Override
            public List<MainListEntry> call() throws Exception {
                // Each refresh runs the caller's query with whatever bindings it holds at that
                // moment.
                final Cursor _cursor = DBUtil.query(NotesRecycleBinDocumentDAO_Impl.this.db, internalQuery, false, null);
                try {
                    // Column indices are looked up again on every rerun, because each run gets a
                    // new cursor.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "isDeleted");
                    final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(_cursor, "isDirty");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                    final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndex(_cursor, "recommendedTitle");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
                    final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndex(_cursor, "displayContent");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
                    final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(_cursor, "lastModifiedAt");
                    final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndex(_cursor, "vrUUID");
                    final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndex(_cursor, "contentUUID");
                    final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndex(_cursor, "firstContentType");
                    final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndex(_cursor, "secondContentType");
                    final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndex(_cursor, "strokeUUID");
                    final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndex(_cursor, "strokeRatio");
                    final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "categoryUUID");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "isFavorite");
                    final int _cursorIndexOfIsLock = CursorUtil.getColumnIndex(_cursor, "isLock");
                    final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndex(_cursor, "isSaving");
                    final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
                    final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
                    final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndex(_cursor, "recycle_bin_time_moved");
                    final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndex(_cursor, "contentSecureVersion");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
                    final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndex(_cursor, "displayTitle");
                    final int _cursorIndexOfSaveType = CursorUtil.getColumnIndex(_cursor, "saveType");
                    final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndex(_cursor, "firstOpendAt");
                    final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndex(_cursor, "secondOpenedAt");
                    final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndex(_cursor, "lastOpenedAt");
                    final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndex(_cursor, "importedAt");
                    final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndex(_cursor, "recommendedAt");
                    final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndex(_cursor, "lastMappedAt");
                    final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndex(_cursor, "mdeSpaceId");
                    final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndex(_cursor, "mdeItemId");
                    final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndex(_cursor, "mdeExtra");
                    final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndex(_cursor, "mdeGroupId");
                    final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndex(_cursor, "mdeOwnerId");
                    final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndex(_cursor, "firstHandwritingHeight");
                    final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndex(_cursor, "deleteRecommended");
                    final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndex(_cursor, "absolutePath");
                    final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndex(_cursor, "backgroundColor");
                    final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndex(_cursor, "backgroundColorInverted");
                    final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndex(_cursor, "lockAccountGuid");
                    final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndex(_cursor, "corrupted");
                    final int _cursorIndexOfPageMode = CursorUtil.getColumnIndex(_cursor, "pageMode");
                    final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MainListEntry _item;
                        _item = new MainListEntry();
                        // Same per-column -1 guard as in internalRawQuery; the row mapping in the
                        // two methods matches field for field.
                        if (_cursorIndexOfId != -1) {
                            final Long _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                            }
                            _item.setId(_tmpId);
                        }
                        if (_cursorIndexOfUuid != -1) {
                            final String _tmpUuid;
                            if (_cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            _item.setUuid(_tmpUuid);
                        }
                        if (_cursorIndexOfIsDeleted != -1) {
                            final int _tmpIsDeleted;
                            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                            _item.setIsDeleted(_tmpIsDeleted);
                        }
                        if (_cursorIndexOfIsDirty != -1) {
                            final int _tmpIsDirty;
                            _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                            _item.setIsDirty(_tmpIsDirty);
                        }
                        if (_cursorIndexOfTitle != -1) {
                            final String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            _item.setTitle(_tmpTitle);
                        }
                        if (_cursorIndexOfRecommendedTitle != -1) {
                            final String _tmpRecommendedTitle;
                            if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                                _tmpRecommendedTitle = null;
                            } else {
                                _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                            }
                            _item.setRecommendedTitle(_tmpRecommendedTitle);
                        }
                        if (_cursorIndexOfContent != -1) {
                            final byte[] _tmpEncContent;
                            if (_cursor.isNull(_cursorIndexOfContent)) {
                                _tmpEncContent = null;
                            } else {
                                _tmpEncContent = _cursor.getBlob(_cursorIndexOfContent);
                            }
                            final String _tmpContent = NotesDataConverter.byteToString(_tmpEncContent);
                            _item.setContent(_tmpContent);
                        }
                        if (_cursorIndexOfDisplayContent != -1) {
                            final byte[] _tmpDisplayContent;
                            if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                                _tmpDisplayContent = null;
                            } else {
                                _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                            }
                            _item.setDisplayContent(_tmpDisplayContent);
                        }
                        if (_cursorIndexOfCreatedAt != -1) {
                            final long _tmpCreatedAt;
                            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                            _item.setCreatedAt(_tmpCreatedAt);
                        }
                        if (_cursorIndexOfLastModifiedAt != -1) {
                            final long _tmpLastModifiedAt;
                            _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                            _item.setLastModifiedAt(_tmpLastModifiedAt);
                        }
                        if (_cursorIndexOfVrUuid != -1) {
                            final String _tmpVrUuid;
                            if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                                _tmpVrUuid = null;
                            } else {
                                _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                            }
                            _item.setVrUuid(_tmpVrUuid);
                        }
                        if (_cursorIndexOfContentUuid != -1) {
                            final String _tmpContentUuid;
                            if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                                _tmpContentUuid = null;
                            } else {
                                _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                            }
                            _item.setContentUuid(_tmpContentUuid);
                        }
                        if (_cursorIndexOfFirstContentType != -1) {
                            final Integer _tmpFirstContentType;
                            if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                                _tmpFirstContentType = null;
                            } else {
                                _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                            }
                            _item.setFirstContentType(_tmpFirstContentType);
                        }
                        if (_cursorIndexOfSecondContentType != -1) {
                            final Integer _tmpSecondContentType;
                            if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                                _tmpSecondContentType = null;
                            } else {
                                _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                            }
                            _item.setSecondContentType(_tmpSecondContentType);
                        }
                        if (_cursorIndexOfStrokeUuid != -1) {
                            final String _tmpStrokeUuid;
                            if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                                _tmpStrokeUuid = null;
                            } else {
                                _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                            }
                            _item.setStrokeUuid(_tmpStrokeUuid);
                        }
                        if (_cursorIndexOfStrokeRatio != -1) {
                            final Float _tmpStrokeRatio;
                            if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                                _tmpStrokeRatio = null;
                            } else {
                                _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                            }
                            _item.setStrokeRatio(_tmpStrokeRatio);
                        }
                        if (_cursorIndexOfCategoryUuid != -1) {
                            final String _tmpCategoryUuid;
                            if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                                _tmpCategoryUuid = null;
                            } else {
                                _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                            }
                            _item.setCategoryUuid(_tmpCategoryUuid);
                        }
                        if (_cursorIndexOfFilePath != -1) {
                            final String _tmpFilePath;
                            if (_cursor.isNull(_cursorIndexOfFilePath)) {
                                _tmpFilePath = null;
                            } else {
                                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                            }
                            _item.setFilePath(_tmpFilePath);
                        }
                        if (_cursorIndexOfIsFavorite != -1) {
                            final int _tmpIsFavorite;
                            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                            _item.setIsFavorite(_tmpIsFavorite);
                        }
                        if (_cursorIndexOfIsLock != -1) {
                            final int _tmpIsLock;
                            _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
                            _item.setIsLock(_tmpIsLock);
                        }
                        if (_cursorIndexOfIsSavingByWhichPid != -1) {
                            final int _tmpIsSavingByWhichPid;
                            _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
                            _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
                        }
                        if (_cursorIndexOfReminderTriggerTime != -1) {
                            final long _tmpReminderTriggerTime;
                            _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
                            _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                        }
                        if (_cursorIndexOfReminderRequestCode != -1) {
                            final int _tmpReminderRequestCode;
                            _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
                            _item.setReminderRequestCode(_tmpReminderRequestCode);
                        }
                        if (_cursorIndexOfRecycleBinTimeMoved != -1) {
                            final long _tmpRecycleBinTimeMoved;
                            _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                            _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                        }
                        if (_cursorIndexOfContentSecureVersion != -1) {
                            final int _tmpContentSecureVersion;
                            _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
                            _item.setContentSecureVersion(_tmpContentSecureVersion);
                        }
                        if (_cursorIndexOfSize != -1) {
                            final int _tmpSize;
                            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                            _item.setSize(_tmpSize);
                        }
                        if (_cursorIndexOfDisplayTitle != -1) {
                            final byte[] _tmpDisplayTitle;
                            if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                                _tmpDisplayTitle = null;
                            } else {
                                _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                            }
                            _item.setDisplayTitle(_tmpDisplayTitle);
                        }
                        if (_cursorIndexOfSaveType != -1) {
                            final int _tmpSaveType;
                            _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
                            _item.setSaveType(_tmpSaveType);
                        }
                        if (_cursorIndexOfFirstOpendAt != -1) {
                            final long _tmpFirstOpendAt;
                            _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
                            _item.setFirstOpendAt(_tmpFirstOpendAt);
                        }
                        if (_cursorIndexOfSecondOpenedAt != -1) {
                            final long _tmpSecondOpenedAt;
                            _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
                            _item.setSecondOpenedAt(_tmpSecondOpenedAt);
                        }
                        if (_cursorIndexOfLastOpenedAt != -1) {
                            final long _tmpLastOpenedAt;
                            _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
                            _item.setLastOpenedAt(_tmpLastOpenedAt);
                        }
                        if (_cursorIndexOfImportedAt != -1) {
                            final long _tmpImportedAt;
                            _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
                            _item.setImportedAt(_tmpImportedAt);
                        }
                        if (_cursorIndexOfRecommendedAt != -1) {
                            final long _tmpRecommendedAt;
                            _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
                            _item.setRecommendedAt(_tmpRecommendedAt);
                        }
                        if (_cursorIndexOfLastMappedAt != -1) {
                            final long _tmpLastMappedAt;
                            _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
                            _item.setLastMappedAt(_tmpLastMappedAt);
                        }
                        if (_cursorIndexOfMdeSpaceId != -1) {
                            final String _tmpMdeSpaceId;
                            if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                                _tmpMdeSpaceId = null;
                            } else {
                                _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                            }
                            _item.setMdeSpaceId(_tmpMdeSpaceId);
                        }
                        if (_cursorIndexOfMdeItemId != -1) {
                            final String _tmpMdeItemId;
                            if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                                _tmpMdeItemId = null;
                            } else {
                                _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                            }
                            _item.setMdeItemId(_tmpMdeItemId);
                        }
                        if (_cursorIndexOfMdeExtra != -1) {
                            final String _tmpMdeExtra;
                            if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                                _tmpMdeExtra = null;
                            } else {
                                _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                            }
                            _item.setMdeExtra(_tmpMdeExtra);
                        }
                        if (_cursorIndexOfMdeGroupId != -1) {
                            final String _tmpMdeGroupId;
                            if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                                _tmpMdeGroupId = null;
                            } else {
                                _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                            }
                            _item.setMdeGroupId(_tmpMdeGroupId);
                        }
                        if (_cursorIndexOfMdeOwnerId != -1) {
                            final String _tmpMdeOwnerId;
                            if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                                _tmpMdeOwnerId = null;
                            } else {
                                _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                            }
                            _item.setMdeOwnerId(_tmpMdeOwnerId);
                        }
                        if (_cursorIndexOfFirstHandwritingHeight != -1) {
                            final int _tmpFirstHandwritingHeight;
                            _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
                            _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
                        }
                        if (_cursorIndexOfDeleteRecommended != -1) {
                            final int _tmpDeleteRecommended;
                            _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
                            _item.setDeleteRecommended(_tmpDeleteRecommended);
                        }
                        if (_cursorIndexOfAbsolutePath != -1) {
                            final String _tmpAbsolutePath;
                            if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                                _tmpAbsolutePath = null;
                            } else {
                                _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                            }
                            _item.setAbsolutePath(_tmpAbsolutePath);
                        }
                        if (_cursorIndexOfBackgroundColor != -1) {
                            final int _tmpBackgroundColor;
                            _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                            _item.setBackgroundColor(_tmpBackgroundColor);
                        }
                        if (_cursorIndexOfBackgroundColorInverted != -1) {
                            final int _tmpBackgroundColorInverted;
                            _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
                            _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
                        }
                        if (_cursorIndexOfLockAccountGuid != -1) {
                            final String _tmpLockAccountGuid;
                            if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                                _tmpLockAccountGuid = null;
                            } else {
                                _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                            }
                            _item.setLockAccountGuid(_tmpLockAccountGuid);
                        }
                        if (_cursorIndexOfCorrupted != -1) {
                            final int _tmpCorrupted;
                            _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
                            _item.setCorrupted(_tmpCorrupted);
                        }
                        if (_cursorIndexOfPageMode != -1) {
                            final int _tmpPageMode;
                            _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
                            _item.setPageMode(_tmpPageMode);
                        }
                        _result.add(_item);
                    }
                    // Each rerun delivers a new list built from that run's cursor.
                    return _result;
                } finally {
                    // Unlike getAll_LiveData, there is no finalize here, because this method
                    // acquired no pooled query that would need releasing.
                    _cursor.close();
                }
            }
        });
    }

    // Returns true when no sdoc row with isDeleted = 2 has a non-NULL UUID. COUNT(sdoc.UUID) skips
    // NULL UUIDs. Unlike the list queries, there is no mdeSpaceId filter, so a row that getAll
    // leaves out can still make this return false.
    @Override
    public boolean isEmpty() {
        // The comparison happens in SQL and comes back as 1 or 0. With no matching UUIDs the row
        // holds 1; with 5 it holds 0.
        final String _sql = "SELECT COUNT(sdoc.UUID) = 0 FROM sdoc WHERE sdoc.isDeleted = 2";
        // Acquired with zero parameters, since the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // Any nonzero value reads as true.
                _result = _tmp != 0;
            } else {
                // An empty cursor reports false, the same answer as when matching rows exist. A
                // COUNT query returns one row, so this branch is not the usual path.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list, so this DAO declares no converter classes for Room to provide. Its
    // only conversion is the static call to NotesDataConverter.byteToString.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
