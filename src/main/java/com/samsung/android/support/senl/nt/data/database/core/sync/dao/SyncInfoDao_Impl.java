/*
 * Stores and reads per-note sync bookkeeping in the `sync_info` table, where each row is addressed
 * by its `_id` key or, for most methods, by its `clientId` string. Whole-entity writes go through
 * Room's insertion, deletion and update adapters built once in the constructor. Single-column
 * writes reuse pooled prepared statements, and every write runs inside its own transaction on
 * `__db`. Reads acquire a pooled `RoomSQLiteQuery`, bind the arguments, map cursor columns onto
 * `SyncInfoEntity` or a scalar, then close the cursor and release the query. Three statements also
 * read or write the separate `sdoc` table, joining its `UUID` to `sync_info.clientId`.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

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
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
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

/**
 * Implements the abstract SyncInfoDao. The two upsert methods are the only ones that call back
 * into the superclass; every other method runs its own SQL against __db.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncInfoDao_Impl extends SyncInfoDao {
  // The single database every adapter, prepared statement and query in this class is bound to.
  // Transactions opened here nest inside any transaction the caller already holds on the same
  // database.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR IGNORE, so a row that breaks a key or unique constraint
  // is skipped rather than raising an error.
  private final EntityInsertionAdapter<SyncInfoEntity> __insertionAdapterOfSyncInfoEntity;

  // Deletes whole entities, matched only by their `_id`. No other column of the passed entity is
  // read.
  private final EntityDeletionOrUpdateAdapter<SyncInfoEntity> __deletionAdapterOfSyncInfoEntity;

  // Rewrites every column of the row whose `_id` equals the entity's id, using UPDATE OR ABORT.
  private final EntityDeletionOrUpdateAdapter<SyncInfoEntity> __updateAdapterOfSyncInfoEntity;

  // Each SharedSQLiteStatement below wraps one fixed SQL string. acquire hands out a reusable
  // compiled statement and release returns it, so every method that acquires one must release it
  // in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCommitId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckPoint;

  private final SharedSQLiteStatement __preparedStmtOfUpdateResourceId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateServerId;

  private final SharedSQLiteStatement __preparedStmtOfTrashDeletedNoteInServer;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConflict;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConflictStrategy;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDirtyByIsSyncFailed;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsSyncFailed;

  private final SharedSQLiteStatement __preparedStmtOfResetAllIsSyncFailed;

  private final SharedSQLiteStatement __preparedStmtOfSetExtraInfoDirtyInternal;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds all adapters and prepared statements up front against the same database. Each one only
  // supplies its SQL text and binding logic, and nothing is executed here.
  public SyncInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncInfoEntity = new EntityInsertionAdapter<SyncInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The fifteen placeholders follow the column list order, and bind below must fill
        // positions 1 to 15 in exactly that order. Because of OR IGNORE a conflicting insert
        // writes nothing and throws nothing.
        return "INSERT OR IGNORE INTO `sync_info` (`_id`,`clientId`,`serverId`,`coeditResourceId`,`coeditCheckPoint`,`clientModifiedTime`,`isDirtyFolder`,`clientModifiedTimeFolder`,`lastModifiedTimeFolder`,`isSyncFailed`,`isExtraInfoDirty`,`commitId`,`deviceName`,`conflict`,`conflictStrategy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SyncInfoEntity entity) {
        // Nullable object fields are bound as SQL NULL explicitly, because bindString and bindLong
        // do not accept a Java null.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNoteClientId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNoteClientId());
        }
        if (entity.getNoteServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNoteServerId());
        }
        if (entity.getCoeditResourceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCoeditResourceId());
        }
        // Primitive fields have no null case, so they are always bound as integers, and an unset
        // field is written as 0.
        statement.bindLong(5, entity.getCoeditCheckPoint());
        statement.bindLong(6, entity.getClientModifiedTime());
        statement.bindLong(7, entity.getIsDirtyFolder());
        statement.bindLong(8, entity.getClientModifiedTimeFolder());
        statement.bindLong(9, entity.getLastModifiedTimeFolder());
        statement.bindLong(10, entity.getIsSyncFailed());
        statement.bindLong(11, entity.getIsExtraInfoDirty());
        if (entity.getCommitId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCommitId());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDeviceName());
        }
        statement.bindLong(14, entity.getConflict());
        statement.bindLong(15, entity.getConflictStrategy());
      }
    };
    this.__deletionAdapterOfSyncInfoEntity = new EntityDeletionOrUpdateAdapter<SyncInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A null id binds NULL, and `_id = NULL` is never true in SQL, so deleting an entity that
        // has no id removes nothing and reports 0.
        return "DELETE FROM `sync_info` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SyncInfoEntity entity) {
        // Position 1 is the only placeholder in the delete statement.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfSyncInfoEntity = new EntityDeletionOrUpdateAdapter<SyncInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sixteen placeholders: positions 1 to 15 set every column, including `_id` itself, and
        // position 16 selects the row. OR ABORT aborts this statement and throws on a constraint
        // violation.
        return "UPDATE OR ABORT `sync_info` SET `_id` = ?,`clientId` = ?,`serverId` = ?,`coeditResourceId` = ?,`coeditCheckPoint` = ?,`clientModifiedTime` = ?,`isDirtyFolder` = ?,`clientModifiedTimeFolder` = ?,`lastModifiedTimeFolder` = ?,`isSyncFailed` = ?,`isExtraInfoDirty` = ?,`commitId` = ?,`deviceName` = ?,`conflict` = ?,`conflictStrategy` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SyncInfoEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNoteClientId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNoteClientId());
        }
        if (entity.getNoteServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNoteServerId());
        }
        if (entity.getCoeditResourceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCoeditResourceId());
        }
        statement.bindLong(5, entity.getCoeditCheckPoint());
        statement.bindLong(6, entity.getClientModifiedTime());
        statement.bindLong(7, entity.getIsDirtyFolder());
        statement.bindLong(8, entity.getClientModifiedTimeFolder());
        statement.bindLong(9, entity.getLastModifiedTimeFolder());
        statement.bindLong(10, entity.getIsSyncFailed());
        statement.bindLong(11, entity.getIsExtraInfoDirty());
        if (entity.getCommitId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCommitId());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDeviceName());
        }
        statement.bindLong(14, entity.getConflict());
        statement.bindLong(15, entity.getConflictStrategy());
        // Position 16 binds the same id again for the WHERE clause, so the row is matched by its
        // current id. A null id matches no row and the update count is 0.
        if (entity.getId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateCommitId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The SQL places commitId before clientId, so the method binds its second argument first.
        // This holds for every clientId-keyed update below.
        final String _query = "UPDATE OR ABORT sync_info SET commitId=? WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckPoint = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sync_info SET coeditCheckPoint=? WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateResourceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sync_info SET coeditResourceId=? WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sync_info SET serverId=? WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfTrashDeletedNoteInServer = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears the server-side identity with empty strings rather than NULL, and resets both
        // conflict columns to 0. Afterwards getServerId and getCommitId return "" for this note,
        // not null.
        final String _query = "UPDATE OR ABORT sync_info SET serverId='' , commitId='' , `conflict`=0 , conflictStrategy=0 WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConflict = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes three columns in one statement, so the conflict flag, device name and strategy
        // always change together.
        final String _query = "UPDATE OR ABORT sync_info SET `conflict`=? , deviceName=? , conflictStrategy=? WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConflictStrategy = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sync_info SET conflictStrategy=? WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsDirtyByIsSyncFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes the `sdoc` table, not `sync_info`. The subquery picks clientIds by their
        // isSyncFailed value and marks the matching sdoc rows by UUID.
        final String _query = "UPDATE sdoc SET isDirty=?  WHERE UUID IN (SELECT clientId FROM sync_info WHERE isSyncFailed=?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsSyncFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sync_info SET isSyncFailed=?  WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAllIsSyncFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so the bound value is written to isSyncFailed on every row of the
        // table.
        final String _query = "UPDATE sync_info SET isSyncFailed=? ";
        return _query;
      }
    };
    this.__preparedStmtOfSetExtraInfoDirtyInternal = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sync_info SET isExtraInfoDirty=?  WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose clientId matches. A NULL argument matches no row.
        final String _query = "DELETE FROM sync_info WHERE clientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties the whole table in one statement, inside the caller's own transaction when one
        // is open.
        final String _query = "DELETE FROM sync_info";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SyncInfoEntity object) {
    // Stops a blocking write from running inside a suspending (coroutine) Room transaction, where
    // it could block or deadlock. Every direct read and write here begins with this check, except
    // upsert and rawQuery.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when the insert does not throw. If it throws,
    // endTransaction in the finally block rolls the work back.
    __db.beginTransaction();
    try {
      // The void signature drops the new row id, so callers cannot tell an inserted row from one
      // that OR IGNORE skipped.
      __insertionAdapterOfSyncInfoEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SyncInfoEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the delete affected, either 0 or 1. The return inside
      // try still runs the finally block, so the transaction ends after it is marked successful.
      _total += __deletionAdapterOfSyncInfoEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends SyncInfoEntity> object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // All entities are deleted in one transaction and their counts are summed. For example,
      // three entities of which one has a null id give 2, and a failure part way through rolls
      // back the whole batch.
      _total += __deletionAdapterOfSyncInfoEntity.handleMultiple(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SyncInfoEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when a row with the entity's id existed and 0 otherwise. A constraint failure
      // throws out of the ABORT statement and rolls the transaction back.
      _total += __updateAdapterOfSyncInfoEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends SyncInfoEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Updates the batch row by row inside one transaction, and the result is the total number of
      // rows changed across it.
      _total += __updateAdapterOfSyncInfoEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final SyncInfoEntity entity) {
    // Runs the superclass upsert logic inside one transaction, so its separate reads and writes
    // commit or roll back together. The returned pair comes unchanged from the superclass.
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      _result = SyncInfoDao_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends SyncInfoEntity> entities) {
    __db.beginTransaction();
    try {
      // The collection form wraps the whole superclass batch in a single transaction, so it all
      // commits together or not at all.
      SyncInfoDao_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCommitId(final String clientId, final String commitId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement, so it must not be used concurrently in a way that
    // leaves it unreleased. It goes back to the pool in the outer finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCommitId.acquire();
    int _argIndex = 1;
    // A null commitId is stored as SQL NULL, which getCommitId later reads back as null.
    if (commitId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commitId);
    }
    _argIndex = 2;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
    }
    // The inner try ends the transaction and the outer try releases the statement, so the
    // statement returns to the pool even when the transaction code throws.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outcome of executeUpdateDelete is discarded, so a clientId with no row completes
      // silently with nothing written.
      __preparedStmtOfUpdateCommitId.release(_stmt);
    }
  }

  @Override
  public void updateCheckPoint(final String clientId, final long checkPoint) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckPoint.acquire();
    int _argIndex = 1;
    // The checkpoint is a plain long, so it binds without a null branch, and only clientId needs
    // the null check.
    _stmt.bindLong(_argIndex, checkPoint);
    _argIndex = 2;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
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
      __preparedStmtOfUpdateCheckPoint.release(_stmt);
    }
  }

  @Override
  public void updateResourceId(final String clientId, final String resourceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResourceId.acquire();
    int _argIndex = 1;
    // Same two-slot layout as updateCommitId: resource id at position 1, clientId at position 2.
    if (resourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resourceId);
    }
    _argIndex = 2;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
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
      __preparedStmtOfUpdateResourceId.release(_stmt);
    }
  }

  @Override
  public void updateServerId(final String clientId, final String serverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerId.acquire();
    int _argIndex = 1;
    // A null serverId writes NULL. That differs from trashDeletedNoteInServer, which writes an
    // empty string.
    if (serverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverId);
    }
    _argIndex = 2;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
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
      __preparedStmtOfUpdateServerId.release(_stmt);
    }
  }

  @Override
  public void trashDeletedNoteInServer(final String clientId) {
    __db.assertNotSuspendingTransaction();
    // Only one placeholder, the clientId. The cleared values are fixed in the SQL itself.
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrashDeletedNoteInServer.acquire();
    int _argIndex = 1;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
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
      __preparedStmtOfTrashDeletedNoteInServer.release(_stmt);
    }
  }

  @Override
  public void updateConflict(final String clientId, final int isConflicted, final String deviceName,
      final int conflictStrategy) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConflict.acquire();
    int _argIndex = 1;
    // Positions follow the SQL order, not the argument order. For example, updateConflict("a", 1,
    // "dev", 2) binds 1, "dev", 2, "a" in positions 1 to 4.
    _stmt.bindLong(_argIndex, isConflicted);
    _argIndex = 2;
    if (deviceName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceName);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, conflictStrategy);
    _argIndex = 4;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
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
      __preparedStmtOfUpdateConflict.release(_stmt);
    }
  }

  @Override
  public void updateConflictStrategy(final String clientId, final int conflictStrategy) {
    __db.assertNotSuspendingTransaction();
    // Changes only the strategy column and leaves the conflict flag as it is, unlike
    // updateConflict.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConflictStrategy.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, conflictStrategy);
    _argIndex = 2;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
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
      __preparedStmtOfUpdateConflictStrategy.release(_stmt);
    }
  }

  @Override
  public void updateIsDirtyByIsSyncFailed(final int isDirtyFlag, final int isSyncFailedFlag) {
    __db.assertNotSuspendingTransaction();
    // Both flags are plain ints. For example, (1, 1) sets isDirty to 1 on every sdoc row whose
    // UUID appears as a clientId with isSyncFailed equal to 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDirtyByIsSyncFailed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDirtyFlag);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isSyncFailedFlag);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIsDirtyByIsSyncFailed.release(_stmt);
    }
  }

  @Override
  public void updateIsSyncFailed(final String docUuid, final int isSyncFailed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsSyncFailed.acquire();
    int _argIndex = 1;
    // docUuid is matched against clientId, so it uses the same identifier as the other
    // clientId-keyed methods.
    _stmt.bindLong(_argIndex, isSyncFailed);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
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
      __preparedStmtOfUpdateIsSyncFailed.release(_stmt);
    }
  }

  @Override
  public void resetAllIsSyncFailed(final int value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllIsSyncFailed.acquire();
    int _argIndex = 1;
    // The single bound value is applied to every row. Calling resetAllIsSyncFailed(0), for
    // example, clears the flag across the whole table.
    _stmt.bindLong(_argIndex, value);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetAllIsSyncFailed.release(_stmt);
    }
  }

  @Override
  public int setExtraInfoDirtyInternal(final String docUuid, final int dirty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetExtraInfoDirtyInternal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dirty);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        // Unlike the void updates, this returns the number of rows changed, so 0 tells the caller
        // no sync_info row exists for docUuid.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetExtraInfoDirtyInternal.release(_stmt);
    }
  }

  @Override
  public int deleteByUuid(final String clientId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    if (clientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientId);
    }
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed. It is 0 when no row matches, and more than 1 only if
        // several rows share the clientId.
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
    // No arguments are bound. The statement is still acquired and released like the others so the
    // compiled SQL is reused.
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
  public SyncInfoEntity getEntity(final String clientId) {
    // Selects every column, so getColumnIndexOrThrow below fails loudly if the table ever lacks
    // one of the fifteen mapped columns.
    final String _sql = "SELECT * FROM sync_info WHERE clientId=?";
    // The second argument is the number of placeholders. The query object comes from a shared pool
    // and is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction that this method starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read, so the mapping does
      // not depend on the column order of `SELECT *`.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNoteClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfNoteServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCoeditResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "coeditResourceId");
      final int _cursorIndexOfCoeditCheckPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "coeditCheckPoint");
      final int _cursorIndexOfClientModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clientModifiedTime");
      final int _cursorIndexOfIsDirtyFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirtyFolder");
      final int _cursorIndexOfClientModifiedTimeFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "clientModifiedTimeFolder");
      final int _cursorIndexOfLastModifiedTimeFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTimeFolder");
      final int _cursorIndexOfIsSyncFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncFailed");
      final int _cursorIndexOfIsExtraInfoDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtraInfoDirty");
      final int _cursorIndexOfCommitId = CursorUtil.getColumnIndexOrThrow(_cursor, "commitId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfConflict = CursorUtil.getColumnIndexOrThrow(_cursor, "conflict");
      final int _cursorIndexOfConflictStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictStrategy");
      final SyncInfoEntity _result;
      // Only the first matching row is mapped. If several rows share the clientId, the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new SyncInfoEntity();
        final Long _tmpId;
        // `_id` is read as a nullable Long, so a NULL key stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpNoteClientId;
        if (_cursor.isNull(_cursorIndexOfNoteClientId)) {
          _tmpNoteClientId = null;
        } else {
          _tmpNoteClientId = _cursor.getString(_cursorIndexOfNoteClientId);
        }
        _result.setNoteClientId(_tmpNoteClientId);
        final String _tmpNoteServerId;
        if (_cursor.isNull(_cursorIndexOfNoteServerId)) {
          _tmpNoteServerId = null;
        } else {
          _tmpNoteServerId = _cursor.getString(_cursorIndexOfNoteServerId);
        }
        _result.setNoteServerId(_tmpNoteServerId);
        final String _tmpCoeditResourceId;
        if (_cursor.isNull(_cursorIndexOfCoeditResourceId)) {
          _tmpCoeditResourceId = null;
        } else {
          _tmpCoeditResourceId = _cursor.getString(_cursorIndexOfCoeditResourceId);
        }
        _result.setCoeditResourceId(_tmpCoeditResourceId);
        // Primitive columns are read without an isNull check, because their setters take
        // primitives.
        final long _tmpCoeditCheckPoint;
        _tmpCoeditCheckPoint = _cursor.getLong(_cursorIndexOfCoeditCheckPoint);
        _result.setCoeditCheckPoint(_tmpCoeditCheckPoint);
        final long _tmpClientModifiedTime;
        _tmpClientModifiedTime = _cursor.getLong(_cursorIndexOfClientModifiedTime);
        _result.setClientModifiedTime(_tmpClientModifiedTime);
        final int _tmpIsDirtyFolder;
        _tmpIsDirtyFolder = _cursor.getInt(_cursorIndexOfIsDirtyFolder);
        _result.setIsDirtyFolder(_tmpIsDirtyFolder);
        final long _tmpClientModifiedTimeFolder;
        _tmpClientModifiedTimeFolder = _cursor.getLong(_cursorIndexOfClientModifiedTimeFolder);
        _result.setClientModifiedTimeFolder(_tmpClientModifiedTimeFolder);
        final long _tmpLastModifiedTimeFolder;
        _tmpLastModifiedTimeFolder = _cursor.getLong(_cursorIndexOfLastModifiedTimeFolder);
        _result.setLastModifiedTimeFolder(_tmpLastModifiedTimeFolder);
        final int _tmpIsSyncFailed;
        _tmpIsSyncFailed = _cursor.getInt(_cursorIndexOfIsSyncFailed);
        _result.setIsSyncFailed(_tmpIsSyncFailed);
        final int _tmpIsExtraInfoDirty;
        _tmpIsExtraInfoDirty = _cursor.getInt(_cursorIndexOfIsExtraInfoDirty);
        _result.setIsExtraInfoDirty(_tmpIsExtraInfoDirty);
        final String _tmpCommitId;
        if (_cursor.isNull(_cursorIndexOfCommitId)) {
          _tmpCommitId = null;
        } else {
          _tmpCommitId = _cursor.getString(_cursorIndexOfCommitId);
        }
        _result.setCommitId(_tmpCommitId);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final int _tmpConflict;
        _tmpConflict = _cursor.getInt(_cursorIndexOfConflict);
        _result.setConflict(_tmpConflict);
        final int _tmpConflictStrategy;
        _tmpConflictStrategy = _cursor.getInt(_cursorIndexOfConflictStrategy);
        _result.setConflictStrategy(_tmpConflictStrategy);
      } else {
        // No matching row yields null, so callers must null-check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getCommitId(final String clientId) {
    final String _sql = "SELECT commitId FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Returns null both when no row exists and when the stored commitId is NULL, so the two
      // cases cannot be told apart here.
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
  public long getCheckPoint(final String clientId) {
    final String _sql = "SELECT coeditCheckPoint FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // A missing row yields 0L, the same value as a stored checkpoint of 0. Use
        // isExistByClientId to tell them apart.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getResourceId(final String clientId) {
    final String _sql = "SELECT coeditResourceId FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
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
        // As with getCommitId, null means either no row or a NULL resource id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getServerId(final String clientId) {
    final String _sql = "SELECT serverId FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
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
        // Null here means no row or a NULL serverId. After trashDeletedNoteInServer the result is
        // "" instead.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDeviceName(final String clientId) {
    final String _sql = "SELECT deviceName FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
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
        // The device name is written by updateConflict and by the entity adapters, and null is
        // returned when it is absent.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isConflicted(final String clientId) {
    final String _sql = "SELECT `conflict` FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing row reads as 0, the same as a stored flag of 0, and that is also the value
        // trashDeletedNoteInServer stores.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> isConflicted_LiveData(final String clientId) {
    final String _sql = "SELECT `conflict` FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    // The LiveData watches the `sync_info` table through the invalidation tracker and re-runs the
    // callable whenever that table changes while it has active observers. The false argument means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"sync_info"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // The blocking assert is not called here, because the callable runs on Room's query
        // executor rather than on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            // Unlike isConflicted, a missing row or a NULL value emits null rather than 0, so
            // observers must handle a null Integer.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query must outlive this method for as long as the LiveData can re-run it, so
        // it is released only when the callable object is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public int getConflictStrategy(final String clientId) {
    final String _sql = "SELECT conflictStrategy FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing row reads as 0, which cannot be told apart from a stored strategy of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUuidListByConflictStrategy(final int conflictStrategy) {
    // Only rows whose conflict flag is exactly 1 are returned, so a strategy left on a
    // non-conflicted row is not listed.
    final String _sql = "SELECT clientId FROM sync_info WHERE `conflict`=1 AND conflictStrategy=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conflictStrategy);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front, and an empty result returns an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL clientId is added as a null element instead of being skipped, so the list may
        // contain nulls.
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

  @Override
  public int getDirtyCountOfNoteExtraInfo() {
    // Because the WHERE clause tests isExtraInfoDirty=1, sdoc rows with no sync_info match have
    // NULL there and are not counted. The LIKE keeps only file paths that end in ".sdoc".
    final String _sql = "SELECT COUNT(sdoc.UUID)  FROM sdoc LEFT JOIN sync_info ON sdoc.UUID = sync_info.clientId WHERE isExtraInfoDirty=1 AND (sdoc.filePath LIKE '%.sdoc')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // A COUNT query always returns one row, so the 0 fallback is only reached if the cursor is
        // empty.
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
  public List<String> getUUIDListByDirtyForExtraInfo(final int dirty) {
    // With dirty=0, sdoc rows that have no sync_info row are still excluded, because their joined
    // isExtraInfoDirty is NULL and NULL=0 is false.
    final String _sql = "SELECT sdoc.UUID  FROM sdoc LEFT JOIN sync_info ON sdoc.UUID = sync_info.clientId WHERE isExtraInfoDirty=?  AND (sdoc.filePath LIKE '%.sdoc')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dirty);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isExistByClientId(final String clientId) {
    // Returns a row count rather than a boolean. Callers test it for greater than 0, and a NULL
    // clientId always gives 0.
    final String _sql = "SELECT COUNT(clientId) FROM sync_info WHERE clientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    __db.assertNotSuspendingTransaction();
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncInfoEntity> dumpSyncInfo() {
    // Returns every row sorted by clientId ascending. In SQLite, rows with a NULL clientId sort
    // first.
    final String _sql = "SELECT * FROM sync_info ORDER BY clientId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNoteClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfNoteServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCoeditResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "coeditResourceId");
      final int _cursorIndexOfCoeditCheckPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "coeditCheckPoint");
      final int _cursorIndexOfClientModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clientModifiedTime");
      final int _cursorIndexOfIsDirtyFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirtyFolder");
      final int _cursorIndexOfClientModifiedTimeFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "clientModifiedTimeFolder");
      final int _cursorIndexOfLastModifiedTimeFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTimeFolder");
      final int _cursorIndexOfIsSyncFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncFailed");
      final int _cursorIndexOfIsExtraInfoDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtraInfoDirty");
      final int _cursorIndexOfCommitId = CursorUtil.getColumnIndexOrThrow(_cursor, "commitId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfConflict = CursorUtil.getColumnIndexOrThrow(_cursor, "conflict");
      final int _cursorIndexOfConflictStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictStrategy");
      // Reuses the same column mapping as getEntity, but for every row. An empty table yields an
      // empty list.
      final List<SyncInfoEntity> _result = new ArrayList<SyncInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncInfoEntity _item;
        _item = new SyncInfoEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpNoteClientId;
        if (_cursor.isNull(_cursorIndexOfNoteClientId)) {
          _tmpNoteClientId = null;
        } else {
          _tmpNoteClientId = _cursor.getString(_cursorIndexOfNoteClientId);
        }
        _item.setNoteClientId(_tmpNoteClientId);
        final String _tmpNoteServerId;
        if (_cursor.isNull(_cursorIndexOfNoteServerId)) {
          _tmpNoteServerId = null;
        } else {
          _tmpNoteServerId = _cursor.getString(_cursorIndexOfNoteServerId);
        }
        _item.setNoteServerId(_tmpNoteServerId);
        final String _tmpCoeditResourceId;
        if (_cursor.isNull(_cursorIndexOfCoeditResourceId)) {
          _tmpCoeditResourceId = null;
        } else {
          _tmpCoeditResourceId = _cursor.getString(_cursorIndexOfCoeditResourceId);
        }
        _item.setCoeditResourceId(_tmpCoeditResourceId);
        final long _tmpCoeditCheckPoint;
        _tmpCoeditCheckPoint = _cursor.getLong(_cursorIndexOfCoeditCheckPoint);
        _item.setCoeditCheckPoint(_tmpCoeditCheckPoint);
        final long _tmpClientModifiedTime;
        _tmpClientModifiedTime = _cursor.getLong(_cursorIndexOfClientModifiedTime);
        _item.setClientModifiedTime(_tmpClientModifiedTime);
        final int _tmpIsDirtyFolder;
        _tmpIsDirtyFolder = _cursor.getInt(_cursorIndexOfIsDirtyFolder);
        _item.setIsDirtyFolder(_tmpIsDirtyFolder);
        final long _tmpClientModifiedTimeFolder;
        _tmpClientModifiedTimeFolder = _cursor.getLong(_cursorIndexOfClientModifiedTimeFolder);
        _item.setClientModifiedTimeFolder(_tmpClientModifiedTimeFolder);
        final long _tmpLastModifiedTimeFolder;
        _tmpLastModifiedTimeFolder = _cursor.getLong(_cursorIndexOfLastModifiedTimeFolder);
        _item.setLastModifiedTimeFolder(_tmpLastModifiedTimeFolder);
        final int _tmpIsSyncFailed;
        _tmpIsSyncFailed = _cursor.getInt(_cursorIndexOfIsSyncFailed);
        _item.setIsSyncFailed(_tmpIsSyncFailed);
        final int _tmpIsExtraInfoDirty;
        _tmpIsExtraInfoDirty = _cursor.getInt(_cursorIndexOfIsExtraInfoDirty);
        _item.setIsExtraInfoDirty(_tmpIsExtraInfoDirty);
        final String _tmpCommitId;
        if (_cursor.isNull(_cursorIndexOfCommitId)) {
          _tmpCommitId = null;
        } else {
          _tmpCommitId = _cursor.getString(_cursorIndexOfCommitId);
        }
        _item.setCommitId(_tmpCommitId);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final int _tmpConflict;
        _tmpConflict = _cursor.getInt(_cursorIndexOfConflict);
        _item.setConflict(_tmpConflict);
        final int _tmpConflictStrategy;
        _tmpConflictStrategy = _cursor.getInt(_cursorIndexOfConflictStrategy);
        _item.setConflictStrategy(_tmpConflictStrategy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor rawQuery(final SupportSQLiteQuery query) {
    // Runs any caller-built query against the same database. The caller owns the returned cursor
    // and must close it.
    final Cursor _tmpResult = __db.query(query);
    return _tmpResult;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No custom type converters are needed, because every column maps to a String, long, int or
    // Long.
    return Collections.emptyList();
  }
}
