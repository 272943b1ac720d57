/*
 * Reads and writes suggested_cover rows through Room; each row maps to a SuggestedCoverEntity
 * holding a documentUUID and an int state. The insert, delete and update adapters match on
 * documentUUID, and two reusable statements serve deleteDummy and updateState. Each write runs in
 * its own transaction and commits only after setTransactionSuccessful, so an exception rolls it
 * back. deleteByUuids wraps the superclass's split delete in one transaction, and each split
 * reaches deleteInternal, which builds an IN list sized to its input. getEntity returns the first
 * matching row or null, and updateState changes state only if the row still holds the expected old
 * value.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestedCoverDAO_Impl extends SuggestedCoverDAO {
  private final RoomDatabase __db;

  // INSERT OR IGNORE makes SQLite skip, without an error, a row that breaks a uniqueness
  // constraint, so the existing row and its state are kept.
  private final EntityInsertionAdapter<SuggestedCoverEntity> __insertionAdapterOfSuggestedCoverEntity;

  private final EntityDeletionOrUpdateAdapter<SuggestedCoverEntity> __deletionAdapterOfSuggestedCoverEntity;

  private final EntityDeletionOrUpdateAdapter<SuggestedCoverEntity> __updateAdapterOfSuggestedCoverEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public SuggestedCoverDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSuggestedCoverEntity = new EntityInsertionAdapter<SuggestedCoverEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `suggested_cover` (`documentUUID`,`state`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SuggestedCoverEntity entity) {
        if (entity.getDocUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDocUuid());
        }
        statement.bindLong(2, entity.getState());
      }
    };
    // Rows are deleted by documentUUID. A null UUID binds NULL, which matches no row, so handle
    // returns 0.
    this.__deletionAdapterOfSuggestedCoverEntity = new EntityDeletionOrUpdateAdapter<SuggestedCoverEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `suggested_cover` WHERE `documentUUID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SuggestedCoverEntity entity) {
        if (entity.getDocUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDocUuid());
        }
      }
    };
    this.__updateAdapterOfSuggestedCoverEntity = new EntityDeletionOrUpdateAdapter<SuggestedCoverEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder 3 repeats the UUID in the WHERE clause, so this update can change state but
        // cannot move the row to another document.
        return "UPDATE OR ABORT `suggested_cover` SET `documentUUID` = ?,`state` = ? WHERE `documentUUID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SuggestedCoverEntity entity) {
        if (entity.getDocUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDocUuid());
        }
        statement.bindLong(2, entity.getState());
        if (entity.getDocUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDocUuid());
        }
      }
    };
    // The SQL is the same as the @Query on deleteDummy and takes no arguments, so one statement
    // can be reused for every call.
    this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM suggested_cover WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order is state, documentUUID, old state, which differs from the order of
        // the method's parameters; updateState binds them accordingly.
        final String _query = "UPDATE OR ABORT suggested_cover SET state=? WHERE documentUUID=? AND state=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SuggestedCoverEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSuggestedCoverEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SuggestedCoverEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when the document's cover row existed and 0 otherwise.
      _total += __deletionAdapterOfSuggestedCoverEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends SuggestedCoverEntity> object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfSuggestedCoverEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SuggestedCoverEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfSuggestedCoverEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends SuggestedCoverEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // All the updates share one transaction, and the return value is the total number of rows
      // changed.
      _total += __updateAdapterOfSuggestedCoverEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final SuggestedCoverEntity entity) {
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      // The superclass's upsert, including the pair it returns, runs inside this transaction, so
      // its steps commit together.
      _result = SuggestedCoverDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends SuggestedCoverEntity> entities) {
    __db.beginTransaction();
    try {
      SuggestedCoverDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuids(final Collection<String> docUuids) {
    // Each deleteInternal call opens its own transaction inside this outer one. Nothing is
    // committed until every split has succeeded and this outer transaction ends.
    __db.beginTransaction();
    try {
      SuggestedCoverDAO_Impl.super.deleteByUuids(docUuids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDummy() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDummy.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDummy.release(_stmt);
    }
  }

  @Override
  public void updateState(final String docUuid, final int oldState, final int newState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    // For example, updateState("u", 1, 2) binds 2, "u", 1, which runs SET state=2 WHERE
    // documentUUID='u' AND state=1. A row already in another state is left unchanged, and no error
    // is raised.
    _stmt.bindLong(_argIndex, newState);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, oldState);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public SuggestedCoverEntity getEntity(final String docUuid) {
    final String _sql = "SELECT * FROM suggested_cover WHERE documentUUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    // Only the first row is read. When no row matches, the cursor is empty and the method returns
    // null instead of an entity.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final SuggestedCoverEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new SuggestedCoverEntity();
        final String _tmpDocUuid;
        if (_cursor.isNull(_cursorIndexOfDocUuid)) {
          _tmpDocUuid = null;
        } else {
          _tmpDocUuid = _cursor.getString(_cursorIndexOfDocUuid);
        }
        _result.setDocUuid(_tmpDocUuid);
        final int _tmpState;
        // state is read as a primitive int, so a stored NULL comes back as 0.
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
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
  public void deleteInternal(final Collection<String> docUuids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the number of placeholders depends on the input size.
    // For example, three UUIDs give "IN (?,?,?)", while a null collection gets a single
    // placeholder that is bound to NULL and matches nothing.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM suggested_cover WHERE documentUUID IN (");
    final int _inputSize = docUuids == null ? 1 : docUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh rather than taken from a shared pool, because its text
    // changes with the size of the list.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (docUuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Each element takes the next placeholder. A null element binds NULL, which matches no row
      // but still uses its slot, so later values stay aligned.
      for (String _item : docUuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The delete runs in its own transaction. When called from deleteByUuids, it joins the
    // transaction opened there.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because the entity maps only to a String and an int.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
