/*
 * Stores note folders in Room as two tables: category_tree holds one row per folder, and
 * category_tree_closure holds one row for every ancestor–descendant pair with the distance between
 * them, so subtree and ancestor lookups each take a single join. Single writes use Room's entity
 * adapters or cached compiled statements, and each runs in its own transaction. Multi-step
 * operations come from the abstract parent and are called here inside a transaction, so all their
 * steps commit or roll back together. Reads copy cursor rows column by column into NotesFolder or
 * NotesCategoryTreeEntity objects. The two getAllCategory_LiveData overloads return LiveData that
 * queries again whenever sdoc, category_tree or category_tree_closure changes.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.content.Context;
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.CategoryTimeTuple;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each public method overrides the abstract DAO. Every field is built once in the constructor and
 * reused by all later calls on this instance, so these fields are the only state shared between
 * calls besides the database itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesCategoryTreeDAO_Impl extends NotesCategoryTreeDAO {
    // Every statement compiles against this database, and every write is wrapped in its
    // transaction calls. Transactions on it nest, so when a caller already holds a transaction,
    // each wrapper below joins it. Nothing commits until the outermost endTransaction, and a
    // failure in any inner level rolls back the whole outer transaction.
    private final RoomDatabase __db;
    // Writes all thirteen columns with INSERT OR IGNORE. If the insert would break a uniqueness
    // constraint, such as an existing row with the same UUID, SQLite skips that row without
    // raising an error and the stored row stays as it was.
    private final EntityInsertionAdapter<NotesCategoryTreeEntity> __insertionAdapterOfNotesCategoryTreeEntity;
    // Rewrites every column of the row whose UUID equals the entity's UUID. Its handle methods
    // return the number of rows changed, and the update methods below pass that number on to their
    // callers.
    private final EntityDeletionOrUpdateAdapter<NotesCategoryTreeEntity> __updateAdapterOfNotesCategoryTreeEntity;
    // Each SharedSQLiteStatement compiles its SQL on first use and lends the same compiled
    // statement to one caller at a time through acquire and release. If a caller skips release,
    // later callers find it locked and compile throwaway copies, so every method below releases in
    // a finally block.
    private final SharedSQLiteStatement __preparedStmtOfChangeParentUuid;
    private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;
    // Used by the two-argument updateDelete. It sets only isDeleted and serverTimestamp, so unlike
    // the statement above it leaves isDirty and lastModifiedAt as they were.
    private final SharedSQLiteStatement __preparedStmtOfUpdateDelete_1;
    // Bumps the stored serverTimestamp by one inside SQL instead of binding a value, so callers do
    // not need to read the old timestamp first.
    private final SharedSQLiteStatement __preparedStmtOfUpdateDeleteWithServerTimestampIncrease;
    // Removes the closure rows that link a folder's whole subtree to the folder's ancestors. This
    // lets the subtree be attached elsewhere later.
    private final SharedSQLiteStatement __preparedStmtOfDeleteMovingCategory;
    // Adds closure rows that link one subtree under a new set of ancestors. Together with the
    // statement above, this moves a subtree.
    private final SharedSQLiteStatement __preparedStmtOfMoveToParent;
    // Soft-deletes a folder and every descendant in one statement, by selecting UUIDs through the
    // closure table.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategorySubTree;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategorySubTreeWithServerTimestampIncrease;
    private final SharedSQLiteStatement __preparedStmtOfMoveToTrash;
    private final SharedSQLiteStatement __preparedStmtOfRestoreFromTrash;
    // Adds the closure rows for one new folder: a self row plus one row per ancestor of its
    // parent.
    private final SharedSQLiteStatement __preparedStmtOfInsertCategoryClosure;
    private final SharedSQLiteStatement __preparedStmtOfUpdateModifiedTime;
    private final SharedSQLiteStatement __preparedStmtOfUpdateServerTimestamp;

    // No SQL is compiled here. Every adapter and statement holder only keeps its query text, which
    // is compiled when it is first acquired, so building this DAO costs no database work.
    public NotesCategoryTreeDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesCategoryTreeEntity = new EntityInsertionAdapter<NotesCategoryTreeEntity>(__db) {
            @Override
            public String createQuery() {
                // The thirteen placeholders follow this column order, and bind below must fill
                // positions 1 to 13 in the same order. Adding a column means changing this text,
                // both bind methods, the update query, the raw cursor converter and every cursor
                // reader further down.
                return "INSERT OR IGNORE INTO `category_tree` (`UUID`,`parentUUID`,`isDeleted`,`isDirty`,`createdAt`,`lastModifiedAt`,`serverTimestamp`,`recycle_bin_time_moved`,`displayName`,`path`,`orderBy`,`displayNameColor`,`isSyncWithMS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesCategoryTreeEntity value) {
                // Fields with reference types are checked and stored as SQL NULL when absent.
                // Primitive getters such as getIsDeleted or getCreatedAt are bound directly,
                // because they cannot be null.
                if (value.getUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUuid());
                }
                if (value.getParentUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParentUuid());
                }
                stmt.bindLong(3, value.getIsDeleted());
                stmt.bindLong(4, value.getIsDirty());
                stmt.bindLong(5, value.getCreatedAt());
                stmt.bindLong(6, value.getLastModifiedAt());
                // serverTimestamp is a boxed Long, so a row can keep NULL here. Every reader below
                // checks isNull before getLong, so the NULL comes back as null rather than 0.
                if (value.getServerTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getServerTimeStamp());
                }
                stmt.bindLong(8, value.getRecycleBinTimeMoved());
                if (value.getDisplayName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDisplayName());
                }
                if (value.getRestorePath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRestorePath());
                }
                // orderBy comes from a boxed Integer, so NULL is stored as it is and read back as
                // null by the readers below.
                if (value.getReorder() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getReorder());
                }
                stmt.bindLong(12, value.getDisplayNameColor());
                // The int flag is widened to a long for SQLite. It is read back with getInt.
                stmt.bindLong(13, value.isSyncWithMS());
            }
        };
        this.__updateAdapterOfNotesCategoryTreeEntity = new EntityDeletionOrUpdateAdapter<NotesCategoryTreeEntity>(__db) {
            @Override
            public String createQuery() {
                // UUID appears both in SET and in WHERE, and both are filled from the same getter.
                // The update therefore always rewrites the row it selected and can never move a
                // row to a different key.
                return "UPDATE OR ABORT `category_tree` SET `UUID` = ?,`parentUUID` = ?,`isDeleted` = ?,`isDirty` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`serverTimestamp` = ?,`recycle_bin_time_moved` = ?,`displayName` = ?,`path` = ?,`orderBy` = ?,`displayNameColor` = ?,`isSyncWithMS` = ? WHERE `UUID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesCategoryTreeEntity value) {
                if (value.getUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUuid());
                }
                if (value.getParentUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParentUuid());
                }
                stmt.bindLong(3, value.getIsDeleted());
                stmt.bindLong(4, value.getIsDirty());
                stmt.bindLong(5, value.getCreatedAt());
                stmt.bindLong(6, value.getLastModifiedAt());
                if (value.getServerTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getServerTimeStamp());
                }
                stmt.bindLong(8, value.getRecycleBinTimeMoved());
                if (value.getDisplayName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDisplayName());
                }
                if (value.getRestorePath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRestorePath());
                }
                if (value.getReorder() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getReorder());
                }
                stmt.bindLong(12, value.getDisplayNameColor());
                stmt.bindLong(13, value.isSyncWithMS());
                // Placeholder 14 fills the WHERE clause. An entity whose UUID is null binds NULL
                // here, and since `UUID = NULL` is never true, no row changes and the handle count
                // is 0.
                if (value.getUuid() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUuid());
                }
            }
        };
        this.__preparedStmtOfChangeParentUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only the parent pointer on the folder row and marks the row dirty. The
                // closure rows stay as they were, so tree queries that join on
                // category_tree_closure still show the old placement.
                return "UPDATE OR ABORT category_tree SET parentUUID=? , isDirty=1 , serverTimeStamp=? , lastModifiedAt=? WHERE UUID=?";
            }
        };
        this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Soft delete: the row stays in the table with isDeleted set to 1. The list
                // queries below exclude such rows with `isDeleted != 1`.
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=? , lastModifiedAt=? , isDirty=1 WHERE UUID=?";
            }
        };
        this.__preparedStmtOfUpdateDelete_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=? WHERE UUID=?";
            }
        };
        this.__preparedStmtOfUpdateDeleteWithServerTimestampIncrease = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The increment happens in SQLite. For example, a stored 41 becomes 42. A NULL
                // serverTimestamp stays NULL, because NULL + 1 is NULL in SQL.
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=serverTimestamp+1 WHERE UUID=?";
            }
        };
        this.__preparedStmtOfDeleteMovingCategory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Example with the chain A > B > X > Y, run for X. Descendants of X are X and Y,
                // and strict ancestors of X are A and B. The statement deletes (A,X), (B,X), (A,Y)
                // and (B,Y), and keeps (X,X), (X,Y) and (Y,Y), so X's subtree stays intact but is
                // no longer linked to A or B.
                return "DELETE FROM category_tree_closure WHERE descendant IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?) AND ancestor IN (SELECT ancestor FROM category_tree_closure WHERE descendant = ? AND ancestor != descendant)";
            }
        };
        this.__preparedStmtOfMoveToParent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The first placeholder picks every row that ends at a given node; the second
                // picks every row that starts at another node. Each pair becomes a new row with
                // depth equal to the two depths plus 1. Example: the first node P has rows (R,P,1)
                // and (P,P,0), and the second node X has rows (X,X,0) and (X,Y,1). The statement
                // adds (R,X,2), (R,Y,3), (P,X,1) and (P,Y,2).
                return "INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) SELECT supertree.ancestor, subtree.descendant, supertree.depth + subtree.depth + 1 FROM category_tree_closure AS supertree CROSS JOIN category_tree_closure AS subtree WHERE supertree.descendant = ? AND subtree.ancestor = ?";
            }
        };
        this.__preparedStmtOfDeleteAllCategorySubTree = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subselect includes the folder's own depth-0 row, so the folder itself is
                // marked along with every descendant. If a UUID has no closure rows at all,
                // nothing changes.
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=? , isDirty=1 WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?)";
            }
        };
        this.__preparedStmtOfDeleteAllCategorySubTreeWithServerTimestampIncrease = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same subtree selection as above, but each row's serverTimestamp is bumped by
                // one, so a NULL timestamp stays NULL.
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp = serverTimestamp + 1 , isDirty=1 WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?)";
            }
        };
        this.__preparedStmtOfMoveToTrash = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Trashing sets isDeleted to 2 rather than 1, so trashed rows still pass the
                // `isDeleted != 1` filter in the list queries. The queries that filter on
                // `isDeleted=0` drop them. The closure rows are left as they were.
                return "UPDATE OR ABORT category_tree SET path=? , isDeleted=2 , recycle_bin_time_moved=? , serverTimestamp=? , isDirty=1 WHERE UUID=?";
            }
        };
        this.__preparedStmtOfRestoreFromTrash = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets isDeleted back to 0 and replaces path and recycle_bin_time_moved with the
                // bound values. The row is marked dirty.
                return "UPDATE OR ABORT category_tree SET path=? , isDeleted=0 , recycle_bin_time_moved=? , serverTimestamp=? , isDirty=1 WHERE UUID=?";
            }
        };
        this.__preparedStmtOfInsertCategoryClosure = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Example: a new folder C under B, where B has rows (A,B,1) and (B,B,0). The first
                // SELECT produces (A,C,2) and (B,C,1), and the UNION ALL branch adds the self row
                // (C,C,0). If the parent has no closure rows, only the self row is written.
                return "INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) SELECT ancestor, (?), depth + 1 FROM category_tree_closure WHERE descendant = (?) UNION ALL SELECT (?), (?), 0";
            }
        };
        this.__preparedStmtOfUpdateModifiedTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Updates only lastModifiedAt. isDirty is not touched, unlike the server timestamp
                // statement below.
                return "UPDATE OR ABORT category_tree SET lastModifiedAt =? WHERE UUID=?";
            }
        };
        this.__preparedStmtOfUpdateServerTimestamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets serverTimestamp and marks the row dirty in the same statement.
                return "UPDATE OR ABORT category_tree SET serverTimestamp =? , isDirty=1  WHERE UUID=?";
            }
        };
    }

    // Copies one cursor row into an entity while tolerating missing columns. getColumnIndex
    // returns -1 for a column that is not in the projection, and such a field keeps its default.
    // rawQuery uses this because the caller's SQL may select any subset of columns.
    private NotesCategoryTreeEntity __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesCategoryTreeEntity(
            Cursor cursor) {
        final int _cursorIndexOfUuid = cursor.getColumnIndex("UUID");
        final int _cursorIndexOfParentUuid = cursor.getColumnIndex("parentUUID");
        final int _cursorIndexOfIsDeleted = cursor.getColumnIndex("isDeleted");
        final int _cursorIndexOfIsDirty = cursor.getColumnIndex("isDirty");
        final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("createdAt");
        final int _cursorIndexOfLastModifiedAt = cursor.getColumnIndex("lastModifiedAt");
        final int _cursorIndexOfServerTimeStamp = cursor.getColumnIndex("serverTimestamp");
        final int _cursorIndexOfRecycleBinTimeMoved = cursor.getColumnIndex("recycle_bin_time_moved");
        final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
        final int _cursorIndexOfRestorePath = cursor.getColumnIndex("path");
        final int _cursorIndexOfReorder = cursor.getColumnIndex("orderBy");
        final int _cursorIndexOfDisplayNameColor = cursor.getColumnIndex("displayNameColor");
        final int _cursorIndexOfIsSyncWithMS = cursor.getColumnIndex("isSyncWithMS");
        final java.lang.String _tmpUuid;
        // A missing column and a NULL value both produce null. The null check on the index must
        // come first, because isNull(-1) would fail.
        if (_cursorIndexOfUuid == -1 || cursor.isNull(_cursorIndexOfUuid)) {
            _tmpUuid = null;
        } else {
            _tmpUuid = cursor.getString(_cursorIndexOfUuid);
        }
        final java.lang.String _tmpParentUuid;
        if (_cursorIndexOfParentUuid == -1 || cursor.isNull(_cursorIndexOfParentUuid)) {
            _tmpParentUuid = null;
        } else {
            _tmpParentUuid = cursor.getString(_cursorIndexOfParentUuid);
        }
        final java.lang.String _tmpDisplayName;
        if (_cursorIndexOfDisplayName == -1 || cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
        } else {
            _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
        }
        final java.lang.String _tmpRestorePath;
        if (_cursorIndexOfRestorePath == -1 || cursor.isNull(_cursorIndexOfRestorePath)) {
            _tmpRestorePath = null;
        } else {
            _tmpRestorePath = cursor.getString(_cursorIndexOfRestorePath);
        }
        // The four string fields go through the constructor and the rest through setters. For a
        // projection such as `SELECT UUID, displayName`, the parent UUID and path arrive as null,
        // and every setter below is skipped.
        final NotesCategoryTreeEntity _result = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
        if (_cursorIndexOfIsDeleted != -1) {
            _result.setIsDeleted(cursor.getInt(_cursorIndexOfIsDeleted));
        }
        if (_cursorIndexOfIsDirty != -1) {
            _result.setIsDirty(cursor.getInt(_cursorIndexOfIsDirty));
        }
        if (_cursorIndexOfCreatedAt != -1) {
            _result.setCreatedAt(cursor.getLong(_cursorIndexOfCreatedAt));
        }
        if (_cursorIndexOfLastModifiedAt != -1) {
            _result.setLastModifiedAt(cursor.getLong(_cursorIndexOfLastModifiedAt));
        }
        if (_cursorIndexOfServerTimeStamp != -1) {
            // isNull is checked before getLong, because getLong on NULL returns 0 and would turn
            // "no timestamp" into a timestamp of 0.
            _result.setServerTimeStamp(cursor.isNull(_cursorIndexOfServerTimeStamp) ? null : cursor.getLong(_cursorIndexOfServerTimeStamp));
        }
        if (_cursorIndexOfRecycleBinTimeMoved != -1) {
            _result.setRecycleBinTimeMoved(cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
        }
        if (_cursorIndexOfReorder != -1) {
            // Same null handling for orderBy, so a missing order comes back as null rather than 0.
            _result.setReorder(cursor.isNull(_cursorIndexOfReorder) ? null : cursor.getInt(_cursorIndexOfReorder));
        }
        if (_cursorIndexOfDisplayNameColor != -1) {
            _result.setDisplayNameColor(cursor.getInt(_cursorIndexOfDisplayNameColor));
        }
        if (_cursorIndexOfIsSyncWithMS != -1) {
            _result.setIsSyncWithMS(cursor.getInt(_cursorIndexOfIsSyncWithMS));
        }
        return _result;
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(final NotesCategoryTreeEntity categoryTreeEntity) {
        __db.beginTransaction();
        try {
            // If the parent throws, setTransactionSuccessful is never reached, and endTransaction
            // in finally rolls back every write made during the call.
            Pair<AtomicInteger, AtomicInteger> _result = super.upsert(categoryTreeEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final Collection<? extends NotesCategoryTreeEntity> categoryTreeEntities) {
        __db.beginTransaction();
        try {
            super.upsert(categoryTreeEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final NotesCategoryTreeEntity categoryTree) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // INSERT OR IGNORE gives no result here, so a caller cannot tell from this method
            // whether the row was written or skipped.
            __insertionAdapterOfNotesCategoryTreeEntity.insert(categoryTree);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final NotesCategoryTreeEntity categoryTree) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfNotesCategoryTreeEntity.handle(categoryTree);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final Collection<? extends NotesCategoryTreeEntity> categoryTrees) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfNotesCategoryTreeEntity.handleMultiple(categoryTrees);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void changeParentUuid(final String uuid, final String parentUuid,
            final long lastModifiedAt, final long lastTimeStamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeParentUuid.acquire();
        int _argIndex = 1;
        if (parentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentUuid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastModifiedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastTimeStamp);
        _argIndex = 4;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        // Binding happens before the transaction opens, because binding only fills the statement's
        // slots and does not touch the database.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction, in finally, returns the cached statement even when
            // the update throws. Otherwise later calls would compile new copies.
            __preparedStmtOfChangeParentUuid.release(_stmt);
        }
    }

    @Override
    public int updateDelete(final String uuid, final long lastModifiedAt) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastModifiedAt);
        _argIndex = 2;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDelete_1.release(_stmt);
        }
    }

    @Override
    public int updateDelete(final String uuid, final long lastUpdateTime, final long lastModifiedAt) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastUpdateTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastModifiedAt);
        _argIndex = 3;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDelete.release(_stmt);
        }
    }

    @Override
    public int updateDeleteWithServerTimestampIncrease(final String uuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleteWithServerTimestampIncrease.acquire();
        int _argIndex = 1;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDeleteWithServerTimestampIncrease.release(_stmt);
        }
    }

    @Override
    public int delete(final String uuid) {
        __db.beginTransaction();
        try {
            int _result = super.delete(uuid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final String uuid, final long serverUpdateTime) {
        __db.beginTransaction();
        try {
            int _result = super.delete(uuid, serverUpdateTime);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final NotesCategoryTreeEntity folder) {
        __db.beginTransaction();
        try {
            int _result = super.delete(folder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final Collection<? extends NotesCategoryTreeEntity> categoryTree) {
        __db.beginTransaction();
        try {
            int _result = super.delete(categoryTree);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteWithServerTimestampIncrease(final String uuid) {
        __db.beginTransaction();
        try {
            int _result = super.deleteWithServerTimestampIncrease(uuid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUuid(final Collection<java.lang.String> listOfUuids) {
        __db.beginTransaction();
        try {
            super.deleteByUuid(listOfUuids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteWithDocumentDelete(final Collection<? extends NotesCategoryTreeEntity> folders,
            final NotesDocumentDAO notesDocumentDAO, final NotesMappedDocumentDAO notesMappedDocumentDAO,
            final List<java.lang.String> docUUIDList, final long time) {
        __db.beginTransaction();
        try {
            int _result = super.deleteWithDocumentDelete(folders, notesDocumentDAO, notesMappedDocumentDAO, docUUIDList, time);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteWithDocumentDelete(final NotesDocumentDAO notesDocumentDAO,
            final NotesMappedDocumentDAO notesMappedDocumentDAO, final long time,
            final NotesCategoryTreeEntity existingFolder) {
        __db.beginTransaction();
        try {
            int _result = super.deleteWithDocumentDelete(notesDocumentDAO, notesMappedDocumentDAO, time, existingFolder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteWithDocumentDelete(final NotesDocumentDAO notesDocumentDAO,
            final NotesMappedDocumentDAO notesMappedDocumentDAO,
            final List<java.lang.String> docUUIDList, final long time, final String categoryUuid) {
        __db.beginTransaction();
        try {
            int _result = super.deleteWithDocumentDelete(notesDocumentDAO, notesMappedDocumentDAO, docUUIDList, time, categoryUuid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUuidWithDocumentDelete(final NotesDocumentDAO notesDocumentDAO,
            final NotesMappedDocumentDAO notesMappedDocumentDAO, final long time,
            final Collection<java.lang.String> listOfUuids) {
        __db.beginTransaction();
        try {
            super.deleteByUuidWithDocumentDelete(notesDocumentDAO, notesMappedDocumentDAO, time, listOfUuids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUuidWithDocumentDeleteWithTimestampIncrease(
            final NotesDocumentDAO notesDocumentDAO,
            final NotesMappedDocumentDAO notesMappedDocumentDAO,
            final Collection<java.lang.String> listOfUuids) {
        __db.beginTransaction();
        try {
            super.deleteByUuidWithDocumentDeleteWithTimestampIncrease(notesDocumentDAO, notesMappedDocumentDAO, listOfUuids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void moveAndReorder(final Context context, final NotesDocumentDAO notesDocumentDAO,
            final String selectedUuid, final String parentUuid,
            final long lastModifiedTime, final long serverTimeStamp,
            final Collection<? extends NotesCategoryTreeEntity> folders) {
        __db.beginTransaction();
        try {
            super.moveAndReorder(context, notesDocumentDAO, selectedUuid, parentUuid, lastModifiedTime, serverTimeStamp, folders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteInternal(final String uuid, final long lastUpdateTime,
            final long lastModifiedTime) {
        __db.beginTransaction();
        try {
            int _result = super.deleteInternal(uuid, lastUpdateTime, lastModifiedTime);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void restore(final Collection<? extends NotesCategoryTreeEntity> restorableFolders,
            final Collection<? extends NotesCategoryTreeEntity> unrestorableFolders) {
        __db.beginTransaction();
        try {
            super.restore(restorableFolders, unrestorableFolders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllSubTree(final NotesCategoryTreeEntity folder, final long time) {
        __db.beginTransaction();
        try {
            super.deleteAllSubTree(folder, time);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String restore(final Context context, final NotesDocumentDAO notesDocumentDAO,
            final String uuid, final long serverTime, final long newTime) {
        __db.beginTransaction();
        try {
            String _result = super.restore(context, notesDocumentDAO, uuid, serverTime, newTime);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMovingCategory(final String uuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMovingCategory.acquire();
        int _argIndex = 1;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 2;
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
            __preparedStmtOfDeleteMovingCategory.release(_stmt);
        }
    }

    @Override
    public void moveToParent(final String ancestor, final String descendant) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToParent.acquire();
        int _argIndex = 1;
        if (descendant == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, descendant);
        }
        _argIndex = 2;
        if (ancestor == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ancestor);
        }
        __db.beginTransaction();
        try {
            // executeInsert returns a row id that is not used here. With INSERT OR REPLACE, if a
            // uniqueness constraint covers a pair that already exists, the old row is replaced
            // with the new depth.
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMoveToParent.release(_stmt);
        }
    }

    @Override
    public void deleteAllCategorySubTree(final String uuid, final long deleteTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategorySubTree.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deleteTime);
        _argIndex = 2;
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
            __preparedStmtOfDeleteAllCategorySubTree.release(_stmt);
        }
    }

    @Override
    public void deleteAllCategorySubTreeWithServerTimestampIncrease(final String uuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategorySubTreeWithServerTimestampIncrease.acquire();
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
            __preparedStmtOfDeleteAllCategorySubTreeWithServerTimestampIncrease.release(_stmt);
        }
    }

    @Override
    public void moveToTrash(final String uuid, final String itemPath, final long timeMoved,
            final long lastModifiedAt) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToTrash.acquire();
        int _argIndex = 1;
        if (itemPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timeMoved);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastModifiedAt);
        _argIndex = 4;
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
            __preparedStmtOfMoveToTrash.release(_stmt);
        }
    }

    @Override
    public void restoreFromTrash(final String uuid, final String itemPath, final long timeMoved,
            final long lastModifiedAt) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreFromTrash.acquire();
        int _argIndex = 1;
        if (itemPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timeMoved);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastModifiedAt);
        _argIndex = 4;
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
            __preparedStmtOfRestoreFromTrash.release(_stmt);
        }
    }

    @Override
    public long insertCategoryClosure(final String uuid, final String parentUuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertCategoryClosure.acquire();
        int _argIndex = 1;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 2;
        if (parentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentUuid);
        }
        _argIndex = 3;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 4;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            final long _result = _stmt.executeInsert();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfInsertCategoryClosure.release(_stmt);
        }
    }

    @Override
    public void updateModifiedTime(final String uuid, final long newTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifiedTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newTime);
        _argIndex = 2;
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
            __preparedStmtOfUpdateModifiedTime.release(_stmt);
        }
    }

    @Override
    public void updateModifiedTimeWithUuidList(final Collection<CategoryTimeTuple> input) {
        __db.beginTransaction();
        try {
            super.updateModifiedTimeWithUuidList(input);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateServerTimestamp(final String uuid, final long updateTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerTimestamp.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 2;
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
            __preparedStmtOfUpdateServerTimestamp.release(_stmt);
        }
    }

    @Override
    public void updateServerTimestampWithUuidList(
            final Collection<CategoryTimeTuple> input) {
        __db.beginTransaction();
        try {
            super.updateServerTimestampWithUuidList(input);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEmptyOldCategories() {
        __db.beginTransaction();
        try {
            super.deleteEmptyOldCategories();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFolder(final NotesCategoryTreeEntity filterFolder) {
        __db.beginTransaction();
        try {
            super.insertFolder(filterFolder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFolder(final Collection<? extends NotesCategoryTreeEntity> filterFolders) {
        __db.beginTransaction();
        try {
            super.insertFolder(filterFolders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFolder(final String uuid, final String parentUuid, final String displayName,
            final int displayNameColor, final String restorePath, final long timeStamp,
            final long modifiedTime) {
        __db.beginTransaction();
        try {
            super.insertFolder(uuid, parentUuid, displayName, displayNameColor, restorePath, timeStamp, modifiedTime);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean move(final Context context, final NotesDocumentDAO notesDocumentDAO,
            final String categoryUuid, final String targetUuid, final long lastModifiedTime,
            final long serverTimeStamp) {
        __db.beginTransaction();
        try {
            boolean _result = super.move(context, notesDocumentDAO, categoryUuid, targetUuid, lastModifiedTime, serverTimeStamp);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean moveToRecycleBin(final String recycleBinCategoryUuidOfUiType,
            final long lastModifiedTime, final long timeStamp,
            final NotesDocumentDAO notesDocumentDAO,
            final DocumentCategoryTree deletingDocumentCategoryTree) {
        __db.beginTransaction();
        try {
            boolean _result = super.moveToRecycleBin(recycleBinCategoryUuidOfUiType, lastModifiedTime, timeStamp, notesDocumentDAO, deletingDocumentCategoryTree);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void reorder(final String uuid,
            final Collection<? extends NotesCategoryTreeEntity> reorderingFolders,
            final long userActionTime, final long timeStamp,
            final NotesDocumentDAO notesDocumentDAO,
            final DocumentCategoryTree deletingDocumentCategoryTree) {
        __db.beginTransaction();
        try {
            super.reorder(uuid, reorderingFolders, userActionTime, timeStamp, notesDocumentDAO, deletingDocumentCategoryTree);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<String> getEmptyOldCategories(final String[] deletedCategoryUuidListOfUiType) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT UUID FROM category_tree WHERE parentUUID = 'old:///' AND isDeleted = 0 AND UUID NOT IN (");
        final int _inputSize = deletedCategoryUuidListOfUiType.length;
        // One placeholder is added per array element. An empty array yields `NOT IN ()`, which
        // SQLite accepts as an empty list, so no folder is excluded by it.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND UUID NOT IN (SELECT DISTINCT categoryUUID FROM sdoc WHERE isDeleted != 1)");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the array length, because this query has no other
        // placeholders.
        final int _argCount = 0  + _inputSize ;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (java.lang.String _item : deletedCategoryUuidListOfUiType) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied and belongs to this method, so the finally block must close it
        // and release the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is presized from the row count. Every UUID is added, including null values.
            final List<java.lang.String> _result = new ArrayList<java.lang.String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final java.lang.String _item_1;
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
    public LiveData<List<NotesFolder>> getAllCategory_LiveData(
            final Collection<java.lang.String> deletedCategoryUuidListOfUiType,
            final boolean shouldCalculateDocumentCount) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT tree.*, clo.depth, CASE ");
        // The bound flag drives `CASE ? WHEN 1`. When it is 1, documentCount counts non-deleted
        // sdoc rows placed directly in the folder. When it is 0, every folder reports 0 and the
        // subquery is not evaluated.
        _stringBuilder.append("?");
        _stringBuilder.append("");
        _stringBuilder.append("  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc ");
        _stringBuilder.append(" WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 ");
        _stringBuilder.append(" END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo");
        _stringBuilder.append(" ON tree.UUID = clo.descendant WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL AND UUID NOT IN (");
        // The collection's size is read twice and its contents iterated twice, once for each NOT
        // IN list. A collection that changed size between those reads would mismatch the
        // placeholder count.
        final int _inputSize = deletedCategoryUuidListOfUiType.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append("))");
        _stringBuilder.append(" AND tree.UUID NOT IN (");
        final int _inputSize_1 = deletedCategoryUuidListOfUiType.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        _stringBuilder.append(" ORDER BY clo.depth ASC");
        final String _sql = _stringBuilder.toString();
        // Example with two excluded UUIDs: placeholder 1 is the flag, 2 and 3 fill the root
        // exclusion, and 4 and 5 fill the folder exclusion, giving 1 + 2 + 2 = 5 arguments.
        final int _argCount = 1 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, shouldCalculateDocumentCount ? 1 : 0);
        _argIndex = 2;
        for (java.lang.String _item : deletedCategoryUuidListOfUiType) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The second list starts right after the first. With two items it starts at 2 + 2 = 4,
        // whatever index the first loop ended on.
        _argIndex = 2 + _inputSize;
        for (java.lang.String _item_1 : deletedCategoryUuidListOfUiType) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // The LiveData queries again whenever any of the three listed tables is invalidated,
        // including document-only changes, because documentCount depends on sdoc. The false flag
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"sdoc",
            "category_tree","category_tree_closure"}, false, new Callable<List<NotesFolder>>() {
            @Override
            public List<NotesFolder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow fails fast if a column is missing. Every name here
                    // comes from tree.* plus the two computed columns, so a schema rename breaks
                    // this loudly rather than silently.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
                    final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
                    final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
                    final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
                    final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
                    final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
                    final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
                    final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                    final int _cursorIndexOfDocumentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documentCount");
                    // The result is presized from the row count. The callable is called again on
                    // each invalidation, and each call builds a fresh list.
                    final List<NotesFolder> _result = new ArrayList<NotesFolder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NotesFolder item;
                        final java.lang.String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final java.lang.String _tmpParentUuid;
                        if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                            _tmpParentUuid = null;
                        } else {
                            _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                        }
                        final java.lang.String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final java.lang.String _tmpRestorePath;
                        if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                            _tmpRestorePath = null;
                        } else {
                            _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                        }
                        // NotesFolder takes the four string columns through its constructor. Every
                        // other value, including the non-table values depth and documentCount, is
                        // set afterwards.
                        item = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                        final int _tmpIsDeleted;
                        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                        item.setIsDeleted(_tmpIsDeleted);
                        final int _tmpIsDirty;
                        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                        item.setIsDirty(_tmpIsDirty);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        item.setCreatedAt(_tmpCreatedAt);
                        final long _tmpLastModifiedAt;
                        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                        item.setLastModifiedAt(_tmpLastModifiedAt);
                        final java.lang.Long _tmpServerTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                            _tmpServerTimeStamp = null;
                        } else {
                            _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                        }
                        item.setServerTimeStamp(_tmpServerTimeStamp);
                        final long _tmpRecycleBinTimeMoved;
                        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                        item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                        final java.lang.Integer _tmpReorder;
                        if (_cursor.isNull(_cursorIndexOfReorder)) {
                            _tmpReorder = null;
                        } else {
                            _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                        }
                        item.setReorder(_tmpReorder);
                        final int _tmpDisplayNameColor;
                        _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                        item.setDisplayNameColor(_tmpDisplayNameColor);
                        final int _tmpIsSyncWithMS;
                        _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                        item.setIsSyncWithMS(_tmpIsSyncWithMS);
                        final int _tmpDepth;
                        // depth comes from the closure row that links the folder to its root, so a
                        // root folder has depth 0 and its direct children have depth 1.
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        item.setDepth(_tmpDepth);
                        final int _tmpDocumentCount;
                        _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                        item.setDocumentCount(_tmpDocumentCount);
                        _result.add(item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The same bound query is reused on every call, so it cannot be released after each
            // call. It is released only when the callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<NotesFolder>> getAllCategory_LiveData(final boolean shouldCalculateDocumentCount) {
        final String _sql = "SELECT tree.*, clo.depth, CASE ?  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc  WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0  END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL) ORDER BY clo.depth ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, shouldCalculateDocumentCount ? 1 : 0);
        // Observes the same three tables as the other LiveData overload, so folder, closure and
        // document edits all trigger a new query.
        return __db.getInvalidationTracker().createLiveData(new String[] {"sdoc",
            "category_tree","category_tree_closure"}, false, new Callable<List<NotesFolder>>() {
            @Override
            public List<NotesFolder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
                    final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
                    final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
                    final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
                    final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
                    final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
                    final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
                    final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                    final int _cursorIndexOfDocumentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documentCount");
                    final List<NotesFolder> _result = new ArrayList<NotesFolder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NotesFolder item;
                        final java.lang.String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final java.lang.String _tmpParentUuid;
                        if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                            _tmpParentUuid = null;
                        } else {
                            _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                        }
                        final java.lang.String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final java.lang.String _tmpRestorePath;
                        if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                            _tmpRestorePath = null;
                        } else {
                            _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                        }
                        item = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                        final int _tmpIsDeleted;
                        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                        item.setIsDeleted(_tmpIsDeleted);
                        final int _tmpIsDirty;
                        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                        item.setIsDirty(_tmpIsDirty);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        item.setCreatedAt(_tmpCreatedAt);
                        final long _tmpLastModifiedAt;
                        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                        item.setLastModifiedAt(_tmpLastModifiedAt);
                        final java.lang.Long _tmpServerTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                            _tmpServerTimeStamp = null;
                        } else {
                            _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                        }
                        item.setServerTimeStamp(_tmpServerTimeStamp);
                        final long _tmpRecycleBinTimeMoved;
                        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                        item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                        final java.lang.Integer _tmpReorder;
                        if (_cursor.isNull(_cursorIndexOfReorder)) {
                            _tmpReorder = null;
                        } else {
                            _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                        }
                        item.setReorder(_tmpReorder);
                        final int _tmpDisplayNameColor;
                        _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                        item.setDisplayNameColor(_tmpDisplayNameColor);
                        final int _tmpIsSyncWithMS;
                        _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                        item.setIsSyncWithMS(_tmpIsSyncWithMS);
                        final int _tmpDepth;
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        item.setDepth(_tmpDepth);
                        final int _tmpDocumentCount;
                        _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                        item.setDocumentCount(_tmpDocumentCount);
                        _result.add(item);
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
    public List<NotesFolder> getAllNotesFolders(
            final Collection<java.lang.String> deletedCategoryUuidListOfUiType,
            final boolean shouldCalculateDocumentCount) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT tree.*, clo.depth, CASE ");
        _stringBuilder.append("?");
        _stringBuilder.append("");
        _stringBuilder.append("  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc ");
        _stringBuilder.append(" WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0 ");
        _stringBuilder.append(" END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo");
        _stringBuilder.append(" ON tree.UUID = clo.descendant WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL AND UUID NOT IN (");
        final int _inputSize = deletedCategoryUuidListOfUiType.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append("))");
        _stringBuilder.append(" AND tree.UUID NOT IN (");
        final int _inputSize_1 = deletedCategoryUuidListOfUiType.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        _stringBuilder.append(" ORDER BY clo.depth ASC");
        final String _sql = _stringBuilder.toString();
        // Same argument layout as the LiveData version: the flag first, then the collection twice.
        // With an empty collection, only the flag is bound.
        final int _argCount = 1 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, shouldCalculateDocumentCount ? 1 : 0);
        _argIndex = 2;
        for (java.lang.String _item : deletedCategoryUuidListOfUiType) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = 2 + _inputSize;
        for (java.lang.String _item_1 : deletedCategoryUuidListOfUiType) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        // The query runs outside any transaction this method opens, because a single SELECT
        // already reads one consistent state.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
            final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
            final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            final int _cursorIndexOfDocumentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documentCount");
            final List<NotesFolder> _result = new ArrayList<NotesFolder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesFolder item;
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.lang.String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final java.lang.String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final java.lang.String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                item = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                item.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                item.setIsDirty(_tmpIsDirty);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                item.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                item.setLastModifiedAt(_tmpLastModifiedAt);
                final java.lang.Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                item.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final java.lang.Integer _tmpReorder;
                if (_cursor.isNull(_cursorIndexOfReorder)) {
                    _tmpReorder = null;
                } else {
                    _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                }
                item.setReorder(_tmpReorder);
                final int _tmpDisplayNameColor;
                _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                item.setDisplayNameColor(_tmpDisplayNameColor);
                final int _tmpIsSyncWithMS;
                _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                item.setIsSyncWithMS(_tmpIsSyncWithMS);
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                // As in the LiveData form, depth is measured from the root folder, not from any
                // folder the caller chose.
                item.setDepth(_tmpDepth);
                final int _tmpDocumentCount;
                _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                item.setDocumentCount(_tmpDocumentCount);
                _result.add(item);
            }
            // An empty table, or only soft-deleted folders, gives an empty list rather than null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NotesFolder> getAllNotesFolders(final boolean shouldCalculateDocumentCount) {
        final String _sql = "SELECT tree.*, clo.depth, CASE ?  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc  WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0  END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL) ORDER BY clo.depth ASC";
        // One argument slot, filled by the document-count flag.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, shouldCalculateDocumentCount ? 1 : 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
            final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
            final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            final int _cursorIndexOfDocumentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documentCount");
            final List<NotesFolder> _result = new ArrayList<NotesFolder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesFolder item;
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.lang.String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final java.lang.String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final java.lang.String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                item = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                item.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                item.setIsDirty(_tmpIsDirty);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                item.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                item.setLastModifiedAt(_tmpLastModifiedAt);
                final java.lang.Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                item.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final java.lang.Integer _tmpReorder;
                if (_cursor.isNull(_cursorIndexOfReorder)) {
                    _tmpReorder = null;
                } else {
                    _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                }
                item.setReorder(_tmpReorder);
                final int _tmpDisplayNameColor;
                _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                item.setDisplayNameColor(_tmpDisplayNameColor);
                final int _tmpIsSyncWithMS;
                _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                item.setIsSyncWithMS(_tmpIsSyncWithMS);
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                item.setDepth(_tmpDepth);
                final int _tmpDocumentCount;
                _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                item.setDocumentCount(_tmpDocumentCount);
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public NotesFolder getNotesFolder(final String uuid, final boolean shouldCalculateDocumentCount) {
        final String _sql = "SELECT tree.*, clo.depth, CASE ?  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc                 WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0  END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON (tree.UUID = clo.descendant) WHERE clo.ancestor = ? ORDER BY clo.depth ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, shouldCalculateDocumentCount ? 1 : 0);
        _argIndex = 2;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
            final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
            final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            final int _cursorIndexOfDocumentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documentCount");
            final NotesFolder _result;
            // No matching closure row, for example an unknown or null uuid, returns null instead
            // of throwing.
            if(_cursor.moveToFirst()) {
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.lang.String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final java.lang.String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final java.lang.String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                _result = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                _result.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.setIsDirty(_tmpIsDirty);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _result.setLastModifiedAt(_tmpLastModifiedAt);
                final java.lang.Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _result.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final java.lang.Integer _tmpReorder;
                if (_cursor.isNull(_cursorIndexOfReorder)) {
                    _tmpReorder = null;
                } else {
                    _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                }
                _result.setReorder(_tmpReorder);
                final int _tmpDisplayNameColor;
                _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                _result.setDisplayNameColor(_tmpDisplayNameColor);
                final int _tmpIsSyncWithMS;
                _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                _result.setIsSyncWithMS(_tmpIsSyncWithMS);
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                _result.setDepth(_tmpDepth);
                final int _tmpDocumentCount;
                _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                _result.setDocumentCount(_tmpDocumentCount);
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
    public List<NotesFolder> getNotesFolders(final String uuid,
            final boolean shouldCalculateDocumentCount) {
        final String _sql = "SELECT tree.*, clo.depth, CASE ?  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc                 WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0  END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON (tree.UUID = clo.descendant) WHERE clo.ancestor = ? ORDER BY clo.depth ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, shouldCalculateDocumentCount ? 1 : 0);
        _argIndex = 2;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
            final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
            final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            final int _cursorIndexOfDocumentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documentCount");
            final List<NotesFolder> _result = new ArrayList<NotesFolder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesFolder _item;
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.lang.String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final java.lang.String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final java.lang.String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                _item = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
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
                final java.lang.Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _item.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final java.lang.Integer _tmpReorder;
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
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                // Unlike getAllNotesFolders, depth here is relative to the requested uuid. For
                // example, a child of the requested folder reports 1 even if it sits three levels
                // below a root.
                _item.setDepth(_tmpDepth);
                final int _tmpDocumentCount;
                _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                _item.setDocumentCount(_tmpDocumentCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NotesCategoryTreeEntity> getEntities() {
        final String _sql = "SELECT `category_tree`.`UUID` AS `UUID`, `category_tree`.`parentUUID` AS `parentUUID`, `category_tree`.`isDeleted` AS `isDeleted`, `category_tree`.`isDirty` AS `isDirty`, `category_tree`.`createdAt` AS `createdAt`, `category_tree`.`lastModifiedAt` AS `lastModifiedAt`, `category_tree`.`serverTimestamp` AS `serverTimestamp`, `category_tree`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `category_tree`.`displayName` AS `displayName`, `category_tree`.`path` AS `path`, `category_tree`.`orderBy` AS `orderBy`, `category_tree`.`displayNameColor` AS `displayNameColor`, `category_tree`.`isSyncWithMS` AS `isSyncWithMS` FROM category_tree ORDER BY UUID ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions follow the order of the SELECT list above.
            final int _cursorIndexOfUuid = 0;
            // These positions are fixed. Reordering the SELECT list without renumbering them would
            // silently read the wrong columns.
            final int _cursorIndexOfParentUuid = 1;
            final int _cursorIndexOfIsDeleted = 2;
            final int _cursorIndexOfIsDirty = 3;
            final int _cursorIndexOfCreatedAt = 4;
            final int _cursorIndexOfLastModifiedAt = 5;
            final int _cursorIndexOfServerTimeStamp = 6;
            final int _cursorIndexOfRecycleBinTimeMoved = 7;
            final int _cursorIndexOfDisplayName = 8;
            final int _cursorIndexOfRestorePath = 9;
            final int _cursorIndexOfReorder = 10;
            final int _cursorIndexOfDisplayNameColor = 11;
            final int _cursorIndexOfIsSyncWithMS = 12;
            // Each row becomes one entity, built the same way as in getEntity. An empty table
            // gives an empty list.
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.lang.String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final java.lang.String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final java.lang.String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                _item = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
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
                final java.lang.Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _item.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final java.lang.Integer _tmpReorder;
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

    @Override
    public List<NotesCategoryTreeEntity> rawQuery(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // The list is presized from the row count. Each row goes through the converter that
            // tolerates missing columns, because the query's projection is unknown.
            List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                    _item = __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesCategoryTreeEntity(cursor);
                    _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public DocumentCategoryTree getAllDocumentCategoryTree(final boolean isDistinctNotesFolder) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree _result = super.getAllDocumentCategoryTree(isDistinctNotesFolder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public DocumentCategoryTree getAllDocumentCategoryTree(final String uuid,
            final boolean isDistinctNotesFolder) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree _result = super.getAllDocumentCategoryTree(uuid, isDistinctNotesFolder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public DocumentCategoryTree getAllDocumentCategoryTree(
            final Collection<java.lang.String> recycleBinUuidList,
            final boolean isDistinctNotesFolder) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree _result = super.getAllDocumentCategoryTree(recycleBinUuidList, isDistinctNotesFolder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public DocumentCategoryTree getAllRecycleBinDocumentCategoryTree(
            final boolean isDistinctNotesFolder) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree _result = super.getAllRecycleBinDocumentCategoryTree(isDistinctNotesFolder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<String> getUuidsByDisplayNameWithoutCase(final String displayName) {
        final String _sql = "SELECT UUID FROM category_tree WHERE LOWER(displayName) = ? AND isDeleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (displayName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, displayName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<java.lang.String> _result = new ArrayList<java.lang.String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final java.lang.String _item;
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
    public List<String> findUuidListByDisplayName(final String displayName) {
        final String _sql = "SELECT UUID FROM category_tree WHERE displayName = ? AND isDeleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (displayName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, displayName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<java.lang.String> _result = new ArrayList<java.lang.String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final java.lang.String _item;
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
    public List<String> findUuidListByDisplayNameIncludeDeleted(final String displayName) {
        final String _sql = "SELECT UUID FROM category_tree WHERE displayName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (displayName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, displayName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<java.lang.String> _result = new ArrayList<java.lang.String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final java.lang.String _item;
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
    public NotesCategoryTreeEntity getEntity(final String uuid) {
        final String _sql = "SELECT * FROM category_tree WHERE UUID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfParentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfRestorePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfReorder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfDisplayNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameColor");
            final int _cursorIndexOfIsSyncWithMS = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncWithMS");
            final NotesCategoryTreeEntity _result;
            // The lookup is by UUID, so only the first row is read.
            if(_cursor.moveToFirst()) {
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.lang.String _tmpParentUuid;
                if (_cursor.isNull(_cursorIndexOfParentUuid)) {
                    _tmpParentUuid = null;
                } else {
                    _tmpParentUuid = _cursor.getString(_cursorIndexOfParentUuid);
                }
                final java.lang.String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final java.lang.String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                _result = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                _result.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.setIsDirty(_tmpIsDirty);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _result.setLastModifiedAt(_tmpLastModifiedAt);
                final java.lang.Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _result.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final java.lang.Integer _tmpReorder;
                if (_cursor.isNull(_cursorIndexOfReorder)) {
                    _tmpReorder = null;
                } else {
                    _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                }
                _result.setReorder(_tmpReorder);
                final int _tmpDisplayNameColor;
                _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                _result.setDisplayNameColor(_tmpDisplayNameColor);
                final int _tmpIsSyncWithMS;
                _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                _result.setIsSyncWithMS(_tmpIsSyncWithMS);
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
    public List<String> getAllCategorySubTreeUuid(final String uuid) {
        final String _sql = "SELECT UUID FROM category_tree WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<java.lang.String> _result = new ArrayList<java.lang.String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final java.lang.String _item;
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
    public List<String> getExpiredRecycleBinDataNotInFolder(final long timeParam) {
        final String _sql = "SELECT UUID FROM category_tree WHERE recycle_bin_time_moved<? AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2 AND parentUUID='trash:///'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // timeParam is the only argument. The comparison is strictly less than, so a row moved
        // exactly at timeParam is not returned.
        _statement.bindLong(_argIndex, timeParam);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<java.lang.String> _result = new ArrayList<java.lang.String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final java.lang.String _item;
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
    public List<CategoryTimeTuple> getParentsCategoryUuidList(final String uuid) {
        final String _sql = "SELECT UUID, serverTimestamp FROM category_tree WHERE UUID IN (SELECT ancestor FROM category_tree_closure WHERE descendant = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<CategoryTimeTuple> _result = new ArrayList<CategoryTimeTuple>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CategoryTimeTuple _item;
                final java.lang.String _tmpUuid;
                if (_cursor.isNull(0)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(0);
                }
                final Long _tmpServerTimeStamp;
                if (_cursor.isNull(1)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(1);
                }
                // The CategoryTimeTuple constructor takes the timestamp first and the UUID second,
                // the reverse of the SELECT order. A NULL timestamp is kept as null.
                _item = new CategoryTimeTuple(_tmpServerTimeStamp,_tmpUuid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean isUsed(final String uuid) {
        final String _sql = "SELECT COUNT(UUID) > 0 FROM category_tree WHERE UUID = ? AND isDeleted = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // SQLite returns the comparison as an integer, 1 or 0, which is turned into a Java
                // boolean here.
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

    // This DAO needs no TypeConverter classes, because every column maps to a String, int, long or
    // their boxed forms.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
