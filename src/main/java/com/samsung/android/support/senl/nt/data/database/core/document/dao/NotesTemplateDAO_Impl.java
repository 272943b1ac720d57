/*
 * Reads and writes rows of the document_template table through Room, mapping each row to a
 * NotesTemplateEntity. The constructor builds four helpers on the one RoomDatabase held in __db:
 * an insert adapter, delete and update adapters that match rows by _id, and a reusable statement
 * that deletes by _data. Each write method opens a transaction, runs its helper or the superclass
 * logic, marks the transaction successful and ends it in a finally block, so an exception rolls
 * the change back. getAll reads every row into a list at once. getAll_LiveData returns a LiveData
 * that re-runs a filtered and ordered query whenever document_template is invalidated.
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
import androidx.sqlite.db.SupportSQLiteStatement;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;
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
public final class NotesTemplateDAO_Impl extends NotesTemplateDAO {
  // Every adapter, statement and query in this class runs against this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotesTemplateEntity> __insertionAdapterOfNotesTemplateEntity;

  private final EntityDeletionOrUpdateAdapter<NotesTemplateEntity> __deletionAdapterOfNotesTemplateEntity;

  private final EntityDeletionOrUpdateAdapter<NotesTemplateEntity> __updateAdapterOfNotesTemplateEntity;

  // A compiled statement that is reused; each acquire must be matched by a release so it can be
  // handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  public NotesTemplateDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE makes SQLite skip, without raising an error, a row that breaks a uniqueness
    // constraint, so the existing row is kept unchanged.
    this.__insertionAdapterOfNotesTemplateEntity = new EntityInsertionAdapter<NotesTemplateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `document_template` (`_id`,`UUID`,`_data`,`_size`,`_display_name`,`title`,`createdAt`,`lastModifiedAt`,`mime_type`,`width`,`height`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesTemplateEntity entity) {
        // A null id binds SQL NULL instead of throwing. Placeholders 1 to 12 follow the column
        // order in the query above.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getData());
        }
        // Size, both timestamps, width, height and type are primitive getters, so they are bound
        // as numbers and never as NULL.
        statement.bindLong(4, entity.getSize());
        if (entity.getDisplayName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDisplayName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTitle());
        }
        statement.bindLong(7, entity.getCreatedAt());
        statement.bindLong(8, entity.getLastModifiedAt());
        if (entity.getMimeType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMimeType());
        }
        statement.bindLong(10, entity.getWidth());
        statement.bindLong(11, entity.getHeight());
        statement.bindLong(12, entity.getType());
      }
    };
    // Rows are matched on _id alone. An entity with a null id binds NULL, and `_id = NULL` matches
    // no row, so handle returns 0 for it.
    this.__deletionAdapterOfNotesTemplateEntity = new EntityDeletionOrUpdateAdapter<NotesTemplateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `document_template` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesTemplateEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // UPDATE OR ABORT rewrites all twelve columns of the row whose _id equals the entity's id. If
    // a constraint is violated, the statement is aborted and an exception reaches the caller.
    this.__updateAdapterOfNotesTemplateEntity = new EntityDeletionOrUpdateAdapter<NotesTemplateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `document_template` SET `_id` = ?,`UUID` = ?,`_data` = ?,`_size` = ?,`_display_name` = ?,`title` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`type` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesTemplateEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getData());
        }
        statement.bindLong(4, entity.getSize());
        if (entity.getDisplayName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDisplayName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTitle());
        }
        statement.bindLong(7, entity.getCreatedAt());
        statement.bindLong(8, entity.getLastModifiedAt());
        if (entity.getMimeType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMimeType());
        }
        statement.bindLong(10, entity.getWidth());
        statement.bindLong(11, entity.getHeight());
        statement.bindLong(12, entity.getType());
        // Placeholder 13 repeats the id for the WHERE clause, so this adapter can change every
        // column except which row it targets. A null id updates nothing.
        if (entity.getId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getId());
        }
      }
    };
    // The path must equal the stored _data value exactly; the query does no pattern matching.
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM document_template WHERE _data=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotesTemplateEntity object) {
    // Throws if called inside a suspending transaction. The insert then runs in its own
    // transaction, so a failed insert leaves nothing behind.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotesTemplateEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final NotesTemplateEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the delete affected, so the result is 0 when no row has
      // the entity's id.
      _total += __deletionAdapterOfNotesTemplateEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends NotesTemplateEntity> object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the affected rows over the whole collection. All the deletes share
      // one transaction, so they commit together or not at all.
      _total += __deletionAdapterOfNotesTemplateEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotesTemplateEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 only when a row with the entity's id existed. A missing row gives 0 and does not
      // insert one.
      _total += __updateAdapterOfNotesTemplateEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends NotesTemplateEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Updates the entities one after another and sums the affected rows. They share one
      // transaction, so a single abort rolls back the whole batch.
      _total += __updateAdapterOfNotesTemplateEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final NotesTemplateEntity entity) {
    // The superclass supplies the upsert logic and the returned pair. The surrounding transaction
    // makes all of its reads and writes commit as one unit.
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      _result = NotesTemplateDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends NotesTemplateEntity> entities) {
    __db.beginTransaction();
    try {
      // Every entity in the collection is upserted inside a single transaction, so a failure
      // partway through leaves no entity changed.
      NotesTemplateDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPath(final Collection<String> paths) {
    __db.beginTransaction();
    try {
      // The superclass's handling of the whole path collection runs in one transaction and commits
      // as a unit.
      NotesTemplateDAO_Impl.super.deleteByPath(paths);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPath(final String path) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding. The outer finally releases it even if the delete
    // throws, so the shared statement is never left checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
    int _argIndex = 1;
    // A null path binds NULL, and `_data = NULL` matches nothing, so no row is deleted.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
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
      __preparedStmtOfDeleteByPath.release(_stmt);
    }
  }

  @Override
  public List<NotesTemplateEntity> getAll() {
    // The query has no ORDER BY, so callers must not rely on the order of the list.
    final String _sql = "SELECT *  FROM document_template";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list's capacity is set to the row count so it does not grow while filling. An empty
      // table returns an empty list, never null.
      final List<NotesTemplateEntity> _result = new ArrayList<NotesTemplateEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesTemplateEntity _item;
        _item = new NotesTemplateEntity();
        final Long _tmpId;
        // Nullable columns are checked with isNull before reading. Primitive columns such as _size
        // are read directly, so a stored NULL there comes back as 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query object happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotesTemplateEntity>> getAll_LiveData(final boolean isDesc, final int type) {
    // The ORDER BY picks its direction at run time. With isDesc true, both flags bind 1: the first
    // CASE yields lastModifiedAt and the second yields NULL for every row, so rows sort newest
    // first. With isDesc false, the first key is NULL for every row and the second sorts by
    // lastModifiedAt ascending.
    final String _sql = "SELECT * FROM document_template WHERE type=? ORDER BY CASE WHEN ?=1 THEN lastModifiedAt END DESC, CASE WHEN ?=0 THEN lastModifiedAt END ASC";
    // There are three arguments because the same flag is bound twice, once for each CASE, after
    // the type filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    final int _tmp = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Watches only document_template and runs outside a transaction (false). The Callable re-runs
    // on each invalidation of that table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"document_template"}, false, new Callable<List<NotesTemplateEntity>>() {
      @Override
      @Nullable
      public List<NotesTemplateEntity> call() throws Exception {
        // The same bound statement is reused on every re-run, so it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<NotesTemplateEntity> _result = new ArrayList<NotesTemplateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotesTemplateEntity _item;
            _item = new NotesTemplateEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            _item.setData(_tmpData);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
            _item.setLastModifiedAt(_tmpLastModifiedAt);
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing the statement is left to finalization of the Callable, because every refresh of
      // the LiveData needs the bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every column maps to a String, an int, a long or a
  // Long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
