/*
 * Reads and writes rows of the page_search_info table through a Room RoomDatabase, one row per
 * page, keyed by _id and looked up by sdocUUID and pageUuid. The constructor builds three reusable
 * statements: an insert adapter, a delete-by-id adapter and an update adapter, plus a shared
 * statement that removes rows for documents that are gone. Every write method wraps its work in
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception skips the success
 * mark and the work is rolled back. Both upsert methods run the superclass logic inside such a
 * transaction. Read methods bind arguments into a pooled RoomSQLiteQuery, copy each cursor row
 * column by column into a NotesPageSearchInfoEntity, and close the cursor and release the query in
 * a finally block.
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class NotesPageSearchInfoDAO_Impl extends NotesPageSearchInfoDAO {
  /**
   * Shared database that every adapter and statement compiles against; its transactions wrap each
   * write method below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotesPageSearchInfoEntity> __insertionAdapterOfNotesPageSearchInfoEntity;

  private final EntityDeletionOrUpdateAdapter<NotesPageSearchInfoEntity> __deletionAdapterOfNotesPageSearchInfoEntity;

  private final EntityDeletionOrUpdateAdapter<NotesPageSearchInfoEntity> __updateAdapterOfNotesPageSearchInfoEntity;

  /**
   * Holds one compiled orphan-cleanup statement that deleteDummy borrows with acquire and returns
   * with release on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

  public NotesPageSearchInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesPageSearchInfoEntity = new EntityInsertionAdapter<NotesPageSearchInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, so an entity whose id is unset does not
        // pin _id to 0. OR IGNORE means a row that breaks a constraint is skipped without an
        // error, and insert returns nothing to show it.
        return "INSERT OR IGNORE INTO `page_search_info` (`_id`,`sdocUUID`,`pageUuid`,`contentSource`,`searchSource`,`lastContentModifiedAt`,`lastSearchModifiedAt`,`isDirty`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotesPageSearchInfoEntity value) {
        // Parameter indexes follow the column order in createQuery, from _id at 1 to isDirty at 8.
        statement.bindLong(1, value.getId());
        // The UUID strings can be null and are bound as SQL NULL. The other fields are primitives
        // and are bound directly.
        if (value.getDocumentUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDocumentUuid());
        }
        if (value.getPageUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPageUuid());
        }
        statement.bindLong(4, value.getContentSource());
        statement.bindLong(5, value.getSearchSource());
        statement.bindLong(6, value.getLastContentModifiedAt());
        statement.bindLong(7, value.getLastSearchModifiedAt());
        statement.bindLong(8, value.getIsDirty());
      }
    };
    this.__deletionAdapterOfNotesPageSearchInfoEntity = new EntityDeletionOrUpdateAdapter<NotesPageSearchInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id alone, so only the entity's id matters when deleting.
        return "DELETE FROM `page_search_info` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotesPageSearchInfoEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotesPageSearchInfoEntity = new EntityDeletionOrUpdateAdapter<NotesPageSearchInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. The exception leaves the enclosing method
        // before setTransactionSuccessful, so the whole transaction rolls back.
        return "UPDATE OR ABORT `page_search_info` SET `_id` = ?,`sdocUUID` = ?,`pageUuid` = ?,`contentSource` = ?,`searchSource` = ?,`lastContentModifiedAt` = ?,`lastSearchModifiedAt` = ?,`isDirty` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotesPageSearchInfoEntity value) {
        statement.bindLong(1, value.getId());
        if (value.getDocumentUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDocumentUuid());
        }
        if (value.getPageUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPageUuid());
        }
        statement.bindLong(4, value.getContentSource());
        statement.bindLong(5, value.getSearchSource());
        statement.bindLong(6, value.getLastContentModifiedAt());
        statement.bindLong(7, value.getLastSearchModifiedAt());
        statement.bindLong(8, value.getIsDirty());
        // Parameter 9 is the WHERE key, so the row is located by the entity's current id.
        // Parameter 1 writes that same id back into _id.
        statement.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows whose sdocUUID is not among the sdoc rows with isDeleted != 1. That covers
        // documents that are missing and documents flagged as deleted.
        final String _query = "DELETE FROM page_search_info WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotesPageSearchInfoEntity entity) {
    // Room check that throws if this thread is inside a suspending transaction. Blocking writes
    // are not allowed there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotesPageSearchInfoEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final NotesPageSearchInfoEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected: 1 when a row with the entity's _id exists, 0
      // when it does not.
      _total += __deletionAdapterOfNotesPageSearchInfoEntity.handle(entity);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block. endTransaction then commits, because
      // the success mark was already set.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotesPageSearchInfoEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNotesPageSearchInfoEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final NotesPageSearchInfoEntity entity) {
    // The superclass upsert decides between writing paths and builds the returned pair of
    // counters. Whatever it runs commits or rolls back as one unit here.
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
  public int delete(final Collection<? extends NotesPageSearchInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity and sums the affected rows. For example,
      // three entities of which two exist give 2, and an empty collection gives 0.
      _total += __deletionAdapterOfNotesPageSearchInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends NotesPageSearchInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The updates are summed the same way. One failing row aborts and rolls back the whole
      // batch.
      _total += __updateAdapterOfNotesPageSearchInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends NotesPageSearchInfoEntity> entities) {
    __db.beginTransaction();
    try {
      // The whole collection commits or rolls back together, because the superclass work runs in
      // this single transaction.
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final List<String> documentUuids) {
    __db.assertNotSuspendingTransaction();
    // Builds the IN list with one placeholder per UUID, so three UUIDs give "IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM page_search_info WHERE sdocUUID IN (");
    final int _inputSize = documentUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call, because the number of placeholders depends on the list size. It
    // is compiled before the transaction starts.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : documentUuids) {
      // Values are bound from index 1 in list order. A null element binds NULL, and sdocUUID IN
      // (NULL) never matches, so a null deletes nothing.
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

  @Override
  public void deleteDummy() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It is released only after endTransaction, so it is
    // not reused while still running.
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

  @Override
  public List<NotesPageSearchInfoEntity> getEntities(final String documentUuid) {
    final String _sql = "SELECT * FROM page_search_info WHERE sdocUUID=?";
    // Takes a query object from Room's pool, sized for one argument. The finally block returns it
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // sdocUUID=NULL is never true in SQL, so a null documentUuid yields an empty list rather than
    // rows with a NULL sdocUUID.
    if (documentUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentUuid);
    }
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first. null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, not per row. A missing column
      // throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
      final int _cursorIndexOfPageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUuid");
      final int _cursorIndexOfContentSource = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSource");
      final int _cursorIndexOfSearchSource = CursorUtil.getColumnIndexOrThrow(_cursor, "searchSource");
      final int _cursorIndexOfLastContentModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContentModifiedAt");
      final int _cursorIndexOfLastSearchModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSearchModifiedAt");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      // The list capacity is set from the row count, so filling it does not trigger a resize.
      final List<NotesPageSearchInfoEntity> _result = new ArrayList<NotesPageSearchInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesPageSearchInfoEntity _item;
        _item = new NotesPageSearchInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocumentUuid;
        // The string columns are checked for NULL so the entity gets a Java null instead of a
        // string read from a NULL cell.
        if (_cursor.isNull(_cursorIndexOfDocumentUuid)) {
          _tmpDocumentUuid = null;
        } else {
          _tmpDocumentUuid = _cursor.getString(_cursorIndexOfDocumentUuid);
        }
        _item.setDocumentUuid(_tmpDocumentUuid);
        final String _tmpPageUuid;
        if (_cursor.isNull(_cursorIndexOfPageUuid)) {
          _tmpPageUuid = null;
        } else {
          _tmpPageUuid = _cursor.getString(_cursorIndexOfPageUuid);
        }
        _item.setPageUuid(_tmpPageUuid);
        final int _tmpContentSource;
        _tmpContentSource = _cursor.getInt(_cursorIndexOfContentSource);
        _item.setContentSource(_tmpContentSource);
        final int _tmpSearchSource;
        _tmpSearchSource = _cursor.getInt(_cursorIndexOfSearchSource);
        _item.setSearchSource(_tmpSearchSource);
        final long _tmpLastContentModifiedAt;
        _tmpLastContentModifiedAt = _cursor.getLong(_cursorIndexOfLastContentModifiedAt);
        _item.setLastContentModifiedAt(_tmpLastContentModifiedAt);
        final long _tmpLastSearchModifiedAt;
        _tmpLastSearchModifiedAt = _cursor.getLong(_cursorIndexOfLastSearchModifiedAt);
        _item.setLastSearchModifiedAt(_tmpLastSearchModifiedAt);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotesPageSearchInfoEntity getEntity(final String documentUuid, final String pageUuid) {
    // Both conditions must match. A null for either argument makes its comparison fail, and the
    // method returns null.
    final String _sql = "SELECT * FROM page_search_info WHERE sdocUUID=? AND pageUuid=?";
    // Pooled query sized for two bound arguments, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (documentUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentUuid);
    }
    _argIndex = 2;
    if (pageUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocUUID");
      final int _cursorIndexOfPageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUuid");
      final int _cursorIndexOfContentSource = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSource");
      final int _cursorIndexOfSearchSource = CursorUtil.getColumnIndexOrThrow(_cursor, "searchSource");
      final int _cursorIndexOfLastContentModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContentModifiedAt");
      final int _cursorIndexOfLastSearchModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSearchModifiedAt");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final NotesPageSearchInfoEntity _result;
      // Only the first row is mapped. If several rows share both UUIDs, SQLite's row order decides
      // which one is returned. No rows gives null.
      if (_cursor.moveToFirst()) {
        _result = new NotesPageSearchInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfDocumentUuid)) {
          _tmpDocumentUuid = null;
        } else {
          _tmpDocumentUuid = _cursor.getString(_cursorIndexOfDocumentUuid);
        }
        _result.setDocumentUuid(_tmpDocumentUuid);
        final String _tmpPageUuid;
        if (_cursor.isNull(_cursorIndexOfPageUuid)) {
          _tmpPageUuid = null;
        } else {
          _tmpPageUuid = _cursor.getString(_cursorIndexOfPageUuid);
        }
        _result.setPageUuid(_tmpPageUuid);
        final int _tmpContentSource;
        _tmpContentSource = _cursor.getInt(_cursorIndexOfContentSource);
        _result.setContentSource(_tmpContentSource);
        final int _tmpSearchSource;
        _tmpSearchSource = _cursor.getInt(_cursorIndexOfSearchSource);
        _result.setSearchSource(_tmpSearchSource);
        final long _tmpLastContentModifiedAt;
        _tmpLastContentModifiedAt = _cursor.getLong(_cursorIndexOfLastContentModifiedAt);
        _result.setLastContentModifiedAt(_tmpLastContentModifiedAt);
        final long _tmpLastSearchModifiedAt;
        _tmpLastSearchModifiedAt = _cursor.getLong(_cursorIndexOfLastSearchModifiedAt);
        _result.setLastSearchModifiedAt(_tmpLastSearchModifiedAt);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.setIsDirty(_tmpIsDirty);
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
   * Every column maps straight to a String, int or long, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
