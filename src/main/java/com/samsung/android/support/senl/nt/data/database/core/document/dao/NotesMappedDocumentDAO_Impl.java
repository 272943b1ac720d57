/*
 * Stores and reads rows of the mapped_document table, each holding an _id, a UUID, a mappedUUID, a
 * converted flag and a mappedAt value, on top of a Room database. The constructor builds adapters
 * for insert, delete and update keyed on _id, plus shared statements for fixed delete and update
 * queries. Each write binds its arguments and runs inside a transaction that commits only if
 * nothing throws. Overrides that take a NotesDocumentDAO, or that handle batches, run the base
 * class logic inside one transaction. Read methods open a cursor, map the first row or all rows,
 * then close the cursor and release the query in finally.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesMappedDocumentEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the abstract DAO by sending each query to __db. Every adapter and shared statement is
 * built once in the constructor and reused by later calls, so one instance serves its database for
 * as long as it lives.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesMappedDocumentDAO_Impl extends NotesMappedDocumentDAO {
    // Database that every adapter, statement and query here runs against; the transactions begun
    // and ended on it wrap each write.
    private final RoomDatabase __db;

    // Builds and binds the INSERT OR IGNORE statement used by insert(entity); only this path adds
    // single rows directly.
    private final EntityInsertionAdapter<NotesMappedDocumentEntity> __insertionAdapterOfNotesMappedDocumentEntity;

    // Deletes by _id alone and is shared by both delete overloads; other fields of the entity play
    // no part in the match.
    private final EntityDeletionOrUpdateAdapter<NotesMappedDocumentEntity> __deletionAdapterOfNotesMappedDocumentEntity;

    // Rewrites every column of the row whose _id matches the entity's id; shared by both update
    // overloads.
    private final EntityDeletionOrUpdateAdapter<NotesMappedDocumentEntity> __updateAdapterOfNotesMappedDocumentEntity;

    // Shared statements are compiled once and handed out by acquire; each method must call release
    // afterwards so the statement can be reused.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMappedEntity;

    // Variant of the mappedUUID delete that instead matches UUID and removes only rows older than
    // a given mappedAt.
    private final SharedSQLiteStatement __preparedStmtOfDeleteMappedEntity_1;

    private final SharedSQLiteStatement __preparedStmtOfSetConvertedByMappedUuid;

    private final SharedSQLiteStatement __preparedStmtOfSetConvertedByOriginalUuid;

    // Holds the same SQL text as the statement behind setConvertedByMappedUuid.
    private final SharedSQLiteStatement __preparedStmtOfUpdateConverted;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public NotesMappedDocumentDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesMappedDocumentEntity = new EntityInsertionAdapter<NotesMappedDocumentEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity that has not yet been
                // given an id can let the database pick the key. OR IGNORE drops a row that breaks
                // a constraint without raising an error.
                return "INSERT OR IGNORE INTO `mapped_document` (`_id`,`UUID`,`mappedUUID`,`converted`,`mappedAt`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotesMappedDocumentEntity value) {
                statement.bindLong(1, value.getId());
                // bindString does not accept null, so a null getter result is bound as SQL NULL
                // instead.
                if (value.getUuid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUuid());
                }
                if (value.getMappedUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMappedUuid());
                }
                // The converted flag is stored as a plain integer taken from getIsConverted.
                statement.bindLong(4, value.getIsConverted());
                statement.bindLong(5, value.getMappedAt());
            }
        };
        this.__deletionAdapterOfNotesMappedDocumentEntity = new EntityDeletionOrUpdateAdapter<NotesMappedDocumentEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `mapped_document` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotesMappedDocumentEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfNotesMappedDocumentEntity = new EntityDeletionOrUpdateAdapter<NotesMappedDocumentEntity>(__db) {
            @Override
            public String createQuery() {
                // The same id goes into SET and WHERE, so the key is rewritten to its own value.
                // OR ABORT makes a constraint conflict throw and undoes this statement's changes.
                return "UPDATE OR ABORT `mapped_document` SET `_id` = ?,`UUID` = ?,`mappedUUID` = ?,`converted` = ?,`mappedAt` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotesMappedDocumentEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getUuid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUuid());
                }
                if (value.getMappedUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMappedUuid());
                }
                statement.bindLong(4, value.getIsConverted());
                statement.bindLong(5, value.getMappedAt());
                // Parameter 6 is the WHERE key; if no row has this id, nothing changes and handle
                // reports 0 rows.
                statement.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Binding NULL here matches no row, because UUID=NULL is never true in SQL; the
                // same holds for the other equality filters below.
                final String _query = "DELETE FROM mapped_document WHERE UUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMappedEntity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM mapped_document WHERE mappedUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMappedEntity_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Strict less-than: with rows at mappedAt 100, 200 and 300 and a cutoff of 200,
                // only the row at 100 is removed.
                final String _query = "DELETE FROM mapped_document WHERE UUID=? AND mappedAt<?";
                return _query;
            }
        };
        this.__preparedStmtOfSetConvertedByMappedUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE OR ABORT mapped_document SET converted=? WHERE mappedUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfSetConvertedByOriginalUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE OR ABORT mapped_document SET converted=? WHERE UUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateConverted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE OR ABORT mapped_document SET converted=? WHERE mappedUUID=?";
                return _query;
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                final String _query = "DELETE FROM mapped_document";
                return _query;
            }
        };
    }

    @Override
    public void insert(final NotesMappedDocumentEntity entity) {
        // Room check that this blocking call is not made from inside a suspending transaction on
        // this thread; it comes before the transaction opens.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A row rejected by OR IGNORE is skipped without an error, and since this method
            // returns nothing the caller cannot tell an insert from a skip.
            __insertionAdapterOfNotesMappedDocumentEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final NotesMappedDocumentEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, 0 when no row has the entity's id.
            int _result = __deletionAdapterOfNotesMappedDocumentEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final Collection<? extends NotesMappedDocumentEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per entity and adds up the counts, all in one
            // transaction; an empty collection yields 0.
            int _result = __deletionAdapterOfNotesMappedDocumentEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final NotesMappedDocumentEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the number of rows updated; an entity whose id matches no row gives 0.
            int _result = __updateAdapterOfNotesMappedDocumentEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final Collection<? extends NotesMappedDocumentEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Counts are summed over the collection; if any update aborts, the exception skips
            // setTransactionSuccessful and the earlier updates in the batch roll back too.
            int _result = __updateAdapterOfNotesMappedDocumentEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> insert(final NotesDocumentDAO dao, final NotesMappedDocumentEntity entity,
            final String uuid, final long timestamp) {
        // Unlike the methods above, there is no assertNotSuspendingTransaction call; the base
        // class insert runs inside one transaction, so database work it does on __db commits
        // together or rolls back when it throws.
        __db.beginTransaction();
        try {
            // The pair from the base class is returned as is, after the transaction is marked
            // successful.
            Pair<AtomicInteger, AtomicInteger> _result = super.insert(dao, entity, uuid, timestamp);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> insert(final NotesDocumentDAO dao, final String originalUuid,
            final String mappedUuid, final long timestamp, final boolean converted) {
        __db.beginTransaction();
        try {
            // The timestamp and converted flag are passed through unchanged to the base class.
            Pair<AtomicInteger, AtomicInteger> _result = super.insert(dao, originalUuid, mappedUuid, timestamp, converted);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> insert(final NotesDocumentDAO dao, final String originalUuid,
            final String mappedUuid, final boolean converted) {
        __db.beginTransaction();
        try {
            // This overload has no timestamp; the base class decides what value gets stored.
            Pair<AtomicInteger, AtomicInteger> _result = super.insert(dao, originalUuid, mappedUuid, converted);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final HashMap<String, Long> map) {
        __db.beginTransaction();
        try {
            // Keeps the whole map's work in a single transaction instead of one per entry.
            super.insert(map);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(final NotesMappedDocumentEntity entity) {
        __db.beginTransaction();
        try {
            // The read and the following insert or update done by the base upsert stay atomic, so
            // no other writer can slip in between them.
            Pair<AtomicInteger, AtomicInteger> _result = super.upsert(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final Collection<? extends NotesMappedDocumentEntity> entities) {
        __db.beginTransaction();
        try {
            // Batch upsert in one transaction: a failure on any entity rolls back the whole
            // collection.
            super.upsert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final NotesDocumentDAO dao, final Collection<DocumentData> documents) {
        __db.beginTransaction();
        try {
            // Deletion across the given documents commits as one unit.
            super.delete(dao, documents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final NotesDocumentDAO dao, final boolean converted, final String uuid) {
        __db.beginTransaction();
        try {
            // Passes the converted flag and uuid through to the base delete inside a transaction.
            super.delete(dao, converted, uuid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long getDocumentServerTimestamp(final NotesDocumentDAO dao, final String uuid) {
        __db.beginTransaction();
        try {
            // Wrapping this read in a transaction gives the base class one consistent view for
            // whatever queries it issues on __db.
            long _result = super.getDocumentServerTimestamp(dao, uuid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String uuid) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction opens, and released
        // only after it ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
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
            // Release sits in finally after endTransaction, so the statement returns to the pool
            // even when execution throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteMappedEntity(final String mappedUuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMappedEntity.acquire();
        int _argIndex = 1;
        if (mappedUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mappedUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMappedEntity.release(_stmt);
        }
    }

    @Override
    public void deleteMappedEntity(final String uuid, final long mappedAt) {
        __db.assertNotSuspendingTransaction();
        // Uses the two-parameter statement: UUID at index 1, mappedAt cutoff at index 2.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMappedEntity_1.acquire();
        int _argIndex = 1;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, mappedAt);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMappedEntity_1.release(_stmt);
        }
    }

    @Override
    public void setConvertedByMappedUuid(final String mappedUuid, final int converted) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetConvertedByMappedUuid.acquire();
        int _argIndex = 1;
        // converted goes to index 1 because the SET clause comes before the WHERE in the SQL.
        _stmt.bindLong(_argIndex, converted);
        _argIndex = 2;
        if (mappedUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mappedUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetConvertedByMappedUuid.release(_stmt);
        }
    }

    @Override
    public void setConvertedByOriginalUuid(final String originalUuid, final int converted) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetConvertedByOriginalUuid.acquire();
        int _argIndex = 1;
        // Matches on UUID rather than mappedUUID, so every row sharing one original UUID gets the
        // same flag.
        _stmt.bindLong(_argIndex, converted);
        _argIndex = 2;
        if (originalUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, originalUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetConvertedByOriginalUuid.release(_stmt);
        }
    }

    @Override
    public void updateConverted(final String mappedUuid, final int converted) {
        __db.assertNotSuspendingTransaction();
        // Its SQL is the same as setConvertedByMappedUuid, so both methods update the same rows in
        // the same way.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConverted.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, converted);
        _argIndex = 2;
        if (mappedUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mappedUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateConverted.release(_stmt);
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The clear statement has no parameters, so nothing is bound before the transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<NotesMappedDocumentEntity> dumpMappedDocumentList() {
        // Ascending UUID order puts rows with a NULL UUID first, as SQLite sorts NULL below all
        // other values.
        final String _sql = "SELECT "
            + "`mapped_document`.`_id` AS `_id`, "
            + "`mapped_document`.`UUID` AS `UUID`, "
            + "`mapped_document`.`mappedUUID` AS `mappedUUID`, "
            + "`mapped_document`.`converted` AS `converted`, "
            + "`mapped_document`.`mappedAt` AS `mappedAt` "
            + "FROM mapped_document ORDER BY UUID ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs outside any transaction, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions follow the order of the SELECT list above
            final int _columnIndexOfId = 0;
            final int _columnIndexOfUuid = 1;
            final int _columnIndexOfMappedUuid = 2;
            final int _columnIndexOfIsConverted = 3;
            final int _columnIndexOfMappedAt = 4;
            // The list is sized to the cursor's row count, so an empty table returns an empty list
            // and never null.
            final List<NotesMappedDocumentEntity> _result = new ArrayList<NotesMappedDocumentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesMappedDocumentEntity _item;
                _item = new NotesMappedDocumentEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_columnIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUuid;
                // NULL text columns stay null on the entity instead of becoming an empty string.
                if (_cursor.isNull(_columnIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_columnIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpMappedUuid;
                if (_cursor.isNull(_columnIndexOfMappedUuid)) {
                    _tmpMappedUuid = null;
                } else {
                    _tmpMappedUuid = _cursor.getString(_columnIndexOfMappedUuid);
                }
                _item.setMappedUuid(_tmpMappedUuid);
                final int _tmpIsConverted;
                // Integer columns are read directly, so a NULL converted or mappedAt would come
                // back as 0.
                _tmpIsConverted = _cursor.getInt(_columnIndexOfIsConverted);
                _item.setIsConverted(_tmpIsConverted);
                final long _tmpMappedAt;
                _tmpMappedAt = _cursor.getLong(_columnIndexOfMappedAt);
                _item.setMappedAt(_tmpMappedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String findLatestConvertedMappedUuid(final String originalUuid) {
        // Picks the converted row with the highest _id: with rows (id 3, mapped A, converted 1),
        // (id 5, B, 0) and (id 4, C, 1), the result is C.
        final String _sql = "SELECT mappedUUID FROM mapped_document WHERE converted IS 1 AND UUID=? ORDER BY _id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (originalUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, originalUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // A NULL mappedUUID and a missing row both give null, so callers cannot tell them
                // apart.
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

    @Override
    public int getConverted(final String mappedUuid) {
        // There is no ORDER BY, so when several rows share this mappedUUID the value comes from
        // whichever row SQLite returns first.
        final String _sql = "SELECT converted FROM mapped_document WHERE mappedUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mappedUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mappedUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // With no matching row the result is 0, the same as a stored converted value of 0.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getMappedAt(final String mappedUuid) {
        final String _sql = "SELECT mappedAt FROM mapped_document WHERE mappedUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mappedUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mappedUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // A missing row gives 0L, which cannot be told apart from a stored mappedAt of 0.
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String findMappedDocumentUuid(final String originalUuid, final long serverTimestamp) {
        // mappedAt must equal serverTimestamp exactly; among rows with UUID u and mappedAt 500,
        // the one with the highest _id wins, and a row at 499 is never returned.
        final String _sql = "SELECT mappedUUID FROM mapped_document WHERE UUID=? AND mappedAt=? ORDER BY _id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (originalUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, originalUuid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverTimestamp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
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

    @Override
    public String findLatestMappedUuid(final String originalUuid) {
        // Same as findLatestConvertedMappedUuid but ignores the converted flag, so the newest row
        // by _id is returned whatever its state.
        final String _sql = "SELECT mappedUUID FROM mapped_document WHERE UUID=? ORDER BY _id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (originalUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, originalUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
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

    @Override
    public String findOriginalDocumentUuid(final String mappedUuid) {
        // Without ORDER BY or LIMIT, if several rows share the mappedUUID, only the first row the
        // cursor yields is used.
        final String _sql = "SELECT UUID FROM mapped_document WHERE mappedUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mappedUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mappedUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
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

    @Override
    public boolean verifyMappedUuid(final String originalUuid, final String mappedUuid) {
        // Takes the newest converted row for mappedUuid, joins sdoc twice (once for originalUuid,
        // once for mappedUuid) and returns whether their lastModifiedAt values are equal. A
        // missing sdoc row leaves its side NULL, so the comparison is NULL.
        final String _sql = "SELECT old.lastModifiedAt=new.lastModifiedAt FROM mapped_document AS map LEFT OUTER JOIN sdoc AS old ON old.UUID=? LEFT OUTER JOIN sdoc AS new ON new.UUID=? WHERE map.mappedUUID=? AND map.converted=1 ORDER BY map._id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (originalUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, originalUuid);
        }
        _argIndex = 2;
        if (mappedUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mappedUuid);
        }
        // mappedUuid fills both the second sdoc join and the mapped_document filter, so it is
        // bound twice.
        _argIndex = 3;
        if (mappedUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mappedUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                // A NULL comparison result reads back through getInt as 0, so a missing sdoc row
                // gives false, and so does no converted mapping row at all.
                _result = _cursor.getInt(0) != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The table uses only plain column types, so no type converters are listed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
