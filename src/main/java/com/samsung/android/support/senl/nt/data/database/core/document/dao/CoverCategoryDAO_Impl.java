/*
 * Room-backed implementation of the cover category DAO over the cover_category table. Three
 * statement adapters built in the constructor bind entity fields by position for insert, delete
 * and update. Each write method wraps its adapter call in a database transaction that commits only
 * if the call returns normally. The upsert overrides add an outer transaction around the
 * base-class logic, and the two queries map cursor rows by fixed column index.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverCategoryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class CoverCategoryDAO_Impl extends CoverCategoryDAO {
  /**
   * Database shared by every adapter and query here; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CoverCategoryEntity> __insertionAdapterOfCoverCategoryEntity;

  private final EntityDeletionOrUpdateAdapter<CoverCategoryEntity> __deletionAdapterOfCoverCategoryEntity;

  private final EntityDeletionOrUpdateAdapter<CoverCategoryEntity> __updateAdapterOfCoverCategoryEntity;

  /**
   * Adapters are made once per DAO instance and reused for every call.
   */
  public CoverCategoryDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverCategoryEntity = new EntityInsertionAdapter<CoverCategoryEntity>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull CoverCategoryEntity entity) {
        // Positions 1 to 5 follow the column order in createQuery; null strings are bound as SQL
        // NULL rather than skipped so the positions stay aligned.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        // Timestamps are primitive longs and need no null check.
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getLastModifiedAt());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE: a row that breaks a constraint is dropped without an error.
        return "INSERT OR IGNORE INTO `cover_category` (`UUID`,`name`,`icon_path`,`createdAt`,`lastModifiedAt`) VALUES (?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfCoverCategoryEntity = new EntityDeletionOrUpdateAdapter<CoverCategoryEntity>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull CoverCategoryEntity entity) {
        // Deletion matches on UUID alone, so only that one parameter is bound.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `cover_category` WHERE `UUID` = ?";
      }
    };
    this.__updateAdapterOfCoverCategoryEntity = new EntityDeletionOrUpdateAdapter<CoverCategoryEntity>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull CoverCategoryEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getLastModifiedAt());
        // Position 6 is the WHERE key, the same UUID as position 1, so the row is found by its
        // current UUID and its UUID stays unchanged.
        if (entity.getUuid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUuid());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement.
        return "UPDATE OR ABORT `cover_category` SET `UUID` = ?,`name` = ?,`icon_path` = ?,`createdAt` = ?,`lastModifiedAt` = ? WHERE `UUID` = ?";
      }
    };
  }

  @Override
  public void insert(@NonNull final CoverCategoryEntity object) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoverCategoryEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(@NonNull final CoverCategoryEntity object) {
    // Same begin, mark-successful, end pattern as insert; the count is returned from inside try,
    // after the success mark and before the commit in finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the update touched; 0 tells the base upsert to insert
      // instead.
      _total += __updateAdapterOfCoverCategoryEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(@NonNull final CoverCategoryEntity entity) {
    // The update and insert inside super.upsert open nested transactions that join this one, so
    // the pair commits or rolls back together.
    __db.beginTransaction();
    try {
      Pair<AtomicInteger, AtomicInteger> _result = super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(@NonNull final CoverCategoryEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Rows deleted, 0 when no row has this UUID.
      _total += __deletionAdapterOfCoverCategoryEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(@NonNull final Collection<? extends CoverCategoryEntity> object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete for each element and sums the affected rows, all in this
      // one transaction.
      _total += __deletionAdapterOfCoverCategoryEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(@NonNull final Collection<? extends CoverCategoryEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfCoverCategoryEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(@NonNull final Collection<? extends CoverCategoryEntity> entities) {
    // All entities are upserted in one transaction, so a failure on any one undoes the whole
    // batch.
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CoverCategoryEntity> getUsedEntities() {
    // The * of the declared query is spelled out as columns so the fixed indices below match this
    // select order.
    final String _sql = "SELECT `cover_category`.`UUID` AS `UUID`, `cover_category`.`name` AS `name`, `cover_category`.`icon_path` AS `icon_path`, `cover_category`.`createdAt` AS `createdAt`, `cover_category`.`lastModifiedAt` AS `lastModifiedAt` FROM cover_category WHERE UUID IN (SELECT document_cover.categoryUUID FROM document_cover JOIN sdoc ON document_cover.documentUUID = sdoc.UUID WHERE document_cover.categoryUUID != 'NONE:///' AND document_cover.isEnabled = 1 AND sdoc.isDeleted = 0 AND (sdoc.isLock=0 OR sdoc.isLock=-1))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfPath = 2;
      final int _cursorIndexOfCreatedAt = 3;
      final int _cursorIndexOfLastModifiedAt = 4;
      // Sized to the row count so the list does not grow while filling.
      final List<CoverCategoryEntity> _result = new ArrayList<CoverCategoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CoverCategoryEntity _item;
        _item = new CoverCategoryEntity();
        final String _tmpUuid;
        // String columns keep NULL as null; the long columns below are read directly.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the statement returned
      // to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPredefinedUuids() {
    final String _sql = "SELECT UUID FROM cover_category WHERE UUID LIKE '%:///'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL UUID is kept as a null entry rather than skipped.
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
   * Empty because every mapped column is a String or long and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
