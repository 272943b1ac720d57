/*
 * Stores and reads cover records in the document_cover table, one row per documentUUID, each
 * holding a template, title, summary, category, colour, two timestamps and an isEnabled flag.
 * Writes go through prepared adapters or shared statements. These bind entity fields to positional
 * parameters and run between beginTransaction, setTransactionSuccessful and endTransaction, so an
 * exception rolls the write back. The upsert and deleteByUuids overrides wrap the parent class's
 * own logic in a single transaction instead of running SQL here. Reads join suggested_cover to add
 * a state value or filter on sdoc deletion and lock columns, and the LiveData query runs again
 * whenever any of those tables changes.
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

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesDocumentCoverDAO_Impl extends NotesDocumentCoverDAO {
  // Database that every adapter, shared statement and query below is built on; all transactions in
  // this class begin and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotesDocumentCoverEntity> __insertionAdapterOfNotesDocumentCoverEntity;

  private final EntityDeletionOrUpdateAdapter<NotesDocumentCoverEntity> __deletionAdapterOfNotesDocumentCoverEntity;

  private final EntityDeletionOrUpdateAdapter<NotesDocumentCoverEntity> __updateAdapterOfNotesDocumentCoverEntity;

  // Compiled once and reused through acquire and release, so each caller must release what it
  // acquires even when execution throws.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEnabled;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDummy;

  public NotesDocumentCoverDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps one entity onto the eleven document_cover columns for insert; its bind order must
    // follow the column list in createQuery exactly.
    this.__insertionAdapterOfNotesDocumentCoverEntity = new EntityInsertionAdapter<NotesDocumentCoverEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a table constraint without raising an
        // error, so a duplicate insert leaves the stored row unchanged.
        return "INSERT OR IGNORE INTO `document_cover` (`documentUUID`,`templateUUID`,`title`,`title_alignment`,`summary`,`summary_alignment`,`categoryUUID`,`backgroundColor`,`createdAt`,`lastModifiedAt`,`isEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesDocumentCoverEntity value) {
        // Parameters 1 to 11 follow the column order of the INSERT; string fields bind NULL when
        // the getter returns null, so those columns can hold NULL.
        if (value.getDocUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocUuid());
        }
        if (value.getTemplateUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // Numeric fields (alignments, timestamps, isEnabled) are bound with no null check, so
        // whatever the getter returns is written as an integer.
        stmt.bindLong(4, value.getTitleAlignment());
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        stmt.bindLong(6, value.getSummaryAlignment());
        if (value.getCategoryUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategoryUuid());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBackgroundColor());
        }
        stmt.bindLong(9, value.getCreatedAt());
        stmt.bindLong(10, value.getLastModifiedAt());
        stmt.bindLong(11, value.getIsEnabled());
      }
    };
    // Deletes by documentUUID alone; every other field of the passed entity is ignored, so an
    // entity carrying only its docUuid is enough.
    this.__deletionAdapterOfNotesDocumentCoverEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentCoverEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `document_cover` WHERE `documentUUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesDocumentCoverEntity value) {
        // With a null docUuid the WHERE clause compares with NULL, which matches no row in SQL, so
        // nothing is deleted and the count is 0.
        if (value.getDocUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocUuid());
        }
      }
    };
    this.__updateAdapterOfNotesDocumentCoverEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentCoverEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement, and the enclosing
        // transaction in update then rolls back.
        return "UPDATE OR ABORT `document_cover` SET `documentUUID` = ?,`templateUUID` = ?,`title` = ?,`title_alignment` = ?,`summary` = ?,`summary_alignment` = ?,`categoryUUID` = ?,`backgroundColor` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`isEnabled` = ? WHERE `documentUUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesDocumentCoverEntity value) {
        if (value.getDocUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocUuid());
        }
        if (value.getTemplateUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getTitleAlignment());
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        stmt.bindLong(6, value.getSummaryAlignment());
        if (value.getCategoryUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategoryUuid());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBackgroundColor());
        }
        stmt.bindLong(9, value.getCreatedAt());
        stmt.bindLong(10, value.getLastModifiedAt());
        stmt.bindLong(11, value.getIsEnabled());
        // Parameter 12 is the WHERE key and takes the same docUuid as parameter 1, so the key
        // column is rewritten to its own value; this adapter cannot move a cover to a different
        // documentUUID.
        if (value.getDocUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDocUuid());
        }
      }
    };
    this.__preparedStmtOfUpdateEnabled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new isEnabled value and parameter 2 the document key; updateEnabled
        // binds them in that order.
        final String _query = "UPDATE OR ABORT document_cover SET isEnabled=? WHERE documentUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDummy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every cover whose documentUUID is not the UUID of an sdoc row with isDeleted
        // other than 1. For example, a cover for a document whose sdoc row has isDeleted = 1, or
        // that has no sdoc row at all, is deleted.
        final String _query = "DELETE FROM document_cover WHERE documentUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)";
        return _query;
      }
    };
  }

  @Override
  public void insert(NotesDocumentCoverEntity entity) {
    // Room throws here if this blocking call runs inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns no row id, so the caller cannot tell whether OR IGNORE skipped the row.
      __insertionAdapterOfNotesDocumentCoverEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(NotesDocumentCoverEntity entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE affected, 1 for a matching key and 0 when no
      // row matched.
      _total +=__deletionAdapterOfNotesDocumentCoverEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(NotesDocumentCoverEntity entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row count from the UPDATE; 0 means no cover exists for the entity's docUuid and nothing
      // was written.
      _total +=__updateAdapterOfNotesDocumentCoverEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(NotesDocumentCoverEntity entity) {
    // The parent's upsert runs inside this transaction, so all of its reads and writes commit
    // together or roll back together if it throws. The pair it returns is passed through
    // unchanged.
    __db.beginTransaction();
    try {
      Pair<AtomicInteger, AtomicInteger> _result = NotesDocumentCoverDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(Collection<? extends NotesDocumentCoverEntity> entities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and sums the counts. For example, three
      // entities with one unknown key give 2.
      _total +=__deletionAdapterOfNotesDocumentCoverEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Collection<? extends NotesDocumentCoverEntity> entities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is updated in one transaction, so an abort on any of them rolls back the
      // updates already made for earlier ones.
      _total +=__updateAdapterOfNotesDocumentCoverEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(Collection<? extends NotesDocumentCoverEntity> entities) {
    __db.beginTransaction();
    try {
      // Wraps the parent's collection upsert so that all entities are stored atomically, as one
      // commit.
      NotesDocumentCoverDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuids(Collection<String> docUuids) {
    __db.beginTransaction();
    try {
      // The parent's logic runs in this transaction, so every delete it issues commits or fails as
      // one unit.
      NotesDocumentCoverDAO_Impl.super.deleteByUuids(docUuids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDummy() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after it ends, so it returns to the shared pool even if execution throws.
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
  public void deleteInternal(Collection<String> docUuids) {
    __db.assertNotSuspendingTransaction();
    // Builds an IN list with one placeholder per UUID. For example, three UUIDs give "documentUUID
    // IN (?,?,?)", which must be compiled fresh because its text depends on the count.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM document_cover WHERE documentUUID IN (");
    final int _inputSize = docUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds values in the collection's iteration order starting at index 1; the count must equal
    // the size read above or placeholders are left unbound. A null entry binds NULL, which matches
    // no row.
    for (String _item : docUuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs in the transaction; compiling and binding happen before it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DocumentCoverStateTuple>> getAllTuples_LiveData() {
    // Selects covers that have a suggested_cover row, adding its state column, and only for
    // documents whose sdoc row has isDeleted = 0. Covers with no suggested_cover row, or whose
    // document is deleted or missing, are left out.
    final String _sql = "SELECT `document_cover`.`documentUUID`, `document_cover`.`templateUUID`, `document_cover`.`title`, `document_cover`.`title_alignment`, `document_cover`.`summary`, `document_cover`.`summary_alignment`, `document_cover`.`categoryUUID`, `document_cover`.`backgroundColor`, `document_cover`.`createdAt`, `document_cover`.`lastModifiedAt`, `document_cover`.`isEnabled`, state FROM document_cover JOIN suggested_cover ON document_cover.documentUUID = suggested_cover.documentUUID WHERE EXISTS (SELECT 1 FROM sdoc WHERE sdoc.isDeleted = 0 AND document_cover.documentUUID = sdoc.UUID)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes document_cover, suggested_cover and sdoc, so a change to any of them runs call
    // again; false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"document_cover","suggested_cover","sdoc"}, false, new Callable<List<DocumentCoverStateTuple>>() {
      @Override
      public List<DocumentCoverStateTuple> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the cursor's row count, and an empty result gives an empty
          // list, not null.
          final List<DocumentCoverStateTuple> _result = new ArrayList<DocumentCoverStateTuple>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentCoverStateTuple _item;
            _item = new DocumentCoverStateTuple();
            final String _tmpDocUuid;
            // Columns are read by fixed position, following the SELECT order (0 documentUUID up to
            // 10 isEnabled, 11 state); reordering the SELECT would shift every value.
            if (_cursor.isNull(0)) {
              _tmpDocUuid = null;
            } else {
              _tmpDocUuid = _cursor.getString(0);
            }
            _item.setDocUuid(_tmpDocUuid);
            final String _tmpTemplateUuid;
            if (_cursor.isNull(1)) {
              _tmpTemplateUuid = null;
            } else {
              _tmpTemplateUuid = _cursor.getString(1);
            }
            _item.setTemplateUuid(_tmpTemplateUuid);
            final String _tmpTitle;
            if (_cursor.isNull(2)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(2);
            }
            _item.setTitle(_tmpTitle);
            final int _tmpTitleAlignment;
            _tmpTitleAlignment = _cursor.getInt(3);
            _item.setTitleAlignment(_tmpTitleAlignment);
            final String _tmpSummary;
            if (_cursor.isNull(4)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(4);
            }
            _item.setSummary(_tmpSummary);
            final int _tmpSummaryAlignment;
            _tmpSummaryAlignment = _cursor.getInt(5);
            _item.setSummaryAlignment(_tmpSummaryAlignment);
            final String _tmpCategoryUuid;
            if (_cursor.isNull(6)) {
              _tmpCategoryUuid = null;
            } else {
              _tmpCategoryUuid = _cursor.getString(6);
            }
            _item.setCategoryUuid(_tmpCategoryUuid);
            final String _tmpBackgroundColor;
            if (_cursor.isNull(7)) {
              _tmpBackgroundColor = null;
            } else {
              _tmpBackgroundColor = _cursor.getString(7);
            }
            _item.setBackgroundColor(_tmpBackgroundColor);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(8);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = _cursor.getLong(9);
            _item.setLastModifiedAt(_tmpLastModifiedAt);
            final int _tmpIsEnabled;
            _tmpIsEnabled = _cursor.getInt(10);
            _item.setIsEnabled(_tmpIsEnabled);
            // state comes from suggested_cover and is set directly on the tuple's field, not
            // through a setter.
            _item.state = _cursor.getInt(11);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DocumentCoverStateTuple getCoverStateTuple(final String docUuid) {
    // Unlike the LiveData query there is no sdoc filter here, so a cover for a deleted document is
    // still returned if it has a suggested_cover row.
    final String _sql = "SELECT document_cover.*, state FROM document_cover JOIN suggested_cover ON document_cover.documentUUID = suggested_cover.documentUUID WHERE document_cover.documentUUID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of document_cover.* does not matter; a
      // missing column throws.
      final int _cursorIndexOfDocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
      final int _cursorIndexOfTemplateUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateUUID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "title_alignment");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfSummaryAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "summary_alignment");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final DocumentCoverStateTuple _result;
      // Reads only the first row; with no cover or no matching suggested_cover row the result is
      // null.
      if (_cursor.moveToFirst()) {
        _result = new DocumentCoverStateTuple();
        final String _tmpDocUuid;
        if (_cursor.isNull(_cursorIndexOfDocUuid)) {
          _tmpDocUuid = null;
        } else {
          _tmpDocUuid = _cursor.getString(_cursorIndexOfDocUuid);
        }
        _result.setDocUuid(_tmpDocUuid);
        final String _tmpTemplateUuid;
        if (_cursor.isNull(_cursorIndexOfTemplateUuid)) {
          _tmpTemplateUuid = null;
        } else {
          _tmpTemplateUuid = _cursor.getString(_cursorIndexOfTemplateUuid);
        }
        _result.setTemplateUuid(_tmpTemplateUuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final int _tmpTitleAlignment;
        _tmpTitleAlignment = _cursor.getInt(_cursorIndexOfTitleAlignment);
        _result.setTitleAlignment(_tmpTitleAlignment);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final int _tmpSummaryAlignment;
        _tmpSummaryAlignment = _cursor.getInt(_cursorIndexOfSummaryAlignment);
        _result.setSummaryAlignment(_tmpSummaryAlignment);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
          _tmpBackgroundColor = null;
        } else {
          _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        }
        _result.setBackgroundColor(_tmpBackgroundColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsEnabled;
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled);
        _result.setIsEnabled(_tmpIsEnabled);
        _result.state = _cursor.getInt(_cursorIndexOfState);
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
  public NotesDocumentCoverEntity getEntity(final String docUuid) {
    // No join here, so a cover is returned whether or not it has a suggested_cover row or a live
    // sdoc row.
    final String _sql = "SELECT * FROM document_cover WHERE documentUUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentUUID");
      final int _cursorIndexOfTemplateUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateUUID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "title_alignment");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfSummaryAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "summary_alignment");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final NotesDocumentCoverEntity _result;
      // Returns null when no row has this documentUUID, including when docUuid is null, because
      // comparing with NULL matches no row.
      if (_cursor.moveToFirst()) {
        _result = new NotesDocumentCoverEntity();
        final String _tmpDocUuid;
        if (_cursor.isNull(_cursorIndexOfDocUuid)) {
          _tmpDocUuid = null;
        } else {
          _tmpDocUuid = _cursor.getString(_cursorIndexOfDocUuid);
        }
        _result.setDocUuid(_tmpDocUuid);
        final String _tmpTemplateUuid;
        if (_cursor.isNull(_cursorIndexOfTemplateUuid)) {
          _tmpTemplateUuid = null;
        } else {
          _tmpTemplateUuid = _cursor.getString(_cursorIndexOfTemplateUuid);
        }
        _result.setTemplateUuid(_tmpTemplateUuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final int _tmpTitleAlignment;
        _tmpTitleAlignment = _cursor.getInt(_cursorIndexOfTitleAlignment);
        _result.setTitleAlignment(_tmpTitleAlignment);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final int _tmpSummaryAlignment;
        _tmpSummaryAlignment = _cursor.getInt(_cursorIndexOfSummaryAlignment);
        _result.setSummaryAlignment(_tmpSummaryAlignment);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
          _tmpBackgroundColor = null;
        } else {
          _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        }
        _result.setBackgroundColor(_tmpBackgroundColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsEnabled;
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled);
        _result.setIsEnabled(_tmpIsEnabled);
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
  public List<String> getUuidList(final String categoryUuid, final int isDeleted) {
    // Returns UUIDs of sdoc rows whose cover is in the given category with isEnabled = 1, whose
    // isDeleted equals the argument, and whose isLock is 0 or -1. For example, ("c", 0) gives the
    // UUIDs of non-deleted documents with lock 0 or -1 that have an enabled cover in category c.
    final String _sql = "SELECT UUID FROM sdoc WHERE UUID IN (SELECT documentUUID FROM document_cover WHERE categoryUUID=? AND isEnabled = 1) AND isDeleted=? AND (sdoc.isLock=0 OR sdoc.isLock=-1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (categoryUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 2;
    // isDeleted is compared for equality, so only rows with exactly that value are returned.
    _statement.bindLong(_argIndex, isDeleted);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each row gives one UUID in cursor order, and an empty result gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
  public void updateEnabled(final String docUuid, final int isEnabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnabled.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL: isEnabled fills the SET parameter and docUuid fills the WHERE
    // parameter.
    _stmt.bindLong(_argIndex, isEnabled);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    __db.beginTransaction();
    try {
      // If no cover has this docUuid the UPDATE changes nothing and no error is raised; the
      // affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEnabled.release(_stmt);
    }
  }

  // Returns an empty list: no type converters are needed, because every column maps to a String,
  // int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
