/*
 * Reads and writes rows of the `document_page` table, each mapped to a NotesDocumentPageEntity
 * with seven columns: id, page UUID, document UUID, index, favorite, isDeleted and isDirty.
 * Single-row and collection writes go through entity adapters, and fixed-SQL writes go through
 * shared statements; both are set up once in the constructor and reused. Writes whose placeholder
 * count depends on a list build their SQL on each call. Every write runs inside a transaction that
 * is begun before the work and ended in a finally block, so a failure rolls it back. Several
 * methods only wrap a superclass implementation in one transaction, so all the queries that method
 * issues commit or roll back together.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete DAO on top of the abstract NotesDocumentPageDAO: this class supplies the SQL and
 * transaction handling, while the superclass methods called through `super` hold the multi-step
 * logic such as upsert and bookmark replacement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesDocumentPageDAO_Impl extends NotesDocumentPageDAO {
    // Database that every adapter, shared statement and query in this class runs against and takes
    // its transactions from.
    private final RoomDatabase db;

    // Inserts one or many entities with INSERT OR IGNORE, so a row that breaks a table constraint
    // is skipped instead of throwing.
    private final EntityInsertionAdapter<NotesDocumentPageEntity> insertionAdapterOfNotesDocumentPageEntity;

    // Deletes rows by matching only the entity's `_id`; the other fields of the passed entity are
    // not consulted.
    private final EntityDeletionOrUpdateAdapter<NotesDocumentPageEntity> deletionAdapterOfNotesDocumentPageEntity;

    // Rewrites every column of the row whose `_id` equals the entity's id, with OR ABORT semantics
    // on constraint violations.
    private final EntityDeletionOrUpdateAdapter<NotesDocumentPageEntity> updateAdapterOfNotesDocumentPageEntity;

    // Sets isDirty for every page of one document; like the other shared statements below, it is
    // acquired per call and released afterwards so the compiled statement can be reused.
    private final SharedSQLiteStatement preparedStmtOfUpdateDirtyByDocumentUuid;

    // Statement that purges pages whose document is missing or deleted in the `sdoc` table.
    private final SharedSQLiteStatement preparedStmtOfDeleteDummy;

    // Statement that deletes every page of one document.
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    // Statement that deletes only the pages of one document that are marked isDeleted = 1.
    private final SharedSQLiteStatement preparedStmtOfRemoveDeletedPages;

    // Only supplies the SQL text and binding code for each adapter and statement; the statements
    // themselves are compiled when first acquired.
    public NotesDocumentPageDAO_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfNotesDocumentPageEntity = new EntityInsertionAdapter<NotesDocumentPageEntity>(__db) {
            @Override
            public String createQuery() {
                // `nullif(?, 0)` turns an id of 0 into NULL, so an entity that has not been saved
                // yet does not insert the literal 0 as its `_id` and the database assigns one
                // instead.
                return "INSERT OR IGNORE INTO `document_page` (`_id`,`UUID`,`documentUUID`,`index`,`favorite`,`isDeleted`,`isDirty`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesDocumentPageEntity value) {
                // Bind positions 1 to 7 must follow the column order in the INSERT column list
                // above; reordering either side silently stores values in the wrong columns.
                stmt.bindLong(1, value.getId());
                // String columns need an explicit bindNull because bindString does not accept
                // null; the same null check is repeated for every nullable string binding in this
                // class.
                if (value.getPageUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPageUuid());
                }
                if (value.getDocumentUuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDocumentUuid());
                }
                stmt.bindLong(4, value.getIndex());
                stmt.bindLong(5, value.getFavorite());
                stmt.bindLong(6, value.getIsDeleted());
                stmt.bindLong(7, value.getIsDirty());
            }
        };
        this.deletionAdapterOfNotesDocumentPageEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentPageEntity>(__db) {
            @Override
            public String createQuery() {
                // Rows deleted are reported back through handle/handleMultiple, so a missing `_id`
                // gives 0 rather than an error.
                return "DELETE FROM `document_page` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesDocumentPageEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapterOfNotesDocumentPageEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentPageEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement and throw, which
                // propagates out of update() and rolls back its transaction.
                return "UPDATE OR ABORT `document_page` SET `_id` = ?,`UUID` = ?,`documentUUID` = ?,`index` = ?,`favorite` = ?,`isDeleted` = ?,`isDirty` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesDocumentPageEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getPageUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPageUuid());
                }
                if (value.getDocumentUuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDocumentUuid());
                }
                stmt.bindLong(4, value.getIndex());
                stmt.bindLong(5, value.getFavorite());
                stmt.bindLong(6, value.getIsDeleted());
                stmt.bindLong(7, value.getIsDirty());
                // The id is bound twice: position 1 sets `_id` to the same value and position 8
                // selects the row, so the row keeps its key.
                stmt.bindLong(8, value.getId());
            }
        };
        this.preparedStmtOfUpdateDirtyByDocumentUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT document_page SET isDirty=? WHERE documentUUID=?";
            }
        };
        this.preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps only pages whose documentUUID matches a `sdoc` row with isDeleted != 1;
                // pages of documents that are absent or flagged deleted are removed. A page with a
                // NULL documentUUID is not matched by NOT IN and so stays.
                return "DELETE FROM document_page WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
            }
        };
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM document_page WHERE documentUUID=?";
            }
        };
        this.preparedStmtOfRemoveDeletedPages = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Physically removes pages already soft-deleted by the isDeleted flag, leaving
                // pages of other documents untouched.
                return "DELETE FROM document_page WHERE documentUUID=? AND isDeleted = 1";
            }
        };
    }

    @Override
    public void insert(NotesDocumentPageEntity page) {
        // Room throws here if the call is made from inside a coroutine-based transaction, where
        // blocking DAO calls are not allowed.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // With INSERT OR IGNORE, a conflicting row is silently not inserted and no error
            // reaches the caller.
            this.insertionAdapterOfNotesDocumentPageEntity.insert(page);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int delete(NotesDocumentPageEntity page) {
        // Returns the number of rows removed, 0 when no row has the entity's id.
        int _result = 0;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The count is returned from inside the try; the finally block still ends the
            // transaction, which commits because setTransactionSuccessful ran first.
            _result += this.deletionAdapterOfNotesDocumentPageEntity.handle(page);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int update(NotesDocumentPageEntity page) {
        // Returns the number of rows changed, 0 when no row has the entity's id.
        int _result = 0;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            _result += this.updateAdapterOfNotesDocumentPageEntity.handle(page);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(NotesDocumentPageEntity page) {
        // Wraps the superclass upsert in one transaction so its separate read and write steps
        // commit together; the returned pair comes unchanged from the superclass.
        this.db.beginTransaction();
        try {
            Pair<AtomicInteger, AtomicInteger> _result = super.upsert(page);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void upsert(Collection<? extends NotesDocumentPageEntity> pages) {
        // All pages in the collection are upserted under a single transaction, so a failure part
        // way rolls back the earlier pages too.
        this.db.beginTransaction();
        try {
            super.upsert(pages);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateDirtyByDocumentUuid(String documentUuid, int dirty) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateDirtyByDocumentUuid.acquire();
        // Binding order follows the SQL: position 1 is the new isDirty value, position 2 the
        // document UUID. A null UUID binds NULL, and `documentUUID=NULL` is never true, so no row
        // changes.
        _stmt.bindLong(1, dirty);
        if (documentUuid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, documentUuid);
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Releasing in finally, after the transaction ends, returns the shared statement for
            // reuse even when the update throws.
            this.preparedStmtOfUpdateDirtyByDocumentUuid.release(_stmt);
        }
    }

    @Override
    public void updateDirtyByDocumentUuid(Collection<String> documentUuids, int dirty) {
        // Delegates the per-document work to the superclass and makes all of it one transaction.
        this.db.beginTransaction();
        try {
            super.updateDirtyByDocumentUuid(documentUuids, dirty);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteByDocumentUuid(Collection<String> documentUuids) {
        // Same pattern: the superclass deletes, and this wrapper commits all deletions at once or
        // none.
        this.db.beginTransaction();
        try {
            super.deleteByDocumentUuid(documentUuids);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteDummy() {
        this.db.assertNotSuspendingTransaction();
        // Takes no parameters, so the acquired statement is executed as is.
        SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteDummy.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteDummy.release(_stmt);
        }
    }

    @Override
    public LiveData<List<NotesDocumentPageEntity>> observe(String uuid) {
        // The statement is bound once and reused every time the LiveData recomputes, so its
        // bindings must not change after this point.
        final String _sql = "SELECT * FROM document_page WHERE documentUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        // The LiveData re-runs the callable whenever the `document_page` table is invalidated by a
        // write; `false` means the query is not run inside a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[] {
                "document_page"
        }, false, new Callable<List<NotesDocumentPageEntity>>() {
            @Override
            public List<NotesDocumentPageEntity> call() {
                // Runs on every recompute; a null uuid was bound as NULL above and so yields an
                // empty list.
                final Cursor _cursor = DBUtil.query(NotesDocumentPageDAO_Impl.this.db, _statement, false, null);
                try {
                    // Column positions are looked up once per query result rather than per row,
                    // and the lookup throws if a column is missing from the result.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
                    final int _cursorIndexOfDocumentUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
                    final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
                    // The cursor's row count presizes the list so filling it never grows the
                    // array.
                    final List<NotesDocumentPageEntity> _result = new ArrayList<NotesDocumentPageEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NotesDocumentPageEntity _item;
                        _item = new NotesDocumentPageEntity();
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _item.setPageUuid(_tmpUuid);
                        final String _tmpDocumentUUID;
                        if (_cursor.isNull(_cursorIndexOfDocumentUUID)) {
                            _tmpDocumentUUID = null;
                        } else {
                            _tmpDocumentUUID = _cursor.getString(_cursorIndexOfDocumentUUID);
                        }
                        _item.setDocumentUuid(_tmpDocumentUUID);
                        _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
                        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
                        _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                        _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public NotesDocumentPageEntity getEntity(String docUuid, String pageUuid) {
        // Matches on both page and document UUID, so the same page UUID under another document is
        // not returned.
        final String _sql = "SELECT * FROM document_page WHERE UUID=? AND documentUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Parameters bind in SQL order, page UUID first and document UUID second, which is the
        // reverse of the method's argument order.
        if (pageUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pageUuid);
        }
        if (docUuid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, docUuid);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfDocumentUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final NotesDocumentPageEntity _result;
            // Only the first matching row is read; when nothing matches the method returns null
            // rather than an empty entity.
            if (_cursor.moveToFirst()) {
                _result = new NotesDocumentPageEntity();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _result.setPageUuid(_tmpUuid);
                final String _tmpDocumentUUID;
                if (_cursor.isNull(_cursorIndexOfDocumentUUID)) {
                    _tmpDocumentUUID = null;
                } else {
                    _tmpDocumentUUID = _cursor.getString(_cursorIndexOfDocumentUUID);
                }
                _result.setDocumentUuid(_tmpDocumentUUID);
                _result.setIndex(_cursor.getInt(_cursorIndexOfIndex));
                _result.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
                _result.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _result.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the pooled query object are released in finally, so they are
            // freed even if mapping a row throws.
            _statement.release();
        }
    }

    @Override
    public List<NotesDocumentPageEntity> getFavoriteList(String uuid) {
        // `isDeleted != 1` also drops rows whose isDeleted is NULL, because a comparison with NULL
        // is never true.
        final String _sql = "SELECT * FROM document_page WHERE documentUUID=? AND favorite=1 AND isDeleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfDocumentUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final List<NotesDocumentPageEntity> _result = new ArrayList<NotesDocumentPageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesDocumentPageEntity _item;
                _item = new NotesDocumentPageEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setPageUuid(_tmpUuid);
                final String _tmpDocumentUUID;
                if (_cursor.isNull(_cursorIndexOfDocumentUUID)) {
                    _tmpDocumentUUID = null;
                } else {
                    _tmpDocumentUUID = _cursor.getString(_cursorIndexOfDocumentUUID);
                }
                _item.setDocumentUuid(_tmpDocumentUUID);
                _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
                _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
                _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getFavoritePageUuids(String uuid) {
        // Same filter as getFavoriteList, but only the UUID column is selected, so each row is
        // read from column index 0.
        final String _sql = "SELECT UUID FROM document_page WHERE documentUUID=? AND favorite=1 AND isDeleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // A NULL UUID is kept in the list as a null element rather than skipped.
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
    public List<String> getPageIDs(String uuid) {
        // Unlike the favorite queries there is no isDeleted filter, so soft-deleted pages are
        // included.
        final String _sql = "SELECT UUID FROM document_page WHERE documentUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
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
    public void deleteAll(String uuid) {
        this.db.assertNotSuspendingTransaction();
        // Deletes regardless of the isDeleted flag; a null uuid binds NULL and deletes nothing.
        SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteAll.acquire();
        if (uuid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uuid);
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteAll(List<String> uuids) {
        this.db.assertNotSuspendingTransaction();
        // Built per call because the placeholder count depends on the list size. For three UUIDs
        // the SQL becomes `... documentUUID IN (?,?,?)` with bindings at positions 1 to 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM document_page WHERE documentUUID IN (");
        final int _inputSize = uuids.size();
        // An empty list appends no placeholders, giving `IN ()`, which SQLite accepts and which
        // matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on each call instead of coming from a shared statement.
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        // Positions are 1-based and advance once per element in iteration order, matching the
        // placeholders appended above.
        int _argIndex = 1;
        for (String uuid : uuids) {
            if (uuid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, uuid);
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void removeDeletedPages(String docUuid) {
        this.db.assertNotSuspendingTransaction();
        // Deletes only this document's pages whose isDeleted is exactly 1; other values of the
        // flag keep the row.
        SupportSQLiteStatement _stmt = this.preparedStmtOfRemoveDeletedPages.acquire();
        if (docUuid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, docUuid);
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfRemoveDeletedPages.release(_stmt);
        }
    }

    @Override
    public void removeInvalidPages(String docUuid, List<String> pageUuids) {
        // The superclass decides which pages to drop; this wrapper runs all of it as one
        // transaction.
        this.db.beginTransaction();
        try {
            super.removeInvalidPages(docUuid, pageUuids);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void removePages(String uuid, Collection<String> pageUuids) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The document UUID takes position 1 and the page UUIDs follow from position 2. For pages
        // p1 and p2 the SQL is `documentUUID=? AND UUID IN (?,?)`, bound as doc, p1, p2.
        _stringBuilder.append("DELETE FROM document_page WHERE documentUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND UUID IN (");
        final int _inputSize = pageUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        if (uuid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uuid);
        }
        // Starts at 2 because position 1 already holds the document UUID; starting at 1 would
        // overwrite it and misalign every page binding.
        int _argIndex = 2;
        for (String pageUuid : pageUuids) {
            if (pageUuid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, pageUuid);
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void replaceBookmarkList(String docUuid, List<String> pageUuids) {
        // Both the clearing and the setting that the superclass performs commit together, so
        // readers never see a half-replaced bookmark list.
        this.db.beginTransaction();
        try {
            super.replaceBookmarkList(docUuid, pageUuids);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateDelete(String docUuid, String pageUuid, int index, int deleted) {
        // The superclass's steps for marking one page deleted run as a single transaction.
        this.db.beginTransaction();
        try {
            super.updateDelete(docUuid, pageUuid, index, deleted);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateFavorite(String docUuid, String pageUuid, int index, boolean favorite) {
        // Same wrapping for the superclass's favorite toggle of a single page.
        this.db.beginTransaction();
        try {
            super.updateFavorite(docUuid, pageUuid, index, favorite);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateFavorites(String docUuid, List<String> pageUuids, int favorite) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Placeholder order is favorite value, document UUID, then one per page UUID. For two
        // pages the statement is bound as favorite, doc, p1, p2 at positions 1 to 4.
        _stringBuilder.append("UPDATE OR ABORT document_page SET favorite=");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE documentUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND UUID IN (");
        final int _inputSize = pageUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        _stmt.bindLong(1, favorite);
        if (docUuid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, docUuid);
        }
        // Starts at 3 because positions 1 and 2 hold the favorite value and the document UUID.
        int _argIndex = 3;
        for (String pageUuid : pageUuids) {
            if (pageUuid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, pageUuid);
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateFavoritesWithExcludedPages(String docUuid, List<String> excludedPageUuids, int favorite) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE OR ABORT document_page SET favorite=");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE documentUUID=");
        _stringBuilder.append("?");
        // Inverse of updateFavorites: every page of the document except the listed ones gets the
        // value. An empty list gives `NOT IN ()`, which matches all of the document's pages.
        _stringBuilder.append(" AND UUID NOT IN (");
        final int _inputSize = excludedPageUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        _stmt.bindLong(1, favorite);
        if (docUuid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, docUuid);
        }
        int _argIndex = 3;
        // A null element binds NULL, and NOT IN against a list that holds NULL is never true, so
        // then no page is updated.
        for (String pageUuid : excludedPageUuids) {
            if (pageUuid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, pageUuid);
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int delete(Collection<? extends NotesDocumentPageEntity> item) {
        int _result = 0;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handleMultiple runs the delete once per item and sums the rows removed, all under
            // this one transaction.
            _result += this.deletionAdapterOfNotesDocumentPageEntity.handleMultiple(item);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int update(Collection<? extends NotesDocumentPageEntity> item) {
        int _result = 0;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Sums the rows changed across items; an item whose id matches no row adds 0.
            _result += this.updateAdapterOfNotesDocumentPageEntity.handleMultiple(item);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    // Reports that this DAO needs no type converters; every column is bound and read directly as a
    // long, int or string.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
