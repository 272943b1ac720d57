/*
 * Stores and queries the hashtagContent table, where each row links a note's sdocUUID to a
 * hashtagUUID and carries sync flags, a server timestamp and a modification time. Whole-entity
 * insert, update and delete go through adapters that bind every column from a
 * NotesHashtagContentEntity. Single-statement operations reuse cached SharedSQLiteStatement
 * objects, which are acquired per call and released in a finally block. Collection queries build
 * an IN list with one placeholder per element. Every write, and every method that hands off to the
 * parent class, runs inside a beginTransaction / setTransactionSuccessful / endTransaction block,
 * so an exception rolls the whole call back.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one statement or adapter per query, all built once in the constructor and shared by every
 * call on this instance.
 */
@SuppressWarnings({"ALL", "unchecked"})
public final class NotesHashtagContentDAO_Impl extends NotesHashtagContentDAO {
    // Each statement is compiled against this database, and each method opens its transaction on
    // it, so nested DAO calls on the same database join the outer transaction.
    private final RoomDatabase __db;

    // Uses INSERT OR IGNORE, so a row that breaks a constraint such as a duplicate _id is skipped
    // without an exception, and insert gives the caller no sign of it.
    private final EntityInsertionAdapter<NotesHashtagContentEntity> __insertionAdapterOfNotesHashtagContentEntity;

    // Matches rows by _id alone. An entity whose id is null binds NULL, and `_id = NULL` is never
    // true in SQL, so such a delete removes nothing and counts 0.
    private final EntityDeletionOrUpdateAdapter<NotesHashtagContentEntity> __deletionAdapterOfNotesHashtagContentEntity;

    // Uses UPDATE OR ABORT, so a constraint violation throws instead of being skipped, and the
    // surrounding transaction is then rolled back.
    private final EntityDeletionOrUpdateAdapter<NotesHashtagContentEntity> __updateAdapterOfNotesHashtagContentEntity;

    // The shared statements are compiled only when first acquired. acquire and release must pair
    // up, which is why each method releases in its finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

    private final SharedSQLiteStatement __preparedStmtOfUpdateBySdocUuidAndContentUuid;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBySdocUuidAndContentUuid;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDirtyBySdocUuid;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByHashtagUuid;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLastAddedTime;

