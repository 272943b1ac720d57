/*
 * Reads and writes the tag_list table for notes through a RoomDatabase, implementing the abstract
 * operations of NotesTagDAO. Writes go through three entity adapters (insert-or-ignore, delete by
 * _id, update by _id) and three shared prepared statements, each run between beginTransaction and
 * endTransaction so that a thrown exception rolls the write back. Compound operations such as
 * addTagsByDocUuid, upsert and updateTagsByDocUuid keep their logic in the superclass, and this
 * class only wraps each call in one transaction on __db. Reads acquire a RoomSQLiteQuery, bind its
 * parameters, copy cursor columns into entities or strings, and close the cursor and release the
 * query in a finally block. The tag listings merge tag_list rows with hashtag names found through
 * hashtagContent, skipping documents whose sdoc row is marked deleted and, for hashtags, documents
 * listed in mapped_document.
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesTagDocCountEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete DAO bound to one RoomDatabase; every method runs against the database given to the
 * constructor, and all statement objects below are created once there and reused for the object's
 * lifetime.
 */
public final class NotesTagDAO_Impl extends NotesTagDAO {
    /**
     * Database that supplies transactions, compiled statements, cursors and the invalidation
     * tracker for every method.
     */
    private final RoomDatabase __db;
    /**
     * Inserts whole NotesTagEntity rows; its SQL ignores conflicting rows instead of failing.
     */
    private final EntityInsertionAdapter<NotesTagEntity> __insertionAdapterOfNotesTagEntity;
    /**
     * Deletes one row per entity, matching on _id only; the other entity fields are not consulted.
     */
    private final EntityDeletionOrUpdateAdapter<NotesTagEntity> __deletionAdapterOfNotesTagEntity;
    /**
     * Rewrites all four columns of the row whose _id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<NotesTagEntity> __updateAdapterOfNotesTagEntity;
    /**
     * Pooled statement reused by the single-uuid deleteByUuid; it must be released after each
     * acquire so the next caller can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;
    /**
     * Builds the adapters and shared statements up front; their SQL is supplied through
     * createQuery and compiled by the Room base classes when they are first used.
     */
    public NotesTagDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesTagEntity = new EntityInsertionAdapter<NotesTagEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row that breaks a uniqueness or key constraint is skipped
                // silently, so insert does not throw on a duplicate and reports nothing.
                return "INSERT OR IGNORE INTO `tag_list` (`_id`,`normalizeName`,`docUUID`,`displayName`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotesTagEntity value) {
                // Placeholders 1 to 4 follow the column order in the INSERT text; each nullable
                // field is bound as SQL NULL rather than skipped, so the positions never shift.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getNormalizeName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getNormalizeName());
                }
                if (value.getDocUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDocUuid());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDisplayName());
                }
            }
        };
        this.__deletionAdapterOfNotesTagEntity = new EntityDeletionOrUpdateAdapter<NotesTagEntity>(__db) {
            @Override
            public String createQuery() {
                // Only _id identifies the row to remove; two entities with the same id delete the
                // same row.
                return "DELETE FROM `tag_list` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotesTagEntity value) {
                // A null id binds NULL, and `_id = NULL` is never true in SQL, so such an entity
                // deletes nothing and counts as zero rows.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfNotesTagEntity = new EntityDeletionOrUpdateAdapter<NotesTagEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort the statement and throw; because the
                // SET and WHERE clauses both take the entity's id, the row keeps its _id while the
                // other three columns are replaced.
                return "UPDATE OR ABORT `tag_list` SET `_id` = ?,`normalizeName` = ?,`docUUID` = ?,`displayName` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotesTagEntity value) {
                // Positions 1 to 4 fill the SET clause in column order; position 5 below is the
                // WHERE key.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getNormalizeName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getNormalizeName());
                }
                if (value.getDocUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDocUuid());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDisplayName());
                }
                // Same id bound again as the WHERE key; a null id matches no row, so the update
                // affects zero rows.
                if (value.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every tag row attached to one document.
                final String query = "DELETE FROM tag_list WHERE docUUID=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole table with no filter.
                final String query = "DELETE FROM tag_list";
                return query;
            }
        };
        this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes tag rows whose docUUID is not the UUID of any sdoc row with isDeleted
                // other than 1, which covers rows for removed documents and for documents marked
                // deleted. A row whose docUUID is NULL is kept, because NULL NOT IN (...) is not
                // true in SQL.
                final String query = "DELETE FROM tag_list WHERE docUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
                return query;
            }
        };
    }

    /**
     * Deletes the row with the entity's _id and returns how many rows were removed, 0 or 1.
     */
    @Override
    public int delete(final NotesTagEntity entity) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _result = __deletionAdapterOfNotesTagEntity.handle(entity) + 0;
            // Marking success before endTransaction commits; if handle throws, this line is
            // skipped and endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes all tag rows of one document through the pooled statement; a null uuid binds NULL
     * and so deletes nothing.
     */
    @Override
    public void deleteByUuid(final String uuid) {
        __db.assertNotSuspendingTransaction();
        // Parameters are bound before the transaction starts; the statement is returned to the
        // pool in finally, after endTransaction, so an exception never leaks it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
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
            __preparedStmtOfDeleteByUuid.release(_stmt);
        }
    }

    /**
     * The tag-adding logic lives in the superclass; wrapping it here makes all of its writes
     * commit together or roll back together if it throws.
     */
    @Override
    public boolean addTagsByDocUuid(final List<String> tagDisplayNames, final String docUuid) {
        __db.beginTransaction();
        try {
            // The result is returned only after the transaction is marked successful, so a true or
            // false value always belongs to a committed transaction.
            final boolean _result = super.addTagsByDocUuid(tagDisplayNames, docUuid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same single-transaction wrapping for the batch form taking a list of docUuid lists.
     */
    @Override
    public boolean addTagsByDocUuidList(final List<List<String>> docUuidList,
            final List<String> tagDisplayNames) {
        __db.beginTransaction();
        try {
            final boolean _result = super.addTagsByDocUuidList(docUuidList, tagDisplayNames);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties tag_list inside a transaction using the pooled no-parameter statement.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes tag rows for several documents at once; the SQL is rebuilt on each call because the
     * number of placeholders follows the collection size.
     */
    @Override
    public void deleteByUuids(final Collection<String> uuids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM tag_list WHERE docUUID IN (");
        // One placeholder per element: three uuids give "IN (?,?,?)" and are bound at positions 1,
        // 2 and 3 in iteration order. An empty collection yields "IN ()", which SQLite accepts and
        // which matches no row.
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database rather than from a pooled SharedSQLiteStatement,
        // since the text differs with the input size.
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
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the cleanup statement that drops tags no longer tied to a live document.
     */
    @Override
    public void deleteDummy() {
        __db.assertNotSuspendingTransaction();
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

    /**
     * Inserts one entity under OR IGNORE; a conflicting row leaves the table unchanged and no
     * error reaches the caller.
     */
    @Override
    public void insert(final NotesTagEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotesTagEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every tag row with no filter or ordering, so rows come back in whatever order SQLite
     * scans them.
     */
    @Override
    public List<NotesTagEntity> getAll() {
        final String _sql = "SELECT `tag_list`.`_id` AS `_id`, `tag_list`.`normalizeName` AS `normalizeName`, `tag_list`.`docUUID` AS `docUUID`, `tag_list`.`displayName` AS `displayName`  FROM tag_list";
        // Zero arguments because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount is used only as the initial list capacity.
            final List<NotesTagEntity> _result = new ArrayList<NotesTagEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesTagEntity _item;
                _item = new NotesTagEntity();
                final Long _tmpId;
                // Columns are read by fixed positions 0 to 3, which match the aliased order in the
                // SELECT; reordering that SELECT would require changing these indexes.
                if (_cursor.isNull(0)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(0);
                }
                _item.setId(_tmpId);
                final String _tmpNormalizeName;
                if (_cursor.isNull(1)) {
                    _tmpNormalizeName = null;
                } else {
                    _tmpNormalizeName = _cursor.getString(1);
                }
                _item.setNormalizeName(_tmpNormalizeName);
                final String _tmpDocUuid;
                if (_cursor.isNull(2)) {
                    _tmpDocUuid = null;
                } else {
                    _tmpDocUuid = _cursor.getString(2);
                }
                _item.setDocUuid(_tmpDocUuid);
                final String _tmpDisplayName;
                if (_cursor.isNull(3)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(3);
                }
                _item.setDisplayName(_tmpDisplayName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists tag names with the number of live notes using each, merging plain tags and hashtags
     * under one displayName. The inner first branch counts tag_list rows per normalizeName for
     * documents whose sdoc row has isDeleted=0; the second counts hashtag uses per hashtag UUID
     * for non-deleted documents not present in mapped_document, with normalizeName taken as
     * LOWER(hashtag.name). The outer GROUP BY displayName sums both counts, so a tag "Work" on 2
     * notes and a hashtag "Work" on 3 notes become one row with docCount 5.
     */
    @Override
    public List<NotesTagDocCountEntry> getAllTagListWithDocCount(final int sortOption) {
        final String _sql = "SELECT SUM(docCountOri) AS docCount, _id, normalizeName, docUUID, displayName FROM (SELECT sdoc.serverTimestamp AS sortTime, tag_list._id AS _id, tag_list.normalizeName AS normalizeName, tag_list.docUUID AS docUUID, tag_list.displayName as displayName, count(tag_list.docUUID) AS docCountOri FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID WHERE sdoc.isDeleted=0 GROUP BY tag_list.normalizeName  UNION ALL SELECT hashtagContent.serverTimestamp AS sortTime, hashtagContent._id AS _id, LOWER(hashtag.name) AS normalizeName, hashtagContent.sdocUUID AS docUUID, hashtag.name as displayName, COUNT(hashtagContent.sdocUUID) AS docCountOri FROM hashtag JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID JOIN hashtagContent ON hashtagContent.hashtagUUID = hashtag.UUID LEFT OUTER JOIN mapped_document ON sdoc.UUID = mapped_document.UUID  WHERE sdoc.isDeleted=0 AND mapped_document.UUID IS NULL  GROUP BY hashtag.UUID ) GROUP BY displayName  ORDER BY CASE WHEN ?=0 THEN normalizeName END ASC, CASE WHEN ?=1 THEN docCount END DESC,  CASE WHEN ?=2 THEN _id END DESC";
        // The same sortOption fills all three placeholders: 0 sorts by normalizeName ascending, 1
        // by docCount descending, 2 by _id descending. For sortOption 1 the first and third CASE
        // give NULL for every row and tie, so docCount alone decides; any other value leaves all
        // three NULL and the order unspecified.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sortOption);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sortOption);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sortOption);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<NotesTagDocCountEntry> _result = new ArrayList<NotesTagDocCountEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesTagDocCountEntry _item;
                _item = new NotesTagDocCountEntry();
                final int _tmpDocCount;
                // docCount is read as a primitive int with no null check, unlike the nullable
                // columns that follow.
                _tmpDocCount = _cursor.getInt(0);
                _item.setDocCount(_tmpDocCount);
                final Long _tmpId;
                // _id, normalizeName and docUUID are not aggregated in the outer query, so within
                // each displayName group their values come from one of the grouped rows, not from
                // a fixed choice.
                if (_cursor.isNull(1)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(1);
                }
                _item.setId(_tmpId);
                final String _tmpNormalizeName;
                if (_cursor.isNull(2)) {
                    _tmpNormalizeName = null;
                } else {
                    _tmpNormalizeName = _cursor.getString(2);
                }
                _item.setNormalizeName(_tmpNormalizeName);
                final String _tmpDocUuid;
                if (_cursor.isNull(3)) {
                    _tmpDocUuid = null;
                } else {
                    _tmpDocUuid = _cursor.getString(3);
                }
                _item.setDocUuid(_tmpDocUuid);
                final String _tmpDisplayName;
                if (_cursor.isNull(4)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(4);
                }
                _item.setDisplayName(_tmpDisplayName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Observable form of getAllTagListWithDocCount: the same SQL and sort rules, but the query
     * runs each time the LiveData is active and any of the five listed tables changes, not when
     * this method is called.
     */
    @Override
    public LiveData<List<NotesTagDocCountEntry>> getAllTagListWithDocCount_LiveData(
            final int sortOption) {
        final String _sql = "SELECT SUM(docCountOri) AS docCount, _id, normalizeName, docUUID, displayName FROM (SELECT sdoc.serverTimestamp AS sortTime, tag_list._id AS _id, tag_list.normalizeName AS normalizeName, tag_list.docUUID AS docUUID, tag_list.displayName as displayName, count(tag_list.docUUID) AS docCountOri FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID WHERE sdoc.isDeleted=0 GROUP BY tag_list.normalizeName  UNION ALL SELECT hashtagContent.serverTimestamp AS sortTime, hashtagContent._id AS _id, LOWER(hashtag.name) AS normalizeName, hashtagContent.sdocUUID AS docUUID, hashtag.name as displayName, COUNT(hashtagContent.sdocUUID) AS docCountOri FROM hashtag JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID JOIN hashtagContent ON hashtagContent.hashtagUUID = hashtag.UUID LEFT OUTER JOIN mapped_document ON sdoc.UUID = mapped_document.UUID  WHERE sdoc.isDeleted=0 AND mapped_document.UUID IS NULL  GROUP BY hashtag.UUID ) GROUP BY displayName  ORDER BY CASE WHEN ?=0 THEN normalizeName END ASC, CASE WHEN ?=1 THEN docCount END DESC,  CASE WHEN ?=2 THEN _id END DESC";
        // The statement is bound once here and reused by every re-run of the callable below, so it
        // must outlive this method call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sortOption);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sortOption);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sortOption);
        // All five tables read by the query are registered so that a change to any of them, such
        // as a hashtag edit or a mapped_document insert, refreshes the list; false means the query
        // is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"tag_list","sdoc","hashtag","hashtagContent","mapped_document"}, false, new Callable<List<NotesTagDocCountEntry>>() {
            @Override
            public List<NotesTagDocCountEntry> call() throws Exception {
                // The cursor is closed after each run, but the statement stays open for the next
                // refresh.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<NotesTagDocCountEntry> _result = new ArrayList<NotesTagDocCountEntry>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NotesTagDocCountEntry _item;
                        _item = new NotesTagDocCountEntry();
                        final int _tmpDocCount;
                        _tmpDocCount = _cursor.getInt(0);
                        _item.setDocCount(_tmpDocCount);
                        final Long _tmpId;
                        if (_cursor.isNull(1)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(1);
                        }
                        _item.setId(_tmpId);
                        final String _tmpNormalizeName;
                        if (_cursor.isNull(2)) {
                            _tmpNormalizeName = null;
                        } else {
                            _tmpNormalizeName = _cursor.getString(2);
                        }
                        _item.setNormalizeName(_tmpNormalizeName);
                        final String _tmpDocUuid;
                        if (_cursor.isNull(3)) {
                            _tmpDocUuid = null;
                        } else {
                            _tmpDocUuid = _cursor.getString(3);
                        }
                        _item.setDocUuid(_tmpDocUuid);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(4)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(4);
                        }
                        _item.setDisplayName(_tmpDisplayName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared statement is released only when the callable is garbage-collected,
            // because every refresh needs it until then.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the distinct names of tags and hashtags that are on at least one non-deleted
     * document, sorted case-insensitively. The LEFT JOINs act like inner joins here, because the
     * WHERE test on sdoc.isDeleted fails for NULL rows. The outer GROUP BY LOWER(name) folds case
     * variants, so "Work" and "work" yield one entry, and the query does not fix which spelling is
     * returned.
     */
    @Override
    public List<String> getAllTagsInUse() {
        final String _sql = "SELECT name FROM (SELECT tag_list.displayName AS name FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID WHERE sdoc.isDeleted = 0 GROUP BY tag_list.normalizeName  UNION SELECT hashtag.name AS name FROM hashtag LEFT JOIN hashtagContent ON hashtag.UUID = hashtagContent.hashtagUUID LEFT JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID LEFT OUTER JOIN mapped_document ON hashtagContent.sdocUUID = mapped_document.UUID  WHERE sdoc.isDeleted = 0 AND mapped_document.UUID IS NULL GROUP BY LOWER(hashtag.name)) GROUP BY LOWER(name) ORDER BY LOWER(name) ASC";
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

    /**
     * Counts distinct document ids that carry a tag or a hashtag. UNION removes duplicates, so a
     * note with both a tag and a hashtag counts once; there is no sdoc join, so deleted documents
     * are counted too, and COUNT skips NULL ids.
     */
    @Override
    public int getNotesCountUsingTag() {
        final String _sql = "SELECT COUNT(docUUID) FROM(SELECT docUUID FROM tag_list UNION SELECT sdocUUID FROM hashtagContent)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query yields one row even for empty tables (count 0); the else branch
            // returns 0 if no row comes back at all.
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
    public List<NotesTagEntity> getRecentTagList(final int count) {
        // Returns up to count tag names, most recently added first. Grouping by normalizeName with
        // MAX(_id) keeps one row per name, and under SQLite's rule for a lone MAX aggregate the
        // bare columns come from the row holding that maximum, so each name appears with its
        // newest docUUID and displayName. Rows without a matching sdoc row fail the isDeleted=0
        // test and are dropped; a negative count means no limit in SQLite.
        final String _sql = "SELECT MAX(tag_list._id), tag_list.normalizeName, tag_list.docUUID, tag_list.displayName FROM tag_list LEFT JOIN sdoc ON (tag_list.docUUID=sdoc.UUID) WHERE sdoc.isDeleted=0 GROUP BY tag_list.normalizeName  ORDER BY tag_list._id DESC  LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<NotesTagEntity> _result = new ArrayList<NotesTagEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesTagEntity _item;
                _item = new NotesTagEntity();
                final String _tmpNormalizeName;
                // Mapping starts at column 1 (normalizeName); positions 1 to 3 follow the SELECT
                // order.
                if (_cursor.isNull(1)) {
                    _tmpNormalizeName = null;
                } else {
                    _tmpNormalizeName = _cursor.getString(1);
                }
                _item.setNormalizeName(_tmpNormalizeName);
                final String _tmpDocUuid;
                if (_cursor.isNull(2)) {
                    _tmpDocUuid = null;
                } else {
                    _tmpDocUuid = _cursor.getString(2);
                }
                _item.setDocUuid(_tmpDocUuid);
                final String _tmpDisplayName;
                if (_cursor.isNull(3)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(3);
                }
                _item.setDisplayName(_tmpDisplayName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the tags that share a document with tagName, the tag itself included. The subquery
     * finds every document carrying normalizeName equal to tagName; the outer query takes all tag
     * rows of those documents that are not deleted and keeps one row per normalizeName, sorted
     * ascending. For example, if doc1 has tags a and b and doc2 has a and c, asking for a returns
     * rows for a, b and c; a null tagName matches nothing and returns an empty list.
     */
    @Override
    public List<NotesTagEntity> getRelatedTagList(final String tagName) {
        final String _sql = "SELECT tag_list.* FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID WHERE sdoc.isDeleted = 0 AND tag_list.docUUID IN (SELECT tag_list.docUUID FROM tag_list WHERE tag_list.normalizeName=? GROUP BY tag_list.docUUID) GROUP BY tag_list.normalizeName  ORDER BY tag_list.normalizeName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (tagName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // SELECT tag_list.* does not fix the column order in the code, so indexes are looked
            // up by name, and a missing column throws rather than returning wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNormalizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizeName");
            final int _cursorIndexOfDocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "docUUID");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final List<NotesTagEntity> _result = new ArrayList<NotesTagEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesTagEntity _item;
                _item = new NotesTagEntity();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpNormalizeName;
                if (_cursor.isNull(_cursorIndexOfNormalizeName)) {
                    _tmpNormalizeName = null;
                } else {
                    _tmpNormalizeName = _cursor.getString(_cursorIndexOfNormalizeName);
                }
                _item.setNormalizeName(_tmpNormalizeName);
                final String _tmpDocUuid;
                if (_cursor.isNull(_cursorIndexOfDocUuid)) {
                    _tmpDocUuid = null;
                } else {
                    _tmpDocUuid = _cursor.getString(_cursorIndexOfDocUuid);
                }
                _item.setDocUuid(_tmpDocUuid);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the names of all tags and hashtags on documents that carry every requested name.
     * Within each branch, HAVING COUNT(*)=tagSize keeps only documents with tagSize matching rows;
     * for names {a, b} and tagSize 2, a document tagged a, b, c qualifies and adds c, while one
     * tagged a, c does not. Hashtags are compared through LOWER(hashtag.name), so a requested name
     * containing an uppercase letter never matches a hashtag.
     */
    @Override
    public List<String> getRelatedTags(final Collection<String> tagNames, final int tagSize) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT name FROM(SELECT tag_list.displayName AS name FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID WHERE sdoc.isDeleted = 0 AND tag_list.docUUID IN (SELECT tag_list.docUUID FROM tag_list WHERE tag_list.normalizeName IN (");
        final int _inputSize = tagNames.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") GROUP BY tag_list.docUUID HAVING COUNT(*)=");
        _stringBuilder.append("?");
        _stringBuilder.append(") GROUP BY tag_list.normalizeName  UNION SELECT hashtag.name AS name FROM hashtag JOIN hashtagContent ON hashtag.UUID = hashtagContent.hashtagUUID JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID WHERE sdoc.isDeleted = 0 AND hashtagContent.sdocUUID IN (SELECT hashtagContent.sdocUUID FROM hashtagContent JOIN hashtag ON hashtagContent.hashtagUUID = hashtag.UUID LEFT OUTER JOIN mapped_document ON hashtagContent.sdocUUID = mapped_document.UUID  WHERE mapped_document.UUID IS NULL AND LOWER(hashtag.name) IN (");
        final int _inputSize_1 = tagNames.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") GROUP BY hashtagContent.sdocUUID HAVING COUNT(*)=");
        _stringBuilder.append("?");
        _stringBuilder.append(") GROUP BY LOWER(hashtag.name)) GROUP BY LOWER(name) ORDER BY LOWER(name) ASC");
        final String _sql = _stringBuilder.toString();
        // Placeholder layout for n names: positions 1 to n hold the names, n+1 the tagSize, n+2 to
        // 2n+1 the names again, and 2n+2 the tagSize again. With n = 2 that is names at 1 and 2,
        // tagSize at 3, names at 4 and 5, tagSize at 6, and 6 arguments in all.
        final int _argCount = 2 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : tagNames) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Position n+1 fills the first HAVING COUNT(*)=? in the tag_list branch.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, tagSize);
        _argIndex = 1 + _inputSize + 1;
        for (String _item_1 : tagNames) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // Position 2n+2 fills the HAVING placeholder of the hashtag branch; both loops must
        // iterate tagNames in the same order as the placeholders.
        _argIndex = 1 + _inputSize + 1 + _inputSize_1;
        _statement.bindLong(_argIndex, tagSize);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The outer UNION and GROUP BY LOWER(name) leave one entry per case-insensitive name,
            // sorted ascending.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_2;
                if (_cursor.isNull(0)) {
                    _item_2 = null;
                } else {
                    _item_2 = _cursor.getString(0);
                }
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every tag row of one document sorted by displayName; a null uuid binds NULL, which
     * matches no row, and yields an empty list.
     */
    @Override
    public List<NotesTagEntity> getTagListByDocUuid(final String uuid) {
        final String _sql = "SELECT * FROM tag_list WHERE docUUID=?  ORDER BY displayName ASC";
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
            // Columns are resolved by name because of SELECT *, and the lookup throws if a column
            // is missing.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNormalizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizeName");
            final int _cursorIndexOfDocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "docUUID");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final List<NotesTagEntity> _result = new ArrayList<NotesTagEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotesTagEntity _item;
                _item = new NotesTagEntity();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpNormalizeName;
                if (_cursor.isNull(_cursorIndexOfNormalizeName)) {
                    _tmpNormalizeName = null;
                } else {
                    _tmpNormalizeName = _cursor.getString(_cursorIndexOfNormalizeName);
                }
                _item.setNormalizeName(_tmpNormalizeName);
                final String _tmpDocUuid;
                if (_cursor.isNull(_cursorIndexOfDocUuid)) {
                    _tmpDocUuid = null;
                } else {
                    _tmpDocUuid = _cursor.getString(_cursorIndexOfDocUuid);
                }
                _item.setDocUuid(_tmpDocUuid);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the normalized names of one document's tags, ordered by displayName rather than by
     * the normalized value that is returned.
     */
    @Override
    public List<String> getTagNormalizeNameListByDocUuid(final String uuid) {
        final String _sql = "SELECT normalizeName FROM tag_list WHERE docUUID=?  ORDER BY displayName ASC";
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

    /**
     * Checks whether any tag row has this normalized name, looking at most at one row.
     */
    @Override
    public boolean isTagExistByNormalizedName(final String normalizedTagName) {
        final String _sql = "SELECT _id, normalizeName FROM tag_list WHERE normalizeName=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (normalizedTagName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, normalizedTagName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // The answer comes from the first column, _id: it is true only when a row is found and
            // its _id is non-zero, and false when no row matches.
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

    /**
     * Runs a caller-built query and maps each row by column name; columns missing from the
     * projection leave the entity's fields unset instead of throwing. The query object belongs to
     * the caller and is not released here.
     */
    @Override
    public List<NotesTagEntity> rawQuery(final SupportSQLiteQuery sql) {
        __db.assertNotSuspendingTransaction();
        final Cursor c = DBUtil.query(__db, sql, false, null);
        try {
            final List<NotesTagEntity> result = new ArrayList<NotesTagEntity>(c.getCount());
            while(c.moveToNext()) {
                final NotesTagEntity item = __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesTagEntity(c);
                result.add(item);
            }
            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Returns the open cursor directly with no mapping; the caller must close it.
     */
    @Override
    public Cursor rawQueryForTagBoard(final SupportSQLiteQuery sql) {
        return __db.query(sql);
    }

    /**
     * Returns how many rows were updated: 1 when a row with the entity's id exists, 0 otherwise,
     * including when the id is null.
     */
    @Override
    public int update(final NotesTagEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _result = __updateAdapterOfNotesTagEntity.handle(entity) + 0;
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The insert-or-update logic and the meaning of the two returned counters lie in the
     * superclass; this override only runs it in one transaction and returns its pair after marking
     * success.
     */
    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(final NotesTagEntity tag) {
        __db.beginTransaction();
        try {
            final Pair<AtomicInteger, AtomicInteger> _result = super.upsert(tag);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Collection overload that delegates to the superclass inside one transaction, unlike
     * deleteByUuids above, which runs its own IN query.
     */
    @Override
    public void deleteByUuid(final Collection<String> uuids) {
        __db.beginTransaction();
        try {
            super.deleteByUuid(uuids);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * True when at least one tag row belongs to any of the given documents. The list is expanded
     * to one placeholder per element, so an empty list gives "IN ()" and the result is false.
     */
    @Override
    public boolean isTagsExistByDocUuid(final List<String> docUuidList) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT 1 FROM tag_list WHERE docUUID IN (");
        final int _inputSize = docUuidList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
        int _argIndex = 1;
        for (String _item : docUuidList) {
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
            // SELECT 1 makes any found row read as 1; only the first row is checked, and no row
            // gives false.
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
     * Single-document form: true when the document has at least one tag row; a null uuid matches
     * nothing and gives false.
     */
    @Override
    public boolean isTagsExistByDocUuid(final String uuid) {
        final String _sql = "SELECT 1 FROM tag_list WHERE docUUID=?";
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
     * Deletes each entity by _id and returns the total number of removed rows; all deletions share
     * one transaction, so an exception midway undoes them all.
     */
    @Override
    public int delete(final Collection<? extends NotesTagEntity> tagList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _result = __deletionAdapterOfNotesTagEntity.handleMultiple(tagList) + 0;
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates each entity by _id and returns the sum of affected rows; entities with a null id or
     * an id that has no row add 0.
     */
    @Override
    public int update(final Collection<? extends NotesTagEntity> tagList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _result = __updateAdapterOfNotesTagEntity.handleMultiple(tagList) + 0;
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Batch upsert from the superclass, made all-or-nothing by the surrounding transaction.
     */
    @Override
    public void upsert(final Collection<? extends NotesTagEntity> tagList) {
        __db.beginTransaction();
        try {
            super.upsert(tagList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The superclass decides how the document's tag set changes; wrapping it keeps the document
     * from being left with a partly replaced set if it throws.
     */
    @Override
    public boolean updateTagsByDocUuid(final Collection<String> tagNames, final String docUuid) {
        __db.beginTransaction();
        try {
            final boolean _result = super.updateTagsByDocUuid(tagNames, docUuid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Maps the current cursor row to an entity by column name; getColumnIndex returns -1 for an
     * absent column, and each such field is simply not set, which lets rawQuery accept projections
     * with only some of the columns.
     */
    private NotesTagEntity __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesTagEntity(
            final Cursor cursor) {
        final int _cursorIndexOfId = cursor.getColumnIndex("_id");
        final int _cursorIndexOfNormalizeName = cursor.getColumnIndex("normalizeName");
        final int _cursorIndexOfDocUuid = cursor.getColumnIndex("docUUID");
        final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
        final NotesTagEntity _entity;
        _entity = new NotesTagEntity();
        if (_cursorIndexOfId != -1) {
            final Long _tmpId;
            // A present but NULL _id is kept as a null Long rather than read as 0.
            if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
            } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
            }
            _entity.setId(_tmpId);
        }
        if (_cursorIndexOfNormalizeName != -1) {
            final String _tmpNormalizeName;
            if (cursor.isNull(_cursorIndexOfNormalizeName)) {
                _tmpNormalizeName = null;
            } else {
                _tmpNormalizeName = cursor.getString(_cursorIndexOfNormalizeName);
            }
            _entity.setNormalizeName(_tmpNormalizeName);
        }
        if (_cursorIndexOfDocUuid != -1) {
            final String _tmpDocUuid;
            if (cursor.isNull(_cursorIndexOfDocUuid)) {
                _tmpDocUuid = null;
            } else {
                _tmpDocUuid = cursor.getString(_cursorIndexOfDocUuid);
            }
            _entity.setDocUuid(_tmpDocUuid);
        }
        if (_cursorIndexOfDisplayName != -1) {
            final String _tmpDisplayName;
            if (cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
            } else {
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
            }
            _entity.setDisplayName(_tmpDisplayName);
        }
        return _entity;
    }

    /**
     * Returns an empty list because every column maps to Long or String, types the cursor and
     * statements handle directly, so no type converter is required.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
