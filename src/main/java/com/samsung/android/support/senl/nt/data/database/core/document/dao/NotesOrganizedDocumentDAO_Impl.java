/*
 * Reads and writes the organized_document table, mapping each row to a
 * NotesOrganizedDocumentEntity and back. The constructor builds the insert, update and delete
 * adapters and the shared cleanup statement once, and every call reuses them. Each write runs
 * between beginTransaction and endTransaction on the shared RoomDatabase, so an exception leaves
 * nothing half-applied. The upsert and deleteByUuids overrides wrap the parent class's logic in
 * one such transaction, so its several statements commit together. getAll and its LiveData variant
 * return only rows whose sdoc row has isDeleted = 0, while getEntity and getEntities read
 * organized_document alone and apply no sdoc filter.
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
public final class NotesOrganizedDocumentDAO_Impl extends NotesOrganizedDocumentDAO {
  /**
   * Database that compiles every statement and owns the transactions that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so SQLite skips a row that breaks a constraint without raising an
   * error, and insert() gives no sign that nothing was written.
   */
  private final EntityInsertionAdapter<NotesOrganizedDocumentEntity> __insertionAdapterOfNotesOrganizedDocumentEntity;

  private final EntityDeletionOrUpdateAdapter<NotesOrganizedDocumentEntity> __deletionAdapterOfNotesOrganizedDocumentEntity;

  private final EntityDeletionOrUpdateAdapter<NotesOrganizedDocumentEntity> __updateAdapterOfNotesOrganizedDocumentEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

  public NotesOrganizedDocumentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesOrganizedDocumentEntity = new EntityInsertionAdapter<NotesOrganizedDocumentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `organized_document` (`documentUUID`,`contents`,`recognized_language`,`recognizerDBVersion`,`modified_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          NotesOrganizedDocumentEntity value) {
        // Each null getter binds SQL NULL, because bindString and bindLong take non-null values;
        // parameters 1 to 5 follow the column order in the INSERT.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getContents() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContents());
        }
        if (value.getRecognizedLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecognizedLanguage());
        }
        if (value.getRecognizerDBVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecognizerDBVersion());
        }
        if (value.getModifiedTime() == null) {
          stmt.bindNull(5);
        } else {
          // getModifiedTime is a boxed Long, so it is unboxed only after the null check.
          stmt.bindLong(5, value.getModifiedTime());
        }
      }
    };
    // Deletes match on documentUUID alone and ignore every other field. A null UUID binds NULL,
    // and "= NULL" matches no row, so such a delete reports 0.
    this.__deletionAdapterOfNotesOrganizedDocumentEntity = new EntityDeletionOrUpdateAdapter<NotesOrganizedDocumentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `organized_document` WHERE `documentUUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          NotesOrganizedDocumentEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    // Rewrites all five columns and finds the row by the UUID bound at parameter 6, which comes
    // from the same getter, so the key is written back unchanged. UPDATE OR ABORT makes a
    // constraint violation raise an exception instead of being skipped.
    this.__updateAdapterOfNotesOrganizedDocumentEntity = new EntityDeletionOrUpdateAdapter<NotesOrganizedDocumentEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `organized_document` SET `documentUUID` = ?,`contents` = ?,`recognized_language` = ?,`recognizerDBVersion` = ?,`modified_time` = ? WHERE `documentUUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          NotesOrganizedDocumentEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getContents() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContents());
        }
        if (value.getRecognizedLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecognizedLanguage());
        }
        if (value.getRecognizerDBVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecognizerDBVersion());
        }
        if (value.getModifiedTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getModifiedTime());
        }
        // Parameter 6 belongs to the WHERE clause, not the SET list.
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
      }
    };
    // Removes organized_document rows that have no sdoc row with isDeleted != 1. This test differs
    // from getAll's isDeleted = 0: an sdoc whose isDeleted is neither 0 nor 1 keeps its row here,
    // but getAll hides that row.
    this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM organized_document WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        return _query;
      }
    };
  }

  /**
   * handle returns the number of rows removed, 0 when no row has that UUID. If handle throws,
   * setTransactionSuccessful is never reached and endTransaction rolls the delete back.
   */
  @Override
  public int delete(NotesOrganizedDocumentEntity sDoc) {
    // Throws if the caller is inside a suspending transaction, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfNotesOrganizedDocumentEntity.handle(sDoc);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns nothing, so a row skipped by OR IGNORE looks the same to the caller as a row that was
   * inserted.
   */
  @Override
  public void insert(NotesOrganizedDocumentEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotesOrganizedDocumentEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, which is 0 when no stored row matches the entity's UUID.
   */
  @Override
  public int update(NotesOrganizedDocumentEntity item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfNotesOrganizedDocumentEntity.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's upsert inside one transaction, so its statements commit or roll back
   * together, and passes its pair of counters back unchanged.
   */
  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(NotesOrganizedDocumentEntity item) {
    __db.beginTransaction();
    try {
      Pair<AtomicInteger, AtomicInteger> _result = super.upsert(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete once per entity and sums the affected rows. With one
   * transaction around the batch, a failure midway also undoes the earlier deletes; an empty
   * collection returns 0.
   */
  @Override
  public int delete(Collection<? extends NotesOrganizedDocumentEntity> sDocs) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfNotesOrganizedDocumentEntity.handleMultiple(sDocs);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sums the rows changed across all entities; a failure on any entity rolls back the whole batch.
   */
  @Override
  public int update(Collection<? extends NotesOrganizedDocumentEntity> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfNotesOrganizedDocumentEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's batch upsert as one transaction, so either every item is applied or
   * none is.
   */
  @Override
  public void upsert(Collection<? extends NotesOrganizedDocumentEntity> items) {
    __db.beginTransaction();
    try {
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent class's deleteByUuids in a transaction. Any transaction begun inside it, such
   * as the one in deleteInternal, becomes part of this one and commits only when this one does.
   */
  @Override
  public void deleteByUuids(Collection<String> uuids) {
    __db.beginTransaction();
    try {
      super.deleteByUuids(uuids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the cleanup statement. The statement is released after endTransaction, in the finally
   * block, so the shared statement is returned even when execution throws.
   */
  @Override
  public void deleteDummy() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when no other caller holds it; otherwise it
    // compiles a new one.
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
   * Returns rows whose document has an sdoc row with isDeleted = 0, newest modified_time first.
   * SQLite sorts NULL as the smallest value, so rows with no time come last under DESC.
   */
  @Override
  public List<NotesOrganizedDocumentEntity> getAll() {
    final String _sql = "SELECT `organized_document`.`documentUUID` AS `documentUUID`, `organized_document`.`contents` AS `contents`, `organized_document`.`recognized_language` AS `recognized_language`, `organized_document`.`recognizerDBVersion` AS `recognizerDBVersion`, `organized_document`.`modified_time` AS `modified_time` FROM organized_document WHERE EXISTS (SELECT 1 FROM sdoc WHERE isDeleted = 0 AND organized_document.documentUUID = sdoc.UUID)  ORDER BY modified_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position 0 to 4, in the order of the SELECT list, so changing that
      // list means changing these indexes. The list is empty, never null, when no row qualifies.
      final List<NotesOrganizedDocumentEntity> _result = new ArrayList<NotesOrganizedDocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesOrganizedDocumentEntity _item;
        _item = new NotesOrganizedDocumentEntity();
        final String _tmpUuid;
        if (_cursor.isNull(0)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(0);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpContents;
        if (_cursor.isNull(1)) {
          _tmpContents = null;
        } else {
          _tmpContents = _cursor.getString(1);
        }
        _item.setContents(_tmpContents);
        final String _tmpRecognizedLanguage;
        if (_cursor.isNull(2)) {
          _tmpRecognizedLanguage = null;
        } else {
          _tmpRecognizedLanguage = _cursor.getString(2);
        }
        _item.setRecognizedLanguage(_tmpRecognizedLanguage);
        final String _tmpRecognizerDBVersion;
        if (_cursor.isNull(3)) {
          _tmpRecognizerDBVersion = null;
        } else {
          _tmpRecognizerDBVersion = _cursor.getString(3);
        }
        _item.setRecognizerDBVersion(_tmpRecognizerDBVersion);
        final Long _tmpModifiedTime;
        if (_cursor.isNull(4)) {
          _tmpModifiedTime = null;
        } else {
          // The long is boxed into a Long so that a NULL column can stay null on the entity.
          _tmpModifiedTime = _cursor.getLong(4);
        }
        _item.setModifiedTime(_tmpModifiedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The statement is acquired once and kept for the life of the LiveData, and the Callable re-runs
   * the query on every invalidation.
   */
  @Override
  public LiveData<List<NotesOrganizedDocumentEntity>> getAll_LiveData() {
    final String _sql = "SELECT `organized_document`.`documentUUID` AS `documentUUID`, `organized_document`.`contents` AS `contents`, `organized_document`.`recognized_language` AS `recognized_language`, `organized_document`.`recognizerDBVersion` AS `recognizerDBVersion`, `organized_document`.`modified_time` AS `modified_time` FROM organized_document WHERE EXISTS (SELECT 1 FROM sdoc WHERE isDeleted = 0 AND organized_document.documentUUID = sdoc.UUID)  ORDER BY modified_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are observed because a change to sdoc.isDeleted can change the result even when
    // organized_document does not change. false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"organized_document","sdoc"}, false, new Callable<List<NotesOrganizedDocumentEntity>>() {
      @Override
      public List<NotesOrganizedDocumentEntity> call() throws Exception {
        // Only the cursor is closed here, since the statement is reused each time the query
        // re-runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NotesOrganizedDocumentEntity> _result = new ArrayList<NotesOrganizedDocumentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotesOrganizedDocumentEntity _item;
            _item = new NotesOrganizedDocumentEntity();
            final String _tmpUuid;
            if (_cursor.isNull(0)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(0);
            }
            _item.setUuid(_tmpUuid);
            final String _tmpContents;
            if (_cursor.isNull(1)) {
              _tmpContents = null;
            } else {
              _tmpContents = _cursor.getString(1);
            }
            _item.setContents(_tmpContents);
            final String _tmpRecognizedLanguage;
            if (_cursor.isNull(2)) {
              _tmpRecognizedLanguage = null;
            } else {
              _tmpRecognizedLanguage = _cursor.getString(2);
            }
            _item.setRecognizedLanguage(_tmpRecognizedLanguage);
            final String _tmpRecognizerDBVersion;
            if (_cursor.isNull(3)) {
              _tmpRecognizerDBVersion = null;
            } else {
              _tmpRecognizerDBVersion = _cursor.getString(3);
            }
            _item.setRecognizerDBVersion(_tmpRecognizerDBVersion);
            final Long _tmpModifiedTime;
            if (_cursor.isNull(4)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getLong(4);
            }
            _item.setModifiedTime(_tmpModifiedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when this Callable is finalized, since every re-run
      // needs it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Builds one placeholder per id; for 3 ids the SQL ends "in (?,?,?)" and _argCount is 3. An
   * empty collection yields "in ()", which SQLite accepts and which matches no row. Unlike getAll,
   * this applies no sdoc filter.
   */
  @Override
  public List<NotesOrganizedDocumentEntity> getEntities(final Collection<String> documentIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM organized_document WHERE documentUUID in (");
    final int _inputSize = documentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind in iteration order from index 1; a null id binds NULL, which matches no row.
    for (String _item : documentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, columns are found by name, and getColumnIndexOrThrow throws if one is
      // missing from the table.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
      final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
      final int _cursorIndexOfRecognizedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "recognized_language");
      final int _cursorIndexOfRecognizerDBVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "recognizerDBVersion");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_time");
      final List<NotesOrganizedDocumentEntity> _result = new ArrayList<NotesOrganizedDocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesOrganizedDocumentEntity _item_1;
        _item_1 = new NotesOrganizedDocumentEntity();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item_1.setUuid(_tmpUuid);
        final String _tmpContents;
        if (_cursor.isNull(_cursorIndexOfContents)) {
          _tmpContents = null;
        } else {
          _tmpContents = _cursor.getString(_cursorIndexOfContents);
        }
        _item_1.setContents(_tmpContents);
        final String _tmpRecognizedLanguage;
        if (_cursor.isNull(_cursorIndexOfRecognizedLanguage)) {
          _tmpRecognizedLanguage = null;
        } else {
          _tmpRecognizedLanguage = _cursor.getString(_cursorIndexOfRecognizedLanguage);
        }
        _item_1.setRecognizedLanguage(_tmpRecognizedLanguage);
        final String _tmpRecognizerDBVersion;
        if (_cursor.isNull(_cursorIndexOfRecognizerDBVersion)) {
          _tmpRecognizerDBVersion = null;
        } else {
          _tmpRecognizerDBVersion = _cursor.getString(_cursorIndexOfRecognizerDBVersion);
        }
        _item_1.setRecognizerDBVersion(_tmpRecognizerDBVersion);
        final Long _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
        }
        _item_1.setModifiedTime(_tmpModifiedTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the first matching row and returns null when none exists, including when
   * documentsId is null, since "= NULL" never matches.
   */
  @Override
  public NotesOrganizedDocumentEntity getEntity(final String documentsId) {
    final String _sql = "SELECT * FROM organized_document WHERE documentUUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentsId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
      final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
      final int _cursorIndexOfRecognizedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "recognized_language");
      final int _cursorIndexOfRecognizerDBVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "recognizerDBVersion");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_time");
      final NotesOrganizedDocumentEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new NotesOrganizedDocumentEntity();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpContents;
        if (_cursor.isNull(_cursorIndexOfContents)) {
          _tmpContents = null;
        } else {
          _tmpContents = _cursor.getString(_cursorIndexOfContents);
        }
        _result.setContents(_tmpContents);
        final String _tmpRecognizedLanguage;
        if (_cursor.isNull(_cursorIndexOfRecognizedLanguage)) {
          _tmpRecognizedLanguage = null;
        } else {
          _tmpRecognizedLanguage = _cursor.getString(_cursorIndexOfRecognizedLanguage);
        }
        _result.setRecognizedLanguage(_tmpRecognizedLanguage);
        final String _tmpRecognizerDBVersion;
        if (_cursor.isNull(_cursorIndexOfRecognizerDBVersion)) {
          _tmpRecognizerDBVersion = null;
        } else {
          _tmpRecognizerDBVersion = _cursor.getString(_cursorIndexOfRecognizerDBVersion);
        }
        _result.setRecognizerDBVersion(_tmpRecognizerDBVersion);
        final Long _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
        }
        _result.setModifiedTime(_tmpModifiedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Compiles a new statement on each call, because the number of placeholders depends on
   * uuids.size(). Values are bound before the transaction begins, and the count from
   * executeUpdateDelete is discarded.
   */
  @Override
  public void deleteInternal(final Collection<String> uuids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM organized_document WHERE documentUUID IN (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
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
   * Returns an empty list: none of the columns needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the database that the given instance was built with.
   */
  public static RoomDatabase getDatabase(NotesOrganizedDocumentDAO_Impl _impl) {
    return _impl.__db;
  }
}
