/*
 * Maps rows of the SQLite `stroke` table to and from NotesStrokeSearchEntity objects. It covers
 * single and batch insert, update and delete, bulk deletes filtered by document UUID, page UUID
 * and stroke type, and reads of entities or page ids. The constructor prepares three entity
 * adapters and two reusable fixed statements, all on the RoomDatabase in __db. Every write runs
 * inside a transaction that is marked successful only after its statement returns, so an exception
 * rolls the work back. Methods with variable-length IN lists build their SQL per call and bind the
 * document UUID first, then each list in order.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete DAO over the abstract NotesStrokeDAO: simple CRUD is handled by Room adapters, and the
 * three superclass methods it overrides only get a transaction wrapped around the inherited logic.
 */
public final class NotesStrokeDAO_Impl extends NotesStrokeDAO {
    /**
     * Every adapter, shared statement and query in this class runs against this one database, so
     * all their transactions nest on the same connection.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter whose SQL skips conflicting rows instead of failing; its 14 placeholders are
     * bound in the same order as the column list of its query.
     */
    private final EntityInsertionAdapter<NotesStrokeSearchEntity> __insertionAdapterOfNotesStrokeSearchEntity;
    /**
     * Deletes by primary key only; the other entity fields are ignored when deleting.
     */
    private final EntityDeletionOrUpdateAdapter<NotesStrokeSearchEntity> __deletionAdapterOfNotesStrokeSearchEntity;
    /**
     * Rewrites all 14 columns of the row whose `_id` matches, so every field of the passed entity
     * overwrites what is stored, nulls included.
     */
    private final EntityDeletionOrUpdateAdapter<NotesStrokeSearchEntity> __updateAdapterOfNotesStrokeSearchEntity;
    /**
     * Cached compiled statement for deleting all strokes of one document; it is acquired and
     * released around each call so the compiled SQL can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;
    /**
     * Cached statement that removes strokes whose document is absent from the live `sdoc` set; it
     * uses the same predicate that getDummyCount counts.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

    /**
     * Only prepares adapters and statements and runs no SQL here; their SQL text is compiled
     * later, when they are first used.
     */
    public NotesStrokeDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesStrokeSearchEntity = new EntityInsertionAdapter<NotesStrokeSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row that breaks a uniqueness or key constraint, such as an
                // existing `_id`, is skipped silently, and insert() reports nothing back to the
                // caller.
                return "INSERT OR IGNORE INTO `stroke` (`_id`,`hasVisualCue`,`text`,`left`,`top`,`right`,`bottom`,`filePath`,`sdocUUID`,`pageWidth`,`type`,`pageUuid`,`actionLinkData`,`recognizerDBVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesStrokeSearchEntity value) {
                // Each nullable field is written as SQL NULL rather than unboxed, because unboxing
                // a null Long or Integer would throw a NullPointerException; the same pattern
                // repeats for every nullable column.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getHasVisualCue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getHasVisualCue());
                }

                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }

                if (value.getLeft() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getLeft());
                }

                if (value.getTop() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getTop());
                }

                if (value.getRight() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getRight());
                }

                if (value.getBottom() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getBottom());
                }

                if (value.getFilePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFilePath());
                }

                if (value.getDocUuid() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDocUuid());
                }

                if (value.getPageWidth() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getPageWidth());
                }

                // The type is bound without a null check, since getType() is converted to long
                // directly; column 11 always gets a number.
                stmt.bindLong(11, (long)value.getType());
                if (value.getPageUuid() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPageUuid());
                }

                if (value.getActionLinkData() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getActionLinkData());
                }

                if (value.getRecognizerDBVersion() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getRecognizerDBVersion());
                }

            }
        };
        this.__deletionAdapterOfNotesStrokeSearchEntity = new EntityDeletionOrUpdateAdapter<NotesStrokeSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on `_id` only, so two entities with the same id delete the same
                // row.
                return "DELETE FROM `stroke` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesStrokeSearchEntity value) {
                // A null id binds NULL, and `_id = NULL` is never true in SQL, so such an entity
                // deletes no row and counts as 0 affected.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

            }
        };
        this.__updateAdapterOfNotesStrokeSearchEntity = new EntityDeletionOrUpdateAdapter<NotesStrokeSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement with an exception; the
                // 15th placeholder is the WHERE key, separate from the `_id` value assigned in
                // SET.
                return "UPDATE OR ABORT `stroke` SET `_id` = ?,`hasVisualCue` = ?,`text` = ?,`left` = ?,`top` = ?,`right` = ?,`bottom` = ?,`filePath` = ?,`sdocUUID` = ?,`pageWidth` = ?,`type` = ?,`pageUuid` = ?,`actionLinkData` = ?,`recognizerDBVersion` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotesStrokeSearchEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getHasVisualCue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getHasVisualCue());
                }

                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }

                if (value.getLeft() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getLeft());
                }

                if (value.getTop() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getTop());
                }

                if (value.getRight() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getRight());
                }

                if (value.getBottom() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getBottom());
                }

                if (value.getFilePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFilePath());
                }

                if (value.getDocUuid() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDocUuid());
                }

                if (value.getPageWidth() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getPageWidth());
                }

                stmt.bindLong(11, (long)value.getType());
                if (value.getPageUuid() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPageUuid());
                }

                if (value.getActionLinkData() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getActionLinkData());
                }

                if (value.getRecognizerDBVersion() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getRecognizerDBVersion());
                }

                // The WHERE key uses the same id as column 1, so an update never moves a row to
                // another id; a null id matches nothing and the update affects 0 rows.
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getId());
                }

            }
        };
        this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null key matches no row, because `sdocUUID = NULL` is never true.
                String query = "DELETE FROM stroke WHERE sdocUUID=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery lists UUIDs of documents whose isDeleted is not 1; a document whose
                // isDeleted is NULL is also left out, since `NULL != 1` is not true. Strokes of
                // both kinds of document are removed.
                String query = "DELETE FROM stroke WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
                return query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps directly to a long, int or string binding,
     * so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int delete(NotesStrokeSearchEntity entity) {
        // Fails fast when called from inside a coroutine-style suspending transaction, where a
        // blocking transaction on this thread could deadlock.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int affected;
        try {
            // handle returns the number of rows the DELETE changed, 0 when no `_id` matched; the
            // count is kept aside so it is returned only after the commit.
            int _tmp = this.__deletionAdapterOfNotesStrokeSearchEntity.handle(entity) + 0;
            this.__db.setTransactionSuccessful();
            affected = _tmp;
        } finally {
            this.__db.endTransaction();
        }

        return affected;
    }

    @Override
    public int delete(Collection<? extends NotesStrokeSearchEntity> entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int affected;
        try {
            // handleMultiple runs the delete once per element and sums the affected counts; for
            // example three entities of which one is missing return 2, and an empty collection
            // returns 0. All deletes commit together or not at all.
            int _tmp = this.__deletionAdapterOfNotesStrokeSearchEntity.handleMultiple(entities) + 0;
            this.__db.setTransactionSuccessful();
            affected = _tmp;
        } finally {
            this.__db.endTransaction();
        }

        return affected;
    }

    @Override
    public int update(NotesStrokeSearchEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int affected;
        try {
            // Returns 1 when the row with this `_id` existed and was rewritten, 0 when none
            // matched.
            int _tmp = this.__updateAdapterOfNotesStrokeSearchEntity.handle(entity) + 0;
            this.__db.setTransactionSuccessful();
            affected = _tmp;
        } finally {
            this.__db.endTransaction();
        }

        return affected;
    }

    @Override
    public int update(Collection<? extends NotesStrokeSearchEntity> entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int affected;
        try {
            // Sums per-entity update counts inside one transaction, so an abort on any element
            // rolls back the earlier ones too.
            int _tmp = this.__updateAdapterOfNotesStrokeSearchEntity.handleMultiple(entities) + 0;
            this.__db.setTransactionSuccessful();
            affected = _tmp;
        } finally {
            this.__db.endTransaction();
        }

        return affected;
    }

    @Override
    public void insert(NotesStrokeSearchEntity notesStrokeSearchEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // The row is inserted or, on a conflict, silently skipped; both cases commit the same
            // way, so callers cannot tell them apart from here.
            this.__insertionAdapterOfNotesStrokeSearchEntity.insert(notesStrokeSearchEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void upsert(Collection<? extends NotesStrokeSearchEntity> entityList) {
        // Wraps the inherited batch logic in one outer transaction, so all its statements commit
        // at once or roll back together if it throws.
        this.__db.beginTransaction();

        try {
            super.upsert(entityList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(NotesStrokeSearchEntity entity) {
        this.__db.beginTransaction();

        Pair result;
        try {
            // The pair is produced by the superclass; this override only adds the transaction
            // around it and returns the pair after the commit.
            result = super.upsert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return result;
    }

    @Override
    public void deleteByUuid(Collection<String> uuidKeys) {
        // The inherited per-collection logic runs inside one transaction, so a failure part way
        // through leaves no document half-deleted.
        this.__db.beginTransaction();

        try {
            super.deleteByUuid(uuidKeys);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public int deleteByUuid(String uuidKey) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction starts and must be
        // released in the finally block, or the cached statement stays marked as in use.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUuid.acquire();
        if (uuidKey == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uuidKey);
        }

        this.__db.beginTransaction();

        int affected;
        try {
            // executeUpdateDelete returns the number of rows removed, which becomes the method
            // result.
            affected = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The transaction is ended before the statement is released, so the statement is not
            // handed to another caller while this transaction is still open.
            this.__preparedStmtOfDeleteByUuid.release(_stmt);
        }

        return affected;
    }

    @Override
    public void deleteByUuidAndPageIds(String docUUID, List<String> pageIds) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is rebuilt per call because the number of page placeholders depends on
        // pageIds.size().
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stroke WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND pageUuid IN (");
        // The placeholder count equals the list size, and the loop below binds exactly that many
        // values; with an empty list the clause becomes `IN ()`, which SQLite accepts and treats
        // as matching no row, so nothing is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, pageIds.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // A fresh statement is compiled each time because the SQL text varies with the list
        // length, so the pooled shared statements cannot be reused here.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        // A null docUUID binds NULL, and `sdocUUID = NULL` never matches, so the delete removes
        // nothing.
        if (docUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, docUUID);
        }

        // Index 1 holds the document UUID, so page ids fill indexes 2 through pageIds.size() + 1.
        _argIndex = 2;

        // The index is advanced in the loop header, so each page id gets the next placeholder; a
        // null entry binds NULL, which matches no row inside IN.
        for(Iterator iterator = pageIds.iterator(); iterator.hasNext(); ++_argIndex) {
            String _item = (String)iterator.next();
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
        }

        // The transaction begins only after binding, so a binding error never leaves a transaction
        // open.
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteByUuidWithTypes(String docUUID, int... types) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stroke WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND type IN (");
        // The number of varargs types sets the placeholder count; calling with no types gives
        // `type IN ()` and deletes nothing.
        int _inputSize = types.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        if (docUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, docUUID);
        }

        _argIndex = 2;
        int[] typeArray = types;
        int typeCount = types.length;

        // The types are bound as longs starting at index 2, right after the document UUID.
        for(int index = 0; index < typeCount; ++index) {
            int _item = typeArray[index];
            _stmt.bindLong(_argIndex, (long)_item);
            ++_argIndex;
        }

        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteByUuidAndPageIds(String docUUID, List<String> pageIds, int... types) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stroke WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND pageUuid IN (");
        int _inputSize = pageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The second list follows directly, so its placeholders are numbered after all page
        // placeholders.
        _stringBuilder.append(") AND type IN (");
        int _inputSize_1 = types.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        if (docUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, docUUID);
        }

        _argIndex = 2;

        int typeCount;
        int _item;
        for(Iterator iterator = pageIds.iterator(); iterator.hasNext(); ++_argIndex) {
            String _item_1 = (String)iterator.next();
            if (_item_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item_1);
            }
        }

        // The type index is computed from the page count rather than carried over from the loop;
        // for example 3 pages and 2 types give UUID at 1, pages at 2 to 4 and types at 5 and 6.
        _argIndex = _inputSize + 2;
        int[] typeArray = types;
        typeCount = types.length;

        for(_item = 0; _item < typeCount; ++_item) {
            int _item_2 = typeArray[_item];
            _stmt.bindLong(_argIndex, (long)_item_2);
            ++_argIndex;
        }

        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteByUuids(Collection<String> docUUIDs) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stroke WHERE sdocUUID IN (");
        int _inputSize = docUUIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;

        // Binding starts at index 1 because this query has no leading document placeholder.
        for(Iterator iterator = docUUIDs.iterator(); iterator.hasNext(); ++_argIndex) {
            String _item = (String)iterator.next();
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
        }

        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteByUuidAndPageIdsWithExcludedTypes(String docUUID, List<String> pageIds, int... excludedTypes) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM stroke WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND pageUuid IN (");
        int _inputSize = pageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // With no excluded types the clause becomes `NOT IN ()`, which is true for every row, so
        // all strokes on the chosen pages are deleted.
        _stringBuilder.append(") AND type NOT IN (");
        int _inputSize_1 = excludedTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        if (docUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, docUUID);
        }

        _argIndex = 2;

        int typeCount;
        int _item;
        for(Iterator iterator = pageIds.iterator(); iterator.hasNext(); ++_argIndex) {
            String _item_1 = (String)iterator.next();
            if (_item_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item_1);
            }
        }

        // Same index arithmetic as the including version: excluded types start right after the
        // last page id, at pageIds.size() + 2.
        _argIndex = _inputSize + 2;
        int[] typeArray = excludedTypes;
        typeCount = excludedTypes.length;

        for(_item = 0; _item < typeCount; ++_item) {
            int _item_2 = typeArray[_item];
            _stmt.bindLong(_argIndex, (long)_item_2);
            ++_argIndex;
        }

        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteDummy() {
        this.__db.assertNotSuspendingTransaction();
        // No parameters are bound because the predicate depends only on the current `sdoc` table
        // contents.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteDummy.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteDummy.release(_stmt);
        }

    }

    @Override
    public int getDummyCount() {
        // Counts the same rows that deleteDummy would remove, so calling this first shows how many
        // strokes a cleanup would drop at that moment.
        String _sql = "SELECT COUNT(*) FROM stroke WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        // Zero bind arguments, since the query text is fixed and has no placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor into memory; rows are read straight
        // from the database cursor.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

        int count;
        try {
            int _result;
            // COUNT(*) always returns one row, but an empty cursor is still mapped to 0 rather
            // than failing.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }

            count = _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so both are
            // freed even when reading throws.
            _cursor.close();
            _statement.release();
        }

        return count;
    }

    @Override
    public List<NotesStrokeSearchEntity> getEntities(String docUuid, int type) {
        // Returns every stroke of one document with exactly the given type; a null docUuid binds
        // NULL and returns an empty list.
        String _sql = "SELECT * FROM stroke WHERE sdocUUID=? AND type =?";
        // The argument count of 2 must match the placeholders in the SQL, because the pooled query
        // reserves that many bind slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (docUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, docUuid);
        }

        _argIndex = 2;
        _statement.bindLong(_argIndex, (long)type);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

        List resultList;
        try {
            // Columns are looked up by name, which throws if the result lacks one, so a missing
            // column in the table surfaces here instead of as wrong data.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfHasVisualCue = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVisualCue");
            int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
            int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            int _cursorIndexOfDocUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
            int _cursorIndexOfPageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "pageWidth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUuid");
            int _cursorIndexOfActionLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "actionLinkData");
            int _cursorIndexOfRecognizerDBVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "recognizerDBVersion");
            // The cursor row count is used only as the initial list capacity; the list itself
            // grows with each moveToNext.
            List _result = new ArrayList(_cursor.getCount());

            // Each row builds a new entity and sets its fields one by one, keeping SQL NULL as a
            // Java null in every nullable column.
            while(_cursor.moveToNext()) {
                NotesStrokeSearchEntity _item = new NotesStrokeSearchEntity();
                Long _tmpId;
                // isNull is checked before getLong, because reading a NULL column as a primitive
                // would give a number and lose the null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }

                _item.setId(_tmpId);
                Integer _tmpHasVisualCue;
                if (_cursor.isNull(_cursorIndexOfHasVisualCue)) {
                    _tmpHasVisualCue = null;
                } else {
                    _tmpHasVisualCue = _cursor.getInt(_cursorIndexOfHasVisualCue);
                }

                _item.setHasVisualCue(_tmpHasVisualCue);
                String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }

                _item.setText(_tmpText);
                Integer _tmpLeft;
                if (_cursor.isNull(_cursorIndexOfLeft)) {
                    _tmpLeft = null;
                } else {
                    _tmpLeft = _cursor.getInt(_cursorIndexOfLeft);
                }

                _item.setLeft(_tmpLeft);
                Integer _tmpTop;
                if (_cursor.isNull(_cursorIndexOfTop)) {
                    _tmpTop = null;
                } else {
                    _tmpTop = _cursor.getInt(_cursorIndexOfTop);
                }

                _item.setTop(_tmpTop);
                Integer _tmpRight;
                if (_cursor.isNull(_cursorIndexOfRight)) {
                    _tmpRight = null;
                } else {
                    _tmpRight = _cursor.getInt(_cursorIndexOfRight);
                }

                _item.setRight(_tmpRight);
                Integer _tmpBottom;
                if (_cursor.isNull(_cursorIndexOfBottom)) {
                    _tmpBottom = null;
                } else {
                    _tmpBottom = _cursor.getInt(_cursorIndexOfBottom);
                }

                _item.setBottom(_tmpBottom);
                String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }

                _item.setFilePath(_tmpFilePath);
                String _tmpDocUUID;
                if (_cursor.isNull(_cursorIndexOfDocUUID)) {
                    _tmpDocUUID = null;
                } else {
                    _tmpDocUUID = _cursor.getString(_cursorIndexOfDocUUID);
                }

                _item.setDocUuid(_tmpDocUUID);
                Integer _tmpPageWidth;
                if (_cursor.isNull(_cursorIndexOfPageWidth)) {
                    _tmpPageWidth = null;
                } else {
                    _tmpPageWidth = _cursor.getInt(_cursorIndexOfPageWidth);
                }

                _item.setPageWidth(_tmpPageWidth);
                // The type is read with no null check, matching how it is written: it is stored as
                // a primitive int, never null.
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                String _tmpPageUuid;
                if (_cursor.isNull(_cursorIndexOfPageUuid)) {
                    _tmpPageUuid = null;
                } else {
                    _tmpPageUuid = _cursor.getString(_cursorIndexOfPageUuid);
                }

                _item.setPageUuid(_tmpPageUuid);
                String _tmpActionLinkData;
                if (_cursor.isNull(_cursorIndexOfActionLinkData)) {
                    _tmpActionLinkData = null;
                } else {
                    _tmpActionLinkData = _cursor.getString(_cursorIndexOfActionLinkData);
                }

                _item.setActionLinkData(_tmpActionLinkData);
                String _tmpRecognizerDBVersion;
                if (_cursor.isNull(_cursorIndexOfRecognizerDBVersion)) {
                    _tmpRecognizerDBVersion = null;
                } else {
                    _tmpRecognizerDBVersion = _cursor.getString(_cursorIndexOfRecognizerDBVersion);
                }

                _item.setRecognizerDBVersion(_tmpRecognizerDBVersion);
                _result.add(_item);
            }

            resultList = _result;
        } finally {
            _cursor.close();
            // Releasing returns the RoomSQLiteQuery to Room's pool, so its bindings can be reused
            // by a later acquire.
            _statement.release();
        }

        return resultList;
    }

    @Override
    public List<NotesStrokeSearchEntity> getEntityListWithExcludedTypes(String docUuid, int... excludedTypes) {
        // The inverse of getEntities, built per call: it returns all strokes of the document
        // except those whose type is listed.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM stroke WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND type NOT IN (");
        int _inputSize = excludedTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // One slot for the document UUID plus one per excluded type; for example 3 excluded types
        // need 4 bind slots.
        int _argCount = 1 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (docUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, docUuid);
        }

        _argIndex = 2;
        int[] typeArray = excludedTypes;
        int typeCount = excludedTypes.length;

        for(int index = 0; index < typeCount; ++index) {
            int _item = typeArray[index];
            _statement.bindLong(_argIndex, (long)_item);
            ++_argIndex;
        }

        this.__db.assertNotSuspendingTransaction();
        // The varargs array is fully bound before the query runs; with no excluded types the
        // filter is `NOT IN ()`, so every stroke of the document comes back.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

        List resultList;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfHasVisualCue = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVisualCue");
            int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
            int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            int _cursorIndexOfDocUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
            int _cursorIndexOfPageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "pageWidth");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUuid");
            int _cursorIndexOfActionLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "actionLinkData");
            int _cursorIndexOfRecognizerDBVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "recognizerDBVersion");
            // Rows are mapped with the same column handling as getEntities, so both methods return
            // entities filled in the same way.
            List _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                NotesStrokeSearchEntity _item_1 = new NotesStrokeSearchEntity();
                Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }

                _item_1.setId(_tmpId);
                Integer _tmpHasVisualCue;
                if (_cursor.isNull(_cursorIndexOfHasVisualCue)) {
                    _tmpHasVisualCue = null;
                } else {
                    _tmpHasVisualCue = _cursor.getInt(_cursorIndexOfHasVisualCue);
                }

                _item_1.setHasVisualCue(_tmpHasVisualCue);
                String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }

                _item_1.setText(_tmpText);
                Integer _tmpLeft;
                if (_cursor.isNull(_cursorIndexOfLeft)) {
                    _tmpLeft = null;
                } else {
                    _tmpLeft = _cursor.getInt(_cursorIndexOfLeft);
                }

                _item_1.setLeft(_tmpLeft);
                Integer _tmpTop;
                if (_cursor.isNull(_cursorIndexOfTop)) {
                    _tmpTop = null;
                } else {
                    _tmpTop = _cursor.getInt(_cursorIndexOfTop);
                }

                _item_1.setTop(_tmpTop);
                Integer _tmpRight;
                if (_cursor.isNull(_cursorIndexOfRight)) {
                    _tmpRight = null;
                } else {
                    _tmpRight = _cursor.getInt(_cursorIndexOfRight);
                }

                _item_1.setRight(_tmpRight);
                Integer _tmpBottom;
                if (_cursor.isNull(_cursorIndexOfBottom)) {
                    _tmpBottom = null;
                } else {
                    _tmpBottom = _cursor.getInt(_cursorIndexOfBottom);
                }

                _item_1.setBottom(_tmpBottom);
                String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }

                _item_1.setFilePath(_tmpFilePath);
                String _tmpDocUUID;
                if (_cursor.isNull(_cursorIndexOfDocUUID)) {
                    _tmpDocUUID = null;
                } else {
                    _tmpDocUUID = _cursor.getString(_cursorIndexOfDocUUID);
                }

                _item_1.setDocUuid(_tmpDocUUID);
                Integer _tmpPageWidth;
                if (_cursor.isNull(_cursorIndexOfPageWidth)) {
                    _tmpPageWidth = null;
                } else {
                    _tmpPageWidth = _cursor.getInt(_cursorIndexOfPageWidth);
                }

                _item_1.setPageWidth(_tmpPageWidth);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item_1.setType(_tmpType);
                String _tmpPageUuid;
                if (_cursor.isNull(_cursorIndexOfPageUuid)) {
                    _tmpPageUuid = null;
                } else {
                    _tmpPageUuid = _cursor.getString(_cursorIndexOfPageUuid);
                }

                _item_1.setPageUuid(_tmpPageUuid);
                String _tmpActionLinkData;
                if (_cursor.isNull(_cursorIndexOfActionLinkData)) {
                    _tmpActionLinkData = null;
                } else {
                    _tmpActionLinkData = _cursor.getString(_cursorIndexOfActionLinkData);
                }

                _item_1.setActionLinkData(_tmpActionLinkData);
                String _tmpRecognizerDBVersion;
                if (_cursor.isNull(_cursorIndexOfRecognizerDBVersion)) {
                    _tmpRecognizerDBVersion = null;
                } else {
                    _tmpRecognizerDBVersion = _cursor.getString(_cursorIndexOfRecognizerDBVersion);
                }

                _item_1.setRecognizerDBVersion(_tmpRecognizerDBVersion);
                _result.add(_item_1);
            }

            resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return resultList;
    }

    /**
     * Returns the pages of a document that contain at least one stroke of the given types, each
     * page at most once.
     */
    @Override
    public List<String> getPageIdListByUuid(String docUuid, int... includedTypes) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT pageUuid FROM stroke WHERE sdocUUID=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND type IN (");
        int _inputSize = includedTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // GROUP BY on the only selected column collapses duplicates, so a page with 10 matching
        // strokes appears once; rows with a NULL pageUuid collapse into one null entry.
        _stringBuilder.append(") GROUP BY pageUuid");
        String _sql = _stringBuilder.toString();
        int _argCount = 1 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (docUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, docUuid);
        }

        _argIndex = 2;
        int[] typeArray = includedTypes;
        int typeCount = includedTypes.length;

        for(int index = 0; index < typeCount; ++index) {
            int _item = typeArray[index];
            _statement.bindLong(_argIndex, (long)_item);
            ++_argIndex;
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

        List resultList;
        try {
            List _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                String _item_1;
                // Column 0 is used directly because the query selects only pageUuid; a null page
                // id is kept in the list as null.
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }

                _result.add(_item_1);
            }

            resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return resultList;
    }
}
