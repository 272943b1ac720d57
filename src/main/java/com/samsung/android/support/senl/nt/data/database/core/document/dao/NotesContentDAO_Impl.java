/*
 * Reads and writes rows of the `content` table through Room, where each row carries flags, account
 * fields, a parent document key (sdocUUID), file paths, a blob and a secure version number. Writes
 * use one of two mechanisms: Room adapters for whole entities, or shared prepared statements for
 * keyed updates and deletes. Each write runs in its own transaction, which commits only when the
 * statement returns without throwing. Reads turn cursor rows into NotesContentEntity or
 * ContentFileData objects; one of them joins the `sdoc` table and returns LiveData that re-runs
 * whenever either table changes. The two methods that call the parent class only add the enclosing
 * transaction around the parent's logic.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete subclass of NotesContentDAO. All database work goes through the RoomDatabase given to
 * the constructor. The adapters and shared statements held in the fields below are created once
 * there and reused for as long as this object lives.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesContentDAO_Impl extends NotesContentDAO {
    // Database handle used for every query, transaction and statement compilation here; the
    // LiveData callable also captures it and uses it on each re-run.
    private final RoomDatabase __db;

    // Writes a whole entity with INSERT OR IGNORE, so a row that breaks a table constraint is
    // skipped without an exception and the caller is not told.
    private final EntityInsertionAdapter<NotesContentEntity> __insertionAdapterOfNotesContentEntity;

    // Deletes by `_id` alone; every other field of the entity passed in is ignored when binding.
    private final EntityDeletionOrUpdateAdapter<NotesContentEntity> __deletionAdapterOfNotesContentEntity;

    // Rewrites all sixteen columns of the row whose `_id` equals the entity's id, and aborts the
    // statement on a constraint violation.
    private final EntityDeletionOrUpdateAdapter<NotesContentEntity> __updateAdapterOfNotesContentEntity;

    // Reusable compiled statement that removes every content row belonging to one sdocUUID; each
    // call acquires it and must release it afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySDocUuid;

    // Reusable statement that sets both isDirty and isDeleted on every row that matches a given
    // UUID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateIsDirtyAndIsDeleted;

    // Reusable statement that sets only isDeleted on every row that matches a given UUID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateIsDeleted;

    // Runs no SQL; each object built here only supplies its statement text through createQuery and
    // binds values when a write uses it.
    public NotesContentDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesContentEntity = new EntityInsertionAdapter<NotesContentEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers used in bind below: position
                // 1 is `_id`, position 12 is `_data` and position 16 is `size`.
                return "INSERT OR IGNORE INTO `content` (`_id`,`UUID`,`isDeleted`,`isDirty`,`accountType`,`accountName`,`sdocUUID`,`mime_type`,`displayName`,`srcID`,`data`,`_data`,`filePath`,`contentSecureVersion`,`createdAt`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesContentEntity value) {
                // A null id is bound as SQL NULL rather than skipped, so positions 2 to 16 keep
                // the numbers the column list gives them.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUuid());
                }
                // isDeleted, isDirty, srcID, contentSecureVersion, createdAt and size come from
                // primitive getters, so they are always bound as integers and never as NULL.
                stmt.bindLong(3, value.getIsDeleted());
                stmt.bindLong(4, value.getIsDirty());
                if (value.getAccountType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAccountType());
                }
                if (value.getAccountName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAccountName());
                }
                if (value.getSdocUuid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSdocUuid());
                }
                if (value.getMimeType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMimeType());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDisplayName());
                }
                stmt.bindLong(10, value.getSrcId());
                if (value.getData() == null) {
                    stmt.bindNull(11);
                } else {
                    // `data` is the only column bound as a BLOB; the entity's byte array goes in
                    // directly.
                    stmt.bindBlob(11, value.getData());
                }
                if (value.getMediaData() == null) {
                    stmt.bindNull(12);
                } else {
                    // The entity's mediaData property is stored in the `_data` column, not in
                    // `data`; the read methods below map it back the same way.
                    stmt.bindString(12, value.getMediaData());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFilePath());
                }
                stmt.bindLong(14, value.getContentSecureVersion());
                stmt.bindLong(15, value.getCreatedAt());
                stmt.bindLong(16, value.getSize());
            }
        };
        this.__deletionAdapterOfNotesContentEntity = new EntityDeletionOrUpdateAdapter<NotesContentEntity>(__db) {
            @Override
            public String createQuery() {
                // With a null id, the WHERE clause compares against NULL. That matches no row, so
                // the delete reports 0.
                return "DELETE FROM `content` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesContentEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfNotesContentEntity = new EntityDeletionOrUpdateAdapter<NotesContentEntity>(__db) {
            @Override
            public String createQuery() {
                // Positions 1 to 16 follow the same column order as the insert, and position 17
                // repeats the id for the WHERE clause. Example: an entity with id 7 binds 7 at
                // both 1 and 17, so row 7 is rewritten in place. With a null id, both positions
                // get NULL, nothing matches and the update counts 0.
                return "UPDATE OR ABORT `content` SET `_id` = ?,`UUID` = ?,`isDeleted` = ?,`isDirty` = ?,`accountType` = ?,`accountName` = ?,`sdocUUID` = ?,`mime_type` = ?,`displayName` = ?,`srcID` = ?,`data` = ?,`_data` = ?,`filePath` = ?,`contentSecureVersion` = ?,`createdAt` = ?,`size` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesContentEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUuid());
                }
                stmt.bindLong(3, value.getIsDeleted());
                stmt.bindLong(4, value.getIsDirty());
                if (value.getAccountType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAccountType());
                }
                if (value.getAccountName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAccountName());
                }
                if (value.getSdocUuid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSdocUuid());
                }
                if (value.getMimeType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMimeType());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDisplayName());
                }
                stmt.bindLong(10, value.getSrcId());
                if (value.getData() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindBlob(11, value.getData());
                }
                if (value.getMediaData() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMediaData());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFilePath());
                }
                stmt.bindLong(14, value.getContentSecureVersion());
                stmt.bindLong(15, value.getCreatedAt());
                stmt.bindLong(16, value.getSize());
                // Second binding of the id, for the WHERE `_id` = ? placeholder at the end of the
                // statement.
                if (value.getId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteBySDocUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null sdocUuid is bound as NULL. Because sdocUUID=NULL is never true, such a
                // call deletes nothing.
                return "DELETE FROM content WHERE sdocUUID=?";
            }
        };
        this.__preparedStmtOfUpdateIsDirtyAndIsDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is isDirty, isDeleted, UUID, and updateIsDirtyAndIsDeleted
                // binds in exactly that order. Rows are matched by UUID, not by `_id`, so every
                // row carrying that UUID changes.
                return "UPDATE OR ABORT content SET isDirty=? , isDeleted=? WHERE UUID=?";
            }
        };
        this.__preparedStmtOfUpdateIsDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is isDeleted, then UUID; rows are matched by UUID, so
                // duplicates of that UUID are all updated.
                return "UPDATE OR ABORT content SET isDeleted=? WHERE UUID=?";
            }
        };
    }

    // Deletes one row by its id inside its own transaction and returns the count the adapter
    // reports, which is 0 when no row has that id.
    @Override
    public int delete(NotesContentEntity obj) {
        int _total = 0;
        // Room's guard, which throws if the calling thread is inside a suspending transaction; it
        // runs before any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            _total += this.__deletionAdapterOfNotesContentEntity.handle(obj);
            // Marking success before endTransaction is what makes the delete commit. If handle
            // throws, this line is skipped and endTransaction in finally rolls the work back.
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteBySDocUuid(String sdocUuid) {
        this.__db.assertNotSuspendingTransaction();
        // Binding happens before the transaction opens. The release in finally hands the statement
        // back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteBySDocUuid.acquire();
        int _argIndex = 1;
        if (sdocUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sdocUuid);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBySDocUuid.release(_stmt);
        }
    }

    // Inserts one entity in its own transaction. It returns nothing, so a row skipped by OR IGNORE
    // cannot be told apart from a successful insert.
    @Override
    public void insert(NotesContentEntity obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNotesContentEntity.insert(obj);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int update(NotesContentEntity obj) {
        int _total = 0;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            _total += this.__updateAdapterOfNotesContentEntity.handle(obj);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Wraps the parent class's upsert in one transaction so all of its work commits or rolls back
    // together. The returned pair of counters comes unchanged from the parent. This method does
    // not call assertNotSuspendingTransaction before opening the transaction.
    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(NotesContentEntity obj) {
        this.__db.beginTransaction();
        try {
            Pair<AtomicInteger, AtomicInteger> _result = super.upsert(obj);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // The SQL is built on every call because the number of placeholders depends on the
    // collection's size. Example: sdoc "A" with excludes {"image/png", "audio/mp4"} gives "...
    // sdocUUID=? AND mime_type NOT IN (?,?)", which deletes A's rows of any other type. Rows with
    // a NULL mime_type are kept, because NULL NOT IN (...) is not true. A null item in the
    // collection stops every row from matching.
    @Override
    public void deleteBySDocUuid(String sdocUuid, Collection<String> excludeMimeTypes) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM content WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND mime_type NOT IN (");
        // A null collection throws here before any SQL is built or run. An empty collection
        // appends no placeholders and produces NOT IN (), which SQLite treats as true, so every
        // row of that sdocUUID is deleted.
        final int _inputSize = excludeMimeTypes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than taken from a shared statement, since its text
        // changes with the collection's size.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        if (sdocUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sdocUuid);
        }
        // Collection items are bound from position 2 upward in iteration order, right after the
        // sdocUuid at position 1.
        _argIndex = 2;
        for (String _item : excludeMimeTypes) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Deletes all entities in one transaction, and handleMultiple adds up the per-row counts. If
    // any delete throws, the whole batch rolls back. An empty collection returns 0.
    @Override
    public int delete(Collection<? extends NotesContentEntity> objs) {
        int _total = 0;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            _total += this.__deletionAdapterOfNotesContentEntity.handleMultiple(objs);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Runs the parent's multi-document delete inside a single transaction, so either every
    // sdocUUID's rows are removed or none are.
    @Override
    public void deleteBySDocUuid(Collection<String> sdocUuids) {
        this.__db.beginTransaction();
        try {
            super.deleteBySDocUuid(sdocUuids);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Updates all entities in one transaction and returns the summed row count. Because of UPDATE
    // OR ABORT, one constraint violation throws, and endTransaction then rolls back the rows
    // already updated in this batch.
    @Override
    public int update(Collection<? extends NotesContentEntity> objs) {
        int _total = 0;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            _total += this.__updateAdapterOfNotesContentEntity.handleMultiple(objs);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Runs the parent's batch upsert inside one transaction, so a failure partway through leaves
    // the table as it was before the call.
    @Override
    public void upsert(Collection<? extends NotesContentEntity> entities) {
        this.__db.beginTransaction();
        try {
            super.upsert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns every row, including those flagged as deleted or dirty, since there is no WHERE
    // clause. The SELECT names its columns explicitly, which is why fixed indices 0 to 15 can be
    // used below; reordering the SELECT means renumbering them.
    @Override
    public List<NotesContentEntity> getAll() {
        final String _sql = "SELECT `content`.`_id` AS `_id`, `content`.`UUID` AS `UUID`, `content`.`isDeleted` AS `isDeleted`, `content`.`isDirty` AS `isDirty`, `content`.`accountType` AS `accountType`, `content`.`accountName` AS `accountName`, `content`.`sdocUUID` AS `sdocUUID`, `content`.`mime_type` AS `mime_type`, `content`.`displayName` AS `displayName`, `content`.`srcID` AS `srcID`, `content`.`data` AS `data`, `content`.`_data` AS `_data`, `content`.`filePath` AS `filePath`, `content`.`contentSecureVersion` AS `contentSecureVersion`, `content`.`createdAt` AS `createdAt`, `content`.`size` AS `size` FROM content";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so the query cannot be cancelled once started.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfUuid = 1;
            final int _cursorIndexOfIsDeleted = 2;
            final int _cursorIndexOfIsDirty = 3;
            final int _cursorIndexOfAccountType = 4;
            final int _cursorIndexOfAccountName = 5;
            final int _cursorIndexOfSdocUuid = 6;
            final int _cursorIndexOfMimeType = 7;
            final int _cursorIndexOfDisplayName = 8;
            final int _cursorIndexOfSrcId = 9;
            final int _cursorIndexOfData = 10;
            final int _cursorIndexOfMediaData = 11;
            final int _cursorIndexOfFilePath = 12;
            final int _cursorIndexOfContentSecureVersion = 13;
            final int _cursorIndexOfCreatedAt = 14;
            final int _cursorIndexOfSize = 15;
            // The list is sized from the cursor's row count up front, so filling it needs no
            // regrowth.
            final List<NotesContentEntity> _result = new ArrayList<NotesContentEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesContentEntity _item;
                _item = new NotesContentEntity();
                final Long _tmpId;
                // Nullable columns are checked with isNull first so that SQL NULL becomes Java
                // null. Primitive-backed columns such as isDeleted and size are read directly.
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
                final String _tmpSdocUuid;
                if (_cursor.isNull(_cursorIndexOfSdocUuid)) {
                    _tmpSdocUuid = null;
                } else {
                    _tmpSdocUuid = _cursor.getString(_cursorIndexOfSdocUuid);
                }
                _item.setSdocUuid(_tmpSdocUuid);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                _item.setSrcId(_cursor.getInt(_cursorIndexOfSrcId));
                final byte[] _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getBlob(_cursorIndexOfData);
                }
                _item.setData(_tmpData);
                final String _tmpMediaData;
                if (_cursor.isNull(_cursorIndexOfMediaData)) {
                    _tmpMediaData = null;
                } else {
                    _tmpMediaData = _cursor.getString(_cursorIndexOfMediaData);
                }
                _item.setMediaData(_tmpMediaData);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released back to Room in finally, so both
            // happen even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns one document's rows whose contentSecureVersion differs from the given value.
    // Example: sdoc "A" with version 3 returns A's rows at version 1 or 4 but not 3. A null
    // sDocUuid binds NULL and yields an empty list.
    @Override
    public List<NotesContentEntity> getEntitiesWithNonMatchingVersion(String sDocUuid,
                                                                      int currentSecureVersion) {
        // SELECT * leaves the column order open, so each index below is looked up by name, and a
        // missing column throws instead of silently reading the wrong one.
        final String _sql = "SELECT * FROM content WHERE sdocUUID=? AND contentSecureVersion != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (sDocUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sDocUuid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, currentSecureVersion);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
            final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
            final int _cursorIndexOfSdocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfSrcId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcID");
            // The `data` column fills the blob field, while `_data` on the next line fills
            // mediaData, mirroring the write binding.
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfMediaData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final List<NotesContentEntity> _result = new ArrayList<NotesContentEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesContentEntity _item;
                _item = new NotesContentEntity();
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
                final String _tmpSdocUuid;
                if (_cursor.isNull(_cursorIndexOfSdocUuid)) {
                    _tmpSdocUuid = null;
                } else {
                    _tmpSdocUuid = _cursor.getString(_cursorIndexOfSdocUuid);
                }
                _item.setSdocUuid(_tmpSdocUuid);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                _item.setSrcId(_cursor.getInt(_cursorIndexOfSrcId));
                final byte[] _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getBlob(_cursorIndexOfData);
                }
                _item.setData(_tmpData);
                final String _tmpMediaData;
                if (_cursor.isNull(_cursorIndexOfMediaData)) {
                    _tmpMediaData = null;
                } else {
                    _tmpMediaData = _cursor.getString(_cursorIndexOfMediaData);
                }
                _item.setMediaData(_tmpMediaData);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The mime type is bound once, here, and the same bound statement is reused on every re-run. A
    // given LiveData therefore always filters on the type it was created with.
    @Override
    public LiveData<List<ContentFileData>> getLiveContentFileDataByMimeType(String mimeType) {
        // The subquery first narrows content by mime type. The inner join then keeps only rows
        // whose sdoc row exists with isDeleted 0 and isLock 0 and also passes the mdeSpaceId test.
        // sdoc.filePath keeps the name filePath, while content.filePath is renamed contentPath so
        // the two columns stay distinct.
        final String _sql = "SELECT content.UUID, content.sdocUUID, sdoc.filePath, content.filePath AS `contentPath`, content.displayName, content.mime_type, content.size, content.createdAt FROM (SELECT * FROM content WHERE mime_type = ?) AS content " +
                "JOIN sdoc ON content.sdocUUID = sdoc.UUID " +
                "WHERE sdoc.isDeleted = 0 AND sdoc.isLock = 0 AND mdeSpaceId = ''";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mimeType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mimeType);
        }
        // Any write to `content` or `sdoc` invalidates this LiveData, and the callable then runs
        // again while the LiveData is observed. The false argument means each query runs outside a
        // transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"content","sdoc"}, false, new Callable<List<ContentFileData>>() {
            @Override
            public List<ContentFileData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // These fixed indices follow the SELECT order: index 2 is the parent
                    // document's path (sdoc.filePath) and index 3 is the content row's own path.
                    final int _cursorIndexOfUuid = 0;
                    final int _cursorIndexOfSdocUuid = 1;
                    final int _cursorIndexOfDocPath = 2;
                    final int _cursorIndexOfContentFilePath = 3;
                    final int _cursorIndexOfDisplayName = 4;
                    final int _cursorIndexOfMimeType = 5;
                    final int _cursorIndexOfSize = 6;
                    final int _cursorIndexOfCreatedAt = 7;
                    final List<ContentFileData> _result = new ArrayList<ContentFileData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ContentFileData _item;
                        _item = new ContentFileData();
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _item.uuid = _tmpUuid;
                        final String _tmpSdocUuid;
                        if (_cursor.isNull(_cursorIndexOfSdocUuid)) {
                            _tmpSdocUuid = null;
                        } else {
                            _tmpSdocUuid = _cursor.getString(_cursorIndexOfSdocUuid);
                        }
                        _item.sdocUuid = _tmpSdocUuid;
                        final String _tmpDocPath;
                        if (_cursor.isNull(_cursorIndexOfDocPath)) {
                            _tmpDocPath = null;
                        } else {
                            _tmpDocPath = _cursor.getString(_cursorIndexOfDocPath);
                        }
                        _item.docPath = _tmpDocPath;
                        final String _tmpContentFilePath;
                        if (_cursor.isNull(_cursorIndexOfContentFilePath)) {
                            _tmpContentFilePath = null;
                        } else {
                            _tmpContentFilePath = _cursor.getString(_cursorIndexOfContentFilePath);
                        }
                        _item.contentFilePath = _tmpContentFilePath;
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.displayName = _tmpDisplayName;
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.mimeType = _tmpMimeType;
                        // size and createdAt are primitive fields, so they are read directly
                        // without a null check.
                        _item.size = _cursor.getLong(_cursorIndexOfSize);
                        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query must stay bound for every re-run, so it is not released after one call. It
            // is released only when this callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Maps an arbitrary caller-supplied query. getColumnIndex returns -1 for any column the query
    // lacks, and such fields keep ContentFileData's defaults. Column "filePath" fills docPath and
    // "contentPath" fills contentFilePath, so a raw query must use the same aliases as the live
    // query above to fill those fields. The caller owns the query object, so only the cursor is
    // closed here.
    @Override
    public List<ContentFileData> internalRawQuery(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
            final int _cursorIndexOfSdocUuid = CursorUtil.getColumnIndex(_cursor, "sdocUUID");
            final int _cursorIndexOfDocPath = CursorUtil.getColumnIndex(_cursor, "filePath");
            final int _cursorIndexOfContentFilePath = CursorUtil.getColumnIndex(_cursor, "contentPath");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(_cursor, "displayName");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mime_type");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
            final List<ContentFileData> _result = new ArrayList<ContentFileData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ContentFileData _item;
                _item = new ContentFileData();
                if (_cursorIndexOfUuid != -1) {
                    final String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    _item.uuid = _tmpUuid;
                }
                if (_cursorIndexOfSdocUuid != -1) {
                    final String _tmpSdocUuid;
                    if (_cursor.isNull(_cursorIndexOfSdocUuid)) {
                        _tmpSdocUuid = null;
                    } else {
                        _tmpSdocUuid = _cursor.getString(_cursorIndexOfSdocUuid);
                    }
                    _item.sdocUuid = _tmpSdocUuid;
                }
                if (_cursorIndexOfDocPath != -1) {
                    final String _tmpDocPath;
                    if (_cursor.isNull(_cursorIndexOfDocPath)) {
                        _tmpDocPath = null;
                    } else {
                        _tmpDocPath = _cursor.getString(_cursorIndexOfDocPath);
                    }
                    _item.docPath = _tmpDocPath;
                }
                if (_cursorIndexOfContentFilePath != -1) {
                    final String _tmpContentFilePath;
                    if (_cursor.isNull(_cursorIndexOfContentFilePath)) {
                        _tmpContentFilePath = null;
                    } else {
                        _tmpContentFilePath = _cursor.getString(_cursorIndexOfContentFilePath);
                    }
                    _item.contentFilePath = _tmpContentFilePath;
                }
                if (_cursorIndexOfDisplayName != -1) {
                    final String _tmpDisplayName;
                    if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                        _tmpDisplayName = null;
                    } else {
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    }
                    _item.displayName = _tmpDisplayName;
                }
                if (_cursorIndexOfMimeType != -1) {
                    final String _tmpMimeType;
                    if (_cursor.isNull(_cursorIndexOfMimeType)) {
                        _tmpMimeType = null;
                    } else {
                        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                    }
                    _item.mimeType = _tmpMimeType;
                }
                if (_cursorIndexOfSize != -1) {
                    _item.size = _cursor.getLong(_cursorIndexOfSize);
                }
                if (_cursorIndexOfCreatedAt != -1) {
                    _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Sets isDeleted on every row with this UUID in its own transaction. Example: ("u1", 1) binds
    // 1 at position 1 and "u1" at position 2. A null uuid matches no row.
    @Override
    public void updateIsDeleted(String uuid, int isDeleted) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateIsDeleted.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDeleted);
        _argIndex = 2;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after the transaction ends, in finally, so the shared statement is returned
            // even when the update throws.
            this.__preparedStmtOfUpdateIsDeleted.release(_stmt);
        }
    }

    // Sets both flags on every row with this UUID in one statement, so the two values change
    // together. Example: ("u1", 1, 0) binds isDirty 1, isDeleted 0, then "u1". A null uuid matches
    // nothing.
    @Override
    public void updateIsDirtyAndIsDeleted(String uuid, int isDirty, int isDeleted) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateIsDirtyAndIsDeleted.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, isDeleted);
        _argIndex = 3;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateIsDirtyAndIsDeleted.release(_stmt);
        }
    }

    // Returns an empty list because every column here maps directly to a primitive, String or
    // byte[] and needs no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
