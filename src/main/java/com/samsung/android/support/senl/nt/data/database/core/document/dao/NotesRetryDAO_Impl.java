/*
 * Implements NotesRetryDAO on a RoomDatabase: each abstract query becomes SQL whose arguments are
 * bound by hand, and the inherited insert, update, delete and upsert calls go through Room entity
 * adapters. Every write runs between beginTransaction and endTransaction; an exception skips
 * setTransactionSuccessful, so endTransaction rolls the work back. Fixed statements live in
 * SharedSQLiteStatement holders that are acquired per call and released in finally, even when
 * execution throws. Reads use pooled RoomSQLiteQuery objects and close the cursor before releasing
 * the query.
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
public final class NotesRetryDAO_Impl extends NotesRetryDAO {
  /**
   * Database that every statement and transaction here runs against; all adapters and shared
   * statements are built on it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes each entity as one row with INSERT OR IGNORE, binding all seven columns.
   */
  private final EntityInsertionAdapter<NotesRetryEntity> __insertionAdapterOfNotesRetryEntity;

  private final EntityDeletionOrUpdateAdapter<NotesRetryEntity> __deletionAdapterOfNotesRetryEntity;

  private final EntityDeletionOrUpdateAdapter<NotesRetryEntity> __updateAdapterOfNotesRetryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

  public NotesRetryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesRetryEntity = new EntityInsertionAdapter<NotesRetryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a row that would break a UNIQUE or PRIMARY KEY constraint is skipped without
        // an error.
        return "INSERT OR IGNORE INTO `retry` (`_id`,`sdocUUID`,`strokeFilePath`,`state`,`recognitionCount`,`lastModifiedAt`,`version`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotesRetryEntity entity) {
        // Id, uuid and path are bound as NULL when absent; the remaining four values go through
        // bindLong with no null check.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDocUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDocUuid());
        }
        if (entity.getStrokeFilePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStrokeFilePath());
        }
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getRecognitionCount());
        statement.bindLong(6, entity.getLastModifiedAt());
        statement.bindLong(7, entity.getVersion());
      }
    };
    this.__deletionAdapterOfNotesRetryEntity = new EntityDeletionOrUpdateAdapter<NotesRetryEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `_id` = NULL matches no row, so such a delete counts 0.
        return "DELETE FROM `retry` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotesRetryEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfNotesRetryEntity = new EntityDeletionOrUpdateAdapter<NotesRetryEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row found by its current `_id`; `_id` appears twice, and
        // the eighth parameter is the one in the WHERE clause.
        return "UPDATE OR ABORT `retry` SET `_id` = ?,`sdocUUID` = ?,`strokeFilePath` = ?,`state` = ?,`recognitionCount` = ?,`lastModifiedAt` = ?,`version` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotesRetryEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDocUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDocUuid());
        }
        if (entity.getStrokeFilePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStrokeFilePath());
        }
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getRecognitionCount());
        statement.bindLong(6, entity.getLastModifiedAt());
        statement.bindLong(7, entity.getVersion());
        // Eighth parameter is the WHERE key; a null id matches no row, so nothing is updated.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    };
    // Each shared statement is compiled on its first acquire and reused by later calls once
    // released.
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM retry WHERE sdocUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE OR ABORT retry SET state=? WHERE sdocUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM retry WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        return _query;
      }
    };
  }

  /**
   * This DAO needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int delete(final NotesRetryEntity entity) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity and returns the number of rows removed.
      _result += __deletionAdapterOfNotesRetryEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final NotesRetryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns nothing, so a row skipped by OR IGNORE is not reported to the caller.
      __insertionAdapterOfNotesRetryEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotesRetryEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    __db.beginTransaction();
    try {
      _result += __updateAdapterOfNotesRetryEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final NotesRetryEntity entity) {
    __db.beginTransaction();
    try {
      // Runs BaseDao's upsert inside this transaction so all of its steps commit or roll back
      // together.
      Pair<AtomicInteger, AtomicInteger> _result = NotesRetryDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final Collection<String> docUuids) {
    __db.beginTransaction();
    try {
      // Every SplitTaskExecutor callback, each a deleteByUuids call, runs in this one transaction,
      // so a failure in any of them rolls back the deletions made before it.
      NotesRetryDAO_Impl.super.deleteByUuid(docUuids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUuid(final String docUuid) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts; the statement is released in finally,
    // after endTransaction, so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    // A null uuid binds NULL, and sdocUUID = NULL matches no row, so 0 is returned.
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  @Override
  public int delete(final Collection<? extends NotesRetryEntity> retryEntities) {
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the same DELETE once per entity and sums the counts; an empty
      // collection gives 0.
      _result += __deletionAdapterOfNotesRetryEntity.handleMultiple(retryEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends NotesRetryEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    __db.beginTransaction();
    try {
      // Sums the rows changed per entity; an entity whose `_id` matches no row adds 0.
      _result += __updateAdapterOfNotesRetryEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends NotesRetryEntity> notesEntries) {
    __db.beginTransaction();
    try {
      // Same pattern as the single upsert: BaseDao's logic for all entries runs inside one
      // transaction.
      NotesRetryDAO_Impl.super.upsert(notesEntries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUuids(final Collection<String> docUuids) {
    __db.assertNotSuspendingTransaction();
    // The IN list is built on each call because its length follows the collection: for three uuids
    // the SQL is DELETE FROM retry WHERE sdocUUID IN (?,?,?), and the uuids bind to indexes 1, 2
    // and 3 in iteration order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM retry WHERE sdocUUID IN (");
    final int _inputSize = docUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call rather than shared, since the SQL text depends on the collection size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : docUuids) {
      // A null element binds NULL, which IN never matches, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDummy() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDummy.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded, since the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDummy.release(_stmt);
    }
  }

  @Override
  public int getCountInState(final int retryState) {
    // COUNT yields one row; its value is 0 when no retry row has that state.
    final String _sql = "SELECT COUNT(_id) FROM retry WHERE state=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, retryState);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the statement without copying the cursor (false) and without a
    // cancellation signal (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both cleanups sit in finally, so the cursor is closed and the pooled query is returned
      // even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesRetryEntity> getStateInReadyList(final int retryState) {
    final String _sql = "SELECT * FROM retry WHERE state=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, retryState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
      final int _cursorIndexOfStrokeFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeFilePath");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfRecognitionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionCount");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // Presized to the number of rows in the cursor.
      final List<NotesRetryEntity> _result = new ArrayList<NotesRetryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesRetryEntity _item;
        _item = new NotesRetryEntity();
        final Long _tmpId;
        // Only `_id`, sdocUUID and strokeFilePath are checked for NULL; state, recognitionCount,
        // lastModifiedAt and version are read directly with getInt or getLong.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDocUuid;
        if (_cursor.isNull(_cursorIndexOfDocUuid)) {
          _tmpDocUuid = null;
        } else {
          _tmpDocUuid = _cursor.getString(_cursorIndexOfDocUuid);
        }
        _item.setDocUuid(_tmpDocUuid);
        final String _tmpStrokeFilePath;
        if (_cursor.isNull(_cursorIndexOfStrokeFilePath)) {
          _tmpStrokeFilePath = null;
        } else {
          _tmpStrokeFilePath = _cursor.getString(_cursorIndexOfStrokeFilePath);
        }
        _item.setStrokeFilePath(_tmpStrokeFilePath);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpRecognitionCount;
        _tmpRecognitionCount = _cursor.getInt(_cursorIndexOfRecognitionCount);
        _item.setRecognitionCount(_tmpRecognitionCount);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getVersion(final String docUuid) {
    final String _sql = "SELECT retry.version FROM retry WHERE sdocUUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL and matches no row, so the result is 0.
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Takes the first row's version, or 0 when no row has this uuid. If several rows share the
      // uuid, which comes first is not fixed, because the query has no ORDER BY.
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

  @Override
  public int updateState(final String sDocUUID, final int retryState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    // State is index 1 and uuid index 2 because SET state=? comes before WHERE sdocUUID=? in the
    // SQL; swapping them would match on the state and write the uuid.
    _stmt.bindLong(_argIndex, retryState);
    _argIndex = 2;
    if (sDocUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sDocUUID);
    }
    __db.beginTransaction();
    try {
      // OR ABORT throws on a constraint violation; the finally block still ends the transaction
      // and releases the statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }
}
