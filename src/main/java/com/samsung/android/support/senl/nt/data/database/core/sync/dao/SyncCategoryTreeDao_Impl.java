/*
 * Stores a folder hierarchy for notes in two SQLite tables through Room. Folder rows live in
 * category_tree, and their ancestry lives in category_tree_closure, with one (ancestor,
 * descendant, depth) row per pair, including a depth-0 row that links each node to itself.
 * Single-statement writes use precompiled shared statements: each is acquired, bound, run inside a
 * transaction and released in a finally block. Multi-step operations override a superclass method
 * and only wrap it in one transaction, so all of its work commits or rolls back together. Reads
 * bind arguments to pooled query objects and turn each cursor row into NotesCategoryTreeEntity,
 * NotesFolder, SyncCategoryTreeInfo, CategoryTimeTuple or a plain UUID list, closing every cursor
 * in a finally block. The parentUUID column and the closure rows are changed by separate calls,
 * and a subtree move needs deleteMovingCategory before moveToParent.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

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

import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.CategoryTimeTuple;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncCategoryTreeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every write path either runs one precompiled statement or wraps a superclass method. In both
 * cases the work sits between beginTransaction and endTransaction, and setTransactionSuccessful is
 * reached only after the work returns. An exception therefore leaves the transaction unmarked, and
 * endTransaction rolls it back. When a caller already holds a transaction these calls nest inside
 * it, and an inner transaction that ends unmarked makes the whole outer transaction fail rather
 * than commit.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncCategoryTreeDao_Impl extends SyncCategoryTreeDao {
    // Database handle shared by both adapters and every statement in this class. It supplies the
    // transactions, runs the queries through DBUtil and provides the invalidation tracker behind
    // the two LiveData queries.
    private final RoomDatabase __db;

    // Writes one whole NotesCategoryTreeEntity per call through a prepared INSERT OR IGNORE. An
    // insert that would break a constraint, such as a UUID already in the table, is skipped
    // silently instead of throwing, and the stored row stays as it was.
    private final EntityInsertionAdapter<NotesCategoryTreeEntity> __insertionAdapterOfNotesCategoryTreeEntity;

    // Rewrites every column of the row whose UUID equals the entity's UUID. Room builds this WHERE
    // clause from the primary key, so UUID is the key of category_tree. The count it returns is
    // the number of rows changed, so an entity not yet stored yields 0 and is not inserted.
    private final EntityDeletionOrUpdateAdapter<NotesCategoryTreeEntity> __updateAdapterOfNotesCategoryTreeEntity;

    // Each SharedSQLiteStatement below compiles its SQL once and hands the same compiled statement
    // to later callers. Every acquire must be paired with a release in a finally block. While the
    // cached statement is still held, any other caller gets a freshly compiled copy instead of the
    // cached one.
    private final SharedSQLiteStatement __preparedStmtOfChangeParentUuid;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDelete_1;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDeleteWithServerTimestampIncrease;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMovingCategory;

    private final SharedSQLiteStatement __preparedStmtOfMoveToParent;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategorySubTree;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategorySubTreeWithServerTimestampIncrease;

    private final SharedSQLiteStatement __preparedStmtOfMoveToTrash;

    private final SharedSQLiteStatement __preparedStmtOfRestoreFromTrash;

    private final SharedSQLiteStatement __preparedStmtOfInsertCategoryClosure;

    private final SharedSQLiteStatement __preparedStmtOfUpdateModifiedTime;

    private final SharedSQLiteStatement __preparedStmtOfUpdateServerTimestamp;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUserFolder_CategoryTree;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUserFolder_CategoryTreeClosure;

    private final SharedSQLiteStatement __preparedStmtOfDeleteCategory;

    private final SharedSQLiteStatement __preparedStmtOfDeleteCategoryClosure;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldCategory;

    private final SharedSQLiteStatement __preparedStmtOfSetOldCategoryOrder;

    private final SharedSQLiteStatement __preparedStmtOfSetDisplayNameColor;

    private final SharedSQLiteStatement __preparedStmtOfSetOrderBy;

    private final SharedSQLiteStatement __preparedStmtOfUpdateIsDirty;

    private final SharedSQLiteStatement __preparedStmtOfUpdateParentFolder;

    private final SharedSQLiteStatement __preparedStmtOfRecoveryCategoryForOldCategory;

    private final SharedSQLiteStatement __preparedStmtOfSetTimestampAndDirtyForOldCategory;

    private final SharedSQLiteStatement __preparedStmtOfSetDisplayNameAndColorForOldCategory;

    // Builds the two entity adapters and every shared statement up front. Only the SQL text is
    // fixed here; each statement is compiled by Room the first time it is acquired.
    public SyncCategoryTreeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The column list has thirteen columns in the same order that bind fills positions 1 to
        // 13. Changing one list without the other shifts every following value into the wrong
        // column without any error.
        this.__insertionAdapterOfNotesCategoryTreeEntity = new EntityInsertionAdapter<NotesCategoryTreeEntity>(__db) {
            public String createQuery() {
                return "INSERT OR IGNORE INTO `category_tree` (`UUID`,`parentUUID`,`isDeleted`,`isDirty`,`createdAt`,`lastModifiedAt`,`serverTimestamp`,`recycle_bin_time_moved`,`displayName`,`path`,`orderBy`,`displayNameColor`,`isSyncWithMS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Maps entity getters to statement positions. getRestorePath fills the path column and
            // getReorder fills orderBy, so those getter names differ from their column names.
            // Strings and boxed numbers are bound as SQL NULL when null; the primitive int and
            // long fields are always bound as numbers.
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
                // isDeleted, isDirty, displayNameColor and isSyncWithMS are int fields widened to
                // long because bindLong is the only integer binding the statement interface
                // offers.
                stmt.bindLong(3, (long) value.getIsDeleted());
                stmt.bindLong(4, (long) value.getIsDirty());
                stmt.bindLong(5, value.getCreatedAt());
                stmt.bindLong(6, value.getLastModifiedAt());
                // serverTimestamp is a boxed Long on the entity, so a row can be stored without
                // one. Unboxing only after the null check keeps a missing timestamp from throwing
                // a NullPointerException.
                if (value.getServerTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getServerTimeStamp().longValue());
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
                    stmt.bindLong(11, value.getReorder().longValue());
                }
                stmt.bindLong(12, (long) value.getDisplayNameColor());
                stmt.bindLong(13, (long) value.isSyncWithMS());
            }
        };
        // Uses the same column order as the insert adapter, plus a fourteenth parameter for the
        // WHERE clause, so the UUID is bound twice.
        this.__updateAdapterOfNotesCategoryTreeEntity = new EntityDeletionOrUpdateAdapter<NotesCategoryTreeEntity>(__db) {
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint failure undo this one statement and raise an
                // exception. That exception skips setTransactionSuccessful in update and so rolls
                // back the surrounding transaction.
                return "UPDATE OR ABORT `category_tree` SET `UUID` = ?,`parentUUID` = ?,`isDeleted` = ?,`isDirty` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`serverTimestamp` = ?,`recycle_bin_time_moved` = ?,`displayName` = ?,`path` = ?,`orderBy` = ?,`displayNameColor` = ?,`isSyncWithMS` = ? WHERE `UUID` = ?";
            }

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
                stmt.bindLong(3, (long) value.getIsDeleted());
                stmt.bindLong(4, (long) value.getIsDirty());
                stmt.bindLong(5, value.getCreatedAt());
                stmt.bindLong(6, value.getLastModifiedAt());
                if (value.getServerTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getServerTimeStamp().longValue());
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
                    stmt.bindLong(11, value.getReorder().longValue());
                }
                stmt.bindLong(12, (long) value.getDisplayNameColor());
                stmt.bindLong(13, (long) value.isSyncWithMS());
                // Position 14 selects the row to change. It is bound from the same getUuid as
                // position 1, so the key is set to its own value and this adapter never renames a
                // row. A null UUID compares as UUID = NULL, which matches no row, so nothing
                // changes and the count is 0.
                if (value.getUuid() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUuid());
                }
            }
        };
        // Moves a folder under a new parent in its own row, sets isDirty to 1 and stores the
        // caller's server timestamp and modification time. The SQL writes serverTimeStamp with a
        // capital S, which still reaches the serverTimestamp column because SQLite column names
        // are case-insensitive. The closure table is not touched here.
        this.__preparedStmtOfChangeParentUuid = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET parentUUID=? , isDirty=1 , serverTimeStamp=? , lastModifiedAt=? WHERE UUID=?";
            }
        };
        // Flags one folder with isDeleted=1, sets isDirty to 1, and takes serverTimestamp from
        // parameter 1 and lastModifiedAt from parameter 2. The folder's closure rows and
        // descendants are not changed.
        this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=? , lastModifiedAt=? , isDirty=1 WHERE UUID=?";
            }
        };
        // Lighter variant of the delete flag: it sets only isDeleted=1 and serverTimestamp and
        // leaves isDirty and lastModifiedAt as they are.
        this.__preparedStmtOfUpdateDelete_1 = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=? WHERE UUID=?";
            }
        };
        // Flags one folder deleted and raises its stored serverTimestamp by one instead of taking
        // a new value, so 41 becomes 42. A NULL timestamp stays NULL because NULL + 1 is NULL in
        // SQL. isDirty is not changed by this statement.
        this.__preparedStmtOfUpdateDeleteWithServerTimestampIncrease = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=serverTimestamp+1 WHERE UUID=?";
            }
        };
        // Cuts a subtree loose from its old ancestors in the closure table, with the same UUID
        // bound to both parameters. With the chain R > A > M > C, the subtree of M is {M, C} and
        // M's ancestors other than itself are {R, A}. The rows (R,M), (A,M), (R,C) and (A,C) are
        // deleted, while (M,M), (M,C) and (C,C) remain and keep the subtree's internal links.
        this.__preparedStmtOfDeleteMovingCategory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM category_tree_closure WHERE descendant IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?) AND ancestor IN (SELECT ancestor FROM category_tree_closure WHERE descendant = ? AND ancestor != descendant)";
            }
        };
        // Re-attaches a subtree under a new parent. Every closure row ending at the parent is
        // paired with every row starting at the moved node, with depth = parent-side depth +
        // subtree depth + 1. Moving M, with rows (M,M,0) and (M,C,1), under N, with rows (R,N,1)
        // and (N,N,0), yields (R,M,2), (N,M,1), (R,C,3) and (N,C,2). Rows from the old position
        // are not removed here; without deleteMovingCategory first, the old ancestor links remain
        // beside the new ones.
        this.__preparedStmtOfMoveToParent = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) SELECT supertree.ancestor, subtree.descendant, supertree.depth + subtree.depth + 1 FROM category_tree_closure AS supertree CROSS JOIN category_tree_closure AS subtree WHERE supertree.descendant = ? AND subtree.ancestor = ?";
            }
        };
        // Flags every node under the given folder as deleted and dirty, with one shared timestamp.
        // The folder itself is included because its depth-0 closure row lists it as its own
        // descendant. A UUID with no closure rows matches nothing.
        this.__preparedStmtOfDeleteAllCategorySubTree = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp=? , isDirty=1 WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?)";
            }
        };
        // Same subtree sweep, but each row's own serverTimestamp goes up by one, so the timestamps
        // keep their relative order: 10 and 15 become 11 and 16. NULL timestamps stay NULL.
        this.__preparedStmtOfDeleteAllCategorySubTreeWithServerTimestampIncrease = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDeleted=1 , serverTimestamp = serverTimestamp + 1 , isDirty=1 WHERE UUID IN (SELECT descendant FROM category_tree_closure WHERE ancestor = ?)";
            }
        };
        // Puts one folder in the state isDeleted=2 and marks it dirty. It stores the path given as
        // the restore path, the time it moved to the bin and a new serverTimestamp. Only this row
        // changes; descendants keep their own isDeleted values.
        this.__preparedStmtOfMoveToTrash = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET path=? , isDeleted=2 , recycle_bin_time_moved=? , serverTimestamp=? , isDirty=1 WHERE UUID=?";
            }
        };
        // Returns one folder to isDeleted=0 and marks it dirty. The caller supplies the new path,
        // the value left in recycle_bin_time_moved and the serverTimestamp, so nothing here clears
        // those fields on its own.
        this.__preparedStmtOfRestoreFromTrash = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET path=? , isDeleted=0 , recycle_bin_time_moved=? , serverTimestamp=? , isDirty=1 WHERE UUID=?";
            }
        };
        // Adds the closure rows for a new leaf. Every row ending at the parent is copied with the
        // new UUID as descendant and depth + 1, and UNION ALL adds the new node's depth-0 row.
        // Under parent P with rows (R,P,1) and (P,P,0), inserting C yields (R,C,2), (P,C,1) and
        // (C,C,0). If the parent has no closure rows, only the depth-0 row is written.
        this.__preparedStmtOfInsertCategoryClosure = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO category_tree_closure (ancestor, descendant, depth) SELECT ancestor, (?), depth + 1 FROM category_tree_closure WHERE descendant = (?) UNION ALL SELECT (?), (?), 0";
            }
        };
        // Changes only lastModifiedAt; isDirty and serverTimestamp keep their values.
        this.__preparedStmtOfUpdateModifiedTime = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET lastModifiedAt =? WHERE UUID=?";
            }
        };
        // Sets a given serverTimestamp and marks the row dirty; lastModifiedAt is left alone.
        this.__preparedStmtOfUpdateServerTimestamp = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET serverTimestamp =? , isDirty=1  WHERE UUID=?";
            }
        };
        this.__preparedStmtOfDeleteUserFolder_CategoryTree = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM category_tree WHERE UUID != 'uncategorized:///' AND UUID != 'trash:///'";
            }
        };
        // Filters closure rows by descendant only. A row whose descendant is one of the two kept
        // UUIDs survives even when its ancestor is a removed folder, and every other row is
        // deleted.
        this.__preparedStmtOfDeleteUserFolder_CategoryTreeClosure = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM category_tree_closure WHERE descendant != 'uncategorized:///' AND descendant != 'trash:///'";
            }
        };
        // Removes a single row by UUID outright, unlike the statements above that only set
        // isDeleted. The folder's closure rows stay until deleteCategoryClosure removes them.
        this.__preparedStmtOfDeleteCategory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM category_tree WHERE UUID = ?";
            }
        };
        // Removes only the rows where the folder is the descendant, which are its links to its
        // ancestors and its own depth-0 row. Rows where it is the ancestor of other nodes stay.
        this.__preparedStmtOfDeleteCategoryClosure = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM category_tree_closure WHERE descendant = ?";
            }
        };
        // Flags a folder deleted with a caller-supplied isDirty value, rather than the fixed 1
        // used by the other delete statements, and stores the given serverTimestamp.
        this.__preparedStmtOfDeleteOldCategory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDirty=?  , serverTimestamp=? , isDeleted=1  WHERE UUID=?";
            }
        };
        // Sets orderBy alone. Its SQL text is the same as the SetOrderBy statement's, but each has
        // its own compiled instance and its own lock.
        this.__preparedStmtOfSetOldCategoryOrder = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET orderBy=?  WHERE UUID=?";
            }
        };
        // Changes only the colour number; isDirty and both timestamps stay as they are.
        this.__preparedStmtOfSetDisplayNameColor = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET displayNameColor=?  WHERE UUID=?";
            }
        };
        // Sets orderBy for one folder and changes no other column.
        this.__preparedStmtOfSetOrderBy = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET orderBy=?  WHERE UUID=?";
            }
        };
        // Writes isDirty to any integer given, including back to 0.
        this.__preparedStmtOfUpdateIsDirty = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDirty=?  WHERE UUID=?";
            }
        };
        // Re-parents a folder in its row with a caller-supplied isDirty and serverTimestamp.
        // Unlike ChangeParentUuid, it leaves lastModifiedAt alone and does not force isDirty to 1.
        this.__preparedStmtOfUpdateParentFolder = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDirty=?  , parentUUID=?  , serverTimestamp=? WHERE UUID=?";
            }
        };
        // Overwrites four fields of one folder in a single statement: isDirty, serverTimestamp,
        // orderBy and isDeleted, in that parameter order. A row flagged deleted can therefore be
        // set back to any isDeleted value here.
        this.__preparedStmtOfRecoveryCategoryForOldCategory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET isDirty=? , serverTimestamp=? , orderBy=?  , isDeleted=?  WHERE UUID=?";
            }
        };
        // Sets serverTimestamp and isDirty together, so no reader can see one changed without the
        // other.
        this.__preparedStmtOfSetTimestampAndDirtyForOldCategory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET serverTimestamp=?  , isDirty=?  WHERE UUID=?";
            }
        };
        // Renames a folder and sets its colour number in one statement, without touching isDirty
        // or the timestamps.
        this.__preparedStmtOfSetDisplayNameAndColorForOldCategory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT category_tree SET displayName=?  , displayNameColor=?  WHERE UUID=?";
            }
        };
    }

    // Returns an empty list because every column maps to a String, an int, a long or one of their
    // boxed forms, so Room needs no TypeConverter classes for this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Turns the current cursor row into an entity when the query's columns are not known in
    // advance, as in rawQuery. Each column is looked up by name, and any column may be missing
    // from the projection.
    private NotesCategoryTreeEntity __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesCategoryTreeEntity(Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select, so -1 below means "skip
        // this field" rather than an error.
        final int index_UUID = cursor.getColumnIndex("UUID");
        final int index_parentUUID = cursor.getColumnIndex("parentUUID");
        final int index_isDeleted = cursor.getColumnIndex("isDeleted");
        final int index_isDirty = cursor.getColumnIndex("isDirty");
        final int index_createdAt = cursor.getColumnIndex("createdAt");
        final int index_lastModifiedAt = cursor.getColumnIndex("lastModifiedAt");
        final int index_serverTimestamp = cursor.getColumnIndex("serverTimestamp");
        final int index_recycle_bin_time_moved = cursor.getColumnIndex("recycle_bin_time_moved");
        final int index_displayName = cursor.getColumnIndex("displayName");
        final int index_path = cursor.getColumnIndex("path");
        final int index_orderBy = cursor.getColumnIndex("orderBy");
        final int index_displayNameColor = cursor.getColumnIndex("displayNameColor");
        final int index_isSyncWithMS = cursor.getColumnIndex("isSyncWithMS");
        final NotesCategoryTreeEntity _entity;
        final String _tmpUuid;
        // A missing column and a SQL NULL are treated alike for the four constructor strings: both
        // become null.
        if (index_UUID == -1 || cursor.isNull(index_UUID)) {
            _tmpUuid = null;
        } else {
            _tmpUuid = cursor.getString(index_UUID);
        }
        final String _tmpParentUuid;
        if (index_parentUUID == -1 || cursor.isNull(index_parentUUID)) {
            _tmpParentUuid = null;
        } else {
            _tmpParentUuid = cursor.getString(index_parentUUID);
        }
        final String _tmpDisplayName;
        if (index_displayName == -1 || cursor.isNull(index_displayName)) {
            _tmpDisplayName = null;
        } else {
            _tmpDisplayName = cursor.getString(index_displayName);
        }
        final String _tmpPath;
        if (index_path == -1 || cursor.isNull(index_path)) {
            _tmpPath = null;
        } else {
            _tmpPath = cursor.getString(index_path);
        }
        // The four string fields go through the constructor. The remaining fields are set
        // afterwards, one by one, so a column absent from the projection leaves whatever value the
        // constructor gave that field.
        _entity = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpPath);
        // Primitive columns are read only when present. A SQL NULL in such a column reads as 0
        // through getInt or getLong on Android's SQLite cursor.
        if (index_isDeleted != -1) {
            final int _tmpIsDeleted;
            _tmpIsDeleted = cursor.getInt(index_isDeleted);
            _entity.setIsDeleted(_tmpIsDeleted);
        }
        if (index_isDirty != -1) {
            final int _tmpIsDirty;
            _tmpIsDirty = cursor.getInt(index_isDirty);
            _entity.setIsDirty(_tmpIsDirty);
        }
        if (index_createdAt != -1) {
            final long _tmpCreatedAt;
            _tmpCreatedAt = cursor.getLong(index_createdAt);
            _entity.setCreatedAt(_tmpCreatedAt);
        }
        if (index_lastModifiedAt != -1) {
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = cursor.getLong(index_lastModifiedAt);
            _entity.setLastModifiedAt(_tmpLastModifiedAt);
        }
        // serverTimestamp and orderBy are the two nullable numeric fields, so they are checked
        // with isNull and kept as null instead of turning into 0.
        if (index_serverTimestamp != -1) {
            final Long _tmpServerTimeStamp;
            if (cursor.isNull(index_serverTimestamp)) {
                _tmpServerTimeStamp = null;
            } else {
                _tmpServerTimeStamp = cursor.getLong(index_serverTimestamp);
            }
            _entity.setServerTimeStamp(_tmpServerTimeStamp);
        }
        if (index_recycle_bin_time_moved != -1) {
            final long _tmpRecycleBinTimeMoved;
            _tmpRecycleBinTimeMoved = cursor.getLong(index_recycle_bin_time_moved);
            _entity.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        }
        if (index_orderBy != -1) {
            final Integer _tmpReorder;
            if (cursor.isNull(index_orderBy)) {
                _tmpReorder = null;
            } else {
                _tmpReorder = cursor.getInt(index_orderBy);
            }
            _entity.setReorder(_tmpReorder);
        }
        if (index_displayNameColor != -1) {
            final int _tmpDisplayNameColor;
            _tmpDisplayNameColor = cursor.getInt(index_displayNameColor);
            _entity.setDisplayNameColor(_tmpDisplayNameColor);
        }
        if (index_isSyncWithMS != -1) {
            final int _tmpIsSyncWithMS;
            _tmpIsSyncWithMS = cursor.getInt(index_isSyncWithMS);
            _entity.setIsSyncWithMS(_tmpIsSyncWithMS);
        }
        return _entity;
    }

    // Inserts a single entity through the OR IGNORE adapter. The method returns nothing, so a
    // caller cannot tell a skipped duplicate from a newly stored row.
    @Override
    public void insert(NotesCategoryTreeEntity entity) {
        // Room's guard that throws if this blocking call is made while a suspending,
        // coroutine-based transaction is open on the database.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction, which joins any transaction the caller already
        // holds.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotesCategoryTreeEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Binds parent, server timestamp, modification time and UUID in the statement's parameter
    // order. A null parentUuid is stored as SQL NULL, which is what the folder-list queries below
    // use to pick root rows (parentUUID IS NULL).
    @Override
    public void changeParentUuid(String uuid, String parentUuid, long timestamp, long modifiedTime) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in finally after
        // endTransaction, so it goes back to the cache even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeParentUuid.acquire();
        int _argIndex = 1;
        if (parentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentUuid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, modifiedTime);
        _argIndex = 4;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        // Only the statement's execution sits inside the transaction, and the row count from
        // executeUpdateDelete is discarded. A missing UUID therefore goes unnoticed by the caller.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction so the statement is never handed to another
            // caller while this transaction is still open.
            __preparedStmtOfChangeParentUuid.release(_stmt);
        }
    }

    // The deletion logic itself is in the superclass; this override makes it atomic. If
    // super.delete throws, setTransactionSuccessful is skipped and every change it made rolls
    // back. The returned count is whatever the superclass computes.
    @Override
    public int delete(NotesCategoryTreeEntity entity) {
        __db.beginTransaction();
        try {
            int result = super.delete(entity);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Same transactional wrapper for the delete by UUID. Statements from this class that the
    // superclass calls open their own transactions, and those nest inside this one, so everything
    // commits together.
    @Override
    public int delete(String uuid) {
        __db.beginTransaction();
        try {
            int result = super.delete(uuid);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Transactional wrapper for the delete that takes a timestamp; both values are handed to the
    // superclass unchanged.
    @Override
    public int delete(String uuid, long timestamp) {
        __db.beginTransaction();
        try {
            int result = super.delete(uuid, timestamp);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes a batch through the superclass in one transaction. A failure part-way through leaves
    // none of the batch deleted, instead of only the entities handled so far.
    @Override
    public int delete(Collection<? extends NotesCategoryTreeEntity> categoryTrees) {
        __db.beginTransaction();
        try {
            int result = super.delete(categoryTrees);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows flagged: 1 when the UUID exists, 0 otherwise. value is stored in
    // serverTimestamp and value2 in lastModifiedAt; swapping them at a call site stores the wrong
    // times without any error.
    @Override
    public int updateDelete(String uuid, long value, long value2) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, value);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, value2);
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

    // Two-argument form using the statement that leaves isDirty and lastModifiedAt alone; value
    // becomes serverTimestamp.
    @Override
    public int updateDelete(String uuid, long value) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, value);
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

    // Transactional wrapper around the superclass method of the same name; its count is returned
    // only after the transaction is marked successful.
    @Override
    public int deleteWithServerTimestampIncrease(String uuid) {
        __db.beginTransaction();
        try {
            int result = super.deleteWithServerTimestampIncrease(uuid);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows changed. For an unknown or null UUID this is 0 and no timestamp
    // moves.
    @Override
    public int updateDeleteWithServerTimestampIncrease(String uuid) {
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

    // Binds the same UUID to both placeholders, one selecting the subtree and one selecting the
    // node's other ancestors. A null UUID matches nothing in either subquery, so no rows are
    // deleted.
    @Override
    public void deleteMovingCategory(String uuid) {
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

    // The parent goes to parameter 1, the side that matches rows ending at the parent, and the
    // moved node to parameter 2, the side that matches its subtree. Swapping them would hang the
    // parent's ancestors under the node instead.
    @Override
    public void moveToParent(String uuid, String parentUuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToParent.acquire();
        int _argIndex = 1;
        if (parentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentUuid);
        }
        _argIndex = 2;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        __db.beginTransaction();
        try {
            // The row id returned by executeInsert is ignored; the number of closure rows written
            // equals the parent's ancestor-row count times the subtree's row count.
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMoveToParent.release(_stmt);
        }
    }

    // The timestamp is parameter 1 and the root UUID is parameter 2. The method returns nothing,
    // so callers cannot see how many descendants were flagged.
    @Override
    public void deleteAllCategorySubTree(String uuid, long timestamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategorySubTree.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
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

    // Single-parameter form in which every descendant's own timestamp is incremented by the same
    // statement.
    @Override
    public void deleteAllCategorySubTreeWithServerTimestampIncrease(String uuid) {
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

    // timestamp is stored in recycle_bin_time_moved and trashLastModifiedTime in serverTimestamp,
    // following the statement's parameter order. The parameter names do not match the column
    // names, so check the SQL before changing calls.
    @Override
    public void moveToTrash(String uuid, String restorePath, long timestamp, long trashLastModifiedTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToTrash.acquire();
        int _argIndex = 1;
        if (restorePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, restorePath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, trashLastModifiedTime);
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

    // recycleBinTimeMoved is written to recycle_bin_time_moved and trashLastModifiedTime to
    // serverTimestamp. restorePath replaces whatever path was stored, including with NULL when
    // null is passed.
    @Override
    public void restoreFromTrash(String uuid, String restorePath, long recycleBinTimeMoved, long trashLastModifiedTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreFromTrash.acquire();
        int _argIndex = 1;
        if (restorePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, restorePath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, recycleBinTimeMoved);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, trashLastModifiedTime);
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

    // Binds the new UUID at positions 1, 3 and 4 and the parent at position 2 to build one node's
    // closure rows. If the parent has no closure rows, only the node's depth-0 row is added.
    @Override
    public long insertCategoryClosure(String uuid, String ancestorUuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertCategoryClosure.acquire();
        int _argIndex = 1;
        if (uuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 2;
        if (ancestorUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ancestorUuid);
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
            // executeInsert returns the row id of the last row inserted by the statement, which is
            // the depth-0 row because UNION ALL puts it last, or -1 when nothing is inserted.
            long _result = _stmt.executeInsert();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfInsertCategoryClosure.release(_stmt);
        }
    }

    // Changes only lastModifiedAt. A null uuid binds NULL and matches no row, so the call then
    // does nothing.
    @Override
    public void updateModifiedTime(String uuid, long lastModifiedTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifiedTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastModifiedTime);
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

    // Binds the timestamp first and the UUID second; the row is also marked dirty by the
    // statement.
    @Override
    public void updateServerTimestamp(String uuid, long timeStamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerTimestamp.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timeStamp);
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

    // Creates a folder from separate fields through the superclass inside one transaction, so
    // every statement it issues commits or rolls back together.
    @Override
    public void insertFolder(String parentUuid, String uuid, String displayName, int order, String path, long createdAt, long lastModified) {
        __db.beginTransaction();
        try {
            super.insertFolder(parentUuid, uuid, displayName, order, path, createdAt, lastModified);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Restores by folder UUID through the superclass. Its String result is returned as is, after
    // the transaction is marked successful; context and documentDAO are passed straight through.
    @Override
    public String restore(Context context, NotesDocumentDAO documentDAO, String srcFolderUuid, long timestamp, long modifiedTime) {
        __db.beginTransaction();
        try {
            String result = super.restore(context, documentDAO, srcFolderUuid, timestamp, modifiedTime);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Batch restore of two entity collections through the superclass under one transaction, so
    // both collections are restored together or not at all.
    @Override
    public void restore(Collection<? extends NotesCategoryTreeEntity> categoryTrees,
            Collection<? extends NotesCategoryTreeEntity> relatedCategoryTrees) {
        __db.beginTransaction();
        try {
            super.restore(categoryTrees, relatedCategoryTrees);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Moves a folder to the recycle bin through the superclass. The boolean result is returned
    // only after the transaction is marked successful; a thrown exception gives no result and
    // rolls back every change.
    @Override
    public boolean moveToRecycleBin(String uuid, long version, long modifiedTime, NotesDocumentDAO documentDAO, DocumentCategoryTree categoryTree) {
        __db.beginTransaction();
        try {
            boolean result = super.moveToRecycleBin(uuid, version, modifiedTime, documentDAO, categoryTree);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Runs a folder deletion together with the related document deletion through the superclass
    // under one transaction, so folder and document changes commit together.
    @Override
    public int deleteWithDocumentDelete(NotesDocumentDAO documentDAO, NotesMappedDocumentDAO mappedDocumentDAO, long timestamp, NotesCategoryTreeEntity entity) {
        __db.beginTransaction();
        try {
            int result = super.deleteWithDocumentDelete(documentDAO, mappedDocumentDAO, timestamp, entity);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // List-based variant of the folder-and-document deletion. The document UUID list and the
    // folder UUID are passed through unchanged, and the transaction covers both DAOs only as far
    // as they use this same database.
    @Override
    public int deleteWithDocumentDelete(NotesDocumentDAO documentDAO, NotesMappedDocumentDAO mappedDocumentDAO, List<String> documentUuids, long timestamp, String uuid) {
        __db.beginTransaction();
        try {
            int result = super.deleteWithDocumentDelete(documentDAO, mappedDocumentDAO, documentUuids, timestamp, uuid);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Collection-based variant: many folders plus their documents are deleted through the
    // superclass, with the whole batch in a single transaction.
    @Override
    public int deleteWithDocumentDelete(Collection<? extends NotesCategoryTreeEntity> categoryTrees, NotesDocumentDAO documentDAO, NotesMappedDocumentDAO mappedDocumentDAO, List<String> documentUuids, long timestamp) {
        __db.beginTransaction();
        try {
            int result = super.deleteWithDocumentDelete(categoryTrees, documentDAO, mappedDocumentDAO, documentUuids, timestamp);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Removes the folder row itself. Its closure rows stay until deleteCategoryClosure removes
    // them, and queries that join the closure table then skip the node because no tree row
    // matches.
    @Override
    public void deleteCategory(String uuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategory.acquire();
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
            __preparedStmtOfDeleteCategory.release(_stmt);
        }
    }

    // Deletes the node's links to its ancestors and its own depth-0 row. Rows in which this node
    // is the ancestor of a child remain.
    @Override
    public void deleteCategoryClosure(String uuid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategoryClosure.acquire();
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
            __preparedStmtOfDeleteCategoryClosure.release(_stmt);
        }
    }

    // Binds isDirty at position 1, the timestamp at 2 and the UUID at 3. This follows the
    // statement's SET clause, not the method's argument order.
    @Override
    public void deleteOldCategory(String uuid, long timestamp, int isDirty) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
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
            __preparedStmtOfDeleteOldCategory.release(_stmt);
        }
    }

    // Sets orderBy through its own statement; the SQL is the same as setOrderBy's.
    @Override
    public void setOldCategoryOrder(String uuid, int order) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetOldCategoryOrder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, order);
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
            __preparedStmtOfSetOldCategoryOrder.release(_stmt);
        }
    }

    // Writes the colour number as given; no range is checked here.
    @Override
    public void setDisplayNameColor(String uuid, int displayNameColor) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDisplayNameColor.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, displayNameColor);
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
            __preparedStmtOfSetDisplayNameColor.release(_stmt);
        }
    }

    // Sets orderBy for the named folder. An unknown UUID changes nothing and raises nothing.
    @Override
    public void setOrderBy(String categoryUuid, int order) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetOrderBy.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, order);
        _argIndex = 2;
        if (categoryUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, categoryUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetOrderBy.release(_stmt);
        }
    }

    // Accepts any integer for isDirty. The dirty-based queries below look either for 1 or for the
    // exact value passed to them.
    @Override
    public void updateIsDirty(String uuid, int isDirty) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDirty.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDirty);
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
            __preparedStmtOfUpdateIsDirty.release(_stmt);
        }
    }

    // The arguments come as uuid, parent, timestamp and isDirty, but binding follows the SET
    // clause: isDirty, parentUUID, serverTimestamp, then UUID in the WHERE clause.
    @Override
    public void updateParentFolder(String uuid, String parentUuid, long timestamp, int isDirty) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParentFolder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 2;
        if (parentUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentUuid);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, timestamp);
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
            __preparedStmtOfUpdateParentFolder.release(_stmt);
        }
    }

    // Binds five values in SET order; recoveryCategoryUuid comes last and picks the row.
    @Override
    public void recoveryCategoryForOldCategory(String recoveryCategoryUuid, int isDirty, long serverTimestamp, int order, int isDeleted) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRecoveryCategoryForOldCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serverTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, order);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, isDeleted);
        _argIndex = 5;
        if (recoveryCategoryUuid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, recoveryCategoryUuid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRecoveryCategoryForOldCategory.release(_stmt);
        }
    }

    // The timestamp is bound at 1, isDirty at 2 and the UUID at 3.
    @Override
    public void setTimestampAndDirtyForOldCategory(String uuid, long serverTimestamp, int isDirty) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetTimestampAndDirtyForOldCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serverTimestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, isDirty);
        _argIndex = 3;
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
            __preparedStmtOfSetTimestampAndDirtyForOldCategory.release(_stmt);
        }
    }

    // A null displayName is stored as SQL NULL, and the name-match queries below can then no
    // longer find the folder by name.
    @Override
    public void setDisplayNameAndColorForOldCategory(String uuid, String displayName, int displayNameColor) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDisplayNameAndColorForOldCategory.acquire();
        int _argIndex = 1;
        if (displayName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, displayName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, displayNameColor);
        _argIndex = 3;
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
            __preparedStmtOfSetDisplayNameAndColorForOldCategory.release(_stmt);
        }
    }

    // Runs the category_tree wipe in its own transaction; the closure table needs
    // deleteUserFolder_CategoryTreeClosure separately.
    @Override
    public void deleteUserFolder_CategoryTree() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserFolder_CategoryTree.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserFolder_CategoryTree.release(_stmt);
        }
    }

    // Companion to the tree wipe. Each runs in its own transaction, so calling them one after
    // another outside an outer transaction leaves a moment where one table is cleared and the
    // other is not.
    @Override
    public void deleteUserFolder_CategoryTreeClosure() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserFolder_CategoryTreeClosure.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserFolder_CategoryTreeClosure.release(_stmt);
        }
    }

    // Transactional wrapper that passes uuid, server timestamp and modification time to the
    // superclass and returns its count.
    @Override
    public int deleteInternal(String uuid, long timestamp, long modifiedTime) {
        __db.beginTransaction();
        try {
            int result = super.deleteInternal(uuid, timestamp, modifiedTime);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Reorders folders through the superclass under one transaction; categoryTree and documentDAO
    // are passed through unchanged.
    @Override
    public void reorder(String srcCategoryUuid, Collection<? extends NotesCategoryTreeEntity> categoryTrees, long timestamp, long modifiedTime, NotesDocumentDAO documentDAO, DocumentCategoryTree categoryTree) {
        __db.beginTransaction();
        try {
            super.reorder(srcCategoryUuid, categoryTrees, timestamp, modifiedTime, documentDAO, categoryTree);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Moves one folder under another through the superclass in a single transaction and returns
    // its boolean. A thrown exception undoes every row and closure change made during the move.
    @Override
    public boolean move(Context context, NotesDocumentDAO documentDAO, String srcFolderUuid, String dstFolderUuid, long timestamp, long modifiedTime) {
        __db.beginTransaction();
        try {
            boolean result = super.move(context, documentDAO, srcFolderUuid, dstFolderUuid, timestamp, modifiedTime);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Move and reorder run in one transaction, so the new position and the new order commit
    // together.
    @Override
    public void moveAndReorder(Context context, NotesDocumentDAO documentDAO, String srcFolderUuid, String dstFolderUuid, long timestamp, long modifiedTime, Collection<? extends NotesCategoryTreeEntity> categoryTrees) {
        __db.beginTransaction();
        try {
            super.moveAndReorder(context, documentDAO, srcFolderUuid, dstFolderUuid, timestamp, modifiedTime, categoryTrees);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes a set of UUIDs through the superclass, all in one transaction.
    @Override
    public void deleteByUuid(Collection<String> uuids) {
        __db.beginTransaction();
        try {
            super.deleteByUuid(uuids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes folders and their documents through the superclass with timestamp-increment
    // semantics in one transaction. No timestamp is passed in this variant.
    @Override
    public void deleteByUuidWithDocumentDeleteWithTimestampIncrease(NotesDocumentDAO documentDAO, NotesMappedDocumentDAO mappedDocumentDAO, Collection<String> entityUuids) {
        __db.beginTransaction();
        try {
            super.deleteByUuidWithDocumentDeleteWithTimestampIncrease(documentDAO, mappedDocumentDAO, entityUuids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes folders by UUID together with their documents, using the caller's timestamp, under
    // one transaction.
    @Override
    public void deleteByUuidWithDocumentDelete(NotesDocumentDAO documentDAO, NotesMappedDocumentDAO mappedDocumentDAO, long timestamp, Collection<String> categoryTreeEntities) {
        __db.beginTransaction();
        try {
            super.deleteByUuidWithDocumentDelete(documentDAO, mappedDocumentDAO, timestamp, categoryTreeEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Removes a whole subtree through the superclass in one transaction, so a partial subtree
    // deletion cannot be committed.
    @Override
    public void deleteAllSubTree(NotesCategoryTreeEntity entity, long timeStamp) {
        __db.beginTransaction();
        try {
            super.deleteAllSubTree(entity, timeStamp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Cleans up through the superclass in one transaction, so every removal it makes commits
    // together.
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

    // COUNT(...) > 0 always yields exactly one row holding 1 or 0. Only rows with isDeleted = 0
    // count, so a folder with isDeleted 1 or 2 reports false.
    @Override
    public boolean isUsed(String uuid) {
        final String _sql = "SELECT COUNT(UUID) > 0 FROM category_tree WHERE UUID = ? AND isDeleted = 0";
        // Takes a pooled query object sized for one argument. It must be released after the cursor
        // is closed, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory first, and null means the query
        // cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // Any nonzero value in the single column is read as true.
            if(_cursor.moveToFirst()) {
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

    @Override
    public List<String> getUUIDListByTrashedUnCategorized() {
        final String _sql = "SELECT UUID FROM category_tree  WHERE (parentUUID = 'uncategorized:///') AND isDeleted=2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is sized from getCount so the loop never grows it. A NULL UUID is added as
            // null rather than skipped.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
    public List<String> getUUIDListWithOrder() {
        final String _sql = "SELECT UUID FROM category_tree  WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///')ORDER BY orderBy DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
    public int getTotalNumberOfFolders() {
        final String _sql = "SELECT COUNT(UUID) FROM category_tree WHERE (parentUUID != '' AND parentUUID != 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // COUNT always returns one row, so 0 normally comes from the count itself; the
                // else branch is only a fallback.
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

    // Finds another live folder with the same name under the same parent: isDeleted = 0 and a UUID
    // different from the one given, so a folder never matches itself. A null parentUuid or
    // displayName compares with = NULL, and the method returns null.
    @Override
    public NotesCategoryTreeEntity getEntityByParentUuidAndName(String parentUuid, String uuid, String displayName) {
        final String _sql = "SELECT * FROM category_tree WHERE displayName=? AND parentUUID=? AND UUID!=? AND isDeleted=0 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (displayName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, displayName);
        }
        _argIndex = 2;
        if (parentUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentUuid);
        }
        _argIndex = 3;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails at once if SELECT * stops returning a column the entity
            // needs, instead of reading the wrong index.
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            // LIMIT 1 allows at most one row; with no match the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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
                final Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _result.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final Integer _tmpReorder;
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

    // Returns every row with the given parent regardless of isDeleted, so children with isDeleted
    // 1 or 2 are included. A null parent matches nothing and gives an empty list, even for root
    // rows.
    @Override
    public List<NotesCategoryTreeEntity> getEntityListByParentUuid(String parentUuid) {
        final String _sql = "SELECT * FROM category_tree  WHERE parentUUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parentUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                _item = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                // Only serverTimestamp and orderBy are checked with isNull; a NULL in any other
                // numeric column reads as 0.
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

    @Override
    public List<NotesCategoryTreeEntity> getAllDirtyCategoryEntityForSync() {
        final String _sql = "SELECT `category_tree`.`UUID` AS `UUID`, `category_tree`.`parentUUID` AS `parentUUID`, `category_tree`.`isDeleted` AS `isDeleted`, `category_tree`.`isDirty` AS `isDirty`, `category_tree`.`createdAt` AS `createdAt`, `category_tree`.`lastModifiedAt` AS `lastModifiedAt`, `category_tree`.`serverTimestamp` AS `serverTimestamp`, `category_tree`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `category_tree`.`displayName` AS `displayName`, `category_tree`.`path` AS `path`, `category_tree`.`orderBy` AS `orderBy`, `category_tree`.`displayNameColor` AS `displayNameColor`, `category_tree`.`isSyncWithMS` AS `isSyncWithMS` FROM category_tree WHERE isDirty=1 AND UUID NOT IN (SELECT descendant FROM category_tree_closure WHERE ancestor = 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The positions are fixed because the SELECT names each column explicitly in this
            // order. Reordering the SELECT means renumbering these constants.
            final int _cursorIndexOfUUID = 0;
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
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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

    @Override
    public List<NotesCategoryTreeEntity> getAllDeletedCategoryEntityForSync() {
        final String _sql = "SELECT `category_tree`.`UUID` AS `UUID`, `category_tree`.`parentUUID` AS `parentUUID`, `category_tree`.`isDeleted` AS `isDeleted`, `category_tree`.`isDirty` AS `isDirty`, `category_tree`.`createdAt` AS `createdAt`, `category_tree`.`lastModifiedAt` AS `lastModifiedAt`, `category_tree`.`serverTimestamp` AS `serverTimestamp`, `category_tree`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `category_tree`.`displayName` AS `displayName`, `category_tree`.`path` AS `path`, `category_tree`.`orderBy` AS `orderBy`, `category_tree`.`displayNameColor` AS `displayNameColor`, `category_tree`.`isSyncWithMS` AS `isSyncWithMS` FROM category_tree WHERE isDeleted=1 AND UUID NOT IN (SELECT descendant FROM category_tree_closure WHERE ancestor = 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = 0;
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
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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

    // Returns every folder row, unfiltered, in ascending order of the UUID text.
    @Override
    public List<NotesCategoryTreeEntity> getEntities() {
        final String _sql = "SELECT `category_tree`.`UUID` AS `UUID`, `category_tree`.`parentUUID` AS `parentUUID`, `category_tree`.`isDeleted` AS `isDeleted`, `category_tree`.`isDirty` AS `isDirty`, `category_tree`.`createdAt` AS `createdAt`, `category_tree`.`lastModifiedAt` AS `lastModifiedAt`, `category_tree`.`serverTimestamp` AS `serverTimestamp`, `category_tree`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `category_tree`.`displayName` AS `displayName`, `category_tree`.`path` AS `path`, `category_tree`.`orderBy` AS `orderBy`, `category_tree`.`displayNameColor` AS `displayNameColor`, `category_tree`.`isSyncWithMS` AS `isSyncWithMS` FROM category_tree ORDER BY UUID ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = 0;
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
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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

    // Returns a single row looked up by primary key, or null when no row has that UUID or uuid is
    // null.
    @Override
    public NotesCategoryTreeEntity getEntity(String uuid) {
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
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            if(_cursor.moveToFirst()) {
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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
                final Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _result.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final Integer _tmpReorder;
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

    // Live folder list. Each folder is joined to its closure row from a root (parentUUID IS NULL),
    // so depth is the distance from that root, and ORDER BY depth lists parents before their
    // children. Rows with isDeleted = 1 are dropped, but rows with isDeleted = 2 stay.
    @Override
    public LiveData<List<NotesFolder>> getAllCategory_LiveData(final boolean withFilter) {
        final String _sql = "SELECT tree.*, clo.depth, CASE "
                + "?"
                + "  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
                + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1)"
                + " ELSE 0"
                + "  END AS documentCount"
                + " FROM category_tree AS tree"
                + " JOIN category_tree_closure AS clo"
                + " ON tree.UUID = clo.descendant"
                + " WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL)"
                + " ORDER BY clo.depth ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The flag is bound into CASE ?. true binds 1, so each folder gets a count of its sdoc
        // rows whose isDeleted is not 1; false binds 0, so every documentCount is 0.
        _statement.bindLong(_argIndex, withFilter ? 1 : 0);
        // Room reruns call() off the main thread whenever one of the three named tables changes
        // and posts the new list. false means each run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"sdoc","category_tree","category_tree_closure"}, false, new Callable<List<NotesFolder>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<NotesFolder> call() throws Exception {
                // Each run opens and closes its own cursor; nothing from an earlier run is kept.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
                    while(_cursor.moveToNext()) {
                        final NotesFolder _item;
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                        final String _tmpRestorePath;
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
                        final int _tmpDepth;
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        _item.setDepth(_tmpDepth);
                        final int _tmpDocumentCount;
                        _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                        _item.setDocumentCount(_tmpDocumentCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Same live list with a set of UUIDs left out in two places: as roots, and as individual rows.
    // Excluding a root removes its whole subtree, because no remaining root links to those nodes.
    // Excluding a non-root folder hides only that row, and its children still appear through their
    // root.
    @Override
    public LiveData<List<NotesFolder>> getAllCategory_LiveData(final Collection<String> excludedEntitiesUUID,
            final boolean withFilter) {
        // The SQL is built at call time because the number of placeholders depends on the
        // collection size.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT tree.*, clo.depth, CASE ");
        _stringBuilder.append("?");
        _stringBuilder.append("  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc ");
        _stringBuilder.append(" WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1)");
        _stringBuilder.append(" ELSE 0");
        _stringBuilder.append("  END AS documentCount");
        _stringBuilder.append(" FROM category_tree AS tree");
        _stringBuilder.append(" JOIN category_tree_closure AS clo");
        _stringBuilder.append(" ON tree.UUID = clo.descendant");
        _stringBuilder.append(" WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL AND UUID NOT IN (");
        // Each NOT IN list gets one placeholder per element of the collection; with 3 UUIDs the
        // query has 1 + 3 + 3 = 7 parameters.
        final int _inputSize = excludedEntitiesUUID.size();
        // appendPlaceholders writes n question marks separated by commas.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append("))");
        _stringBuilder.append(" AND tree.UUID NOT IN (");
        final int _inputSize_1 = excludedEntitiesUUID.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        _stringBuilder.append(" ORDER BY clo.depth ASC");
        final String _sql = _stringBuilder.toString();
        // The count flag is the first parameter and the two UUID lists follow it.
        final int _argCount = 1 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, withFilter ? 1 : 0);
        _argIndex = 2;
        for (String _item : excludedEntitiesUUID) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The second list starts right after the first: with 3 UUIDs its items land at positions
        // 5, 6 and 7. The collection is iterated twice, so it must yield the same elements in the
        // same order both times.
        _argIndex = 2 + _inputSize;
        for (String _item_1 : excludedEntitiesUUID) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"sdoc","category_tree","category_tree_closure"}, false, new Callable<List<NotesFolder>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<NotesFolder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
                    while(_cursor.moveToNext()) {
                        final NotesFolder _item_2;
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                        final String _tmpRestorePath;
                        if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                            _tmpRestorePath = null;
                        } else {
                            _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                        }
                        _item_2 = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                        final int _tmpIsDeleted;
                        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                        _item_2.setIsDeleted(_tmpIsDeleted);
                        final int _tmpIsDirty;
                        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                        _item_2.setIsDirty(_tmpIsDirty);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _item_2.setCreatedAt(_tmpCreatedAt);
                        final long _tmpLastModifiedAt;
                        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                        _item_2.setLastModifiedAt(_tmpLastModifiedAt);
                        final Long _tmpServerTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                            _tmpServerTimeStamp = null;
                        } else {
                            _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                        }
                        _item_2.setServerTimeStamp(_tmpServerTimeStamp);
                        final long _tmpRecycleBinTimeMoved;
                        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                        _item_2.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                        final Integer _tmpReorder;
                        if (_cursor.isNull(_cursorIndexOfReorder)) {
                            _tmpReorder = null;
                        } else {
                            _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                        }
                        _item_2.setReorder(_tmpReorder);
                        final int _tmpDisplayNameColor;
                        _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                        _item_2.setDisplayNameColor(_tmpDisplayNameColor);
                        final int _tmpIsSyncWithMS;
                        _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                        _item_2.setIsSyncWithMS(_tmpIsSyncWithMS);
                        final int _tmpDepth;
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        _item_2.setDepth(_tmpDepth);
                        final int _tmpDocumentCount;
                        _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                        _item_2.setDocumentCount(_tmpDocumentCount);
                        _result.add(_item_2);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Upsert through the superclass in one transaction. The pair of AtomicInteger counters it
    // returns is passed back unchanged.
    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(NotesCategoryTreeEntity entity) {
        __db.beginTransaction();
        try {
            Pair<AtomicInteger, AtomicInteger> result = super.upsert(entity);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the update adapter once per entity and sums the rows changed; each entity whose UUID is
    // not stored adds 0.
    @Override
    public int update(Collection<? extends NotesCategoryTreeEntity> categoryTrees) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple binds and runs the UPDATE once per element, all within this one
            // transaction, so a failure on any element rolls back the earlier ones.
            _total +=__updateAdapterOfNotesCategoryTreeEntity.handleMultiple(categoryTrees);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Single-entity update, returning 1 when the UUID exists and 0 when it does not.
    @Override
    public int update(NotesCategoryTreeEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total +=__updateAdapterOfNotesCategoryTreeEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Batch upsert through the superclass in one transaction, so the whole collection commits
    // together.
    @Override
    public void upsert(Collection<? extends NotesCategoryTreeEntity> categoryTrees) {
        __db.beginTransaction();
        try {
            super.upsert(categoryTrees);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Inserts a collection of folders through the superclass atomically.
    @Override
    public void insertFolder(Collection<? extends NotesCategoryTreeEntity> entities) {
        __db.beginTransaction();
        try {
            super.insertFolder(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Inserts one folder entity through the superclass under a transaction.
    @Override
    public void insertFolder(NotesCategoryTreeEntity entity) {
        __db.beginTransaction();
        try {
            super.insertFolder(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the UUIDs of the folder and every descendant. Filtering category_tree by the closure
    // subquery leaves out closure rows whose folder row no longer exists.
    @Override
    public List<String> getAllCategorySubTreeUuid(String uuid) {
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
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Applies each tuple's time through the superclass, with the whole list in one transaction.
    @Override
    public void updateModifiedTimeWithUuidList(Collection<CategoryTimeTuple> list) {
        __db.beginTransaction();
        try {
            super.updateModifiedTimeWithUuidList(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Server-timestamp counterpart of the batch time update, also done as a single transaction.
    @Override
    public void updateServerTimestampWithUuidList(Collection<CategoryTimeTuple> list) {
        __db.beginTransaction();
        try {
            super.updateServerTimestampWithUuidList(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long getMaxSyncModifiedTimeFromFolders() {
        final String _sql = "SELECT MAX(serverTimestamp) FROM category_tree WHERE (parentUUID != '' AND parentUUID != 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // MAX always returns one row. With no matching rows, or only NULL timestamps, that
            // value is NULL, which getLong reads as 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Matches the name among folders with isDeleted = 0 anywhere in the tree, not just under one
    // parent.
    @Override
    public List<String> findUuidListByDisplayName(String displayName) {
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
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Same name match with no isDeleted filter, so folders with isDeleted 1 or 2 are returned too.
    @Override
    public List<String> findUuidListByDisplayNameIncludeDeleted(String displayName) {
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
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Only the stored name goes through LOWER; the argument is compared as given. 'Work' is
    // therefore found only when the caller passes 'work'.
    @Override
    public List<String> getUuidsByDisplayNameWithoutCase(String displayName) {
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
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
    public List<String> getEmptyOldCategories(String[] trashUuidList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT UUID FROM category_tree WHERE parentUUID = 'old:///' AND isDeleted = 0 AND UUID NOT IN (");
        // The array length sets the placeholder count, so a null array throws a
        // NullPointerException here.
        final int _inputSize = trashUuidList.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // If any live sdoc row has a NULL categoryUUID, NOT IN over that subquery is never true
        // and the result is empty.
        _stringBuilder.append(" AND UUID NOT IN (SELECT DISTINCT categoryUUID FROM sdoc WHERE isDeleted != 1)");
        final String _sql = _stringBuilder.toString();
        // Only the array elements are parameters; the fixed parts of the SQL have no placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : trashUuidList) {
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
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
    public List<String> getOldCategoryUUIDList() {
        final String _sql = "SELECT UUID FROM category_tree WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Same set of UUIDs, including rows flagged deleted, sorted by displayName ascending.
    @Override
    public List<String> getOldCategoryUUIDListIncludeDeletedOrderByAsc() {
        final String _sql = "SELECT UUID FROM category_tree WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///') ORDER BY displayName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Same set restricted to isDeleted = 0 and sorted by displayName ascending.
    @Override
    public List<String> getOldCategoryUUIDListOrderByAsc() {
        final String _sql = "SELECT UUID FROM category_tree WHERE ( isDeleted = 0 AND parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///') ORDER BY displayName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Returns orderBy from the first row in ascending order, which is the smallest value: values
    // 3, 7 and 5 give 3. With no rows it returns 0. A NULL orderBy sorts first and also reads as
    // 0.
    @Override
    public int getOldLastOrder() {
        final String _sql = "SELECT orderBy FROM category_tree WHERE (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///') ORDER BY orderBy ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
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

    @Override
    public List<String> getOldCategoryUUIDListByDirty(int dirty) {
        final String _sql = "SELECT UUID FROM category_tree WHERE isDirty = ? AND (parentUUID = 'old:///' AND UUID != '1' AND UUID != '2' AND UUID != 'old_recyclebin' AND UUID != 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dirty);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Copies the sync-related columns of one folder into a SyncCategoryTreeInfo, or returns null
    // when the UUID is absent.
    @Override
    public SyncCategoryTreeInfo getSyncEntity(String uuid) {
        final String _sql = "SELECT UUID, serverTimestamp, isDirty, isDeleted, lastModifiedAt, recycle_bin_time_moved, displayNameColor, orderBy FROM category_tree WHERE UUID =?";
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
            final int _cursorIndexOfUUID = 0;
            final int _cursorIndexOfServerTimestamp = 1;
            final int _cursorIndexOfIsDirty = 2;
            final int _cursorIndexOfIsDeleted = 3;
            final int _cursorIndexOfLastModifiedAt = 4;
            final int _cursorIndexOfRecycleBinTimeMoved = 5;
            final int _cursorIndexOfDisplayNameColor = 6;
            final int _cursorIndexOfOrderBy = 7;
            final SyncCategoryTreeInfo _result;
            if(_cursor.moveToFirst()) {
                _result = new SyncCategoryTreeInfo();
                final String _tmpUUID;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUUID = null;
                } else {
                    _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                }
                _result.setUUID(_tmpUUID);
                // serverTimestamp is read straight with getLong, so a NULL timestamp arrives as 0,
                // unlike orderBy below, which stays null.
                _result.setServerTimestamp(_cursor.getLong(_cursorIndexOfServerTimestamp));
                _result.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                _result.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _result.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                _result.setRecycle_bin_time_moved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                _result.setDisplayNameColor(_cursor.getInt(_cursorIndexOfDisplayNameColor));
                final Integer _tmpOrderBy;
                // orderBy is the only nullable field kept as null in this object.
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _tmpOrderBy = null;
                } else {
                    _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                }
                _result.setOrderBy(_tmpOrderBy);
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
    public List<SyncCategoryTreeInfo> getSyncEntityList() {
        final String _sql = "SELECT UUID, serverTimestamp, isDirty, isDeleted, lastModifiedAt, recycle_bin_time_moved, displayNameColor, orderBy FROM category_tree WHERE (parentUUID != '' AND parentUUID != 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = 0;
            final int _cursorIndexOfServerTimestamp = 1;
            final int _cursorIndexOfIsDirty = 2;
            final int _cursorIndexOfIsDeleted = 3;
            final int _cursorIndexOfLastModifiedAt = 4;
            final int _cursorIndexOfRecycleBinTimeMoved = 5;
            final int _cursorIndexOfDisplayNameColor = 6;
            final int _cursorIndexOfOrderBy = 7;
            final List<SyncCategoryTreeInfo> _result = new ArrayList<SyncCategoryTreeInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SyncCategoryTreeInfo _item;
                _item = new SyncCategoryTreeInfo();
                final String _tmpUUID;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUUID = null;
                } else {
                    _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                }
                _item.setUUID(_tmpUUID);
                _item.setServerTimestamp(_cursor.getLong(_cursorIndexOfServerTimestamp));
                _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                _item.setRecycle_bin_time_moved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                _item.setDisplayNameColor(_cursor.getInt(_cursorIndexOfDisplayNameColor));
                final Integer _tmpOrderBy;
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _tmpOrderBy = null;
                } else {
                    _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                }
                _item.setOrderBy(_tmpOrderBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the whole closure table sorted by descendant, then ancestor, so all the links of one
    // node sit together.
    @Override
    public List<NotesCategoryTreeClosureEntity> dumpCategoryTreeClosure() {
        final String _sql = "SELECT `category_tree_closure`.`ancestor` AS `ancestor`, `category_tree_closure`.`descendant` AS `descendant`, `category_tree_closure`.`depth` AS `depth` FROM category_tree_closure ORDER BY descendant,ancestor ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<NotesCategoryTreeClosureEntity> _result = new ArrayList<NotesCategoryTreeClosureEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeClosureEntity _item;
                _item = new NotesCategoryTreeClosureEntity();
                final String _tmpAncestor;
                if (_cursor.isNull(0)) {
                    _tmpAncestor = null;
                } else {
                    _tmpAncestor = _cursor.getString(0);
                }
                _item.setAncestor(_tmpAncestor);
                final String _tmpDescendant;
                if (_cursor.isNull(1)) {
                    _tmpDescendant = null;
                } else {
                    _tmpDescendant = _cursor.getString(1);
                }
                _item.setDescendant(_tmpDescendant);
                final int _tmpDepth;
                // depth is read as an int; a NULL depth would arrive as 0.
                _tmpDepth = _cursor.getInt(2);
                _item.setDepth(_tmpDepth);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Builds a tree from one root through the superclass inside a transaction, so every query
    // behind it sees one state of the database.
    @Override
    public DocumentCategoryTree getAllDocumentCategoryTree(final String rootUuid,
            final boolean includeDocumentCount) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree result = super.getAllDocumentCategoryTree(rootUuid, includeDocumentCount);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Same tree builder starting from several roots, also run inside one transaction.
    @Override
    public DocumentCategoryTree getAllDocumentCategoryTree(final Collection<String> rootUuidList,
            final boolean includeDocumentCount) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree result = super.getAllDocumentCategoryTree(rootUuidList, includeDocumentCount);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Builds the whole tree through the superclass within a transaction.
    @Override
    public DocumentCategoryTree getAllDocumentCategoryTree(final boolean includeDocumentCount) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree result = super.getAllDocumentCategoryTree(includeDocumentCount);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Builds the recycle-bin tree through the superclass inside a transaction; the flag is passed
    // through unchanged.
    @Override
    public DocumentCategoryTree getAllRecycleBinDocumentCategoryTree(final boolean withFilter) {
        __db.beginTransaction();
        try {
            DocumentCategoryTree result = super.getAllRecycleBinDocumentCategoryTree(withFilter);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Counts rows with isSyncWithMS = 1, whatever their isDeleted value.
    @Override
    public int getFeedEnabledFolderCount() {
        final String _sql = "SELECT COUNT(UUID) FROM category_tree  WHERE isSyncWithMS=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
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

    // Returns the UUIDs of rows with isSyncWithMS = 1, including rows with isDeleted 1 or 2.
    @Override
    public List<String> getFeedEnabledFolders() {
        final String _sql = "SELECT UUID FROM category_tree  WHERE isSyncWithMS=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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

    // Returns isSyncWithMS for one folder. An unknown UUID returns 0, the same as a folder with
    // the flag off.
    @Override
    public int getIsSyncWithMS(String uuid) {
        final String _sql = "SELECT isSyncWithMS FROM category_tree WHERE UUID =?";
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
            final int _result;
            if(_cursor.moveToFirst()) {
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

    // One-shot form of the live folder query: same join, depth order and documentCount switch,
    // read once on the calling thread.
    @Override
    public List<NotesFolder> getAllNotesFolders(final boolean withFilter) {
        final String _sql = "SELECT tree.*, clo.depth, CASE "
                + "?"
                + "  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc "
                + " WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1)"
                + " ELSE 0"
                + "  END AS documentCount"
                + " FROM category_tree AS tree"
                + " JOIN category_tree_closure AS clo"
                + " ON tree.UUID = clo.descendant"
                + " WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL)"
                + " ORDER BY clo.depth ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, withFilter ? 1 : 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            while(_cursor.moveToNext()) {
                final NotesFolder _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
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

    // One-shot form of the folder list with exclusions. The count flag is parameter 1, followed by
    // the UUID collection twice.
    @Override
    public List<NotesFolder> getAllNotesFolders(final Collection<String> excludedEntitiesUUID,
            final boolean withFilter) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT tree.*, clo.depth, CASE ");
        _stringBuilder.append("?");
        _stringBuilder.append("  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc ");
        _stringBuilder.append(" WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1)");
        _stringBuilder.append(" ELSE 0");
        _stringBuilder.append("  END AS documentCount");
        _stringBuilder.append(" FROM category_tree AS tree");
        _stringBuilder.append(" JOIN category_tree_closure AS clo");
        _stringBuilder.append(" ON tree.UUID = clo.descendant");
        _stringBuilder.append(" WHERE tree.isDeleted != 1 AND clo.ancestor IN (SELECT UUID FROM category_tree WHERE parentUUID IS NULL AND UUID NOT IN (");
        final int _inputSize = excludedEntitiesUUID.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append("))");
        _stringBuilder.append(" AND tree.UUID NOT IN (");
        final int _inputSize_1 = excludedEntitiesUUID.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        _stringBuilder.append(" ORDER BY clo.depth ASC");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, withFilter ? 1 : 0);
        _argIndex = 2;
        for (String _item : excludedEntitiesUUID) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = 2 + _inputSize;
        for (String _item_1 : excludedEntitiesUUID) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            while(_cursor.moveToNext()) {
                final NotesFolder _item_2;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
                if (_cursor.isNull(_cursorIndexOfRestorePath)) {
                    _tmpRestorePath = null;
                } else {
                    _tmpRestorePath = _cursor.getString(_cursorIndexOfRestorePath);
                }
                _item_2 = new NotesFolder(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpRestorePath);
                final int _tmpIsDeleted;
                _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                _item_2.setIsDeleted(_tmpIsDeleted);
                final int _tmpIsDirty;
                _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                _item_2.setIsDirty(_tmpIsDirty);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item_2.setCreatedAt(_tmpCreatedAt);
                final long _tmpLastModifiedAt;
                _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item_2.setLastModifiedAt(_tmpLastModifiedAt);
                final Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _item_2.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _item_2.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final Integer _tmpReorder;
                if (_cursor.isNull(_cursorIndexOfReorder)) {
                    _tmpReorder = null;
                } else {
                    _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
                }
                _item_2.setReorder(_tmpReorder);
                final int _tmpDisplayNameColor;
                _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
                _item_2.setDisplayNameColor(_tmpDisplayNameColor);
                final int _tmpIsSyncWithMS;
                _tmpIsSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
                _item_2.setIsSyncWithMS(_tmpIsSyncWithMS);
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                _item_2.setDepth(_tmpDepth);
                final int _tmpDocumentCount;
                _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
                _item_2.setDocumentCount(_tmpDocumentCount);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Folder list with no isDeleted filter, so rows with isDeleted 1 or 2 come back too, and
    // documentCount counts every sdoc row for the folder, including deleted ones. GROUP BY
    // tree.UUID, clo.depth merges rows that share a folder and depth.
    @Override
    public List<NotesFolder> getAllNotesFoldersForSync() {
        final String _sql = "SELECT `tree`.`UUID`, `tree`.`parentUUID`, `tree`.`isDeleted`, `tree`.`isDirty`, `tree`.`createdAt`, `tree`.`lastModifiedAt`, `tree`.`serverTimestamp`, `tree`.`recycle_bin_time_moved`, `tree`.`displayName`, `tree`.`path`, `tree`.`orderBy`, `tree`.`displayNameColor`, `tree`.`isSyncWithMS`, clo.depth, (SELECT COUNT(sdoc._id) FROM sdoc WHERE sdoc.categoryUUID=tree.UUID) AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON tree.UUID = clo.descendant WHERE clo.ancestor IN (SELECT uuid FROM category_tree WHERE parentUUID IS NULL) GROUP BY tree.UUID, clo.depth ORDER BY clo.depth ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = 0;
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
            // depth and documentCount follow the thirteen table columns, at positions 13 and 14.
            final int _cursorIndexOfDepth = 13;
            final int _cursorIndexOfDocumentCount = 14;
            final List<NotesFolder> _result = new ArrayList<NotesFolder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesFolder _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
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

    // Returns the first row of the given folder's subtree in depth order. That is the folder
    // itself, through its depth-0 closure row, when that row exists. Here depth is measured from
    // the given folder, not from a root, and isDeleted is not filtered.
    @Override
    public NotesFolder getNotesFolder(final String ancestorFolderUuid, final boolean withFilter) {
        final String _sql = "SELECT tree.*, clo.depth, CASE ?  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc                 WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0  END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON (tree.UUID = clo.descendant) WHERE clo.ancestor = ? ORDER BY clo.depth ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, withFilter ? 1 : 0);
        _argIndex = 2;
        if (ancestorFolderUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ancestorFolderUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            if(_cursor.moveToFirst()) {
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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
                final Long _tmpServerTimeStamp;
                if (_cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                    _tmpServerTimeStamp = null;
                } else {
                    _tmpServerTimeStamp = _cursor.getLong(_cursorIndexOfServerTimeStamp);
                }
                _result.setServerTimeStamp(_tmpServerTimeStamp);
                final long _tmpRecycleBinTimeMoved;
                _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                final Integer _tmpReorder;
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

    // Returns every node under the given folder: the folder first at depth 0, then children at 1
    // and grandchildren at 2. Rows at the same depth come in no defined order.
    @Override
    public List<NotesFolder> getNotesFolders(final String ancestorFolderUuid,
            final boolean withFilter) {
        final String _sql = "SELECT tree.*, clo.depth, CASE ?  WHEN 1 THEN (SELECT COUNT(sdoc._id) FROM sdoc                 WHERE sdoc.categoryUUID=tree.UUID AND sdoc.isDeleted != 1) ELSE 0  END AS documentCount FROM category_tree AS tree JOIN category_tree_closure AS clo ON (tree.UUID = clo.descendant) WHERE clo.ancestor = ? ORDER BY clo.depth ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, withFilter ? 1 : 0);
        _argIndex = 2;
        if (ancestorFolderUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ancestorFolderUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            while(_cursor.moveToNext()) {
                final NotesFolder _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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
                final int _tmpDepth;
                _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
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
    public List<String> getExpiredRecycleBinDataNotInFolder(long bufferedAutoDeletionPeriod) {
        final String _sql = "SELECT UUID FROM category_tree WHERE recycle_bin_time_moved<? AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2 AND parentUUID='trash:///'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bufferedAutoDeletionPeriod);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
    public List<NotesCategoryTreeEntity> getDirtyList(int isDirty) {
        final String _sql = "SELECT * FROM category_tree WHERE isDirty = ? AND (parentUUID != '' AND parentUUID != 'old:///')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isDirty);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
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
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUUID);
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
                final String _tmpRestorePath;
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

    // Returns every ancestor of a folder, including the folder itself through its depth-0 row,
    // each with its serverTimestamp; the order is not defined.
    @Override
    public List<CategoryTimeTuple> getParentsCategoryUuidList(String childUuid) {
        final String _sql = "SELECT UUID, serverTimestamp FROM category_tree WHERE UUID IN (SELECT ancestor FROM category_tree_closure WHERE descendant = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (childUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, childUuid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<CategoryTimeTuple> _result = new ArrayList<CategoryTimeTuple>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CategoryTimeTuple _item;
                final String _tmpUuid;
                if (_cursor.isNull(0)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(0);
                }
                final Long _tmpLastModified;
                if (_cursor.isNull(1)) {
                    _tmpLastModified = null;
                } else {
                    _tmpLastModified = _cursor.getLong(1);
                }
                // The constructor takes the timestamp first and the UUID second, the reverse of
                // the SELECT order. A NULL serverTimestamp stays null.
                _item = new CategoryTimeTuple(_tmpLastModified,_tmpUuid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs a caller-built query and maps rows by column name through the tolerant converter, so
    // the query may select any subset of the category_tree columns.
    @Override
    public List<NotesCategoryTreeEntity> rawQuery(SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        // The query object belongs to the caller and is not released here; only the cursor is
        // closed.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                _item = __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesCategoryTreeEntity(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