    // Only wires up adapters and query text here; no SQL is compiled and no database access
    // happens until a method runs.
    public NotesHashtagContentDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesHashtagContentEntity = new EntityInsertionAdapter<NotesHashtagContentEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is _id, sdocUUID, extraInfo, isDeleted, isDirty,
                // serverTimestamp, isSyncFailed, hashtagUUID, lastModifiedAt. bind below must use
                // the same indexes 1 to 9, so the column list and the binds change together.
                return "INSERT OR IGNORE INTO `hashtagContent` (`_id`,`sdocUUID`,`extraInfo`,`isDeleted`,`isDirty`,`serverTimestamp`,`isSyncFailed`,`hashtagUUID`,`lastModifiedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotesHashtagContentEntity entity) {
                // Boxed getters can return null, so each is checked and bound as SQL NULL; binding
                // a null String with bindString would throw instead.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getSdocUuid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSdocUuid());
                }
                if (entity.getExtraInfo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getExtraInfo());
                }
                // isDeleted, isDirty and lastModifiedAt are primitives, so they are always bound
                // as numbers and never as NULL.
                statement.bindLong(4, entity.getIsDeleted());
                statement.bindLong(5, entity.getIsDirty());
                if (entity.getServerTimestamp() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getServerTimestamp());
                }
                if (entity.getIsSyncFailed() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getIsSyncFailed());
                }
                if (entity.getHashtagUuid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getHashtagUuid());
                }
                statement.bindLong(9, entity.getLastModifiedAt());
            }
        };
        this.__deletionAdapterOfNotesHashtagContentEntity = new EntityDeletionOrUpdateAdapter<NotesHashtagContentEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `hashtagContent` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotesHashtagContentEntity entity) {
                // Only the key is bound; the other fields of the entity play no part in choosing
                // the row to delete.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }
        };
        this.__updateAdapterOfNotesHashtagContentEntity = new EntityDeletionOrUpdateAdapter<NotesHashtagContentEntity>(__db) {
            @Override
            public String createQuery() {
                // The SET list writes all nine columns, including _id itself, and a tenth
                // placeholder repeats _id for the WHERE clause.
                return "UPDATE OR ABORT `hashtagContent` SET `_id` = ?,`sdocUUID` = ?,`extraInfo` = ?,`isDeleted` = ?,`isDirty` = ?,`serverTimestamp` = ?,`isSyncFailed` = ?,`hashtagUUID` = ?,`lastModifiedAt` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotesHashtagContentEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getSdocUuid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSdocUuid());
                }
                if (entity.getExtraInfo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getExtraInfo());
                }
                statement.bindLong(4, entity.getIsDeleted());
                statement.bindLong(5, entity.getIsDirty());
                if (entity.getServerTimestamp() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getServerTimestamp());
                }
                if (entity.getIsSyncFailed() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getIsSyncFailed());
                }
                if (entity.getHashtagUuid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getHashtagUuid());
                }
                statement.bindLong(9, entity.getLastModifiedAt());
                // Binds the same id as SET position 1, so the matched row keeps its key. A null id
                // matches no row and handle returns 0.
                if (entity.getId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every hashtag link of one note, whatever its hashtagUUID.
                final String _query = "DELETE FROM hashtagContent WHERE sdocUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBySdocUuidAndContentUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bind positions are 1 serverTimestamp, 2 lastModifiedAt, 3 isDirty, 4 extraInfo,
                // 5 sdocUUID and 6 hashtagUUID. isDeleted and isSyncFailed are left as they are,
                // and a null key on either side matches nothing.
                final String _query = "UPDATE hashtagContent SET serverTimestamp=?, lastModifiedAt=?, isDirty=?, extraInfo=? WHERE sdocUUID=? AND hashtagUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBySdocUuidAndContentUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtagContent WHERE sdocUUID=? AND hashtagUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDirtyBySdocUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets the dirty flag on all links of one note at once; the other columns are
                // untouched.
                final String _query = "UPDATE hashtagContent SET isDirty=? WHERE sdocUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByHashtagUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes one hashtag's links across all notes.
                final String _query = "DELETE FROM hashtagContent WHERE hashtagUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes links whose sdocUUID matches no sdoc row with isDeleted other than 1,
                // meaning notes that are missing or marked deleted. If sdoc holds no such live
                // rows, the subquery is empty and every row of hashtagContent is deleted.
                final String _query = "DELETE FROM hashtagContent WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLastAddedTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only serverTimestamp, for every link of the note; lastModifiedAt and
                // isDirty are kept.
                final String _query = "UPDATE hashtagContent SET serverTimestamp=?  WHERE sdocUUID=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final NotesHashtagContentEntity e) {
        // Throws if the thread is inside a suspending (coroutine) transaction, which this blocking
        // call must not use.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A row ignored by OR IGNORE still counts as success, so the transaction commits with
            // nothing written.
            __insertionAdapterOfNotesHashtagContentEntity.insert(e);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final NotesHashtagContentEntity e) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the affected-row count: 1 when the _id exists and 0 when it does not.
            _total +=  __deletionAdapterOfNotesHashtagContentEntity.handle(e);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final NotesHashtagContentEntity e) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns 1 when a row with the entity's _id was rewritten and 0 when none matched.
            _total +=  __updateAdapterOfNotesHashtagContentEntity.handle(e);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByUuid(final String uuid) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction opens. The finally block ends the
        // transaction first and then returns the statement, so it is freed even when execution
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
        int _argIndex = 1;
        // A null uuid binds NULL, and `sdocUUID=NULL` is never true, so the call deletes nothing
        // and returns 0.
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows deleted; for example, a note with three hashtags gives 3.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUuid.release(_stmt);
        }
    }

    @Override
    public void updateBySdocUuidAndContentUuid(final String sdocUuid, final String contentUuid,
            final long serverTimestamp, final long lastModifiedAt, final int isDirty,
            final String extraInfo) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBySdocUuidAndContentUuid.acquire();
        int _argIndex = 1;
        // Numeric values fill the SET slots first, and the two keys go last to match the WHERE
        // order of the query text.
        _stmt.bindLong(_argIndex, serverTimestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastModifiedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 4;
        if (extraInfo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, extraInfo);
        }
        _argIndex = 5;
        if (sdocUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sdocUuid);
        }
        _argIndex = 6;
        if (contentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, contentUuid);
        }
        __db.beginTransaction();
        try {
            // The row count is discarded, so the caller cannot tell whether a link for the pair
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBySdocUuidAndContentUuid.release(_stmt);
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(final NotesHashtagContentEntity contentEntity) {
        // The parent's upsert logic runs in one transaction, so its reads and writes commit
        // together or all roll back. Unlike most methods here, this one skips the
        // suspending-transaction assertion.
        __db.beginTransaction();
        try {
            Pair<AtomicInteger, AtomicInteger> _result = super.upsert(contentEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // SQL is rebuilt on each call because the placeholder count depends on the collection. Three
    // uuids give `IN (?,?,?)`; an empty collection gives `IN ()`, which SQLite treats as false, so
    // nothing is deleted.
    @Override
    public int deleteByUuid(final Collection<String> uuids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM hashtagContent WHERE sdocUUID IN (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh each time instead of taken from a cache, so there is nothing to release
        // afterwards.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are filled in the collection's iteration order starting at 1; null elements
        // bind NULL and match no row.
        for (String _item : uuids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Returns the total number of rows removed across all listed notes.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBySdocUuidAndContentUuid(final ArrayList<NotesHashtagContentEntity> contents) {
        // The parent's batch update runs in one transaction, so either every entity in the list is
        // updated or none is.
        __db.beginTransaction();
        try {
            super.updateBySdocUuidAndContentUuid(contents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateDirtyBySdocUuid(final String sdocUuid, final int isDirty) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirtyBySdocUuid.acquire();
        int _argIndex = 1;
        // isDirty fills the SET slot at position 1 and the note key fills position 2, following
        // the order of the query text.
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 2;
        if (sdocUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sdocUuid);
        }
        __db.beginTransaction();
        try {
            // The row count is dropped; a null or unknown sdocUuid leaves the table unchanged
            // without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDirtyBySdocUuid.release(_stmt);
        }
    }

    @Override
    public int delete(final Collection<? extends NotesHashtagContentEntity> entities) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per entity and adds the counts, all inside this
            // one transaction. For example, two existing ids and one missing id give 2.
            _total +=  __deletionAdapterOfNotesHashtagContentEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final Collection<? extends NotesHashtagContentEntity> entities) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Sums the per-entity update counts; entities whose _id is missing or null add 0.
            _total +=  __updateAdapterOfNotesHashtagContentEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final Collection<? extends NotesHashtagContentEntity> entities) {
        // One transaction covers the parent's upsert of the whole collection, so a failure partway
        // through rolls back the entities already handled.
        __db.beginTransaction();
        try {
            super.upsert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByHashtagUuid(final String uuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHashtagUuid.acquire();
        int _argIndex = 1;
        // A null uuid matches no row because `hashtagUUID=NULL` is never true.
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByHashtagUuid.release(_stmt);
        }
    }

    @Override
    public void deleteBySdocUuidAndContentUuid(final String sdocUuid, final String contentUuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySdocUuidAndContentUuid.acquire();
        int _argIndex = 1;
        // Both keys must match, so this removes at most the links for exactly this
        // note-and-hashtag pair.
        if (sdocUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sdocUuid);
        }
        _argIndex = 2;
        if (contentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, contentUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBySdocUuidAndContentUuid.release(_stmt);
        }
    }

    @Override
    public int deleteByUuids(final Collection<String> uuidList) {
        // Hands off to the parent's deleteByUuids, not to deleteByUuid(Collection) above, and
        // returns whatever count the parent produces, committed as one transaction.
        __db.beginTransaction();
        try {
            int _result = super.deleteByUuids(uuidList);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDummy() {
        __db.assertNotSuspendingTransaction();
        // No arguments to bind; the cached statement is executed as it is.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDummy.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDummy.release(_stmt);
        }
    }

    @Override
    public NotesHashtagContentEntity getEntityBySdocUuidAndContentUuid(final String sdocUUID,
            final String hashtagUUID) {
        // SELECT * can return several rows, but only the first one read is turned into an entity.
        final String _sql = "SELECT * FROM hashtagContent WHERE sdocUUID=? AND hashtagUUID=?";
        // Takes a pooled query holding two arguments; it is released in the finally block after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (sdocUUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sdocUUID);
        }
        _argIndex = 2;
        if (hashtagUUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, hashtagUUID);
        }
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means there is no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the order of SELECT * does not matter; a missing
            // column throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfSdocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfIsSyncFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncFailed");
            final int _cursorIndexOfHashtagUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtagUUID");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final NotesHashtagContentEntity _result;
            // No matching row means the method returns null, so callers must check for it.
            if (_cursor.moveToFirst()) {
                _result = new NotesHashtagContentEntity();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpSdocUUID;
                if (_cursor.isNull(_cursorIndexOfSdocUuid)) {
                    _tmpSdocUUID = null;
                } else {
                    _tmpSdocUUID = _cursor.getString(_cursorIndexOfSdocUuid);
                }
                _result.setSdocUuid(_tmpSdocUUID);
                final String _tmpExtraInfo;
                if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
                    _tmpExtraInfo = null;
                } else {
                    _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
                }
                _result.setExtraInfo(_tmpExtraInfo);
                // isDeleted, isDirty and lastModifiedAt are read without a null check because the
                // entity holds them as primitives.
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                _result.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.setIsDirty(_tmpIsDirty);
                final Long _tmpServerTimestamp;
                if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                    _tmpServerTimestamp = null;
                } else {
                    _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
                }
                _result.setServerTimestamp(_tmpServerTimestamp);
                final Integer _tmpIsSyncFailed;
                if (_cursor.isNull(_cursorIndexOfIsSyncFailed)) {
                    _tmpIsSyncFailed = null;
                } else {
                    _tmpIsSyncFailed = _cursor.getInt(_cursorIndexOfIsSyncFailed);
                }
                _result.setIsSyncFailed(_tmpIsSyncFailed);
                final String _tmpHashtagUUID;
                if (_cursor.isNull(_cursorIndexOfHashtagUuid)) {
                    _tmpHashtagUUID = null;
                } else {
                    _tmpHashtagUUID = _cursor.getString(_cursorIndexOfHashtagUuid);
                }
                _result.setHashtagUuid(_tmpHashtagUUID);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _result.setLastModifiedAt(_tmpLastModifiedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean hashTagContentExists(final Collection<String> sdocUuid) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT 1 FROM hashtagContent WHERE sdocUUID in (");
        final int _inputSize = sdocUuid.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of placeholders, one per element; an empty
        // collection gives `IN ()`, no rows, and false.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : sdocUuid) {
          if (_item == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                // The query selects the constant 1, so any matching row reads 1 and yields true.
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                // An empty result means no listed note has a link.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateHashTagsBySdocUuid(final NotesHashtagDAO dao,
            final ArrayList<NotesHashtagContentDAO.HashTagExtra> content) {
        // The parent's update, given the other DAO and the list of HashTagExtra, runs inside one
        // transaction on this database, so its steps commit together.
        __db.beginTransaction();
        try {
            super.updateHashTagsBySdocUuid(dao, content);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean hashTagExists(final List<String> hashTagIds) {
        // The parent's check runs inside a transaction, so all of its reads see the same state of
        // the database.
        __db.beginTransaction();
        try {
            boolean _result = super.hashTagExists(hashTagIds);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLastAddedTime(final String sdocUuid, final long time) {
        // The given time is stored as serverTimestamp on every link of the note, not as
        // lastModifiedAt.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastAddedTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        if (sdocUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sdocUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLastAddedTime.release(_stmt);
        }
    }

    // Returns an empty list because every column maps straight to a Long, Integer, int, long or
    // String field, so no type converter is needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
