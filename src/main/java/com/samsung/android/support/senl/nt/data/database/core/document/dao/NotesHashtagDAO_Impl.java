/*
 * Maps the hashtag table to NotesHashtagEntity objects on top of Room. Writes go through adapters
 * and shared prepared statements, and each write runs inside its own transaction. Reads turn
 * cursor rows back into entities or single UUID strings. The constructor builds every adapter and
 * statement once against the given database, and later calls reuse the shared statements by
 * acquiring and releasing them. upsert and the collection form of deleteByUuid hand their work to
 * the parent class inside one transaction, so the parent's steps commit or roll back together.
 * Lookups by name come in four forms: exact or case-insensitive matching, each either including or
 * excluding rows whose isDeleted is not 0.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesHashtagDAO_Impl extends NotesHashtagDAO {
  // Database that owns every statement below. Each write begins a transaction on it, and a begin
  // call made while the caller already holds a transaction nests inside that outer one.
  private final RoomDatabase __db;

  // Inserts one row per entity with all eight columns. Because the SQL uses OR IGNORE, a row that
  // breaks a constraint is skipped without an error.
  private final EntityInsertionAdapter<NotesHashtagEntity> __insertionAdapterOfNotesHashtagEntity;

  // Deletes by primary key, so the entity's id is the only field that matters for deletion.
  private final EntityDeletionOrUpdateAdapter<NotesHashtagEntity> __deletionAdapterOfNotesHashtagEntity;

  // Rewrites every column of the row whose _id matches the entity's id. This includes _id itself,
  // which is bound twice.
  private final EntityDeletionOrUpdateAdapter<NotesHashtagEntity> __updateAdapterOfNotesHashtagEntity;

  // Compiled once and shared. Each caller must acquire it, bind, execute and release it, and
  // releasing it in a finally block lets the next caller reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateServerTimestampByHashtagUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDirtyByHashtagUuid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  // Takes no parameters, so it deletes every row regardless of isDeleted or isDirty.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotesHashtagDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesHashtagEntity = new EntityInsertionAdapter<NotesHashtagEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR IGNORE, a duplicate key or other constraint conflict leaves the stored row
        // untouched and insert still returns normally. A caller therefore cannot tell a skipped
        // insert from a written one.
        return "INSERT OR IGNORE INTO `hashtag` (`_id`,`name`,`UUID`,`lastModifiedAt`,`extraInfo`,`isDeleted`,`isDirty`,`serverTimestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesHashtagEntity entity) {
        // Parameter positions follow the column list above: 1 _id, 2 name, 3 UUID, 4
        // lastModifiedAt, 5 extraInfo, 6 isDeleted, 7 isDirty, 8 serverTimestamp. Reordering
        // either side shifts values into the wrong columns.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
        // lastModifiedAt, isDeleted and isDirty are primitives, so they are always bound as
        // numbers and never as NULL.
        statement.bindLong(4, entity.getLastModifiedAt());
        if (entity.getExtraInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExtraInfo());
        }
        statement.bindLong(6, entity.getIsDeleted());
        statement.bindLong(7, entity.getIsDirty());
        if (entity.getServerTimestamp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getServerTimestamp());
        }
      }
    };
    this.__deletionAdapterOfNotesHashtagEntity = new EntityDeletionOrUpdateAdapter<NotesHashtagEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `hashtag` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesHashtagEntity entity) {
        // A null id binds NULL, and `_id = NULL` is never true in SQL, so deleting an entity
        // without an id removes 0 rows.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfNotesHashtagEntity = new EntityDeletionOrUpdateAdapter<NotesHashtagEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw. The enclosing transaction then ends without
        // being marked successful and rolls back.
        return "UPDATE OR ABORT `hashtag` SET `_id` = ?,`name` = ?,`UUID` = ?,`lastModifiedAt` = ?,`extraInfo` = ?,`isDeleted` = ?,`isDirty` = ?,`serverTimestamp` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesHashtagEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
        statement.bindLong(4, entity.getLastModifiedAt());
        if (entity.getExtraInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExtraInfo());
        }
        statement.bindLong(6, entity.getIsDeleted());
        statement.bindLong(7, entity.getIsDirty());
        if (entity.getServerTimestamp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getServerTimestamp());
        }
        // Parameter 9 feeds the WHERE clause with the same id as parameter 1. For example, an
        // entity with id 5 rewrites only the row with _id 5, and an entity whose id is null
        // updates 0 rows.
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateServerTimestampByHashtagUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the new timestamp and parameter 2 the UUID to match.
        final String _query = "UPDATE hashtag SET serverTimestamp =?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDirtyByHashtagUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE hashtag SET isDirty =?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hashtag WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hashtag";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotesHashtagEntity object) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. endTransaction in finally runs whether or not
    // setTransactionSuccessful was reached, so an exception during bind or execute rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotesHashtagEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final NotesHashtagEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, 1 or 0 for a single entity. _total therefore
      // tells the caller whether a row with that id existed.
      _total += __deletionAdapterOfNotesHashtagEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends NotesHashtagEntity> object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple deletes each element in turn and sums the counts, and an empty collection
      // gives 0. All deletions share one transaction, so an exception part way through rolls back
      // the ones already done.
      _total += __deletionAdapterOfNotesHashtagEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotesHashtagEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when a row with the entity's id was rewritten and 0 when none matched.
      _total += __updateAdapterOfNotesHashtagEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends NotesHashtagEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sums the per-entity counts. For 3 entities of which only 2 ids exist in the table, the
      // result is 2.
      _total += __updateAdapterOfNotesHashtagEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final NotesHashtagEntity entity) {
    // The parent's upsert runs inside this transaction, so all the reads and writes it performs
    // commit together. The pair of counters it returns is passed back as is.
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      _result = NotesHashtagDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends NotesHashtagEntity> entities) {
    // Wraps the parent's collection upsert in one transaction, so an exception escaping the parent
    // rolls back every entity written before it.
    __db.beginTransaction();
    try {
      NotesHashtagDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final Collection<String> hashtagUuids) {
    // The parent's deletions for all the given UUIDs commit together, and an exception escaping
    // the parent undoes the ones it already made.
    __db.beginTransaction();
    try {
      NotesHashtagDAO_Impl.super.deleteByUuid(hashtagUuids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateServerTimestampByHashtagUuid(final String hashtagUUID, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the outer finally, which runs after the inner finally
    // has ended the transaction, so it is returned for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerTimestampByHashtagUuid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    // A null UUID binds NULL, and `UUID=NULL` matches no row, so the call then changes nothing.
    if (hashtagUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hashtagUUID);
    }
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is discarded, so callers cannot learn whether the UUID
        // existed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateServerTimestampByHashtagUuid.release(_stmt);
    }
  }

  @Override
  public void updateDirtyByHashtagUuid(final String hashtagUUID, final int dirtyFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirtyByHashtagUuid.acquire();
    int _argIndex = 1;
    // dirtyFlag is written exactly as given, with no range check here. As with the timestamp
    // update, a null UUID changes no row.
    _stmt.bindLong(_argIndex, dirtyFlag);
    _argIndex = 2;
    if (hashtagUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hashtagUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDirtyByHashtagUuid.release(_stmt);
    }
  }

  @Override
  public int deleteByUuid(final String hashtagUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    if (hashtagUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hashtagUuid);
    }
    try {
      __db.beginTransaction();
      try {
        // Every row carrying the UUID is removed, so the result is the number of matches, and 0
        // when there are none or the UUID is null.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every row in a single transaction, including rows with isDirty set.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<NotesHashtagEntity> getAll() {
    // Returns every row, including ones flagged as deleted. An empty table yields an empty list,
    // never null.
    final String _sql = "SELECT *  FROM hashtag";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws at once if the result lacks a column, unlike the tolerant
      // lookup used for raw queries.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      // getCount presizes the list to the number of result rows.
      final List<NotesHashtagEntity> _result = new ArrayList<NotesHashtagEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesHashtagEntity _item;
        _item = new NotesHashtagEntity();
        final Long _tmpId;
        // Nullable columns are checked with isNull first, so SQL NULL reaches the entity as null
        // rather than as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final long _tmpLastModifiedAt;
        // lastModifiedAt, isDeleted and isDirty are read without an isNull check because their
        // setters take primitives.
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _item.setExtraInfo(_tmpExtraInfo);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // a row throws.
      _statement.release();
    }
  }

  @Override
  public NotesHashtagEntity getEntity(final String tagUuid) {
    // LIMIT 1 returns at most one match. If several rows share the UUID, the query has no ORDER
    // BY, so which row comes back is not fixed.
    final String _sql = "SELECT * FROM hashtag WHERE UUID=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tagUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final NotesHashtagEntity _result;
      // When no row matches, the result is null rather than an empty entity, so callers must check
      // for null.
      if (_cursor.moveToFirst()) {
        _result = new NotesHashtagEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _result.setExtraInfo(_tmpExtraInfo);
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
  public String getHashTagUuidWithDeleted(final String hashTagName) {
    // Matches rows whatever their isDeleted value. The query gives no collation, unlike the
    // IgnoreCase variant.
    final String _sql = "SELECT UUID FROM hashtag WHERE name=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashTagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashTagName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Null is returned both when no row matches and when the matching row's UUID is NULL, so
        // the caller cannot tell these two cases apart.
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
  public String getHashTagUuidWithDeletedIgnoreCase(final String hashTagName) {
    // COLLATE NOCASE folds only ASCII letters. So "Travel" finds "travel", but letters outside
    // ASCII must match exactly.
    final String _sql = "SELECT UUID FROM hashtag WHERE name=? COLLATE NOCASE LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashTagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashTagName);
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
  public String getHashTagUuidWithoutDeleted(final String hashTagName) {
    // isDeleted=0 skips rows flagged as deleted. A name that exists only on a deleted row yields
    // null here, while getHashTagUuidWithDeleted returns its UUID.
    final String _sql = "SELECT UUID FROM hashtag WHERE name=? AND isDeleted=0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashTagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashTagName);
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
  public String getHashTagUuidWithoutDeletedIgnoreCase(final String hashTagName) {
    // Combines the ASCII-only case folding of the NOCASE variant with the isDeleted=0 filter. The
    // collation applies only to the name comparison.
    final String _sql = "SELECT UUID FROM hashtag WHERE name=? COLLATE NOCASE AND isDeleted=0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashTagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashTagName);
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
  public List<NotesHashtagEntity> rawQuery(final SupportSQLiteQuery query) {
    // The caller's query may select any columns, and the tolerant converter below fills in only
    // those present.
    __db.assertNotSuspendingTransaction();
    // Nothing is released to a pool here, unlike the fixed queries; only the cursor is closed.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<NotesHashtagEntity> _result = new ArrayList<NotesHashtagEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesHashtagEntity _item;
        _item = __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesHashtagEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public LiveData<List<NotesHashtagEntity>> rawQuery_LiveData(final SupportSQLiteQuery query) {
    // The LiveData re-runs the query whenever the hashtag table is invalidated. Changes to other
    // tables that a raw query reads do not trigger a refresh. The false argument means the
    // callable does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"hashtag"}, false, new Callable<List<NotesHashtagEntity>>() {
      @Override
      @Nullable
      public List<NotesHashtagEntity> call() throws Exception {
        // Runs on each refresh and builds a fresh list from a new cursor, so earlier lists are
        // never modified.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<NotesHashtagEntity> _result = new ArrayList<NotesHashtagEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotesHashtagEntity _item;
            _item = __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesHashtagEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity needs no type converters, so the list is empty.
    return Collections.emptyList();
  }

  private NotesHashtagEntity __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesHashtagEntity(
      @NonNull final Cursor cursor) {
    final NotesHashtagEntity _entity;
    // getColumnIndex returns -1 for an absent column instead of throwing, which lets raw queries
    // return partial rows.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(cursor, "UUID");
    final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(cursor, "lastModifiedAt");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndex(cursor, "extraInfo");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(cursor, "isDirty");
    final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndex(cursor, "serverTimestamp");
    _entity = new NotesHashtagEntity();
    // Each field is set only when its column exists. For example, SELECT UUID, name FROM hashtag
    // yields entities whose other fields keep whatever NotesHashtagEntity's constructor gives
    // them.
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfUuid != -1) {
      final String _tmpUuid;
      if (cursor.isNull(_cursorIndexOfUuid)) {
        _tmpUuid = null;
      } else {
        _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      }
      _entity.setUuid(_tmpUuid);
    }
    if (_cursorIndexOfLastModifiedAt != -1) {
      final long _tmpLastModifiedAt;
      _tmpLastModifiedAt = cursor.getLong(_cursorIndexOfLastModifiedAt);
      _entity.setLastModifiedAt(_tmpLastModifiedAt);
    }
    if (_cursorIndexOfExtraInfo != -1) {
      final String _tmpExtraInfo;
      if (cursor.isNull(_cursorIndexOfExtraInfo)) {
        _tmpExtraInfo = null;
      } else {
        _tmpExtraInfo = cursor.getString(_cursorIndexOfExtraInfo);
      }
      _entity.setExtraInfo(_tmpExtraInfo);
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final int _tmpIsDeleted;
      _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted);
      _entity.setIsDeleted(_tmpIsDeleted);
    }
    if (_cursorIndexOfIsDirty != -1) {
      final int _tmpIsDirty;
      _tmpIsDirty = cursor.getInt(_cursorIndexOfIsDirty);
      _entity.setIsDirty(_tmpIsDirty);
    }
    if (_cursorIndexOfServerTimestamp != -1) {
      final Long _tmpServerTimestamp;
      if (cursor.isNull(_cursorIndexOfServerTimestamp)) {
        _tmpServerTimestamp = null;
      } else {
        _tmpServerTimestamp = cursor.getLong(_cursorIndexOfServerTimestamp);
      }
      _entity.setServerTimestamp(_tmpServerTimestamp);
    }
    return _entity;
  }
}
