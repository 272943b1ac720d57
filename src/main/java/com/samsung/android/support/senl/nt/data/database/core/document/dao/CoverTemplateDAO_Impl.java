/*
 * Implements CoverTemplateDAO on a Room database for the cover_template table. The constructor
 * builds three statement adapters once: insert-or-ignore, delete by UUID and update by UUID. Every
 * write method runs its adapter inside its own transaction and marks it successful only after the
 * statement returns. The upsert and insertIfNotExists overrides add only that transaction around
 * the inherited logic. The two reads acquire a pooled query and walk a cursor, closing the cursor
 * and releasing the query in finally blocks.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverTemplateEntity;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoverTemplateDAO_Impl extends CoverTemplateDAO {
  // Every method opens and closes its transactions on this one database object.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CoverTemplateEntity> __insertionAdapterOfCoverTemplateEntity;

  private final EntityDeletionOrUpdateAdapter<CoverTemplateEntity> __deletionAdapterOfCoverTemplateEntity;

  private final EntityDeletionOrUpdateAdapter<CoverTemplateEntity> __updateAdapterOfCoverTemplateEntity;

  public CoverTemplateDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverTemplateEntity = new EntityInsertionAdapter<CoverTemplateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE skips a row that breaks a table constraint without raising an error, so
        // insert() gives no sign of whether the row was written.
        return "INSERT OR IGNORE INTO `cover_template` (`UUID`,`path`,`createdAt`,`lastModifiedAt`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CoverTemplateEntity entity) {
        // bindString does not take null, so each nullable string column is bound as SQL NULL
        // explicitly.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getLastModifiedAt());
        statement.bindLong(5, entity.getType());
      }
    };
    this.__deletionAdapterOfCoverTemplateEntity = new EntityDeletionOrUpdateAdapter<CoverTemplateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the UUID identifies the row; the path, times and type of the passed entity are
        // ignored.
        return "DELETE FROM `cover_template` WHERE `UUID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CoverTemplateEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
      }
    };
    this.__updateAdapterOfCoverTemplateEntity = new EntityDeletionOrUpdateAdapter<CoverTemplateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict throw. Because the caller's transaction is then
        // never marked successful, every row changed earlier in the same update() call is rolled
        // back. For example, updating three entities where the second conflicts leaves all three
        // rows unchanged.
        return "UPDATE OR ABORT `cover_template` SET `UUID` = ?,`path` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`type` = ? WHERE `UUID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CoverTemplateEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getLastModifiedAt());
        statement.bindLong(5, entity.getType());
        // Placeholder 6 is the WHERE key and takes the same UUID as placeholder 1, so update() can
        // never change an entity's UUID; it rewrites the UUID with the value it matched.
        if (entity.getUuid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUuid());
        }
      }
    };
  }

  @Override
  public void insert(final CoverTemplateEntity object) {
    // Room's check that this blocking call is not made from a coroutine-based transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoverTemplateEntity.insert(object);
      // Without this flag, endTransaction() in the finally block rolls the insert back, which is
      // what happens if insert() throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final CoverTemplateEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle() returns the number of rows affected: 0 when no row matches, including for a null
      // UUID, since UUID = NULL is never true.
      _total += __deletionAdapterOfCoverTemplateEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends CoverTemplateEntity> object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple() adds up each entity's count, so deleting three entities of which two
      // exist returns 2.
      _total += __deletionAdapterOfCoverTemplateEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CoverTemplateEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 0 when no row has the entity's UUID; no row is inserted in that case.
      _total += __updateAdapterOfCoverTemplateEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends CoverTemplateEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfCoverTemplateEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final CoverTemplateEntity entity) {
    // There is no suspending-transaction check here. The inherited upsert runs inside this
    // transaction, so its pair of counters is returned only after the transaction is marked
    // successful, and a throw rolls all of its work back.
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      _result = CoverTemplateDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends CoverTemplateEntity> entities) {
    __db.beginTransaction();
    try {
      CoverTemplateDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIfNotExists(final String templateUuid) {
    // Whatever the inherited method writes is committed together or, if it throws, not at all.
    __db.beginTransaction();
    try {
      CoverTemplateDAO_Impl.super.insertIfNotExists(templateUuid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getPredefinedUuids() {
    final String _sql = "SELECT UUID FROM cover_template WHERE UUID LIKE '%:///'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; its order is whatever SQLite returns, since
      // the query has no ORDER BY.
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
      // The cursor is closed before the query goes back to Room's pool, and both steps run even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CoverTemplateEntity getEntity(final String uuid) {
    final String _sql = "SELECT * FROM cover_template WHERE UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, and UUID=NULL is never true in SQL, so getEntity(null) returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a column missing from
      // the result throws IllegalArgumentException.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final CoverTemplateEntity _result;
      // Only the first row is read; no match yields null.
      if (_cursor.moveToFirst()) {
        _result = new CoverTemplateEntity();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a String, long or int without a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
