/*
 * Implements NotesAutoTagDAO on a Room database for auto_tag_list. Entity writes go through three
 * adapters keyed on the numeric _id, and each runs inside its own transaction. The two fixed
 * deletes reuse Room shared statements: each is acquired, bound, executed in a transaction and
 * released, in that order. deleteByUuids instead compiles a fresh statement per call, because its
 * placeholder count follows the input size. The chunked deleteByUuid(Collection) and the upserts
 * only wrap the inherited logic in a transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;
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
public final class NotesAutoTagDAO_Impl extends NotesAutoTagDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotesAutoTagEntity> __insertionAdapterOfNotesAutoTagEntity;

  private final EntityDeletionOrUpdateAdapter<NotesAutoTagEntity> __deletionAdapterOfNotesAutoTagEntity;

  private final EntityDeletionOrUpdateAdapter<NotesAutoTagEntity> __updateAdapterOfNotesAutoTagEntity;

  // Shared statements are compiled once and handed out by acquire(); release() makes them
  // available to the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

  public NotesAutoTagDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesAutoTagEntity = new EntityInsertionAdapter<NotesAutoTagEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE skips a row that breaks a table constraint without raising an error.
        return "INSERT OR IGNORE INTO `auto_tag_list` (`_id`,`normalizeName`,`docUUID`,`displayName`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesAutoTagEntity entity) {
        // getId() is a Long; a null id is bound as SQL NULL, and a non-null one is unboxed for
        // bindLong.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNormalizeName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNormalizeName());
        }
        if (entity.getDocUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDocUuid());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDisplayName());
        }
      }
    };
    this.__deletionAdapterOfNotesAutoTagEntity = new EntityDeletionOrUpdateAdapter<NotesAutoTagEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched by _id alone; the tag names and docUUID of the passed entity play no
        // part.
        return "DELETE FROM `auto_tag_list` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesAutoTagEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfNotesAutoTagEntity = new EntityDeletionOrUpdateAdapter<NotesAutoTagEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a conflict throw, which rolls back the transaction of the whole update()
        // call.
        return "UPDATE OR ABORT `auto_tag_list` SET `_id` = ?,`normalizeName` = ?,`docUUID` = ?,`displayName` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesAutoTagEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNormalizeName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNormalizeName());
        }
        if (entity.getDocUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDocUuid());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDisplayName());
        }
        // Placeholder 5 repeats the id as the WHERE key, so an update cannot move a row to another
        // _id; with a null id it matches no row.
        if (entity.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM auto_tag_list WHERE docUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM auto_tag_list WHERE docUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotesAutoTagEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotesAutoTagEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final NotesAutoTagEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; an entity with a null id gives 0, since _id = NULL is
      // never true.
      _total += __deletionAdapterOfNotesAutoTagEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends NotesAutoTagEntity> object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Counts from each entity are summed, and a throw rolls back the deletes already made.
      _total += __deletionAdapterOfNotesAutoTagEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotesAutoTagEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // 0 means no row had this _id; nothing is inserted in that case.
      _total += __updateAdapterOfNotesAutoTagEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends NotesAutoTagEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNotesAutoTagEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final NotesAutoTagEntity entity) {
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      // The inherited upsert runs inside this transaction, so its pair of counters is returned
      // only after the transaction is marked successful; if it throws, its writes roll back.
      _result = NotesAutoTagDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends NotesAutoTagEntity> entities) {
    __db.beginTransaction();
    try {
      NotesAutoTagDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final Collection<String> docUuidList) {
    __db.beginTransaction();
    try {
      // This is where the @Transaction on the abstract method takes effect: every chunk's
      // deleteByUuids call runs inside this one transaction.
      NotesAutoTagDAO_Impl.super.deleteByUuid(docUuidList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final String docUuid) {
    __db.assertNotSuspendingTransaction();
    // The statement is reused across calls, so the argument is bound anew each time, after
    // acquire() and before execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    // The outer finally releases the statement even when the delete throws; the inner one ends the
    // transaction first.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  @Override
  public void deleteDummy() {
    // Follows the same acquire, execute and release sequence as deleteByUuid(String), with no
    // argument to bind.
    __db.assertNotSuspendingTransaction();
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
  public void deleteByUuids(final Collection<String> docUuids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM auto_tag_list WHERE docUUID IN (");
    // A null collection still gets one placeholder, bound to NULL below, so the SQL stays valid
    // and docUUID IN (NULL) deletes nothing. Three UUIDs give "IN (?,?,?)".
    final int _inputSize = docUuids == null ? 1 : docUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call rather than shared, since the SQL text changes with the number of UUIDs.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (docUuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Placeholders are filled in iteration order starting at 1; a null item binds NULL, which IN
      // never matches.
      for (String _item : docUuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Binding is finished before the transaction opens, so only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column maps to a String or Long without a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
